/*
 * Describes which period and branch a report covers, with every field nullable when its key is
 * absent.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class EstadoResultadosPeriodo(
    @SerializedName("etiqueta") val etiqueta: String? = null,
    @SerializedName("desde") val desde: String? = null,
    @SerializedName("hasta") val hasta: String? = null,
    @SerializedName("hasta_exclusivo") val hastaExclusivo: Boolean? = null,
    @SerializedName("id_sucursal") val idSucursal: Long? = null
)
