/*
 * Holds a list of users and a total count, which default to an empty list and 0.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class UsuarioPaginatedResponse(
    @SerializedName("total") val total: Int = 0,
    @SerializedName("data") val data: List<Usuario> = emptyList()
)
