/*
 * Switches a recorded sale between credit and cash by posting a JSON payload to a sale-specific
 * endpoint through the generic API, then reports the result through the view model. The caller's
 * onSubmitting callback is set true before the request and false after it, so the UI can show
 * progress. onClose runs only after the request succeeds.
 */
package com.zentavan.jeloda.ui.informes.ventas

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.model.HistorialVentaItem
import com.zentavan.jeloda.data.model.Monedero
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.firstOrNull

internal suspend fun cambiarFormaPago(
    app: JelodaApplication, item: HistorialVentaItem,
    aCredito: Boolean, motivo: String, fechaVenc: String,
    monederos: List<Monedero>,
    genericApi: ModuloGeneradoApiService,
    viewModel: FacturasPosViewModel,
    onSubmitting: (Boolean) -> Unit,
    onClose: () -> Unit
) {
    onSubmitting(true)
    try {
        // If no user id is available, 0 is sent.
        val userId = app.sessionManager.userId.firstOrNull() ?: 0L
        val payload = JsonObject().apply {
            addProperty("id_usuario", userId)
            addProperty("motivo", motivo.trim())
            if (aCredito) {
                addProperty("fecha_vencimiento", fechaVenc.trim())
            } else {
                // Contado: un único pago con el primer monedero disponible por el total
                val monId = monederos.firstOrNull()?.id ?: 1L
                val pagosArr = JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("id_monedero", monId)
                        // totalFinal is used when it is non-null; otherwise totalVenta is used.
                        addProperty("monto", item.totalFinal ?: item.totalVenta)
                    })
                }
                add("pagos", pagosArr)
            }
        }
        val endpoint = if (aCredito) "venta/${item.id}/forma-pago/a-credito"
                       else          "venta/${item.id}/forma-pago/a-contado"
        genericApi.create(endpoint, payload)
        onClose()
        viewModel.showActionSuccess("Forma de pago actualizada en Factura #${item.id}")
    } catch (e: CancellationException) {
        onSubmitting(false)
        throw e
    } catch (e: Exception) {
        viewModel.showActionError("No se pudo cambiar forma de pago: ${e.localizedMessage}")
    }
    onSubmitting(false)
}
