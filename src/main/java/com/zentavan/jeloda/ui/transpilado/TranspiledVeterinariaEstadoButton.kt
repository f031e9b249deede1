/*
 * A Compose tonal button that changes an exam item's status when clicked. It reads the item's id
 * and current status, picks the next status, and in a coroutine sends the change and then reloads
 * the list. Most of the state holders are not read here. They are only passed to reloadData, so
 * the reload updates the same list, paging, filter and loading state the screen shows. An item
 * with neither id field does nothing on click.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.str

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TranspiledVeterinariaEstadoButton(
    val item: JsonObject,
    val scope: CoroutineScope,
    val api: ModuloGeneradoApiService,
    val idEmpresa: Long,
    val idSucursal: Long,
    val context: Context,
    val ordenLista: MutableState<String>,
    val fechaDesde: MutableState<String>,
    val fechaHasta: MutableState<String>,
    val search: MutableState<String>,
    val filtroEstado: MutableState<String>,
    val currentPage: MutableIntState,
    val totalPages: MutableIntState,
    val totalRecords: MutableIntState,
    val isReportArchetype: Boolean,
    val isLoadingMore: MutableState<Boolean>,
    val isLoading: MutableState<Boolean>,
    val rawPayload: MutableState<JsonObject?>,
    val itemsList: MutableState<List<JsonObject>>,
    val kpisObj: MutableState<JsonObject?>
) {
    /**
     * The row scope passed in is not used by this body; the button's content is the app() label.
     */
    @Composable operator fun invoke(rowScope: RowScope) {
            return FilledTonalButton(
                onClick = {
                    val idItem = longOrNull(item, "id") ?: longOrNull(item, "id_orden")
                    if (idItem != null) {
                        // The status is upper-cased before lookup, so "pendiente" and "PENDIENTE"
                        // select the same next status.
                        val curSt = str(item, "estado", str(item, "estado")).uppercase()
                        // Only the first element of the pair returned for this route is used as
                        // the new status.
                        val nextSt = nextLogicalStatusForKds(curSt, "veterinaria/examenes/estado/:id").first
                        // The work runs in the given scope, so cancelling that scope stops both
                        // the change and the reload.
                        scope.launch {
                            try {
                                // If this call throws, there is no success toast and no reload;
                                // the catch shows the exception message or a fallback text.
                                executeStatusChangeTranspiled(api, "veterinaria/examenes/estado/:id", idItem, nextSt, idEmpresa, idSucursal)
                                // The toast shows before the reload starts, so it still appears if
                                // the reload then fails and a second, error toast follows.
                                Toast.makeText(context, "Estado → $nextSt", Toast.LENGTH_SHORT).show()
                                // Reload the list after the status change
                                reloadData(scope = scope, idEmpresa = idEmpresa, idSucursal = idSucursal, isReportArchetype = isReportArchetype, api = api, isLoadingMore = isLoadingMore, isLoading = isLoading, ordenLista = ordenLista, fechaDesde = fechaDesde, fechaHasta = fechaHasta, search = search, filtroEstado = filtroEstado, rawPayload = rawPayload, currentPage = currentPage, totalPages = totalPages, itemsList = itemsList, totalRecords = totalRecords, kpisObj = kpisObj)
                            } catch (e: Exception) { Toast.makeText(context, e.message ?: "No se pudo cambiar estado", Toast.LENGTH_LONG).show() }
                        }
                    }
                },
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.filledTonalButtonColors(containerColor = toneGreen.copy(alpha = 0.14f), contentColor = toneGreen),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
            ) { app() }
    }
}

/** The label of an exam's status button. */
@Composable
private fun app() = androidx.compose.material3.Text("Estado")
