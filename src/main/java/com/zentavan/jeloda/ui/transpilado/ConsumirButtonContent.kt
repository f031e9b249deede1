/*
 * Renders a tonal action button that, on tap, asks the API to consume the bono in the current item
 * and then reloads the screen's list. The class captures the item, the API service, the company
 * and branch ids and the screen's shared mutable states for filters, paging, loading flags and
 * results. A tap reads the item's id, launches a coroutine on the given scope, posts the two ids,
 * shows a short toast and calls reloadData with all those states. Any exception thrown inside that
 * try block is shown as a long toast.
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** "Consumir" action button of a bono card: posts to the item's consume endpoint and reloads the list. */
class ConsumirButtonContent(
    private val accentColor: Color,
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
    private val kpisObj: MutableState<JsonObject?>
) {
    /**
     * Declared as a RowScope extension, so it can only be called from inside a Row's content.
     */
    @Composable
    fun RowScope.Content() {
        // If longOrNull gives null for "id", the tap does nothing: no request, no toast and no
        // reload.
        FilledTonalButton(
            onClick = {
                val idItem = item.longOrNull("id")
                if (idItem != null) {
                    // The item id goes into the path, not the body; for example, id 42 gives
                    // "spa/bonos/42/consumir".
                    val rutaApi = "spa/bonos/:id/consumir".replace(":id", idItem.toString())
                    scope.launch {
                        try {
                            // The body carries only the company and branch ids from the
                            // constructor.
                            val bodyJson = JsonObject().apply {
                                addProperty("id_empresa", idEmpresa)
                                addProperty("id_sucursal", idSucursal)
                            }
                            api.create(rutaApi, bodyJson)
                            Toast.makeText(context, "Consumir ejecutado", Toast.LENGTH_SHORT).show()
                            // This runs only after create returns without throwing, so a failed
                            // consume never triggers a reload.
                            reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj)
                        } catch (ex: Exception) {
                            // Falls back to a fixed message when the exception has no message.
                            Toast.makeText(context, ex.message ?: "Error en Consumir", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            },
            colors = ButtonDefaults.filledTonalButtonColors(
                containerColor = accentColor.copy(alpha = 0.14f),
                contentColor = accentColor
            ),
            shape = RoundedCornerShape(10.dp),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
        ) {
        }
    }
}
