// Stand-in for the backend, which can't be had here: its third-party handlers. Third parties
// ("terceros") are listed by the caller's company, filtered by type and searched by name or
// document; "consultar-nit" answers from the stored third parties of the company (not found
// otherwise). Get, create, update and delete need nothing of their own: the generic REST serves them.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.ok
import com.zentavan.jeloda.stubs.Backend.Companion.refused

class TerceroRoutes(private val backend: Backend) {
    private val store get() = backend.store

    val routes = listOf(
        Route("GET", "terceros/get-tercero-paginated") { call, _ -> list(call) },
        // Answered bare (the app reads a NitResponse, not the envelope).
        Route("GET", "terceros/consultar-nit/{nit}") { call, p -> consultarNit(call, p[0]) }
    )

    /** The company's third parties; tipo CLIENTE/PROVEEDOR also takes AMBOS; then search and pages. */
    private fun list(call: Call): Reply {
        var rows = store.find("terceros") { Store.sameValue(it.get("id_empresa"), call.empresa) }
        val tipo = call.query["tipo"]?.takeIf { it.isNotBlank() }
        if (tipo != null) rows = rows.filter { it.text("tipo") == tipo || it.text("tipo") == "AMBOS" }
        val search = call.query["search"]?.trim().orEmpty()
        if (search.isNotEmpty()) rows = rows.filter { row ->
            SEARCHED.any { row.text(it)?.contains(search, ignoreCase = true) == true }
        }
        val total = rows.size
        val limit = call.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: total.coerceAtLeast(1)
        val page = (call.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val data = JsonArray().apply { rows.drop((page - 1) * limit).take(limit).forEach { add(it.deepCopy()) } }
        return ok("Consulta exitosa", data).also {
            it.body.asJsonObject.apply {
                addProperty("total", total)
                addProperty("page", page)
                addProperty("limit", limit)
                addProperty("totalPages", (total + limit - 1) / limit)
            }
        }
    }

    private fun consultarNit(call: Call, nit: String): Reply {
        val row = store.find("terceros") {
            Store.sameValue(it.get("id_empresa"), call.empresa) && it.text("num_identificacion") == nit.trim()
        }.firstOrNull() ?: return Reply(404, refused("NIT no encontrado"))
        return Reply(200, JsonObject().apply {
            addProperty("nit", row.text("num_identificacion"))
            for ((from, to) in listOf("dv_identificacion" to "dv", "razon_social" to "razon_social", "primer_nombre" to "primer_nombre",
                "primer_apellido" to "primer_apellido", "direccion" to "direccion", "celular" to "celular", "correo" to "correo")) {
                row.get(from)?.let { add(to, it) }
            }
        })
    }


    companion object {
        private val SEARCHED = listOf("primer_nombre", "primer_apellido", "razon_social", "num_identificacion")
    }
}
