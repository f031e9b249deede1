package com.zentavan.jeloda.utils

/**
 * Helper para construir URLs completas de imagenes.
 *
 * El campo "imagen" puede traer rutas relativas que deben
 * concatenarse con el dominio CDN segun el tipo de elemento.
 *
 * Productos individuales (MODULO_PRODUCTO): cdnBaseUrl + directorioBaseImagenes + imagen
 * Productos agrupados (MODULO_FOOD):        cdnBaseUrl + directorioBaseImagenes + imagen
 * Logo sucursal:                             cdnBaseUrl + directorioBaseImagenes + _logoLocal_
 * Imagenes fijas (mesas):                    cdnBaseUrl + a/ruta/al/archivo.png
 */
object ImageUrlHelper {

    /**
     * The trailing slash is required, because every relative path below has no leading slash and
     * is appended directly.
     */
    const val cdnBaseUrl = "https://app.pos-platform.example/"

    // Directorios base por dominio
    const val MESA_LIBRE_PATH = "a/modulo-food/mesero/dom/img/mesa-disponible.png"
    const val MESA_OCUPADA_PATH = "a/modulo-food/mesero/dom/img/mesa-ocupada.png"
    const val MESA_MANTENIMIENTO_PATH = "a/modulo-food/mesero/dom/img/mesa-mantenimiento.png"
    const val MESA_DEFAULT_PATH = "a/modulo-food/mesero/dom/img/mesa.png"
    /**
     * This is an absolute URL and is returned as-is, never joined with cdnBaseUrl.
     */
    const val DELIVERY_CDN = "https://i.imgur.com/Qb9FXbx.png"
    const val LLEVAR_CDN = "https://i.imgur.com/6wQC8Dt.png"
    const val PRODUCTO_INDIVIDUAL_PATH = "a/modulo-producto/productos/dom/img/"
    const val PRODUCTO_AGRUPADO_PATH = "a/modulo-food/productos-agrupados/dom/img/"
    const val SUCURSAL_LOGO_PATH = "a/modulo-empresa/sucursales/dom/img/"
    const val DEFAULT_LOGO_PATH = "a/config/dom/img/logoblue_2024.png"
    const val PRODUCTO_INDIVIDUAL_FALLBACK = "a/modulo-producto/productos/dom/img/tag.png"
    const val PRODUCTO_AGRUPADO_FALLBACK = "a/modulo-food/productos-agrupados/dom/img/tag.png"

    /**
     * Construye URL de mesa segun estado.
     * Las imagenes de mesa son fijas en el CDN (no usan el campo "imagen").
     *
     * @param estado Estado de la mesa ("LIBRE", "OCUPADA", "MANTENIMIENTO", "ACTIVO") o null para default
     */
    fun mesaImage(estado: String?): String {
        // "ACTIVO" shares the occupied image. Null or any unlisted state gets the default table
        // image.
        val path = when (estado) {
            "LIBRE" -> MESA_LIBRE_PATH
            "OCUPADA" -> MESA_OCUPADA_PATH
            "MANTENIMIENTO" -> MESA_MANTENIMIENTO_PATH
            "ACTIVO" -> MESA_OCUPADA_PATH
            else -> MESA_DEFAULT_PATH
        }
        return "$cdnBaseUrl$path"
    }

    /**
     * Construye URL de imagen fija para DELIVERY.
     * Es URL completa de Imgur, no concatena con cdnBaseUrl.
     */
    fun deliveryImage(): String = DELIVERY_CDN

    /**
     * Construye URL de imagen fija para LLEVAR.
     * Es URL completa de Imgur, no concatena con cdnBaseUrl.
     */
    fun llevarImage(): String = LLEVAR_CDN

    /**
     * Construye URL completa para imagen de producto.
     * Los productos agrupados usan la ruta de productos-agrupados,
     * cualquier otro tipo usa la ruta de productos.
     *
     * Si el campo "imagen" es una URL completa (http/https), la retorna tal cual.
     * Si es una ruta relativa, la concatena con cdnBaseUrl + ruta segun tipo.
     *
     * @param tipo Tipo de producto ("AGRUPADO" u otro) o null
     * @param imagen Valor del campo "imagen" (ruta relativa o URL completa) o null
     */
    fun productoImage(tipo: String?, imagen: String?): String {
        // When imagen is missing or blank, a per-type fallback image is used instead.
        if (imagen.isNullOrBlank()) {
            val fallback = when (tipo) {
                "AGRUPADO" -> PRODUCTO_AGRUPADO_FALLBACK
                else -> PRODUCTO_INDIVIDUAL_FALLBACK
            }
            return "$cdnBaseUrl$fallback"
        }
        if (imagen.startsWith("http://") || imagen.startsWith("https://")) {
            return imagen
        }
        val directorio = when (tipo) {
            "AGRUPADO" -> PRODUCTO_AGRUPADO_PATH
            else -> PRODUCTO_INDIVIDUAL_PATH
        }
        // Example: tipo "AGRUPADO" and imagen "x.png" give cdnBaseUrl +
        // "a/modulo-food/productos-agrupados/dom/img/x.png". Any other tipo, including null, uses
        // the individual product directory.
        return "$cdnBaseUrl$directorio$imagen"
    }

    /**
     * Construye URL completa para imagen de sucursal (logo).
     * Concatena cdnBaseUrl + directorioBaseImagenes + imagen (nombre de archivo del logo).
     *
     * Si el campo "logo" es null/blank, retorna el logo por defecto.
     * Si es una URL completa (http/https), la retorna tal cual.
     *
     * @param logo Nombre del archivo de logo local de la sucursal, URL completa o null
     */
    fun sucursalLogo(logo: String?): String {
        if (logo.isNullOrBlank()) {
            return "$cdnBaseUrl$DEFAULT_LOGO_PATH"
        }
        if (logo.startsWith("http://") || logo.startsWith("https://")) {
            return logo
        }
        // The logo is treated as a file name inside the branch logo directory.
        return "$cdnBaseUrl$SUCURSAL_LOGO_PATH$logo"
    }

    /**
     * Helper generico para construir URL de imagen.
     * Concatena cdnBaseUrl con la ruta relativa + nombre de archivo.
     */
    fun getImageUrl(relativePath: String?): String? {
        // Unlike the other helpers, this one returns null rather than a default image when the
        // path is missing.
        if (relativePath.isNullOrBlank()) return null
        if (relativePath.startsWith("http://") || relativePath.startsWith("https://")) return relativePath
        return "$cdnBaseUrl$relativePath"
    }
}
