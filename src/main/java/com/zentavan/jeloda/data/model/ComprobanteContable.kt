/*
 * Gson-mapped accounting voucher entry with an id, a code and a name, where only the description
 * may be absent.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ComprobanteContable(
    @SerializedName("id")
    val id: Long,
    @SerializedName("codigo")
    val codigo: String,
    @SerializedName("nombre")
    val nombre: String,
    @SerializedName("descripcion")
    val descripcion: String? = null
)
