// Stand-in for the backend, which can't be had here: its subscription billing. It answers from the
// company's stored subscriptions ("suscripciones": estado, fecha_fin); the seed holds none, so a
// company is unpaid ("vencido"). Nothing over HTTP makes a subscription paid: only test code writes
// one into the Store.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.temporal.ChronoUnit

class BillingRoutes(private val backend: Backend) {

    val routes = listOf(
        // Open: the app asks right after auth/login, before it has stored the new token.
        Route("GET", "jeloda/payment/payment-status/{id_empresa}", open = true) { _, params ->
            Reply(200, paymentStatus(params[0]))
        }
    )

    /** "activo" while one of the company's subscriptions is active and not past fecha_fin, else "vencido". */
    private fun paymentStatus(idEmpresa: String): JsonObject {
        val today = LocalDate.now()
        val subscriptions = backend.store.find("suscripciones") { Store.sameValue(it.get("id_empresa"), idEmpresa) }
        val active = subscriptions
            .filter { it.text("estado").equals("activo", ignoreCase = true) && !fechaFin(it).isBefore(today) }
            .maxByOrNull { fechaFin(it) }
        val latest = active ?: subscriptions.maxByOrNull { fechaFin(it) }
        return JsonObject().apply {
            addProperty("status", if (active != null) "activo" else "vencido")
            latest?.text("fecha_fin")?.let { addProperty("fecha_fin", it) }
            addProperty("dias_restantes", active?.let { ChronoUnit.DAYS.between(today, fechaFin(it)) } ?: 0L)
        }
    }

    private fun fechaFin(row: JsonObject): LocalDate =
        row.text("fecha_fin")?.take(10)?.let(LocalDate::parse) ?: LocalDate.MIN
}
