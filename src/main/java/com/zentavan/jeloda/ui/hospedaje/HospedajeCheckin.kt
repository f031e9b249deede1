/*
 * Checks in a reservation by posting the company and branch ids to that reservation's checkin
 * endpoint. On success it shows a short toast and hands the active tab and every screen state
 * holder to refreshCurrentTab. Any exception along the way ends in a long toast instead.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

import kotlinx.coroutines.CoroutineScope

suspend fun hospedajeCheckin(
    api: ModuloGeneradoApiService,
    idReserva: Long,
    context: Context,
    idEmpresa: MutableLongState,
    idSucursal: MutableLongState,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    activeTab: MutableState<HospedajeTab>,
    dashboardObj: MutableState<JsonObject>,
    rackHabitaciones: MutableState<List<JsonObject>>,
    tarifasCat: MutableState<List<JsonObject>>,
    aseoDataObj: MutableState<JsonObject>,
    reservasList: MutableState<List<JsonObject>>,
    habitacionesCat: MutableState<List<JsonObject>>,
    ocupacionesList: MutableState<List<JsonObject>>,
    huespedesList: MutableState<List<JsonObject>>,
    configObj: MutableState<JsonObject>,
    informeObj: MutableState<JsonObject>
) {
    try {
        // The reservation id goes into the path, so idReserva 42 posts to
        // hospedaje/reservas/42/checkin. Both body ids are read from the long states at call time.
        api.create("hospedaje/reservas/$idReserva/checkin", JsonObject().apply {
            addProperty("id_empresa", idEmpresa.longValue)
            addProperty("id_sucursal", idSucursal.longValue)
        })
        Toast.makeText(context, "Check-in realizado exitosamente", Toast.LENGTH_SHORT).show()
        // Reached only when create returns without throwing, so a failed check-in touches none of
        // the passed states here.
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
        // This also catches failures from refreshCurrentTab, which then appear as check-in errors.
        // A null message falls back to the fixed text.
        Toast.makeText(context, e.message ?: "Error en check-in", Toast.LENGTH_LONG).show()
    }
}
