// Stand-in for the backend, which can't be had here: its wallet (monedero) and cash-shift handlers.
// Wallets belong to the caller's company and a branch; a name is unique per branch. Withdrawals
// (RETIRO) and capital injections (INVERSION) book a "salida" or "entrada" in the wallet's ledger
// (Ledger.kt); balances and movement lists are read from that ledger ("monederoLogs"). A cash shift
// ("turnoMontos": an APERTURA row, and a CIERRE row when closed) is the caller's: a second opening
// in the same branch is refused; its theoretical amount is the opening amount plus the cash ledger
// booked since it opened; closing stores the counted amount and its difference. turno-monto/activo
// answers 204 when no shift is open. Buying a wallet goes to a payment gateway the stand-in doesn't
// have: the charge ("monederoPagos") is declined for a card and stays pending for any other method,
// so no wallet is ever bought here. Update and delete of a wallet go to the generic REST.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.ok
import com.zentavan.jeloda.stubs.Backend.Companion.refused
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class MonederoRoutes(private val backend: Backend) {
    private val store get() = backend.store

    val routes = listOf(
        Route("GET", "monederos/get-monederos-by-sucursal/{id_sucursal}") { call, p ->
            ok("Consulta exitosa", JsonArray().apply { monederos(call, p[0]).forEach { add(shown(it)) } })
        },
        Route("GET", "monederos/get-all-monederos") { call, _ ->
            ok("Consulta exitosa", JsonArray().apply { monederos(call, null).forEach { add(shown(it)) } })
        },
        Route("POST", "monederos/create-monedero") { call, _ -> create(call) },
        Route("POST", "monederos/validate-name") { call, _ -> validateName(call) },
        Route("GET", "monederoLogs/get-monedero-log-paginated") { call, _ -> logs(call) },
        Route("POST", "retiroInversions/create-retiro-inversion") { call, _ -> retiroInversion(call) },
        Route("GET", "retiroInversions/get-retiro-inversion-paginated") { call, _ -> retirosInversiones(call) },
        Route("POST", "monederos/process-payment") { call, _ -> charge(call) },
        Route("GET", "monederos/transaction-status/{id}") { _, p -> transactionStatus(p[0]) },
        Route("POST", "turno-monto/apertura") { call, _ -> abrirTurno(call) },
        Route("POST", "turno-monto/cierre") { call, _ -> cerrarTurno(call) },
        Route("GET", "turno-monto/activo") { call, _ -> turnoActivo(call) },
        Route("GET", "turno-monto/listado") { call, _ -> turnos(call) }
    )


    private fun now(): String = LocalDateTime.now().format(FECHA)

    private fun mine(call: Call, row: JsonObject): Boolean = Store.sameValue(row.get("id_empresa"), call.empresa)

    /** The company's wallets, of one branch when [idSucursal] is given. */
    private fun monederos(call: Call, idSucursal: String?): List<JsonObject> =
        store.find("monederos") { mine(call, it) && (idSucursal == null || Store.sameValue(it.get("id_sucursal"), idSucursal)) }

    private fun monedero(call: Call, id: Long?): JsonObject? =
        id?.let { store.get("monederos", it) }?.takeIf { !Store.isDeleted(it) && mine(call, it) }

    /** The wallet with its balance as its last ledger row leaves it. */
    private fun shown(row: JsonObject): JsonObject = row.deepCopy().apply {
        val last = store.rows("monederoLogs").filter { Store.sameValue(it.get("id_monedero"), row.get("id").asString) }
            .maxByOrNull { it.get("id").asLong } ?: return@apply
        for (key in listOf("saldo", "monto", "valor_monedero")) add(key, last.get("monto_nuevo"))
    }

    private fun nameTaken(idSucursal: String?, nombre: String, idEmpresa: String): Boolean =
        store.find("monederos") {
            Store.sameValue(it.get("id_empresa"), idEmpresa) && Store.sameValue(it.get("id_sucursal"), idSucursal.orEmpty()) &&
                it.text("nombre")?.trim().equals(nombre, ignoreCase = true)
        }.isNotEmpty()

    private fun create(call: Call): Reply {
        val nombre = call.body.text("nombre")?.trim().orEmpty()
        val idSucursal = call.body.text("id_sucursal")
        if (nombre.isEmpty() || idSucursal == null) return Reply(200, refused("El nombre y la sucursal de la caja son obligatorios"))
        if (nameTaken(idSucursal, nombre, call.empresa)) return Reply(200, refused("Ya existe una caja con el nombre $nombre en esta sucursal"))
        val row = call.body.deepCopy().apply {
            addProperty("nombre", nombre)
            addProperty("id_empresa", call.empresa.toLong())
            for (key in listOf("saldo", "monto", "valor_monedero")) addProperty(key, 0.0)
            addProperty("activo", "SI")
            addProperty("eliminado", "NO")
            addProperty("fecha_creacion", now())
        }
        return ok("Caja creada", shown(store.insert("monederos", row)))
    }

    private fun validateName(call: Call): Reply {
        val nombre = call.body.text("nombre")?.trim().orEmpty()
        val taken = nombre.isEmpty() || nameTaken(call.body.text("id_sucursal"), nombre, call.empresa)
        return Reply(200, JsonObject().apply {
            addProperty("success", true)
            addProperty("isAvailable", !taken)
            if (taken) addProperty("error", "Ya existe un monedero con este nombre en esta sucursal")
            addProperty("mensaje", if (taken) "Nombre no disponible" else "Nombre disponible")
        })
    }

    /** Rows of the company narrowed by the query's equality filters, a date range on [fecha], search on [texto], newest first, paged. */
    private fun page(call: Call, rows: List<JsonObject>, keys: List<String>, fecha: String, texto: String, desde: String, hasta: String): Reply {
        var list = rows.filter { mine(call, it) }
        for (key in keys) {
            val value = call.query[key]?.takeIf { it.isNotBlank() } ?: continue
            list = list.filter { Store.sameValue(it.get(key), value) }
        }
        // Rows booked without a date (the ledger keeps none) stay in any range.
        call.query[desde]?.takeIf { it.isNotBlank() }?.let { d -> list = list.filter { r -> r.text(fecha)?.take(10)?.let { it >= d } ?: true } }
        call.query[hasta]?.takeIf { it.isNotBlank() }?.let { h -> list = list.filter { r -> r.text(fecha)?.take(10)?.let { it <= h } ?: true } }
        val search = call.query["search"]?.trim().orEmpty()
        if (search.isNotEmpty()) list = list.filter { it.text(texto)?.contains(search, ignoreCase = true) == true }
        list = list.sortedBy { it.get("id").asLong }
        if (call.query["order"]?.uppercase() != "ASC") list = list.reversed()
        val total = list.size
        val limit = call.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: total.coerceAtLeast(1)
        val pageNo = (call.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val data = JsonArray().apply { list.drop((pageNo - 1) * limit).take(limit).forEach { add(withMonedero(it)) } }
        return ok("Consulta exitosa", data).also {
            it.body.asJsonObject.apply {
                addProperty("total", total)
                addProperty("page", pageNo)
                addProperty("limit", limit)
                addProperty("totalPages", (total + limit - 1) / limit)
            }
        }
    }

    /** The row with its wallet nested under the key the app reads. */
    private fun withMonedero(row: JsonObject): JsonObject = row.deepCopy().apply {
        row.text("id_monedero")?.toLongOrNull()?.let { store.get("monederos", it) }?.let { add("monederoIdMonedero", shown(it)) }
    }

    private fun logs(call: Call): Reply =
        page(call, store.find("monederoLogs"), listOf("id_sucursal", "id_monedero", "tipo"), "fecha_creacion", "descripcion", "desde", "hasta")

    private fun retirosInversiones(call: Call): Reply =
        page(call, store.find("retiroInversions"), listOf("id_sucursal", "id_monedero", "tipo"), "fecha", "concepto", "desde", "hasta")

    private fun retiroInversion(call: Call): Reply {
        val body = call.body
        val tipo = body.text("tipo")?.uppercase()
        val monto = body.text("monto")?.toDoubleOrNull()
        if (tipo != "RETIRO" && tipo != "INVERSION") return Reply(200, refused("El tipo debe ser RETIRO o INVERSION"))
        if (monto == null || monto <= 0.0) return Reply(200, refused("El monto debe ser mayor a cero"))
        val monedero = monedero(call, body.text("id_monedero")?.toLongOrNull()) ?: return Reply(200, refused("El monedero no existe"))
        val row = body.deepCopy().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("tipo", tipo)
            addProperty("monto", monto)
            if (text("id_usuario") == null) addProperty("id_usuario", call.user!!.get("id").asLong)
            if (text("fecha") == null) addProperty("fecha", now())
            addProperty("eliminado", "NO")
        }
        val mov = store.insert("retiroInversions", row)
        val concepto = row.text("concepto")?.takeIf { it.isNotBlank() } ?: tipo
        Ledger.book(store, monedero, if (tipo == "RETIRO") "salida" else "entrada", monto, "retiroInversions",
            mov.get("id").asLong, concepto, row.get("id_usuario").asLong, row.get("id_sucursal"))
        return ok(if (tipo == "RETIRO") "Retiro registrado" else "Inversión registrada", withMonedero(mov))
    }

    /** The wallet purchase's charge: declined for a card, pending for any other method; never approved. */
    private fun charge(call: Call): Reply {
        val body = call.body
        val nombre = body.text("nombre_monedero")?.trim().orEmpty()
        if (nombre.isEmpty()) return Reply(200, refused("El nombre de la caja es obligatorio"))
        if (nameTaken(body.text("id_sucursal"), nombre, call.empresa)) return Reply(200, refused("Ya existe una caja con el nombre $nombre en esta sucursal"))
        val method = body.text("method")?.uppercase().orEmpty()
        val pago = store.insert("monederoPagos", JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            add("id_sucursal", body.get("id_sucursal"))
            addProperty("id_usuario", call.user!!.get("id").asLong)
            addProperty("method", method)
            addProperty("nombre_monedero", nombre)
            add("monto", body.get("monto"))
            add("referencia", body.get("referencia"))
            addProperty("status", if (method == "CARD") "DECLINED" else "PENDING")
            addProperty("fecha_creacion", now())
        })
        pago.addProperty("transaction_id", "tx-${pago.get("id").asLong}")
        return Reply(200, JsonObject().apply {
            addProperty("success", true)
            addProperty("message", if (method == "CARD") "Pago rechazado" else "Pago pendiente de confirmación")
            add("transaction", JsonObject().apply {
                add("id", pago.get("transaction_id"))
                add("reference", pago.get("referencia"))
                add("status", pago.get("status"))
            })
        })
    }

    private fun transactionStatus(id: String): Reply {
        val pago = store.findBy("monederoPagos", "transaction_id", id)
        return Reply(200, JsonObject().apply {
            addProperty("success", pago != null)
            addProperty("status", pago?.text("status") ?: "ERROR")
            addProperty("message", if (pago != null) "Consulta exitosa" else "No existe la transacción $id")
        })
    }

    /** The caller's open shift, in [idSucursal] when given. */
    private fun abierto(call: Call, idSucursal: String? = null): JsonObject? =
        store.find("turnoMontos") {
            it.text("tipo") == "APERTURA" && it.text("estado") == "ABIERTO" &&
                Store.sameValue(it.get("id_usuario"), call.user!!.get("id").asString) &&
                (idSucursal == null || Store.sameValue(it.get("id_sucursal"), idSucursal))
        }.maxByOrNull { it.get("id").asLong }

    /** Opening amount plus the ledger booked since the opening: the shift's wallet, else the branch's cash wallets. */
    private fun teorico(turno: JsonObject): Double {
        val desde = turno.get("id_log_apertura").asLong
        val caja = turno.text("id_caja")
        val monederos = if (caja != null) setOf(caja) else
            store.find("monederos") { Store.sameValue(it.get("id_sucursal"), turno.text("id_sucursal").orEmpty()) && it.text("tipo") == "EFECTIVO" }
                .map { it.get("id").asString }.toSet()
        val movido = store.rows("monederoLogs")
            .filter { it.get("id").asLong > desde && it.text("id_monedero") in monederos }
            .sumOf { (it.text("monto_movimiento")?.toDoubleOrNull() ?: 0.0) * (if (it.text("tipo") == "entrada") 1 else -1) }
        return (turno.text("monto")?.toDoubleOrNull() ?: 0.0) + movido
    }

    private fun abrirTurno(call: Call): Reply {
        val body = call.body
        val monto = body.text("monto")?.toDoubleOrNull()
        if (monto == null || monto < 0.0) return Reply(200, refused("El monto inicial del turno es obligatorio"))
        val caja = body.text("id_caja")?.toLongOrNull()?.takeIf { it > 0 }?.let { monedero(call, it) ?: return Reply(200, refused("La caja no existe")) }
        val idSucursal = body.get("id_sucursal")?.takeIf { !it.isJsonNull }?.asString
            ?: caja?.text("id_sucursal") ?: call.user!!.get("id_sucursal").asString
        if (abierto(call, idSucursal) != null) return Reply(200, refused("Ya tienes un turno abierto en esta sucursal; ciérralo antes de abrir otro"))
        val turno = store.insert("turnoMontos", JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("id_sucursal", idSucursal.toLong())
            caja?.let { add("id_caja", it.get("id")) }
            addProperty("tipo", "APERTURA")
            addProperty("monto", monto)
            body.text("notas")?.let { addProperty("notas", it) }
            addProperty("estado", "ABIERTO")
            addProperty("id_usuario", call.user!!.get("id").asLong)
            addProperty("fecha_creacion", now())
            addProperty("id_log_apertura", store.rows("monederoLogs").maxOfOrNull { it.get("id").asLong } ?: 0L)
        })
        turno.addProperty("id_turno", turno.get("id").asString)
        return ok("Turno aperturado", shownTurno(turno))
    }

    private fun cerrarTurno(call: Call): Reply {
        val body = call.body
        val monto = body.text("monto")?.toDoubleOrNull() ?: return Reply(200, refused("El monto contado es obligatorio"))
        val turno = abierto(call) ?: return Reply(200, refused("No hay un turno abierto para cerrar"))
        val teorico = teorico(turno)
        val cierre = store.insert("turnoMontos", JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            add("id_sucursal", turno.get("id_sucursal"))
            turno.get("id_caja")?.let { add("id_caja", it) }
            add("id_turno", turno.get("id_turno"))
            addProperty("tipo", "CIERRE")
            addProperty("monto", monto)
            addProperty("monto_teorico", teorico)
            addProperty("diferencia", monto - teorico)
            body.text("desglose_json")?.let { addProperty("desglose_json", it) }
            body.text("notas")?.let { addProperty("notas", it) }
            addProperty("estado", "CERRADO")
            addProperty("id_usuario", call.user!!.get("id").asLong)
            addProperty("fecha_creacion", now())
        })
        store.update("turnoMontos", turno.get("id").asLong, JsonObject().apply {
            addProperty("estado", "CERRADO")
            addProperty("fecha_modificacion", cierre.text("fecha_creacion"))
        })
        return ok("Turno cerrado", shownTurno(cierre))
    }

    private fun turnoActivo(call: Call): Reply {
        val turno = abierto(call) ?: return Reply(204, JsonNull.INSTANCE)
        val desde = LocalDateTime.parse(turno.text("fecha_creacion"), FECHA)
        return Reply(200, JsonObject().apply {
            add("turno", shownTurno(turno))
            addProperty("tiempo_transcurrido_min", Duration.between(desde, LocalDateTime.now()).toMinutes())
            addProperty("monto_teorico", teorico(turno))
        })
    }

    private fun turnos(call: Call): Reply {
        var rows = store.find("turnoMontos") { mine(call, it) }
        call.query["id_sucursal"]?.takeIf { it.isNotBlank() }?.let { s -> rows = rows.filter { Store.sameValue(it.get("id_sucursal"), s) } }
        call.query["fecha_desde"]?.takeIf { it.isNotBlank() }?.let { d -> rows = rows.filter { it.text("fecha_creacion").orEmpty().take(10) >= d } }
        call.query["fecha_hasta"]?.takeIf { it.isNotBlank() }?.let { h -> rows = rows.filter { it.text("fecha_creacion").orEmpty().take(10) <= h } }
        rows = rows.sortedByDescending { it.get("id").asLong }
        val total = rows.size
        val limit = call.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: total.coerceAtLeast(1)
        val pageNo = (call.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        return ok("Consulta exitosa", JsonArray().apply { rows.drop((pageNo - 1) * limit).take(limit).forEach { add(shownTurno(it)) } }).also {
            it.body.asJsonObject.apply {
                addProperty("total", total)
                addProperty("page", pageNo)
                addProperty("totalPages", (total + limit - 1) / limit)
            }
        }
    }

    /** The shift row with its user's name nested under the key the app reads (never the password fields). */
    private fun shownTurno(row: JsonObject): JsonObject = row.deepCopy().apply {
        remove("id_log_apertura")
        row.text("id_usuario")?.toLongOrNull()?.let { store.get("usuarios", it) }?.let { u ->
            add("usuarioIdUsuario", JsonObject().apply { add("id", u.get("id")); add("nombre_completo", u.get("nombre_completo")) })
        }
    }

    companion object {
        private val FECHA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }
}
