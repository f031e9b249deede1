/*
 * Deletes one record from the tecnologia/ordenes-productos endpoint using the generated delete
 * helper. On success it shows a short toast, clears the pending-delete state and reloads the list
 * from page one, passing all list, filter and paging state through to reloadData. Any failure
 * other than cancellation is shown as a long toast with the exception's message.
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

suspend fun deleteTecnologiaOrden(
    api: ModuloGeneradoApiService,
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
        // Only id_empresa goes in the extra parameter map. The branch id is used only by the
        // reload that follows.
        delete(
            api,
            "tecnologia/ordenes-productos",
            delId,
            mapOf("id_empresa" to idEmpresa.toString())
        )
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        // This runs only after delete returns, so a failed delete leaves the target set.
        deleteTargetItem.value = null
        // page 1 with append false fetches the list again from its start instead of adding to the
        // loaded items. This reload sits inside the same try, so a reload error also ends in the
        // failure toast, shown after the success toast.
        reloadData(
            scope =scope,
            idEmpresa =idEmpresa, 
            idSucursal =idSucursal,
            isReportArchetype =isReportArchetype,
            api =api, 
            isLoadingMore =isLoadingMore,
            isLoading =isLoading, 
            ordenLista =ordenLista, 
            fechaDesde =fechaDesde, 
            fechaHasta =fechaHasta, 
            search =search, 
            filtroEstado =filtroEstado,
            rawPayload =rawPayload, 
            currentPage =currentPage, 
            totalPages =totalPages, 
            itemsList =itemsList, 
            totalRecords =totalRecords,
            kpisObj =kpisObj,
            page =1,
            append =false
        )
    } catch (e: Exception) {
        // Rethrowing keeps coroutine cancellation working. Without it, a cancelled job would be
        // swallowed and shown as an error toast.
        if (e is kotlinx.coroutines.CancellationException) throw e
        Toast.makeText(
            context,
            e.message ?: "No se pudo eliminar",
            Toast.LENGTH_LONG
        ).show()
    }
}
