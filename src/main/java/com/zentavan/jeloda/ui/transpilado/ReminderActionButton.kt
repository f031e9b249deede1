/*
 * Renders a tonal button for one list item and binds its click to a StatusChangeAction built from
 * that item plus the screen's shared list, filter, paging and KPI states. The class owns none of
 * those states and holds them only to pass them on. Because invoke is an operator, an instance is
 * called like a composable function.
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

internal class ReminderActionButton(
    private val item: JsonObject,
    private val scope: CoroutineScope,
    private val api: ModuloGeneradoApiService,
    private val idEmpresa: Long,
    private val idSucursal: Long,
    private val context: Context,
    private val isReportArchetype: Boolean,
    private val isLoadingMoreState: MutableState<Boolean>,
    private val isLoadingState: MutableState<Boolean>,
    private val ordenListaState: MutableState<String>,
    private val fechaDesdeState: MutableState<String>,
    private val fechaHastaState: MutableState<String>,
    private val searchState: MutableState<String>,
    private val filtroEstadoState: MutableState<String>,
    private val rawPayloadState: MutableState<JsonObject?>,
    private val currentPageState: MutableIntState,
    private val totalPagesState: MutableIntState,
    private val itemsListState: MutableState<List<JsonObject>>,
    private val totalRecordsState: MutableIntState,
    private val kpisObjState: MutableState<JsonObject?>,
) {

    /**
     * Must be called from a composable context, because both the button and the remember call need
     * an active composition.
     */
    @Composable
    operator fun invoke(rowScope: RowScope) {
    // The green tone is used at 14% alpha for the container and at full strength for the content,
    // which gives a tinted background with solid text. The label is the shared ReminderButtonLabel
    // lambda instead of a new lambda on each call.
    FilledTonalButton(
                        // The click handler is kept across recompositions while its inputs stay the same
                        onClick = remember(item, scope, api, idEmpresa, idSucursal, context, ordenListaState, fechaDesdeState, fechaHastaState, searchState, filtroEstadoState, currentPageState, totalPagesState, totalRecordsState) { StatusChangeAction(item, scope, api, idEmpresa, idSucursal, context, isReportArchetype, isLoadingMoreState, isLoadingState, ordenListaState, fechaDesdeState, fechaHastaState, searchState, filtroEstadoState, rawPayloadState, currentPageState, totalPagesState, itemsListState, totalRecordsState, kpisObjState) },
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.filledTonalButtonColors(
                            containerColor = toneGreen.copy(alpha = 0.14f),
                            contentColor = toneGreen
        ),
        contentPadding = PaddingValues(
                            horizontal = 12.dp,
                            vertical = 6.dp
        )
    , content = ReminderButtonLabel)
    }
}

/** The label of a reminder's status button. */
internal val ReminderButtonLabel: @Composable RowScope.() -> Unit = { androidx.compose.material3.Text("Estado") }
