/*
 * Deletes one equipment record for a company, shows a toast with the outcome and, on success, asks
 * reloadData to fetch the listing again. Every list, filter, paging and summary state holder is
 * passed through to it. On failure only an error toast appears.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal suspend fun deleteEquipoAndReload(api: com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService, delId: kotlin.Long, idEmpresa: kotlin.Long, context: android.content.Context, deleteTargetItem: MutableState<com.google.gson.JsonObject?>, scope: CoroutineScope, idSucursal: kotlin.Long, isReportArchetype: kotlin.Boolean, isLoadingMore: MutableState<kotlin.Boolean>, isLoading: MutableState<kotlin.Boolean>, ordenLista: MutableState<kotlin.String>, fechaDesde: MutableState<kotlin.String>, fechaHasta: MutableState<kotlin.String>, search: MutableState<kotlin.String>, filtroEstado: MutableState<kotlin.String>, rawPayload: MutableState<com.google.gson.JsonObject?>, currentPage: MutableIntState, totalPages: MutableIntState, itemsList: MutableState<kotlin.collections.List<com.google.gson.JsonObject>>, totalRecords: MutableIntState, kpisObj: MutableState<com.google.gson.JsonObject?>) {
    try {
            // The record id is passed apart from the query map, and the company id is sent as
            // text, so 42 becomes "42".
            com.zentavan.jeloda.ui.generado.delete(
                api,
                "tecnologia/equipos",
                delId,
                mapOf("id_empresa" to idEmpresa.toString())
            )
            android.widget.Toast.makeText(
                context,
                "Eliminado exitosamente",
                android.widget.Toast.LENGTH_SHORT
            ).show()
            // This runs only when the delete call returned without throwing, so a failed delete
            // leaves the target item set.
            deleteTargetItem.value = null
            // The trailing literals 1 and false are fixed for every reload after a delete. If
            // reloadData throws, the catch below reports that error after the success toast has
            // already been shown.
            reloadData(
                scope,
                idEmpresa,
                idSucursal,
                isReportArchetype,
                api,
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
                1,
                false
            )
    } catch (e: java.lang.Exception) {
        // Rethrowing cancellation lets a cancelled coroutine stop normally instead of reporting it
        // as a failed delete.
        if (e is kotlinx.coroutines.CancellationException) throw e
        android.widget.Toast.makeText(
            context,
            e.message ?: "No se pudo eliminar",
            android.widget.Toast.LENGTH_LONG
        ).show()
    }
}
