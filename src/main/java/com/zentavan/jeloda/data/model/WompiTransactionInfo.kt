/*
 * Describes a Wompi transaction by id, status and reference, each nullable with null default.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class WompiTransactionInfo(
    @SerializedName("id")        val id: String? = null,
    @SerializedName("status")    val status: String? = null,
    @SerializedName("reference") val reference: String? = null
)
