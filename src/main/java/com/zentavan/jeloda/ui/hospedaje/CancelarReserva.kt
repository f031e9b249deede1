/*
 * Cancels a hospitality reservation on the server, then refreshes the screen state.
 * cancelarReserva copies the given reservation JSON and sets its estado field to CANCELADA. It
 * sends the whole copy through the update helper for hospedaje/reservas under idRes, shows a short
 * toast and hands every shared state holder to refreshCurrentTab. Any exception from these steps
 * ends in a long toast instead.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.update
import kotlinx.coroutines.CoroutineScope

suspend fun cancelarReserva(
    res: JsonObject,
    api: ModuloGeneradoApiService, idRes: Long, ctx: Context, scope: CoroutineScope,
    isLoading: MutableState<Boolean>, errorMessage: MutableState<String>,
    idEmpresa: MutableLongState, idSucursal: MutableLongState, activeTab: MutableState<HospedajeTab>,
    dashboardObj: MutableState<JsonObject>, rackHabitaciones: MutableState<List<JsonObject>>,
    tarifasCat: MutableState<List<JsonObject>>,
    aseoDataObj: MutableState<JsonObject>, reservasList: MutableState<List<JsonObject>>,
    habitacionesCat: MutableState<List<JsonObject>>, ocupacionesList: MutableState<List<JsonObject>>,
    huespedesList: MutableState<List<JsonObject>>, configObj: MutableState<JsonObject>,
    informeObj: MutableState<JsonObject>
) {
    try {
        // deepCopy leaves the caller's res unchanged, so it keeps its old estado if the update
        // throws.
        val body = res.deepCopy()
        body.addProperty("estado", "CANCELADA")
        api.update("hospedaje/reservas", idRes, body)
        Toast.makeText(ctx, "Reserva cancelada", Toast.LENGTH_SHORT).show()
        // Reached only when update returned without throwing, so a failed cancellation never
        // triggers a refresh.
        refreshCurrentTab(
            scope, api, isLoading, errorMessage, idEmpresa, idSucursal, activeTab,
            dashboardObj, rackHabitaciones, tarifasCat, aseoDataObj, reservasList,
            habitacionesCat, ocupacionesList, huespedesList, configObj, informeObj
        )
    } catch (e: Exception) {
        Toast.makeText(ctx, e.message ?: "Error al cancelar", Toast.LENGTH_LONG).show()
    }
}
