/*
 * Holds a transaction's id, reference and status as nullable strings, each null when not set.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class MonederoWompiTx(
    @SerializedName("id")          val id: String? = null,
    @SerializedName("reference")   val reference: String? = null,
    @SerializedName("status")      val status: String? = null
)
