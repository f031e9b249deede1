/*
 * Sends a deliver request for one layaway record and then refreshes the list state it was given.
 * Invoking the object calls entregar, which launches a coroutine that posts the company and branch
 * ids to an id-specific URL, shows a toast and passes every state holder to reloadData. An
 * exception from either the post or the reload ends in an error toast instead.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The mutable state holders are not read here; they are only forwarded to reloadData so that the
 * refresh writes into the caller's own state.
 */
class EntregarApartadoAction(
    private val item: JsonObject,
    private val scope: CoroutineScope,
    private val api: ModuloGeneradoApiService,
    private val context: Context,
    private val idEmpresa: Long,
    private val idSucursal: Long,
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
    private val kpisObj: MutableState<JsonObject?>

) : () -> Unit {
    override fun invoke() {
        entregar()
    }
    
    fun entregar() {
        // Without a numeric id, nothing is sent and no coroutine is started.
        val idItem = item.longOrNull("id") ?: return
        // For example, id 57 gives joyeria/apartados/57/entregar.
        val targetUrl = "joyeria/apartados/:id/entregar".replace(":id", idItem.toString())

        scope.launch {
            try {
                val body = JsonObject().apply {
                    addProperty("id_empresa", idEmpresa)
                    addProperty("id_sucursal", idSucursal)
                }
                // If this throws, the success toast and the reload below are skipped and the catch
                // block reports the error.
                api.create(targetUrl, body)
                Toast.makeText(context, "Entregar ejecutado", Toast.LENGTH_SHORT).show()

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
                // Falls back to a fixed text when the exception has no message.
                Toast.makeText(context, e.message ?: "Error en Entregar", Toast.LENGTH_LONG).show()
            }
        }
    }

}
