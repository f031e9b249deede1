/*
 * Draws two tonal action buttons for one list item inside a Row, with the same shape, tint and
 * padding. "Primera acción" passes the item and all of the caller's list state to primeraAccion.
 * "Anular" sends an annul request for the item's id, then calls reloadData with that same state.
 * The state holders belong to the caller and are only passed on here, so any change the helpers
 * make shows up in the caller's screen.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Because this is a RowScope extension, it can only be called inside a Row, and both buttons
 * become children of that Row. The two helpers take their arguments in different orders:
 * primeraAccion takes context before idEmpresa, while reloadData takes no context and takes api
 * after isReportArchetype. Match each helper's parameter order when editing the calls.
 */
@Composable
internal fun RowScope.TranspiledCarniceriaAcciones(
    accentColor: Color,
    item: JsonObject,
    scope: CoroutineScope,
    api: ModuloGeneradoApiService,
    idEmpresa: Long,
    idSucursal: Long,
    context: Context,
    isReportArchetype: Boolean,
    isLoadingMore: androidx.compose.runtime.MutableState<Boolean>,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
    ordenLista: androidx.compose.runtime.MutableState<String>,
    fechaDesde: androidx.compose.runtime.MutableState<String>,
    fechaHasta: androidx.compose.runtime.MutableState<String>,
    search: androidx.compose.runtime.MutableState<String>,
    filtroEstado: androidx.compose.runtime.MutableState<String>,
    rawPayload: androidx.compose.runtime.MutableState<JsonObject>,
    currentPage: MutableIntState,
    totalPages: MutableIntState,
    itemsList: androidx.compose.runtime.MutableState<List<JsonObject>>,
    totalRecords: MutableIntState,
    kpisObj: androidx.compose.runtime.MutableState<JsonObject>
) {
    // Clicking passes the item, scope, api and every list state holder to primeraAccion and does
    // nothing else here.
    FilledTonalButton(
        onClick = {
            primeraAccion(
                item,
                scope,
                api,
                context,
                idEmpresa,
                idSucursal,
                isReportArchetype,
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
        },
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.filledTonalButtonColors(
            containerColor = accentColor.copy(alpha = 0.14f),
            contentColor = accentColor
        ),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
    ) { Text("Primera acción", style = MaterialTheme.typography.labelLarge) }
    // If longOrNull gives null for "id", the click does nothing and shows no message.
    FilledTonalButton(
        onClick = {
            val idItem = longOrNull(item, "id")
            if (idItem != null) {
                // The ":id" placeholder becomes the item id, so an id of 42 gives
                // "carniceria/porcionados/42/anular".
                val targetUrl = "carniceria/porcionados/:id/anular".replace(":id", idItem.toString())
                // The request runs in the scope the caller supplied, so the click handler returns
                // at once.
                scope.launch {
                    try {
                        // The body carries only the company and branch ids, because the item id is
                        // already in the path.
                        val payload = JsonObject(); payload.addProperty("id_empresa", idEmpresa); payload.addProperty("id_sucursal", idSucursal)
                        // The response is ignored. If the call throws, the success toast and the
                        // reload are both skipped and control goes to the catch.
                        api.create(targetUrl, payload)
                        // The toast and the reload only run after create returns without throwing.
                        Toast.makeText(context, "Anular ejecutado", Toast.LENGTH_SHORT).show()
                        // Recargar datos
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
                        // If the exception has no message, the fixed "Error en Anular" text is
                        // shown instead, using the long toast duration.
                        Toast.makeText(context, e.message ?: "Error en Anular", Toast.LENGTH_LONG).show()
                    }
                }
            }
        },
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.filledTonalButtonColors(
            containerColor = accentColor.copy(alpha = 0.14f),
            contentColor = accentColor
        ),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
    ) { Text("Anular", style = MaterialTheme.typography.labelLarge) }
}
