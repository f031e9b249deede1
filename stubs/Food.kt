// Stand-in for the backend, which can't be had here: its restaurant handlers and its socket.io
// server. Tables ("foodMesass"), services ("foodServicios": a table, a takeaway or a delivery
// order), their items ("foodServicioItems"; an item of a kitchen dish, a foodProducto with
// cocina "SI", sends a command to the kitchen, "cocinaTemporals"). Closing a service stores a sale
// ("ventas") and books each payment into its wallet (Ledger.kt); ending one "with no products" is
// refused while it has items. Each change is pushed to the branch's socket.io room (FoodSocket).
// A service's kitchen ticket (get-food-servicio-for-printing) gathers its branch, customer and items.
package com.zentavan.jeloda.stubs

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.error
import com.zentavan.jeloda.stubs.Backend.Companion.ok
import com.zentavan.jeloda.stubs.Backend.Companion.refused
import java.net.ServerSocket
import java.time.LocalDateTime

class FoodRoutes(private val backend: Backend) {
    private val store get() = backend.store

    val routes = listOf(
        Route("POST", "foodMesass/create-food-mesas") { call, _ -> mesa(call, null) },
        Route("PUT", "foodMesass/update-food-mesas/{id}") { call, p -> mesa(call, p[0].toLong()) },
        Route("DELETE", "foodMesass/delete-food-mesas/{id}") { _, p ->
            val mesa = store.delete(MESAS, p[0].toLong()) ?: return@Route notFound(p[0])
            FoodSocket.emit(mesa.get("id_sucursal"), "mesa_update", mesa)
            ok("Mesa eliminada", mesa)
        },
        Route("GET", "foodServicios/get-all-food-servicios") { call, _ ->
            Reply(200, JsonArray().apply { servicios(call).forEach { add(shown(it)) } })
        },
        Route("GET", "foodServicios/get-food-servicio-by-id/{id}") { _, p ->
            store.get(SERVICIOS, p[0].toLong())?.let { Reply(200, shown(it)) } ?: notFound(p[0])
        },
        Route("POST", "foodServicios/create-food-servicio") { call, _ -> abrir(call) },
        Route("GET", "foodServicios/get-food-servicio-for-printing/{id}") { _, p ->
            store.get(SERVICIOS, p[0].toLong())?.let { Reply(200, paraImprimir(it)) } ?: notFound(p[0])
        },
        Route("GET", "foodServicios/get-combined-products") { call, _ -> combinados(call) },
        Route("GET", "foodServicioItems/get-all-food-servicio-items") { call, _ ->
            val servicio = call.query["id_foodServicio"].orEmpty()
            ok("Consulta exitosa", JsonArray().apply { items(servicio).forEach { add(shownItem(it)) } })
        },
        Route("POST", "foodServicioItems/create-food-servicio-item") { call, _ -> addItem(call) },
        Route("PUT", "foodServicioItems/update-food-servicio-item/{id}") { call, p -> updateItem(call, p[0].toLong()) },
        Route("DELETE", "foodServicioItems/delete-food-servicio-item/{id}") { _, p -> deleteItem(p[0].toLong()) },
        Route("PUT", "cocinaTemporals/update-cocina-temporal/{id}") { call, p -> updateComanda(call, p[0].toLong()) },
        Route("POST", "foodServicios/finalizar-servicio") { call, _ -> finalizar(call) },
        Route("POST", "foodServicios/terminar-sin-productos") { call, _ -> terminarSinProductos(call) }
    )

    private fun notFound(id: String) = error(404, "No existe el registro $id")

    private fun now() = LocalDateTime.now().withNano(0).toString()

    private fun mesa(call: Call, id: Long?): Reply {
        val fields = call.body.deepCopy().apply { remove("id") }
        val mesa = if (id == null) store.insert(MESAS, fields.apply {
            if (!has("estado")) addProperty("estado", "LIBRE")
            addProperty("eliminado", "NO")
        }) else store.update(MESAS, id, fields) ?: return notFound(id.toString())
        FoodSocket.emit(mesa.get("id_sucursal"), "mesa_update", mesa)
        return ok(if (id == null) "Mesa creada" else "Mesa actualizada", mesa)
    }

    /** The branch's services (open and closed), newest first. */
    private fun servicios(call: Call): List<JsonObject> = store.find(SERVICIOS) {
        Store.sameValue(it.get("id_empresa"), call.query["id_empresa"].orEmpty()) &&
            Store.sameValue(it.get("id_sucursal"), call.query["id_sucursal"].orEmpty())
    }.sortedByDescending { it.get("id").asLong }

    private fun items(servicio: String): List<JsonObject> = items(store, servicio)

    /** The service with its table's name and the totals of its items. */
    private fun shown(servicio: JsonObject): JsonObject = servicio.deepCopy().apply {
        get("id_mesa")?.takeIf { !it.isJsonNull }?.let { store.get(MESAS, it.asLong) }?.let { addProperty("nombre_mesa", it.text("nombre")) }
        val items = items(servicio.get("id").asString)
        add("totales", JsonObject().apply {
            addProperty("items", items.sumOf { it.num("cantidad") })
            addProperty("total", items.sumOf { it.num("cantidad") * it.num("precio_venta") })
            addProperty("costo", items.sumOf { it.num("cantidad") * it.num("precio_compra") })
        })
    }

    /** The service, its branch, its customer (the table, for a table) and its items, for a kitchen ticket. */
    private fun paraImprimir(servicio: JsonObject): JsonObject = JsonObject().apply {
        add("servicio", JsonObject().apply { listOf("id", "fecha_creacion", "tipo").forEach { add(it, servicio.get(it)) } })
        add("sucursal", servicio.get("id_sucursal")?.takeIf { !it.isJsonNull }?.let { store.get("sucursals", it.asLong) })
        val mesa = servicio.get("id_mesa")?.takeIf { !it.isJsonNull }?.let { store.get(MESAS, it.asLong) }
        add("cliente", mesa ?: servicio.get("id_tercero")?.takeIf { !it.isJsonNull }?.let { store.get("terceros", it.asLong) })
        add("productos", JsonObject().apply {
            addProperty("respuesta", "OK")
            add("data", JsonArray().apply {
                items(servicio.get("id").asString).forEach { item ->
                    val producto = producto(store, item)
                    add(JsonObject().apply {
                        add("producto", JsonObject().apply {
                            add("id", item.get("id"))
                            add("nombre", producto?.get("nombre"))
                            add("cantidad", item.get("cantidad"))
                            add("precio_venta", item.get("precio_venta"))
                        })
                        add("cocina", JsonObject().apply { add("observacion", item.get("observacion")) })
                    })
                }
            })
        })
    }

    /** The item with the dish or the product it names, for its name. */
    private fun shownItem(item: JsonObject): JsonObject = item.deepCopy().apply {
        item.get("id_foodProducto")?.takeIf { !it.isJsonNull }?.let { store.get(PRODUCTOS, it.asLong) }?.let { add("foodProductoIdFoodProducto", it) }
        item.get("id_producto")?.takeIf { !it.isJsonNull }?.let { store.get("productos", it.asLong) }?.let { producto ->
            add("inventarioIdInventario", JsonObject().apply { add("productoIdProducto", producto) })
        }
    }

    /** Opens a table (it becomes OCUPADA), a takeaway or a delivery order. */
    private fun abrir(call: Call): Reply {
        val servicio = store.insert(SERVICIOS, call.body.deepCopy().apply {
            addProperty("estado", "ACTIVO")
            addProperty("fecha_creacion", now())
            addProperty("eliminado", "NO")
        })
        FoodSocket.emit(servicio.get("id_sucursal"), "servicio_new", servicio)
        mesaEstado(servicio, "OCUPADA")
        return ok("Servicio creado", shown(servicio))
    }

    private fun mesaEstado(servicio: JsonObject, estado: String) {
        val id = servicio.get("id_mesa")?.takeIf { !it.isJsonNull }?.asLong ?: return
        val mesa = store.update(MESAS, id, JsonObject().apply { addProperty("estado", estado) }) ?: return
        FoodSocket.emit(mesa.get("id_sucursal"), "mesa_update", mesa)
    }

    /** The branch's products (INDIVIDUAL) and dishes (AGRUPADO), searched by name and paged. */
    private fun combinados(call: Call): Reply {
        val empresa = call.query["id_empresa"].orEmpty()
        val sucursal = call.query["id_sucursal"].orEmpty()
        val search = call.query["search"].orEmpty().trim()
        val rows = store.find(PRODUCTOS) { Store.sameValue(it.get("id_empresa"), empresa) && Store.sameValue(it.get("id_sucursal"), sucursal) }
            .map { p -> combinado("AGRUPADO", p, p.num("precio_independiente"), 0.0, 0.0) } +
            store.find("productos") { Store.sameValue(it.get("id_empresa"), empresa) }
                .map { p -> combinado("INDIVIDUAL", p, p.num("precio_venta"), p.num("precio_compra"), p.num("iva")) }
        val found = rows.filter { search.isEmpty() || it.text("nombre").orEmpty().contains(search, ignoreCase = true) }
        val limit = call.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: 1000
        val page = (call.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        return ok("Consulta exitosa", JsonArray().apply { found.drop((page - 1) * limit).take(limit).forEach { add(it) } }).also {
            it.body.asJsonObject.addProperty("total", found.size)
            it.body.asJsonObject.addProperty("page", page)
            it.body.asJsonObject.addProperty("totalPages", (found.size + limit - 1) / limit)
        }
    }

    private fun combinado(tipo: String, row: JsonObject, venta: Double, compra: Double, iva: Double) = JsonObject().apply {
        addProperty("tipo", tipo)
        add("id", row.get("id"))
        add("nombre", row.get("nombre"))
        addProperty("precio_venta", venta)
        addProperty("precio_compra", compra)
        addProperty("iva", iva)
    }

    /** Adds an item; a kitchen dish also sends a PENDIENTE command to the kitchen. */
    private fun addItem(call: Call): Reply {
        val servicio = call.body.get("id_foodServicio")?.asLong?.let { store.get(SERVICIOS, it) }
            ?.takeIf { it.text("estado") == "ACTIVO" } ?: return Reply(200, refused("El servicio no está activo"))
        val plato = call.body.get("id_foodProducto")?.takeIf { !it.isJsonNull }?.let { store.get(PRODUCTOS, it.asLong) }
        val cocina = plato?.text("cocina") == "SI"
        val item = store.insert(ITEMS, call.body.deepCopy().apply {
            addProperty("estado_cocina", if (cocina) "PENDIENTE" else "N_A")
            if (cocina) addProperty("hora_enviado_cocina", now())
            addProperty("eliminado", "NO")
        })
        if (cocina) {
            val mesa = servicio.get("id_mesa")?.takeIf { !it.isJsonNull }?.let { store.get(MESAS, it.asLong) }
            val comanda = store.insert(COMANDAS, JsonObject().apply {
                add("id_empresa", servicio.get("id_empresa"))
                add("id_sucursal", servicio.get("id_sucursal"))
                add("id_food_servicio", servicio.get("id"))
                add("id_food_servicio_item", item.get("id"))
                add("id_mesa", servicio.get("id_mesa"))
                add("id_producto_agrupado", plato!!.get("id"))
                add("cantidad", item.get("cantidad"))
                add("observacion", item.get("observacion"))
                addProperty("estado", "PENDIENTE")
                addProperty("hora_ingreso", now())
                add("producto_nombre", plato.get("nombre"))
                add("mesa_nombre", mesa?.get("nombre"))
                add("tipo_servicio", servicio.get("tipo"))
                addProperty("eliminado", "NO")
            })
            FoodSocket.emit(servicio.get("id_sucursal"), "nuevasComandas", JsonArray().apply { add(comanda) })
        }
        servicioUpdate(servicio)
        return ok("Producto añadido", shownItem(item))
    }

    private fun comandaOf(item: JsonObject): JsonObject? = store.findBy(COMANDAS, "id_food_servicio_item", item.get("id").asLong)

    private fun updateItem(call: Call, id: Long): Reply {
        val item = store.update(ITEMS, id, call.body.deepCopy().apply { remove("id") }) ?: return notFound(id.toString())
        comandaOf(item)?.let { comanda ->
            store.update(COMANDAS, comanda.get("id").asLong, JsonObject().apply {
                add("cantidad", item.get("cantidad"))
                add("observacion", item.get("observacion"))
            })
            FoodSocket.emit(comanda.get("id_sucursal"), "updateComanda", JsonArray().apply { add(comanda) })
        }
        store.get(SERVICIOS, item.get("id_foodServicio").asLong)?.let { servicioUpdate(it) }
        return ok("Item actualizado", shownItem(item))
    }

    private fun deleteItem(id: Long): Reply {
        val item = store.delete(ITEMS, id) ?: return notFound(id.toString())
        comandaOf(item)?.let { comanda ->
            store.delete(COMANDAS, comanda.get("id").asLong)
            FoodSocket.emit(comanda.get("id_sucursal"), "deleteComanda", JsonObject().apply { add("id", comanda.get("id")) })
        }
        store.get(SERVICIOS, item.get("id_foodServicio").asLong)?.let { servicioUpdate(it) }
        return ok("Producto removido", item)
    }

    /** The kitchen marks a command (LISTO stamps its leaving time); the item follows. */
    private fun updateComanda(call: Call, id: Long): Reply {
        val estado = call.body.text("estado")
        val comanda = store.update(COMANDAS, id, call.body.deepCopy().apply {
            remove("id")
            if (estado == "LISTO") addProperty("hora_salida", now())
        }) ?: return notFound(id.toString())
        comanda.get("id_food_servicio_item")?.let { store.update(ITEMS, it.asLong, JsonObject().apply { addProperty("estado_cocina", estado) }) }
        FoodSocket.emit(comanda.get("id_sucursal"), "updateComanda", JsonArray().apply { add(comanda) })
        return ok("Comanda actualizada", comanda)
    }

    private fun servicioUpdate(servicio: JsonObject) {
        FoodSocket.emit(servicio.get("id_sucursal"), "servicio_update", shown(servicio), servicio.get("id"))
    }

    /** Closes and bills an active service: a sale of its items less the discount, each payment booked into its wallet. */
    private fun finalizar(call: Call): Reply {
        val body = call.body
        val servicio = body.get("id_servicio")?.asLong?.let { store.get(SERVICIOS, it) }
            ?.takeIf { it.text("estado") == "ACTIVO" } ?: return Reply(200, refused("El servicio no está activo"))
        val items = items(servicio.get("id").asString)
        val descuento = body.get("descuento")?.takeIf { !it.isJsonNull }?.asDouble ?: 0.0
        val total = (items.sumOf { it.num("cantidad") * it.num("precio_venta") } - descuento).coerceAtLeast(0.0)
        val pagos = body.getAsJsonArray("pagos")?.map { it.asJsonObject }.orEmpty()
        val monederos = pagos.map { pago ->
            store.get("monederos", pago.get("id_monedero").asLong)?.takeIf { !Store.isDeleted(it) }
                ?: return Reply(200, refused("El monedero no existe"))
        }
        val idUsuario = body.get("id_usuario")?.takeIf { !it.isJsonNull }?.asLong ?: call.user!!.get("id").asLong
        val venta = store.insert("ventas", JsonObject().apply {
            add("id_empresa", servicio.get("id_empresa"))
            add("id_sucursal", servicio.get("id_sucursal"))
            add("id_food_servicio", servicio.get("id"))
            add("id_tercero", body.get("cliente"))
            addProperty("id_usuario", idUsuario)
            add("tipo_documento", body.get("tipo_documento"))
            addProperty("total", total)
            addProperty("descuento", descuento)
            addProperty("forma_pago", if (pagos.size > 1) "MIXTO" else body.text("forma_pago") ?: "EFECTIVO")
            addProperty("estado", "OK")
            addProperty("fecha", now())
            addProperty("fecha_creacion", now())
            addProperty("eliminado", "NO")
        })
        val idVenta = venta.get("id").asLong
        pagos.zip(monederos).forEach { (pago, monedero) ->
            store.insert("ventaPagos", JsonObject().apply {
                addProperty("id_venta", idVenta)
                add("id_monedero", monedero.get("id"))
                add("monto", pago.get("monto"))
                addProperty("eliminado", "NO")
            })
            Ledger.book(store, monedero, "entrada", pago.get("monto").asDouble, "ventas", idVenta,
                "Venta $idVenta servicio ${servicio.get("id").asLong}", idUsuario, servicio.get("id_sucursal"))
        }
        cerrar(servicio, "FACTURADO", idVenta)
        return ok("Servicio finalizado y pagado", JsonObject().apply { addProperty("id_venta", idVenta); addProperty("total", total) })
    }

    /** Ends a service that has no items; one with items is refused. */
    private fun terminarSinProductos(call: Call): Reply {
        val servicio = call.body.get("id_servicio")?.asLong?.let { store.get(SERVICIOS, it) }
            ?.takeIf { it.text("estado") == "ACTIVO" } ?: return Reply(200, refused("El servicio no está activo"))
        if (items(servicio.get("id").asString).isNotEmpty()) {
            return Reply(200, refused("El servicio tiene productos: debe facturarse"))
        }
        cerrar(servicio, "CANCELADO", null)
        return ok("Servicio cerrado sin productos")
    }

    private fun cerrar(servicio: JsonObject, estado: String, idVenta: Long?) {
        store.update(SERVICIOS, servicio.get("id").asLong, JsonObject().apply {
            addProperty("estado", estado)
            addProperty("fecha_cierre", now())
            if (idVenta != null) addProperty("id_venta", idVenta)
        })
        mesaEstado(servicio, "LIBRE")
        FoodSocket.emit(servicio.get("id_sucursal"), "servicio_finalized", JsonObject().apply { add("id_servicio", servicio.get("id")) })
        servicioUpdate(servicio)
    }

    private fun JsonObject.num(key: String): Double = text(key)?.toDoubleOrNull() ?: 0.0

    companion object {
        const val MESAS = "foodMesass"
        const val PRODUCTOS = "foodProductos"
        const val SERVICIOS = "foodServicios"
        const val ITEMS = "foodServicioItems"
        const val COMANDAS = "cocinaTemporals"

        /** A service's items. */
        fun items(store: Store, servicio: String): List<JsonObject> =
            store.find(ITEMS) { Store.sameValue(it.get("id_foodServicio"), servicio) }

        /** The dish or the product an item names. */
        fun producto(store: Store, item: JsonObject): JsonObject? =
            item.get("id_foodProducto")?.takeIf { !it.isJsonNull }?.let { store.get(PRODUCTOS, it.asLong) }
                ?: item.get("id_producto")?.takeIf { !it.isJsonNull }?.let { store.get("productos", it.asLong) }
    }
}

/**
 * The socket.io (v4) server of the restaurant's live sync, on its own loopback port: a client
 * sends id_empresa, id_sucursal, join_sucursal (room "sucursal:<id>") and join_servicio /
 * leave_servicio (room "servicio:<id>"); the handlers above push their changes to those rooms.
 */
object FoodSocket {
    private val gson = Gson()

    private val server: SocketIOServer by lazy {
        val config = Configuration().apply {
            hostname = "127.0.0.1"
            port = ServerSocket(0).use { it.localPort }
        }
        SocketIOServer(config).apply {
            for (event in listOf("id_empresa", "id_sucursal")) addEventListener(event, String::class.java) { client, data, _ ->
                client.set(event, data)
            }
            addEventListener("join_sucursal", String::class.java) { client, data, _ -> client.joinRoom("sucursal:$data") }
            addEventListener("join_servicio", String::class.java) { client, data, _ -> client.joinRoom("servicio:$data") }
            addEventListener("leave_servicio", String::class.java) { client, data, _ -> client.leaveRoom("servicio:$data") }
            start()
        }
    }

    /** The URL the app's socket setting (jeloda.socket.url) takes. */
    val url: String get() = "http://127.0.0.1:${server.configuration.port}/"

    /** How many sockets have joined the branch's room (an app shows it is live before its join arrives). */
    fun joined(sucursal: Long): Int = server.getRoomOperations("sucursal:$sucursal").clients.size

    /** Sends [event] with [payload] to the branch's room, and to the service's room when [servicio] is given. */
    fun emit(sucursal: JsonElement?, event: String, payload: JsonElement, servicio: JsonElement? = null) {
        val data = gson.fromJson(payload, Any::class.java)
        sucursal?.takeIf { !it.isJsonNull }?.let { server.getRoomOperations("sucursal:${it.asString}").sendEvent(event, data) }
        servicio?.takeIf { !it.isJsonNull }?.let { server.getRoomOperations("servicio:${it.asString}").sendEvent(event, data) }
    }
}
