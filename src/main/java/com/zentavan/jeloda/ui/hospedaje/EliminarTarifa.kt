/*
 * Deletes one tariff by id through the generated delete helper, scoped by the company id. On
 * success it shows a short toast and reloads the active tab using the state holders passed in by
 * the caller. Errors from the delete or from the refresh end in a long toast, falling back to a
 * fixed message when the exception carries none.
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

internal suspend fun eliminarTarifa(
    api: ModuloGeneradoApiService, idTar: Long, context: Context,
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
        // This has the same call shape as room deletion: a path, the tariff id, and the company id
        // as a string value. The branch id is used only for the refresh.
        api.delete("hospedaje/tarifas", idTar, mapOf("id_empresa" to idEmpresa.longValue.toString()))
        Toast.makeText(context, "Tarifa eliminada", Toast.LENGTH_SHORT).show()
        // The refresh runs only after a successful delete, so a failed attempt leaves the state
        // holders as they were.
        refreshCurrentTab(scope, api, isLoading, errorMessage, idEmpresa, idSucursal, activeTab, dashboardObj, rackHabitaciones, tarifasCat, aseoDataObj, reservasList, habitacionesCat, ocupacionesList, huespedesList, configObj, informeObj)
    } catch (e: Exception) { Toast.makeText(context, e.message ?: "Error al eliminar tarifa", Toast.LENGTH_LONG).show() }
}
