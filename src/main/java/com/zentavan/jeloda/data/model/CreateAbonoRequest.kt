/*
 * Gson request body for creating an abono. Company, wallet, user and amount are required. Sale id,
 * purchase id, note and timestamp default to null, and the Kotlin property fechaHora is sent under
 * the JSON key "fecha".
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CreateAbonoRequest(
    @SerializedName("id_empresa") val idEmpresa: Long,
    @SerializedName("id_venta") val idVenta: Long? = null,
    @SerializedName("id_compra") val idCompra: Long? = null,
    @SerializedName("id_monedero") val idMonedero: Long,
    @SerializedName("monto") val monto: Double,
    @SerializedName("id_usuario") val idUsuario: Long,
    @SerializedName("observacion") val observacion: String? = null,
    @SerializedName("fecha") val fechaHora: String? = null
)
