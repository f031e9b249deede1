package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Several JSON shapes name the same branch, date or item list, so each has more than one field and
 * the getters take the first non-null one. Because every parameter has a default, Kotlin also
 * builds a no-argument constructor, so fields absent from the JSON keep these defaults.
 */
data class Traslado(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("id_empresa") val idEmpresa: Long = 0,

    // Sucursal origen: soporta 3 formatos posibles de la API
    @SerializedName("id_sucursal_origen") val idSucursalOrigen: Long = 0,
    @SerializedName("sucursal_origen_nombre") val sucursalOrigenNombre: String? = null,
    @SerializedName("sucursalOrigen") val sucursalOrigenObj: SucursalMini? = null,
    @SerializedName("sucursalIdSucursalOrigen") val sucursalIdOrigenObj: SucursalMini? = null,

    // Sucursal destino: soporta 3 formatos posibles de la API
    @SerializedName("id_sucursal_destino") val idSucursalDestino: Long = 0,
    @SerializedName("sucursal_destino_nombre") val sucursalDestinoNombre: String? = null,
    @SerializedName("sucursalDestino") val sucursalDestinoObj: SucursalMini? = null,
    @SerializedName("sucursalIdSucursalDestino") val sucursalIdDestinoObj: SucursalMini? = null,

    // Documento y fecha
    @SerializedName("numero_documento") val numeroDocumento: String? = null,
    @SerializedName("fecha_traslado") val fechaTraslado: String? = null,
    @SerializedName("fecha") val fecha: String? = null,
    @SerializedName("fecha_creacion") val fechaCreacion: String? = null,

    // Datos del traslado
    @SerializedName("observacion") val observacion: String? = null,
    @SerializedName("total_unidades") val totalUnidades: Double? = 0.0,
    @SerializedName("total_costo") val totalCosto: Double? = 0.0,
    @SerializedName("id_usuario_envia") val idUsuarioEnvia: Long? = null,
    @SerializedName("id_usuario_recibe") val idUsuarioRecibe: Long? = null,
    @SerializedName("estado") val estado: String = "EN_TRANSITO",

    // Detalles: el backend puede enviarlos en distintos campos
    @SerializedName("detalles") val detalles: List<TrasladoDetalle>? = null,
    @SerializedName("inventarioTrasladoDetalles") val inventarioTrasladoDetalles: List<TrasladoDetalle>? = null
) {
    /** Nombre de la sucursal origen (intenta 3 fuentes) */
    fun getDisplayOrigen(): String =
        sucursalOrigenObj?.nombre
            ?: sucursalIdOrigenObj?.nombre
            ?: sucursalOrigenNombre
            ?: "Sucursal #$idSucursalOrigen"

    /** Nombre de la sucursal destino (intenta 3 fuentes) */
    fun getDisplayDestino(): String =
        sucursalDestinoObj?.nombre
            ?: sucursalIdDestinoObj?.nombre
            ?: sucursalDestinoNombre
            ?: "Sucursal #$idSucursalDestino"

    /** Fecha legible (intenta 3 campos) */
    fun getDisplayFecha(): String {
        // Precedence is fechaTraslado, then fecha, then fechaCreacion. If all are null the result
        // is an empty string.
        val f = fechaTraslado ?: fecha ?: fechaCreacion ?: ""
        // Keeps only the first 10 characters, so yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd. Shorter
        // strings, including the empty one, come back unchanged, so substring never goes out of
        // range.
        return if (f.length >= 10) f.substring(0, 10) else f
    }

    /** Número de documento legible */
    fun getDisplayNumeroDoc(): String =
        if (!numeroDocumento.isNullOrBlank()) numeroDocumento else "TR-$id"

    /** Lista de ítems combinada (detalles o inventarioTrasladoDetalles) */
    fun getItemsList(): List<TrasladoDetalle> =
        detalles ?: inventarioTrasladoDetalles ?: emptyList()
}
