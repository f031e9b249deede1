/*
 * Describes a digital certificate parsed by Gson, where three fields accept alternate JSON keys;
 * displayNombre derives a short label for showing it.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CertificadoDigitalDian(
    @SerializedName("id")
    val id: Long = 0,

    @SerializedName("id_empresa")
    val idEmpresa: Long? = null,

    @SerializedName("id_sucursal")
    val idSucursal: Long? = null,

    @SerializedName(value = "nombre_archivo", alternate = ["certificado"])
    val nombreArchivo: String? = null,

    @SerializedName("ruta_certificado")
    val rutaCertificado: String? = null,

    @SerializedName(value = "certificado_key", alternate = ["clave_certificado", "password"])
    val certificadoKey: String? = null,

    @SerializedName("fecha_vencimiento")
    val fechaVencimiento: String? = null,

    @SerializedName("activo")
    val activo: Boolean? = null,

    @SerializedName("fecha_creacion")
    val fechaCreacion: String? = null
) {
    /**
     * Uses nombreArchivo, else rutaCertificado, keeping only the text after the last slash or
     * backslash, so a/b\c.p12 gives c.p12; if both are null it uses the fixed label, and an empty
     * nombreArchivo gives an empty label.
     */
    val displayNombre: String
        get() = (nombreArchivo ?: rutaCertificado)?.substringAfterLast("/")?.substringAfterLast("\\") ?: "Certificado Digital"
}
