// Stand-in for the backend, which can't be had here: its print-agent and print-queue handlers. A
// print agent (a program on a branch's PC, not the app) registers by its heartbeat: the first one
// stores it ("printAgentes", keyed by its token) unapproved (aprobado "NO"), each one refreshes
// ultimo_latido and adds the printers it names ("printImpresoras"). The company's agents are listed
// with their branch and printers, approved, and their printers renamed, resized or disabled. Jobs
// ("trabajosImpresion", estado PENDIENTE) are queued from print-cola/add and impresion/crear-trabajo
// alike; nothing prints them here.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.error
import com.zentavan.jeloda.stubs.Backend.Companion.ok
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

class ImpresionRoutes(private val backend: Backend) {
    private val store get() = backend.store

    val routes = listOf(
        // Sent by the agent itself, which holds no user session.
        Route("POST", "impresion/heartbeat", open = true) { call, _ -> heartbeat(call) },
        Route("GET", "print-agente/all-by-empresa/{id_empresa}") { _, p ->
            ok("Consulta exitosa", JsonArray().apply {
                store.find("printAgentes") { Store.sameValue(it.get("id_empresa"), p[0]) }.forEach { add(shown(it)) }
            })
        },
        Route("GET", "print-agente/by-sucursal/{id_sucursal}") { _, p ->
            val agente = store.find("printAgentes") { Store.sameValue(it.get("id_sucursal"), p[0]) && it.text("aprobado") == "SI" }
                .maxByOrNull { it.text("ultimo_latido").orEmpty() }
            ok("Consulta exitosa", agente?.let { shown(it) } ?: JsonNull.INSTANCE)
        },
        Route("POST", "print-agente/approve") { call, _ -> approve(call) },
        Route("GET", "print-agente/impresoras/{id_agente}") { _, p ->
            ok("Consulta exitosa", JsonArray().apply { impresoras(p[0]).forEach { add(it) } })
        },
        Route("PUT", "print-agente/impresora/update") { call, _ -> updateImpresora(call) },
        Route("POST", "print-cola/add") { call, _ -> addToCola(call) },
        Route("POST", "impresion/crear-trabajo") { call, _ ->
            val trabajo = queue(call.body.get("impresora_id")?.takeIf { !it.isJsonNull }?.asLong, call.body.get("id_sucursal"), call.body.text("contenido"))
            ok("Trabajo de impresión creado", trabajo)
        }
    )

    /** Body: token (or uuid, hwid), id_sucursal, nombre_pc, hwid, impresoras (system names, comma-separated). */
    private fun heartbeat(call: Call): Reply {
        val body = call.body
        val token = body.text("token") ?: body.text("uuid") ?: body.text("hwid") ?: return error(400, "El agente no envió su token")
        val sucursal = body.text("id_sucursal")?.toLongOrNull()?.let { store.get("sucursals", it) }
            ?: return error(400, "La sucursal del agente no existe")
        val agente = store.findBy("printAgentes", "token", token) ?: store.insert("printAgentes", JsonObject().apply {
            add("id_empresa", sucursal.get("id_empresa"))
            addProperty("token", token)
            addProperty("aprobado", "NO")
            addProperty("eliminado", "NO")
        })
        agente.add("id_sucursal", sucursal.get("id"))
        agente.addProperty("nombre_pc", body.text("nombre_pc") ?: agente.text("nombre_pc"))
        agente.addProperty("hwid", body.text("hwid") ?: agente.text("hwid"))
        agente.addProperty("estado", "SI")
        agente.addProperty("ultimo_latido", LATIDO.format(Instant.now()))
        val id = agente.get("id").asString
        for (nombre in body.text("impresoras").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
            if (store.find("printImpresoras") { Store.sameValue(it.get("id_agente"), id) && it.text("nombre_sistema") == nombre }.isEmpty()) {
                store.insert("printImpresoras", JsonObject().apply {
                    addProperty("id_agente", agente.get("id").asLong)
                    addProperty("nombre_sistema", nombre)
                    addProperty("tamano", "80")
                    addProperty("estado", "SI")
                })
            }
        }
        return ok("Latido registrado", shown(agente))
    }

    private fun approve(call: Call): Reply {
        val agente = call.body.get("id")?.asLong?.let { store.get("printAgentes", it) }
            ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.user!!.get("id_empresa").asString) }
            ?: return error(404, "El agente de impresión no existe")
        agente.addProperty("aprobado", call.body.text("aprobado") ?: "SI")
        return ok(if (agente.text("aprobado") == "SI") "Agente aprobado" else "Agente desaprobado", shown(agente))
    }

    /** Body: id, and any of nombre_personalizada, tipo, estado, tamano. */
    private fun updateImpresora(call: Call): Reply {
        val id = call.body.get("id")?.asLong ?: return error(400, "Falta la impresora")
        store.get("printImpresoras", id)?.takeIf { !Store.isDeleted(it) } ?: return error(404, "La impresora no existe")
        val fields = JsonObject().apply {
            for (key in listOf("nombre_personalizada", "tipo", "estado", "tamano")) call.body.get(key)?.let { add(key, it) }
        }
        return ok("Impresora actualizada", store.update("printImpresoras", id, fields))
    }

    /** Body: id_impresora, contenido; answered as {mensaje, id} or {error, detalle}. */
    private fun addToCola(call: Call): Reply {
        val impresora = call.body.get("id_impresora")?.asLong?.let { store.get("printImpresoras", it) }
            ?: return error(404, "La impresora no existe")
        val agente = store.get("printAgentes", impresora.get("id_agente").asLong)
        val trabajo = queue(impresora.get("id").asLong, agente?.get("id_sucursal"), call.body.text("contenido"))
        return Reply(200, JsonObject().apply {
            addProperty("mensaje", "Trabajo encolado")
            add("id", trabajo.get("id"))
        })
    }

    /** Stores a PENDIENTE job; the agent of its printer, when the printer is an agent's, goes with it. */
    private fun queue(idImpresora: Long?, idSucursal: JsonElement?, contenido: String?): JsonObject =
        store.insert("trabajosImpresion", JsonObject().apply {
            add("id_sucursal", idSucursal ?: JsonNull.INSTANCE)
            addProperty("impresora_id", idImpresora)
            add("id_agente", idImpresora?.let { store.get("printImpresoras", it) }?.get("id_agente") ?: JsonNull.INSTANCE)
            addProperty("contenido", contenido.orEmpty())
            addProperty("estado", "PENDIENTE")
            addProperty("intentos", 0)
            addProperty("fecha_creacion", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString())
        })

    private fun impresoras(idAgente: String): List<JsonObject> =
        store.find("printImpresoras") { Store.sameValue(it.get("id_agente"), idAgente) }

    /** The agent with its branch ({id, nombre}) and its printers. */
    private fun shown(agente: JsonObject): JsonObject = agente.deepCopy().apply {
        add("sucursal", agente.get("id_sucursal")?.asLong?.let { store.get("sucursals", it) }?.deepCopy() ?: JsonNull.INSTANCE)
        add("impresoras", JsonArray().apply { impresoras(agente.get("id").asString).forEach { add(it) } })
    }

    companion object {
        /** ultimo_latido as the app reads it: ISO in UTC with milliseconds, e.g. 2026-12-16T11:40:00.000Z. */
        private val LATIDO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
    }
}
