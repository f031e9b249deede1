/*
 * Ends cleaning of a room by posting the company and branch ids to that room's finalizar endpoint,
 * the step after hospedajeIniciarAseo. On success it shows a short toast and passes the active tab
 * and all screen states to refreshCurrentTab. Any exception shows as a long toast instead.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

import kotlinx.coroutines.CoroutineScope

suspend fun hospedajeFinalizarAseo(
    api: ModuloGeneradoApiService,
    idHab: Long,
    context: Context,
    idEmpresa: MutableLongState,
    idSucursal: MutableLongState,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    activeTab: MutableState<HospedajeTab>,
    dashboardObj: MutableState<JsonObject?>,
    rackHabitaciones: MutableState<List<JsonObject>>,
    tarifasCat: MutableState<List<JsonObject>>,
    aseoDataObj: MutableState<JsonObject?>,
    reservasList: MutableState<List<JsonObject>>,
    habitacionesCat: MutableState<List<JsonObject>>,
    ocupacionesList: MutableState<List<JsonObject>>,
    huespedesList: MutableState<List<JsonObject>>,
    configObj: MutableState<JsonObject?>,
    informeObj: MutableState<JsonObject?>
) {
    try {
        // The room id goes into the path, so idHab 7 posts to hospedaje/aseo/7/finalizar. The ids
        // come from the current long state values.
        api.create("hospedaje/aseo/$idHab/finalizar", JsonObject().apply {
            addProperty("id_empresa", idEmpresa.longValue)
            addProperty("id_sucursal", idSucursal.longValue)
        })
        Toast.makeText(context, "Habitación lista y habilitada (LIBRE)", Toast.LENGTH_SHORT).show()
        // Runs only after create succeeds. An exception from this refresh lands in the same catch
        // and shows the aseo error text.
        refreshCurrentTab(
            scope,
            api,
            isLoading,
            errorMessage,
            idEmpresa,
            idSucursal,
            activeTab,
            dashboardObj,
            rackHabitaciones,
            tarifasCat,
            aseoDataObj,
            reservasList,
            habitacionesCat,
            ocupacionesList,
            huespedesList,
            configObj,
            informeObj
        )
    } catch (e: Exception) {
        // A null exception message falls back to the fixed text.
        Toast.makeText(context, e.message ?: "Error al finalizar aseo", Toast.LENGTH_LONG).show()
    }
}
