// Stand-in for the backend, which can't be had here: its accounting handlers. The chart of accounts
// ("contabilidad/puc") and the vouchers ("contabilidad/comprobantes") come from the seed, per
// company. A journal entry ("contabilidad/asientos", its lines in "contabilidad/asientoDetalles")
// is stored as a draft (BORRADOR) with its debit and credit totals; its lines must name accounts of
// the chart. Posting it (ASENTADO) requires that debits equal credits. The financial statements sum
// the lines of the posted entries dated in the range, per account: the balance per the account's
// nature, the classes 1–6 into assets, liabilities, equity, income, expenses and costs; the
// balance sheet lists the accounts of classes 1–3, the income statement those of 4–6. Fixed assets
// ("contabilidad/activosFijos") carry their straight-line depreciation to date.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.error
import com.zentavan.jeloda.stubs.Backend.Companion.ok
import com.zentavan.jeloda.stubs.Backend.Companion.refused
import java.time.LocalDate
import java.time.temporal.ChronoUnit

class ContabilidadRoutes(private val backend: Backend) {
    private val store get() = backend.store

    val routes = listOf(
        Route("GET", "contabilidad/puc") { call, _ -> lista(puc(call).sortedBy { it.text("codigo") }) },
        Route("GET", "contabilidad/comprobantes") { call, _ -> lista(deEmpresa(COMPROBANTES, call)) },
        Route("GET", "contabilidad/asientos") { call, _ ->
            lista(deEmpresa(ASIENTOS, call).sortedByDescending { it.get("id").asLong }.map { shown(it) })
        },
        Route("POST", "contabilidad/asientos/create") { call, _ -> crearAsiento(call) },
        Route("POST", "contabilidad/asientos/asentar/{id}") { call, p -> asentar(call, p[0]) },
        Route("GET", "contabilidad/estados-financieros") { call, _ -> estado(call) },
        Route("GET", "contabilidad/activos-fijos") { call, _ -> lista(deEmpresa(ACTIVOS, call).map { activo(it) }) },
        Route("POST", "contabilidad/activos-fijos/create") { call, _ -> crearActivo(call) }
    )


    /** A refusal the app reads from the body. */
    private fun refusal(message: String) = Reply(200, refused(message))

    private fun lista(rows: List<JsonObject>) = ok("Consulta exitosa", JsonArray().apply { rows.forEach { add(it.deepCopy()) } })

    private fun deEmpresa(table: String, call: Call) = store.find(table) { Store.sameValue(it.get("id_empresa"), call.empresa) }

    private fun puc(call: Call) = deEmpresa(PUC, call)

    private fun fecha(text: String?): LocalDate? = text?.take(10)?.let { runCatching { LocalDate.parse(it) }.getOrNull() }

    private fun detalles(asiento: JsonObject) =
        store.find(DETALLES) { Store.sameValue(it.get("asiento_id"), asiento.get("id").asString) }

    /** The entry with its voucher's code and its lines. */
    private fun shown(asiento: JsonObject): JsonObject = asiento.deepCopy().apply {
        asiento.get("comprobante_id")?.asLong?.let { store.get(COMPROBANTES, it) }?.let { addProperty("comprobante_codigo", it.text("codigo")) }
        add("detalles", JsonArray().apply { detalles(asiento).forEach { add(it.deepCopy()) } })
    }

    private fun crearAsiento(call: Call): Reply {
        val body = call.body
        val dia = fecha(body.text("fecha")) ?: return refusal("La fecha del asiento no es válida (AAAA-MM-DD)")
        val comprobante = body.get("comprobante_id")?.asLong?.let { store.get(COMPROBANTES, it) }
            ?.takeIf { Store.sameValue(it.get("id_empresa"), call.empresa) } ?: return refusal("Seleccione un comprobante")
        val lineas = body.getAsJsonArray("detalles")?.map { it.asJsonObject }.orEmpty()
        if (lineas.size < 2) return refusal("El asiento necesita al menos dos líneas")
        val cuentas = puc(call).associateBy { it.text("codigo") }
        for (linea in lineas) {
            val codigo = linea.text("cuenta_codigo").orEmpty()
            if (codigo !in cuentas) return refusal("La cuenta $codigo no existe en el PUC")
            val debito = linea.get("debito")?.asDouble ?: 0.0
            val credito = linea.get("credito")?.asDouble ?: 0.0
            if (debito < 0 || credito < 0 || (debito > 0) == (credito > 0)) {
                return refusal("Cada línea lleva un valor débito o un valor crédito")
            }
        }
        val numero = body.text("numero")?.takeIf { it.isNotBlank() }
            ?: (deEmpresa(ASIENTOS, call).size + 1).toString()
        val asiento = store.insert(ASIENTOS, JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("fecha", dia.toString())
            addProperty("comprobante_id", comprobante.get("id").asLong)
            addProperty("numero", numero)
            add("descripcion", body.get("descripcion"))
            addProperty("total_debito", lineas.sumOf { it.get("debito")?.asDouble ?: 0.0 })
            addProperty("total_credito", lineas.sumOf { it.get("credito")?.asDouble ?: 0.0 })
            addProperty("estado", "BORRADOR")
            addProperty("eliminado", "NO")
        })
        for (linea in lineas) store.insert(DETALLES, linea.deepCopy().apply {
            addProperty("asiento_id", asiento.get("id").asLong)
            addProperty("cuenta_nombre", cuentas[linea.text("cuenta_codigo")]?.text("nombre"))
            addProperty("debito", linea.get("debito")?.asDouble ?: 0.0)
            addProperty("credito", linea.get("credito")?.asDouble ?: 0.0)
            addProperty("eliminado", "NO")
        })
        return ok("Asiento creado", shown(asiento))
    }

    private fun asentar(call: Call, id: String): Reply {
        val asiento = id.toLongOrNull()?.let { store.get(ASIENTOS, it) }
            ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }
            ?: return error(404, "No existe el asiento $id")
        if (asiento.text("estado") == "ASENTADO") return refusal("El asiento ya está asentado")
        val lineas = detalles(asiento)
        val debito = lineas.sumOf { it.get("debito").asDouble }
        val credito = lineas.sumOf { it.get("credito").asDouble }
        if (Math.abs(debito - credito) > 0.005) {
            return refusal("El asiento no está cuadrado: débitos $debito, créditos $credito")
        }
        val row = store.update(ASIENTOS, asiento.get("id").asLong, JsonObject().apply { addProperty("estado", "ASENTADO") })!!
        return ok("Asiento asentado", shown(row))
    }

    /** Sums the posted entries' lines dated from desde to hasta per account and per class. */
    private fun estado(call: Call): Reply {
        val tipo = call.query["tipo"].orEmpty()
        val desde = fecha(call.query["desde"]) ?: LocalDate.MIN
        val hasta = fecha(call.query["hasta"]) ?: LocalDate.MAX
        val cuentas = puc(call).associateBy { it.text("codigo") }
        val asentados = deEmpresa(ASIENTOS, call).filter { a ->
            a.text("estado") == "ASENTADO" && fecha(a.text("fecha"))?.let { it in desde..hasta } == true
        }
        val porCuenta = asentados.flatMap { detalles(it) }.groupBy { it.text("cuenta_codigo").orEmpty() }.toSortedMap()
        val saldos = porCuenta.map { (codigo, lineas) ->
            val debito = lineas.sumOf { it.get("debito").asDouble }
            val credito = lineas.sumOf { it.get("credito").asDouble }
            val naturaleza = cuentas[codigo]?.text("naturaleza") ?: if (codigo.take(1) in setOf("1", "5", "6")) "DEBITO" else "CREDITO"
            JsonObject().apply {
                addProperty("codigo_cuenta", codigo)
                addProperty("nombre_cuenta", cuentas[codigo]?.text("nombre") ?: codigo)
                addProperty("debito", debito)
                addProperty("credito", credito)
                addProperty("saldo", if (naturaleza == "DEBITO") debito - credito else credito - debito)
            }
        }
        fun clase(c: String) = saldos.filter { it.text("codigo_cuenta")!!.startsWith(c) }.sumOf { it.get("saldo").asDouble }
        val ingresos = clase("4")
        val gastos = clase("5")
        val costos = clase("6")
        val clases = if (tipo == "ESTADO_RESULTADOS") setOf("4", "5", "6") else setOf("1", "2", "3")
        val data = JsonObject().apply {
            addProperty("tipo", tipo)
            addProperty("fecha_inicio", call.query["desde"].orEmpty())
            addProperty("fecha_fin", call.query["hasta"].orEmpty())
            addProperty("total_activos", clase("1"))
            addProperty("total_pasivos", clase("2"))
            addProperty("total_patrimonio", clase("3"))
            addProperty("total_ingresos", ingresos)
            addProperty("total_gastos", gastos)
            addProperty("total_costos", costos)
            addProperty("utilidad_neta", ingresos - gastos - costos)
            add("items", JsonArray().apply { saldos.filter { it.text("codigo_cuenta")!!.take(1) in clases }.forEach { add(it) } })
        }
        return ok("Estado financiero", data)
    }

    /** The asset with its straight-line depreciation for the whole months since its acquisition. */
    private fun activo(row: JsonObject): JsonObject = row.deepCopy().apply {
        val valor = row.get("valor_adquisicion").asDouble
        val vida = row.get("vida_util_meses").asInt
        val meses = fecha(row.text("fecha_adquisicion"))?.let { ChronoUnit.MONTHS.between(it, LocalDate.now()) } ?: 0L
        addProperty("depreciacion_acumulada", Math.round(valor * meses.coerceIn(0L, vida.toLong()) / vida).toDouble())
    }

    private fun crearActivo(call: Call): Reply {
        val body = call.body
        val codigo = body.text("codigo")?.trim().orEmpty()
        val nombre = body.text("nombre")?.trim().orEmpty()
        if (codigo.isEmpty() || nombre.isEmpty()) return refusal("El código y el nombre del activo son obligatorios")
        if (deEmpresa(ACTIVOS, call).any { it.text("codigo") == codigo }) return refusal("Ya existe un activo con el código $codigo")
        val dia = fecha(body.text("fecha_adquisicion")) ?: return refusal("La fecha de adquisición no es válida (AAAA-MM-DD)")
        val valor = body.text("valor_adquisicion")?.toDoubleOrNull()?.takeIf { it > 0 } ?: return refusal("El valor de adquisición debe ser mayor a cero")
        val vida = body.text("vida_util_meses")?.toIntOrNull()?.takeIf { it > 0 } ?: return refusal("La vida útil debe ser mayor a cero")
        val row = store.insert(ACTIVOS, body.deepCopy().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("codigo", codigo)
            addProperty("nombre", nombre)
            addProperty("fecha_adquisicion", dia.toString())
            addProperty("valor_adquisicion", valor)
            addProperty("vida_util_meses", vida)
            if (text("metodo_depreciacion").isNullOrBlank()) addProperty("metodo_depreciacion", "LINEA_RECTA")
            addProperty("estado", "ACTIVO")
            addProperty("eliminado", "NO")
        })
        return ok("Activo fijo registrado", activo(row))
    }

    companion object {
        const val PUC = "contabilidad/puc"
        const val COMPROBANTES = "contabilidad/comprobantes"
        const val ASIENTOS = "contabilidad/asientos"
        const val DETALLES = "contabilidad/asientoDetalles"
        const val ACTIVOS = "contabilidad/activosFijos"
    }
}
