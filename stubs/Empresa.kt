// Stand-in for the backend, which can't be had here: its company administration handlers. A
// branch by id is answered bare; a branch's alert settings ("sucursalNotificaciones", one row per
// branch) are read under "datos" and saved by upsert. Every successful delete of a row
// (DELETE <resource>/<verb>/{id}) first writes an audit row ("logsEliminacion"); every sign-in
// writes the user's login log ("usuarioLoginLogs") and an access row ("logsAcceso"), which the
// audit lists serve for the caller's company. The company, branches and employees are otherwise
// served by the generic REST.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.ok
import com.zentavan.jeloda.stubs.Backend.Companion.refused
import java.time.LocalDateTime

class EmpresaRoutes(private val backend: Backend) {
    private val store get() = backend.store
    private val rest by lazy { Rest(store) }

    val routes = listOf(
        Route("GET", "sucursals/get-sucursal-by-id/{id}") { _, p -> sucursal(p[0].toLong()) },
        Route("GET", "empresa/sucursal-notificaciones/by-sucursal/{id}") { _, p -> notificacionesSucursal(p[0]) },
        Route("POST", "empresa/sucursal-notificaciones/upsert") { call, _ -> upsertNotificaciones(call) },
        Route("GET", "auditoria/accesos") { call, _ -> auditoria(call, "logsAcceso", "usuario_nombre") },
        Route("GET", "auditoria/eliminaciones") { call, _ -> auditoria(call, "logsEliminacion", "tabla") },
        // Listed last: the deletes no other handler takes go to the generic REST, logged first.
        Route("DELETE", "{resource}/{verb}/{id}") { call, p -> delete(call, p[0], p[2].toLong()) }
    )

    /** Bare record (the app reads a Sucursal, not the envelope); a missing one has id 0. */
    private fun sucursal(id: Long): Reply {
        val row = store.get("sucursals", id)?.takeIf { !Store.isDeleted(it) } ?: JsonObject().apply { addProperty("id", 0) }
        return Reply(200, Rest.shown(row))
    }

    private fun notificacionesSucursal(idSucursal: String): Reply {
        val row = store.find("sucursalNotificaciones") { Store.sameValue(it.get("id_sucursal"), idSucursal) }.firstOrNull()
            ?: return Reply(200, refused("No se encontró configuración para esta sucursal"))
        return Reply(200, JsonObject().apply {
            addProperty("success", true)
            addProperty("mensaje", "Consulta exitosa")
            add("datos", row.deepCopy())
        })
    }

    private fun upsertNotificaciones(call: Call): Reply {
        val idSucursal = call.body.text("id_sucursal") ?: return Reply(200, refused("La sucursal es obligatoria"))
        val fields = call.body.deepCopy().apply { add("id_empresa", call.user!!.get("id_empresa")) }
        val existing = store.find("sucursalNotificaciones") { Store.sameValue(it.get("id_sucursal"), idSucursal) }.firstOrNull()
        val row = if (existing != null) store.update("sucursalNotificaciones", existing.get("id").asLong, fields)!!
        else store.insert("sucursalNotificaciones", fields)
        return ok("Configuración guardada", row.deepCopy())
    }

    /** The company's audit rows, newest first, filtered by [filter] (contains) and the date range. */
    private fun auditoria(call: Call, table: String, filter: String): Reply {
        val empresa = call.user!!.get("id_empresa").asString
        var rows = store.find(table) { Store.sameValue(it.get("id_empresa"), empresa) }
        call.query[filter]?.takeIf { it.isNotBlank() }?.let { f -> rows = rows.filter { it.text(filter)?.contains(f, ignoreCase = true) == true } }
        call.query["desde"]?.takeIf { it.isNotBlank() }?.let { d -> rows = rows.filter { it.text("fecha").orEmpty().take(10) >= d } }
        call.query["hasta"]?.takeIf { it.isNotBlank() }?.let { h -> rows = rows.filter { it.text("fecha").orEmpty().take(10) <= h } }
        return ok("Consulta exitosa", JsonArray().apply { rows.sortedByDescending { it.get("id").asLong }.forEach { add(it.deepCopy()) } })
    }

    private fun delete(call: Call, resource: String, id: Long): Reply {
        val before = store.get(resource, id)?.takeIf { !Store.isDeleted(it) }?.let { Rest.shown(it) }
        val reply = rest.handle(call)
        if (before != null && reply.status == 200) {
            store.insert("logsEliminacion", JsonObject().apply {
                add("id_empresa", call.user!!.get("id_empresa"))
                addProperty("tabla", resource)
                addProperty("registro_id", id)
                addProperty("fecha", LocalDateTime.now().toString())
                addProperty("usuario_nombre", call.user.text("nombre_completo"))
                addProperty("detalle_json", before.toString())
            })
        }
        return reply
    }

    companion object {
        /** Called by the sign-in handler once the password matched. */
        fun logLogin(store: Store, user: JsonObject) {
            val fecha = LocalDateTime.now().toString()
            store.insert("usuarioLoginLogs", JsonObject().apply {
                add("id_usuario", user.get("id"))
                addProperty("ip", "127.0.0.1")
                addProperty("dispositivo", "Android")
                addProperty("fecha_creacion", fecha)
            })
            store.insert("logsAcceso", JsonObject().apply {
                add("id_empresa", user.get("id_empresa"))
                add("id_usuario", user.get("id"))
                addProperty("usuario_nombre", user.text("nombre_completo"))
                addProperty("fecha", fecha)
                addProperty("ip_address", "127.0.0.1")
                addProperty("dispositivo", "Android")
            })
        }
    }
}
