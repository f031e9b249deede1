// Stand-in for the backend, which can't be had here: the sales reports' handlers. The documents
// by type (GET facturacion/historial) are the POS history of the stored sales ("ventas", written by
// Ventas.kt), where the type ANULACION lists the voided ones (estado ANULADA). Voiding a sale
// (POST facturacion/factura-pos/anular) marks it ANULADA with its reason, puts its lines' stock back
// through InventoryRoutes.changeStock and books each of its payments out of its wallet (Ledger.kt).
// The product ranking (POST informesGenerales/ranking-productos) sums the lines of the company's
// sales that are not voided, between the dates given. Changing a sale's payment form
// (venta/{id}/forma-pago/a-contado, a-credito) books its payments into or out of their wallets and
// settles or opens its receivable ("cuentaCobrars"). A return (venta/{id}/devolucion) puts the
// returned lines' stock back and pays their amount back out of the sale's wallet. The income
// statement (GET informes/estado-resultados) and the taxes (POST informesGenerales/impuestos-tributarios)
// are summed from the sales not voided and the company's expenses ("gastos"). Electronic invoices
// (GET facturacion/factura-electronica) are the sales of type FACTURA_ELECTRONICA; a credit note
// (POST notasCredito/crear-notacredito) reverses one whole, as a void does.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.error

class InformesRoutes(private val backend: Backend) {
    private val store get() = backend.store

    val routes = listOf(
        Route("GET", "facturacion/historial") { call, _ -> historial(call) },
        Route("POST", "facturacion/factura-pos/anular") { call, _ -> anular(call) },
        Route("POST", "informesGenerales/ranking-productos") { call, _ -> rankingProductos(call) },
        Route("POST", "venta/{id}/forma-pago/a-contado") { call, p -> aContado(call, p[0]) },
        Route("POST", "venta/{id}/forma-pago/a-credito") { call, p -> aCredito(call, p[0]) },
        Route("POST", "venta/{id}/devolucion") { call, p -> devolucion(call, p[0]) },
        Route("GET", "informes/estado-resultados") { call, _ -> estadoResultados(call) },
        Route("POST", "informesGenerales/impuestos-tributarios") { call, _ -> impuestos(call) },
        Route("GET", "facturacion/factura-electronica") { call, _ -> electronicas(call) },
        Route("POST", "notasCredito/crear-notacredito") { call, _ -> notaCredito(call) }
    )


    private fun ventaDe(call: Call, id: Long?): JsonObject? =
        id?.let { store.get(VentaRoutes.VENTAS, it) }?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }

    /** The POS history (Ventas.kt) by type; ANULACION: the voided sales, paged here. */
    private fun historial(call: Call): Reply {
        val posHistory = VentaRoutes(backend).routes.first { it.method == "GET" && it.pattern.matches("facturacion/factura-pos") }
        if (call.query["tipo_documento"] != "ANULACION") return posHistory.handle(call, emptyList())
        val all = posHistory.handle(Call(call.method, call.path, call.query - "tipo_documento" + ("limit" to "100000") + ("page" to "1"), call.body, call.user), emptyList())
        val anuladas = all.body.asJsonObject.getAsJsonArray("data").map { it.asJsonObject }.filter { it.text("estado") == "ANULADA" }
        val limit = call.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: 20
        val page = (call.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        return Reply(200, JsonObject().apply {
            add("data", JsonArray().apply { anuladas.drop((page - 1) * limit).take(limit).forEach { add(it) } })
            add("meta", JsonObject().apply {
                addProperty("total", anuladas.size)
                addProperty("page", page)
                addProperty("limit", limit)
                addProperty("pages", (anuladas.size + limit - 1) / limit)
            })
        })
    }

    /** Voids a sale once: estado ANULADA, stock back, its payments booked out of their wallets. */
    private fun anular(call: Call): Reply {
        val idVenta = call.body.text("id_venta")?.toLongOrNull()
        val venta = ventaDe(call, idVenta) ?: return error(404, "No existe la venta $idVenta")
        if (venta.text("estado") == "ANULADA") return Reply(200, Backend.refused("La venta ya está anulada"))
        store.update(VentaRoutes.VENTAS, idVenta!!, JsonObject().apply {
            addProperty("estado", "ANULADA")
            addProperty("motivo_anulacion", call.body.text("motivo").orEmpty())
        })
        reversar(call, venta, "ANULACION F$idVenta")
        return Backend.ok("Venta $idVenta anulada")
    }

    /** Puts a sale's stock back and books each of its payments out of its wallet. */
    private fun reversar(call: Call, venta: JsonObject, concepto: String) {
        val idVenta = venta.get("id").asLong
        val idUsuario = call.user!!.get("id").asLong
        val inventory = InventoryRoutes(backend)
        store.find(VentaRoutes.DETALLES) { Store.sameValue(it.get("id_venta"), idVenta.toString()) }.forEach { d ->
            val inv = d.text("id_inventario")?.toLongOrNull()?.let { store.get("inventario", it) } ?: return@forEach
            inventory.changeStock(inv, d.text("cantidad")?.toDoubleOrNull() ?: 0.0, concepto, idUsuario)
        }
        store.find(VentaRoutes.PAGOS) { Store.sameValue(it.get("id_venta"), idVenta.toString()) }.forEach { p ->
            val monedero = p.text("id_monedero")?.toLongOrNull()?.let { store.get("monederos", it) } ?: return@forEach
            Ledger.book(store, monedero, "salida", p.text("monto")?.toDoubleOrNull() ?: 0.0, VentaRoutes.VENTAS, idVenta,
                concepto, idUsuario, venta.get("id_sucursal"))
        }
    }

    /** The electronic invoices: the POS history of the sales of type FACTURA_ELECTRONICA. */
    private fun electronicas(call: Call): Reply {
        val posHistory = VentaRoutes(backend).routes.first { it.method == "GET" && it.pattern.matches("facturacion/factura-pos") }
        return posHistory.handle(Call(call.method, call.path, call.query + ("tipo_documento" to "FACTURA_ELECTRONICA"), call.body, call.user), emptyList())
    }

    /**
     * A credit note for a whole electronic invoice (the stand-in keeps no invoices apart from their
     * sales: id_factura_electronica is the sale's id): the sale is ANULADA with nota_credito SI, its
     * stock and payments reversed as in a void.
     */
    private fun notaCredito(call: Call): Reply {
        val id = call.body.text("id_factura_electronica")?.toLongOrNull()
        val venta = ventaDe(call, id)?.takeIf { it.text("tipo_documento") == "FACTURA_ELECTRONICA" }
            ?: return error(404, "No existe la factura electrónica $id")
        if (venta.text("estado") == "ANULADA") return Reply(200, Backend.refused("La factura ya tiene nota crédito o está anulada"))
        store.update(VentaRoutes.VENTAS, id!!, JsonObject().apply {
            addProperty("estado", "ANULADA")
            addProperty("nota_credito", "SI")
        })
        reversar(call, venta, "NOTA CREDITO F$id")
        return Backend.ok("Nota crédito de la factura $id emitida")
    }

    /** A credit sale becomes cash: the payments sent are stored and booked into their wallets, its receivable is settled. */
    private fun aContado(call: Call, id: String): Reply {
        val venta = ventaDe(call, id.toLongOrNull()) ?: return error(404, "No existe la venta $id")
        if (venta.text("forma_pago") != "CREDITO") return Reply(200, Backend.refused("La venta ya es de contado"))
        val idVenta = venta.get("id").asLong
        val idUsuario = call.user!!.get("id").asLong
        val pagos = call.body.getAsJsonArray("pagos")?.map { it.asJsonObject }.orEmpty()
        val monederos = pagos.map { pago ->
            pago.text("id_monedero")?.toLongOrNull()?.let { store.get("monederos", it) }
                ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }
                ?: return Reply(200, Backend.refused("El monedero no existe"))
        }
        if (pagos.isEmpty()) return Reply(200, Backend.refused("Registre al menos un pago"))
        for ((i, pago) in pagos.withIndex()) {
            val monto = pago.text("monto")?.toDoubleOrNull() ?: 0.0
            store.insert(VentaRoutes.PAGOS, JsonObject().apply {
                addProperty("id_venta", idVenta)
                add("id_monedero", monederos[i].get("id"))
                add("nombre_monedero", monederos[i].get("nombre"))
                addProperty("monto", monto)
            })
            Ledger.book(store, monederos[i], "entrada", monto, VentaRoutes.VENTAS, idVenta, "Venta F$idVenta a contado", idUsuario, venta.get("id_sucursal"))
        }
        store.update(VentaRoutes.VENTAS, idVenta, JsonObject().apply {
            addProperty("forma_pago", "CONTADO")
            add("id_monedero", monederos.first().get("id"))
        })
        store.find("cuentaCobrars") { Store.sameValue(it.get("id_venta"), idVenta.toString()) }.forEach { cxc ->
            store.update("cuentaCobrars", cxc.get("id").asLong, JsonObject().apply {
                addProperty("saldo", 0.0); addProperty("saldo_pendiente", 0.0); addProperty("estado", "PAGADA")
            })
        }
        return Backend.ok("Forma de pago actualizada")
    }

    /** A cash sale becomes credit: its payments are booked back out of their wallets and removed, a receivable is opened. */
    private fun aCredito(call: Call, id: String): Reply {
        val venta = ventaDe(call, id.toLongOrNull()) ?: return error(404, "No existe la venta $id")
        if (venta.text("forma_pago") == "CREDITO") return Reply(200, Backend.refused("La venta ya es a crédito"))
        val idVenta = venta.get("id").asLong
        val idUsuario = call.user!!.get("id").asLong
        store.find(VentaRoutes.PAGOS) { Store.sameValue(it.get("id_venta"), idVenta.toString()) }.forEach { p ->
            p.text("id_monedero")?.toLongOrNull()?.let { store.get("monederos", it) }?.let { monedero ->
                Ledger.book(store, monedero, "salida", p.text("monto")?.toDoubleOrNull() ?: 0.0, VentaRoutes.VENTAS, idVenta,
                    "Venta F$idVenta a crédito", idUsuario, venta.get("id_sucursal"))
            }
            store.delete(VentaRoutes.PAGOS, p.get("id").asLong)
        }
        store.update(VentaRoutes.VENTAS, idVenta, JsonObject().apply {
            addProperty("forma_pago", "CREDITO")
            add("id_monedero", null)
        })
        val total = venta.text("total_venta")?.toDoubleOrNull() ?: 0.0
        store.insert("cuentaCobrars", JsonObject().apply {
            add("id_empresa", venta.get("id_empresa"))
            add("id_sucursal", venta.get("id_sucursal"))
            addProperty("id_venta", idVenta)
            add("id_tercero", venta.get("id_tercero"))
            addProperty("monto_total", total)
            addProperty("monto", total)
            addProperty("saldo", total)
            addProperty("saldo_pendiente", total)
            add("fecha", venta.get("fecha"))
            add("fecha_emision", venta.get("fecha"))
            add("fecha_vencimiento", call.body.get("fecha_vencimiento"))
            addProperty("estado", "PENDIENTE")
            addProperty("eliminado", "NO")
        })
        return Backend.ok("Forma de pago actualizada")
    }

    /**
     * A return of some lines: their stock goes back, the amount (price x quantity) is booked out of the
     * sale's first payment's wallet (a credit sale lowers its receivable instead) and stored in
     * "ventaDevoluciones"; the sale keeps its total_devolucion.
     */
    private fun devolucion(call: Call, id: String): Reply {
        val venta = ventaDe(call, id.toLongOrNull()) ?: return error(404, "No existe la venta $id")
        if (venta.text("estado") == "ANULADA") return Reply(200, Backend.refused("La venta está anulada"))
        val idVenta = venta.get("id").asLong
        val idUsuario = call.user!!.get("id").asLong
        val inventory = InventoryRoutes(backend)
        var monto = 0.0
        for (item in call.body.getAsJsonArray("items")?.map { it.asJsonObject }.orEmpty()) {
            val detalle = item.text("id_venta_detalle")?.toLongOrNull()?.let { store.get(VentaRoutes.DETALLES, it) }
                ?.takeIf { Store.sameValue(it.get("id_venta"), idVenta.toString()) } ?: continue
            val cantidad = item.text("cantidad")?.toDoubleOrNull() ?: 0.0
            detalle.text("id_inventario")?.toLongOrNull()?.let { store.get("inventario", it) }
                ?.let { inventory.changeStock(it, cantidad, "DEVOLUCION F$idVenta", idUsuario) }
            monto += (detalle.text("precio_venta")?.toDoubleOrNull() ?: 0.0) * cantidad
        }
        if (monto <= 0.0) return Reply(200, Backend.refused("Indique las cantidades a devolver"))
        val pago = store.find(VentaRoutes.PAGOS) { Store.sameValue(it.get("id_venta"), idVenta.toString()) }.firstOrNull()
        val monedero = pago?.text("id_monedero")?.toLongOrNull()?.let { store.get("monederos", it) }
        if (monedero != null) {
            Ledger.book(store, monedero, "salida", monto, VentaRoutes.VENTAS, idVenta, "Devolución F$idVenta", idUsuario, venta.get("id_sucursal"))
        } else store.find("cuentaCobrars") { Store.sameValue(it.get("id_venta"), idVenta.toString()) }.forEach { cxc ->
            val saldo = ((cxc.text("saldo")?.toDoubleOrNull() ?: 0.0) - monto).coerceAtLeast(0.0)
            store.update("cuentaCobrars", cxc.get("id").asLong, JsonObject().apply {
                addProperty("saldo", saldo); addProperty("saldo_pendiente", saldo)
            })
        }
        store.insert("ventaDevoluciones", JsonObject().apply {
            add("id_empresa", venta.get("id_empresa"))
            addProperty("id_venta", idVenta)
            addProperty("monto", monto)
            add("tipo_reembolso", call.body.get("tipo_reembolso"))
            add("motivo", call.body.get("motivo"))
            addProperty("id_usuario", idUsuario)
            addProperty("eliminado", "NO")
        })
        store.update(VentaRoutes.VENTAS, idVenta, JsonObject().apply {
            addProperty("total_devolucion", (venta.text("total_devolucion")?.toDoubleOrNull() ?: 0.0) + monto)
            addProperty("tiene_devolucion", true)
        })
        return Backend.ok("Devolución registrada")
    }

    /** The company's sales not voided, of the branch when given, between the dates (yyyy-MM-dd) when given. */
    private fun ventasValidas(call: Call, sucursal: String?, desde: String?, hasta: String?) = store.find(VentaRoutes.VENTAS) {
        Store.sameValue(it.get("id_empresa"), call.empresa) && it.text("estado") != "ANULADA" &&
            (sucursal.isNullOrBlank() || Store.sameValue(it.get("id_sucursal"), sucursal)) &&
            (desde.isNullOrBlank() || it.text("fecha").orEmpty().take(10) >= desde) && (hasta.isNullOrBlank() || it.text("fecha").orEmpty().take(10) <= hasta)
    }

    /** Income statement: sales net of returns, their cost, discounts, the company's expenses, profits and margins. */
    private fun estadoResultados(call: Call): Reply {
        val q = call.query
        fun JsonObject.n(key: String) = text(key)?.toDoubleOrNull() ?: 0.0
        val rows = ventasValidas(call, q["sucursal"], q["desde"], q["hasta"])
        val ids = rows.map { it.get("id").asString }.toSet()
        val ventas = rows.sumOf { it.n("total_venta") - it.n("total_devolucion") }
        val costos = store.find(VentaRoutes.DETALLES) { it.text("id_venta") in ids }.sumOf { it.n("precio_compra") * it.n("cantidad") }
        val gastos = store.find("gastos") {
            Store.sameValue(it.get("id_empresa"), call.empresa) &&
                (q["desde"].isNullOrBlank() || it.text("fecha").orEmpty().take(10) >= q["desde"]!!) && (q["hasta"].isNullOrBlank() || it.text("fecha").orEmpty().take(10) <= q["hasta"]!!)
        }.sumOf { it.n("monto") }
        val bruta = ventas - costos
        return Reply(200, JsonObject().apply {
            addProperty("success", true)
            add("data", JsonObject().apply {
                addProperty("ventas", ventas)
                addProperty("costos", costos)
                addProperty("utilidad_bruta", bruta)
                addProperty("descuentos", rows.sumOf { it.n("descuento") })
                addProperty("gastos", gastos)
                addProperty("utilidad_neta", bruta - gastos)
                addProperty("margen_bruto_pct", if (ventas > 0) bruta * 100 / ventas else 0.0)
                addProperty("margen_neto_pct", if (ventas > 0) (bruta - gastos) * 100 / ventas else 0.0)
            })
        })
    }

    /** Taxes of the sales not voided: IVA as the sales carry it; the consumption tax (INC) of their lines' products. */
    private fun impuestos(call: Call): Reply {
        val b = call.body
        val rows = ventasValidas(call, b.text("id_sucursal")?.takeIf { it != "0" }, b.text("fechaInicio"), b.text("fechaFin"))
        val ids = rows.map { it.get("id").asString }.toSet()
        val inc = store.find(VentaRoutes.DETALLES) { it.text("id_venta") in ids }.sumOf { d ->
            val producto = d.text("id_producto")?.toLongOrNull()?.let { store.get("productos", it) }
            val tarifas = producto?.getAsJsonArray("impuestos_ids")?.mapNotNull { store.get("impuestos", it.asLong) }.orEmpty()
            val total = tarifas.sumOf { it.text("tarifa")?.toDoubleOrNull() ?: 0.0 }
            val tarifaInc = tarifas.filter { it.text("nombre_tributo") == "INC" }.sumOf { it.text("tarifa")?.toDoubleOrNull() ?: 0.0 }
            val totalFinal = d.text("total_final")?.toDoubleOrNull() ?: 0.0
            totalFinal / (1 + total / 100.0) * tarifaInc / 100.0
        }
        return Reply(200, JsonObject().apply {
            addProperty("total_iva", rows.sumOf { it.text("total_iva")?.toDoubleOrNull() ?: 0.0 } - inc)
            addProperty("total_ipoconsumo", inc)
        })
    }

    /** The products sold in the company's sales not voided (quantity, income, profit), most sold first, with totals. */
    private fun rankingProductos(call: Call): Reply {
        val desde = call.body.text("fechaInicio")?.takeIf { it.isNotBlank() }
        val hasta = call.body.text("fechaFin")?.takeIf { it.isNotBlank() }
        val ventas = store.find(VentaRoutes.VENTAS) {
            Store.sameValue(it.get("id_empresa"), call.empresa) && it.text("estado") != "ANULADA" &&
                (desde == null || it.text("fecha").orEmpty().take(10) >= desde) && (hasta == null || it.text("fecha").orEmpty().take(10) <= hasta)
        }.map { it.get("id").asString }.toSet()
        fun JsonObject.n(key: String) = text(key)?.toDoubleOrNull() ?: 0.0
        val productos = store.find(VentaRoutes.DETALLES) { it.text("id_venta") in ventas }.groupBy { it.text("id_producto") }.map { (id, ls) ->
            JsonObject().apply {
                addProperty("id_producto", id?.toLongOrNull())
                addProperty("nombre", ls.first().text("producto_nombre"))
                addProperty("cantidad_vendida", ls.sumOf { it.n("cantidad") })
                addProperty("total_ingresos", ls.sumOf { it.n("total_final") })
                addProperty("total_utilidad", ls.sumOf { it.n("total_final") - it.n("precio_compra") * it.n("cantidad") })
            }
        }.sortedByDescending { it.n("cantidad_vendida") }
        return Reply(200, JsonObject().apply {
            add("totales", JsonObject().apply {
                addProperty("total_unidades_vendidas", productos.sumOf { it.n("cantidad_vendida") })
                addProperty("total_ingresos", productos.sumOf { it.n("total_ingresos") })
                addProperty("total_utilidad", productos.sumOf { it.n("total_utilidad") })
                addProperty("total_productos_vendidos", productos.size)
            })
            add("mas_vendidos", JsonArray().apply { productos.take(call.body.text("limit")?.toDoubleOrNull()?.toInt() ?: 10).forEach { add(it) } })
        })
    }
}
