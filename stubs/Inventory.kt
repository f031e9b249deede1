// Stand-in for the backend, which can't be had here: its inventory handlers. Stock lives in the
// "inventario" table, one row per product and branch (id_empresa, id_sucursal, id_producto,
// existencia); every change goes through changeStock, which writes an "inventarioKardexs" row.
// Listings, totals and out-of-stock are computed from the stored rows; transfers move stock
// between branches; batches (lotes) carry their products in "inventarioLoteDetalles". Locations
// and sub-locations are ordinary tables served by the generic REST, save their listings, which
// also hold the company-wide rows (no branch).
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.error
import com.zentavan.jeloda.stubs.Backend.Companion.ok
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class InventoryRoutes(private val backend: Backend) {
    private val store get() = backend.store

    val routes = listOf(
        Route("GET", "inventario/get-inventario") { call, _ -> ok("Inventario", stockList(call.query, call.query["id_sucursal"])) },
        Route("GET", "inventario/get-inventario-paginated") { call, _ -> paged(stockList(call.query, call.query["sucursal_id"]), call.query) },
        Route("GET", "inventarios/get-totales-inventarios") { call, _ -> ok("Totales de inventario", totales(call.query)) },
        Route("GET", "inventarios/get-inventario-sin-stock") { call, _ -> paged(sinStock(call.query), call.query) },
        Route("GET", "inventarioKardexs/kardex-by-producto") { call, _ -> ok("Kardex", kardex(call.query)) },
        Route("PUT", "inventario/update-inventario/{id}") { call, p -> ajuste(p[0].toLong(), call.body, call.user!!) },
        Route("GET", "inventarioTraslados/get-traslados-paginated") { call, _ -> traslados(call.query) },
        Route("GET", "inventarioTraslados/get-traslado-by-id/{id}") { _, p ->
            store.get(TRASLADOS, p[0].toLong())?.let { Reply(200, shownTraslado(it)) } ?: error(404, "No existe el traslado ${p[0]}")
        },
        Route("POST", "inventarioTraslados/create-traslado") { call, _ -> crearTraslado(call.body, call.user!!) },
        Route("PUT", "inventarioTraslados/confirmar-recepcion/{id}") { call, p -> confirmarRecepcion(p[0].toLong(), call.body, call.user!!) },
        Route("PUT", "inventarioTraslados/anular-traslado/{id}") { call, p -> anularTraslado(p[0].toLong(), call.user!!) },
        Route("GET", "inventarioLote/get-inventario-lote-paginated") { call, _ -> lotes(call.query) },
        Route("GET", "inventarioLote/get-inventario-lote-by-id/{id}") { _, p ->
            store.find(LOTES) { it.get("id").asLong == p[0].toLong() }.firstOrNull()
                ?.let { ok("Lote", shownLote(it)) } ?: error(404, "No existe el lote ${p[0]}")
        },
        Route("POST", "inventarioLote/create-inventario-lote") { call, _ -> crearLote(call.body, call.user!!) },
        Route("GET", "inventarioUbicacions/get-all-inventario-ubicacions") { call, _ ->
            ok("Ubicaciones", JsonArray().apply { locations("inventarioUbicacions", call.query).forEach { add(it) } })
        },
        Route("GET", "inventarioSubUbicacions/get-all-inventario-sub-ubicacions") { call, _ ->
            ok("Sub-ubicaciones", JsonArray().apply { locations("inventarioSubUbicacions", call.query).forEach { add(it) } })
        }
    )

    // ── Stock ─────────────────────────────────────────────────────────────────

    /** The product's stock row at the branch, made with existencia 0 when there is none. */
    private fun stockRow(idEmpresa: Long, idSucursal: Long, idProducto: Long): JsonObject =
        store.find(INVENTARIO) { same(it, "id_sucursal", idSucursal) && same(it, "id_producto", idProducto) }.firstOrNull()
            ?: store.insert(INVENTARIO, JsonObject().apply {
                addProperty("id_empresa", idEmpresa)
                addProperty("id_sucursal", idSucursal)
                addProperty("id_producto", idProducto)
                addProperty("existencia", 0)
                addProperty("eliminado", "NO")
            })

    private fun shownStock(row: JsonObject): JsonObject {
        val producto = store.get("productos", row.long("id_producto") ?: 0) ?: JsonObject()
        return JsonObject().apply {
            add("id", row.get("id"))
            add("id_producto", row.get("id_producto"))
            addProperty("producto_nombre", producto.text("nombre") ?: "")
            producto.get("codigo_barras")?.let { add("codigo_barras", it) }
            addProperty("stock", existencia(row))
            addProperty("existencia", existencia(row))
            producto.get("precio_compra")?.let { add("valor_costo", it) }
            producto.get("precio_venta")?.let { add("valor_venta", it) }
            producto.get("stock_minimo")?.let { add("stock_minimo", it) }
            add("sucursal_id", row.get("id_sucursal"))
            nombre("productoCategorias", producto.long("id_categoria"))?.let { addProperty("categoria_nombre", it) }
            nombre("productoMarcas", producto.long("id_marca"))?.let { addProperty("marca_nombre", it) }
        }
    }

    /** Stock rows of the company (and branch, when given), matching search on name or barcode. */
    private fun stockRows(query: Map<String, String>, idSucursal: String?): List<JsonObject> {
        val search = query["search"]?.trim().orEmpty()
        return store.find(INVENTARIO) { row ->
            (query["id_empresa"] == null || same(row, "id_empresa", query["id_empresa"]!!)) &&
                (idSucursal.isNullOrBlank() || idSucursal == "0" || same(row, "id_sucursal", idSucursal)) &&
                store.get("productos", row.long("id_producto") ?: 0)?.let { !Store.isDeleted(it) } != false
        }.filter { row ->
            search.isEmpty() || store.get("productos", row.long("id_producto") ?: 0)?.let { p ->
                listOf("nombre", "codigo_barras").any { p.text(it)?.contains(search, ignoreCase = true) == true }
            } == true
        }
    }

    private fun stockList(query: Map<String, String>, idSucursal: String?): JsonArray = JsonArray().apply {
        stockRows(query, idSucursal)
            .filter { query["solo_sin_stock"] != "1" || existencia(it) <= 0.0 }
            .filter { row -> query["categoria"] == null || store.get("productos", row.long("id_producto") ?: 0)?.let { same(it, "id_categoria", query["categoria"]!!) } == true }
            .forEach { add(shownStock(it)) }
    }

    /** Sets the row's existencia to existencia + [delta] and writes the kardex row of that change. */
    fun changeStock(row: JsonObject, delta: Double, concepto: String, idUsuario: Long?) {
        val anterior = existencia(row)
        val nuevo = anterior + delta
        row.addProperty("existencia", nuevo)
        if (row.has("stock")) row.addProperty("stock", nuevo)
        store.insert(KARDEX, JsonObject().apply {
            add("id_empresa", row.get("id_empresa"))
            add("id_sucursal", row.get("id_sucursal"))
            add("id_producto", row.get("id_producto"))
            addProperty("id_inventario", row.get("id").asLong)
            addProperty("tipo", if (delta >= 0) "ENTRADA" else "SALIDA")
            addProperty("cantidad", Math.abs(delta))
            addProperty("saldo_anterior", anterior)
            addProperty("saldo_nuevo", nuevo)
            addProperty("concepto", concepto)
            addProperty("fecha", LocalDateTime.now().toString())
            idUsuario?.let { addProperty("id_usuario", it) }
        })
    }

    /** The generic inventory update: a new existencia becomes an AJUSTE kardex row. */
    private fun ajuste(id: Long, body: JsonObject, user: JsonObject): Reply {
        val row = store.find(INVENTARIO) { it.get("id").asLong == id }.firstOrNull() ?: return error(404, "No existe el inventario $id")
        val nueva = body.double("existencia") ?: body.double("stock")
        if (nueva != null && nueva != existencia(row)) changeStock(row, nueva - existencia(row), "AJUSTE DE INVENTARIO", user.long("id"))
        return ok("Inventario actualizado", shownStock(row))
    }

    private fun kardex(query: Map<String, String>): JsonArray = JsonArray().apply {
        val idProducto = query["id_producto"] ?: return@apply
        store.find(KARDEX) {
            same(it, "id_producto", idProducto) && (query["sucursal_id"] == null || same(it, "id_sucursal", query["sucursal_id"]!!))
        }.reversed().forEach { row ->
            add(row.deepCopy().apply { addProperty("sucursal_nombre", nombre("sucursals", row.long("id_sucursal")) ?: "") })
        }
    }

    private fun totales(query: Map<String, String>): JsonObject {
        val rows = stockRows(query, query["id_sucursal"])
        var existencia = 0.0
        var compra = 0.0
        var venta = 0.0
        var ponderado = 0.0
        for (row in rows) {
            val producto = store.get("productos", row.long("id_producto") ?: 0) ?: JsonObject()
            val q = existencia(row)
            existencia += q
            compra += q * (producto.double("precio_compra") ?: 0.0)
            venta += q * (producto.double("precio_venta") ?: 0.0)
            ponderado += q * (producto.double("precio_prom_ponderado") ?: producto.double("precio_compra") ?: 0.0)
        }
        return JsonObject().apply {
            addProperty("total_productos", rows.map { it.long("id_producto") }.distinct().size)
            addProperty("total_existencia", existencia)
            addProperty("valor_total_compra", compra)
            addProperty("valor_total_venta", venta)
            addProperty("valor_total_ponderado", ponderado)
            addProperty("margen_ganancia_potencial", venta - compra)
        }
    }

    private fun sinStock(query: Map<String, String>): JsonArray = JsonArray().apply {
        stockRows(query, query["id_sucursal"]).filter { existencia(it) <= 0.0 }.forEach { row ->
            val producto = store.get("productos", row.long("id_producto") ?: 0) ?: JsonObject()
            if (query["categoria"] != null && !same(producto, "id_categoria", query["categoria"]!!)) return@forEach
            if (query["marca"] != null && !same(producto, "id_marca", query["marca"]!!)) return@forEach
            add(JsonObject().apply {
                add("id", row.get("id"))
                add("id_sucursal", row.get("id_sucursal"))
                addProperty("existencia", existencia(row))
                addProperty("precio_compra", producto.double("precio_compra") ?: 0.0)
                addProperty("precio_venta", producto.double("precio_venta") ?: 0.0)
                addProperty("total_ventas", 0)
                add("productoIdProducto", JsonObject().apply {
                    add("id", row.get("id_producto"))
                    addProperty("nombre", producto.text("nombre") ?: "")
                    addProperty("precio_compra", producto.double("precio_compra") ?: 0.0)
                    addProperty("precio_venta", producto.double("precio_venta") ?: 0.0)
                    producto.get("id_categoria")?.let { add("categoria", it) }
                    producto.get("id_marca")?.let { add("marca", it) }
                })
                add("sucursalIdSucursal", JsonObject().apply {
                    add("id", row.get("id_sucursal"))
                    addProperty("nombre", nombre("sucursals", row.long("id_sucursal")) ?: "")
                })
            })
        }
    }

    // ── Traslados ─────────────────────────────────────────────────────────────

    /** Takes the items' stock from the origin branch and leaves the transfer EN_TRANSITO. */
    private fun crearTraslado(body: JsonObject, user: JsonObject): Reply {
        val origen = body.long("id_sucursal_origen")
        val destino = body.long("id_sucursal_destino")
        val items = body.getAsJsonArray("items")?.map { it.asJsonObject }.orEmpty()
        if (origen == null || destino == null) return Reply(200, Backend.refused("Seleccione la sucursal de origen y la de destino"))
        if (origen == destino) return Reply(200, Backend.refused("La sucursal de origen y la de destino deben ser distintas"))
        if (items.isEmpty() || items.any { (it.double("cantidad_enviada") ?: 0.0) <= 0.0 }) {
            return Reply(200, Backend.refused("Agregue productos con cantidad mayor a cero"))
        }
        val idEmpresa = body.long("id_empresa") ?: user.long("id_empresa")!!
        for (item in items) {
            val row = store.find(INVENTARIO) { same(it, "id_sucursal", origen) && same(it, "id_producto", item.long("id_producto")!!) }.firstOrNull()
            val disponible = row?.let { existencia(it) } ?: 0.0
            if (disponible < item.double("cantidad_enviada")!!) {
                return Reply(200, Backend.refused("Stock insuficiente en origen para el producto ${item.long("id_producto")}"))
            }
        }
        val traslado = store.insert(TRASLADOS, JsonObject().apply {
            addProperty("id_empresa", idEmpresa)
            addProperty("id_sucursal_origen", origen)
            addProperty("id_sucursal_destino", destino)
            body.get("numero_documento")?.let { add("numero_documento", it) }
            body.get("observacion")?.let { add("observacion", it) }
            addProperty("fecha_traslado", LocalDateTime.now().toString())
            addProperty("total_unidades", items.sumOf { it.double("cantidad_enviada")!! })
            user.get("id")?.let { add("id_usuario_envia", it) }
            addProperty("estado", "EN_TRANSITO")
        })
        val documento = traslado.text("numero_documento") ?: "TR-${traslado.get("id").asLong}"
        var costo = 0.0
        for (item in items) {
            val idProducto = item.long("id_producto")!!
            val cantidad = item.double("cantidad_enviada")!!
            val producto = store.get("productos", idProducto) ?: JsonObject()
            val unitario = producto.double("precio_compra") ?: 0.0
            costo += unitario * cantidad
            changeStock(stockRow(idEmpresa, origen, idProducto), -cantidad, "TRASLADO ENVIADO $documento", user.long("id"))
            store.insert(TRASLADO_DETALLES, JsonObject().apply {
                addProperty("id_inventario_traslado", traslado.get("id").asLong)
                addProperty("id_producto", idProducto)
                addProperty("producto_nombre", producto.text("nombre") ?: "")
                addProperty("cantidad_enviada", cantidad)
                addProperty("costo_unitario", unitario)
                addProperty("sub_total_costo", unitario * cantidad)
            })
        }
        traslado.addProperty("total_costo", costo)
        return ok("Traslado creado", shownTraslado(traslado))
    }

    /** Adds each item's received quantity at the destination branch; the transfer is FINALIZADO. */
    private fun confirmarRecepcion(id: Long, body: JsonObject, user: JsonObject): Reply {
        val traslado = store.get(TRASLADOS, id) ?: return error(404, "No existe el traslado $id")
        if (traslado.text("estado") != "EN_TRANSITO") return Reply(200, Backend.refused("El traslado no está en tránsito"))
        val recibidos = body.getAsJsonArray("items")?.map { it.asJsonObject }?.associateBy { it.long("id") }.orEmpty()
        val documento = traslado.text("numero_documento") ?: "TR-$id"
        for (detalle in detalles(id)) {
            val item = recibidos[detalle.get("id").asLong]
            val cantidad = item?.double("cantidad_recibida") ?: detalle.double("cantidad_enviada")!!
            detalle.addProperty("cantidad_recibida", cantidad)
            item?.get("observacion")?.let { detalle.add("observacion_recibido", it) }
            val row = stockRow(traslado.long("id_empresa")!!, traslado.long("id_sucursal_destino")!!, detalle.long("id_producto")!!)
            if (cantidad > 0) changeStock(row, cantidad, "TRASLADO RECIBIDO $documento", user.long("id"))
        }
        traslado.addProperty("estado", "FINALIZADO")
        user.get("id")?.let { traslado.add("id_usuario_recibe", it) }
        return ok("Recepción confirmada", shownTraslado(traslado))
    }

    /** Gives back to the origin branch what an EN_TRANSITO transfer took; the transfer is ANULADO. */
    private fun anularTraslado(id: Long, user: JsonObject): Reply {
        val traslado = store.get(TRASLADOS, id) ?: return error(404, "No existe el traslado $id")
        if (traslado.text("estado") != "EN_TRANSITO") return Reply(200, Backend.refused("Solo se anula un traslado en tránsito"))
        val documento = traslado.text("numero_documento") ?: "TR-$id"
        for (detalle in detalles(id)) {
            val row = stockRow(traslado.long("id_empresa")!!, traslado.long("id_sucursal_origen")!!, detalle.long("id_producto")!!)
            changeStock(row, detalle.double("cantidad_enviada")!!, "TRASLADO ANULADO $documento", user.long("id"))
        }
        traslado.addProperty("estado", "ANULADO")
        return ok("Traslado anulado", shownTraslado(traslado))
    }

    private fun detalles(idTraslado: Long) = store.find(TRASLADO_DETALLES) { same(it, "id_inventario_traslado", idTraslado) }

    private fun shownTraslado(row: JsonObject): JsonObject = row.deepCopy().apply {
        addProperty("sucursal_origen_nombre", nombre("sucursals", row.long("id_sucursal_origen")) ?: "")
        addProperty("sucursal_destino_nombre", nombre("sucursals", row.long("id_sucursal_destino")) ?: "")
        add("detalles", JsonArray().apply { detalles(row.get("id").asLong).forEach { add(it) } })
    }

    private fun traslados(query: Map<String, String>): Reply {
        val search = query["search"]?.trim().orEmpty()
        val all = store.find(TRASLADOS) { row ->
            (query["id_empresa"] == null || same(row, "id_empresa", query["id_empresa"]!!)) &&
                (query["id_sucursal"] == null || same(row, "id_sucursal_origen", query["id_sucursal"]!!) || same(row, "id_sucursal_destino", query["id_sucursal"]!!)) &&
                (query["fecha_inicio"] == null || row.text("fecha_traslado")!!.take(10) >= query["fecha_inicio"]!!) &&
                (query["fecha_fin"] == null || row.text("fecha_traslado")!!.take(10) <= query["fecha_fin"]!!) &&
                (search.isEmpty() || (row.text("numero_documento") ?: "").contains(search, ignoreCase = true))
        }
        val rows = all.filter { query["estado"] == null || it.text("estado") == query["estado"] }
        val resumen = JsonObject().apply {
            addProperty("total", all.size)
            for ((key, estado) in listOf("en_transito" to "EN_TRANSITO", "finalizado" to "FINALIZADO", "pendiente" to "PENDIENTE", "anulado" to "ANULADO")) {
                addProperty(key, all.count { it.text("estado") == estado })
            }
        }
        return paged(JsonArray().apply { rows.reversed().forEach { add(shownTraslado(it)) } }, query, resumen)
    }

    // ── Lotes ─────────────────────────────────────────────────────────────────

    /**
     * A batch: the branch, the expiry date and its products (the multi-product form sends
     * "productos"; the single-product form sends id_producto, numero_lote and stock).
     */
    private fun crearLote(body: JsonObject, user: JsonObject): Reply {
        val idSucursal = body.long("id_sucursal") ?: body.long("sucursal_id")
        val fecha = body.text("fecha_vencimiento")?.trim().orEmpty()
        val productos = body.getAsJsonArray("productos")?.map { it.asJsonObject }
            ?: body.long("id_producto")?.let { listOf(JsonObject().apply { addProperty("id_producto", it); add("cantidad", body.get("stock")) }) }
            ?: emptyList()
        if (idSucursal == null || idSucursal <= 0L) return Reply(200, Backend.refused("La sucursal es obligatoria"))
        if (fecha.isEmpty()) return Reply(200, Backend.refused("La fecha de vencimiento es obligatoria"))
        if (runCatching { LocalDate.parse(fecha.take(10)) }.isFailure) return Reply(200, Backend.refused("Fecha de vencimiento inválida: $fecha"))
        if (productos.isEmpty()) return Reply(200, Backend.refused("Agregue al menos un producto al lote"))
        val lote = store.insert(LOTES, JsonObject().apply {
            addProperty("id_empresa", body.long("id_empresa") ?: user.long("id_empresa")!!)
            addProperty("id_sucursal", idSucursal)
            addProperty("fecha_vencimiento", fecha)
            body.get("observacion")?.let { add("observacion", it) }
            body.get("numero_lote")?.let { add("numero_lote", it) }
            user.get("id")?.let { add("id_usuario", it) }
            addProperty("email_send", "NO")
            addProperty("eliminado", "NO")
            addProperty("fecha_creacion", LocalDateTime.now().toString())
        })
        for (p in productos) {
            store.insert(LOTE_DETALLES, JsonObject().apply {
                addProperty("id_inv_lote", lote.get("id").asLong)
                add("id_producto", p.get("id_producto"))
                addProperty("cantidad", p.double("cantidad") ?: 0.0)
                user.get("id")?.let { add("id_usuario", it) }
            })
        }
        return ok("Lote registrado", shownLote(lote))
    }

    private fun diasRestantes(lote: JsonObject): Long? =
        runCatching { ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(lote.text("fecha_vencimiento")!!.take(10))) }.getOrNull()

    /** VENCIDO before today, POR_VENCER up to 30 days ahead, VIGENTE after. */
    private fun estadoLote(lote: JsonObject): String = when (val dias = diasRestantes(lote)) {
        null -> "SIN_FECHA"
        else -> if (dias < 0) "VENCIDO" else if (dias <= 30) "POR_VENCER" else "VIGENTE"
    }

    private fun shownLote(row: JsonObject): JsonObject = row.deepCopy().apply {
        val detalles = store.find(LOTE_DETALLES) { same(it, "id_inv_lote", row.get("id").asLong) }
        addProperty("sucursal_nombre", nombre("sucursals", row.long("id_sucursal")) ?: "")
        add("inventarioLoteDetalles", JsonArray().apply {
            detalles.forEach { d ->
                val producto = store.get("productos", d.long("id_producto") ?: 0) ?: JsonObject()
                add(d.deepCopy().apply {
                    add("productoIdProducto", JsonObject().apply {
                        add("id", d.get("id_producto"))
                        addProperty("nombre", producto.text("nombre") ?: "")
                        addProperty("precio_compra", producto.double("precio_compra") ?: 0.0)
                        addProperty("precio_venta", producto.double("precio_venta") ?: 0.0)
                    })
                })
            }
        })
        add("_count", JsonObject().apply { addProperty("inventarioLoteDetalles", detalles.size) })
    }

    private fun lotes(query: Map<String, String>): Reply {
        val search = query["search"]?.trim().orEmpty()
        val all = store.find(LOTES) { row ->
            (query["id_empresa"] == null || same(row, "id_empresa", query["id_empresa"]!!)) &&
                (query["id_sucursal"] == null || same(row, "id_sucursal", query["id_sucursal"]!!)) &&
                (query["fecha_desde"] == null || row.text("fecha_vencimiento")!!.take(10) >= query["fecha_desde"]!!) &&
                (query["fecha_hasta"] == null || row.text("fecha_vencimiento")!!.take(10) <= query["fecha_hasta"]!!) &&
                (search.isEmpty() || listOf("numero_lote", "observacion").any { row.text(it)?.contains(search, ignoreCase = true) == true })
        }
        val rows = all.filter { query["estado"] == null || estadoLote(it) == query["estado"] }
        val resumen = JsonObject().apply {
            addProperty("total", all.size)
            addProperty("vigentes", all.count { estadoLote(it) == "VIGENTE" })
            addProperty("por_vencer", all.count { estadoLote(it) == "POR_VENCER" })
            addProperty("vencidos", all.count { estadoLote(it) == "VENCIDO" })
        }
        val ordered = if (query["order"] == "ASC") rows else rows.reversed()
        return paged(JsonArray().apply { ordered.forEach { add(shownLote(it)) } }, query, resumen)
    }

    // ── Ubicaciones and sub-ubicaciones ───────────────────────────────────────

    /** The company's rows; a branch filter keeps that branch's and the company-wide ones. */
    private fun locations(table: String, query: Map<String, String>): List<JsonObject> {
        val search = query["search"]?.trim().orEmpty()
        return store.find(table) { row ->
            (query["id_empresa"] == null || same(row, "id_empresa", query["id_empresa"]!!)) &&
                (query["id_sucursal"] == null || (row.long("id_sucursal") ?: 0L) == 0L || same(row, "id_sucursal", query["id_sucursal"]!!)) &&
                (query["id_ubicacion"] == null || same(row, "id_ubicacion", query["id_ubicacion"]!!)) &&
                (search.isEmpty() || listOf("nombre", "codigo").any { row.text(it)?.contains(search, ignoreCase = true) == true })
        }.map { row ->
            row.deepCopy().apply {
                nombre("sucursals", row.long("id_sucursal"))?.let { addProperty("sucursal_nombre", it) }
                nombre("inventarioUbicacions", row.long("id_ubicacion"))?.let { addProperty("ubicacion_nombre", it) }
            }
        }
    }

    // ── Shared ────────────────────────────────────────────────────────────────

    /** The page of [rows] that page/limit ask for, with total, page, totalPages and items. */
    private fun paged(rows: JsonArray, query: Map<String, String>, resumen: JsonObject? = null): Reply {
        val limit = query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: rows.size().coerceAtLeast(1)
        val page = (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val shown = JsonArray().apply { rows.drop((page - 1) * limit).take(limit).forEach { add(it) } }
        return ok("Consulta exitosa", shown).also {
            val body = it.body.asJsonObject
            body.addProperty("total", rows.size())
            body.addProperty("page", page)
            body.addProperty("limit", limit)
            body.addProperty("totalPages", (rows.size() + limit - 1) / limit)
            body.addProperty("items", shown.size())
            resumen?.let { r -> body.add("resumen", r) }
        }
    }

    private fun nombre(table: String, id: Long?): String? = id?.let { store.get(table, it) }?.text("nombre")

    companion object {
        const val INVENTARIO = "inventario"
        const val KARDEX = "inventarioKardexs"
        const val TRASLADOS = "inventarioTraslados"
        const val TRASLADO_DETALLES = "inventarioTrasladoDetalles"
        const val LOTES = "inventarioLote"
        const val LOTE_DETALLES = "inventarioLoteDetalles"

        fun existencia(row: JsonObject): Double = row.double("existencia") ?: row.double("stock") ?: 0.0

        private fun same(row: JsonObject, field: String, value: Any) = Store.sameValue(row.get(field), value.toString())
    }
}

private fun JsonObject.long(key: String): Long? = text(key)?.toBigDecimalOrNull()?.toLong()

private fun JsonObject.double(key: String): Double? = text(key)?.toDoubleOrNull()
