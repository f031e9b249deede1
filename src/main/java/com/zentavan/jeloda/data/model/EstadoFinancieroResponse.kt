/*
 * Wraps a statement result with a success flag, a nullable statement callers must check, and an
 * optional message.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class EstadoFinancieroResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("data")
    val data: EstadoFinanciero?,

    @SerializedName("mensaje")
    val mensaje: String? = null,
)
