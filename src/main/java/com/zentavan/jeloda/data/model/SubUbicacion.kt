package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson fills absent keys with these values. Display names prefer
 * the nested object's nombre, then the flat *_nombre field, then a label built from the id:
 * idSucursal 5 gives "Sucursal #5", while null or 0 gives "General (Todas)" or "Sin Ubicación
 * Padre".
 */
data class SubUbicacion(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("id_empresa") val idEmpresa: Long = 0,
    @SerializedName("id_sucursal") val idSucursal: Long? = null,
    @SerializedName("id_ubicacion") val idUbicacion: Long? = null,
    @SerializedName("nombre") val nombre: String = "",
    @SerializedName("codigo") val codigo: String? = null,
    @SerializedName("descripcion") val descripcion: String? = null,
    @SerializedName("id_usuario") val idUsuario: Long? = null,
    @SerializedName("eliminado") val eliminado: String? = "NO",
    
    // Campos expandidos del JSON (Relaciones anidadas)
    @SerializedName("sucursalIdSucursal") val sucursal: Sucursal? = null,
    @SerializedName("inventarioUbicacionIdUbicacion") val ubicacion: Ubicacion? = null,
    
    // Campos planos con los nombres de las relaciones
    @SerializedName("sucursal_nombre") val sucursalNombre: String? = null,
    @SerializedName("ubicacion_nombre") val ubicacionNombre: String? = null
) {
    // Nombre de la sucursal a mostrar (anidado primero, luego plano, luego genérico)
    val displaySucursalNombre: String
        get() = sucursal?.nombre 
            ?: sucursalNombre 
            ?: if (idSucursal != null && idSucursal > 0) "Sucursal #$idSucursal" else "General (Todas)"

    // Nombre de la ubicación padre a mostrar
    val displayUbicacionNombre: String
        get() = ubicacion?.nombre 
            ?: ubicacionNombre 
            ?: if (idUbicacion != null && idUbicacion > 0) "Ubicación #$idUbicacion" else "Sin Ubicación Padre"
}
