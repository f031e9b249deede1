/*
 * Tells the server that cleaning of one room is finished, then refreshes the screen state.
 * finalizarAseo posts the current company and branch ids to the room's finalizar action and shows
 * a confirmation toast. It then hands all shared state holders to refreshCurrentTab. A thrown
 * exception shows its message, or a generic one, in a long toast.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import kotlinx.coroutines.CoroutineScope

suspend fun finalizarAseo(
    api: ModuloGeneradoApiService, idHab: Long, ctx: Context,
    idEmpresa: MutableLongState, idSucursal: MutableLongState,
    scope: CoroutineScope, isLoading: MutableState<Boolean>, errorMessage: MutableState<String>,
    activeTab: MutableState<HospedajeTab>, dashboardObj: MutableState<JsonObject>,
    rackHabitaciones: MutableState<List<JsonObject>>, tarifasCat: MutableState<List<JsonObject>>, aseoDataObj: MutableState<JsonObject>,
    reservasList: MutableState<List<JsonObject>>, habitacionesCat: MutableState<List<JsonObject>>,
    ocupacionesList: MutableState<List<JsonObject>>, huespedesList: MutableState<List<JsonObject>>,
    configObj: MutableState<JsonObject>, informeObj: MutableState<JsonObject>
) {
    try {
        // The room id is part of the path: idHab 12 gives hospedaje/aseo/12/finalizar.
        val endpoint = "hospedaje/aseo/$idHab/finalizar"
        // The ids are read from the long states at call time, so whatever company and branch are
        // selected when this runs is what gets sent.
        val payload = JsonObject().apply { addProperty("id_empresa", idEmpresa.longValue); addProperty("id_sucursal", idSucursal.longValue) }
        api.create(endpoint, payload)
        Toast.makeText(ctx, "Habitación marcada como LIBRE y LIMPIA", Toast.LENGTH_SHORT).show()
        refreshCurrentTab(
            scope, api, isLoading, errorMessage, idEmpresa, idSucursal, activeTab,
            dashboardObj, rackHabitaciones, tarifasCat, aseoDataObj, reservasList,
            habitacionesCat, ocupacionesList, huespedesList, configObj, informeObj
        )
    } catch (e: Exception) { Toast.makeText(ctx, e.message ?: "Error", Toast.LENGTH_LONG).show() }
}
