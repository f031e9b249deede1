/*
 * Draws a green tonal "Estado" button inside a row and uses a StatusChangeClick as its click
 * handler. The class stores the row's item, the API service, idEmpresa, idSucursal, the context
 * and the shared state holders for filters, paging, loading flags, rawPayload, itemsList and
 * kpisObj. Content reads none of these values itself; it only passes them on to StatusChangeClick.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import kotlinx.coroutines.CoroutineScope

/**
 * Every field is fixed at construction, so each row needs its own instance built with that row's
 * item.
 */
internal class HospitalizacionSyncButton(
    private val item: JsonObject,
    private val scope: CoroutineScope,
    private val api: ModuloGeneradoApiService,
    private val idEmpresa: Long,
    private val idSucursal: Long,
    private val context: Context,
    private val ordenLista: MutableState<String>,
    private val fechaDesde: MutableState<String>,
    private val fechaHasta: MutableState<String>,
    private val search: MutableState<String>,
    private val filtroEstado: MutableState<String>,
    private val currentPage: MutableIntState,
    private val totalPages: MutableIntState,
    private val totalRecords: MutableIntState,
    private val isReportArchetype: Boolean,
    private val isLoadingMore: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val rawPayload: MutableState<JsonObject?>,
    private val itemsList: MutableState<List<JsonObject>>,
    private val kpisObj: MutableState<JsonObject?>,
) {
    /**
     * Content is a RowScope extension, so it can only be called with a RowScope receiver, such as
     * inside a Row's content lambda.
     */
    @Composable
    fun RowScope.Content() {
                // The handler is cached across recompositions and rebuilt only when one of the
                // listed keys changes. isReportArchetype, isLoadingMore, isLoading, rawPayload,
                // itemsList and kpisObj are passed to it but are not keys.
                val onSyncHospActionClick = remember(item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, currentPage, totalPages, totalRecords) {
                    StatusChangeClick(item, scope, api, idEmpresa, idSucursal, context, isReportArchetype, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj)
                }
                // The container is toneGreen at 0.14 alpha and the content is full toneGreen, so
                // the button and its label share one hue.
                androidx.compose.material3.FilledTonalButton(
                    onClick = onSyncHospActionClick,
                    shape = androidx.compose.foundation.shape.RoundedCornerShape(10.dp),
                    colors = androidx.compose.material3.ButtonDefaults.filledTonalButtonColors(containerColor = toneGreen.copy(alpha = 0.14f), contentColor = toneGreen),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                ) {
                    androidx.compose.material3.Text("Estado")
                }
            
    }
}
