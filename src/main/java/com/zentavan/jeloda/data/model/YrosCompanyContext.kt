/*
 * Gson maps a company's numeric id, name and nit to same-named JSON keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class YrosCompanyContext(
    @SerializedName("id")
    val id: Long,

    @SerializedName("name")
    val name: String,

    @SerializedName("nit")
    val nit: String
)
