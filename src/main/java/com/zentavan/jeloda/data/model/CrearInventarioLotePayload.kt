/*
 * Gson payload that creates an inventory lot holding a list of products, with each field written
 * under its SerializedName key.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Sucursal, expiry date and products are required; empresa, observacion and usuario default to
 * null.
 */
data class CrearInventarioLotePayload(
    @SerializedName("id_empresa")
    val idEmpresa: Long? = null,
    @SerializedName("id_sucursal")
    val idSucursal: Long,
    @SerializedName("fecha_vencimiento")
    val fechaVencimiento: String,
    @SerializedName("observacion")
    val observacion: String? = null,
    @SerializedName("id_usuario")
    val idUsuario: Long? = null,
    @SerializedName("productos")
    val productos: List<CrearLoteProductoItem>
)
