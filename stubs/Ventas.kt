// Stand-in for the backend, which can't be had here: its point-of-sale handlers. The POS catalogue
// is read from the "inventario" rows of a branch; a sale ("ventas", with "ventaDetalles" and
// "ventaPagos") takes prices with their taxes included, lowers stock through
// InventoryRoutes.changeStock, books each payment into its wallet (Ledger.kt) and, on credit,
// opens a receivable in "cuentaCobrars". A repeated uuid_venta gets the sale already stored. The
// receipt and the POS history read the stored sales. Quotations ("cotizaciones", lines in
// "cotizacionDetalles") carry prices before tax; converting one into a POS sale registers the sale
// (prices with their tax) paid into the branch's default wallet. Deleting one is the generic REST.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.error
import com.zentavan.jeloda.stubs.Backend.Companion.ok
import java.time.LocalDateTime

class VentaRoutes(private val backend: Backend) {
    private val store get() = backend.store

    val routes = listOf(
        Route("GET", "inventario/get-inventario-pos-scroll") { call, _ -> posScroll(call) },
        Route("POST", "ventas/create-v2") { call, _ -> crear(call) },
        Route("GET", "ventas/get-venta-para-recibo/{id}") { call, p ->
            venta(call, p[0])?.let { Reply(200, recibo(it)) } ?: error(404, "No existe la venta ${p[0]}")
        },
        Route("GET", "facturacion/factura-pos") { call, _ -> historial(call) },
        Route("GET", "cotizaciones/get-cotizacion-paginated") { call, _ -> cotizaciones(call) },
        Route("POST", "cotizaciones/create-cotizacion") { call, _ -> crearCotizacion(call) },
        Route("POST", "cotizaciones/convertir-pos/{id}") { call, p -> convertirPos(call, p[0]) }
    )


    private fun venta(call: Call, id: String): JsonObject? =
        id.toLongOrNull()?.let { store.get(VENTAS, it) }?.takeIf { Store.sameValue(it.get("id_empresa"), call.empresa) }

    // ── Catalogue ─────────────────────────────────────────────────────────────

    /** The branch's stock rows whose product matches search (name or barcode), from cursor (an offset) on. */
    private fun posScroll(call: Call): Reply {
        val sucursal = call.query["id_sucursal"] ?: call.user!!.get("id_sucursal").asString
        val search = call.query["search"]?.trim().orEmpty()
        val rows = store.find("inventario") {
            Store.sameValue(it.get("id_empresa"), call.empresa) && Store.sameValue(it.get("id_sucursal"), sucursal)
        }.mapNotNull { inv -> store.get("productos", inv.num("id_producto")!!.toLong())?.takeIf { !Store.isDeleted(it) }?.let { inv to it } }
            .filter { (_, p) -> search.isEmpty() || listOf("nombre", "codigo_barras").any { p.str(it)?.contains(search, ignoreCase = true) == true } }
        val from = call.query["cursor"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: 20
        val page = rows.drop(from).take(limit)
        val hasMore = from + page.size < rows.size
        return Reply(200, JsonObject().apply {
            addProperty("success", true)
            add("data", JsonArray().apply { page.forEach { (inv, p) -> add(posItem(inv, p)) } })
            addProperty("nextCursor", if (hasMore) (from + page.size).toString() else null)
            addProperty("hasMore", hasMore)
            addProperty("total", rows.size)
        })
    }

    private fun posItem(inv: JsonObject, producto: JsonObject) = JsonObject().apply {
        addProperty("tipo", "producto")
        add("id", inv.get("id"))
        add("id_producto", producto.get("id"))
        add("id_inventario", inv.get("id"))
        addProperty("nombre", producto.str("nombre") ?: "")
        producto.get("codigo_barras")?.let { add("codigo_barras", it) }
        addProperty("existencia", InventoryRoutes.existencia(inv))
        addProperty("precio_compra", producto.num("precio_compra") ?: 0.0)
        addProperty("precio_venta", producto.num("precio_venta") ?: 0.0)
        val impuestos = impuestos(producto)
        addProperty("iva", impuestos.sumOf { it.num("tarifa") ?: 0.0 }.toString())
        add("productoImpuestos", JsonArray().apply { impuestos.forEach { add(it.deepCopy()) } })
    }

    private fun impuestos(producto: JsonObject): List<JsonObject> =
        producto.getAsJsonArray("impuestos_ids")?.mapNotNull { store.get("impuestos", it.asLong) }.orEmpty()

    // ── Sale ──────────────────────────────────────────────────────────────────

    private fun crear(call: Call): Reply {
        val body = call.body
        val uuid = body.str("uuid_venta")
        if (uuid != null) store.find(VENTAS) { it.str("uuid_venta") == uuid }.firstOrNull()?.let { return respuesta(it, true) }
        val items = body.getAsJsonArray("items")?.map { it.asJsonObject }.orEmpty()
        if (items.isEmpty()) return Reply(200, Backend.refused("La venta no tiene productos"))
        val idSucursal = body.num("id_sucursal")?.toLong() ?: return Reply(200, Backend.refused("Seleccione la sucursal"))
        val idUsuario = body.num("id_usuario")?.toLong() ?: call.user!!.get("id").asLong
        val credito = body.str("forma_pago") == "CREDITO"
        val lineas = items.map { item ->
            val inv = item.num("id_inventario")?.toLong()?.let { store.get("inventario", it) }
                ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }
                ?: return Reply(200, Backend.refused("No existe el inventario ${item.str("id_inventario")}"))
            val cantidad = item.num("cantidad")?.takeIf { it > 0.0 } ?: return Reply(200, Backend.refused("Cantidad no válida"))
            Triple(item, inv, cantidad)
        }
        val pagos = if (credito) emptyList() else body.getAsJsonArray("pagos")?.map { it.asJsonObject }.orEmpty()
        val monederos = pagos.map { pago ->
            pago.num("id_monedero")?.toLong()?.let { store.get("monederos", it) }
                ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }
                ?: return Reply(200, Backend.refused("El monedero no existe"))
        }
        if (!credito && pagos.isEmpty()) return Reply(200, Backend.refused("Registre al menos un pago"))

        val fecha = LocalDateTime.now().toString()
        val detalles = lineas.map { (item, inv, cantidad) ->
            val producto = store.get("productos", inv.num("id_producto")!!.toLong()) ?: JsonObject()
            val precio = item.num("precio_venta") ?: producto.num("precio_venta") ?: 0.0
            val tarifa = impuestos(producto).sumOf { it.num("tarifa") ?: 0.0 }
            val base = precio / (1 + tarifa / 100.0)
            JsonObject().apply {
                add("id_inventario", inv.get("id"))
                add("id_producto", inv.get("id_producto"))
                addProperty("producto_nombre", producto.str("nombre") ?: item.str("nombre") ?: "")
                addProperty("cantidad", cantidad)
                addProperty("precio_compra", producto.num("precio_compra") ?: 0.0)
                addProperty("precio_venta", precio)
                addProperty("sub_total", base * cantidad)
                addProperty("iva_total", (precio - base) * cantidad)
                addProperty("total_final", precio * cantidad)
                addProperty("descuento", 0.0)
            }
        }
        val bruto = detalles.sumOf { it.num("total_final")!! }
        val descuento = body.num("descuento") ?: 0.0
        val total = (bruto - descuento).coerceAtLeast(0.0)
        val costo = detalles.sumOf { it.num("precio_compra")!! * it.num("cantidad")!! }
        val venta = store.insert(VENTAS, JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("id_sucursal", idSucursal)
            add("id_monedero", if (credito) null else monederos.first().get("id"))
            add("id_tercero", body.get("id_tercero"))
            addProperty("id_usuario", idUsuario)
            add("id_empleado", body.get("id_empleado"))
            addProperty("tipo_documento", body.str("tipo_documento") ?: "FACTURA_POS")
            addProperty("total_venta", total)
            addProperty("total_iva", detalles.sumOf { it.num("iva_total")!! })
            addProperty("total_utilidad", total - costo)
            addProperty("paga_cliente", body.num("paga_cliente") ?: 0.0)
            addProperty("descuento", descuento)
            addProperty("forma_pago", if (credito) "CREDITO" else "CONTADO")
            addProperty("estado", "OK")
            addProperty("observacion", body.str("observacion") ?: "")
            addProperty("fecha", fecha)
            addProperty("fecha_creacion", fecha)
            uuid?.let { addProperty("uuid_venta", it) }
            addProperty("eliminado", "NO")
        })
        val idVenta = venta.get("id").asLong
        val inventory = InventoryRoutes(backend)
        for ((i, detalle) in detalles.withIndex()) {
            store.insert(DETALLES, detalle.apply { addProperty("id_venta", idVenta) })
            inventory.changeStock(lineas[i].second, -lineas[i].third, "VENTA F$idVenta", idUsuario)
        }
        for ((i, pago) in pagos.withIndex()) {
            val monto = pago.num("monto") ?: 0.0
            store.insert(PAGOS, JsonObject().apply {
                addProperty("id_venta", idVenta)
                add("id_monedero", monederos[i].get("id"))
                add("nombre_monedero", monederos[i].get("nombre"))
                addProperty("monto", monto)
                pago.get("referencia")?.let { add("referencia", it) }
            })
            Ledger.book(store, monederos[i], "entrada", monto, VENTAS, idVenta, "Venta F$idVenta", idUsuario, venta.get("id_sucursal"))
        }
        if (credito) store.insert("cuentaCobrars", JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("id_sucursal", idSucursal)
            addProperty("id_venta", idVenta)
            add("id_tercero", body.get("id_tercero"))
            addProperty("monto_total", total)
            addProperty("monto", total)
            addProperty("saldo", total)
            addProperty("saldo_pendiente", total)
            addProperty("total_iva", venta.num("total_iva"))
            addProperty("fecha", fecha)
            addProperty("fecha_emision", fecha)
            addProperty("estado", "PENDIENTE")
            addProperty("eliminado", "NO")
        })
        return respuesta(venta, false)
    }

    private fun respuesta(venta: JsonObject, duplicado: Boolean) = Reply(200, JsonObject().apply {
        val mensaje = if (duplicado) "La venta ya estaba registrada" else "Venta registrada"
        addProperty("success", true)
        addProperty("mensaje", mensaje)
        addProperty("message", mensaje)
        add("venta_id", venta.get("id"))
        add("total", venta.get("total_venta"))
        addProperty("duplicado", duplicado)
        add("data", venta.deepCopy())
    })

    /** The sale as the receipt reads it: its branch (with the company), customer, lines and payments. */
    private fun recibo(venta: JsonObject): JsonObject = venta.deepCopy().apply {
        val id = venta.get("id").asLong
        venta.num("id_sucursal")?.let { store.get("sucursals", it.toLong()) }?.let { suc ->
            add("sucursalIdSucursal", suc.deepCopy().apply {
                suc.num("id_empresa")?.let { store.get("empresas", it.toLong()) }?.let { add("empresaIdEmpresa", it.deepCopy()) }
            })
        }
        venta.num("id_tercero")?.let { store.get("terceros", it.toLong()) }?.let { add("terceroIdTercero", it.deepCopy()) }
        add("ventaDetalles", JsonArray().apply { detalles(id).forEach { add(it.deepCopy()) } })
        add("ventaPagos", JsonArray().apply { pagos(id).forEach { add(it.deepCopy()) } })
    }

    private fun detalles(idVenta: Long) = store.find(DETALLES) { Store.sameValue(it.get("id_venta"), idVenta.toString()) }
    private fun pagos(idVenta: Long) = store.find(PAGOS) { Store.sameValue(it.get("id_venta"), idVenta.toString()) }

    // ── History ───────────────────────────────────────────────────────────────

    /** The company's sales (newest first), by branch, user, document type, dates and search, paged. */
    private fun historial(call: Call): Reply {
        var rows = store.find(VENTAS) { Store.sameValue(it.get("id_empresa"), call.empresa) }
        for (key in listOf("id_sucursal", "id_usuario", "tipo_documento")) {
            val value = call.query[key]?.takeIf { it.isNotBlank() } ?: continue
            rows = rows.filter { Store.sameValue(it.get(key), value) }
        }
        call.query["fecha_inicio"]?.takeIf { it.isNotBlank() }?.let { d -> rows = rows.filter { it.str("fecha").orEmpty().take(10) >= d } }
        call.query["fecha_fin"]?.takeIf { it.isNotBlank() }?.let { h -> rows = rows.filter { it.str("fecha").orEmpty().take(10) <= h } }
        val items = rows.sortedByDescending { it.get("id").asLong }.map { historialItem(it) }
        val search = call.query["search"]?.trim().orEmpty()
        val found = items.filter { search.isEmpty() || it.get("id").asString == search || it.str("cliente")?.contains(search, ignoreCase = true) == true }
        val limit = call.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: 20
        val page = (call.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        return Reply(200, JsonObject().apply {
            add("data", JsonArray().apply { found.drop((page - 1) * limit).take(limit).forEach { add(it) } })
            add("resumen", JsonObject().apply {
                addProperty("total_documentos", found.size)
                addProperty("total_general", found.sumOf { it.num("total_venta") ?: 0.0 })
                add("por_monedero", JsonArray())
            })
            add("meta", JsonObject().apply {
                addProperty("total", found.size)
                addProperty("page", page)
                addProperty("limit", limit)
                addProperty("pages", (found.size + limit - 1) / limit)
            })
        })
    }

    private fun historialItem(venta: JsonObject) = JsonObject().apply {
        val id = venta.get("id").asLong
        add("id", venta.get("id"))
        addProperty("sucursal", venta.num("id_sucursal")?.let { store.get("sucursals", it.toLong()) }?.str("nombre"))
        val tercero = venta.num("id_tercero")?.let { store.get("terceros", it.toLong()) }
        add("cliente_id", venta.get("id_tercero"))
        addProperty("cliente", tercero?.let { it.str("razon_social") ?: listOfNotNull(it.str("primer_nombre"), it.str("primer_apellido")).joinToString(" ") })
        addProperty("cliente_documento", tercero?.str("num_identificacion"))
        val pagos = pagos(id)
        addProperty("monedero", pagos.firstOrNull()?.str("nombre_monedero"))
        add("forma_pago", venta.get("forma_pago"))
        add("pagos_multiples", JsonArray().apply { pagos.forEach { add(it.deepCopy()) } })
        add("fecha", venta.get("fecha"))
        add("total_venta", venta.get("total_venta"))
        add("total_final", venta.get("total_venta"))
        add("descuento", venta.get("descuento"))
        add("valor_impuesto_total", venta.get("total_iva"))
        add("total_utilidad", venta.get("total_utilidad"))
        add("estado", venta.get("estado"))
        add("tipo_documento", venta.get("tipo_documento"))
        add("id_cotizacion_origen", venta.get("id_cotizacion_origen"))
    }

    // ── Quotations ────────────────────────────────────────────────────────────

    private fun cotizacion(row: JsonObject) = row.deepCopy().apply {
        row.num("id_tercero")?.let { store.get("terceros", it.toLong()) }?.let { add("terceroIdTercero", it.deepCopy()) }
        add("cotizacionDetalles", JsonArray().apply {
            store.find(COT_DETALLES) { Store.sameValue(it.get("id_cotizacion"), row.get("id").asString) }.forEach { add(it.deepCopy()) }
        })
    }

    /** The company's quotations (newest first), by branch, customer, search (number or customer) and dates, paged. */
    private fun cotizaciones(call: Call): Reply {
        var rows = store.find(COTIZACIONES) { Store.sameValue(it.get("id_empresa"), call.empresa) }
        for (key in listOf("id_sucursal", "id_tercero")) {
            val value = call.query[key]?.takeIf { it.isNotBlank() } ?: continue
            rows = rows.filter { Store.sameValue(it.get(key), value) }
        }
        call.query["desde"]?.takeIf { it.isNotBlank() }?.let { d -> rows = rows.filter { it.str("fecha").orEmpty().take(10) >= d } }
        call.query["hasta"]?.takeIf { it.isNotBlank() }?.let { h -> rows = rows.filter { it.str("fecha").orEmpty().take(10) <= h } }
        val shown = rows.sortedByDescending { it.get("id").asLong }.map { cotizacion(it) }
        val search = call.query["search"]?.trim().orEmpty()
        val found = shown.filter { c ->
            search.isEmpty() || c.get("id").asString == search ||
                c.getAsJsonObject("terceroIdTercero")?.entrySet()?.any { (_, v) -> v.isJsonPrimitive && v.asString.contains(search, ignoreCase = true) } == true
        }
        val limit = call.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: 20
        val page = (call.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        return ok("Consulta exitosa", JsonArray().apply { found.drop((page - 1) * limit).take(limit).forEach { add(it) } }).also {
            it.body.asJsonObject.apply {
                addProperty("total", found.size)
                addProperty("page", page)
                addProperty("limit", limit)
                addProperty("totalPages", (found.size + limit - 1) / limit)
            }
        }
    }

    /** Lines at their price before tax plus the tax percent; the total is the lines' sum less the discount. */
    private fun crearCotizacion(call: Call): Reply {
        val body = call.body
        val idTercero = body.num("id_tercero")?.toLong()?.takeIf { store.get("terceros", it) != null }
            ?: return Reply(200, Backend.refused("Seleccione un cliente"))
        val items = body.getAsJsonArray("items")?.map { it.asJsonObject }.orEmpty()
        if (items.isEmpty()) return Reply(200, Backend.refused("La cotización no tiene productos"))
        val detalles = items.map { item ->
            val producto = item.num("id_producto")?.toLong()?.let { store.get("productos", it) }
                ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }
                ?: return Reply(200, Backend.refused("No existe el producto ${item.str("id_producto")}"))
            val cantidad = item.num("cantidad")?.takeIf { it > 0.0 } ?: return Reply(200, Backend.refused("Cantidad no válida"))
            val precio = item.num("precio_venta") ?: producto.num("precio_venta") ?: 0.0
            val pct = item.num("iva_porcentaje") ?: 0.0
            val sub = precio * cantidad
            JsonObject().apply {
                add("id_producto", producto.get("id"))
                addProperty("cantidad", cantidad)
                addProperty("precio_venta", precio)
                addProperty("iva_porcentaje", pct)
                addProperty("sub_total", sub)
                addProperty("iva_total", sub * pct / 100.0)
                addProperty("total_final", sub + sub * pct / 100.0)
            }
        }
        val descuento = body.num("descuento") ?: 0.0
        val fecha = LocalDateTime.now().toString()
        val row = store.insert(COTIZACIONES, JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            add("id_sucursal", body.get("id_sucursal"))
            addProperty("id_tercero", idTercero)
            addProperty("id_usuario", call.user!!.get("id").asLong)
            addProperty("total_cotizacion", (detalles.sumOf { it.num("total_final")!! } - descuento).coerceAtLeast(0.0))
            addProperty("total_iva", detalles.sumOf { it.num("iva_total")!! })
            addProperty("descuento", descuento)
            addProperty("validez_dias", body.num("validez_dias")?.toInt() ?: 30)
            add("observacion", body.get("observacion"))
            addProperty("fecha", fecha)
            addProperty("fecha_creacion", fecha)
            addProperty("estado", "PENDIENTE")
            addProperty("eliminado", "NO")
        })
        detalles.forEach { store.insert(COT_DETALLES, it.apply { add("id_cotizacion", row.get("id")) }) }
        return ok("Cotización registrada", cotizacion(row))
    }

    /** The pending quotation becomes a POS sale of the branch, paid into its default wallet; the quotation is CONVERTIDA. */
    private fun convertirPos(call: Call, id: String): Reply {
        val cot = id.toLongOrNull()?.let { store.get(COTIZACIONES, it) }
            ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }
            ?: return error(404, "No existe la cotización $id")
        if (cot.str("estado") != "PENDIENTE") return Reply(200, Backend.refused("La cotización ya fue convertida"))
        val sucursal = call.query["id_sucursal"]?.takeIf { it != "0" } ?: cot.str("id_sucursal") ?: return Reply(200, Backend.refused("Seleccione la sucursal"))
        val monedero = store.find("monederos") { Store.sameValue(it.get("id_sucursal"), sucursal) }
            .let { m -> m.firstOrNull { Store.sameValue(it.get("es_por_defecto"), "1") } ?: m.firstOrNull() }
            ?: return Reply(200, Backend.refused("La sucursal no tiene monedero"))
        val items = JsonArray()
        for (d in store.find(COT_DETALLES) { Store.sameValue(it.get("id_cotizacion"), id) }) {
            val inv = store.find("inventario") { Store.sameValue(it.get("id_sucursal"), sucursal) && Store.sameValue(it.get("id_producto"), d.str("id_producto")!!) }
                .firstOrNull() ?: return Reply(200, Backend.refused("El producto ${d.str("id_producto")} no tiene inventario en la sucursal"))
            items.add(JsonObject().apply {
                add("id_inventario", inv.get("id"))
                add("cantidad", d.get("cantidad"))
                addProperty("precio_venta", d.num("precio_venta")!! * (1 + (d.num("iva_porcentaje") ?: 0.0) / 100.0))
            })
        }
        val venta = JsonObject().apply {
            addProperty("id_sucursal", sucursal.toLong())
            addProperty("id_usuario", call.query["id_usuario"]?.toLongOrNull()?.takeIf { it > 0 } ?: call.user!!.get("id").asLong)
            addProperty("tipo_documento", "FACTURA_POS")
            add("items", items)
            add("id_tercero", cot.get("id_tercero"))
            add("descuento", cot.get("descuento"))
            addProperty("forma_pago", "EFECTIVO")
            add("pagos", JsonArray().apply {
                add(JsonObject().apply { add("id_monedero", monedero.get("id")); add("monto", cot.get("total_cotizacion")) })
            })
        }
        val reply = crear(Call("POST", "ventas/create-v2", emptyMap(), venta, call.user)).body.asJsonObject
        if (reply.get("success")?.asBoolean != true) return Reply(200, reply)
        val creada = store.get(VENTAS, reply.get("venta_id").asLong)!!
        creada.addProperty("id_cotizacion_origen", cot.get("id").asLong)
        store.update(COTIZACIONES, cot.get("id").asLong, JsonObject().apply {
            addProperty("estado", "CONVERTIDA")
            add("id_venta", creada.get("id"))
        })
        return ok("Cotización convertida en venta", creada.deepCopy())
    }

    companion object {
        const val VENTAS = "ventas"
        const val DETALLES = "ventaDetalles"
        const val PAGOS = "ventaPagos"
        const val COTIZACIONES = "cotizaciones"
        const val COT_DETALLES = "cotizacionDetalles"
    }
}

private fun JsonObject.str(key: String): String? =
    get(key)?.takeIf { it.isJsonPrimitive }?.asString

private fun JsonObject.num(key: String): Double? = str(key)?.toDoubleOrNull()
