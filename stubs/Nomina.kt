// Stand-in for the backend, which can't be had here: its payroll handlers. Contracts
// ("nomina/contratos", for an employee of "empleados"), periods ("nomina/periodos", per company and
// branch), novelties ("nomina/novedades", valued when registered: overtime and surcharges by the
// hour at salary/240 × 1.25, 1.75 or 0.35; sick leave by the day at 2/3 of salary/30; holidays by
// the day at salary/30) belong to the caller's company. Paying out a period ("liquidar") settles
// every contract active in it ("nomina/liquidaciones"): days worked (the 30-day month, less the days
// of leave), the salary for them plus the period's novelties, the transport aid ("nomina/parametros")
// for those days when the salary is at most 2 SMMLV, and the employee's health and pension shares
// (4 % each of the pay without the aid). The PILA ("nomina/pila") adds the employer's shares to the
// same base: health 8.5 %, pension 12 %, ARL by risk class, compensation fund 4 %. A closed period
// can't be paid out again; a period is closed only after its pay-out.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.error
import com.zentavan.jeloda.stubs.Backend.Companion.ok
import com.zentavan.jeloda.stubs.Backend.Companion.refused
import java.time.LocalDate
import java.time.temporal.ChronoUnit

class NominaRoutes(private val backend: Backend) {
    private val store get() = backend.store

    val routes = listOf(
        Route("GET", "nomina/contratos") { call, _ -> lista(contratos(call)) },
        Route("POST", "nomina/contratos/create") { call, _ -> crearContrato(call) },
        Route("GET", "nomina/periodos") { call, _ ->
            lista(periodos(call).filter { p -> call.query["sucursal_id"]?.let { Store.sameValue(p.get("sucursal_id"), it) } ?: true })
        },
        Route("POST", "nomina/periodos/create") { call, _ -> crearPeriodo(call) },
        Route("POST", "nomina/periodos/liquidar/{id}") { call, p -> liquidar(call, p[0]) },
        Route("POST", "nomina/periodos/cerrar/{id}") { call, p -> cerrar(call, p[0]) },
        Route("GET", "nomina/novedades") { call, _ ->
            val contrato = call.query["contrato_id"]?.let { contrato(call, it) }
            lista(contrato?.let { c -> store.find(NOVEDADES) { Store.sameValue(it.get("contrato_id"), c.get("id").asString) } }.orEmpty())
        },
        Route("POST", "nomina/novedades/create") { call, _ -> registrarNovedad(call) },
        Route("GET", "nomina/liquidaciones") { call, _ ->
            lista(call.query["periodo_id"]?.let { periodo(call, it) }?.let { liquidaciones(it) }.orEmpty())
        },
        Route("GET", "nomina/pila/{periodoId}") { call, p -> pila(call, p[0]) }
    )


    /** A refusal the app reads from the body. */
    private fun refusal(message: String) = Reply(200, refused(message))

    private fun lista(rows: List<JsonObject>) = ok("Consulta exitosa", JsonArray().apply { rows.forEach { add(it.deepCopy()) } })

    private fun deEmpresa(row: JsonObject?, call: Call): JsonObject? =
        row?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }

    private fun contratos(call: Call) = store.find(CONTRATOS) { Store.sameValue(it.get("id_empresa"), call.empresa) }

    private fun periodos(call: Call) = store.find(PERIODOS) { Store.sameValue(it.get("id_empresa"), call.empresa) }

    private fun contrato(call: Call, id: String) = id.toLongOrNull()?.let { deEmpresa(store.get(CONTRATOS, it), call) }

    private fun periodo(call: Call, id: String) = id.toLongOrNull()?.let { deEmpresa(store.get(PERIODOS, it), call) }

    private fun liquidaciones(periodo: JsonObject) =
        store.find(LIQUIDACIONES) { Store.sameValue(it.get("periodo_id"), periodo.get("id").asString) }

    private fun fecha(text: String?): LocalDate? = text?.take(10)?.let { runCatching { LocalDate.parse(it) }.getOrNull() }

    private fun numero(body: JsonObject, key: String): Double? = body.text(key)?.toDoubleOrNull()

    private fun crearContrato(call: Call): Reply {
        val body = call.body
        val empleado = body.get("empleado_id")?.asLong?.let { deEmpresa(store.get("empleados", it), call) }
            ?: return refusal("El empleado no existe")
        val salario = numero(body, "salario_base")?.takeIf { it > 0 } ?: return refusal("El salario base debe ser mayor a cero")
        val inicio = fecha(body.text("fecha_inicio")) ?: return refusal("La fecha de inicio no es válida (AAAA-MM-DD)")
        val fin = body.text("fecha_fin")?.takeIf { it.isNotBlank() }
        if (fin != null && (fecha(fin) ?: return refusal("La fecha de fin no es válida")) < inicio) {
            return refusal("La fecha de fin es anterior a la de inicio")
        }
        val nombre = empleado.text("nombre_completo")
            ?: listOfNotNull(empleado.text("primer_nombre"), empleado.text("primer_apellido")).joinToString(" ")
        val row = body.deepCopy().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("empleado_nombre", nombre)
            addProperty("salario_base", salario)
            addProperty("fecha_inicio", inicio.toString())
            for (key in listOf("tipo_contrato", "eps", "pension", "caja_compensacion", "arl")) if (text(key) == null) addProperty(key, "")
            addProperty("eliminado", "NO")
        }
        return ok("Contrato creado", store.insert(CONTRATOS, row))
    }

    private fun crearPeriodo(call: Call): Reply {
        val inicio = fecha(call.body.text("fecha_inicio")) ?: return refusal("La fecha de inicio no es válida (AAAA-MM-DD)")
        val fin = fecha(call.body.text("fecha_fin")) ?: return refusal("La fecha de fin no es válida (AAAA-MM-DD)")
        if (fin < inicio) return refusal("La fecha de fin es anterior a la de inicio")
        val row = JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            add("sucursal_id", call.body.get("sucursal_id"))
            addProperty("fecha_inicio", inicio.toString())
            addProperty("fecha_fin", fin.toString())
            addProperty("estado", "ABIERTO")
            addProperty("eliminado", "NO")
        }
        return ok("Periodo creado", store.insert(PERIODOS, row))
    }

    private fun registrarNovedad(call: Call): Reply {
        val body = call.body
        val contrato = body.text("contrato_id")?.let { contrato(call, it) } ?: return refusal("El contrato no existe")
        val tipo = body.text("tipo_novedad").orEmpty()
        val factor = FACTORES[tipo] ?: return refusal("Tipo de novedad no válido: $tipo")
        val cantidad = numero(body, "cantidad")?.takeIf { it > 0 } ?: return refusal("La cantidad debe ser mayor a cero")
        val dia = fecha(body.text("fecha")) ?: return refusal("La fecha de la novedad no es válida (AAAA-MM-DD)")
        val salario = contrato.get("salario_base").asDouble
        val unidad = if (tipo in POR_DIAS) salario / 30 else salario / 240
        val row = JsonObject().apply {
            addProperty("contrato_id", contrato.get("id").asLong)
            addProperty("empleado_nombre", contrato.text("empleado_nombre"))
            addProperty("tipo_novedad", tipo)
            addProperty("cantidad", cantidad)
            addProperty("fecha", dia.toString())
            addProperty("valor_calculado", redondo(unidad * factor * cantidad))
            addProperty("eliminado", "NO")
        }
        return ok("Novedad registrada", store.insert(NOVEDADES, row))
    }

    /** Settles every contract of the company active in the period; a new pay-out replaces the last one. */
    private fun liquidar(call: Call, id: String): Reply {
        val periodo = periodo(call, id) ?: return error(404, "No existe el periodo $id")
        if (periodo.text("estado") == "CERRADO") return refusal("El periodo está cerrado")
        val inicio = fecha(periodo.text("fecha_inicio"))!!
        val fin = fecha(periodo.text("fecha_fin"))!!
        val parametros = store.find("nomina/parametros").maxByOrNull { it.get("anio").asInt }
        val smmlv = parametros?.get("smmlv")?.asDouble ?: 0.0
        val auxilio = parametros?.get("auxilio_transporte")?.asDouble ?: 0.0
        liquidaciones(periodo).forEach { store.delete(LIQUIDACIONES, it.get("id").asLong) }
        val filas = contratos(call).mapNotNull { contrato ->
            val desde = maxOf(inicio, fecha(contrato.text("fecha_inicio")) ?: inicio)
            val hasta = minOf(fin, fecha(contrato.text("fecha_fin")) ?: fin)
            if (hasta < desde) return@mapNotNull null
            val novedades = store.find(NOVEDADES) {
                Store.sameValue(it.get("contrato_id"), contrato.get("id").asString) &&
                    fecha(it.text("fecha"))?.let { d -> d in inicio..fin } == true
            }
            val ausencias = novedades.filter { it.text("tipo_novedad") in POR_DIAS }.sumOf { it.get("cantidad").asDouble }
            val dias = (ChronoUnit.DAYS.between(desde, hasta) + 1).coerceAtMost(30).toDouble()
            val trabajados = (dias - ausencias).coerceAtLeast(0.0)
            val salario = contrato.get("salario_base").asDouble
            val devengado = redondo(salario * trabajados / 30 + novedades.sumOf { it.get("valor_calculado").asDouble })
            val transporte = if (salario <= 2 * smmlv) redondo(auxilio * trabajados / 30) else 0.0
            val salud = redondo(devengado * 0.04)
            val pension = redondo(devengado * 0.04)
            store.insert(LIQUIDACIONES, JsonObject().apply {
                addProperty("contrato_id", contrato.get("id").asLong)
                addProperty("empleado_nombre", contrato.text("empleado_nombre"))
                addProperty("periodo_id", periodo.get("id").asLong)
                addProperty("dias_trabajados", trabajados)
                addProperty("salario_devengado", devengado)
                addProperty("auxilio_transporte", transporte)
                addProperty("total_devengado", devengado + transporte)
                addProperty("deduccion_salud", salud)
                addProperty("deduccion_pension", pension)
                addProperty("total_deducciones", salud + pension)
                addProperty("neto_pagar", devengado + transporte - salud - pension)
                addProperty("eliminado", "NO")
            })
        }
        if (filas.isEmpty()) return refusal("No hay contratos activos en el periodo")
        store.update(PERIODOS, periodo.get("id").asLong, JsonObject().apply { addProperty("estado", "LIQUIDADO") })
        return lista(filas)
    }

    private fun cerrar(call: Call, id: String): Reply {
        val periodo = periodo(call, id) ?: return error(404, "No existe el periodo $id")
        if (liquidaciones(periodo).isEmpty()) return refusal("Liquide el periodo antes de cerrarlo")
        val row = store.update(PERIODOS, periodo.get("id").asLong, JsonObject().apply { addProperty("estado", "CERRADO") })!!
        return ok("Periodo cerrado", row.deepCopy())
    }

    /** The period's PILA from its pay-out: employee and employer shares on the pay without transport aid. */
    private fun pila(call: Call, id: String): Reply {
        val periodo = periodo(call, id) ?: return error(404, "No existe el periodo $id")
        val filas = liquidaciones(periodo)
        if (filas.isEmpty()) return refusal("El periodo no está liquidado")
        var salud = 0.0
        var pension = 0.0
        var arl = 0.0
        var caja = 0.0
        for (fila in filas) {
            val base = fila.get("salario_devengado").asDouble
            val riesgo = store.get(CONTRATOS, fila.get("contrato_id").asLong)?.text("arl")
            salud += fila.get("deduccion_salud").asDouble + redondo(base * 0.085)
            pension += fila.get("deduccion_pension").asDouble + redondo(base * 0.12)
            arl += redondo(base * (ARL[riesgo] ?: ARL.getValue("RIESGO_1")))
            caja += redondo(base * 0.04)
        }
        val row = JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("periodo_id", periodo.get("id").asLong)
            addProperty("total_salud", salud)
            addProperty("total_pension", pension)
            addProperty("total_arl", arl)
            addProperty("total_caja", caja)
            addProperty("total_pila", salud + pension + arl + caja)
        }
        val previa = store.findBy(PILA, "periodo_id", periodo.get("id").asLong)
        val guardada = previa?.let { store.update(PILA, it.get("id").asLong, row) } ?: store.insert(PILA, row)
        return ok("Planilla PILA", guardada.deepCopy())
    }

    private fun redondo(value: Double): Double = Math.round(value).toDouble()

    companion object {
        const val CONTRATOS = "nomina/contratos"
        const val PERIODOS = "nomina/periodos"
        const val NOVEDADES = "nomina/novedades"
        const val LIQUIDACIONES = "nomina/liquidaciones"
        const val PILA = "nomina/pila"

        /** What a unit of each novelty is worth, over the hourly (salary/240) or daily (salary/30) pay. */
        private val FACTORES = mapOf(
            "HORAS_EXTRAS_DIURNAS" to 1.25, "HORAS_EXTRAS_NOCTURNAS" to 1.75, "RECARGO_NOCTURNO" to 0.35,
            "INCAPACIDAD" to 2.0 / 3.0, "VACACIONES" to 1.0
        )

        /** Novelties counted in days, which are days not worked. */
        private val POR_DIAS = setOf("INCAPACIDAD", "VACACIONES")

        /** The employer's ARL share by risk class. */
        private val ARL = mapOf(
            "RIESGO_1" to 0.00522, "RIESGO_2" to 0.01044, "RIESGO_3" to 0.02436, "RIESGO_4" to 0.0435, "RIESGO_5" to 0.0696
        )
    }
}
