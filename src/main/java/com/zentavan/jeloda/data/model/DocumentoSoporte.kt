/*
 * Holds one support document record mapped with Gson, each property bound by @SerializedName to
 * its snake_case JSON key.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id is required; every other property is nullable and defaults to null, and fechaEmision
 * stays a raw String.
 */
data class DocumentoSoporte(
    @SerializedName("id") val id: Long,
    @SerializedName("id_compra") val idCompra: Long? = null,
    @SerializedName("numero_documento") val numeroDocumento: String? = null,
    @SerializedName("cuds") val cuds: String? = null,
    @SerializedName("estado_envio") val estadoEnvio: String? = null,
    @SerializedName("dian_xml_url") val dianXmlUrl: String? = null,
    @SerializedName("dian_pdf_url") val dianPdfUrl: String? = null,
    @SerializedName("log_respuesta") val logRespuesta: String? = null,
    @SerializedName("fecha_emision") val fechaEmision: String? = null
)
