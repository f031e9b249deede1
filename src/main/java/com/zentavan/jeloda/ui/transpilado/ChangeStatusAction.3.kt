/*
 * Advances one record to its next status. It reads the record's id and current "estado", then asks
 * nextLogicalStatusForKds for the following status. It sends that status through
 * executeStatusChangeTranspiled on the given coroutine scope. On success it calls reloadData with
 * every list, filter, paging and KPI state it was built with, and a toast reports either the new
 * status or the error. As a () -> Unit, an instance can be passed wherever a no-argument callback
 * is expected.
 */
package com.zentavan.jeloda.ui.transpilado

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.str
import kotlinx.coroutines.launch

@Suppress(
    "UNCHECKED_CAST",
    "USELESS_CAST",
    "UNUSED_ANONYMOUS_PARAMETER",
    "UNUSED_VARIABLE",
    "UNUSED_PARAMETER",
    "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE",
    "NAME_SHADOWING",
    "REDUNDANT_ELSE_IN_WHEN",
    "REDUNDANT_NULLABLE",
    "USELESS_ELVIS",
    "CAN_BE_VAL",
    "RemoveExplicitTypeArguments",
    "RedundantExplicitType",
    "SENSELESS_COMPARISON",
    "SENSELESS_NULL_IN_WHEN",
    "MemberVisibilityCanBePrivate",
    "OPT_IN_OVERRIDE",
    "OVERRIDING_DEPRECATED_MEMBER",
    "EXPERIMENTAL_API_USAGE",
    "EXPERIMENTAL_IS_NOT_ENABLED",
)
internal class ChangeStatusAction(
    private val item: JsonObject,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val api: ModuloGeneradoApiService,
    private val idEmpresa: Long,
    private val idSucursal: Long,
    private val context: android.content.Context,
    private val isReportArchetype: Boolean,
    private val isLoadingMore: androidx.compose.runtime.MutableState<Boolean>,
    private val isLoading: androidx.compose.runtime.MutableState<Boolean>,
    private val ordenLista: androidx.compose.runtime.MutableState<String>,
    private val fechaDesde: androidx.compose.runtime.MutableState<String>,
    private val fechaHasta: androidx.compose.runtime.MutableState<String>,
    private val search: androidx.compose.runtime.MutableState<String>,
    private val filtroEstado: androidx.compose.runtime.MutableState<String>,
    private val rawPayload: androidx.compose.runtime.MutableState<JsonObject?>,
    private val currentPage: androidx.compose.runtime.MutableIntState,
    private val totalPages: androidx.compose.runtime.MutableIntState,
    private val itemsList: androidx.compose.runtime.MutableState<List<JsonObject>>,
    private val totalRecords: androidx.compose.runtime.MutableIntState,
    private val kpisObj: androidx.compose.runtime.MutableState<JsonObject?>,
) : () -> Unit {
    override fun invoke() {
        // Records without "id" fall back to "id_orden"; with neither there is nothing to update
        val idItem = item.longOrNull("id") ?: item.longOrNull("id_orden") ?: return
        // The current status is uppercased before the lookup, so a record holding "pendiente" is
        // passed on as "PENDIENTE".
        val curSt = item.str("estado", item.str("estado")).uppercase()
        // The same route template is used here and in the request below, with its ":id"
        // placeholder still in it; only the first element of the returned triple is used.
        val triple = nextLogicalStatusForKds(curSt, "veterinaria/pacientes/estado/:id")
        val nextSt = triple.first
        // invoke returns at once; the request, toast and reload run later inside scope, so they
        // stop if that scope is cancelled.
        scope.launch {
            try {
                executeStatusChangeTranspiled(api, "veterinaria/pacientes/estado/:id", idItem, nextSt, idEmpresa, idSucursal)
                android.widget.Toast.makeText(context, "Estado → $nextSt", android.widget.Toast.LENGTH_SHORT).show()
                // This runs only after the update call returns without throwing, so a failed
                // change leaves the shown list as it was.
                reloadData(
                    scope, idEmpresa, idSucursal, isReportArchetype, api,
                    isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta,
                    search, filtroEstado, rawPayload, currentPage, totalPages,
                    itemsList, totalRecords, kpisObj,
                )
            } catch (ex: Exception) {
                // Any exception from the update or the reload ends up here; a null message falls
                // back to the fixed text, shown for the longer toast duration.
                android.widget.Toast.makeText(context, ex.message ?: "No se pudo cambiar estado", android.widget.Toast.LENGTH_LONG).show()
            }
        }
    }
}
