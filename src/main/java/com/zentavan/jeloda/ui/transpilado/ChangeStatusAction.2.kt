/*
 * Wraps one status change for a single list row as a no-argument callback. On invoke it reads the
 * row id and current status, asks nextLogicalStatusForKds for the following status, then launches
 * a coroutine on the given scope. That coroutine sends the change through the API service, shows a
 * short toast and calls reloadData. The MutableState and MutableIntState fields are never read
 * here; they are handed unchanged to reloadData. The order matters: the toast and the reload run
 * only after the status call returns without throwing, and any exception from either call skips
 * the remaining steps and shows an error toast instead.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.str

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Moves the item to its next logical status and reloads the list afterwards.
internal class ChangeStatusAction(
    private val item: JsonObject,
    private val scope: CoroutineScope,
    private val api: ModuloGeneradoApiService,
    private val idEmpresa: Long,
    private val idSucursal: Long,
    private val context: Context,
    private val isReportArchetype: Boolean,
    private val isLoadingMore: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val ordenLista: MutableState<String>,
    private val fechaDesde: MutableState<String>,
    private val fechaHasta: MutableState<String>,
    private val search: MutableState<String>,
    private val filtroEstado: MutableState<String>,
    private val rawPayload: MutableState<JsonObject?>,
    private val currentPage: MutableIntState,
    private val totalPages: MutableIntState,
    private val itemsList: MutableState<List<JsonObject>>,
    private val totalRecords: MutableIntState,
    private val kpisObj: MutableState<JsonObject?>,
) : () -> Unit {
    /**
     * Runs on the caller's thread only up to scope.launch, so it returns before the network work
     * finishes.
     */
    override fun invoke() {
    // The id comes from "id", or from "id_orden" if that gives none; when both give none, invoke
    // returns silently with no request and no toast.
    val idItem = item.longOrNull("id") ?: item.longOrNull("id_orden") ?: return

                                                    // The status is upper-cased before the lookup, so
                                                    // "pendiente" and "PENDIENTE" both reach
                                                    // nextLogicalStatusForKds as "PENDIENTE".
                                                    val curSt = item.str("estado", item.str("estado")).uppercase()
                                                    // Only the first element of the returned pair is
                                                    // used as the new status; the route string matches
                                                    // the one sent to the API below.
                                                    val nextSt = nextLogicalStatusForKds(curSt, "veterinaria/fotos/estado/:id").first

                                                    scope.launch {
                                                        try {
                                                            // Sends the route, row id, computed status, company
                                                            // id and branch id; if this throws, neither the
                                                            // success toast nor the reload happens.
                                                            executeStatusChangeTranspiled(api, "veterinaria/fotos/estado/:id", idItem, nextSt, idEmpresa, idSucursal)
                                                            // The toast shows the status that was sent, for
                                                            // example "Estado → LISTO" when nextSt is "LISTO".
                                                            Toast.makeText(
                                                                context,
                                                                "Estado → $nextSt",
                                                                Toast.LENGTH_SHORT
                                                            ).show()
                                                            // The list is refreshed only after a successful
                                                            // change, reusing the same scope and passing every
                                                            // shared screen state through.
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
                                                                kpisObj
                                                            )
                                                        } catch (e: Exception) {
                                                            // Catches failures from both the status call and the
                                                            // reload, showing the exception message, or the
                                                            // fixed fallback text when the message is null, for
                                                            // the long duration.
                                                            Toast.makeText(
                                                                context,
                                                                e.message ?: "No se pudo cambiar estado",
                                                                Toast.LENGTH_LONG
                                                            ).show()
                                                        }
                                                    }
    }
}
