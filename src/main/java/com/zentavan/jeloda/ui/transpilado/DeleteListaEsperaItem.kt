/*
 * Deletes the record with id delId through the API, then, on success, asks reloadData for page 1
 * with the same state holders. On failure only a toast is shown.
 */
package com.zentavan.jeloda.ui.transpilado

/**
 * Must run in a coroutine; the many state parameters are only forwarded to reloadData, never read
 * here.
 */
suspend fun deleteListaEsperaItem(
    api: com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService,
    delId: Long,
    idEmpresa: Long,
    context: android.content.Context,
    deleteTargetItem: androidx.compose.runtime.MutableState<com.google.gson.JsonObject?>,
    scope: kotlinx.coroutines.CoroutineScope,
    idSucursal: Long,
    isReportArchetype: Boolean,
    isLoadingMore: androidx.compose.runtime.MutableState<Boolean>,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
    ordenLista: androidx.compose.runtime.MutableState<String>,
    fechaDesde: androidx.compose.runtime.MutableState<String>,
    fechaHasta: androidx.compose.runtime.MutableState<String>,
    search: androidx.compose.runtime.MutableState<String>,
    filtroEstado: androidx.compose.runtime.MutableState<String>,
    rawPayload: androidx.compose.runtime.MutableState<com.google.gson.JsonObject?>,
    currentPage: androidx.compose.runtime.MutableIntState,
    totalPages: androidx.compose.runtime.MutableIntState,
    itemsList: androidx.compose.runtime.MutableState<List<com.google.gson.JsonObject>>,
    totalRecords: androidx.compose.runtime.MutableIntState,
    kpisObj: androidx.compose.runtime.MutableState<com.google.gson.JsonObject?>,
) {
    try {
        // If this throws, every success step below is skipped.
        com.zentavan.jeloda.ui.generado.delete(api, "", delId, mapOf("id_empresa" to idEmpresa.toString()))
        android.widget.Toast.makeText(context, "Eliminado exitosamente", android.widget.Toast.LENGTH_SHORT).show()
        // Cleared only after the delete returns, so a failed delete leaves the target set.
        deleteTargetItem.value = null
        // Page 1 with append false restarts the list from the top; an exception from this call
        // also lands in the catch below.
        reloadData(scope = scope, idEmpresa = idEmpresa, idSucursal = idSucursal, isReportArchetype = isReportArchetype, api = api, isLoadingMore = isLoadingMore, isLoading = isLoading, ordenLista = ordenLista, fechaDesde = fechaDesde, fechaHasta = fechaHasta, search = search, filtroEstado = filtroEstado, rawPayload = rawPayload, currentPage = currentPage, totalPages = totalPages, itemsList = itemsList, totalRecords = totalRecords, kpisObj = kpisObj, page = 1, append = false)
    } catch (e: Exception) {
        // Rethrown so cancellation stops the coroutine instead of showing an error toast.
        if (e is kotlinx.coroutines.CancellationException) throw e
        android.widget.Toast.makeText(context, e.message ?: "No se pudo eliminar", android.widget.Toast.LENGTH_LONG).show()
    }
}
