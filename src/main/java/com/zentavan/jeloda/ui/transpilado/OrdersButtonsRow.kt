/*
 * Renders three tonal buttons for one order row, and each button acts on the order's JsonObject.
 * ONDT opens GeneratedDetailActivity for the item's id_ond. REPARACIÓN asks the API for the ONDT's
 * estado, then rewrites the caller's list state so the host screen lists repairs in that state.
 * DOCUMENTO looks up the generated sales document and opens it as a PDF preview. Network calls run
 * in coroutines on the caller's scope, and an empty result or an exception ends in a short Toast
 * instead of navigation.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.getList
import com.zentavan.jeloda.ui.generado.int
import com.zentavan.jeloda.ui.generado.str

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The caller owns every MutableState passed in. This row writes only ordenLista, fechaDesde,
 * fechaHasta, search and filtroEstado, and only from the REPARACIÓN button.
 */
@Composable
internal fun RowScope.OrdersButtonsRow(
    item: JsonObject,
    scope: CoroutineScope,
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    context: Context,
    ordenLista: MutableState<String>,
    fechaDesde: MutableState<String>,
    fechaHasta: MutableState<String>,
    search: MutableState<String>,
    filtroEstado: MutableState<String>,
    currentPage: MutableIntState,
    totalPages: MutableIntState,
    totalRecords: MutableIntState,
    accentColor: Color,
    isReportArchetype: Boolean,
    isLoadingMore: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    rawPayload: MutableState<JsonObject?>,
    itemsList: MutableState<List<JsonObject>>,
    kpisObj: MutableState<JsonObject?>
) {
    FilledTonalButton(
        onClick = remember(item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, currentPage, totalPages, totalRecords) { {
            val idOnd = item.int("id_ond")
            // A non-positive id_ond makes the click do nothing and gives no feedback.
            if (idOnd > 0) {
                // Opens the ONDT detail screen
                val numeroOn = item.str("numero_on")
                val intent = android.content.Intent(context, com.zentavan.jeloda.ui.generado.GeneratedDetailActivity::class.java).apply {
                    putExtra("id_ond_param", idOnd)
                    putExtra("modal_title", "ONDT — $numeroOn")
                    putExtra("modal_id_label", idOnd.toString())
                    putExtra("temp_data", com.google.gson.Gson().toJson(item))
                    putExtra("id_empresa", idEmpresa)
                    putExtra("id_sucursal", idSucursal)
                }
                context.startActivity(intent)
            }
        } },
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.filledTonalButtonColors(
            containerColor = toneGreen.copy(alpha = 0.14f),
            contentColor = toneGreen
        ),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
    ) { GrowingText("ONDT") }

    FilledTonalButton(
        onClick = remember(item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, currentPage, totalPages, totalRecords) { { 
            val idOn = item.int("id_on")
            if (idOn > 0) {
                // The lookup is asynchronous, so the list state changes only after the ONDT
                // request returns.
                scope.launch {
                    try {
                        // Only the first ONDT returned for this id_on counts. An empty list gives
                        // an empty state, which the check below turns into a Toast with no change
                        // to the list.
                        val st = getList(api, "tecnologia/ondt", mapOf("id_on" to idOn.toString(), "id_empresa" to idEmpresa.toString(), "id_sucursal" to idSucursal.toString())).firstOrNull()?.str("estado") ?: ""
                        if (st.isEmpty()) {
                            android.widget.Toast.makeText(context, "No se pudo resolver el estado de la ONDT", android.widget.Toast.LENGTH_SHORT).show()
                            return@launch
                        }
                        val finTs = System.nanoTime()
                        // comprobanteCompraUnicaOndReparacion returns an empty string, so the
                        // callback sets ordenLista to "", clears both dates and the search, and
                        // sets filtroEstado to the resolved state. For example, estado "X" yields
                        // filter "X" and the Toast "Reparaciones en X".
                        abrirListaOndReparacion(
                            context, scope, api, comprobanteCompraUnicaOndReparacion(), st, 
                            idEmpresa, idSucursal, finTs, "RESOLVER FALLA", "Reparaciones en $st", false
                        ) { ordenLista.value = it; fechaDesde.value = ""; fechaHasta.value = ""; search.value = ""; filtroEstado.value = st }
                    } catch (e: Exception) {
                        // A network or parsing failure shows up only as a Toast with the
                        // exception's message, and the list state stays as it was.
                        android.widget.Toast.makeText(context, "Error al resolver ONDT: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } },
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.filledTonalButtonColors(
            containerColor = accentColor.copy(alpha = 0.14f),
            contentColor = accentColor
        ),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
    ) { GrowingText("REPARACIÓN") }


    FilledTonalButton(
        onClick = remember(item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, currentPage, totalPages, totalRecords) { { 
            val tipoD = item.str("tipo_documento")
            val numeroOn = item.str("numero_on")
            scope.launch {
                try {
                    // The generated document is searched by the order's number and document type
                    // within the company. Unlike the REPARACIÓN lookup, no branch id is sent.
                    val list = getList(api, "ventas/generada", mapOf("numero" to numeroOn, "tipo" to tipoD, "id_empresa" to idEmpresa.toString()))
                    // Only the first match's id_g is used. No match, or a non-positive id, falls
                    // through to the "not found" Toast.
                    val idGen = list.firstOrNull()?.int("id_g") ?: 0
                    if (idGen > 0) {
                        val intent = android.content.Intent(context, com.zentavan.jeloda.ui.generado.GeneratedDetailActivity::class.java).apply {
                            putExtra("id_g", idGen)
                            putExtra("tipo_documento", tipoD)
                            // These extras choose how GeneratedDetailActivity loads and shows the
                            // document, with the order number as its header label and serial_orden
                            // sent empty.
                            putExtra("processedRoute", "ventas/generada/documento")
                            putExtra("modal_title", "DOCUMENTO GENERADO")
                            putExtra("modal_id_label", numeroOn)
                            putExtra("id_empresa", idEmpresa)
                            putExtra("id_sucursal", idSucursal)
                            putExtra("serial_orden", "")
                            putExtra("config_path", "config/ventas")
                            putExtra("config_type", "documento")
                            putExtra("detail_archetype", "PREVIEW_PDF")
                        }
                        context.startActivity(intent)
                    } else { android.widget.Toast.makeText(context, "No se encontró el documento generado", android.widget.Toast.LENGTH_SHORT).show() }
                } catch (e: Exception) { android.widget.Toast.makeText(context, "Error al buscar documento: ${e.message}", android.widget.Toast.LENGTH_SHORT).show() }
            }
         } },
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.filledTonalButtonColors(
            containerColor = accentColor.copy(alpha = 0.14f),
            contentColor = accentColor
        ),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
    ) { GrowingText("DOCUMENTO") }
}

/** A button's label. */
@Composable
internal fun GrowingText(text: String) {
    androidx.compose.material3.Text(text)
}

/** The order the repair list takes when opened from an ONDT: none of its own, the list's default. */
internal fun comprobanteCompraUnicaOndReparacion(): String = ""

/**
 * Opens the list of repairs in [estado]: hands [orden] to [aplicar], which sets the list's order and
 * filters, and shows [titulo].
 */
internal fun abrirListaOndReparacion(
    context: Context,
    scope: CoroutineScope,
    api: ModuloGeneradoApiService,
    orden: String,
    estado: String,
    idEmpresa: Long,
    idSucursal: Long,
    desde: Long,
    accion: String,
    titulo: String,
    append: Boolean,
    aplicar: (String) -> Unit
) {
    // aplicar runs before the Toast, so the caller's list state has already changed when the title
    // appears.
    aplicar(orden)
    android.widget.Toast.makeText(context, titulo, android.widget.Toast.LENGTH_SHORT).show()
}
