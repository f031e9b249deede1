/*
 * A patient row button with a light green tonal style whose click opens that patient's detail
 * view. The class holds the row item plus the list's shared state holders and ids. Its invoke runs
 * inside a RowScope, builds the click lambda through _spoon_openPacienteObjectCrecimiento and
 * remembers it across recompositions. That lambda reads only context, item, idEmpresa and
 * idSucursal. It opens the detail titled "Paciente", using the item's nombre field. The other
 * state holders are passed along but not read by the click.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilledTonalButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.str

class TranspiledVeterinariaPacienteRowButton(val item: JsonObject, val scope: kotlinx.coroutines.CoroutineScope, val api: com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService, val idEmpresa: Long, val idSucursal: Long, val context: android.content.Context, val ordenLista: androidx.compose.runtime.MutableState<String>, val fechaDesde: androidx.compose.runtime.MutableState<String>, val fechaHasta: androidx.compose.runtime.MutableState<String>, val search: androidx.compose.runtime.MutableState<String>, val filtroEstado: androidx.compose.runtime.MutableState<String>, val currentPage: androidx.compose.runtime.MutableIntState, val totalPages: androidx.compose.runtime.MutableIntState, val totalRecords: androidx.compose.runtime.MutableIntState, val isReportArchetype: Boolean, val isLoadingMore: androidx.compose.runtime.MutableState<Boolean>, val isLoading: androidx.compose.runtime.MutableState<Boolean>, val rawPayload: androidx.compose.runtime.MutableState<JsonObject?>, val itemsList: androidx.compose.runtime.MutableState<List<JsonObject>>, val kpisObj: androidx.compose.runtime.MutableState<JsonObject?>) {
    @Composable
operator fun RowScope.invoke() {
    // The container uses toneGreen at 0.14 alpha, so the fill is a faint tint while text and icons
    // keep the full color.
    val colors = androidx.compose.material3.ButtonDefaults.filledTonalButtonColors(containerColor = toneGreen.copy(alpha = 0.14f), contentColor = toneGreen)
    val _safeShape = RoundedCornerShape(10.dp)
    val _safePadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
    // The lambda is remembered under the listed keys and rebuilt only when one of them changes.
    // isReportArchetype, isLoadingMore, isLoading, rawPayload, itemsList and kpisObj are not keys,
    // so a change to only those keeps the earlier lambda. The click reads none of them, so what it
    // opens stays the same. A new item or new ids do rebuild it.
    val _safeClick = remember(item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, currentPage, totalPages, totalRecords) { _spoon_openPacienteObjectCrecimiento(item, scope, api, idEmpresa, idSucursal, context, isReportArchetype, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj) }
    FilledTonalButton(
        onClick = _safeClick,
        shape = _safeShape,
        colors = colors,
        contentPadding = _safePadding,
    ) {
    }
}
}

/** The click of a patient row's button: opens the patient's record (its growth data among its fields). */
internal fun _spoon_openPacienteObjectCrecimiento(
    item: JsonObject,
    scope: kotlinx.coroutines.CoroutineScope,
    api: com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    context: android.content.Context,
    isReportArchetype: Boolean,
    isLoadingMore: androidx.compose.runtime.MutableState<Boolean>,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
    ordenLista: androidx.compose.runtime.MutableState<String>,
    fechaDesde: androidx.compose.runtime.MutableState<String>,
    fechaHasta: androidx.compose.runtime.MutableState<String>,
    search: androidx.compose.runtime.MutableState<String>,
    filtroEstado: androidx.compose.runtime.MutableState<String>,
    rawPayload: androidx.compose.runtime.MutableState<JsonObject?>,
    currentPage: androidx.compose.runtime.MutableIntState,
    totalPages: androidx.compose.runtime.MutableIntState,
    itemsList: androidx.compose.runtime.MutableState<List<JsonObject>>,
    totalRecords: androidx.compose.runtime.MutableIntState,
    kpisObj: androidx.compose.runtime.MutableState<JsonObject?>
): () -> Unit = { openTranspiledDetail(context, "Paciente", item.str("nombre"), item, idEmpresa, idSucursal) }
