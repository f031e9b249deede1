/*
 * Models one line item of a food service: quantity, purchase and sale prices, tax, a note, a
 * deletion flag and a kitchen status, plus an optional nested product or inventory record.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills foodProducto and inventarioIdInventario from the JSON keys given in SerializedName,
 * and Serializable allows Java serialization of instances.
 */
data class FoodServicioItem(
    val id: Long,
    val id_empresa: Long,
    val id_sucursal: Long?,
    val id_foodServicio: Long,
    val tipo: String = "INDIVIDUAL",
    val id_producto: Long?,
    val id_inventario: Long?,
    val id_foodProducto: Long?,
    val cantidad: Double,
    val precio_compra: Double,
    val precio_venta: Double,
    val iva: Double,
    val observacion: String?,
    val eliminado: String = "NO",
    val estado_cocina: String? = "N_A",
    val hora_enviado_cocina: String?,
    @SerializedName("foodProductoIdFoodProducto")
    val foodProducto: FoodProducto? = null,
    @SerializedName("inventarioIdInventario")
    val inventarioIdInventario: InventarioNested? = null
) : Serializable
