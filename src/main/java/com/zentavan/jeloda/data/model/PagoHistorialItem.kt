/*
 * Holds one payment from a history list as Gson maps it from JSON. Its display properties each
 * pick the first non-null, non-blank value from a chain of optional fields and fall back to fixed
 * text.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class PagoHistorialItem(
    @SerializedName("id") val id: Long,
    @SerializedName("id_empresa") val idEmpresa: Long,
    @SerializedName("referencia") val referenciaRaw: String? = null,
    @SerializedName("id_referencia_pago_jeloda") val idReferenciaJeloda: String? = null,
    @SerializedName("id_referencia_pago_plataforma") val idReferenciaPlataforma: String? = null,
    @SerializedName("monto") val monto: Double = 0.0,
    @SerializedName("metodo_pago") val metodoPagoRaw: String? = null,
    @SerializedName("tipo_pago") val tipoPagoRaw: String? = null,
    @SerializedName("estado") val estado: String = "APPROVED",
    @SerializedName("fecha_pago") val fechaPagoRaw: String? = null,
    @SerializedName("fecha_creacion") val fechaCreacionRaw: String? = null,
    @SerializedName("descripcion") val descripcionRaw: String? = null,
    @SerializedName("usuario_nombre") val usuarioNombre: String? = null,
    @SerializedName("url_comprobante") val urlComprobante: String? = null
) {
    /**
     * Prefers the Jeloda reference, then the platform reference, then the raw reference. If all
     * three are null or blank and id is 42, it yields FACT-#42.
     */
    val displayReferencia: String
        get() = idReferenciaJeloda?.takeIf { it.isNotBlank() }
            ?: idReferenciaPlataforma?.takeIf { it.isNotBlank() }
            ?: referenciaRaw?.takeIf { it.isNotBlank() }
            ?: "FACT-#$id"

    /**
     * The creation value is cut before its first 'T', and a value without 'T' is kept whole.
     */
    val displayFecha: String
        get() = fechaPagoRaw?.takeIf { it.isNotBlank() }
            ?: fechaCreacionRaw?.substringBefore('T')?.takeIf { it.isNotBlank() }
            ?: "Fecha no registrada"

    /**
     * Falls back to the payment type, then to fixed text.
     */
    val displayMetodo: String
        get() = metodoPagoRaw?.takeIf { it.isNotBlank() }
            ?: tipoPagoRaw?.takeIf { it.isNotBlank() }
            ?: "Wompi / Tarjeta"
}
