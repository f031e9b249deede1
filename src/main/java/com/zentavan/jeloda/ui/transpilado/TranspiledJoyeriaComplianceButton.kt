/*
 * Renders the "Gestionar" button of a jewellery compliance alert inside a Row, tinted with the
 * row's accent colour. GestionarAction builds the click handler from the record, the API service,
 * the company and branch ids, and the list's shared filter, paging and result states. Whatever
 * that action changes is written straight into the states the list screen reads. The label comes
 * from TranspiledJoyeriaComplianceButtonLabel.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

/**
 * This is a RowScope extension, so it can only be called inside a Row content block. The
 * MutableState parameters are only passed on and never read here, so their changes do not
 * recompose this button.
 */
@Composable
internal fun androidx.compose.foundation.layout.RowScope.TranspiledJoyeriaComplianceButton(
    accentColor: androidx.compose.ui.graphics.Color,
    item: com.google.gson.JsonObject,
    scope: kotlinx.coroutines.CoroutineScope,
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    context: android.content.Context,
    ordenLista: androidx.compose.runtime.MutableState<String>,
    fechaDesde: androidx.compose.runtime.MutableState<String>,
    fechaHasta: androidx.compose.runtime.MutableState<String>,
    search: androidx.compose.runtime.MutableState<String>,
    filtroEstado: androidx.compose.runtime.MutableState<String>,
    currentPage: androidx.compose.runtime.MutableIntState,
    totalPages: androidx.compose.runtime.MutableIntState,
    totalRecords: androidx.compose.runtime.MutableIntState,
    isReportArchetype: Boolean,
    isLoadingMore: androidx.compose.runtime.MutableState<Boolean>,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
    rawPayload: androidx.compose.runtime.MutableState<com.google.gson.JsonObject?>,
    itemsList: androidx.compose.runtime.MutableState<List<com.google.gson.JsonObject>>,
    kpisObj: androidx.compose.runtime.MutableState<com.google.gson.JsonObject?>
) {
    // La acción se recrea solo cuando cambian el registro, la API o los filtros/paginación
    val onClick = remember(item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, currentPage, totalPages, totalRecords) {
        // GestionarAction's result is used directly as the button's onClick, so it must be a
        // no-argument callback.
        com.zentavan.jeloda.ui.transpilado.GestionarAction(item, scope, api, context, idEmpresa, idSucursal, isReportArchetype, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj)
    }
    // The container uses the accent colour at 14% alpha for a light tint, and the text uses it at
    // full opacity. Padding is 12 dp horizontally and 6 dp vertically.
    androidx.compose.material3.FilledTonalButton(
        onClick = onClick,
        colors = androidx.compose.material3.ButtonDefaults.filledTonalButtonColors(containerColor = accentColor.copy(alpha = 0.14f), contentColor = accentColor),
        shape = androidx.compose.foundation.shape.RoundedCornerShape(10.dp),
        contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 12.dp, vertical = 6.dp),
        content = com.zentavan.jeloda.ui.transpilado.TranspiledJoyeriaComplianceButtonLabel()
    )
}

/** The label of the compliance alert's button: it manages the alert. */
internal fun TranspiledJoyeriaComplianceButtonLabel(): @Composable androidx.compose.foundation.layout.RowScope.() -> Unit =
    { androidx.compose.material3.Text("Gestionar") }
