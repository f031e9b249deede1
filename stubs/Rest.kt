// Stand-in for the backend, which can't be had here: its generic REST over the Store, for the
// paths <resource>/<verb-word…>[/{id}] (the table is the first segment, or every segment before a
// later verb word, as in pruebas/registros/get-paginated): list with filters and pages, get by id,
// create, update (merge) and soft delete.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.error
import com.zentavan.jeloda.stubs.Backend.Companion.ok

class Rest(private val store: Store) {

    fun handle(call: Call): Reply {
        val segments = call.path.split('/')
        val verbAt = segments.indexOfFirst { VERB.matches(it) }.takeIf { it > 1 } ?: 1
        val table = segments.take(verbAt).joinToString("/")
        val id = segments.last().toLongOrNull()?.takeIf { segments.size > verbAt }
        val words = segments.drop(verbAt).dropLast(if (id != null) 1 else 0).joinToString("/")
        // "…-by-sucursal/{n}", "por-usuario/{n}", "all-by-empresa/{n}" list the rows whose id_<x> is n
        val byField = Regex("(?:^|-)(?:by|por)-([a-z_]+)$").find(words)?.groupValues?.get(1)
        if (table in NOT_SERVED) return error(404, "Ruta no encontrada: ${call.method} ${call.path}")
        if (call.method != "GET" && table in READ_ONLY) return error(403, "Operación no permitida: $table")
        return when {
            call.method == "GET" && id != null && byField != null && byField != "id" ->
                list(table, call.query + ("id_$byField" to id.toString()))
            call.method == "GET" && id != null -> getOne(table, id)
            call.method == "GET" -> list(table, call.query)
            id != null && (call.method == "DELETE" || words.startsWith("delete") || words.startsWith("remove")) ->
                store.delete(table, id)?.let { ok("Registro eliminado", shown(it)) } ?: notFound(table, id)
            id != null && (call.method == "PUT" || call.method == "PATCH" || words.startsWith("update")) ->
                store.update(table, id, call.body)?.let { ok("Registro actualizado", shown(it)) } ?: notFound(table, id)
            call.method == "POST" && id == null ->
                ok("Registro creado", shown(store.insert(table, call.body.deepCopy())))
            else -> error(404, "Ruta no encontrada: ${call.method} ${call.path}")
        }
    }

    private fun getOne(table: String, id: Long): Reply {
        val row = store.get(table, id)?.takeIf { !Store.isDeleted(it) } ?: return notFound(table, id)
        return ok("Consulta exitosa", shown(row))
    }

    /** Equality filters for query keys that name a field, "search" on text fields, then page/limit. */
    private fun list(table: String, query: Map<String, String>): Reply {
        var rows = store.find(table)
        val fields = rows.flatMap { it.keySet() }.toSet()
        for ((key, value) in query) {
            if (key !in PAGING && key in fields) rows = rows.filter { Store.sameValue(it.get(key), value) }
        }
        val search = query["search"]?.trim().orEmpty()
        if (search.isNotEmpty()) rows = rows.filter { row ->
            row.entrySet().any { (_, v) -> v.isJsonPrimitive && v.asJsonPrimitive.isString && v.asString.contains(search, ignoreCase = true) }
        }
        val total = rows.size
        val limit = query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: total
        val page = (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val shownRows = JsonArray().apply {
            rows.drop((page - 1) * limit).take(limit).forEach { add(shown(it)) }
        }
        return ok("Consulta exitosa", shownRows).also {
            val body = it.body.asJsonObject
            body.addProperty("total", total)
            body.addProperty("page", page)
            body.addProperty("limit", limit)
            body.addProperty("totalPages", if (limit == 0) 0 else (total + limit - 1) / limit)
        }
    }

    private fun notFound(table: String, id: Long) = error(404, "No existe el registro $id en $table")

    companion object {
        private val PAGING = setOf("page", "limit", "search")

        /** A path segment that names what to do, not the resource: get-…, create, update, delete, estado… */
        private val VERB = Regex("(get|create|update|delete|remove|estado)(-.*)?")

        /** Tables the stand-in keeps to itself: issued tokens and password-restore tokens. */
        private val NOT_SERVED = setOf("sesiones", "restorePasswords")

        /** Billing state: readable, never written over HTTP (only test code marks a company paid). */
        private val READ_ONLY = setOf("suscripciones", "modulosContratados")

        /** A copy of the row without the stored password's salt and hash. */
        fun shown(row: JsonObject): JsonObject = row.deepCopy().apply {
            remove("salt")
            remove("password_hash")
        }
    }
}
