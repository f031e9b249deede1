/*
 * Starts cleaning of a room by posting the company and branch ids to that room's iniciar endpoint;
 * hospedajeFinalizarAseo later posts to finalizar for the same room. On success it shows a short
 * toast and passes the active tab and every state holder to refreshCurrentTab. Any exception
 * becomes a long toast.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

import kotlinx.coroutines.CoroutineScope

suspend fun hospedajeIniciarAseo(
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
        // With idHab 7 the request goes to hospedaje/aseo/7/iniciar. The body carries id_empresa
        // and id_sucursal as read at call time.
        api.create("hospedaje/aseo/$idHab/iniciar", JsonObject().apply {
            addProperty("id_empresa", idEmpresa.longValue)
            addProperty("id_sucursal", idSucursal.longValue)
        })
        Toast.makeText(context, "Aseo iniciado", Toast.LENGTH_SHORT).show()
        // Skipped when create throws, so states are refreshed only after the server accepted the
        // start.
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
        // Refresh failures also end here, and a null message uses the fallback text.
        Toast.makeText(context, e.message ?: "Error al iniciar aseo", Toast.LENGTH_LONG).show()
    }
}
