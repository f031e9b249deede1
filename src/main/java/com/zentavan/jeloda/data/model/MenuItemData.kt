/*
 * Holds one menu entry parsed from JSON by Gson, binding each property to its key through
 * SerializedName and nesting its sub-entries as MenuSubItemData objects.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and absent keys keep
 * values such as tipo "ESTANDAR" or an empty sub_items list.
 */
data class MenuItemData(
    @SerializedName("id")          val id: Long = 0,
    @SerializedName("nombre")      val nombre: String = "",
    @SerializedName("enlace")      val enlace: String? = null,
    @SerializedName("icono")       val icono: String? = null,
    @SerializedName("tipo")        val tipo: String = "ESTANDAR",
    @SerializedName("visibilidad") val visibilidad: String = "ALL",
    @SerializedName("id_a_url")     val idAUrl: String? = null,
    @SerializedName("id_li_html_tag") val idLiHtmlTag: String? = null,
    @SerializedName("descripcion") val descripcion: String? = null,
    @SerializedName("keywords")    val keywords: String? = null,
    @SerializedName("ejemplo_pregunta")        val ejemploPregunta: String? = null,
    @SerializedName("privilegio_requerido")    val privilegioRequerido: String? = null,
    @SerializedName("sub_items")               val subItems: List<MenuSubItemData> = emptyList()
)
