// Stand-in for the backend, which can't be had here: its service-order handlers. Orders
// ("ordenesServicio") belong to the caller's company and are numbered in sequence per company
// (OS-00001, …); their service lines ("ordenServicioServicios", from the services catalogue
// "serviciosCatalogo") and product lines ("ordenServicioProductos") recompute the order's totals;
// every status change is logged ("ordenServicioLogs"). Invoicing stores a sale ("ventas"), books
// the payment into the given wallet (Ledger.kt) and marks the order invoiced. The statistics are
// counted from the stored orders.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.error
import com.zentavan.jeloda.stubs.Backend.Companion.ok
import com.zentavan.jeloda.stubs.Backend.Companion.refused
import java.time.LocalDate
import java.time.LocalDateTime

class OrdenServicioRoutes(private val backend: Backend) {
    private val store get() = backend.store

    val routes = listOf(
        Route("GET", "orden-servicio/get-ordenes-paginated") { call, _ -> list(call) },
        Route("GET", "orden-servicio/get-orden-by-id/{id}") { call, p ->
            orden(call, p[0])?.let { ok("Consulta exitosa", shown(it)) } ?: notFound(p[0])
        },
        Route("POST", "orden-servicio/create-orden") { call, _ -> create(call) },
        Route("PUT", "orden-servicio/update-estado/{id}") { call, p -> updateEstado(call, p[0]) },
        Route("POST", "orden-servicio/add-servicio/{id}") { call, p -> addLinea(call, p[0], SERVICIOS) },
        Route("POST", "orden-servicio/add-producto/{id}") { call, p -> addLinea(call, p[0], PRODUCTOS) },
        Route("DELETE", "orden-servicio/remove-servicio/{id}") { call, p -> removeLinea(call, p[0], SERVICIOS) },
        Route("DELETE", "orden-servicio/remove-producto/{id}") { call, p -> removeLinea(call, p[0], PRODUCTOS) },
        Route("POST", "orden-servicio/facturar-orden/{id}") { call, p -> facturar(call, p[0]) },
        Route("GET", "orden-servicio/get-estadisticas") { call, _ -> estadisticas(call) },
        Route("GET", "orden-servicio/get-all-servicios/{emp}") { call, _ ->
            ok("Consulta exitosa", JsonArray().apply { catalogo(call).forEach { add(it.deepCopy()) } })
        },
        Route("POST", "orden-servicio/create-servicio") { call, _ -> createServicio(call) },
        Route("PUT", "orden-servicio/update-servicio/{id}") { call, p -> updateServicio(call, p[0]) },
        Route("DELETE", "orden-servicio/delete-servicio/{id}") { call, p ->
            servicio(call, p[0])?.let { ok("Servicio eliminado", store.delete(CATALOGO, it.get("id").asLong)) } ?: notFound(p[0])
        }
    )


    private fun notFound(id: String) = error(404, "No existe el registro $id")

    /** A refusal the app reads from the body (it shows the envelope's message). */
    private fun refusal(message: String) = Reply(200, refused(message))

    private fun orden(call: Call, id: String): JsonObject? = id.toLongOrNull()?.let { store.get(ORDENES, it) }
        ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }

    private fun servicio(call: Call, id: String): JsonObject? = id.toLongOrNull()?.let { store.get(CATALOGO, it) }
        ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }

    private fun ordenes(call: Call): List<JsonObject> {
        var rows = store.find(ORDENES) { Store.sameValue(it.get("id_empresa"), call.empresa) }
        call.query["id_sucursal"]?.takeIf { it.isNotBlank() }?.let { s -> rows = rows.filter { Store.sameValue(it.get("id_sucursal"), s) } }
        call.query["desde"]?.takeIf { it.isNotBlank() }?.let { d -> rows = rows.filter { fecha(it) >= d } }
        call.query["hasta"]?.takeIf { it.isNotBlank() }?.let { h -> rows = rows.filter { fecha(it) <= h } }
        return rows
    }

    private fun fecha(row: JsonObject): String = row.text("fecha_recepcion").orEmpty().take(10)

    /** The company's orders, filtered by branch, state, priority, customer, technician, search and dates, newest first, paged. */
    private fun list(call: Call): Reply {
        var rows = ordenes(call)
        for (key in listOf("estado", "prioridad", "id_tercero", "id_empleado")) {
            val value = call.query[key]?.takeIf { it.isNotBlank() } ?: continue
            rows = rows.filter { Store.sameValue(it.get(key), value) }
        }
        val search = call.query["search"]?.trim().orEmpty()
        if (search.isNotEmpty()) rows = rows.filter { row ->
            val tercero = row.get("id_tercero")?.takeIf { !it.isJsonNull }?.let { store.get("terceros", it.asLong) }
            (listOf(row.text("numero_orden"), row.text("descripcion_objeto")) +
                listOf("primer_nombre", "primer_apellido", "razon_social", "num_identificacion").map { tercero?.text(it) })
                .any { it?.contains(search, ignoreCase = true) == true }
        }
        rows = rows.sortedByDescending { it.get("id").asLong }
        val total = rows.size
        val limit = call.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: total.coerceAtLeast(1)
        val page = (call.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val data = JsonArray().apply { rows.drop((page - 1) * limit).take(limit).forEach { add(shown(it)) } }
        return ok("Consulta exitosa", data).also {
            it.body.asJsonObject.apply {
                addProperty("total", total)
                addProperty("page", page)
                addProperty("limit", limit)
                addProperty("totalPages", (total + limit - 1) / limit)
            }
        }
    }

    private fun lineas(table: String, orden: JsonObject): List<JsonObject> =
        store.find(table) { Store.sameValue(it.get("id_orden_servicio"), orden.get("id").asString) }

    /** The order with its customer, branch, technician, lines, log and line counts under the keys the app reads. */
    private fun shown(orden: JsonObject): JsonObject = orden.deepCopy().apply {
        fun related(key: String, table: String) = orden.get(key)?.takeIf { !it.isJsonNull }?.let { store.get(table, it.asLong) }?.deepCopy()
        related("id_tercero", "terceros")?.let { add("terceroIdTercero", it) }
        related("id_sucursal", "sucursals")?.let { add("sucursalIdSucursal", it) }
        related("id_empleado", "empleados")?.let { add("empleadosIdEmpleado", it) }
        val servicios = lineas(SERVICIOS, orden)
        val productos = lineas(PRODUCTOS, orden)
        add("ordenServicioServicios", JsonArray().apply { servicios.forEach { add(it.deepCopy()) } })
        add("ordenServicioProductos", JsonArray().apply { productos.forEach { add(it.deepCopy()) } })
        add("ordenServicioLogs", JsonArray().apply {
            store.find(LOGS) { Store.sameValue(it.get("id_orden_servicio"), orden.get("id").asString) }.forEach { log ->
                add(log.deepCopy().apply {
                    log.get("id_usuario")?.takeIf { !it.isJsonNull }?.let { store.get("usuarios", it.asLong) }?.let {
                        add("usuarioIdUsuario", Rest.shown(it))
                    }
                })
            }
        })
        add("_count", JsonObject().apply {
            addProperty("ordenServicioServicios", servicios.size)
            addProperty("ordenServicioProductos", productos.size)
        })
    }

    private fun create(call: Call): Reply {
        val body = call.body
        val descripcion = body.text("descripcion_objeto")?.trim().orEmpty()
        val sucursal = body.entero("id_sucursal")?.let { store.get("sucursals", it) }
            ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }
            ?: return refusal("La sede de la orden no existe")
        if (descripcion.isEmpty()) return refusal("La descripción del equipo u objeto es obligatoria")
        val idUsuario = body.entero("id_usuario") ?: call.user!!.get("id").asLong
        val numero = store.rows(ORDENES).count { Store.sameValue(it.get("id_empresa"), call.empresa) } + 1
        val orden = store.insert(ORDENES, JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("id_sucursal", sucursal.get("id").asLong)
            add("id_tercero", body.get("id_tercero"))
            add("id_empleado", body.get("id_empleado"))
            addProperty("numero_orden", "OS-%05d".format(numero))
            addProperty("descripcion_objeto", descripcion)
            addProperty("estado", "RECIBIDO")
            addProperty("prioridad", body.text("prioridad") ?: "MEDIA")
            add("observacion", body.get("observacion"))
            add("observacion_interna", body.get("observacion_interna"))
            addProperty("fecha_recepcion", LocalDateTime.now().toString())
            add("fecha_estimada_entrega", body.get("fecha_estimada_entrega"))
            addProperty("facturado", "NO")
            addProperty("id_usuario", idUsuario)
            addProperty("eliminado", "NO")
        })
        log(orden, null, "RECIBIDO", "Orden recibida", idUsuario)
        body.get("servicios")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { item ->
            linea(orden, SERVICIOS, item.asJsonObject)?.let { return it }
        }
        body.get("productos")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { item ->
            linea(orden, PRODUCTOS, item.asJsonObject)?.let { return it }
        }
        recalcular(orden)
        return ok("Orden creada", shown(orden))
    }

    private fun log(orden: JsonObject, anterior: String?, nuevo: String, observacion: String?, idUsuario: Long) {
        store.insert(LOGS, JsonObject().apply {
            addProperty("id_orden_servicio", orden.get("id").asLong)
            addProperty("estado_anterior", anterior)
            addProperty("estado_nuevo", nuevo)
            addProperty("observacion", observacion)
            addProperty("id_usuario", idUsuario)
            addProperty("fecha_creacion", LocalDateTime.now().toString())
            addProperty("eliminado", "NO")
        })
    }

    private fun updateEstado(call: Call, id: String): Reply {
        val orden = orden(call, id) ?: return notFound(id)
        val nuevo = call.body.text("estado")?.trim().orEmpty()
        if (nuevo !in ESTADOS) return refusal("Estado no válido: $nuevo")
        val anterior = orden.text("estado")
        store.update(ORDENES, orden.get("id").asLong, JsonObject().apply { addProperty("estado", nuevo) })
        log(orden, anterior, nuevo, call.body.text("observacion"), call.body.entero("id_usuario") ?: call.user!!.get("id").asLong)
        return ok("Estado actualizado", shown(orden))
    }

    private fun addLinea(call: Call, id: String, table: String): Reply {
        val orden = orden(call, id) ?: return notFound(id)
        if (orden.text("facturado") == "SI") return refusal("La orden ya está facturada")
        val before = store.rows(table).size
        linea(orden, table, call.body)?.let { return it }
        recalcular(orden)
        return ok(if (table == SERVICIOS) "Servicio agregado" else "Producto agregado", store.rows(table).drop(before).single().deepCopy())
    }

    /** Stores one line of [orden] from [item]: sub_total = quantity × price, VAT on top; null, or the refusal. */
    private fun linea(orden: JsonObject, table: String, item: JsonObject): Reply? {
        val cantidad = item.numero("cantidad") ?: 1.0
        if (cantidad <= 0.0) return refusal("La cantidad debe ser mayor a cero")
        val precio: Double
        val row = JsonObject()
        if (table == SERVICIOS) {
            val servicio = item.entero("id_servicio_catalogo")?.let { store.get(CATALOGO, it) }
                ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), orden.get("id_empresa").asString) }
                ?: return refusal("El servicio no existe en el catálogo")
            precio = item.numero("precio_unitario") ?: servicio.numero("precio_sugerido") ?: 0.0
            row.addProperty("id_servicio_catalogo", servicio.get("id").asLong)
            row.add("id_empleado", item.get("id_empleado") ?: orden.get("id_empleado"))
            row.addProperty("precio_unitario", precio)
            row.add("servicioCatalogoIdServicioCatalogo", JsonObject().apply {
                add("id", servicio.get("id"))
                add("nombre", servicio.get("nombre"))
            })
        } else {
            val producto = item.entero("id_producto")?.let { store.get("productos", it) }
                ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), orden.get("id_empresa").asString) }
                ?: return refusal("El producto no existe")
            val inventario = item.entero("id_inventario")?.let { store.get("inventario", it) }
                ?: store.find("inventario") {
                    Store.sameValue(it.get("id_producto"), producto.get("id").asString) &&
                        Store.sameValue(it.get("id_sucursal"), orden.get("id_sucursal").asString)
                }.firstOrNull()
            precio = item.numero("precio_venta") ?: producto.numero("precio_venta") ?: 0.0
            row.addProperty("id_producto", producto.get("id").asLong)
            row.add("id_inventario", inventario?.get("id"))
            row.addProperty("precio_compra", item.numero("precio_compra") ?: producto.numero("precio_compra") ?: 0.0)
            row.addProperty("precio_venta", precio)
            row.add("inventarioIdInventario", JsonObject().apply {
                add("id", inventario?.get("id"))
                add("productoIdProducto", JsonObject().apply {
                    add("id", producto.get("id"))
                    add("nombre", producto.get("nombre"))
                })
            })
        }
        val iva = item.numero("iva") ?: 0.0
        val subTotal = cantidad * precio
        val ivaValor = subTotal * iva / 100.0
        store.insert(table, row.apply {
            addProperty("id_orden_servicio", orden.get("id").asLong)
            addProperty("cantidad", cantidad)
            addProperty("iva", iva)
            addProperty("iva_valor", ivaValor)
            addProperty("sub_total", subTotal)
            addProperty("total", subTotal + ivaValor)
            addProperty("eliminado", "NO")
        })
        return null
    }

    private fun removeLinea(call: Call, id: String, table: String): Reply {
        val linea = id.toLongOrNull()?.let { store.get(table, it) }?.takeIf { !Store.isDeleted(it) } ?: return notFound(id)
        val orden = orden(call, linea.get("id_orden_servicio").asString) ?: return notFound(id)
        if (orden.text("facturado") == "SI") return refusal("La orden ya está facturada")
        store.delete(table, linea.get("id").asLong)
        recalcular(orden)
        return ok("Línea eliminada", linea.deepCopy())
    }

    /** The order's totals from its live lines. */
    private fun recalcular(orden: JsonObject) {
        val servicios = lineas(SERVICIOS, orden)
        val productos = lineas(PRODUCTOS, orden)
        val todas = servicios + productos
        store.update(ORDENES, orden.get("id").asLong, JsonObject().apply {
            addProperty("total_servicios", servicios.sumOf { it.numero("sub_total") ?: 0.0 })
            addProperty("total_productos", productos.sumOf { it.numero("sub_total") ?: 0.0 })
            addProperty("total_iva", todas.sumOf { it.numero("iva_valor") ?: 0.0 })
            addProperty("total_final", todas.sumOf { it.numero("total") ?: 0.0 })
        })
    }

    /** A sale for the order's total less the discount; with a wallet the payment is booked into it. */
    private fun facturar(call: Call, id: String): Reply {
        val orden = orden(call, id) ?: return notFound(id)
        if (orden.text("facturado") == "SI") return refusal("La orden ya está facturada")
        val body = call.body
        val descuento = body.numero("descuento_adicional") ?: 0.0
        val total = ((orden.numero("total_final") ?: 0.0) - descuento).coerceAtLeast(0.0)
        if (total <= 0.0) return refusal("La orden no tiene valor para facturar")
        val monedero = body.entero("id_monedero")?.let { m ->
            store.get("monederos", m)?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }
                ?: return refusal("El monedero no existe")
        }
        val idUsuario = body.entero("id_usuario") ?: call.user!!.get("id").asLong
        val fecha = LocalDateTime.now().toString()
        val venta = store.insert("ventas", JsonObject().apply {
            add("id_empresa", orden.get("id_empresa"))
            add("id_sucursal", orden.get("id_sucursal"))
            add("id_orden_servicio", orden.get("id"))
            add("id_tercero", orden.get("id_tercero"))
            add("id_empleado", orden.get("id_empleado"))
            add("id_monedero", monedero?.get("id"))
            addProperty("id_usuario", idUsuario)
            addProperty("tipo_documento", "FACTURA_POS")
            addProperty("total", total)
            addProperty("total_venta", total)
            add("total_iva", orden.get("total_iva"))
            addProperty("paga_cliente", body.numero("paga_cliente") ?: total)
            addProperty("descuento", descuento)
            addProperty("forma_pago", body.text("forma_pago") ?: "EFECTIVO")
            addProperty("estado", "OK")
            addProperty("observacion", body.text("observacion") ?: orden.text("numero_orden"))
            addProperty("fecha", fecha)
            addProperty("fecha_creacion", fecha)
            addProperty("eliminado", "NO")
        })
        val idVenta = venta.get("id").asLong
        if (monedero != null) {
            Ledger.book(store, monedero, "entrada", total, "ventas", idVenta,
                "Factura F$idVenta orden ${orden.text("numero_orden")}", idUsuario, orden.get("id_sucursal"))
        }
        store.update(ORDENES, orden.get("id").asLong, JsonObject().apply {
            addProperty("facturado", "SI")
            addProperty("id_venta", idVenta)
        })
        return ok("Orden facturada", JsonObject().apply {
            addProperty("id_venta", idVenta)
            addProperty("numero_factura", "F$idVenta")
            addProperty("total", total)
        })
    }

    /** Answered bare: counts per state, income of the invoiced orders, completed and today's orders. */
    private fun estadisticas(call: Call): Reply {
        val rows = ordenes(call)
        val hoy = LocalDate.now().toString()
        return Reply(200, JsonObject().apply {
            add("ordenes_por_estado", JsonArray().apply {
                rows.groupBy { it.text("estado").orEmpty() }.forEach { (estado, list) ->
                    add(JsonObject().apply {
                        addProperty("estado", estado)
                        addProperty("_count", list.size)
                    })
                }
            })
            addProperty("total_ingresos", rows.filter { it.text("facturado") == "SI" }.sumOf { orden ->
                orden.entero("id_venta")?.let { store.get("ventas", it) }?.numero("total") ?: 0.0
            })
            addProperty("ordenes_completadas", rows.count { it.text("estado") in setOf("COMPLETADO", "ENTREGADO") })
            addProperty("ordenes_hoy", rows.count { fecha(it) == hoy })
        })
    }

    /** The company's catalogue services; a branch also sees the services of no branch. */
    private fun catalogo(call: Call): List<JsonObject> {
        var rows = store.find(CATALOGO) { Store.sameValue(it.get("id_empresa"), call.empresa) }
        call.query["id_sucursal"]?.takeIf { it.isNotBlank() }?.let { s ->
            rows = rows.filter { it.get("id_sucursal")?.isJsonNull != false || Store.sameValue(it.get("id_sucursal"), s) }
        }
        for (key in listOf("id_categoria", "activo")) {
            val value = call.query[key]?.takeIf { it.isNotBlank() } ?: continue
            rows = rows.filter { Store.sameValue(it.get(key), value) }
        }
        val search = call.query["search"]?.trim().orEmpty()
        if (search.isNotEmpty()) rows = rows.filter { row ->
            listOf("nombre", "codigo").any { row.text(it)?.contains(search, ignoreCase = true) == true }
        }
        return rows
    }

    private fun createServicio(call: Call): Reply {
        val nombre = call.body.text("nombre")?.trim().orEmpty()
        if (nombre.isEmpty()) return refusal("El nombre del servicio es obligatorio")
        val row = call.body.deepCopy().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("nombre", nombre)
            addProperty("eliminado", "NO")
        }
        return ok("Servicio creado", store.insert(CATALOGO, row))
    }

    private fun updateServicio(call: Call, id: String): Reply {
        val servicio = servicio(call, id) ?: return notFound(id)
        if (call.body.has("nombre") && call.body.text("nombre").isNullOrBlank()) {
            return refusal("El nombre del servicio es obligatorio")
        }
        return ok("Servicio actualizado", store.update(CATALOGO, servicio.get("id").asLong, call.body.deepCopy().apply { remove("id_empresa") }))
    }

    companion object {
        const val ORDENES = "ordenesServicio"
        const val SERVICIOS = "ordenServicioServicios"
        const val PRODUCTOS = "ordenServicioProductos"
        const val LOGS = "ordenServicioLogs"
        const val CATALOGO = "serviciosCatalogo"
        val ESTADOS = setOf("RECIBIDO", "DIAGNOSTICO", "COTIZADO", "APROBADO", "EN_PROGRESO", "COMPLETADO", "ENTREGADO", "CANCELADO")
    }
}

private fun JsonObject.numero(key: String): Double? = text(key)?.toDoubleOrNull()

private fun JsonObject.entero(key: String): Long? = text(key)?.toBigDecimalOrNull()?.toLong()
