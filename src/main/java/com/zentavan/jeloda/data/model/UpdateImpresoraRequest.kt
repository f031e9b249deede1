package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Request body keyed by a required id; every other field defaults to null.
 */
data class UpdateImpresoraRequest(
    val id: Long,
    @SerializedName("nombre_personalizada") val nombrePersonalizada: String? = null,
    val tipo: String? = null,
    val estado: String? = null,
    val tamano: String? = null
)
