/*
 * Renders a fixed row of four tonal buttons, each drawn in one accent colour and labelled with a
 * status name followed by a bold count in parentheses. The constructor takes the current item, the
 * API service, the company and branch ids, the Android context and every piece of list state from
 * its caller: sort order, date range, search text, status filter, paging counters, loading flags,
 * raw payload, item list and KPI object. Clicking a button passes all of these, unchanged, to the
 * matching despostesAction function, numbered in display order. The class never reads or writes
 * that state itself; it only forwards the same holders to each action.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilledTonalButton
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService

/**
 * Holds the caller's state holders rather than copies of their values, so any value an action sets
 * on ordenLista, currentPage, itemsList and the rest lands in the same object the caller observes.
 * accentColor is the only property used for drawing. isReportArchetype is the only plain flag
 * among the forwarded arguments.
 */
class TranspiledCarniceriaDespostesButtons(
    private val accentColor: androidx.compose.ui.graphics.Color,
    private val item: com.google.gson.JsonObject,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val api: ModuloGeneradoApiService,
    private val idEmpresa: Long,
    private val idSucursal: Long,
    private val context: android.content.Context,
    private val ordenLista: androidx.compose.runtime.MutableState<String>,
    private val fechaDesde: androidx.compose.runtime.MutableState<String>,
    private val fechaHasta: androidx.compose.runtime.MutableState<String>,
    private val search: androidx.compose.runtime.MutableState<String>,
    private val filtroEstado: androidx.compose.runtime.MutableState<String>,
    private val currentPage: androidx.compose.runtime.MutableIntState,
    private val totalPages: androidx.compose.runtime.MutableIntState,
    private val totalRecords: androidx.compose.runtime.MutableIntState,
    private val isReportArchetype: Boolean,
    private val isLoadingMore: androidx.compose.runtime.MutableState<Boolean>,
    private val isLoading: androidx.compose.runtime.MutableState<Boolean>,
    private val rawPayload: androidx.compose.runtime.MutableState<com.google.gson.JsonObject?>,
    private val itemsList: androidx.compose.runtime.MutableState<List<com.google.gson.JsonObject>>,
    private val kpisObj: androidx.compose.runtime.MutableState<com.google.gson.JsonObject?>
) {
    /**
     * Declared as an extension on RowScope, so it can only be called from inside a Row or another
     * RowScope. The four buttons are laid out side by side in the order written here: A Dar
     * Seguimiento, En Camión, Vendido al Medayo, En Horno. Each run block only groups one button's
     * code and adds no behaviour of its own.
     */
    @androidx.compose.runtime.Composable
    fun androidx.compose.foundation.layout.RowScope.Content() {
        // The click handler is remembered with the first fourteen forwarded values as keys, so it
        // is rebuilt only when one of those changes. isReportArchetype, isLoadingMore, isLoading,
        // rawPayload, itemsList and kpisObj are not keys, so the lambda keeps the ones it captured
        // when it was last built.
        run { FilledTonalButton(
            onClick = remember(item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, currentPage, totalPages, totalRecords) {
                // Every argument is passed by name and mirrors a constructor property one to one.
                // The call's result is not used, so the button depends only on what the action
                // does with the holders it receives.
                despostesAction1(
                    item = item,
                    scope = scope,
                    api = api,
                    context = context,
                    idEmpresa = idEmpresa,
                    idSucursal = idSucursal,
                    ordenLista = ordenLista,
                    fechaDesde = fechaDesde,
                    fechaHasta = fechaHasta,
                    search = search,
                    filtroEstado = filtroEstado,
                    currentPage = currentPage,
                    totalPages = totalPages,
                    totalRecords = totalRecords,
                    isReportArchetype = isReportArchetype,
                    isLoadingMore = isLoadingMore,
                    isLoading = isLoading,
                    rawPayload = rawPayload,
                    itemsList = itemsList,
                    kpisObj = kpisObj
                )
            },
            shape = RoundedCornerShape(10.dp),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 12.dp, vertical = 6.dp),
            colors = androidx.compose.material3.ButtonDefaults.filledTonalButtonColors(
                containerColor = accentColor.copy(alpha = 0.14f),
                contentColor = accentColor
            )
        ) {
            // Button content runs in a RowScope, so these three Text calls sit next to each other
            // and read as "A Dar Seguimiento (1)".
            androidx.compose.material3.Text(text = "A Dar Seguimiento (", style = androidx.compose.material3.MaterialTheme.typography.labelMedium)
            // The count is a literal written in the code, not read from item or from any list
            // state, so it stays the same whatever data is loaded; only this part is bold.
            androidx.compose.material3.Text(text = "1", style = androidx.compose.material3.MaterialTheme.typography.labelMedium, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
            // The closing parenthesis uses the same labelMedium style as the opening text, so the
            // count's weight is the only visual difference.
            androidx.compose.material3.Text(text = ")", style = androidx.compose.material3.MaterialTheme.typography.labelMedium)
        } }
        // The second button keys its handler on the same fourteen values as the first and differs
        // only in the action it calls and in its label.
        run { FilledTonalButton(
            onClick = remember(item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, currentPage, totalPages, totalRecords) {
                // Receives the identical argument set as the first button's action, so both
                // actions work on the same shared list, paging and filter state.
                despostesAction2(
                    item = item,
                    scope = scope,
                    api = api,
                    context = context,
                    idEmpresa = idEmpresa,
                    idSucursal = idSucursal,
                    ordenLista = ordenLista,
                    fechaDesde = fechaDesde,
                    fechaHasta = fechaHasta,
                    search = search,
                    filtroEstado = filtroEstado,
                    currentPage = currentPage,
                    totalPages = totalPages,
                    totalRecords = totalRecords,
                    isReportArchetype = isReportArchetype,
                    isLoadingMore = isLoadingMore,
                    isLoading = isLoading,
                    rawPayload = rawPayload,
                    itemsList = itemsList,
                    kpisObj = kpisObj
                )
            },
            shape = RoundedCornerShape(10.dp),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 12.dp, vertical = 6.dp),
            colors = androidx.compose.material3.ButtonDefaults.filledTonalButtonColors(
                containerColor = accentColor.copy(alpha = 0.14f),
                contentColor = accentColor
            )
        ) {
            // Together with the next two Text calls this reads as "En Camión (3)".
            androidx.compose.material3.Text(text = "En Camión (", style = androidx.compose.material3.MaterialTheme.typography.labelMedium)
            // Another fixed literal count, shown in bold like the others.
            androidx.compose.material3.Text(text = "3", style = androidx.compose.material3.MaterialTheme.typography.labelMedium, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
            androidx.compose.material3.Text(text = ")", style = androidx.compose.material3.MaterialTheme.typography.labelMedium)
        } }
        // The third button repeats the shared styling: container at 14 percent of the accent
        // alpha, content in the full accent colour, 10 dp rounded corners and 12 by 6 dp padding.
        run { FilledTonalButton(
            onClick = remember(item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, currentPage, totalPages, totalRecords) {
                // Sends the same forwarded holders to the third action.
                despostesAction3(
                    item = item,
                    scope = scope,
                    api = api,
                    context = context,
                    idEmpresa = idEmpresa,
                    idSucursal = idSucursal,
                    ordenLista = ordenLista,
                    fechaDesde = fechaDesde,
                    fechaHasta = fechaHasta,
                    search = search,
                    filtroEstado = filtroEstado,
                    currentPage = currentPage,
                    totalPages = totalPages,
                    totalRecords = totalRecords,
                    isReportArchetype = isReportArchetype,
                    isLoadingMore = isLoadingMore,
                    isLoading = isLoading,
                    rawPayload = rawPayload,
                    itemsList = itemsList,
                    kpisObj = kpisObj
                )
            },
            shape = RoundedCornerShape(10.dp),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 12.dp, vertical = 6.dp),
            colors = androidx.compose.material3.ButtonDefaults.filledTonalButtonColors(
                containerColor = accentColor.copy(alpha = 0.14f),
                contentColor = accentColor
            )
        ) {
            // These three Text calls read as "Vendido al Medayo (2)", with the name used as
            // written.
            androidx.compose.material3.Text(text = "Vendido al Medayo (", style = androidx.compose.material3.MaterialTheme.typography.labelMedium)
            androidx.compose.material3.Text(text = "2", style = androidx.compose.material3.MaterialTheme.typography.labelMedium, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
            androidx.compose.material3.Text(text = ")", style = androidx.compose.material3.MaterialTheme.typography.labelMedium)
        } }
        // The fourth and last button in the row follows the same pattern.
        run { FilledTonalButton(
            onClick = remember(item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, currentPage, totalPages, totalRecords) {
                // Calls the fourth action with the same arguments as the other three, so a change
                // to the parameter list must be made in all four calls.
                despostesAction4(
                    item = item,
                    scope = scope,
                    api = api,
                    context = context,
                    idEmpresa = idEmpresa,
                    idSucursal = idSucursal,
                    ordenLista = ordenLista,
                    fechaDesde = fechaDesde,
                    fechaHasta = fechaHasta,
                    search = search,
                    filtroEstado = filtroEstado,
                    currentPage = currentPage,
                    totalPages = totalPages,
                    totalRecords = totalRecords,
                    isReportArchetype = isReportArchetype,
                    isLoadingMore = isLoadingMore,
                    isLoading = isLoading,
                    rawPayload = rawPayload,
                    itemsList = itemsList,
                    kpisObj = kpisObj
                )
            },
            shape = RoundedCornerShape(10.dp),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 12.dp, vertical = 6.dp),
            colors = androidx.compose.material3.ButtonDefaults.filledTonalButtonColors(
                containerColor = accentColor.copy(alpha = 0.14f),
                contentColor = accentColor
            )
        ) {
            // These three Text calls read as "En Horno (1)". Its count matches the first button's
            // only because both literals are 1.
            androidx.compose.material3.Text(text = "En Horno (", style = androidx.compose.material3.MaterialTheme.typography.labelMedium)
            androidx.compose.material3.Text(text = "1", style = androidx.compose.material3.MaterialTheme.typography.labelMedium, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
            // Ends the last label, so the row always holds exactly these four buttons, whatever
            // the item contains.
            androidx.compose.material3.Text(text = ")", style = androidx.compose.material3.MaterialTheme.typography.labelMedium)
        } }
    }
}
