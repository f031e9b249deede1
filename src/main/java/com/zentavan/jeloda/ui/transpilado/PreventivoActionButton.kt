/*
 * Renders the per-row action button that runs the status-advance action for one item. The button
 * reads none of the shared list state itself; it hands the row item, the API, the ids, the context
 * and every state holder to AdvanceStatusAction. That action is built inside the click handler, so
 * it is created and run fresh on each tap rather than prepared while composing. The RowScope
 * receiver means the button is placed inside a Row.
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
import androidx.compose.ui.unit.dp

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

import kotlinx.coroutines.CoroutineScope

/**
 * Botón de acción de cada fila de preventivos dentro de la tarjeta de catálogo.
 */
@Composable
internal fun RowScope.PreventivoActionButton(
    item : JsonObject,
    scope: CoroutineScope,
    api : ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    context: Context,
    isReportArchetype: Boolean,
    isLoadingMore: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    ordenLista: MutableState<String>,
    fechaDesde: MutableState<String>,
    fechaHasta: MutableState<String>,
    search: MutableState<String>,
    filtroEstado: MutableState<String>,
    rawPayload: MutableState<JsonObject?>,
    currentPage: MutableIntState,
    totalPages: MutableIntState,
    itemsList: MutableState<List<JsonObject>>,
    totalRecords: MutableIntState,
    kpisObj: MutableState<JsonObject?>,
) {
    // The tone is held in one local so the container and content colors are derived from the same
    // value.
    val actionColor = toneGreen
    // The container uses that tone at 0.14 alpha, so the label keeps the full color over a faint
    // tinted fill; 12 by 6 dp padding and 10 dp corners keep the button compact within the row.
    FilledTonalButton(
        onClick = PreventivoActionButton@{
            // AdvanceStatusAction returns a function value, and the trailing parentheses call it
            // immediately, so building and running the action both happen on every click.
            AdvanceStatusAction(
                item = item,
                scope = scope,
                api = api,
                idEmpresa = idEmpresa,
                idSucursal = idSucursal,
                context = context,
                isReportArchetype = isReportArchetype,
                isLoadingMore = isLoadingMore,
                isLoading = isLoading,
                ordenLista = ordenLista,
                fechaDesde = fechaDesde,
                fechaHasta = fechaHasta,
                search = search,
                filtroEstado = filtroEstado,
                rawPayload = rawPayload,
                currentPage = currentPage,
                totalPages = totalPages,
                itemsList = itemsList,
                totalRecords = totalRecords,
                kpisObj = kpisObj
            )()
        },
        shape  = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.filledTonalButtonColors(
            containerColor = actionColor.copy(0.14f),
            contentColor   = actionColor,
        ),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
    ) { Text("Aplicar") }
}
