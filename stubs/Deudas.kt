// Stand-in for the backend, which can't be had here: its receivables and payables handlers.
// Receivables ("cuentaCobrars", keyed to a sale by id_venta) and payables ("cuentaPagars", keyed to a
// purchase by id_compra) are listed by the caller's company. A payment ("cuentaCobrarDetalles" /
// "cuentaPagarDetalles") books into the chosen wallet's ledger (Ledger.kt: "entrada" for a receivable,
// "salida" for a payable), lowers the debt's balance and settles it (estado PAGADA) at zero;
// "liquidar-deuda" pays the rest from the default wallet of the debt's branch.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.error
import com.zentavan.jeloda.stubs.Backend.Companion.ok

class DeudaRoutes(private val backend: Backend) {
    private val store get() = backend.store

    /** One kind of debt: its table, its payments' table, the document key and the ledger direction. */
    private class Kind(val table: String, val pagos: String, val doc: String, val docTable: String, val tipo: String)

    private val cxc = Kind("cuentaCobrars", "cuentaCobrarDetalles", "id_venta", "ventas", "entrada")
    private val cxp = Kind("cuentaPagars", "cuentaPagarDetalles", "id_compra", "compras", "salida")

    val routes = listOf(
        Route("GET", "cuentaCobrars/get-cuenta-cobrar-paginated") { call, _ -> list(call, cxc) },
        Route("GET", "cuentaCobrars/get-all-for-empresa") { call, _ -> list(call, cxc) },
        Route("GET", "cuentaPagars/get-cuenta-pagar-paginated") { call, _ -> list(call, cxp) },
        Route("GET", "cuentaPagars/get-all-for-empresa") { call, _ -> list(call, cxp) },
        Route("GET", "cuentaCobrars/get-cuenta-cobrar-para-recibo/{id}") { call, p -> recibo(call, cxc, p[0], "venta") },
        Route("GET", "cuentaPagars/get-cuenta-pagar-para-recibo/{id}") { call, p -> recibo(call, cxp, p[0], "compra") },
        Route("POST", "cuentaCobrarDetalles/create-cuenta-cobrar-detalle") { call, _ -> abono(call, cxc) },
        Route("POST", "cuentaPagarDetalles/create-cuenta-pagar-detalle") { call, _ -> abono(call, cxp) },
        Route("POST", "cuentaCobrars/liquidar-deuda") { call, _ -> liquidar(call, cxc) },
        Route("POST", "cuentaPagars/liquidar-deuda") { call, _ -> liquidar(call, cxp) }
    )


    private fun mine(call: Call, row: JsonObject) = Store.sameValue(row.get("id_empresa"), call.empresa)

    /** What is still owed: the first balance field the row has. */
    private fun saldo(row: JsonObject): Double =
        listOf("saldo", "saldo_pendiente", "monto_total", "monto").firstNotNullOfOrNull { row.text(it)?.toDoubleOrNull() } ?: 0.0

    /** The company's debts of this kind, by branch, searched on their texts and their party's name, paged. */
    private fun list(call: Call, kind: Kind): Reply {
        var rows = store.find(kind.table) { mine(call, it) }.map { shown(it) }
        call.query["id_sucursal"]?.takeIf { it.isNotBlank() }?.let { s -> rows = rows.filter { Store.sameValue(it.get("id_sucursal"), s) } }
        val search = call.query["search"]?.trim().orEmpty()
        if (search.isNotEmpty()) rows = rows.filter { row ->
            (row.entrySet().map { it.value } + (row.getAsJsonObject("tercero")?.entrySet()?.map { it.value } ?: emptyList()))
                .any { it.isJsonPrimitive && it.asString.contains(search, ignoreCase = true) }
        }
        rows = rows.sortedByDescending { it.get("id").asLong }
        val total = rows.size
        val limit = call.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: total.coerceAtLeast(1)
        val page = (call.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val data = JsonArray().apply { rows.drop((page - 1) * limit).take(limit).forEach { add(it) } }
        return ok("Consulta exitosa", data).also {
            it.body.asJsonObject.apply {
                addProperty("total", total)
                addProperty("page", page)
                addProperty("limit", limit)
                addProperty("totalPages", (total + limit - 1) / limit)
            }
        }
    }

    /** The debt with its party (the third party's name and document) under "tercero". */
    private fun shown(row: JsonObject): JsonObject = row.deepCopy().apply {
        row.get("id_tercero")?.takeIf { it.isJsonPrimitive }?.asLong?.let { store.get("terceros", it) }?.let { t ->
            add("tercero", JsonObject().apply {
                for (key in listOf("id", "razon_social", "primer_nombre", "primer_apellido", "num_identificacion")) t.get(key)?.let { add(key, it) }
            })
        }
    }

    /** A payment with its wallet under "monederoIdMonedero". */
    private fun shownPago(row: JsonObject): JsonObject = row.deepCopy().apply {
        row.get("id_monedero")?.asLong?.let { store.get("monederos", it) }?.let { add("monederoIdMonedero", it.deepCopy()) }
    }

    /** The debt a payment names: by its sale/purchase, or by its own id when it has none (the app sends that id then). */
    private fun deudaDe(call: Call, kind: Kind, doc: String): JsonObject? =
        store.find(kind.table) { mine(call, it) && Store.sameValue(it.get(kind.doc), doc) }.firstOrNull()
            ?: doc.toLongOrNull()?.let { store.get(kind.table, it) }
                ?.takeIf { !Store.isDeleted(it) && mine(call, it) && (it.get(kind.doc) == null || it.get(kind.doc).isJsonNull) }

    /** The sale/purchase and its payments, answered bare: {success, venta|compra, pagos}. */
    private fun recibo(call: Call, kind: Kind, doc: String, key: String): Reply {
        val deuda = deudaDe(call, kind, doc) ?: return error(404, "No existe la cuenta $doc")
        val pagos = store.find(kind.pagos) { Store.sameValue(it.get("id_cuenta"), deuda.get("id").asString) }
        return Reply(200, JsonObject().apply {
            addProperty("success", true)
            add(key, deuda.get(kind.doc)?.takeIf { it.isJsonPrimitive }?.asLong?.let { store.get(kind.docTable, it)?.deepCopy() })
            add("pagos", JsonArray().apply { pagos.sortedBy { it.get("id").asLong }.forEach { add(shownPago(it)) } })
        })
    }

    private fun abono(call: Call, kind: Kind): Reply {
        val body = call.body
        val doc = body.text(kind.doc) ?: return error(400, "Falta ${kind.doc}")
        val deuda = deudaDe(call, kind, doc) ?: return error(404, "No existe la cuenta $doc")
        val monto = body.text("monto")?.toDoubleOrNull()
        if (monto == null || monto <= 0.0) return error(400, "El monto del abono debe ser mayor a cero")
        if (monto > saldo(deuda) + 0.009) return error(400, "El abono supera el saldo pendiente")
        val monedero = body.text("id_monedero")?.toLongOrNull()?.let { store.get("monederos", it) }
            ?.takeIf { !Store.isDeleted(it) && mine(call, it) } ?: return error(400, "El monedero no existe")
        val idUsuario = body.text("id_usuario")?.toLongOrNull()?.takeIf { it > 0 } ?: call.user!!.get("id").asLong
        return ok("Abono registrado", shownPago(pagar(kind, deuda, monedero, monto, idUsuario, body.text("observacion"), body.text("fecha"))))
    }

    /** Pays the rest of the debt from its branch's default wallet (else the branch's first one). */
    private fun liquidar(call: Call, kind: Kind): Reply {
        val deuda = call.query["id"]?.toLongOrNull()?.let { store.get(kind.table, it) }
            ?.takeIf { !Store.isDeleted(it) && mine(call, it) } ?: return error(404, "No existe la cuenta")
        val resto = saldo(deuda)
        if (resto <= 0.009) return error(400, "La cuenta ya está liquidada")
        val monederos = store.find("monederos") { mine(call, it) && Store.sameValue(it.get("id_sucursal"), deuda.text("id_sucursal").orEmpty()) }
        val monedero = monederos.firstOrNull { it.text("es_por_defecto") in setOf("1", "true", "SI") } ?: monederos.firstOrNull()
            ?: return error(400, "La sucursal no tiene monedero")
        pagar(kind, deuda, monedero, resto, call.user!!.get("id").asLong, "Liquidación de la deuda", null)
        return ok("Deuda liquidada", shown(store.get(kind.table, deuda.get("id").asLong)!!))
    }

    /** Writes the payment row, books it into the wallet, lowers the balance and settles the debt at zero. */
    private fun pagar(kind: Kind, deuda: JsonObject, monedero: JsonObject, monto: Double, idUsuario: Long, observacion: String?, fecha: String?): JsonObject {
        val id = deuda.get("id").asLong
        val pago = store.insert(kind.pagos, JsonObject().apply {
            add("id_empresa", deuda.get("id_empresa"))
            addProperty("id_cuenta", id)
            addProperty(if (kind === cxc) "id_cuenta_cobrar" else "id_cuenta_pagar", id)
            add(kind.doc, deuda.get(kind.doc))
            addProperty("id_monedero", monedero.get("id").asLong)
            addProperty("monto", monto)
            addProperty("observacion", observacion)
            addProperty("fecha", fecha ?: java.time.LocalDateTime.now().toString().replace('T', ' ').take(19))
            addProperty("id_usuario", idUsuario)
            addProperty("eliminado", "NO")
        })
        Ledger.book(store, monedero, kind.tipo, monto, kind.pagos, pago.get("id").asLong,
            (if (kind === cxc) "Abono a cuenta por cobrar #" else "Abono a cuenta por pagar #") + id, idUsuario, deuda.get("id_sucursal"))
        val nuevo = (saldo(deuda) - monto).let { if (it <= 0.009) 0.0 else it }
        store.update(kind.table, id, JsonObject().apply {
            addProperty("saldo", nuevo)
            addProperty("saldo_pendiente", nuevo)
            if (nuevo == 0.0) addProperty("estado", "PAGADA")
        })
        return pago
    }
}
