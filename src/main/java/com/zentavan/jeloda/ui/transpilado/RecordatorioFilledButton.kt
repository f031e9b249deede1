/*
 * Draws the green "Estado" button of a recordatorio card and turns a click on it into a status
 * change for that card's item. The class only holds the card's item together with the screen's
 * shared list state. Content, called inside a Row, passes all of that state to an
 * OnChangeStatusAction, which becomes the button's click handler.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import kotlinx.coroutines.CoroutineScope

/**
 * RowScope content of a recordatorio card: a green tonal action button.
 */
internal class RecordatorioFilledButton(
    val item: JsonObject,
    val scope: CoroutineScope,
    val api: ModuloGeneradoApiService,
    val idEmpresa: Long,
    val idSucursal: Long,
    val context: Context,
    val ordenLista: MutableState<String>,
    val fechaDesde: MutableState<String>,
    val fechaHasta: MutableState<String>,
    val search: MutableState<String>,
    val filtroEstado: MutableState<String>,
    val currentPage: MutableIntState,
    val totalPages: MutableIntState,
    val totalRecords: MutableIntState,
    val isReportArchetype: Boolean,
    val isLoadingMore: MutableState<Boolean>,
    val isLoading: MutableState<Boolean>,
    val rawPayload: MutableState<JsonObject?>,
    val itemsList: MutableState<List<JsonObject>>,
    val kpisObj: MutableState<JsonObject?>
) {
    @Composable
    fun RowScope.Content() {
        // The button uses toneGreen at 14% alpha as its background and full toneGreen for its
        // text. The click action is remembered and rebuilt only when one of the listed keys
        // changes. isReportArchetype, isLoadingMore, isLoading, rawPayload, itemsList and kpisObj
        // are passed in but are not keys, so the action keeps the ones it had when it was last
        // built.
        FilledTonalButton(
            onClick = remember(item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, currentPage, totalPages, totalRecords) {
                // The state holders are forwarded as the same objects, not copies, so whatever the
                // action writes to them is what the rest of the screen reads.
                OnChangeStatusAction(
                    item, scope, api, idEmpresa, idSucursal, context, isReportArchetype, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj
                )
            },
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.filledTonalButtonColors(
                containerColor = toneGreen.copy(alpha = 0.14f),
                contentColor = toneGreen
            ),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
            content = RecordatorioButtonLabel
        )
    }
}

/** The label of a recordatorio's status button. */
internal val RecordatorioButtonLabel: @Composable RowScope.() -> Unit = { androidx.compose.material3.Text("Estado") }
