// Stand-in for the backend, which can't be had here: the sales reports' handlers. The documents
// by type (GET facturacion/historial) are the POS history of the stored sales ("ventas", written by
// Ventas.kt), where the type ANULACION lists the voided ones (estado ANULADA). Voiding a sale
// (POST facturacion/factura-pos/anular) marks it ANULADA with its reason, puts its lines' stock back
// through InventoryRoutes.changeStock and books each of its payments out of its wallet (Ledger.kt).
// The product ranking (POST informesGenerales/ranking-productos) sums the lines of the company's
// sales that are not voided, between the dates given: a product's mean price is its income over its
// quantity, its cost is the product's, its margin is its profit over its income and its share is its
// income over all the products' income (both in %). Changing a sale's payment form
// (venta/{id}/forma-pago/a-contado, a-credito) books its payments into or out of their wallets and
// settles or opens its receivable ("cuentaCobrars"). A return (venta/{id}/devolucion) puts the
// returned lines' stock back and pays their amount back out of the sale's wallet. The income
// statement (GET informes/estado-resultados) and the taxes (POST informesGenerales/impuestos-tributarios)
// are summed from the sales not voided and the company's expenses ("gastos"). Electronic invoices
// (GET facturacion/factura-electronica) are the sales of type FACTURA_ELECTRONICA; a credit note
// (POST notasCredito/crear-notacredito) reverses one whole, as a void does. Sales by product (GET
// informes/ventas-por-producto) lists the sold lines of the sales not voided (by branch, dates,
// product category and brand, search), paged, with their cost, tax and profit (price less tax less
// cost) and the page's and overall totals. The analysis over time (POST
// informesGenerales/analisis-temporal-ventas) sums those sales (net of returns) by day, month, hour
// and weekday, and their lines' quantities by part of the day (mañana before 12, tarde before 18,
// noche). The restaurant reports read the food services ("foodServicios", Food.kt) created in the
// range, a service's value being its items' quantity x price and its time the minutes from opening
// to closing (closed ones only): the delivery statistics (POST informesGenerales/estadisticas-domicilios)
// take the services of type DELIVERY; the table ranking (POST informesGenerales/ranking-mesas) groups
// the branch's table services by table (uses, mean time, income as ganancias, its share of the
// uses as ocupacion). No service charge is kept, so "servicios" is left out.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.error
import java.time.Duration
import java.time.LocalDateTime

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
        Route("POST", "notasCredito/crear-notacredito") { call, _ -> notaCredito(call) },
        Route("GET", "informes/ventas-por-producto") { call, _ -> ventasPorProducto(call) },
        Route("POST", "informesGenerales/analisis-temporal-ventas") { call, _ -> analisisTemporal(call) },
        Route("POST", "informesGenerales/estadisticas-domicilios") { call, _ -> estadisticasDomicilios(call) },
        Route("POST", "informesGenerales/ranking-mesas") { call, _ -> rankingMesas(call) }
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
                addProperty("precio_promedio_venta", if (n("cantidad_vendida") > 0) n("total_ingresos") / n("cantidad_vendida") else 0.0)
                addProperty("precio_compra", id?.toLongOrNull()?.let { store.get("productos", it) }?.n("precio_compra") ?: 0.0)
                addProperty("margen_pct", if (n("total_ingresos") > 0) n("total_utilidad") * 100 / n("total_ingresos") else 0.0)
            }
        }.sortedByDescending { it.n("cantidad_vendida") }
        val ingresos = productos.sumOf { it.n("total_ingresos") }
        productos.forEach { it.addProperty("participacion_pct", if (ingresos > 0) it.n("total_ingresos") * 100 / ingresos else 0.0) }
        return Reply(200, JsonObject().apply {
            add("totales", JsonObject().apply {
                addProperty("total_unidades_vendidas", productos.sumOf { it.n("cantidad_vendida") })
                addProperty("total_ingresos", ingresos)
                addProperty("total_utilidad", productos.sumOf { it.n("total_utilidad") })
                addProperty("total_productos_vendidos", productos.size)
            })
            add("mas_vendidos", JsonArray().apply { productos.take(call.body.text("limit")?.toDoubleOrNull()?.toInt() ?: 10).forEach { add(it) } })
        })
    }

    /** The sold lines of the sales not voided, newest first, paged, with the page's and the overall totals. */
    private fun ventasPorProducto(call: Call): Reply {
        val q = call.query
        fun JsonObject.n(key: String) = text(key)?.toDoubleOrNull() ?: 0.0
        val ventas = ventasValidas(call, q["sucursal"], q["desde"], q["hasta"]).associateBy { it.get("id").asString }
        val search = q["search"]?.trim().orEmpty()
        val lineas = store.find(VentaRoutes.DETALLES) { it.text("id_venta") in ventas.keys }.filter { d ->
            val producto = d.text("id_producto")?.toLongOrNull()?.let { store.get("productos", it) }
            (q["categoria"].isNullOrBlank() || Store.sameValue(producto?.get("id_categoria"), q["categoria"]!!)) &&
                (q["marca"].isNullOrBlank() || Store.sameValue(producto?.get("id_marca"), q["marca"]!!)) &&
                (search.isEmpty() || d.text("producto_nombre").orEmpty().contains(search, ignoreCase = true) || d.text("id_venta") == search)
        }.sortedByDescending { it.get("id").asLong }
        val limit = q["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: 50
        val page = (q["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val pagina = lineas.drop((page - 1) * limit).take(limit)
        fun totales(ls: List<JsonObject>) = JsonObject().apply {
            val bruto = ls.sumOf { it.n("total_final") }
            val iva = ls.sumOf { it.n("iva_total") }
            val costos = ls.sumOf { it.n("precio_compra") * it.n("cantidad") }
            addProperty("costos", costos)
            addProperty("ventas", bruto)
            addProperty("iva", iva)
            addProperty("ventas_netas", bruto - iva)
            addProperty("utilidad", bruto - iva - costos)
        }
        return Reply(200, JsonObject().apply {
            add("data", JsonArray().apply {
                pagina.forEach { d ->
                    val cantidad = d.n("cantidad")
                    val ivaUnidad = if (cantidad > 0) d.n("iva_total") / cantidad else 0.0
                    val utilidad = d.n("precio_venta") - ivaUnidad - d.n("precio_compra")
                    add(JsonObject().apply {
                        add("id", d.get("id"))
                        addProperty("factura", d.text("id_venta"))
                        addProperty("nombre", d.text("producto_nombre"))
                        add("fecha", ventas[d.text("id_venta")]?.get("fecha"))
                        addProperty("cantidad", cantidad)
                        addProperty("precio_compra", d.n("precio_compra"))
                        addProperty("precio_venta", d.n("precio_venta"))
                        addProperty("iva_unidad", ivaUnidad)
                        addProperty("utilidad_unidad", utilidad)
                        addProperty("utilidad_total", utilidad * cantidad)
                        addProperty("sub_total", d.n("sub_total"))
                    })
                }
            })
            add("meta", JsonObject().apply {
                addProperty("total_items", lineas.size)
                addProperty("current_page", page)
                addProperty("per_page", limit)
                addProperty("total_pages", (lineas.size + limit - 1) / limit)
                add("totales_pagina", totales(pagina))
                add("totales_generales", totales(lineas))
            })
        })
    }

    /** The sales not voided summed by day, month, hour and weekday; their lines' quantities by part of the day. */
    private fun analisisTemporal(call: Call): Reply {
        val b = call.body
        val ventas = ventasValidas(call, b.text("id_sucursal")?.takeIf { it != "0" }, b.text("fechaInicio"), b.text("fechaFin"))
            .mapNotNull { v -> momento(v.text("fecha"))?.let { it to v } }
        fun total(v: JsonObject) = ((v.text("total_venta") ?: v.text("total"))?.toDoubleOrNull() ?: 0.0) - (v.text("total_devolucion")?.toDoubleOrNull() ?: 0.0)
        fun sumas(grupos: Map<String, List<Pair<LocalDateTime, JsonObject>>>) =
            grupos.map { (k, vs) -> k to vs.sumOf { total(it.second) } }.sortedByDescending { it.second }
        fun par(clave: String, k: String, t: Double) = JsonObject().apply { addProperty(clave, k); addProperty("total", t) }
        val franjas = ventas.groupBy { (m, _) -> if (m.hour < 12) "mañana" else if (m.hour < 18) "tarde" else "noche" }
        return Reply(200, JsonObject().apply {
            sumas(ventas.groupBy { it.first.toLocalDate().toString() }).firstOrNull()?.let { add("dia_mas_ventas", par("fecha", it.first, it.second)) }
            sumas(ventas.groupBy { it.first.toString().take(7) }).firstOrNull()?.let { add("mes_mas_ventas", par("mes", it.first, it.second)) }
            sumas(ventas.groupBy { "%02d:00".format(it.first.hour) }).firstOrNull()?.let { add("hora_pico", par("hora", it.first, it.second)) }
            add("top_5_horas_por_dia", JsonObject().apply {
                ventas.groupBy { DIAS[it.first.dayOfWeek.value - 1] }.forEach { (dia, vs) ->
                    add(dia, JsonArray().apply { sumas(vs.groupBy { "%02d:00".format(it.first.hour) }).take(5).forEach { add(par("hora", it.first, it.second)) } })
                }
            })
            add("ranking_dias_semana", JsonArray().apply {
                sumas(ventas.groupBy { DIAS[it.first.dayOfWeek.value - 1] }).forEach { add(par("dia", it.first, it.second)) }
            })
            add("productos_mas_vendidos_por_franja", JsonObject().apply {
                franjas.forEach { (franja, vs) ->
                    val ids = vs.map { it.second.get("id").asString }.toSet()
                    val productos = store.find(VentaRoutes.DETALLES) { it.text("id_venta") in ids }.groupBy { it.text("producto_nombre") }
                        .map { (nombre, ls) -> nombre to ls.sumOf { it.text("cantidad")?.toDoubleOrNull() ?: 0.0 } }.sortedByDescending { it.second }
                    add(franja, JsonArray().apply {
                        productos.take(5).forEach { (nombre, cantidad) -> add(JsonObject().apply { addProperty("nombre", nombre); addProperty("cantidad", cantidad) }) }
                    })
                }
            })
        })
    }

    /** The company's food services created in the range (yyyy-MM-dd), of the branch when given (not 0), for which [where] holds. */
    private fun serviciosFood(call: Call, where: (JsonObject) -> Boolean): List<JsonObject> {
        val b = call.body
        val sucursal = b.text("id_sucursal")?.takeIf { it != "0" }
        val desde = b.text("fechaInicio")?.takeIf { it.isNotBlank() }
        val hasta = b.text("fechaFin")?.takeIf { it.isNotBlank() }
        return store.find(FoodRoutes.SERVICIOS) {
            val dia = it.text("fecha_creacion").orEmpty().take(10)
            Store.sameValue(it.get("id_empresa"), call.empresa) && (sucursal == null || Store.sameValue(it.get("id_sucursal"), sucursal)) &&
                (desde == null || dia >= desde) && (hasta == null || dia <= hasta) && where(it)
        }.sortedByDescending { it.get("id").asLong }
    }

    private fun itemsDe(servicio: JsonObject) = FoodRoutes.items(store, servicio.get("id").asString)

    private fun JsonObject.cifra(key: String) = text(key)?.toDoubleOrNull() ?: 0.0

    /** A service's value: its items' quantity x price. */
    private fun valor(servicio: JsonObject) = itemsDe(servicio).sumOf { it.cifra("cantidad") * it.cifra("precio_venta") }

    /** Minutes from opening to closing; null while the service is open. */
    private fun minutos(servicio: JsonObject): Long? {
        val desde = momento(servicio.text("fecha_creacion")) ?: return null
        val hasta = momento(servicio.text("fecha_cierre")) ?: return null
        return Duration.between(desde, hasta).toMinutes()
    }

    private fun promedioMinutos(servicios: List<JsonObject>): Int =
        servicios.mapNotNull { minutos(it) }.takeIf { it.isNotEmpty() }?.average()?.toInt() ?: 0

    /** Delivery services: count, mean time, mean and total value, the most ordered products, weekdays and the list. */
    private fun estadisticasDomicilios(call: Call): Reply {
        val servicios = serviciosFood(call) { it.text("tipo") == "DELIVERY" }
        val total = servicios.sumOf { valor(it) }
        val productos = servicios.flatMap { itemsDe(it) }.groupBy { item -> FoodRoutes.producto(store, item)?.text("nombre") }.map { (nombre, items) ->
            JsonObject().apply {
                addProperty("nombre", nombre)
                addProperty("cantidad", items.sumOf { it.cifra("cantidad") })
                addProperty("total", items.sumOf { it.cifra("cantidad") * it.cifra("precio_venta") })
            }
        }.sortedByDescending { it.cifra("cantidad") }
        return Reply(200, JsonObject().apply {
            addProperty("total_domicilios", servicios.size)
            addProperty("tiempo_promedio_entrega_minutos", promedioMinutos(servicios))
            addProperty("valor_promedio_domicilio", if (servicios.isEmpty()) 0.0 else total / servicios.size)
            addProperty("total_ventas_domicilios", total)
            productos.firstOrNull()?.let { add("producto_mas_pedido", it) }
            add("productos_top", JsonArray().apply { productos.take(5).forEach { add(it) } })
            add("ranking_dias", JsonArray().apply {
                servicios.mapNotNull { momento(it.text("fecha_creacion")) }.groupingBy { DIAS[it.dayOfWeek.value - 1] }.eachCount()
                    .entries.sortedByDescending { it.value }.forEach { (dia, n) -> add(JsonObject().apply { addProperty("dia", dia); addProperty("cantidad", n) }) }
            })
            add("lista_domicilios", JsonArray().apply {
                servicios.forEach { s ->
                    val tercero = s.text("id_tercero")?.toLongOrNull()?.let { store.get("terceros", it) }
                    add(JsonObject().apply {
                        add("id", s.get("id"))
                        add("fecha", s.get("fecha_creacion"))
                        addProperty("cliente", tercero?.let { it.text("razon_social") ?: listOfNotNull(it.text("primer_nombre"), it.text("primer_apellido")).joinToString(" ") })
                        add("direccion", s.get("direccion"))
                        addProperty("telefono", tercero?.let { it.text("telefono") ?: it.text("celular") })
                        addProperty("valor", valor(s))
                        addProperty("tiempo_minutos", minutos(s) ?: 0)
                        add("estado", s.get("estado"))
                        addProperty("items_count", itemsDe(s).size)
                    })
                }
            })
        })
    }

    /** The branch's table services by table: uses, mean time, income (ganancias) and share of the uses (ocupacion, %). */
    private fun rankingMesas(call: Call): Reply {
        val servicios = serviciosFood(call) { it.get("id_mesa")?.takeIf { m -> !m.isJsonNull } != null }
        val mesas = servicios.groupBy { it.text("id_mesa") }.map { (id, ss) ->
            val mesa = id?.toLongOrNull()?.let { store.get(FoodRoutes.MESAS, it) }
            JsonObject().apply {
                addProperty("mesa", mesa?.text("nombre") ?: "Mesa $id")
                addProperty("ubicacion", mesa?.text("ubicacion"))
                addProperty("frecuencia_uso", ss.size)
                addProperty("tiempo_promedio", promedioMinutos(ss))
                addProperty("ganancias", ss.sumOf { valor(it) })
                addProperty("ocupacion", ss.size * 100 / servicios.size)
            }
        }
        return Reply(200, JsonObject().apply {
            add("data", JsonArray().apply { mesas.forEach { add(it) } })
            add("totales", JsonObject().apply {
                addProperty("frecuencia", servicios.size)
                addProperty("tiempoPromedio", promedioMinutos(servicios))
                addProperty("ganancias", mesas.sumOf { it.cifra("ganancias") })
            })
        })
    }

    private fun momento(texto: String?): LocalDateTime? = texto?.let { runCatching { LocalDateTime.parse(it.replace(' ', 'T').take(19)) }.getOrNull() }

    private companion object {
        val DIAS = listOf("Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado", "Domingo")
    }
}
