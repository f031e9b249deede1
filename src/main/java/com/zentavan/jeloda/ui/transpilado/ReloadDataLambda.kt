/*
 * Suspending callback that asks the reloadData routine for the next page. It forwards every
 * captured state holder, so that results, totals, KPIs and loading flags land in the caller's
 * Compose state. The page number comes from currentPage each time invoke runs, not when the object
 * is built.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import kotlinx.coroutines.CoroutineScope

private class ReloadDataLambda(
    private val currentPage: MutableIntState,
    private val scope: CoroutineScope,
    private val idEmpresa: Long,
    private val idSucursal: Long,
    private val isReportArchetype: Boolean,
    private val api: ModuloGeneradoApiService,
    private val isLoadingMore: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val ordenLista: MutableState<String>,
    private val fechaDesde: MutableState<String>,
    private val fechaHasta: MutableState<String>,
    private val search: MutableState<String>,
    private val filtroEstado: MutableState<String>,
    private val rawPayload: MutableState<JsonObject?>,
    private val totalPages: MutableIntState,
    private val itemsList: MutableState<List<JsonObject>>,
    private val totalRecords: MutableIntState,
    private val kpisObj: MutableState<JsonObject?>
) : suspend (CoroutineScope) -> Unit {
    // Requests the page after the current one
    override suspend fun invoke(scope2: CoroutineScope) {
        // The page argument is read from currentPage.intValue at call time, so a value of 3
        // requests page 4. currentPage is also passed as the state holder itself, and the scope
        // given to the constructor is used rather than the invoke argument.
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
            kpisObj,
            currentPage.intValue + 1,
            true
        )
    }
}
