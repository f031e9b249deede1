/*
 * Gson maps a user's id, username, tipo, name and id_sucursal; only id_sucursal is declared
 * nullable.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class YrosUserContext(
    @SerializedName("id")
    val id: Long,

    @SerializedName("username")
    val username: String,

    @SerializedName("tipo")
    val tipo: String,

    @SerializedName("id_sucursal")
    val idSucursal: Long?,

    @SerializedName("name")
    val name: String
)
