// Stand-in for the backend, which can't be had here: its subscription billing. It answers from the
// company's stored subscriptions ("suscripciones": estado, fecha_fin); the seed holds none, so a
// company is unpaid ("vencido"). Nothing over HTTP makes a subscription paid: only test code writes
// one into the Store.
// The plan ("planesModulos": the module catalogue with precio_mensual; "modulosContratados": the
// company's modules by slug) and its payments ("pagosSuscripcion"). The payment gateway can't be had
// either: every charge (pagar-modulo, process-subscription) is recorded DECLINED, and every payment
// link or module request of a priced module is recorded PENDING, whose checkout page (a small HTML
// server of its own on loopback, as the gateway's hosted page) shows the pending payment and returns
// to the app without approving it. A module priced 0 activates at once (requiere_pago false).
// Payment methods ("metodosPago") keep only brand, last four digits, holder and expiry; one of the
// company's methods is the main one (es_principal "SI").
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import com.zentavan.jeloda.stubs.Backend.Companion.error
import com.zentavan.jeloda.stubs.Backend.Companion.ok
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class BillingRoutes(private val backend: Backend) {

    val routes = listOf(
        // Open: the app asks right after auth/login, before it has stored the new token.
        Route("GET", "jeloda/payment/payment-status/{id_empresa}", open = true) { _, params ->
            Reply(200, paymentStatus(params[0]))
        },
        Route("GET", "planes/mi-suscripcion") { call, _ -> ok("Consulta exitosa", miSuscripcion(call.empresa)) },
        Route("GET", "planes/modulos-disponibles") { call, _ -> ok("Consulta exitosa", array(disponibles(call.empresa))) },
        Route("GET", "planes/historial-pagos") { call, _ -> ok("Consulta exitosa", array(pagos(call.empresa))) },
        Route("POST", "planes/crear-link-pago") { call, _ -> crearLink(call) },
        Route("POST", "planes/solicitar-modulo") { call, _ -> solicitarModulo(call) },
        Route("POST", "planes/pagar-modulo") { call, _ -> rechazar(call, "MODULO") },
        Route("POST", "jeloda/payment/process-subscription") { call, _ -> rechazar(call, "SUSCRIPCION") },
        Route("POST", "planes/cancelar-modulo/{id}") { call, p -> cancelarModulo(call, p[0].toLong()) },
        Route("GET", "payment-methods") { call, _ -> ok("Consulta exitosa", array(metodos(call.empresa))) },
        Route("POST", "payment-methods/register") { call, _ -> registrarMetodo(call) },
        Route("PUT", "payment-methods/{id}/principal") { call, p -> principal(call, p[0].toLong()) },
        Route("DELETE", "payment-methods/{id}") { call, p -> eliminarMetodo(call, p[0].toLong()) }
    )

    /** The gateway's hosted checkout page: GET /checkout/<referencia>, and the return page /checkout/result. */
    private val checkout: HttpServer by lazy {
        HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0).apply {
            createContext("/checkout/") { exchange ->
                val ref = exchange.requestURI.path.removePrefix("/checkout/")
                val html = checkoutPage(ref)
                val bytes = html.toByteArray(Charsets.UTF_8)
                exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
                exchange.sendResponseHeaders(if (html.isEmpty()) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
    }

    /** The checkout page's address for a payment [referencia]. */
    fun checkoutUrl(referencia: String): String = "http://127.0.0.1:${checkout.address.port}/checkout/$referencia"

    private fun checkoutPage(ref: String): String {
        if (ref == "result") return "<html><body><p>Pago pendiente. Puede volver a la aplicación.</p></body></html>"
        val pago = store.findBy("pagosSuscripcion", "referencia", ref) ?: return ""
        return "<html><body><h1>Pago pendiente</h1>" +
            "<p>Referencia: $ref</p><p>Monto: ${pago.text("monto")} COP</p><p>Estado: ${pago.text("estado")}</p>" +
            "<p>Esta pasarela de prueba no aprueba pagos.</p>" +
            "<a href=\"/checkout/result?id=$ref&status=${pago.text("estado")}\">Volver a la aplicación</a></body></html>"
    }

    private val store get() = backend.store


    private fun array(rows: List<JsonObject>) = JsonArray().apply { rows.forEach { add(it) } }

    private fun ofEmpresa(table: String, idEmpresa: String) =
        store.find(table) { Store.sameValue(it.get("id_empresa"), idEmpresa) }

    private fun plan(slug: String?): JsonObject? = slug?.let { store.findBy("planesModulos", "slug", it) }

    private fun precio(row: JsonObject?): Double = row?.text("precio_mensual")?.toDoubleOrNull() ?: 0.0

    /** The subscription (from "suscripciones"), the contracted modules with their plan, the last payments. */
    private fun miSuscripcion(idEmpresa: String): JsonObject {
        val suscripcion = ofEmpresa("suscripciones", idEmpresa).maxByOrNull { fechaFin(it) }
        val status = paymentStatus(idEmpresa).text("status")
        val modulos = ofEmpresa("modulosContratados", idEmpresa).map { row ->
            val plan = plan(row.text("slug"))
            JsonObject().apply {
                addProperty("id", row.get("id").asLong)
                addProperty("id_plan_modulo", plan?.get("id")?.asLong ?: 0L)
                addProperty("estado", row.text("estado"))
                addProperty("precio_base", precio(plan))
                addProperty("precio_contratado", precio(plan))
                addProperty("fecha_activacion", row.text("fecha_activacion"))
                add("modulo", JsonObject().apply {
                    addProperty("nombre", plan?.text("nombre") ?: store.findBy("modulos", "slug", row.text("slug").orEmpty())?.text("nombre") ?: row.text("slug"))
                    addProperty("slug", row.text("slug"))
                })
            }
        }
        val total = modulos.filter { it.text("estado") == "ACTIVO" }.sumOf { it.get("precio_contratado").asDouble }
        return JsonObject().apply {
            add("suscripcion", JsonObject().apply {
                addProperty("id", suscripcion?.get("id")?.asLong ?: 0L)
                addProperty("id_empresa", idEmpresa.toLong())
                addProperty("estado_suscripcion", status)
                addProperty("total_mensual", total)
                addProperty("fecha_inicio", suscripcion?.text("fecha_inicio"))
                addProperty("fecha_fin", suscripcion?.text("fecha_fin"))
                addProperty("fecha_proximo_cobro", suscripcion?.text("fecha_fin"))
                addProperty("total_sucursales", store.find("sucursals") { Store.sameValue(it.get("id_empresa"), idEmpresa) }.size)
            })
            add("modulos", array(modulos))
            add("ultimos_pagos", array(pagos(idEmpresa).take(5)))
            add("resumen", JsonObject().apply {
                addProperty("total_modulos", modulos.count { it.text("estado") == "ACTIVO" })
                addProperty("total_mensual", total)
                addProperty("total_sucursales", store.find("sucursals") { Store.sameValue(it.get("id_empresa"), idEmpresa) }.size)
                addProperty("estado", status)
                addProperty("proximo_cobro", suscripcion?.text("fecha_fin"))
            })
        }
    }

    /** Active catalogue modules the company has not contracted (estado ACTIVO). */
    private fun disponibles(idEmpresa: String): List<JsonObject> {
        val activos = ofEmpresa("modulosContratados", idEmpresa).filter { it.text("estado") == "ACTIVO" }.mapNotNull { it.text("slug") }
        return store.find("planesModulos") { it.text("es_activo") != "NO" && it.text("slug") !in activos }
    }

    /** The company's payments, newest first. */
    private fun pagos(idEmpresa: String): List<JsonObject> =
        ofEmpresa("pagosSuscripcion", idEmpresa).sortedByDescending { it.get("id").asLong }

    private fun nuevoPago(call: Call, monto: Double, tipo: String, estado: String, descripcion: String): JsonObject {
        val referencia = "JEL-${call.empresa}-${System.currentTimeMillis()}-${store.rows("pagosSuscripcion").size + 1}"
        return store.insert("pagosSuscripcion", JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("referencia", referencia)
            addProperty("id_referencia_pago_jeloda", referencia)
            addProperty("monto", monto)
            addProperty("metodo_pago", "WOMPI")
            addProperty("tipo_pago", tipo)
            addProperty("estado", estado)
            addProperty("fecha_creacion", LocalDateTime.now().withNano(0).toString())
            addProperty("descripcion", descripcion)
            addProperty("usuario_nombre", call.user!!.text("nombre_completo") ?: call.user.text("nombre"))
        })
    }

    /** A payment link: a PENDING payment for the module (id_modulo) or the month's subscription. */
    private fun crearLink(call: Call): Reply {
        val modulo = call.body.text("id_modulo")?.toLongOrNull()?.let { store.get("planesModulos", it) }
        val monto = modulo?.let { precio(it) } ?: miSuscripcion(call.empresa).getAsJsonObject("suscripcion").get("total_mensual").asDouble
        val pago = nuevoPago(call, monto, if (modulo != null) "MODULO" else "SUSCRIPCION", "PENDING",
            modulo?.let { "Módulo ${it.text("nombre")}" } ?: "Suscripción mensual módulos Jeloda")
        return ok("Enlace de pago generado", JsonObject().apply {
            addProperty("checkout_url", checkoutUrl(pago.text("referencia")!!))
            addProperty("referencia", pago.text("referencia"))
            addProperty("monto", monto)
        })
    }

    /** A module asked for: priced 0 it is contracted at once; otherwise it waits, PENDIENTE, on a PENDING payment. */
    private fun solicitarModulo(call: Call): Reply {
        val plan = call.body.text("id_plan_modulo")?.toLongOrNull()?.let { store.get("planesModulos", it) }
            ?: return error(404, "El módulo no existe")
        val monto = precio(plan)
        val gratis = monto <= 0.0
        val contratado = store.insert("modulosContratados", JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("slug", plan.text("slug"))
            addProperty("estado", if (gratis) "ACTIVO" else "PENDIENTE")
            addProperty("fecha_activacion", if (gratis) LocalDate.now().toString() else null)
        })
        val pago = if (gratis) null else nuevoPago(call, monto, "MODULO", "PENDING", "Módulo ${plan.text("nombre")}")
        return ok(if (gratis) "Módulo activado" else "Pago pendiente", JsonObject().apply {
            addProperty("id_empresa_modulo", contratado.get("id").asLong)
            addProperty("id_pago", pago?.get("id")?.asLong ?: 0L)
            addProperty("monto", monto)
            addProperty("referencia", pago?.text("referencia") ?: "")
            add("modulo", JsonObject().apply {
                addProperty("nombre", plan.text("nombre"))
                addProperty("slug", plan.text("slug"))
            })
            addProperty("requiere_pago", !gratis)
        })
    }

    /** A card charge: the gateway can't be reached, so it is recorded DECLINED and refused (success false). */
    private fun rechazar(call: Call, tipo: String): Reply {
        val referencia = call.body.text("referencia")
        val pendiente = referencia?.let { store.findBy("pagosSuscripcion", "referencia", it) }
        val monto = call.body.text("monto")?.toDoubleOrNull()?.div(100) ?: pendiente?.text("monto")?.toDoubleOrNull() ?: 0.0
        val pago = pendiente ?: nuevoPago(call, monto, tipo, "DECLINED", "Cobro $tipo")
        store.update("pagosSuscripcion", pago.get("id").asLong, JsonObject().apply { addProperty("estado", "DECLINED") })
        return Reply(200, Backend.refused("Pago rechazado: la pasarela de pagos no aprobó el cobro"))
    }

    private fun cancelarModulo(call: Call, id: Long): Reply {
        val row = store.get("modulosContratados", id)?.takeIf { Store.sameValue(it.get("id_empresa"), call.empresa) }
            ?: return error(404, "El módulo no existe")
        store.update("modulosContratados", row.get("id").asLong, JsonObject().apply {
            addProperty("estado", "CANCELADO")
            addProperty("fecha_desactivacion", LocalDate.now().toString())
        })
        return ok("Módulo cancelado exitosamente")
    }

    private fun metodos(idEmpresa: String) = ofEmpresa("metodosPago", idEmpresa)

    /** Keeps brand, last four digits, holder and expiry; never the number or the CVC. */
    private fun registrarMetodo(call: Call): Reply {
        val numero = call.body.text("numero").orEmpty().filter { it.isDigit() }
        if (numero.length < 12) return error(400, "Número de tarjeta inválido")
        val marca = when (numero.first()) { '4' -> "VISA"; '5' -> "MASTERCARD"; '3' -> "AMEX"; else -> "TARJETA" }
        val principal = metodos(call.empresa).isEmpty() || call.body.get("como_principal")?.asBoolean == true
        if (principal) metodos(call.empresa).forEach { m ->
            store.update("metodosPago", m.get("id").asLong, JsonObject().apply { addProperty("es_principal", "NO") })
        }
        val row = store.insert("metodosPago", JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("tipo", call.body.text("tipo") ?: "CARD")
            addProperty("marca", marca)
            addProperty("ultimos_4", numero.takeLast(4))
            addProperty("titular", call.body.text("titular"))
            addProperty("es_principal", if (principal) "SI" else "NO")
            addProperty("estado", "ACTIVO")
            addProperty("fecha_vencimiento", "${call.body.text("exp_month").orEmpty()}/${call.body.text("exp_year").orEmpty()}")
            addProperty("fecha_creacion", LocalDateTime.now().withNano(0).toString())
        })
        return ok("Método de pago registrado", row)
    }

    private fun principal(call: Call, id: Long): Reply {
        if (metodos(call.empresa).none { it.get("id").asLong == id }) return error(404, "El método de pago no existe")
        metodos(call.empresa).forEach { m ->
            store.update("metodosPago", m.get("id").asLong, JsonObject().apply {
                addProperty("es_principal", if (m.get("id").asLong == id) "SI" else "NO")
            })
        }
        return ok("Método establecido como principal")
    }

    /** Soft delete; when the main one goes, the oldest left becomes main. */
    private fun eliminarMetodo(call: Call, id: Long): Reply {
        val row = metodos(call.empresa).firstOrNull { it.get("id").asLong == id } ?: return error(404, "El método de pago no existe")
        store.delete("metodosPago", id)
        if (row.text("es_principal") == "SI") metodos(call.empresa).firstOrNull()?.let {
            store.update("metodosPago", it.get("id").asLong, JsonObject().apply { addProperty("es_principal", "SI") })
        }
        return ok("Método de pago eliminado")
    }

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
