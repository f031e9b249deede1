/*
 * Holds a category id and label, and is Serializable so Java serialization can carry it.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CategoriaOrdenShort(
    @SerializedName("id")        val id: Long = 0,
    @SerializedName("categoria") val categoria: String = ""
) : Serializable
