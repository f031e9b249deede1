/*
 * Holds the leaf level of the menu: a named link with optional HTML tag ids and a description,
 * read by Gson from the sub_items array of MenuItemData.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class MenuSubItemData(
    @SerializedName("id")             val id: Long = 0,
    @SerializedName("nombre")         val nombre: String = "",
    @SerializedName("enlace")         val enlace: String? = null,
    @SerializedName("id_li_html_tag") val idLiHtmlTag: String? = null,
    @SerializedName("id_a_html")      val idAHtml: String? = null,
    @SerializedName("descripcion")    val descripcion: String? = null
)
