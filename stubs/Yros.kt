// Stand-in for the backend, which can't be had here: the assistant chat. There is no model behind
// it: a message is answered by keyword with figures read from the store for the caller's company
// (sales, low stock, products, wallets; otherwise a summary of them). Both the message and the
// answer are kept per session_id ("yrosMensajes"), which yros/history lists oldest first.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.error
import com.zentavan.jeloda.stubs.Backend.Companion.ok
import java.text.Normalizer
import java.util.Locale

/**
 * Both routes work through one shared store. A chat message is lowercased and stripped of accents,
 * then checked against keywords in a fixed order: sales first, then stock, products, and finally
 * wallets, cash or balance. The answer is worked out before the user's message and the reply are
 * stored, in that order. The history route returns only the rows of the given session that belong
 * to the caller's company.
 */
class YrosRoutes(private val backend: Backend) {
    private val store get() = backend.store

    val routes = listOf(
        Route("POST", "yros/app-chat") { call, _ -> chat(call) },
        Route("GET", "yros/history") { call, _ ->
            val sessionId = call.query["session_id"] ?: return@Route error(400, "Falta session_id")
            ok("Consulta exitosa", JsonArray().apply { mensajes(call, sessionId).forEach { add(it) } })
        }
    )


    private fun mensajes(call: Call, sessionId: String): List<JsonObject> =
        store.find("yrosMensajes") { it.text("session_id") == sessionId && Store.sameValue(it.get("id_empresa"), call.empresa) }

    /** Body: session_id, message (and the app's user, company and client context, not needed here). */
    private fun chat(call: Call): Reply {
        val sessionId = call.body.text("session_id") ?: return error(400, "Falta session_id")
        val message = call.body.text("message")?.trim().orEmpty()
        if (message.isEmpty()) return error(400, "El mensaje está vacío")
        val respuesta = answer(call, message)
        keep(call, sessionId, "user", message)
        keep(call, sessionId, "assistant", respuesta)
        return Reply(200, JsonObject().apply {
            addProperty("success", true)
            addProperty("response", respuesta)
            addProperty("session_id", sessionId)
        })
    }

    private fun keep(call: Call, sessionId: String, role: String, content: String) {
        store.insert("yrosMensajes", JsonObject().apply {
            addProperty("session_id", sessionId)
            add("id_empresa", call.user!!.get("id_empresa"))
            add("id_usuario", call.user!!.get("id"))
            addProperty("role", role)
            addProperty("content", content)
            addProperty("timestamp", System.currentTimeMillis())
        })
    }

    private fun answer(call: Call, message: String): String {
        val texto = Normalizer.normalize(message.lowercase(Locale.ROOT), Normalizer.Form.NFD).replace(Regex("\\p{M}"), "")
        val mine = { row: JsonObject -> Store.sameValue(row.get("id_empresa"), call.empresa) }
        val ventas = store.find("ventas", mine)
        val productos = store.find("productos", mine)
        val monederos = store.find("monederos", mine)
        val totalVentas = ventas.sumOf { (it.text("total_venta") ?: it.text("total"))?.toDoubleOrNull() ?: 0.0 }
        val saldo = monederos.sumOf { it.text("saldo")?.toDoubleOrNull() ?: 0.0 }
        return when {
            "venta" in texto -> "Tienes ${ventas.size} ventas registradas por ${pesos(totalVentas)}."
            "stock" in texto -> {
                val minimos = productos.associate { it.get("id").asString to (it.text("stock_minimo")?.toDoubleOrNull() ?: 0.0) }
                val bajos = store.find("inventario") { mine(it) && it.text("id_producto") in minimos }
                    .filter { (it.text("existencia")?.toDoubleOrNull() ?: 0.0) <= minimos.getValue(it.text("id_producto")!!) }
                "Hay ${bajos.size} registros de inventario con stock bajo."
            }
            "producto" in texto -> "Tienes ${productos.size} productos registrados."
            "monedero" in texto || "caja" in texto || "balance" in texto ->
                "Tus ${monederos.size} monederos suman un saldo de ${pesos(saldo)}."
            else -> "Puedo darte cifras de tu empresa: ${productos.size} productos, ${ventas.size} ventas " +
                "por ${pesos(totalVentas)} y ${monederos.size} monederos con ${pesos(saldo)}."
        }
    }

    private fun pesos(valor: Double): String = String.format(Locale.US, "$%,.0f", valor)
}
