/*
 * Immutable kitchen order line that links a product, a table and a client. It defaults to status
 * "PENDIENTE", quantity 1.0 and zero elapsed minutes. It also carries display names, delivery
 * contact details, and optional full product and table objects.
 */
package com.zentavan.jeloda.data.model

import java.io.Serializable

data class CocinaTemporal(
    val id: Long,
    val id_empresa: Long? = null,
    val id_sucursal: Long? = null,
    val id_food_servicio: Long? = null,

    // --- Conexiones (FKs base) ---
    val id_mesa: Long? = null,
    val id_cliente: Long? = null,

    // --- El producto pedido ---
    val id_producto_agrupado: Long? = null,

    val observacion: String? = "",

    // --- ESTADOS Y TIEMPOS ---
    val estado: String? = "PENDIENTE",
    val hora_ingreso: String? = null,
    val hora_salida: String? = null,
    val cantidad: Double = 1.0,

    // --- CAMPOS DE APOYO ---
    val mesa_nombre: String? = null,
    val producto_nombre: String? = null,
    val cliente_nombre: String? = null,
    val tipo_servicio: String? = null,
    val destino: String? = null,
    val imagen: String? = null,
    val tiempo_estimado: String? = null,
    val ingredientes: List<String>? = null,
    val direccion_cliente: String? = null,
    val telefono_cliente: String? = null,

    // --- TEMPORIZADOR ---
    val minutos_transcurridos: Int = 0,

    // --- CONEXIONES (Objetos completos) ---
    val foodProductoIdProductoAgrupado: FoodProducto? = null,
    val foodMesasIdMesa: FoodMesa? = null
):Serializable
