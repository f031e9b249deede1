/*
 * Keeps one app-wide Socket.IO connection for kitchen, service and table events and republishes
 * each incoming event as a Kotlin flow. connect builds the socket from a URL taken from a system
 * property or the REST base URL, registers every listener, then opens it. disconnect removes the
 * listeners and clears the shared socket, branch and token state. Incoming kitchen order arrays
 * are turned into CocinaTemporal lists by parseCocinaTemporals, while service, table, delete and
 * alert payloads pass through as raw JSONObject values. Connection status is mirrored into
 * connectionState by the connect, disconnect and error listeners and by disconnect itself.
 */
package com.zentavan.jeloda.ui.food

import android.util.Log

import com.zentavan.jeloda.data.api.RetrofitClient
import com.zentavan.jeloda.data.model.CocinaTemporal

import io.socket.client.IO
import io.socket.client.Socket

import java.net.URI

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

import org.json.JSONArray
import org.json.JSONObject

/**
 * Gestiona la conexión Socket.IO para los eventos de cocina, servicios y mesas.
 *
 * Transport: websocket -> polling
 */
object FoodSocketManager {

    private const val TAG = "FoodSocket"
    /** The setting that names the socket host when it is not the REST client's host. */
    const val SOCKET_URL_SETTING = "jeloda.socket.url"
    /**
     * socket, currentSucursalId and currentToken are written together in connect and cleared
     * together in disconnect; the last two only serve the early-return check in connect.
     */
    private var socket: Socket? = null
    private var currentSucursalId: Long? = null
    private var currentToken: String? = null

    /**
     * Replay is 0, so a list emitted while nothing collects is lost; with collectors present, up
     * to 8 lists wait for slow ones before tryEmit returns false and the list is dropped.
     */
    private val _nuevasComandas = MutableSharedFlow<List<CocinaTemporal>>(extraBufferCapacity = 8)
    val nuevasComandas: SharedFlow<List<CocinaTemporal>> = _nuevasComandas.asSharedFlow()

    private val _updateComanda = MutableSharedFlow<List<CocinaTemporal>>(extraBufferCapacity = 8)
    val updateComanda: SharedFlow<List<CocinaTemporal>> = _updateComanda.asSharedFlow()

    private val _deleteComanda = MutableSharedFlow<JSONObject>(extraBufferCapacity = 4)
    val deleteComanda: SharedFlow<JSONObject> = _deleteComanda.asSharedFlow()

    private val _servicioUpdate = MutableSharedFlow<JSONObject>(extraBufferCapacity = 8)
    val servicioUpdate: SharedFlow<JSONObject> = _servicioUpdate.asSharedFlow()

    private val _mesaUpdate = MutableSharedFlow<JSONObject>(extraBufferCapacity = 8)
    val mesaUpdate: SharedFlow<JSONObject> = _mesaUpdate.asSharedFlow()

    private val _servicioNew = MutableSharedFlow<JSONObject>(extraBufferCapacity = 8)
    val servicioNew: SharedFlow<JSONObject> = _servicioNew.asSharedFlow()

    private val _servicioFinalized = MutableSharedFlow<JSONObject>(extraBufferCapacity = 8)
    val servicioFinalized: SharedFlow<JSONObject> = _servicioFinalized.asSharedFlow()

    /**
     * Starts false and only turns true in the EVENT_CONNECT listener; as a StateFlow it hands new
     * collectors the latest value at once.
     */
    private val _connectionState = MutableStateFlow(false)
    val connectionState: StateFlow<Boolean> = _connectionState.asStateFlow()

    /**
     * Has the largest buffer of these flows, 16, so bursts of alerts outlast slow collectors
     * longer before tryEmit starts dropping them.
     */
    private val _alertComanda = MutableSharedFlow<JSONObject>(extraBufferCapacity = 16)
    val alertComanda: SharedFlow<JSONObject> = _alertComanda.asSharedFlow()


    private fun getSocketUrl(): String {
        // Socket.IO necesita la URL base sin el sufijo v1/api y terminada en "/"; el host es el
        // del cliente REST (su setting), salvo que el setting del socket nombre otro
        return (System.getProperty(SOCKET_URL_SETTING)?.takeIf { it.isNotBlank() } ?: RetrofitClient.baseUrl)
            .removeSuffix("/")
            .removeSuffix("v1/api")
            .removeSuffix("/").let { if (it.endsWith("/")) it else "$it/" }
    }

    /**
     * An existing socket is reused only when it is already connected with the same sucursalId and
     * token; a socket still connecting, or any change of branch or token, is torn down and
     * rebuilt. empresaId plays no part in that check and is only sent after connecting.
     */
    fun connect(empresaId: Long, sucursalId: Long, token: String?) {
        // Si ya está conectado con la misma sucursal y token, no reconectar
        if (socket?.connected() == true &&
            currentSucursalId == sucursalId &&
            currentToken == token
        ) {
            Log.d(TAG, "Socket ya conectado y en sucursal correcta")
            return
        }

        // The old socket is torn down before the new one is built, so its listeners cannot keep
        // feeding the shared flows.
        disconnect()

        try {
            val url = getSocketUrl()
            Log.d(TAG, "🔌 Conectando socket a: $url | empresa=$empresaId sucursal=$sucursalId tokenPresent=${!token.isNullOrBlank()}")

            val opts = IO.Options().apply {
                // websocket primero, polling de respaldo
                transports = arrayOf("websocket", "polling")
                // The client retries up to 20 times, starting at 2000 ms between tries and capped
                // at 5000 ms.
                reconnection = true
                reconnectionAttempts = 20
                reconnectionDelay = 2000L
                reconnectionDelayMax = 5000L
                timeout = 15000L

                // Enviar el token en auth y en las cabeceras si está disponible
                if (!token.isNullOrBlank()) {
                    auth = mapOf("token" to token)
                    extraHeaders = mapOf(
                        "Authorization" to listOf("Bearer $token"),
                        "Cookie" to listOf("token=$token")
                    )
                }
            }

            socket = IO.socket(URI.create(url), opts)
            // Branch and token are recorded before connecting, so a later connect call can compare
            // against them even while this socket is still opening.
            currentSucursalId = sucursalId
            currentToken = token

            // Listeners are registered before connect() so that the first EVENT_CONNECT, and any
            // event right after it, is not missed.
            setupEventListeners(empresaId, sucursalId)
            socket?.connect()

        } catch (e: Exception) {
            // Only failures while building the socket land here, for example a URL that URI.create
            // rejects; socket then stays null from the earlier disconnect, so join and leave calls
            // do nothing.
            Log.e(TAG, "❌ Error al crear socket: ${e.message}", e)
            _connectionState.value = false
        }
    }

    fun disconnect() {
        try {
            // off() removes every listener first, so the EVENT_DISCONNECT handler does not run for
            // this intentional close; that is why connectionState is reset by hand below.
            socket?.off()
            socket?.disconnect()
        } catch (e: Exception) {
            Log.e(TAG, "Error desconectando socket: ${e.message}")
        }
        socket = null
        currentSucursalId = null
        currentToken = null
        _connectionState.value = false
    }

    /**
     * Does nothing when no socket exists; the id is sent as a string, like every room id emitted
     * here.
     */
    fun joinServicio(servicioId: Long) {
        Log.d(TAG, "Emitting join_servicio: $servicioId")
        socket?.emit("join_servicio", servicioId.toString())
    }

    fun leaveServicio(servicioId: Long) {
        Log.d(TAG, "Emitting leave_servicio: $servicioId")
        socket?.emit("leave_servicio", servicioId.toString())
    }

    fun joinSucursal(sucursalId: Long) {
        Log.d(TAG, "Emitting join_sucursal: $sucursalId")
        socket?.emit("join_sucursal", sucursalId.toString())
    }

    /**
     * False both when no socket exists and while a built socket is still connecting or retrying.
     */
    fun isConnected(): Boolean = socket?.connected() == true

    private fun setupEventListeners(empresaId: Long, sucursalId: Long) {
        // This handler runs again after each automatic reconnection, so the company and branch
        // room messages are re-sent every time the link comes back.
        socket?.on(Socket.EVENT_CONNECT) {
            Log.d(TAG, "✅ Socket conectado exitosamente!")
            _connectionState.value = true
            // Unirse a sala de cocina
            socket?.emit("id_empresa", empresaId.toString())
            socket?.emit("id_sucursal", sucursalId.toString())
            socket?.emit("join_sucursal", sucursalId.toString())
        }

        socket?.on(Socket.EVENT_DISCONNECT) { args ->
            Log.w(TAG, "❌ Socket desconectado: ${args.firstOrNull()}")
            _connectionState.value = false
        }

        socket?.on(Socket.EVENT_CONNECT_ERROR) { args ->
            Log.e(TAG, "⚠️ Error de conexión socket: ${args.firstOrNull()}")
            _connectionState.value = false
        }

        // ── Evento principal de cocina ────────────────────────────────────────
        socket?.on("nuevasComandas") { args ->
            try {
                // A payload whose first argument is not a JSONArray is ignored without logging;
                // the catch only covers failures while parsing or emitting.
                val data = args.firstOrNull() as? JSONArray ?: return@on
                val comandas = parseCocinaTemporals(data)
                Log.d(TAG, "📥 nuevasComandas: ${comandas.size} comandas")
                _nuevasComandas.tryEmit(comandas)
            } catch (e: Exception) {
                Log.e(TAG, "Error parseando nuevasComandas: ${e.message}")
            }
        }

        socket?.on("updateComanda") { args ->
            try {
                val data = args.firstOrNull() as? JSONArray ?: return@on
                val comandas = parseCocinaTemporals(data)
                Log.d(TAG, "📥 updateComanda: ${comandas.size} comandas")
                _updateComanda.tryEmit(comandas)
            } catch (e: Exception) {
                Log.e(TAG, "Error parseando updateComanda: ${e.message}")
            }
        }

        socket?.on("deleteComanda") { args ->
            try {
                // The JSONObject is forwarded untouched, so collectors read the id and any other
                // keys themselves.
                val data = args.firstOrNull() as? JSONObject ?: return@on
                Log.d(TAG, "📥 deleteComanda: id=${data.opt("id")}")
                _deleteComanda.tryEmit(data)
            } catch (e: Exception) {
                Log.e(TAG, "Error parseando deleteComanda: ${e.message}")
            }
        }

        // ── Eventos de alerta de comanda ─────────────────────────────────────
        socket?.on("alertComanda") { args ->
            try {
                val data = args.firstOrNull() as? JSONObject ?: return@on
                Log.d(TAG, "📥 alertComanda: $data")
                _alertComanda.tryEmit(data)
            } catch (e: Exception) {
                Log.e(TAG, "Error parseando alertComanda: ${e.message}")
            }
        }

        // ── Eventos de servicio/mesa ──────────────────────────────────────────
        socket?.on("servicio_update") { args ->
            try {
                // This handler and the three after it share one shape: a JSONObject first argument
                // is logged in full and forwarded as is, and anything else is dropped.
                val data = args.firstOrNull() as? JSONObject ?: return@on
                Log.d(TAG, "📥 servicio_update: $data")
                _servicioUpdate.tryEmit(data)
            } catch (e: Exception) {
                Log.e(TAG, "Error parseando servicio_update: ${e.message}")
            }
        }

        socket?.on("mesa_update") { args ->
            try {
                val data = args.firstOrNull() as? JSONObject ?: return@on
                Log.d(TAG, "📥 mesa_update: $data")
                _mesaUpdate.tryEmit(data)
            } catch (e: Exception) {
                Log.e(TAG, "Error parseando mesa_update: ${e.message}")
            }
        }

        socket?.on("servicio_new") { args ->
            try {
                val data = args.firstOrNull() as? JSONObject ?: return@on
                Log.d(TAG, "📥 servicio_new: $data")
                _servicioNew.tryEmit(data)
            } catch (e: Exception) {
                Log.e(TAG, "Error parseando servicio_new: ${e.message}")
            }
        }

        socket?.on("servicio_finalized") { args ->
            try {
                val data = args.firstOrNull() as? JSONObject ?: return@on
                Log.d(TAG, "📥 servicio_finalized: $data")
                _servicioFinalized.tryEmit(data)
            } catch (e: Exception) {
                Log.e(TAG, "Error parseando servicio_finalized: ${e.message}")
            }
        }
    }

    // ── Parsear lista desde JSON del backend ──
    private fun parseCocinaTemporals(data: JSONArray): List<CocinaTemporal> {
        // Entries that are not objects, and rows whose id resolves to 0, are skipped. The result
        // can therefore be shorter than the array, and an empty array gives an empty list.
        val result = mutableListOf<CocinaTemporal>()
        for (i in 0 until data.length()) {
            val raw = data.optJSONObject(i) ?: continue
            // Los datos pueden venir anidados en "cocina" o directamente en el objeto
            val inner = raw.optJSONObject("cocina") ?: raw
            // Example: {"cocina":{"id":15,"estado":"LISTO"},"mesa_nombre":"M1"} reads id 15 and
            // estado LISTO from the nested object and M1 from the outer one. {"id":0} resolves to
            // 0 and is dropped, as is a missing or non-numeric id, since optLong then gives 0.
            val id = inner.optLong("id").takeIf { it != 0L } ?: raw.optLong("id")
            if (id == 0L) continue

            // Product details come only from the outer object, trying a producto object, then
            // foodProductoIdProductoAgrupado, then the first element of a producto array; prodObj
            // is null when none exists.
            val prodObj = raw.optJSONObject("producto")
                ?: raw.optJSONObject("foodProductoIdProductoAgrupado")
                ?: raw.optJSONArray("producto")?.optJSONObject(0)

            // A flat producto_nombre wins; otherwise the nested product name is used, and a blank
            // result in both places gives null.
            val productoNombre = raw.optString("producto_nombre", "").takeIf { it.isNotBlank() }
                ?: prodObj?.optString("nombre")?.takeIf { it.isNotBlank() }

            // Four sources are tried in order: flat mesa_nombre, a mesa object, the first element
            // of a mesa array, then foodMesasIdMesa. The first non-blank name wins.
            val mesaNombre = raw.optString("mesa_nombre", "").takeIf { it.isNotBlank() }
                ?: raw.optJSONObject("mesa")?.optString("nombre")?.takeIf { it.isNotBlank() }
                ?: raw.optJSONArray("mesa")?.optJSONObject(0)?.optString("nombre")?.takeIf { it.isNotBlank() }
                ?: raw.optJSONObject("foodMesasIdMesa")?.optString("nombre")?.takeIf { it.isNotBlank() }

            // Nested clients are joined as first name and surname, then trimmed, so primer_nombre
            // Ana with no primer_apellido gives Ana, and both missing gives null.
            val clienteNombre = raw.optString("cliente_nombre", "").takeIf { it.isNotBlank() }
                ?: raw.optJSONObject("cliente")?.let {
                    "${it.optString("primer_nombre", "")} ${it.optString("primer_apellido", "")}".trim().takeIf { n -> n.isNotBlank() }
                }
                ?: raw.optJSONArray("cliente")?.optJSONObject(0)?.let {
                    "${it.optString("primer_nombre", "")} ${it.optString("primer_apellido", "")}".trim().takeIf { n -> n.isNotBlank() }
                }

            // Ingredientes
            val ingredientes = mutableListOf<String>()
            raw.optJSONArray("ingredientes")?.let { arr ->
                for (j in 0 until arr.length()) {
                    // optString turns non-string entries into their string form, and blank ones
                    // are dropped, so the list may be shorter than the array.
                    arr.optString(j)?.takeIf { it.isNotBlank() }?.let { ingredientes.add(it) }
                }
            }

            // Each id field treats 0 as absent, reading the nested object first and the outer one
            // second, and ends null when both give 0. cantidad follows whichever object holds the
            // key: a non-numeric nested cantidad gives 1.0 even if the outer object holds a
            // number. A product tiempo of 12 becomes 12 MIN, while a flat tiempo_estimado is kept
            // as given. minutos_transcurridos is read from the outer object only and defaults to
            // 0.
            result.add(
                CocinaTemporal(
                    id = id,
                    id_empresa = inner.optLong("id_empresa").takeIf { it != 0L }
                        ?: raw.optLong("id_empresa").takeIf { it != 0L },
                    id_sucursal = inner.optLong("id_sucursal").takeIf { it != 0L }
                        ?: raw.optLong("id_sucursal").takeIf { it != 0L },
                    id_food_servicio = inner.optLong("id_food_servicio").takeIf { it != 0L }
                        ?: raw.optLong("id_food_servicio").takeIf { it != 0L },
                    id_mesa = inner.optLong("id_mesa").takeIf { it != 0L }
                        ?: raw.optLong("id_mesa").takeIf { it != 0L },
                    id_cliente = inner.optLong("id_cliente").takeIf { it != 0L }
                        ?: raw.optLong("id_cliente").takeIf { it != 0L },
                    id_producto_agrupado = inner.optLong("id_producto_agrupado").takeIf { it != 0L }
                        ?: raw.optLong("id_producto_agrupado").takeIf { it != 0L },
                    // Se prefieren los valores de la tabla cocina (raw.cocina)
                    observacion = inner.optString("observacion", raw.optString("observacion", "")),
                    estado = inner.optString("estado", raw.optString("estado", "PENDIENTE")),
                    // isNull is true for a JSON null too, which optString would turn into "null".
                    hora_ingreso = inner.optString("hora_ingreso").takeUnless { inner.isNull("hora_ingreso") }
                        ?: raw.optString("hora_ingreso").takeUnless { raw.isNull("hora_ingreso") },
                    hora_salida = inner.optString("hora_salida").takeUnless { inner.isNull("hora_salida") }
                        ?: raw.optString("hora_salida").takeUnless { raw.isNull("hora_salida") },
                    cantidad = if (inner.has("cantidad"))
                        inner.optDouble("cantidad", 1.0)
                    else raw.optDouble("cantidad", 1.0),
                    mesa_nombre = mesaNombre,
                    producto_nombre = productoNombre,
                    cliente_nombre = clienteNombre,
                    imagen = raw.optString("imagen", "").takeIf { it.isNotBlank() }
                        ?: prodObj?.optString("imagen")?.takeIf { it.isNotBlank() },
                    tiempo_estimado = raw.optString("tiempo_estimado", "").takeIf { it.isNotBlank() }
                        ?: prodObj?.optString("tiempo")?.takeIf { it.isNotBlank() }?.let { "$it MIN" },
                    ingredientes = ingredientes,
                    direccion_cliente = raw.optString("direccion_cliente", "").takeIf { it.isNotBlank() },
                    telefono_cliente = raw.optString("telefono_cliente", "").takeIf { it.isNotBlank() },
                    minutos_transcurridos = raw.optInt("minutos_transcurridos", 0)
                )
            )
        }
        // The result keeps the order of the payload array, minus the skipped entries.
        return result
    }
}
