/*
 * Gson maps the client's current route and URL to JSON keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class YrosClientContext(
    @SerializedName("route")
    val route: String,

    @SerializedName("url")
    val url: String
)
