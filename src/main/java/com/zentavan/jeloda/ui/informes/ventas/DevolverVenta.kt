/*
 * Registers a return on a sale. It posts the user, refund type, reason and returned lines to the
 * sale's return endpoint, then reports success or error through the view model. onSubmitting is
 * set true before the request and false after it, and onClose runs only on success.
 */
package com.zentavan.jeloda.ui.informes.ventas

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.model.HistorialVentaItem
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.firstOrNull

// ─── Helper: devolución ──────────────────────────────────────────────────────

internal suspend fun devolverVenta(
    app: JelodaApplication, item: HistorialVentaItem,
    genericApi: ModuloGeneradoApiService,
    devItems: List<JsonObject>, devCantidades: Map<Long, Double>,
    tipoReembolso: String, motivoDev: String,
    viewModel: FacturasPosViewModel,
    onSubmitting: (Boolean) -> Unit,
    onClose: () -> Unit
) {
    onSubmitting(true)
    try {
        val userId = app.sessionManager.userId.firstOrNull() ?: 0L
        val payload = JsonObject().apply {
            addProperty("id_usuario", userId)
            addProperty("tipo_reembolso", tipoReembolso)
            addProperty("motivo", motivoDev.trim())
        }
        val itemsArr = JsonArray()
        devItems.forEach { d ->
            val det = d.longOrNull("id_venta_detalle") ?: d.longOrNull("id") ?: 0L
            val cant = devCantidades[det] ?: 0.0
            if (cant > 0) {
                itemsArr.add(JsonObject().apply {
                    addProperty("id_venta_detalle", det)
                    addProperty("id_producto",   d.longOrNull("id_producto")   ?: 0L)
                    addProperty("id_inventario", d.longOrNull("id_inventario") ?: 0L)
                    addProperty("cantidad",      cant)
                })
            }
        }
        payload.add("items", itemsArr)
        genericApi.create("venta/${item.id}/devolucion", payload)
        onClose()
        viewModel.showActionSuccess("Devolución registrada en Factura #${item.id}")
    } catch (e: CancellationException) {
        onSubmitting(false)
        throw e
    } catch (e: Exception) {
        viewModel.showActionError("Error al devolver: ${e.localizedMessage}")
    }
    onSubmitting(false)
}
