// Stand-in for the backend, which can't be had here: an HTTP server on 127.0.0.1 (a free port)
// that serves the app's REST calls under /v1/api/ from an in-memory Store, with bearer-token auth.
// Started once per test JVM by the tests' runner; Backend.instance is the running one.
package com.zentavan.jeloda.stubs

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** One request: [path] is relative to /v1/api/; [user] is the token's user (null on open routes). */
class Call(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val body: JsonObject,
    val user: JsonObject?,
    /** The body as sent: a multipart (or other non-JSON) body reaches its handler only here. */
    val raw: String = "",
    /** The body's bytes as sent (a file upload's binary content). */
    val bytes: ByteArray = raw.toByteArray()
) {
    /** The caller's company id (routes that need a user only). */
    val empresa: String get() = user!!.get("id_empresa").asString
}

class Reply(val status: Int, val body: JsonElement)

/** A special handler: [template] is a path with {name} segments, whose values reach [handle] in order. */
class Route(
    val method: String,
    template: String,
    val open: Boolean = false,
    val handle: (Call, List<String>) -> Reply
) {
    val pattern = Regex(template.replace(Regex("\\{[^/]+}"), "([^/]+)"))
}

class Backend private constructor() {
    val store = Store()
    private val gson = Gson()
    private val routes: List<Route> = AuthRoutes(this).routes + BillingRoutes(this).routes + InformeDiarioRoutes(this).routes +
        ProductoRoutes(this).routes + InventoryRoutes(this).routes + TerceroRoutes(this).routes +
        GastoRoutes(this).routes + DeudaRoutes(this).routes + MonederoRoutes(this).routes + OrdenServicioRoutes(this).routes +
        VentaRoutes(this).routes + InformesRoutes(this).routes + ImpresionRoutes(this).routes + YrosRoutes(this).routes + FoodRoutes(this).routes +
        NominaRoutes(this).routes + ContabilidadRoutes(this).routes +
        TranspiladoRoutes(this).routes +
        CompraRoutes(this).routes + DianRoutes(this).routes +
        HospedajeRoutes(this).routes +
        // Last: its DELETE {resource}/{verb}/{id} logs every deletion before the generic REST does it.
        EmpresaRoutes(this).routes
    private val rest = Rest(store)
    private val server: HttpServer =
        HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)

    /** The base URL the app's setting jeloda.api.url takes. */
    val url: String get() = "http://127.0.0.1:${server.address.port}$PREFIX"

    init {
        reset()
        server.createContext(PREFIX) { exchange -> respond(exchange) }
        server.executor = Executors.newCachedThreadPool { Thread(it, "backend-stand-in").apply { isDaemon = true } }
        server.start()
    }

    /** Back to the seed: every table as stubs/seed.json has it; issued tokens are forgotten. */
    fun reset() {
        store.load(Backend::class.java.getResource("seed.json")!!.readText())
    }

    /** The user whose issued token this "Bearer <token>" header names, or null. */
    fun userOfToken(header: String?): JsonObject? {
        val token = header?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        val session = store.findBy("sesiones", "token", token) ?: return null
        return store.get("usuarios", session.get("id_usuario").asLong)?.takeIf { !Store.isDeleted(it) }
    }

    private fun respond(exchange: HttpExchange) {
        val reply = try {
            answer(exchange)
        } catch (e: Exception) {
            System.err.println("Backend stand-in: ${exchange.requestMethod} ${exchange.requestURI}: $e")
            error(400, "Solicitud inválida: ${e.message}")
        }
        if (reply.status == 204) return exchange.sendResponseHeaders(204, -1).also { exchange.close() }
        val bytes = gson.toJson(reply.body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(exchange: HttpExchange): Reply {
        val method = exchange.requestMethod.uppercase()
        val path = URLDecoder.decode(exchange.requestURI.rawPath.removePrefix(PREFIX).trim('/'), "UTF-8")
        val bytes = exchange.requestBody.readBytes()
        val text = bytes.toString(Charsets.UTF_8)
        val multipart = exchange.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("multipart/")
        val json = if (text.isBlank() || multipart) JsonObject() else JsonParser.parseString(text)
        val body = if (json.isJsonObject) json.asJsonObject else JsonObject()
        val route = routes.firstOrNull { it.method == method && it.pattern.matches(path) }
        val user = userOfToken(exchange.requestHeaders.getFirst("Authorization"))
        if (user == null && route?.open != true) return error(401, "Sesión no válida: inicie sesión de nuevo")
        val call = Call(method, path, query(exchange.requestURI.rawQuery), body, user, text, bytes)
        if (route != null) return route.handle(call, route.pattern.matchEntire(path)!!.groupValues.drop(1))
        return rest.handle(call)
    }

    private fun query(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    companion object {
        const val PREFIX = "/v1/api/"

        /** The one running stand-in of this JVM, started on first use. */
        val instance: Backend by lazy { Backend() }

        /** The superset envelope: {success, status, message, mensaje, data}. */
        fun ok(message: String, data: JsonElement? = null): Reply =
            Reply(200, JsonObject().apply {
                addProperty("success", true)
                addProperty("status", "success")
                addProperty("message", message)
                addProperty("mensaje", message)
                add("data", data)
            })

        /** An answer the app reads as refused: {success:false, status:"error", mensaje, message, error}. */
        fun refused(message: String): JsonObject = JsonObject().apply {
            addProperty("success", false)
            addProperty("status", "error")
            addProperty("mensaje", message)
            addProperty("message", message)
            addProperty("error", message)
        }

        fun error(status: Int, message: String): Reply = Reply(status, refused(message))
    }
}
