/*
 * Holds the detail-item count that the server sends for a lot.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class LoteCount(
    @SerializedName("inventarioLoteDetalles") val inventarioLoteDetalles: Int = 0
)
