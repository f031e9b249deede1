package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * El CUDS llega en el campo JSON "id_unico".
 */
data class DocumentoSoporteDian(
    @SerializedName("id") val id: Long,
    @SerializedName("id_compra") val idCompra: Long? = null,
    @SerializedName("id_resolucion") val idResolucion: Long? = null,
    @SerializedName("estado") val estado: String? = null,
    @SerializedName("num_document") val numDocument: Double? = null,
    @SerializedName("id_unico") val cuds: String? = null,
    @SerializedName("fecha_creacion") val fechaCreacion: String? = null
)
