/*
 * Describes one module of the menu tree, carrying its state, lock flag and premium fields
 * alongside the MenuItemData entries listed under the items key.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Missing keys fall back to the defaults, for instance estado "SIN_ESTADO" and bloqueado false.
 */
data class MenuModulo(
    @SerializedName("id")         val id: Long = 0,
    @SerializedName("nombre")     val nombre: String = "",
    @SerializedName("id_html")    val idHtml: String? = null,
    @SerializedName("estado")     val estado: String = "SIN_ESTADO",
    @SerializedName("descripcion") val descripcion: String? = null,
    @SerializedName("keywords")   val keywords: String? = null,
    @SerializedName("bloqueado")  val bloqueado: Boolean = false,
    @SerializedName("slug_premium") val slugPremium: String? = null,
    @SerializedName("upsell_link")  val upsellLink: String? = null,
    @SerializedName("items")      val items: List<MenuItemData> = emptyList()
)
