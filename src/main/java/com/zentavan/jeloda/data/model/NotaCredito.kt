/*
 * Holds one credit note decoded from JSON by Gson, with each property bound to its snake_case key
 * through @SerializedName. Only id and idFacturaElectronica are non-null Long values; every other
 * property is nullable and defaults to null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * fechaCreacion is kept as the raw string from the payload, and no date parsing happens here.
 */
data class NotaCredito(
    @SerializedName("id") val id: Long,
    @SerializedName("id_factura_electronica") val idFacturaElectronica: Long,
    @SerializedName("numero_nota") val numeroNota: String? = null,
    @SerializedName("motivo_codigo") val motivoCodigo: String? = null,
    @SerializedName("motivo_descripcion") val motivoDescripcion: String? = null,
    @SerializedName("total_nota") val totalNota: Double? = null,
    @SerializedName("estado_envio") val estadoEnvio: String? = null,
    @SerializedName("cude") val cude: String? = null,
    @SerializedName("dian_xml_url") val dianXmlUrl: String? = null,
    @SerializedName("dian_pdf_url") val dianPdfUrl: String? = null,
    @SerializedName("fecha_creacion") val fechaCreacion: String? = null
)
