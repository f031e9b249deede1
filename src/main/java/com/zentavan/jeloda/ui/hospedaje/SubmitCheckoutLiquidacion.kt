/*
 * Sends the close-and-bill request for an occupancy from fixed amounts and the current form
 * states. isSubmitting stays true for the whole call and is reset in finally, whether the call
 * succeeds or throws. On success, the toast text depends on whether the room stays occupied, and
 * then onSuccess runs.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

internal suspend fun submitCheckoutLiquidacion(api: ModuloGeneradoApiService, context: Context, onSuccess: () -> Unit, isSubmitting: MutableState<Boolean>, idOcupacion: Long, idEmpresa: Long, idSucursal: Long, desc: Double, netoPagar: Double, tipoDocumento: MutableState<String>, formaPago: MutableState<String>, selectedMonederoId: MutableState<Long?>, mantenerOcupada: MutableState<Boolean>, observaciones: MutableState<String>) {
    isSubmitting.value = true
    try {
        val payload = JsonObject().apply {
            addProperty("id_ocupacion", idOcupacion)
            addProperty("id_empresa", idEmpresa)
            addProperty("id_sucursal", idSucursal)
            addProperty("tipo_documento", tipoDocumento.value)
            addProperty("forma_pago", formaPago.value)
            // The selected wallet id is written under two keys, and both keys are left out when no
            // wallet is selected.
            selectedMonederoId.value?.let { monedero ->
                addProperty("id_monedero", monedero)
                addProperty("monedero_id", monedero)
            }
            addProperty("descuento", desc)
            addProperty("monto_pago", netoPagar)
            addProperty("mantener_ocupada", mantenerOcupada.value)
            // The release-only action is added only when the room is released and nothing is owed.
            // For example, mantenerOcupada false with netoPagar 0.0 adds it, but netoPagar 12.5
            // does not.
            if (!mantenerOcupada.value && netoPagar <= 0.0) addProperty("accion", "SOLO_LIBERAR")
            // Blank notes are left out entirely, and other notes are sent trimmed.
            if (observaciones.value.isNotBlank()) addProperty("observaciones", observaciones.value.trim())
        }

        api.create("hospedaje/ocupaciones/cerrar-facturar", payload)
        Toast.makeText(context, if (mantenerOcupada.value) "Cobro registrado exitosamente" else "Check-out finalizado • Habitación enviada a Aseo", Toast.LENGTH_LONG).show()
        onSuccess()
    } catch (e: Exception) {
        Toast.makeText(context, e.message ?: "Error al procesar liquidación", Toast.LENGTH_LONG).show()
    } finally {
        isSubmitting.value = false
    }
}
