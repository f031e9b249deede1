/*
 * Draws the action buttons of one vehicle row, each of which starts actualizarKm for that row's
 * id. A click reads the id from the item's JSON, builds the request path, and launches
 * actualizarKm in the given scope. It hands actualizarKm the same filter, paging, list and loading
 * state holders this class receives. Both buttons have the same click handler and styling, and
 * their content lambdas are empty.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VehiculoActionButtons(
    private val accentColor: Color, private val item: JsonObject, private val scope: CoroutineScope, private val api: ModuloGeneradoApiService, private val idEmpresa: Long, private val idSucursal: Long, private val context: Context, private val ordenLista: MutableState<String>, private val fechaDesde: MutableState<String>, private val fechaHasta: MutableState<String>, private val search: MutableState<String>, private val filtroEstado: MutableState<String>, private val currentPage: MutableIntState, private val totalPages: MutableIntState, private val totalRecords: MutableIntState, private val isReportArchetype: Boolean, private val isLoadingMore: MutableState<Boolean>, private val isLoading: MutableState<Boolean>, private val rawPayload: MutableState<JsonObject?>, private val itemsList: MutableState<List<JsonObject>>, private val kpisObj: MutableState<JsonObject?>
) {
/**
 * As a RowScope extension this can only be called inside a Row, which places the two buttons side
 * by side.
 */
@Composable
operator fun RowScope.invoke() {
    // The container uses accentColor at 0.14 alpha while the content uses the full accent color.
    FilledTonalButton(
        onClick = {
            val idItem = item.longOrNull("id")
            if (idItem != null) {
                // Puts the numeric id into the path template, so for id 42 the path becomes
                // taller/vehiculos/42/actualizar-km.
                val targetUrl = "taller/vehiculos/:id/actualizar-km".replace(":id", idItem.toString())
                // onClick cannot suspend, so actualizarKm runs in a new coroutine in scope, and
                // the click returns at once.
                scope.launch {
                    // Passing every state holder through lets actualizarKm change the same list,
                    // paging and loading state that the screen shows.
                    actualizarKm(api, targetUrl, context, idEmpresa, idSucursal, scope, isReportArchetype, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj)
                }
            }
        },
        shape = RoundedCornerShape(10.dp),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
        colors = ButtonDefaults.filledTonalButtonColors(containerColor = accentColor.copy(alpha = 0.14f), contentColor = accentColor),
    ) { }
    // Same click logic, shape, padding and colors as the first button, so both start the same
    // request for the same item.
    FilledTonalButton(
        onClick = {
            // Only acts when the item carries a numeric id
            val idItem = item.longOrNull("id")
            if (idItem != null) {
                // The id is read from item at click time, so the path always refers to the item
                // this instance was built with.
                val targetUrl = "taller/vehiculos/:id/actualizar-km".replace(":id", idItem.toString())
                // Each click launches its own coroutine, so repeated clicks can start overlapping
                // requests.
                scope.launch {
                    actualizarKm(api, targetUrl, context, idEmpresa, idSucursal, scope, isReportArchetype, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj)
                }
            }
        },
        shape = RoundedCornerShape(10.dp),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
        colors = ButtonDefaults.filledTonalButtonColors(containerColor = accentColor.copy(alpha = 0.14f), contentColor = accentColor),
    ) { }
}
}
