/*
 * Tells the server that cleaning of one room has started, then refreshes the screen state.
 * iniciarAseo posts the current company and branch ids to the room's iniciar action and shows a
 * confirmation toast. It then passes every shared state holder to refreshCurrentTab. Any exception
 * skips the refresh and shows its message, or a generic one, in a long toast.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import kotlinx.coroutines.CoroutineScope

suspend fun iniciarAseo(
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
        // With idHab 7 the request goes to hospedaje/aseo/7/iniciar.
        val endpoint = "hospedaje/aseo/$idHab/iniciar"
        // The payload carries only company and branch ids, so the room is named by the path alone.
        val payload = JsonObject().apply { addProperty("id_empresa", idEmpresa.longValue); addProperty("id_sucursal", idSucursal.longValue) }
        api.create(endpoint, payload)
        Toast.makeText(ctx, "Limpieza iniciada", Toast.LENGTH_SHORT).show()
        refreshCurrentTab(
            scope, api, isLoading, errorMessage, idEmpresa, idSucursal, activeTab,
            dashboardObj, rackHabitaciones, tarifasCat, aseoDataObj, reservasList,
            habitacionesCat, ocupacionesList, huespedesList, configObj, informeObj
        )
    } catch (e: Exception) { Toast.makeText(ctx, e.message ?: "Error", Toast.LENGTH_LONG).show() }
}
