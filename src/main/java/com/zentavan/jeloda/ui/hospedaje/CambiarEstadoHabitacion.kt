/*
 * Sends a new rack state, and optionally a cleaning state, for one room through the generated API
 * service, then confirms with a short toast and reloads whatever tab is active. The caller passes
 * in the screen's shared Compose state holders. The company and branch ids are read from them, and
 * all of them are handed on to refreshCurrentTab. Any failure ends in a long toast instead of
 * propagating.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

import kotlinx.coroutines.CoroutineScope

internal suspend fun cambiarEstadoHabitacion(
    api: ModuloGeneradoApiService, idHab: Long, context: Context,
    estadoRack: String, estadoAseo: String?,
    idEmpresa: MutableLongState, idSucursal: MutableLongState,
    scope: CoroutineScope, isLoading: MutableState<Boolean>, errorMessage: MutableState<String>,
    activeTab: MutableState<HospedajeTab>,
    dashboardObj: MutableState<JsonObject>, rackHabitaciones: MutableState<List<JsonObject>>,
    tarifasCat: MutableState<List<JsonObject>>, aseoDataObj: MutableState<JsonObject>,
    reservasList: MutableState<List<JsonObject>>, habitacionesCat: MutableState<List<JsonObject>>,
    ocupacionesList: MutableState<List<JsonObject>>, huespedesList: MutableState<List<JsonObject>>,
    configObj: MutableState<JsonObject>, informeObj: MutableState<JsonObject>
) {
    try {
        // The room id goes into the path, and the JSON body carries the company and branch ids
        // plus both states.
        api.create("hospedaje/habitaciones/$idHab/estado", JsonObject().apply {
            addProperty("id_empresa", idEmpresa.longValue)
            addProperty("id_sucursal", idSucursal.longValue)
            addProperty("estado_rack", estadoRack)
            // Gson stores a null estadoAseo as a JSON null rather than dropping it, so the
            // estado_aseo key is always present in the body.
            addProperty("estado_aseo", estadoAseo)
        })
        Toast.makeText(context, "Estado actualizado a $estadoRack", Toast.LENGTH_SHORT).show()
        // This runs only if create returns without throwing. An exception thrown by the refresh
        // itself is also caught below.
        refreshCurrentTab(scope, api, isLoading, errorMessage, idEmpresa, idSucursal, activeTab, dashboardObj, rackHabitaciones, tarifasCat, aseoDataObj, reservasList, habitacionesCat, ocupacionesList, huespedesList, configObj, informeObj)
    } catch (e: Exception) { Toast.makeText(context, e.message ?: "Error al cambiar estado", Toast.LENGTH_LONG).show() }
}
