/*
 * Creates or updates a record of the active submodule and then reloads the submodule the same way
 * the delete flow does. The payload first gets company and branch ids from the session or the
 * screen state, unless those keys are already present. The code then picks an update or create
 * endpoint. A toast shows the server's notice, the form sheet closes, and recargarSubmodulo
 * refreshes the list through the caller's callbacks.
 */
package com.zentavan.jeloda.ui.generado

import android.content.Context
import android.widget.Toast

import com.google.gson.JsonObject
import com.zentavan.jeloda.JelodaApplication

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.firstOrNull

/** Guarda un registro del submódulo activo (crear/actualizar). */
suspend fun guardarRegistroModulo(
    app: JelodaApplication,
    api: ModuloGeneradoApiService,
    activeSub: SubmoduloMeta,
    payload: JsonObject,
    editingRecord: JsonObject?,
    submodulos: List<SubmoduloMeta>,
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
    onHideFormSheet: () -> Unit,
    context: Context
) {
    // Errors from the session read, the API call or the reload all end in the generic catch below.
    try {
        // A missing company id becomes 0, and 0 means id_empresa is not added.
        val empresaId = app.sessionManager.empresaId.firstOrNull() ?: 0L
        // La sucursal de la sesión solo se consulta si no hay una seleccionada
        val sucursalId = selectedSucursalId
            ?: app.sessionManager.sucursalId.firstOrNull()?.takeIf { it > 0L }
            ?: sucursales.firstOrNull()?.id

        // The caller's payload object is modified in place, and values the caller already set are
        // kept.
        if (empresaId > 0 && !payload.has("id_empresa")) payload.addProperty("id_empresa", empresaId)
        // Example: no branch selected and a session branch of 0. takeIf drops the 0, so the id of
        // the first branch in sucursales is used. With no branches at all, the key stays absent.
        if (sucursalId != null && !payload.has("id_sucursal")) {
            payload.addProperty("id_sucursal", sucursalId)
        }

        // A record being edited without a usable id falls through to create.
        val editId = editingRecord?.let { it.longOrNull("id") }
        val updateUrl = activeSub.endpoints?.update
        // Order matters because the configuration branch is checked first, so it updates even when
        // editId is null.
        val response = when {
            // Los submódulos de configuración sin {id} en la URL se actualizan directamente
            activeSub.tipo == "configuracion" && updateUrl != null && !updateUrl.contains("{id}") ->
                api.update(updateUrl, payload)
            // An editId of 0 or below counts as a new record and goes to create.
            editId != null && editId > 0 ->
                api.update(activeSub.updateUrl(editId), payload)
            else ->
                api.create(activeSub.createUrl(), payload)
        }

        // The server's "aviso" wins over "message", and the fixed text is used only when both are
        // blank.
        val aviso = response.str("aviso").ifBlank {
            response.str("message").ifBlank { "Guardado correctamente" }
        }
        Toast.makeText(context, aviso, Toast.LENGTH_SHORT).show()
        // The sheet closes only after a successful save, so on error the user keeps the entered
        // data.
        onHideFormSheet()
        recargarSubmodulo(
            app = app, api = api, activeSub = activeSub, submodulos = submodulos,
            sucursales = sucursales, selectedSucursalId = selectedSucursalId,
            searchQuery = searchQuery, fechaDesde = fechaDesde, fechaHasta = fechaHasta,
            onLoadingChange = onLoadingChange, onErrorChange = onErrorChange,
            onRegistrosChange = onRegistrosChange, onTotalChange = onTotalChange,
            onDashboardChange = onDashboardChange, onRelacionesChange = onRelacionesChange
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that coroutine cancellation propagates instead of becoming
        // an error toast.
        throw e
    } catch (e: Exception) {
        Toast.makeText(context, extractApiError(e), Toast.LENGTH_LONG).show()
    }
}
