/*
 * Minimal employee reference with an id that defaults to 0 and an optional full name, mapped by
 * Gson and Java Serializable.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class EmpleadoOrdenShort (
    @SerializedName("id")
    val id : Long = 0,
    @SerializedName("nombre_completo")
    val nombreCompleto : String? = null,
):Serializable
