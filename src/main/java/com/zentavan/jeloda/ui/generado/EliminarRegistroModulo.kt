/*
 * Deletes one record and then refreshes the screen data by calling recargarSubmodulo with the same
 * filters and callbacks. The caller passes in the screen's state: submodules, branches, search
 * text and date range. State flows back to the caller only through the on…Change callbacks and
 * onHideDeleteConfirm.
 */
package com.zentavan.jeloda.ui.generado

import android.content.Context
import android.widget.Toast

import com.google.gson.JsonObject
import com.zentavan.jeloda.JelodaApplication
import kotlinx.coroutines.CancellationException

/** Elimina un registro del submódulo activo. */
suspend fun eliminarRegistroModulo(
    api: ModuloGeneradoApiService,
    sub: SubmoduloMeta,
    deleteId: Long,
    submodulos: List<SubmoduloMeta>,
    activeSub: SubmoduloMeta,
    app: JelodaApplication,
    sucursales: List<SucursalSimple>,
    selectedSucursalId: Long?,
    searchQuery: String,
    fechaDesde: String,
    fechaHasta: String,
    onLoadingChange: (Boolean) -> Unit,
    onErrorChange: (String) -> Unit,
    onRegistrosChange: (List<JsonObject>) -> Unit,
    onTotalChange: (Int) -> Unit,
    onDashboardChange: (Map<String, Int>) -> Unit,
    onRelacionesChange: (Map<String, List<CatalogoItem>>) -> Unit,
    onHideDeleteConfirm: () -> Unit,
    context: Context
) {
    // Any failure in the delete or the reload ends in the generic catch, which shows a long toast
    // instead of throwing.
    try {
        // The URL comes from the metadata of sub, but the reload further down uses activeSub.
        api.delete(sub.deleteUrl(deleteId))
        Toast.makeText(context, "Registro eliminado", Toast.LENGTH_SHORT).show()
        // The confirm dialog closes only after the delete call returns without throwing, so a
        // failed delete leaves it open.
        onHideDeleteConfirm()
        // The reload runs after the toast and the dialog close, so an exception thrown here still
        // reaches the catch even though the record is already gone.
        recargarSubmodulo(
            app = app, api = api, activeSub = activeSub, submodulos = submodulos,
            sucursales = sucursales, selectedSucursalId = selectedSucursalId,
            searchQuery = searchQuery, fechaDesde = fechaDesde, fechaHasta = fechaHasta,
            onLoadingChange = onLoadingChange, onErrorChange = onErrorChange,
            onRegistrosChange = onRegistrosChange, onTotalChange = onTotalChange,
            onDashboardChange = onDashboardChange, onRelacionesChange = onRelacionesChange
        )
    } catch (e: CancellationException) {
        // Cancellation is a subclass of Exception and is rethrown so the catch below does not
        // swallow coroutine cancellation.
        throw e
    } catch (e: Exception) {
        // The message shown is whatever extractApiError derives from the exception.
        Toast.makeText(context, extractApiError(e), Toast.LENGTH_LONG).show()
    }
}
