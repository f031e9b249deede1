package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Tipo de Organización
 */
data class TipoOrganizacion(
    @SerializedName("id")
    val id: Long,

    @SerializedName("codigo")
    val codigo: String? = null,

    @SerializedName("significado")
    val significado: String? = null
)
