package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.delete
import kotlinx.coroutines.CoroutineScope

/**
 * Deletes the record delId, then reloads the list from page 1.
 */
suspend fun deleteGarantia(
    service: ModuloGeneradoApiService,
    delId: Long,
    idEmpresa: Long,
    context: Context,
    deleteTargetItem: MutableState<JsonObject?>,
    scope: CoroutineScope,
    idSucursal: Long,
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
) {
    try {
        // The company id goes as a string in the map, next to the record id.
        service.delete("", delId, mapOf("id_empresa" to idEmpresa.toString()))
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        // Cleared only after the delete call returns without throwing.
        deleteTargetItem.value = null
        // Reload the list from the first page, replacing the current items
        reloadData(
            scope,
            idEmpresa,
            idSucursal,
            isReportArchetype,
            service,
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
    } catch (e: Exception) {
        // Any failure from the delete call lands here, so the list is not reloaded and
        // deleteTargetItem keeps its value. The fixed text is shown only when the exception
        // carries no message.
        Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
    }
}
