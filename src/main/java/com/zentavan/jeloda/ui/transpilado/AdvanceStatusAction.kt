/*
 * Advances one list item to its next status when invoked as a no-argument callback. It reads the
 * item's id and current status and asks nextLogicalStatusForKds for the next status. It then sends
 * the change through executeStatusChangeTranspiled inside the given coroutine scope and refreshes
 * the list by handing every shared Compose state holder to reloadData. Success and failure are
 * each reported to the user with a toast.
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
import java.util.Locale

/**
 * The class reads none of the MutableState parameters itself; it only forwards them to reloadData
 * after the status change succeeds.
 */
internal class AdvanceStatusAction(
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
    override fun invoke() {
        // Items without "id" fall back to "id_orden"; with neither, nothing happens
        val idOpt = longOrNull(item, "id") ?: longOrNull(item, "id_orden") ?: return
        val idItem = idOpt
        // The status is upper-cased with Locale.ROOT so the text passed on does not depend on the
        // device locale, for example the Turkish dotted and dotless i.
        val curSt = str(item, "estado", str(item, "estado")).uppercase(Locale.ROOT)
        val pStatus = nextLogicalStatusForKds(curSt, "veterinaria/preventivos/estado/:id")
        // Only the first element of the returned pair is used; the second is ignored here.
        val nextSt = pStatus.first
        // Both the request and the reload run in the coroutine, so invoke itself returns at once
        // without waiting for either.
        scope.launch {
            try {
                executeStatusChangeTranspiled(
                    api,
                    "veterinaria/preventivos/estado/:id",
                    idItem,
                    nextSt,
                    idEmpresa,
                    idSucursal
                )
                // This toast is reached only when executeStatusChangeTranspiled returns without
                // throwing, and only then is reloadData called.
                Toast.makeText(context, "Estado → $nextSt", android.widget.Toast.LENGTH_SHORT)
                    .show()
                reloadData(
                    scope = scope,
                    idEmpresa = idEmpresa,
                    idSucursal = idSucursal,
                    isReportArchetype = isReportArchetype,
                    api = api,
                    isLoadingMore = isLoadingMore,
                    isLoading = isLoading,
                    ordenLista = ordenLista,
                    fechaDesde = fechaDesde,
                    fechaHasta = fechaHasta,
                    search = search,
                    filtroEstado = filtroEstado,
                    rawPayload = rawPayload,
                    currentPage = currentPage,
                    totalPages = totalPages,
                    itemsList = itemsList,
                    totalRecords = totalRecords,
                    kpisObj = kpisObj
                )
            } catch (e: Exception) {
                // Any exception from the status change or the reload lands here and is shown as a
                // long toast, with a fixed Spanish message when the exception has no message.
                Toast.makeText(
                    context,
                    (e.message ?: "No se pudo cambiar estado"),
                    android.widget.Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
