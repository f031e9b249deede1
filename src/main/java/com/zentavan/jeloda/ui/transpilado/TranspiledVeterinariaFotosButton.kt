/*
 * Renders the green tonal "Ver fotos" button for one photo row and builds its click handler, which
 * opens that row's detail screen under the "Fotos" key. The composable receives the screen's
 * shared list state, such as search text, filters, paging counters, loading flags, items, KPIs and
 * raw payload. It passes that state, with the row's JSON item, to veterinariaFotosItemAction,
 * which returns the lambda the button runs. The detail screen receives the item's id as text, or
 * an empty string when there is none, plus the company and branch ids.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

import kotlinx.coroutines.CoroutineScope

/**
 * This is an extension on RowScope, so it must be called from a Row's content, and it draws
 * nothing but the button.
 */
@Composable
internal fun RowScope.TranspiledVeterinariaFotosButton(
    scope: CoroutineScope,
    idEmpresa: Long,
    idSucursal: Long,
    context: Context,
    api: ModuloGeneradoApiService,
    search: MutableState<String>,
    filtroEstado: MutableState<String>,
    ordenLista: MutableState<String>,
    fechaDesde: MutableState<String>,
    fechaHasta: MutableState<String>,
    currentPage: MutableIntState,
    totalRecords: MutableIntState,
    totalPages: MutableIntState,
    isReportArchetype: Boolean,
    isLoading: MutableState<Boolean>,
    isLoadingMore: MutableState<Boolean>,
    itemsList: MutableState<List<JsonObject>>,
    kpisObj: MutableState<JsonObject?>,
    rawPayload: MutableState<JsonObject?>,
    item: JsonObject,
) {
    FilledTonalButton(
        onClick = remember(item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, currentPage, totalPages, totalRecords) {
            // remember keeps the returned lambda, so the same onClick instance is reused across
            // recompositions until one of the listed keys changes. veterinariaFotosItemAction only
            // builds the handler here, so nothing opens until the button is tapped.
            veterinariaFotosItemAction(item, scope, api, idEmpresa, idSucursal, context, isReportArchetype, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj)
        },
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.filledTonalButtonColors(
            containerColor = toneGreen.copy(alpha = 0.14f),
            contentColor = toneGreen,
        ),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
    ) {
        // The label comes first, then a 6 dp gap, then a 16 dp icon, all centred vertically inside
        // the button's 12 by 6 dp padding.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Ver fotos")
            Spacer(modifier = Modifier.width(6.dp))
            // With a null content description, accessibility services announce only the "Ver
            // fotos" text.
            Icon(Icons.Default.CloudUpload, null, modifier = Modifier.size(16.dp))
        }
    }
}

/** The click of a photo row's "Ver fotos": opens the photo record's detail. */
internal fun veterinariaFotosItemAction(
    item: JsonObject,
    scope: CoroutineScope,
    api: ModuloGeneradoApiService,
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
    kpisObj: MutableState<JsonObject?>
): () -> Unit = { openTranspiledDetail(context, "Fotos", item.itemId()?.toString().orEmpty(), item, idEmpresa, idSucursal) }
