// Stand-in for the backend, which can't be had here: the hotel module's paths (hospedaje/…). Rooms,
// rates, reservations, stays, charges, guests and settings are tables of the vertical modules'
// generic store (TranspiladoRoutes: one table per hospedaje/<entity>, companions as child rows of
// the stay). Special: a room needs a name and starts LIBRE; the rack and housekeeping list the
// company's rooms with their state; a check-in opens a stay ("hospedaje/ocupaciones", ACTIVA) from
// the reservation and occupies its room; an express stay (ingreso-express) does the same for a free
// room; checkout and billing (cerrar-facturar) store a sale ("ventas") of the lodging plus the
// charges less the discount, booked into the wallet (Ledger.kt), close the stay and send the room
// to cleaning (SUCIA); housekeeping start and finish move the room to EN_LIMPIEZA and back to LIBRE.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.error
import com.zentavan.jeloda.stubs.Backend.Companion.ok
import java.time.LocalDateTime

class HospedajeRoutes(private val backend: Backend) {
    private val store get() = backend.store

    /** The vertical modules' generic handler (it answers whatever path it is given). */
    private val generic = TranspiladoRoutes(backend)

    val routes = listOf(
        Route("GET", "hospedaje/rack") { call, _ -> ok("Consulta exitosa", array(rooms(call))) },
        Route("GET", "hospedaje/aseo") { call, _ -> ok("Consulta exitosa", JsonObject().apply { add("habitaciones", array(rooms(call))) }) },
        Route("GET", "hospedaje/(?:dashboard|informes)") { call, _ -> ok("Consulta exitosa", resumen(call)) },
        Route("POST", "hospedaje/habitaciones") { call, _ -> createRoom(call) },
        Route("POST", "hospedaje/habitaciones/{id}/estado") { call, p ->
            room(call, p[0].toLong())?.let { setRoom(it, call.body.text("estado_rack"), call.body.text("estado_aseo")) } ?: notFound("habitación", p[0])
        },
        Route("POST", "hospedaje/aseo/{id}/iniciar") { call, p ->
            room(call, p[0].toLong())?.let { setRoom(it, "EN_LIMPIEZA", "EN_PROCESO") } ?: notFound("habitación", p[0])
        },
        Route("POST", "hospedaje/aseo/{id}/finalizar") { call, p ->
            room(call, p[0].toLong())?.let { setRoom(it, "LIBRE", "LIMPIA") } ?: notFound("habitación", p[0])
        },
        Route("POST", "hospedaje/reservas/{id}/checkin") { call, p -> checkin(call, p[0].toLong()) },
        Route("POST", "hospedaje/ocupaciones/ingreso-express") { call, _ -> express(call) },
        Route("POST", "hospedaje/ocupaciones/cerrar-facturar") { call, _ -> cerrarFacturar(call) },
        Route("DELETE", "hospedaje/ocupaciones/{id}/acompanantes/{hid}") { _, p ->
            store.delete(ACOMPANANTES, p[1].toLong())?.let { ok("Acompañante eliminado") } ?: notFound("acompañante", p[1])
        }
    ) + listOf("GET", "POST", "PUT", "PATCH", "DELETE").map { method ->
        Route(method, "hospedaje/.+") { call, _ -> generic.handle(call) }
    }

    private fun mine(call: Call, table: String) = store.find(table) { Store.sameValue(it.get("id_empresa"), call.empresa) }

    /** The company's rooms, each with its rack state (LIBRE unless set). */
    private fun rooms(call: Call) = mine(call, HABITACIONES).map { row ->
        row.deepCopy().apply { if (text("estado_rack").isNullOrBlank()) addProperty("estado_rack", "LIBRE") }
    }

    private fun room(call: Call, id: Long) = mine(call, HABITACIONES).firstOrNull { it.get("id").asLong == id }

    private fun array(rows: List<JsonObject>) = JsonArray().apply { rows.forEach { add(it.deepCopy()) } }

    private fun notFound(what: String, id: String) = error(404, "No existe la $what $id")

    /** A room needs a name; it starts free and clean. */
    private fun createRoom(call: Call): Reply {
        if (call.body.text("nombre").isNullOrBlank()) return error(400, "El nombre de la habitación es obligatorio")
        call.body.addProperty("estado_rack", "LIBRE")
        call.body.addProperty("estado_aseo", "LIMPIA")
        return generic.handle(call)
    }

    private fun setRoom(room: JsonObject, rack: String?, aseo: String?): Reply {
        store.update(HABITACIONES, room.get("id").asLong, JsonObject().apply {
            if (!rack.isNullOrBlank()) addProperty("estado_rack", rack)
            if (!aseo.isNullOrBlank()) addProperty("estado_aseo", aseo)
        })
        return ok("Estado actualizado", room.deepCopy())
    }

    /** A stay in [room]: refused unless the room is free; the room is occupied. */
    private fun openStay(call: Call, room: JsonObject?, fields: JsonObject): Reply {
        room ?: return error(400, "Seleccione una habitación")
        val estado = room.text("estado_rack") ?: "LIBRE"
        if (estado != "LIBRE") return error(409, "La habitación ${room.text("nombre")} no está libre ($estado)")
        val stay = store.insert(OCUPACIONES, fields.apply {
            addProperty("id_empresa", call.empresa.toLong())
            add("id_sucursal", call.body.get("id_sucursal"))
            addProperty("id_recurso", room.get("id").asLong)
            addProperty("habitacion_nombre", room.text("nombre"))
            addProperty("fecha_hora_entrada", LocalDateTime.now().toString())
            addProperty("estado", "ACTIVA")
            addProperty("eliminado", "NO")
        })
        setRoom(room, "OCUPADA", null)
        return ok("Ocupación registrada", stay.deepCopy())
    }

    private fun tarifa(call: Call, id: Long?) = id?.let { tid -> mine(call, TARIFAS).firstOrNull { it.get("id").asLong == tid } }

    private fun checkin(call: Call, idReserva: Long): Reply {
        val reserva = mine(call, RESERVAS).firstOrNull { it.get("id").asLong == idReserva } ?: return notFound("reserva", "$idReserva")
        if (reserva.text("estado") !in listOf("CONFIRMADA", "PENDIENTE")) return error(409, "La reserva está ${reserva.text("estado")}")
        val room = reserva.text("id_habitacion")?.toLongOrNull()?.let { room(call, it) }
        val tarifa = tarifa(call, reserva.text("id_tarifa")?.toLongOrNull())
        val reply = openStay(call, room, JsonObject().apply {
            addProperty("id_reserva", idReserva)
            add("id_tarifa", reserva.get("id_tarifa"))
            addProperty("nombre_titular", reserva.text("nombre_titular"))
            addProperty("modalidad", tarifa?.text("modalidad") ?: "NOCHE")
            addProperty("fecha_hora_salida_prevista", reserva.text("fecha_hora_fin"))
            addProperty("valor_base", reserva.numero("valor_total_estimado") ?: tarifa?.numero("precio_base") ?: 0.0)
        })
        if (reply.status == 200) store.update(RESERVAS, idReserva, JsonObject().apply { addProperty("estado", "CHECKIN") })
        return reply
    }

    private fun express(call: Call): Reply {
        val body = call.body
        val tarifa = tarifa(call, body.text("id_tarifa")?.toLongOrNull())
        val reply = openStay(call, body.text("id_recurso")?.toLongOrNull()?.let { room(call, it) }, JsonObject().apply {
            add("id_tarifa", body.get("id_tarifa"))
            listOf("modalidad", "num_personas", "placa_vehiculo", "nombre_titular", "observaciones").forEach { k -> body.get(k)?.let { add(k, it) } }
            addProperty("valor_base", tarifa?.numero("precio_base") ?: 0.0)
        })
        if (reply.status == 200) {
            val idStay = reply.body.asJsonObject.getAsJsonObject("data").get("id").asLong
            body.getAsJsonArray("huespedes")?.forEach { h ->
                store.insert(ACOMPANANTES, h.asJsonObject.deepCopy().apply {
                    addProperty("id_empresa", call.empresa.toLong())
                    addProperty("id_padre", idStay)
                    addProperty("eliminado", "NO")
                })
            }
        }
        return reply
    }

    /**
     * Bills the stay: lodging plus charges less the discount, as a sale booked into the wallet (none
     * when nothing is owed or only the release is asked); unless it stays occupied, the stay closes and
     * the room goes to cleaning.
     */
    private fun cerrarFacturar(call: Call): Reply {
        val body = call.body
        val idStay = body.text("id_ocupacion")?.toLongOrNull() ?: return error(400, "Indique la ocupación")
        val stay = mine(call, OCUPACIONES).firstOrNull { it.get("id").asLong == idStay } ?: return notFound("ocupación", "$idStay")
        if (stay.text("estado") != "ACTIVA") return error(409, "La ocupación ya está cerrada")
        val cargos = store.find(CONSUMOS) { Store.sameValue(it.get("id_ocupacion"), "$idStay") }
            .sumOf { (it.numero("cantidad") ?: 1.0) * (it.numero("precio_unitario") ?: 0.0) }
        val total = (stay.numero("valor_base") ?: 0.0) + cargos - (body.numero("descuento") ?: 0.0)
        val fecha = LocalDateTime.now().toString()
        val update = JsonObject()
        if (total > 0.0 && body.text("accion") != "SOLO_LIBERAR") {
            val monedero = body.text("id_monedero")?.toLongOrNull()?.let { store.get("monederos", it) } ?: wallet(call)
            val venta = store.insert("ventas", JsonObject().apply {
                addProperty("id_empresa", call.empresa.toLong())
                add("id_sucursal", body.get("id_sucursal") ?: stay.get("id_sucursal"))
                add("id_monedero", monedero?.get("id"))
                addProperty("id_usuario", call.user!!.get("id").asLong)
                addProperty("tipo_documento", body.text("tipo_documento") ?: "FACTURA_POS")
                addProperty("total", total)
                addProperty("total_venta", total)
                addProperty("forma_pago", body.text("forma_pago") ?: "EFECTIVO")
                addProperty("estado", "OK")
                addProperty("observacion", "$OCUPACIONES $idStay")
                addProperty("fecha", fecha)
                addProperty("fecha_creacion", fecha)
                addProperty("eliminado", "NO")
            })
            val idVenta = venta.get("id").asLong
            if (monedero != null) Ledger.book(store, monedero, "entrada", total, "ventas", idVenta,
                "Hospedaje ocupación $idStay", call.user!!.get("id").asLong, venta.get("id_sucursal"))
            update.addProperty("id_venta", idVenta)
            update.addProperty("total_facturado", total)
        }
        if (body.get("mantener_ocupada")?.asBoolean != true) {
            update.addProperty("estado", "FINALIZADA")
            update.addProperty("fecha_hora_salida_real", fecha)
            stay.text("id_recurso")?.toLongOrNull()?.let { room(call, it) }?.let { setRoom(it, "SUCIA", "SUCIA") }
        }
        store.update(OCUPACIONES, idStay, update)
        return ok("Ocupación liquidada", stay.deepCopy())
    }

    /** The branch's default wallet (the body's id_sucursal), else the company's first. */
    private fun wallet(call: Call): JsonObject? {
        val mine = mine(call, "monederos")
        val sucursal = call.body.text("id_sucursal")
        return mine.filter { sucursal != null && Store.sameValue(it.get("id_sucursal"), sucursal) }
            .sortedByDescending { it.text("es_por_defecto") == "1" }.firstOrNull() ?: mine.firstOrNull()
    }

    /** The counts of the rooms by state, the open reservations and stays, and what the stays billed. */
    private fun resumen(call: Call) = JsonObject().apply {
        val rooms = rooms(call)
        addProperty("habitaciones", rooms.size)
        listOf("LIBRE" to "libres", "OCUPADA" to "ocupadas", "SUCIA" to "sucias", "EN_LIMPIEZA" to "en_limpieza").forEach { (estado, key) ->
            addProperty(key, rooms.count { it.text("estado_rack") == estado })
        }
        addProperty("reservas_activas", mine(call, RESERVAS).count { it.text("estado") in listOf("CONFIRMADA", "PENDIENTE") })
        addProperty("ocupaciones_activas", mine(call, OCUPACIONES).count { it.text("estado") == "ACTIVA" })
        addProperty("total_facturado", mine(call, OCUPACIONES).sumOf { it.numero("total_facturado") ?: 0.0 })
    }

    private fun JsonObject.numero(key: String): Double? = text(key)?.toDoubleOrNull()

    companion object {
        private const val HABITACIONES = "hospedaje/habitaciones"
        private const val TARIFAS = "hospedaje/tarifas"
        private const val RESERVAS = "hospedaje/reservas"
        private const val OCUPACIONES = "hospedaje/ocupaciones"
        private const val CONSUMOS = "hospedaje/consumos"
        private const val ACOMPANANTES = "hospedaje/ocupaciones/acompanantes"
    }
}
