/*
 * Renders an "APROBAR" tonal button on a card row that moves one consentimiento record to its next
 * status. On click it reads the record's id and current estado, and asks nextLogicalStatusForKds
 * for the following status. It then launches a coroutine on the given scope that sends a PUT and
 * calls reloadData. reloadData writes into the list, paging, loading and KPI state holders passed
 * in. The sort, date, search and status filter states are only forwarded, so the reload runs with
 * the same query the screen already shows.
 */
package com.zentavan.jeloda.ui.transpilado

import android.widget.Toast
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.put
import com.zentavan.jeloda.ui.generado.str
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Acción custom en tarjeta: avanza el consentimiento al siguiente estado lógico
// Ruta de estado: veterinaria/consentimientos/estado/:id
@Composable
fun RowScope.TranspiledVeterinariaConsentimientosButton(
    item: JsonObject,
    scope: CoroutineScope,
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    context: android.content.Context,
    ordenLista: androidx.compose.runtime.MutableState<String>,
    fechaDesde: androidx.compose.runtime.MutableState<String>,
    fechaHasta: androidx.compose.runtime.MutableState<String>,
    search: androidx.compose.runtime.MutableState<String>,
    filtroEstado: androidx.compose.runtime.MutableState<String>,
    isReportArchetype: Boolean,
    currentPage: MutableIntState,
    totalPages: MutableIntState,
    totalRecords: MutableIntState,
    isLoadingMore: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    rawPayload: MutableState<JsonObject?>,
    itemsList: MutableState<List<JsonObject>>,
    kpisObj: MutableState<JsonObject?>
) {
    // If the item has neither "id" nor "id_orden" as a long, the click returns before launching
    // anything, so no request is sent.
    FilledTonalButton(
        onClick = {
            val idItem = longOrNull(item, "id") ?: longOrNull(item, "id_orden") ?: return@FilledTonalButton
            val curSt = str(item, "estado", str(item, "estado")).uppercase(Locale.ROOT)
            val (nextSt) = nextLogicalStatusForKds(curSt, "veterinaria/consentimientos/estado/:id")
            scope.launch block@{
                try {
                    // The body carries only the new estado. nextSt is the first component of the
                    // result computed from the uppercased current status, so "pendiente" is looked
                    // up as "PENDIENTE".
                    val body = JsonObject().apply { addProperty("estado", nextSt) }
                    // The request goes to the estado route with idItem and id_empresa. If it
                    // throws, the reload below is skipped and the list keeps its old rows.
                    put(api, "veterinaria/consentimientos/estado", idItem, body, mapOf("id_empresa" to idEmpresa.toString()))
                    // The reload runs only after the update returns, and restarts at page 1 with
                    // append set to false.
                    reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, page=1, append=false)
            } catch (e: Exception) {
                    // Any exception from the update or the reload ends up here. The exception's
                    // message is shown when present; otherwise the fixed fallback text is shown.
                    Toast.makeText(context, e.message ?: "No se pudo actualizar el estado", Toast.LENGTH_LONG).show()
            }
            }
        },
        shape        = RoundedCornerShape(10.dp),
        colors       = ButtonDefaults.filledTonalButtonColors(
            containerColor = toneGreen.copy(alpha = 0.14f),
            contentColor   = toneGreen
        ),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
        content = { Text("APROBAR") }
    )
}
