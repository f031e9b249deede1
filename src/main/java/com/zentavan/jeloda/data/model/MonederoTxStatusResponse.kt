/*
 * Maps a transaction status reply; success defaults to true, while status and message stay null
 * unless given.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class MonederoTxStatusResponse(
    @SerializedName("success")  val success: Boolean = true,
    @SerializedName("status")   val status: String? = null,
    @SerializedName("message")  val message: String? = null
)
