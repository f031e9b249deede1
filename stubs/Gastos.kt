// Stand-in for the backend, which can't be had here: its expense handlers. Expenses ("gastos") and
// cost centres ("gastoCentroCostos") belong to the caller's company. Creating an expense against a
// wallet books a "salida" in the wallet's ledger (Ledger.kt), which lowers its balance; updating its
// amount or wallet books the correction (the old amount back in, the new one out), and deleting it
// books the amount back into its wallet. Get by id goes to the generic REST. The OCR of a receipt (an outside service)
// is stood in for plainly: "crear-gasto-ocr" reads the uploaded file as text, lines "Total: …",
// "Descripción: …", "Fecha: …", "Factura: …", into iaData, and creates nothing.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.error
import com.zentavan.jeloda.stubs.Backend.Companion.ok

class GastoRoutes(private val backend: Backend) {
    private val store get() = backend.store

    val routes = listOf(
        Route("GET", "gastos/get-gasto-paginated") { call, _ -> list(call) },
        Route("POST", "gastos/create-gasto") { call, _ -> create(call) },
        Route("POST", "gastos/crear-gasto-ocr") { call, _ -> ocr(call) },
        Route("PUT", "gastos/update-gasto/{id}") { call, p -> update(call, p[0].toLong()) },
        Route("DELETE", "gastos/delete-gasto/{id}") { call, p -> delete(call, p[0].toLong()) },
        Route("GET", "gastoCentroCostos/get-all-gasto-centro-costos") { call, _ ->
            ok("Consulta exitosa", JsonArray().apply { centros(call).forEach { add(it) } })
        },
        Route("POST", "gastoCentroCostos") { call, _ -> createCentro(call) }
    )


    private fun centros(call: Call) =
        store.find("gastoCentroCostos") { Store.sameValue(it.get("id_empresa"), call.empresa) }

    private fun createCentro(call: Call): Reply {
        val nombre = call.body.get("centro_costo")?.takeIf { it.isJsonPrimitive }?.asString?.trim().orEmpty()
        if (nombre.isEmpty()) return error(400, "El nombre del centro de costo es obligatorio")
        val row = call.body.deepCopy().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("centro_costo", nombre)
            addProperty("eliminado", "NO")
        }
        return ok("Centro de costo creado", store.insert("gastoCentroCostos", row))
    }

    /** The company's expenses, filtered by branch, cost centre, search (description, number) and date range, paged. */
    private fun list(call: Call): Reply {
        var rows = store.find("gastos") { Store.sameValue(it.get("id_empresa"), call.empresa) }
        for (key in listOf("id_sucursal", "id_centro_costo")) {
            val value = call.query[key]?.takeIf { it.isNotBlank() } ?: continue
            rows = rows.filter { Store.sameValue(it.get(key), value) }
        }
        val search = call.query["search"]?.trim().orEmpty()
        if (search.isNotEmpty()) rows = rows.filter { row ->
            listOf("descripcion", "documento_numero").any { row.get(it)?.takeIf { v -> v.isJsonPrimitive }?.asString?.contains(search, ignoreCase = true) == true }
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
        row.get("documento_fecha")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty().take(10)

    /** The expense with its cost centre and wallet nested under the keys the app reads. */
    private fun shown(row: JsonObject): JsonObject = row.deepCopy().apply {
        row.get("id_centro_costo")?.asLong?.let { store.get("gastoCentroCostos", it) }?.let { add("gastoCentroCostoIdCentroCosto", it.deepCopy()) }
        row.get("id_monedero")?.asLong?.let { store.get("monederos", it) }?.let { add("monederoIdMonedero", it.deepCopy()) }
    }

    private fun create(call: Call): Reply {
        val body = call.body
        val monto = body.get("monto")?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()
        val descripcion = body.get("descripcion")?.takeIf { it.isJsonPrimitive }?.asString?.trim().orEmpty()
        if (monto == null || monto <= 0.0) return error(400, "El monto del gasto debe ser mayor a cero")
        if (descripcion.isEmpty()) return error(400, "La descripción del gasto es obligatoria")
        val centro = body.get("id_centro_costo")?.asLong?.let { store.get("gastoCentroCostos", it) }
            ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }
            ?: return error(400, "El centro de costo no existe")
        val monedero = body.get("id_monedero")?.asLong?.let { store.get("monederos", it) }
            ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }
            ?: return error(400, "El monedero no existe")
        val row = body.deepCopy().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("id_centro_costo", centro.get("id").asLong)
            addProperty("descripcion", descripcion)
            addProperty("monto", monto)
            addProperty("estado", "ACTIVO")
            addProperty("eliminado", "NO")
            if (!has("id_usuario") || get("id_usuario").isJsonNull) addProperty("id_usuario", call.user!!.get("id").asLong)
        }
        val gasto = store.insert("gastos", row)
        Ledger.book(store, monedero, "salida", monto, "gastos", gasto.get("id").asLong, descripcion,
            row.get("id_usuario").asLong, row.get("id_sucursal"))
        return ok("Gasto registrado", shown(gasto))
    }

    /** The text of the multipart part named [name] (the upload's first line is its boundary). */
    private fun part(raw: String, name: String): String? {
        val boundary = raw.substringBefore("\r\n").takeIf { it.startsWith("--") } ?: return null
        return raw.split(boundary).firstOrNull { it.contains("name=\"$name\"") }
            ?.substringAfter("\r\n\r\n")?.removeSuffix("\r\n")
    }

    private fun ocr(call: Call): Reply {
        val texto = part(call.raw, "imagen") ?: return error(400, "No se recibió la imagen de la factura")
        val campos = texto.lines().mapNotNull { line ->
            val clave = line.substringBefore(':', "").trim().lowercase()
            val valor = line.substringAfter(':', "").trim()
            if (clave.isEmpty() || valor.isEmpty()) null else clave to valor
        }
        fun campo(vararg claves: String) = campos.firstOrNull { it.first in claves }?.second
        val iaData = JsonObject().apply {
            campo("total", "monto", "valor")?.filter { it.isDigit() || it == '.' }?.toDoubleOrNull()?.let { addProperty("monto", it) }
            campo("descripción", "descripcion", "concepto")?.let { addProperty("descripcion", it) }
            campo("fecha")?.let { addProperty("documento_fecha", it.take(10)) }
            campo("factura", "número", "numero", "documento")?.let { addProperty("documento_numero", it) }
        }
        if (iaData.size() == 0) return error(422, "No se pudo leer la factura")
        return ok("Factura leída", null).also { it.body.asJsonObject.add("iaData", iaData) }
    }

    private fun gastoDe(call: Call, id: Long): JsonObject? =
        store.get("gastos", id)?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }

    private fun monederoDe(call: Call, id: Long?): JsonObject? =
        id?.let { store.get("monederos", it) }?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }

    /** Books the expense's amount back into its wallet (an "entrada"), as a correction of it. */
    private fun revertir(call: Call, gasto: JsonObject) {
        val monedero = monederoDe(call, gasto.get("id_monedero")?.asLong) ?: return
        Ledger.book(store, monedero, "entrada", gasto.get("monto").asDouble, "gastos", gasto.get("id").asLong,
            "Corrección del gasto: " + gasto.get("descripcion").asString, call.user!!.get("id").asLong, gasto.get("id_sucursal"))
    }

    private fun update(call: Call, id: Long): Reply {
        val gasto = gastoDe(call, id) ?: return error(404, "No existe el gasto $id")
        val monto = call.body.get("monto")?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull() ?: gasto.get("monto").asDouble
        if (monto <= 0.0) return error(400, "El monto del gasto debe ser mayor a cero")
        val monedero = monederoDe(call, call.body.get("id_monedero")?.asLong ?: gasto.get("id_monedero")?.asLong)
            ?: return error(400, "El monedero no existe")
        val cambia = monto != gasto.get("monto").asDouble || monedero.get("id").asLong != gasto.get("id_monedero")?.asLong
        if (cambia) revertir(call, gasto)
        val row = store.update("gastos", id, call.body.deepCopy().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("monto", monto)
        })!!
        if (cambia) Ledger.book(store, monedero, "salida", monto, "gastos", id, row.get("descripcion").asString,
            call.user!!.get("id").asLong, row.get("id_sucursal"))
        return ok("Gasto actualizado", shown(row))
    }

    private fun delete(call: Call, id: Long): Reply {
        val gasto = gastoDe(call, id) ?: return error(404, "No existe el gasto $id")
        revertir(call, gasto)
        return ok("Gasto eliminado", shown(store.delete("gastos", id)!!))
    }
}
