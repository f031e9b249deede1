// Stand-in for the backend, which can't be had here: its purchase handlers. A purchase ("compras", with
// "compraDetalles") belongs to the caller's company; registering it raises each product's stock in the
// branch (InventoryRoutes.changeStock, creating the branch's "inventario" row when there is none) and
// sets the product's cost (and its sale price when a suggested one is given). Paid in cash it books a
// "salida" from its wallet (Ledger.kt); on credit (forma_pago CREDITO) it opens a payable
// ("cuentaPagars", keyed by id_compra, as Deudas.kt reads it). Voiding ("delete-compra") marks it
// ANULADA, takes the stock back out, books the money back into the wallet or voids the payable.
// Lists filter by the document type's prefix; ANULACION lists the voided ones. The OCR of an invoice
// (an outside service) is stood in for as in Gastos.kt: the uploaded file is read as text, lines
// "Proveedor: <id>", "Factura: …", "Fecha: …" and "Producto: <name>; <quantity>; <cost>", into iaData.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.error
import com.zentavan.jeloda.stubs.Backend.Companion.ok
import java.time.LocalDateTime

class CompraRoutes(private val backend: Backend) {
    private val store get() = backend.store

    val routes = listOf(
        Route("GET", "compras/get-compra-paginated") { call, _ -> list(call) },
        Route("GET", "compras/get-compra-by-id/{id}") { call, p ->
            compraDe(call, p[0].toLong())?.let { ok("Consulta exitosa", shown(it)) } ?: error(404, "No existe la compra ${p[0]}")
        },
        Route("POST", "compras/create-compra") { call, _ -> create(call) },
        Route("POST", "compras/crear-compra-ocr") { call, _ -> ocr(call) },
        Route("DELETE", "compras/delete-compra/{id}") { call, p -> anular(call, p[0].toLong()) }
    )


    private fun compraDe(call: Call, id: Long): JsonObject? =
        store.get(COMPRAS, id)?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }

    /** The company's purchases of the document type (ANULACION: the voided ones), by branch, search and dates, paged. */
    private fun list(call: Call): Reply {
        var rows = store.find(COMPRAS) { Store.sameValue(it.get("id_empresa"), call.empresa) }
        val tipo = call.query["tipo_documento"]?.takeIf { it.isNotBlank() }
        if (tipo != null) rows = rows.filter {
            if (tipo.startsWith("ANULACION")) it.text("estado") == "ANULADA"
            else it.text("estado") != "ANULADA" && it.text("tipo_documento").orEmpty().startsWith(tipo)
        }
        call.query["id_sucursal"]?.takeIf { it.isNotBlank() }?.let { s -> rows = rows.filter { Store.sameValue(it.get("id_sucursal"), s) } }
        val search = call.query["search"]?.trim().orEmpty()
        if (search.isNotEmpty()) rows = rows.filter { row ->
            listOf("documento_numero", "observacion").any { row.text(it)?.contains(search, ignoreCase = true) == true }
        }
        call.query["desde"]?.takeIf { it.isNotBlank() }?.let { d -> rows = rows.filter { fecha(it) >= d } }
        call.query["hasta"]?.takeIf { it.isNotBlank() }?.let { h -> rows = rows.filter { fecha(it) <= h } }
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

    private fun fecha(row: JsonObject): String =
        (row.text("documento_fecha")?.takeIf { it.isNotBlank() } ?: row.text("fecha_creacion")).orEmpty().take(10)

    /** The purchase with its supplier, wallet and lines (each with its product) under the keys the app reads. */
    private fun shown(row: JsonObject): JsonObject = row.deepCopy().apply {
        row.get("id_tercero")?.takeIf { it.isJsonPrimitive }?.asLong?.let { store.get("terceros", it) }?.let { add("terceroIdTercero", it.deepCopy()) }
        row.get("id_monedero")?.takeIf { it.isJsonPrimitive }?.asLong?.let { store.get("monederos", it) }?.let { add("monederoIdMonedero", it.deepCopy()) }
        add("compraDetalles", JsonArray().apply {
            store.find(DETALLES) { Store.sameValue(it.get("id_compra"), row.get("id").asString) }.forEach { d ->
                add(d.deepCopy().apply { d.get("id_producto")?.asLong?.let { store.get("productos", it) }?.let { add("productoIdProducto", it.deepCopy()) } })
            }
        })
        add("documentoSoportes", JsonArray().apply {
            store.find("documentoSoportes") { Store.sameValue(it.get("id_compra"), row.get("id").asString) }.forEach { add(it.deepCopy()) }
        })
    }

    private fun create(call: Call): Reply {
        val body = call.body
        val items = body.getAsJsonArray("items")?.map { it.asJsonObject }.orEmpty()
        if (items.isEmpty()) return error(400, "La compra no tiene productos")
        val idSucursal = body.text("id_sucursal")?.toLongOrNull() ?: return error(400, "Seleccione la sucursal")
        val tercero = body.text("id_tercero")?.toLongOrNull()?.let { store.get("terceros", it) }
            ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }
            ?: return error(400, "El proveedor no existe")
        val credito = body.text("forma_pago") == "CREDITO"
        val monedero = if (credito) null else body.text("id_monedero")?.toLongOrNull()?.let { store.get("monederos", it) }
            ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }
            ?: return error(400, "Seleccione el monedero del pago")
        val lineas = items.map { item ->
            val producto = item.text("id_producto")?.toLongOrNull()?.let { store.get("productos", it) }
                ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }
                ?: return error(400, "No existe el producto ${item.text("id_producto")}")
            val cantidad = item.text("cantidad")?.toDoubleOrNull()?.takeIf { it > 0.0 } ?: return error(400, "Cantidad no válida")
            val costo = item.text("precio_compra")?.toDoubleOrNull()?.takeIf { it >= 0.0 } ?: return error(400, "Costo no válido")
            Triple(item, producto, cantidad to costo)
        }
        val idUsuario = call.user!!.get("id").asLong
        val fecha = LocalDateTime.now().toString()
        val detalles = lineas.map { (item, producto, cc) ->
            val (cantidad, costo) = cc
            val iva = item.text("iva_porcentaje")?.toDoubleOrNull() ?: 0.0
            JsonObject().apply {
                add("id_producto", producto.get("id"))
                addProperty("cantidad", cantidad)
                addProperty("precio", costo)
                addProperty("precio_compra", costo)
                item.get("precio_venta_sugerido")?.takeIf { it.isJsonPrimitive }?.let { add("precio_venta_sugerido", it) }
                addProperty("iva_porcentaje", iva)
                addProperty("sub_total", costo * cantidad)
                addProperty("iva_total", costo * cantidad * iva / 100.0)
                addProperty("total_final", costo * cantidad * (1 + iva / 100.0))
            }
        }
        val subTotal = detalles.sumOf { it.get("sub_total").asDouble }
        val iva = detalles.sumOf { it.get("iva_total").asDouble }
        val descuento = body.text("descuento")?.toDoubleOrNull() ?: 0.0
        val total = (subTotal + iva - descuento).coerceAtLeast(0.0)
        val compra = store.insert(COMPRAS, JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("id_sucursal", idSucursal)
            add("id_tercero", tercero.get("id"))
            add("id_monedero", monedero?.get("id"))
            addProperty("id_usuario", idUsuario)
            addProperty("tipo_documento", body.text("tipo_documento") ?: "FACTURA_POS")
            body.text("documento_numero")?.let { addProperty("documento_numero", it) }
            body.text("documento_fecha")?.let { addProperty("documento_fecha", it) }
            body.text("observacion")?.let { addProperty("observacion", it) }
            addProperty("sub_total", subTotal)
            addProperty("total_iva", iva)
            addProperty("total_descuento", descuento)
            addProperty("total_compra", total)
            addProperty("forma_pago", if (credito) "CREDITO" else "CONTADO")
            addProperty("estado", "ACTIVA")
            addProperty("fecha_creacion", fecha)
            addProperty("eliminado", "NO")
        })
        val idCompra = compra.get("id").asLong
        val inventory = InventoryRoutes(backend)
        for ((i, detalle) in detalles.withIndex()) {
            val producto = lineas[i].second
            val inv = store.find("inventario") {
                Store.sameValue(it.get("id_sucursal"), idSucursal.toString()) && Store.sameValue(it.get("id_producto"), producto.get("id").asString)
            }.firstOrNull() ?: store.insert("inventario", JsonObject().apply {
                addProperty("id_empresa", call.empresa.toLong())
                addProperty("id_sucursal", idSucursal)
                add("id_producto", producto.get("id"))
                addProperty("existencia", 0.0)
                addProperty("eliminado", "NO")
            })
            store.insert(DETALLES, detalle.apply { addProperty("id_compra", idCompra); add("id_inventario", inv.get("id")) })
            inventory.changeStock(inv, lineas[i].third.first, "COMPRA C$idCompra", idUsuario)
            store.update("productos", producto.get("id").asLong, JsonObject().apply {
                add("precio_compra", detalle.get("precio_compra"))
                detalle.get("precio_venta_sugerido")?.let { add("precio_venta", it) }
            })
        }
        if (monedero != null) {
            Ledger.book(store, monedero, "salida", total, COMPRAS, idCompra, "Compra C$idCompra", idUsuario, compra.get("id_sucursal"))
        } else {
            store.insert("cuentaPagars", JsonObject().apply {
                addProperty("id_empresa", call.empresa.toLong())
                addProperty("id_sucursal", idSucursal)
                addProperty("id_compra", idCompra)
                add("id_tercero", tercero.get("id"))
                addProperty("monto_total", total)
                addProperty("monto", total)
                addProperty("saldo", total)
                addProperty("saldo_pendiente", total)
                addProperty("total_iva", iva)
                addProperty("fecha", fecha)
                addProperty("fecha_emision", fecha)
                addProperty("estado", "PENDIENTE")
                addProperty("eliminado", "NO")
            })
        }
        return ok("Compra registrada", shown(compra))
    }

    private fun anular(call: Call, id: Long): Reply {
        val compra = compraDe(call, id) ?: return error(404, "No existe la compra $id")
        if (compra.text("estado") == "ANULADA") return error(400, "La compra ya está anulada")
        val idUsuario = call.user!!.get("id").asLong
        val inventory = InventoryRoutes(backend)
        for (d in store.find(DETALLES) { Store.sameValue(it.get("id_compra"), id.toString()) }) {
            val inv = d.get("id_inventario")?.asLong?.let { store.get("inventario", it) } ?: continue
            inventory.changeStock(inv, -d.get("cantidad").asDouble, "ANULACIÓN COMPRA C$id", idUsuario)
        }
        val monedero = compra.get("id_monedero")?.takeIf { it.isJsonPrimitive }?.asLong?.let { store.get("monederos", it) }
        if (monedero != null) {
            Ledger.book(store, monedero, "entrada", compra.get("total_compra").asDouble, COMPRAS, id, "Anulación de la compra C$id", idUsuario, compra.get("id_sucursal"))
        }
        store.find("cuentaPagars") { Store.sameValue(it.get("id_compra"), id.toString()) }.forEach { cxp ->
            store.update("cuentaPagars", cxp.get("id").asLong, JsonObject().apply { addProperty("estado", "ANULADA"); addProperty("eliminado", "SI") })
        }
        store.update(COMPRAS, id, JsonObject().apply { addProperty("estado", "ANULADA") })
        return ok("Compra anulada", shown(compra))
    }

    /** The text of the multipart part named [name] (the upload's first line is its boundary). */
    private fun part(raw: String, name: String): String? {
        val boundary = raw.substringBefore("\r\n").takeIf { it.startsWith("--") } ?: return null
        return raw.split(boundary).firstOrNull { it.contains("name=\"$name\"") }
            ?.substringAfter("\r\n\r\n")?.removeSuffix("\r\n")
    }

    private fun ocr(call: Call): Reply {
        val texto = part(call.raw, "imagen") ?: return error(400, "No se recibió la imagen de la factura")
        val iaData = JsonObject()
        val items = JsonArray()
        for (line in texto.lines()) {
            val clave = line.substringBefore(':', "").trim().lowercase()
            val valor = line.substringAfter(':', "").trim()
            if (clave.isEmpty() || valor.isEmpty()) continue
            when (clave) {
                "proveedor" -> valor.toLongOrNull()?.let { iaData.addProperty("id_tercero", it) }
                "factura", "número", "numero" -> iaData.addProperty("documento_numero", valor)
                "fecha" -> iaData.addProperty("documento_fecha", valor.take(10))
                "producto" -> valor.split(';').map { it.trim() }.let { p ->
                    items.add(JsonObject().apply {
                        addProperty("nombre_producto", p[0])
                        p.getOrNull(1)?.toDoubleOrNull()?.let { addProperty("cantidad", it) }
                        p.getOrNull(2)?.toDoubleOrNull()?.let { addProperty("precio_compra", it) }
                    })
                }
            }
        }
        if (items.size() > 0) iaData.add("items", items)
        if (iaData.size() == 0) return error(422, "No se pudo leer la factura")
        return ok("Factura leída", null).also { it.body.asJsonObject.add("iaData", iaData) }
    }

    companion object {
        const val COMPRAS = "compras"
        const val DETALLES = "compraDetalles"
    }
}
