/*
 * Models one service order with optional owner, customer, table and delivery details, its items
 * and totals. Gson reads tipo and delivery_estado under any of their listed alternate keys, and
 * getTipoEfectivo turns the stored or inferred type into a canonical label.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FoodServicio(
    val id: Long,
    val id_empresa: Long? = null,
    val id_sucursal: Long? = null,
    val id_tercero: Long? = null,
    val id_mesa: Long? = null,
    val direccion: String? = null,
    val telefono: String? = null,
    val observacion: String? = null,
    val estado: String = "ACTIVO",
    @SerializedName(value = "tipo", alternate = ["tipo_servicio", "tipoServicio", "tipo_service"])
    val tipo: String? = null,
    @SerializedName(value = "delivery_estado", alternate = ["deliveryEstado", "delivery_status", "estado_delivery"])
    val delivery_estado: String = "POR_HACER",
    val fecha_creacion: String? = null,
    val foodServicioItems: List<FoodServicioItem>? = null,
    val nombre_mesa: String? = null,
    val nombre_sucursal: String? = null,
    val nombre_cliente: String? = null,
    val totales: ServicioTotales? = null
) : Serializable {
    // Sin tipo explícito, se deduce de la mesa o la dirección; luego se normaliza a MESA, DELIVERY o PARA_LLEVAR
    fun getTipoEfectivo(): String {
        // An explicit tipo, even a blank one, skips inference; a table id of zero or less counts
        // as no table.
        val rawTipo = tipo ?: if (id_mesa != null && id_mesa > 0) {
            "MESA"
        } else if (!direccion.isNullOrBlank()) {
            "DELIVERY"
        } else {
            "PARA_LLEVAR"
        }
        // For example "para llevar" becomes "PARA_LLEVAR".
        val normalized = rawTipo.uppercase().replace(" ", "_")
        // Checks run in order, so "MESA DELIVERY" yields DELIVERY; values matching none come back
        // normalized, and a blank tipo returns an empty string.
        return when {
            normalized.contains("DELIVERY") -> "DELIVERY"
            normalized.contains("LLEVAR") -> "PARA_LLEVAR"
            normalized.contains("MESA") -> "MESA"
            else -> normalized
        }
    }
}
