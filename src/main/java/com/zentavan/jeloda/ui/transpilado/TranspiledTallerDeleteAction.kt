/*
 * Deletes one record through the generated API service and, after a successful delete, reloads the
 * list and paging state from the first page. When the delete fails, it shows the error in a toast.
 * It is a suspend function, so it must run inside a coroutine. The screen's filter, paging,
 * loading and list values reach it as Compose state holders, which it passes unchanged to
 * reloadData.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.delete
import kotlinx.coroutines.CoroutineScope

@Suppress(names = ["LocalVariableName", "PropertyName", "FunctionName", "Since15"])
internal suspend fun transpiledTallerDeleteAction(api: ModuloGeneradoApiService, delId: Long, idEmpresa: Long, context: Context, deleteTargetItemDelegate: MutableState<JsonObject?>, scope: CoroutineScope, idSucursal: Long, isReportArchetype: Boolean, isLoadingMoreDelegate: MutableState<Boolean>, isLoadingDelegate: MutableState<Boolean>, ordenListaDelegate: MutableState<String>, fechaDesdeDelegate: MutableState<String>, fechaHastaDelegate: MutableState<String>, searchDelegate: MutableState<String>, filtroEstadoDelegate: MutableState<String>, rawPayloadDelegate: MutableState<JsonObject?>, currentPageDelegate: MutableIntState, totalPagesDelegate: MutableIntState, itemsListDelegate: MutableState<List<JsonObject>>, totalRecordsDelegate: MutableIntState, kpisObjDelegate: MutableState<JsonObject?>) {
    try {
        // The id_empresa query value is the company id written as decimal text. If this call
        // throws, none of the success steps below run.
        delete(api, "", delId, mapOf(
            "id_empresa" to idEmpresa.toString()
        ));
        android.widget.Toast.makeText(context, "Eliminado exitosamente",
            android.widget.Toast.LENGTH_SHORT).show();
        // The delete target is cleared only after the delete has succeeded, so on failure it keeps
        // its value.
        deleteTargetItemDelegate.value = null;
        // Reload from the first page, replacing the current list.
        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api,
            isLoadingMoreDelegate, isLoadingDelegate, ordenListaDelegate,
            fechaDesdeDelegate, fechaHastaDelegate,
            searchDelegate, filtroEstadoDelegate,
            rawPayloadDelegate, currentPageDelegate,
            totalPagesDelegate, itemsListDelegate,
            totalRecordsDelegate, kpisObjDelegate, 1, false);
    } catch (e: Exception) {
        // Cancellation is rethrown so that a cancelled coroutine stops, rather than being reported
        // as a failed delete.
        if (e is kotlinx.coroutines.CancellationException) throw e
        // Any other exception, whether from the delete or from reloadData, shows its message in a
        // long toast. The fixed text is used when the message is null.
        android.widget.Toast.makeText(context, e.message
            ?: "No se pudo eliminar",
            android.widget.Toast.LENGTH_LONG).show();
    }
}
