/*
 * Carries the IVA and ipoconsumo totals, each null when omitted, which keeps "absent" apart from a
 * zero total.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ImpuestosResponse(
    @SerializedName("total_iva")
    val totalIva: Double? = null,
    @SerializedName("total_ipoconsumo")
    val totalIpoconsumo: Double? = null
)
