/*
 * Draws the two action buttons shown on each warranty card in the list, sharing one tonal style:
 * the accent colour at 14% alpha as the background and the full accent colour as the text.
 * "Editar" hands the item and all of the screen's list, filter, pagination and KPI state holders
 * to editarGarantia. "Eliminar" needs a numeric id from the item, builds the annul path and runs
 * anularGarantia in the caller's coroutine scope with the same holders. Both callees receive
 * MutableState objects rather than plain values, so they can write back into the caller's screen
 * state.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Text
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

/**
 * Botones de acción de una garantía en la tarjeta de la lista.
 *   - el segundo botón toma `"id"` del item; si falta, no hace nada.
 *   - con el id reemplaza `:id` en `tecnologia/garantias/:id/anular` y lanza la anulación en `scope`.
 */
class GarantiasAccionesContent {
    /**
     * Both callees take their arguments by position, in different orders: scope comes right after
     * item for editarGarantia, but after idSucursal for anularGarantia. Keep each call in its own
     * order when adding or removing state.
     */
    @Composable
    fun __spk_method(
        item: JsonObject,
        accentColor: Color,
        scope: CoroutineScope,
        api: ModuloGeneradoApiService,
        context: Context,
        idEmpresa: Long,
        idSucursal: Long,
        isReportArchetype: Boolean,
        isLoadingMore: MutableState<Boolean>,
        isLoading: MutableState<Boolean>,
        ordenLista: MutableState<String>,
        fechaDesde: MutableState<String>,
        fechaHasta: MutableState<String>,
        search: MutableState<String>,
        filtroEstado: MutableState<String>,
        rawPayload: MutableState<JsonObject>,
        currentPage: MutableIntState,
        totalPages: MutableIntState,
        itemsList: MutableState<List<JsonObject>>,
        totalRecords: MutableIntState,
        kpisObj: MutableState<JsonObject>,
        rowScope: RowScope,
    ) {
        // onClick is not a suspend lambda, so editarGarantia runs synchronously on the click and
        // cannot itself be a suspend function.
        FilledTonalButton(
            onClick = {
                editarGarantia(
                    item,
                    scope,
                    api,
                    context,
                    idEmpresa,
                    idSucursal,
                    isReportArchetype,
                    isLoadingMore,
                    isLoading,
                    ordenLista,
                    fechaDesde,
                    fechaHasta,
                    search,
                    filtroEstado,
                    rawPayload,
                    currentPage,
                    totalPages,
                    itemsList,
                    totalRecords,
                    kpisObj,
                )
            },
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.filledTonalButtonColors(
                containerColor = accentColor.copy(alpha = 0.14f),
                contentColor = accentColor,
            ),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
        ) {
            Text("Editar")
        }
        // If longOrNull returns null for "id", the click returns early: no request is sent and
        // nothing is shown to the user. For example, id 42 gives "tecnologia/garantias/42/anular",
        // so the request annuls the warranty even though the button reads "Eliminar".
        FilledTonalButton(
            onClick = {
                val id = item.longOrNull("id") ?: return@FilledTonalButton
                val path = "tecnologia/garantias/:id/anular".replace(":id", id.toString())
                scope.launch {
                    // The call runs inside scope.launch, so it may suspend and lives as long as
                    // the caller's scope. The same scope is passed along, so the callee can start
                    // more work in it.
                    anularGarantia(
                        api,
                        path,
                        context,
                        idEmpresa,
                        idSucursal,
                        scope,
                        isReportArchetype,
                        isLoadingMore,
                        isLoading,
                        ordenLista,
                        fechaDesde,
                        fechaHasta,
                        search,
                        filtroEstado,
                        rawPayload,
                        currentPage,
                        totalPages,
                        itemsList,
                        totalRecords,
                        kpisObj,
                    )
                }
            },
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.filledTonalButtonColors(
                containerColor = accentColor.copy(alpha = 0.14f),
                contentColor = accentColor,
            ),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
        ) {
            Text("Eliminar")
        }
    }
}
