/*
 * Pairs a user id with a full name, and Serializable allows java.io serialization of it.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UsuarioOrdenShort(
    @SerializedName("id")              val id: Long = 0L,
    @SerializedName("nombre_completo") val nombreCompleto: String? = null
) : Serializable
