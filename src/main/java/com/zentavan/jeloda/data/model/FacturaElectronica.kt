/*
 * Holds one electronic invoice as parsed by Gson, mapping each snake_case JSON key to a camelCase
 * property and optionally embedding the related sale under venta.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-null; every other property is nullable with a null default, so a missing JSON key
 * leaves that property null.
 */
data class FacturaElectronica(
    @SerializedName("id")               val id: Long,
    @SerializedName("id_venta")         val idVenta: Long? = null,
    @SerializedName("numero_documento") val numeroDocumento: String? = null,
    @SerializedName("cufe")             val cufe: String? = null,
    @SerializedName("codigo_qr")        val codigoQr: String? = null,
    @SerializedName("estado_envio")     val estadoEnvio: String? = null,
    @SerializedName("dian_xml_url")     val dianXmlUrl: String? = null,
    @SerializedName("dian_pdf_url")     val dianPdfUrl: String? = null,
    @SerializedName("log_respuesta")    val logRespuesta: String? = null,
    @SerializedName("fecha_emision")    val fechaEmision: String? = null,
    @SerializedName("venta")            val venta: VentaRecibo? = null
)
