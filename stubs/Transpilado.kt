// Stand-in for the backend, which can't be had here: the vertical modules' paths (barberia, spa,
// joyeria, carniceria, taller, tecnologia, veterinaria). One table per <module>/<entity> (e.g.
// "carniceria/despostes", "barberia/comisiones/reglas"), its rows scoped by the caller's company and
// filtered by branch: list, get, create, update, delete ("…/delete/{id}" and "…/update/{id}" too),
// status changes ("…/{id}/estado", "…/estado/{id}" and the action words, e.g. "…/{id}/iniciar"),
// and child rows for "…/{id}/<child>" (table "<module>/<entity>/<child>", keyed by id_padre).
// Special: a voucher consumed counts a session; a layaway instalment lowers its balance and is
// booked into the branch's wallet (Ledger.kt); a cutting's weighings are counted; an order
// charged stores a sale ("ventas") and books it into the branch's wallet. The generated documents an
// order's buttons open ("ventas/generada", table of the same name, each with id_g = its id): found by
// numero and tipo, and read one by id_g ("ventas/generada/documento").
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.error
import com.zentavan.jeloda.stubs.Backend.Companion.ok
import com.zentavan.jeloda.stubs.Backend.Companion.refused
import java.time.LocalDateTime

class TranspiladoRoutes(private val backend: Backend) {
    private val store get() = backend.store

    val routes = listOf("GET", "POST", "PUT", "PATCH", "DELETE").map { method ->
        Route(method, "(?:${MODULES.joinToString("|")})/.+") { call, _ -> handle(call) }
    } + listOf(
        Route("GET", "ventas/generada") { call, _ -> generadas(call) },
        Route("GET", "ventas/generada/documento") { call, _ -> documento(call) }
    )

    /** The company's generated documents, by the query's numero and tipo; each with id_g, its id. */
    private fun generadas(call: Call): Reply = ok("Consulta exitosa", JsonArray().apply {
        store.find(GENERADAS) { Store.sameValue(it.get("id_empresa"), call.empresa) }
            .filter { row -> call.query["numero"]?.let { row.text("numero") == it } != false }
            .filter { row -> call.query["tipo"]?.let { row.text("tipo_documento") == it } != false }
            .forEach { add(it.deepCopy().apply { add("id_g", get("id")) }) }
    })

    /** The generated document id_g of the caller's company. */
    private fun documento(call: Call): Reply {
        val id = call.query["id_g"]?.toLongOrNull() ?: return error(400, "Indique el documento")
        val row = row(call, GENERADAS, id) ?: return notFound(GENERADAS, id)
        return ok("Consulta exitosa", row.deepCopy().apply { add("id_g", get("id")) })
    }


    /** A refusal the app reads from the body (it shows the envelope's message). */
    private fun refusal(message: String) = Reply(200, refused(message))

    internal fun handle(call: Call): Reply {
        val segments = call.path.split('/')
        val module = segments.first()
        val rest = segments.drop(1)
        val idAt = rest.indexOfFirst { it.toLongOrNull() != null }
        val head = if (idAt >= 0) rest.take(idAt) else rest
        val id = if (idAt >= 0) rest[idAt].toLong() else null
        val tail = if (idAt >= 0) rest.drop(idAt + 1) else emptyList()
        // A verb word closing the entity ("…/estado/{id}", "…/delete/{id}", "…/get-all/{empresa}") is no part of it.
        val verbAt = head.indexOfFirst { it in HEAD_VERBS || it.startsWith("get-") }.takeIf { it > 0 }
        val entity = (if (verbAt != null) head.take(verbAt) else head).joinToString("/")
        val verb = verbAt?.let { head[it] }
        val table = "$module/$entity"
        if (entity.isEmpty()) return error(404, "Ruta no encontrada: ${call.method} ${call.path}")
        return when {
            // "…/get-all…/{empresa}": every row of the caller's company
            call.method == "GET" && (id == null || verb?.startsWith("get-") == true) -> list(call, table)
            // "<module>/<entity>" (or joyeria/precios/sincronizar, the price sync): a new row
            id == null && call.method == "POST" -> create(call, table, null)
            id == null -> error(404, "Ruta no encontrada: ${call.method} ${call.path}")
            tail.isEmpty() && (call.method == "DELETE" || verb == "delete") -> row(call, table, id)
                ?.let { ok("Registro eliminado", store.delete(table, id)) } ?: notFound(table, id)
            tail.isEmpty() && verb == "estado" -> status(call, table, id, null)
            tail.isEmpty() && call.method == "GET" -> row(call, table, id)?.let { ok("Consulta exitosa", it.deepCopy()) } ?: notFound(table, id)
            tail.isEmpty() -> row(call, table, id)?.let { ok("Registro actualizado", store.update(table, id, fields(call.body))) }
                ?: notFound(table, id)
            else -> child(call, table, id, tail.joinToString("/"))
        }
    }

    /** The company's rows of [table], filtered by branch, state, the query's other fields and search, paged. */
    private fun list(call: Call, table: String): Reply {
        var rows = store.find(table) { Store.sameValue(it.get("id_empresa"), call.empresa) }
        val fields = rows.flatMap { it.keySet() }.toSet()
        for ((key, value) in call.query) {
            if (key in PAGING || key !in fields || value.isBlank()) continue
            // Branch 0 is "every branch"; rows without a branch are the company's.
            if (key == "id_sucursal" && value == "0") continue
            rows = rows.filter { Store.sameValue(it.get(key), value) || (key == "id_sucursal" && it.get(key)?.isJsonPrimitive != true) }
        }
        val search = call.query["search"]?.trim().orEmpty()
        if (search.isNotEmpty()) rows = rows.filter { row ->
            row.entrySet().any { (_, v) -> v.isJsonPrimitive && v.asString.contains(search, ignoreCase = true) }
        }
        val total = rows.size
        val limit = call.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: total.coerceAtLeast(1)
        val page = (call.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        return ok("Consulta exitosa", JsonArray().apply { rows.drop((page - 1) * limit).take(limit).forEach { add(it.deepCopy()) } }).also {
            val body = it.body.asJsonObject
            body.addProperty("total", total)
            body.addProperty("page", page)
            body.addProperty("limit", limit)
            body.addProperty("totalPages", (total + limit - 1) / limit)
        }
    }

    private fun row(call: Call, table: String, id: Long): JsonObject? =
        store.get(table, id)?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }

    private fun notFound(table: String, id: Long) = error(404, "No existe el registro $id en $table")

    /** The body's fields the row takes: all but the id and the company. */
    private fun fields(body: JsonObject) = body.deepCopy().apply { remove("id"); remove("id_empresa") }

    /** A new row of [table] for the caller's company (state ACTIVO, a booking PROGRAMADA, unless given); [idPadre] for a child row. */
    private fun create(call: Call, table: String, idPadre: Long?): Reply {
        val now = LocalDateTime.now().toString()
        val row = store.insert(table, fields(call.body).apply {
            addProperty("id_empresa", call.empresa.toLong())
            if (idPadre != null) addProperty("id_padre", idPadre)
            if (get("estado")?.isJsonPrimitive != true || get("estado").asString.isBlank()) {
                addProperty("estado", if (table.endsWith("/agenda")) "PROGRAMADA" else "ACTIVO")
            }
            addProperty("fecha_creacion", now)
            addProperty("eliminado", "NO")
        })
        return ok("Registro creado", row.deepCopy())
    }

    /** A state change: the body's estado (or nuevo_estado), else the one [word] stands for; the body's other fields are kept. */
    private fun status(call: Call, table: String, id: Long, word: String?): Reply {
        val row = row(call, table, id) ?: return notFound(table, id)
        val estado = listOf("estado", "nuevo_estado").firstNotNullOfOrNull { call.body.text(it)?.takeIf { s -> s.isNotBlank() } }
            ?: word?.let { VERB_STATUS[it] } ?: return refusal("Indique el nuevo estado")
        store.update(table, id, fields(call.body).apply {
            addProperty("estado", estado.uppercase())
            addProperty("fecha_estado", LocalDateTime.now().toString())
        })
        return ok("Estado actualizado", row.deepCopy())
    }

    /** "…/{id}/<word>": a state word, a special, or a child row. */
    private fun child(call: Call, table: String, id: Long, word: String): Reply {
        val parent = row(call, table, id) ?: return notFound(table, id)
        if (call.method == "GET") {
            return ok("Consulta exitosa", JsonArray().apply {
                store.find("$table/$word") { Store.sameValue(it.get("id_padre"), id.toString()) }.forEach { add(it.deepCopy()) }
            })
        }
        return when ("$table/$word") {
            "spa/bonos/consumir" -> consumir(call, parent)
            "joyeria/apartados/abonos" -> abonar(call, parent)
            "carniceria/despostes/pesadas" -> pesar(call, parent)
            "taller/ordenes/cobrar-finalizar" -> cobrar(call, parent, table, "FINALIZADA")
            else -> when {
                word == "estado" || word in VERB_STATUS -> status(call, table, id, word)
                word == "mover" -> ok("Registro actualizado", store.update(table, id, fields(call.body)))
                else -> create(call, "$table/$word", id)
            }
        }
    }

    /** One session of the voucher used; refused when none is left. */
    private fun consumir(call: Call, bono: JsonObject): Reply {
        val totales = bono.numero("sesiones_totales") ?: 0.0
        val usadas = bono.numero("sesiones_usadas") ?: 0.0
        if (usadas >= totales) return refusal("El bono no tiene sesiones disponibles")
        val id = bono.get("id").asLong
        store.insert("spa/bonos/consumos", JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("id_padre", id)
            add("id_sucursal", call.body.get("id_sucursal"))
            addProperty("fecha", LocalDateTime.now().toString())
            addProperty("eliminado", "NO")
        })
        store.update("spa/bonos", id, JsonObject().apply {
            addProperty("sesiones_usadas", usadas + 1)
            addProperty("sesiones_restantes", totales - usadas - 1)
            if (usadas + 1 >= totales) addProperty("estado", "AGOTADO")
        })
        return ok("Sesión consumida", bono.deepCopy())
    }

    /** An instalment: the body's monto, else the balance; booked into the branch's wallet; PAGADO at zero. */
    private fun abonar(call: Call, apartado: JsonObject): Reply {
        val saldo = apartado.numero("saldo") ?: ((apartado.numero("total") ?: 0.0) - (apartado.numero("abonado") ?: 0.0))
        if (saldo <= 0.0) return refusal("El apartado no tiene saldo pendiente")
        val monto = (call.body.numero("monto") ?: saldo).coerceAtMost(saldo)
        val id = apartado.get("id").asLong
        val abono = store.insert("joyeria/apartados/abonos", JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("id_padre", id)
            add("id_sucursal", call.body.get("id_sucursal"))
            addProperty("monto", monto)
            addProperty("fecha", LocalDateTime.now().toString())
            addProperty("eliminado", "NO")
        })
        wallet(call)?.let { Ledger.book(store, it, "entrada", monto, "joyeria/apartados/abonos", abono.get("id").asLong,
            "Abono apartado $id", call.user!!.get("id").asLong, call.body.get("id_sucursal")) }
        store.update("joyeria/apartados", id, JsonObject().apply {
            addProperty("abonado", (apartado.numero("abonado") ?: 0.0) + monto)
            addProperty("saldo", saldo - monto)
            if (saldo - monto <= 0.0) addProperty("estado", "PAGADO")
        })
        return ok("Abono registrado", apartado.deepCopy())
    }

    /** A weighing of the cutting: a child row, and the count on the cutting. */
    private fun pesar(call: Call, desposte: JsonObject): Reply {
        val id = desposte.get("id").asLong
        create(call, "carniceria/despostes/pesadas", id)
        store.update("carniceria/despostes", id, JsonObject().apply {
            addProperty("pesadas", store.find("carniceria/despostes/pesadas") { Store.sameValue(it.get("id_padre"), id.toString()) }.size)
            addProperty("estado", "EN_PROCESO")
        })
        return ok("Pesada registrada", desposte.deepCopy())
    }

    /** Charges the order's total: a sale in "ventas", booked into the branch's wallet; the order takes [estado]. */
    private fun cobrar(call: Call, orden: JsonObject, table: String, estado: String): Reply {
        if (orden.text("id_venta") != null) return refusal("La orden ya fue cobrada")
        val total = orden.numero("total") ?: orden.numero("valor_total") ?: 0.0
        val monedero = wallet(call)
        val fecha = LocalDateTime.now().toString()
        val venta = store.insert("ventas", JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            add("id_sucursal", call.body.get("id_sucursal") ?: orden.get("id_sucursal"))
            add("id_tercero", orden.get("id_tercero"))
            add("id_monedero", monedero?.get("id"))
            addProperty("id_usuario", call.user!!.get("id").asLong)
            addProperty("tipo_documento", "FACTURA_POS")
            addProperty("total", total)
            addProperty("total_venta", total)
            addProperty("forma_pago", "EFECTIVO")
            addProperty("estado", "OK")
            addProperty("observacion", "$table ${orden.get("id").asLong}")
            addProperty("fecha", fecha)
            addProperty("fecha_creacion", fecha)
            addProperty("eliminado", "NO")
        })
        val idVenta = venta.get("id").asLong
        if (monedero != null) Ledger.book(store, monedero, "entrada", total, "ventas", idVenta,
            "Cobro $table ${orden.get("id").asLong}", call.user!!.get("id").asLong, venta.get("id_sucursal"))
        store.update(table, orden.get("id").asLong, JsonObject().apply {
            addProperty("id_venta", idVenta)
            addProperty("estado", estado)
        })
        return ok("Orden cobrada", orden.deepCopy())
    }

    /** The branch's default wallet (the body's id_sucursal), else the company's first. */
    private fun wallet(call: Call): JsonObject? {
        val mine = store.find("monederos") { Store.sameValue(it.get("id_empresa"), call.empresa) }
        val sucursal = call.body.text("id_sucursal")
        return mine.filter { sucursal != null && Store.sameValue(it.get("id_sucursal"), sucursal) }
            .sortedByDescending { it.text("es_por_defecto") == "1" }.firstOrNull() ?: mine.firstOrNull()
    }

    private fun JsonObject.numero(key: String): Double? = text(key)?.toDoubleOrNull()

    companion object {
        private const val GENERADAS = "ventas/generada"
        val MODULES = listOf("barberia", "spa", "joyeria", "carniceria", "taller", "tecnologia", "veterinaria")
        private val PAGING = setOf("page", "limit", "search", "id_empresa", "orden", "fecha_desde", "fecha_hasta")
        private val HEAD_VERBS = setOf("estado", "delete", "update", "sincronizar")

        /** The state an action word leaves the row in. */
        private val VERB_STATUS = mapOf(
            "llamar" to "LLAMADO", "iniciar" to "ATENDIENDO", "finalizar" to "FINALIZADO", "abandonar" to "ABANDONO",
            "cerrar" to "CERRADO", "anular" to "ANULADO", "cancelar" to "CANCELADO", "entregar" to "ENTREGADO",
            "reclamar" to "RECLAMADA", "gestionar" to "GESTIONADA", "cobrar" to "COBRADA", "facturar" to "FACTURADA"
        )
    }
}
