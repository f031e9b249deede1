/*
 * Holds a location record read from snake_case JSON keys, with nullable size and branch fields.
 * Two computed properties turn it into display text: a branch label drawn from whichever source is
 * present, and a size label.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class Ubicacion(
    @SerializedName("id")                val id: Long              = 0,
    @SerializedName("id_empresa")        val idEmpresa: Long       = 0,
    @SerializedName("id_sucursal")       val idSucursal: Long?     = null,
    @SerializedName("nombre")            val nombre: String        = "",
    @SerializedName("ancho")             val ancho: Double?        = 0.0,
    @SerializedName("alto")              val alto: Double?         = 0.0,
    @SerializedName("id_usuario")        val idUsuario: Long?      = null,
    @SerializedName("eliminado")         val eliminado: String?    = "NO",
    @SerializedName("id_padre")          val idPadre: Long?        = null,
    @SerializedName("sucursalIdSucursal") val sucursal: Sucursal?  = null,
    @SerializedName("sucursal_nombre")   val sucursalNombre: String? = null
) {
    /**
     * Order of fallbacks: nested sucursal name, then the flat sucursalNombre, then "Sucursal #N"
     * when idSucursal is above zero; null or zero gives "General (Todas)".
     */
    val displaySucursalNombre: String
        get() = sucursal?.nombre ?: sucursalNombre ?: if ((idSucursal ?: 0) > 0) "Sucursal #$idSucursal" else "General (Todas)"

    val displayDimensiones: String
        get() {
            val a = ancho ?: 0.0
            val h = alto  ?: 0.0
            // When both sizes are zero or null, "Estándar" is shown.
            return if (a > 0 || h > 0) {
                // Whole numbers are shown without decimals
                val av = if (a == a.toLong().toDouble()) a.toLong() else a
                val hv = if (h == h.toLong().toDouble()) h.toLong() else h
                "${av}m × ${hv}m"
            } else "Estándar"
        }
}
