// Stand-in for the backend, which can't be had here: its sign-in, session, privilege and menu
// handlers, and the password restore (the one-time token is only stored; no mail is sent).
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.ok
import com.zentavan.jeloda.stubs.Backend.Companion.refused
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.LocalDateTime

class AuthRoutes(private val backend: Backend) {
    private val store get() = backend.store

    val routes = listOf(
        Route("POST", "auth/login", open = true) { call, _ -> login(call.body) },
        Route("GET", "auth/verify") { call, _ -> ok("Sesión válida", loginData(call.user!!)) },
        Route("GET", "usuarios/privilegios") { call, _ -> ok("Privilegios del usuario", privilegios(call.user!!)) },
        Route("GET", "menu/tree") { call, _ -> Reply(200, menuTree(call.user!!)) },
        Route("POST", "restorePasswords/create-restore-password", open = true) { call, _ -> requestRestore(call.body) },
        Route("POST", "restorePasswords/change-password", open = true) { call, _ -> changePassword(call.body) }
    )

    /** Checks the stored salted hash; a refusal is HTTP 200 with status "error" and the reason. */
    private fun login(body: JsonObject): Reply {
        val email = (body.text("email") ?: body.text("correo")).orEmpty().trim()
        val user = userByEmail(email)
            ?: return Reply(200, refused("No existe un usuario con el correo $email"))
        if (user.text("password_hash") != hash(user.text("salt").orEmpty(), body.text("password").orEmpty())) {
            return Reply(200, refused("Contraseña incorrecta"))
        }
        val token = newToken()
        store.insert("sesiones", JsonObject().apply {
            addProperty("token", token)
            addProperty("id_usuario", user.get("id").asLong)
            addProperty("fecha", LocalDateTime.now().toString())
        })
        EmpresaRoutes.logLogin(store, user)
        return Reply(200, JsonObject().apply {
            addProperty("status", "success")
            addProperty("message", "Inicio de sesión exitoso")
            addProperty("token", token)
            add("data", loginData(user))
        })
    }

    private fun loginData(user: JsonObject) = JsonObject().apply {
        for (key in listOf("id", "nombre_completo", "correo", "id_empresa", "tipo", "id_rol", "id_sucursal", "estado")) {
            user.get(key)?.let { add(key, it) }
        }
        empresaOf(user)?.text("nombre")?.let { addProperty("empresa", it) }
    }

    private fun privilegios(user: JsonObject) = JsonObject().apply {
        addProperty("rol", user.text("tipo").orEmpty())
        add("privilegios", JsonObject().apply { privilegeMap(user).forEach { (k, v) -> addProperty(k, v) } })
        add("modulos_contratados", JsonArray().apply { contracted(user).forEach { add(it) } })
    }

    /** An administrator holds every catalogue key; anyone else their stored usuariosPrivilegios row. */
    private fun privilegeMap(user: JsonObject): Map<String, String> {
        if (isAdmin(user)) {
            return store.find("privilegios").flatMap { it.getAsJsonArray("claves").map { k -> k.asString } }
                .associateWith { "Y" }
        }
        val row = store.findBy("usuariosPrivilegios", "id_usuario", user.get("id").asLong) ?: return emptyMap()
        return row.entrySet().filter { (k, _) -> k !in setOf("id", "id_usuario", "eliminado") }
            .associate { (k, v) -> k to v.asString }
    }

    /** Modules from the store; those the company has not contracted come locked, items the user lacks are left out. */
    private fun menuTree(user: JsonObject) = JsonObject().apply {
        val contracted = contracted(user)
        val privileges = privilegeMap(user)
        add("user", JsonObject().apply {
            add("id", user.get("id"))
            addProperty("tipo", user.text("tipo"))
            addProperty("nombre", user.text("nombre_completo"))
            user.get("id_sucursal")?.let { add("id_sucursal", it) }
        })
        add("empresa", JsonObject().apply {
            add("id", user.get("id_empresa"))
            add("modulos_contratados", JsonArray().apply { contracted.forEach { add(it) } })
        })
        add("modulos", JsonArray().apply {
            for (modulo in store.find("modulos")) add(modulo.deepCopy().apply {
                val slug = text("slug")
                addProperty("bloqueado", slug !in contracted)
                if (slug !in contracted) addProperty("slug_premium", slug)
                val items = getAsJsonArray("items") ?: JsonArray()
                add("items", JsonArray().apply {
                    items.map { it.asJsonObject }
                        .filter { item -> item.text("privilegio_requerido")?.let { privileges[it] == "Y" } ?: true }
                        .forEach { add(it) }
                })
            })
        })
    }

    private fun requestRestore(body: JsonObject): Reply {
        val email = body.text("email").orEmpty().trim()
        val user = userByEmail(email)
            ?: return Reply(200, refused("No existe un usuario con el correo $email"))
        store.insert("restorePasswords", JsonObject().apply {
            addProperty("token", newToken())
            addProperty("id_usuario", user.get("id").asLong)
            addProperty("usado", "NO")
            addProperty("fecha", LocalDateTime.now().toString())
        })
        return ok("Se registró la solicitud para restablecer la contraseña de $email")
    }

    private fun changePassword(body: JsonObject): Reply {
        val token = body.text("token").orEmpty()
        val restore = store.find("restorePasswords") { it.text("token") == token && it.text("usado") == "NO" }
            .firstOrNull() ?: return Reply(200, refused("El enlace para restablecer la contraseña no es válido o ya fue usado"))
        val salt = newToken().take(16)
        store.update("usuarios", restore.get("id_usuario").asLong, JsonObject().apply {
            addProperty("salt", salt)
            addProperty("password_hash", hash(salt, body.text("password_nueva").orEmpty()))
        })
        store.update("restorePasswords", restore.get("id").asLong, JsonObject().apply { addProperty("usado", "SI") })
        return ok("Contraseña actualizada")
    }

    private fun userByEmail(email: String): JsonObject? =
        store.find("usuarios") { it.text("correo").equals(email, ignoreCase = true) }.firstOrNull()

    private fun empresaOf(user: JsonObject): JsonObject? = user.get("id_empresa")?.let { store.get("empresas", it.asLong) }

    /** The slugs of the modules the user's company has contracted (estado ACTIVO). */
    private fun contracted(user: JsonObject): List<String> =
        store.find("modulosContratados") {
            Store.sameValue(it.get("id_empresa"), user.get("id_empresa")?.asString.orEmpty()) && it.text("estado") == "ACTIVO"
        }.mapNotNull { it.text("slug") }

    private fun isAdmin(user: JsonObject) = user.text("tipo").equals("ADMINISTRADOR", ignoreCase = true)

    companion object {
        private val random = SecureRandom()

        /** The stored password: hex SHA-256 of salt + password. */
        fun hash(salt: String, password: String): String =
            MessageDigest.getInstance("SHA-256").digest((salt + password).toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }

        fun newToken(): String = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
    }
}

/** A field's text, or null when absent or null. */
fun JsonObject.text(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
