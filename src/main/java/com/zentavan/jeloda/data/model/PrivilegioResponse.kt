/*
 * Holds a role name, a privilege map from string keys to string values, and the list of contracted
 * modules, each read from its snake_case JSON key.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class PrivilegioResponse(
    @SerializedName("rol")
    val rol: String,

    @SerializedName("privilegios")
    val privilegios: Map<String, String>,

    @SerializedName("modulos_contratados")
    val modulosContratados: List<String>
)
