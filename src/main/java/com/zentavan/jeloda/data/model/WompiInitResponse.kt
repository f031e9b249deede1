/*
 * Reply to a Wompi payment start, giving status, a URL and a reference.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class WompiInitResponse(
    @SerializedName("status")     val status: String,
    @SerializedName("url")        val url: String,
    @SerializedName("referencia") val referencia: String
)
