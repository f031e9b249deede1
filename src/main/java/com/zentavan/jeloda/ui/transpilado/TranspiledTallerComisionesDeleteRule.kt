/*
 * Deletes one commission rule through the generic API delete helper and, only when that call
 * returns without throwing, shows a short confirmation, clears the pending delete target and
 * reloads the listing through reloadData with the caller's Compose state holders. A failing delete
 * is caught and shown as a long toast, and the target and list state are left as they were.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.delete
import kotlinx.coroutines.CoroutineScope

internal suspend fun deleteComisionRuleAndReload(
    api: ModuloGeneradoApiService,
    delId: Long,
    idEmpresa: Long,
    ctx: Context,
    deleteTargetItem: MutableState<JsonObject?>,
    scope: CoroutineScope,
    idSucursal: Long,
    TallerEnableReportDashboard: Boolean,
    isLoadingMore: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    sortKey: MutableState<String>,
    DateFrom: MutableState<String>,
    DateTo: MutableState<String>,
    Buscar: MutableState<String>,
    filtroEstado: MutableState<String>,
    responseMeta: MutableState<JsonObject?>,
    searchPageIndex: MutableIntState,
    responseTotalPages: MutableIntState,
    searchItemsJson: MutableState<List<JsonObject>>,
    responseTotalRecords: MutableIntState,
    responseKpis: MutableState<JsonObject?>
) {
    try {
        // The rule id is passed to the delete call, and the company id goes as the id_empresa
        // parameter, converted to text.
        api.delete(
            "taller/comisiones/reglas",
            delId,
            mapOf("id_empresa" to idEmpresa.toString())
        )
        Toast.makeText(ctx, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        // This is reached only after a successful delete, so a failed delete keeps the item set.
        deleteTargetItem.value = null
        // Reload from the first page after the rule is removed
        reloadData(
            scope,
            idEmpresa,
            idSucursal,
            TallerEnableReportDashboard,
            api,
            isLoadingMore,
            isLoading,
            sortKey,
            DateFrom,
            DateTo,
            Buscar,
            filtroEstado,
            responseMeta,
            searchPageIndex,
            responseTotalPages,
            searchItemsJson,
            responseTotalRecords,
            responseKpis,
            1,
            false
        )
    } catch (ex: Exception) {
        // Catching Exception would also swallow coroutine cancellation, so it is rethrown instead
        // of being shown as a failed delete.
        if (ex is kotlinx.coroutines.CancellationException) throw ex
        // Uses a fixed message when the exception has none.
        Toast.makeText(ctx, ex.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
    }
}
