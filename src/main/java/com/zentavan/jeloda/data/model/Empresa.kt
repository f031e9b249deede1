/*
 * Maps a company record from snake_case JSON keys to Kotlin properties, with the id as a number
 * and contact details as text.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * When built from Kotlin, only id must be passed, because every other field defaults to null.
 */
data class Empresa(
    @SerializedName("id")
    val id: Long,

    @SerializedName("nombre")
    val nombre: String? = null,

    @SerializedName("doc_identidad")
    val docIdentidad: String? = null,

    @SerializedName("celular")
    val celular: String? = null,

    @SerializedName("correo")
    val correo: String? = null,

    @SerializedName("telefono")
    val telefono: String? = null,

    @SerializedName("direccion_fisica")
    val direccionFisica: String? = null
)
