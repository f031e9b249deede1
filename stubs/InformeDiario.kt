// Stand-in for the backend, which can't be had here: its daily report, POST
// informesDiarios/informes-diarios (the dashboard's call and the daily report's). It computes the
// figures from the stored sales ("ventas", fields as the app's Venta model names them) of the
// requested fecha, between hora_inicio and hora_fin when given, for the requested sucursal (else
// every branch of the caller's company) and, when given, the seller in usuario_filtro: per branch
// and per wallet, ventas = Σ total_venta and utilidad = Σ total_utilidad. Deleted and voided
// (estado ANULADA) sales don't count. The stand-in keeps no ledger of purchases, expenses,
// withdrawals, investments or debt payments, nor cash shifts, yet: those figures are left out
// (the app reads 0) and turnos is empty.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate

class InformeDiarioRoutes(private val backend: Backend) {
    private val store get() = backend.store

    val routes = listOf(
        Route("POST", "informesDiarios/informes-diarios") { call, _ -> Reply(200, informe(call)) }
    )

    /** A bare DashboardResponse: {fecha, id_usuario, resultado: [SucursalReport], turnos}. */
    private fun informe(call: Call): JsonObject {
        val body = call.body
        val fecha = body.text("fecha") ?: LocalDate.now().toString()
        val sucursales = store.find("sucursals") { Store.sameValue(it.get("id_empresa"), call.user!!.text("id_empresa").orEmpty()) }
            .filter { sucursal -> body.text("sucursal")?.let { Store.sameValue(sucursal.get("id"), it) } ?: true }
        val ventas = store.find("ventas") { venta ->
            val momento = (venta.text("fecha") ?: venta.text("fecha_creacion")).orEmpty()
            val hora = momento.drop(11).take(5)
            momento.startsWith(fecha) &&
                (body.text("hora_inicio")?.let { hora >= it.take(5) } ?: true) &&
                (body.text("hora_fin")?.let { hora <= it.take(5) } ?: true) &&
                (body.text("usuario_filtro")?.let { Store.sameValue(venta.get("id_usuario"), it) } ?: true) &&
                !venta.text("estado").orEmpty().startsWith("ANUL", ignoreCase = true)
        }
        val resultado = JsonArray()
        for (sucursal in sucursales) {
            val idSucursal = sucursal.get("id").asString
            val suyas = ventas.filter { Store.sameValue(it.get("id_sucursal"), idSucursal) }
            // The branch's wallets, and any other wallet its sales of the day went to.
            val idsMonedero = (store.find("monederos") { Store.sameValue(it.get("id_sucursal"), idSucursal) }.map { it.get("id").asLong } +
                suyas.mapNotNull { it.text("id_monedero")?.toLongOrNull() }).distinct()
            val monederos = JsonArray()
            for (idMonedero in idsMonedero) {
                val delMonedero = suyas.filter { Store.sameValue(it.get("id_monedero"), idMonedero.toString()) }
                monederos.add(figuras(delMonedero).apply {
                    addProperty("id_monedero", idMonedero)
                    addProperty("monedero", store.get("monederos", idMonedero)?.text("nombre") ?: "Monedero $idMonedero")
                })
            }
            resultado.add(JsonObject().apply {
                addProperty("sucursal", sucursal.text("nombre") ?: "Sucursal $idSucursal")
                add("monederos", monederos)
                add("total", figuras(suyas))
            })
        }
        return JsonObject().apply {
            addProperty("fecha", fecha)
            body.get("usuario")?.let { add("id_usuario", it) }
            add("resultado", resultado)
            add("turnos", JsonArray())
        }
    }

    private fun figuras(ventas: List<JsonObject>) = JsonObject().apply {
        addProperty("ventas", ventas.sumOf { it.text("total_venta")?.toDoubleOrNull() ?: 0.0 })
        addProperty("utilidad", ventas.sumOf { it.text("total_utilidad")?.toDoubleOrNull() ?: 0.0 })
    }
}
