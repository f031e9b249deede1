/*
 * Request body that groups received-item entries with an optional user id, serialized by Gson
 * under snake_case keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ConfirmarRecepcionPayload(
    @SerializedName("id_usuario") val idUsuario: Long? = null,
    @SerializedName("items") val items: List<ConfirmarRecepcionItem>
)
