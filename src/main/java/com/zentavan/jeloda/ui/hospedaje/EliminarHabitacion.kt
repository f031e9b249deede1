/*
 * Deletes one room by id through the generated delete helper, scoped by the company id. On success
 * it shows a short confirmation toast and reloads the active tab through the shared state holders.
 * Any exception, from the delete or from the refresh, is caught and shown as a long toast, with
 * fallback text when the exception has no message.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.delete

import kotlinx.coroutines.CoroutineScope

internal suspend fun eliminarHabitacion(
    api: ModuloGeneradoApiService, idHab: Long, context: Context,
    idEmpresa: MutableLongState, scope: CoroutineScope, isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String>, idSucursal: MutableLongState,
    activeTab: MutableState<HospedajeTab>, dashboardObj: MutableState<JsonObject>,
    rackHabitaciones: MutableState<List<JsonObject>>, tarifasCat: MutableState<List<JsonObject>>,
    aseoDataObj: MutableState<JsonObject>, reservasList: MutableState<List<JsonObject>>,
    habitacionesCat: MutableState<List<JsonObject>>, ocupacionesList: MutableState<List<JsonObject>>,
    huespedesList: MutableState<List<JsonObject>>, configObj: MutableState<JsonObject>,
    informeObj: MutableState<JsonObject>
) {
    try {
        // The company id is sent as a string map entry. idSucursal is not sent here and only
        // reaches refreshCurrentTab.
        api.delete("hospedaje/habitaciones", idHab, mapOf("id_empresa" to idEmpresa.longValue.toString()))
        Toast.makeText(context, "Habitación eliminada", Toast.LENGTH_SHORT).show()
        // This is skipped when delete throws, so after a failed deletion this function leaves the
        // shown lists untouched.
        refreshCurrentTab(scope, api, isLoading, errorMessage, idEmpresa, idSucursal, activeTab, dashboardObj, rackHabitaciones, tarifasCat, aseoDataObj, reservasList, habitacionesCat, ocupacionesList, huespedesList, configObj, informeObj)
    } catch (e: Exception) { Toast.makeText(context, e.message ?: "No se puede eliminar", Toast.LENGTH_LONG).show() }
}
