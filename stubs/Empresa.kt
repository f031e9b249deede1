// Stand-in for the backend, which can't be had here: its company administration handlers. A
// branch by id is answered bare; a branch's alert settings ("sucursalNotificaciones", one row per
// branch) are read under "datos" and saved by upsert. Every successful delete of a row
// (DELETE <resource>/<verb>/{id}) first writes an audit row ("logsEliminacion"); every sign-in
// writes the user's login log ("usuarioLoginLogs") and an access row ("logsAcceso"), which the
// audit lists serve for the caller's company; an export writes the listed rows as a CSV file the
// stand-in keeps ("exportacionesAuditoria") and serves at the link it answers. Users are created with a salted password hash; an
// administrator resets a password, a user changes the own one only with the current one. A user's
// privileges are one "usuariosPrivilegios" row (key → "Y"/"N"), read bare and saved by upsert;
// the statistics count the user's sales, purchases and expenses. Notifications ("notificaciones")
// are listed for the user (rows without a user are for everyone in the company) with the unread
// count, and marked read one by one or all at once. The company, branches, employees and the
// rest of the users' calls are served by the generic REST; the employee list adds each employee's
// branch (id, nombre) as "sucursalIdSucursal".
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
        Route("GET", "empleados/get-empleados-paginated") { call, _ -> empleados(call) },
        Route("POST", "auditoria/exportar") { call, _ -> exportar(call) },
        Route("GET", "auditoria/descargas/{id}", open = true) { _, p -> descarga(p[0].toLong()) },
        Route("POST", "usuarios/create-usuario") { call, _ -> crearUsuario(call) },
        Route("PUT", "usuarios/change-password/{id}") { call, p -> cambiarPassword(call, p[0].toLong()) },
        Route("GET", "usuarios/get-estadisticas-usuario/{id}") { _, p -> estadisticas(p[0]) },
        Route("GET", "usuariosPrivilegios/get-usuario-privilegio-by-id/{id}") { _, p -> Reply(200, privilegios(p[0])) },
        Route("PUT", "usuariosPrivilegios/update-usuario-privilegio/{id}") { call, p -> guardarPrivilegios(call, p[0]) },
        Route("GET", "notificaciones/by-user") { call, _ -> notificaciones(call) },
        Route("POST", "notificaciones/mark-read/{id}") { call, p -> marcarLeidas(call, p[0].toLong()) },
        Route("POST", "notificaciones/mark-all-read") { call, _ -> marcarLeidas(call, null) },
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

    private fun crearUsuario(call: Call): Reply {
        val body = call.body
        val correo = body.text("correo")?.trim().orEmpty()
        val password = body.text("password").orEmpty()
        if (body.text("nombre_completo").isNullOrBlank() || correo.isEmpty() || password.isEmpty()) {
            return Reply(200, refused("El nombre, el correo y la contraseña son obligatorios"))
        }
        if (store.find("usuarios") { it.text("correo").equals(correo, ignoreCase = true) }.isNotEmpty()) {
            return Reply(200, refused("Ya existe un usuario con el correo $correo"))
        }
        val salt = AuthRoutes.newToken().take(16)
        val row = body.deepCopy().apply {
            remove("password")
            addProperty("correo", correo)
            add("id_empresa", call.user!!.get("id_empresa"))
            addProperty("estado", "Y")
            addProperty("eliminado", "NO")
            addProperty("salt", salt)
            addProperty("password_hash", AuthRoutes.hash(salt, password))
        }
        return ok("Usuario creado", Rest.shown(store.insert("usuarios", row)))
    }

    /** With password_actual the user's own change (checked); without it an administrator's reset. */
    private fun cambiarPassword(call: Call, id: Long): Reply {
        val user = store.get("usuarios", id)?.takeIf { !Store.isDeleted(it) } ?: return Reply(404, refused("Usuario no encontrado"))
        val actual = call.body.text("password_actual")
        if (actual != null) {
            if (user.text("password_hash") != AuthRoutes.hash(user.text("salt").orEmpty(), actual)) {
                return Reply(200, refused("La contraseña actual es incorrecta"))
            }
        } else if (!call.user!!.text("tipo").equals("ADMINISTRADOR", ignoreCase = true) ||
            !Store.sameValue(user.get("id_empresa"), call.user.get("id_empresa").asString)) {
            return Reply(403, refused("Solo un administrador de la empresa puede restablecer la contraseña"))
        }
        val nueva = call.body.text("password_nueva").orEmpty()
        if (nueva.isEmpty()) return Reply(200, refused("La nueva contraseña es obligatoria"))
        val salt = AuthRoutes.newToken().take(16)
        store.update("usuarios", id, JsonObject().apply {
            addProperty("salt", salt)
            addProperty("password_hash", AuthRoutes.hash(salt, nueva))
        })
        return ok("Contraseña actualizada")
    }

    private fun privilegios(idUsuario: String): JsonObject {
        val row = store.findBy("usuariosPrivilegios", "id_usuario", idUsuario) ?: return JsonObject()
        return JsonObject().apply {
            row.entrySet().filter { (k, _) -> k !in setOf("id", "id_usuario", "eliminado") }.forEach { (k, v) -> add(k, v) }
        }
    }

    private fun guardarPrivilegios(call: Call, idUsuario: String): Reply {
        val fields = JsonObject().apply {
            call.body.entrySet().filter { (k, _) -> k !in setOf("id", "id_usuario", "eliminado") }.forEach { (k, v) -> add(k, v) }
        }
        val existing = store.findBy("usuariosPrivilegios", "id_usuario", idUsuario)
        if (existing != null) store.update("usuariosPrivilegios", existing.get("id").asLong, fields)
        else store.insert("usuariosPrivilegios", fields.apply { addProperty("id_usuario", idUsuario.toLong()) })
        return ok("Privilegios actualizados")
    }

    /** Bare statistics (the app reads UsuarioEstadisticas): the user's sales, purchases and expenses. */
    private fun estadisticas(idUsuario: String): Reply {
        fun of(table: String) = store.find(table) { Store.sameValue(it.get("id_usuario"), idUsuario) }
        fun anulada(row: JsonObject) = row.text("estado").equals("ANULADA", ignoreCase = true)
        fun total(row: JsonObject) = row.text("total")?.toDoubleOrNull() ?: 0.0
        val ventas = of("ventas").filter { !anulada(it) }
        val fechas = ventas.mapNotNull { it.text("fecha") ?: it.text("fecha_creacion") }.sorted()
        return Reply(200, JsonObject().apply {
            addProperty("num_ventas", ventas.size)
            addProperty("num_compras", of("compras").count { !anulada(it) })
            addProperty("gastos", of("gastos").sumOf { it.text("monto")?.toDoubleOrNull() ?: total(it) })
            addProperty("ventas_anuladas", of("ventas").count { anulada(it) })
            addProperty("compras_anuladas", of("compras").count { anulada(it) })
            addProperty("utilidad_bruta", ventas.sumOf { total(it) } - of("compras").filter { !anulada(it) }.sumOf { total(it) })
            addProperty("promedio_venta", if (ventas.isEmpty()) 0.0 else ventas.sumOf { total(it) } / ventas.size)
            fechas.firstOrNull()?.let { addProperty("fecha_primera_venta", it) }
            fechas.lastOrNull()?.let { addProperty("fecha_ultima_venta", it) }
        })
    }

    /** The caller's notifications in the company: its own and the unaddressed ones (all=true: every one). */
    private fun notificacionesDe(call: Call): List<JsonObject> {
        val user = call.user!!
        val todas = call.query["all"] == "true"
        val sucursal = call.query["id_sucursal"]
        return store.find("notificaciones") { row ->
            Store.sameValue(row.get("id_empresa"), user.get("id_empresa").asString) &&
                (todas || row.get("id_usuario")?.takeIf { it.isJsonPrimitive } == null || Store.sameValue(row.get("id_usuario"), user.get("id").asString)) &&
                (sucursal == null || row.get("id_sucursal")?.takeIf { it.isJsonPrimitive } == null || Store.sameValue(row.get("id_sucursal"), sucursal))
        }
    }

    private fun notificaciones(call: Call): Reply {
        var rows = notificacionesDe(call).sortedByDescending { it.get("id").asLong }
        call.query["leido"]?.let { l -> rows = rows.filter { (it.text("leido") ?: "NO") == l } }
        call.query["tipo"]?.let { t -> rows = rows.filter { it.text("tipo") == t } }
        val limit = call.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: 30
        val page = (call.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val data = JsonArray().apply {
            rows.drop((page - 1) * limit).take(limit).forEach { row ->
                add(row.deepCopy().apply {
                    if (!has("tipo")) addProperty("tipo", "INFO")
                    if (!has("leido")) addProperty("leido", "NO")
                    if (!has("eliminado")) addProperty("eliminado", "NO")
                })
            }
        }
        return Reply(200, JsonObject().apply {
            addProperty("success", true)
            add("data", data)
            addProperty("total", rows.size)
            addProperty("noLeidas", notificacionesDe(call).count { (it.text("leido") ?: "NO") == "NO" })
            addProperty("page", page)
            addProperty("totalPages", (rows.size + limit - 1) / limit)
        })
    }

    /** Marks one notification ([id]) or all the caller's unread ones read. */
    private fun marcarLeidas(call: Call, id: Long?): Reply {
        val rows = notificacionesDe(call).filter { (it.text("leido") ?: "NO") == "NO" && (id == null || it.get("id").asLong == id) }
        rows.forEach { store.update("notificaciones", it.get("id").asLong, JsonObject().apply { addProperty("leido", "SI") }) }
        return Reply(200, JsonObject().apply {
            addProperty("success", true)
            addProperty("mensaje", "Notificaciones marcadas como leídas")
            addProperty("marcadas", rows.size)
        })
    }

    private fun empleados(call: Call): Reply {
        val reply = rest.handle(call)
        reply.body.asJsonObject.getAsJsonArray("data")?.forEach { element ->
            val row = element.asJsonObject
            val sucursal = row.get("id_sucursal")?.takeIf { it.isJsonPrimitive }?.let { store.get("sucursals", it.asLong) } ?: return@forEach
            row.add("sucursalIdSucursal", JsonObject().apply {
                add("id", sucursal.get("id"))
                add("nombre", sucursal.get("nombre"))
            })
        }
        return reply
    }

    /** The CSV of the rows the list of [tipo] would show (same company and date range). */
    private fun exportar(call: Call): Reply {
        val (table, filter) = when (call.query["tipo"]) {
            "accesos" -> "logsAcceso" to "usuario_nombre"
            "eliminaciones" -> "logsEliminacion" to "tabla"
            else -> return Reply(200, refused("Tipo de exportación no válido"))
        }
        val columns = if (table == "logsAcceso") listOf("fecha", "usuario_nombre", "ip_address", "dispositivo")
        else listOf("fecha", "tabla", "registro_id", "usuario_nombre")
        val rows = auditoria(call, table, filter).body.asJsonObject.getAsJsonArray("data").map { it.asJsonObject }
        val csv = (listOf(columns.joinToString(",")) + rows.map { row -> columns.joinToString(",") { row.text(it).orEmpty() } })
            .joinToString("\n")
        val file = store.insert("exportacionesAuditoria", JsonObject().apply {
            add("id_empresa", call.user!!.get("id_empresa"))
            addProperty("contenido", csv)
        })
        return Reply(200, JsonObject().apply {
            addProperty("success", true)
            addProperty("url", "${backend.url}auditoria/descargas/${file.get("id").asLong}")
            addProperty("mensaje", "Exportación lista")
        })
    }

    /** The stored CSV, as a JSON string (the stand-in answers JSON only). */
    private fun descarga(id: Long): Reply {
        val file = store.get("exportacionesAuditoria", id) ?: return Reply(404, refused("Archivo no encontrado"))
        return Reply(200, file.get("contenido"))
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
