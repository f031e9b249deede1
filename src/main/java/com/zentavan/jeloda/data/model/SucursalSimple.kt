/*
 * Minimal branch reference with an id and a name, both nullable and null by default.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class SucursalSimple(
    @SerializedName("id")     val id    : Long?   = null,
    @SerializedName("nombre") val nombre: String? = null
)
