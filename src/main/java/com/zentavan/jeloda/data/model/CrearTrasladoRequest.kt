/*
 * Request body naming the origin and destination sucursal by id, with its CrearTrasladoProducto
 * lines sent under the JSON key productos.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CrearTrasladoRequest(
    @SerializedName("id_sucursal_origen")  val idSucursalOrigen:  Long,
    @SerializedName("id_sucursal_destino") val idSucursalDestino: Long,
    @SerializedName("productos")           val productos:         List<CrearTrasladoProducto>
)
