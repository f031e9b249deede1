/*
 * Minimal catalog service reference that holds just an id and a name, mapped by Gson.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ServicioCatalogoShort(
    @SerializedName("id")     val id: Long = 0,
    @SerializedName("nombre") val nombre: String = "",
) : Serializable
