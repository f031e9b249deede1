/*
 * Draws a row of three tonal icon buttons for one apartado item. Each button sends a different
 * business action for that item's id_apartado to the generated API service. Every button follows
 * the same path: it launches a coroutine in the caller's scope, raises isLoadingMore, posts the
 * action, reloads the listing on page 1 through reloadData, and lowers isLoadingMore in finally.
 * Apart from isLoadingMore, the MutableState parameters are only passed through to reloadData.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Opts in to experimental Material 3 APIs. accentColor tints all three buttons, with a 14 percent
 * alpha container and full-strength content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TranspiledJoyeria_Apartados_View(
    item: com.google.gson.JsonObject,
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
    isReportArchetype: Boolean,
    isLoadingMore: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    rawPayload: MutableState<com.google.gson.JsonObject?>,
    itemsList: MutableState<List<com.google.gson.JsonObject>>,
    kpisObj: MutableState<com.google.gson.JsonObject?>,
    accentColor: Color
) {
    // Fills the width, with 8 dp between buttons and 8 dp below the row.
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        androidx.compose.material3.FilledTonalButton(
            onClick = {
                scope.launch {
                    // Set before the request so the loading flag covers both the post and the
                    // reload. The finally block resets it whether the call succeeds or throws.
                    isLoadingMore.value = true
                    try {
                        // The id comes from the item's id_apartado field, and an absent field
                        // sends id 0. If the field holds a JSON null or a non-numeric string,
                        // asLong throws and control goes to the catch block.
                        api.postAction(idEmpresa, "$idSucursal", "Jeloda YOUR_APP_KEY", "onBusinessAction", mapOf("action" to "abona_apartado", "id_apartado" to (item["id_apartado"]?.asLong ?: 0L)))
                        // Reached only when postAction returns without throwing. It reloads from
                        // page 1 with the current order, dates, search and status filter, so the
                        // list reflects the action.
                        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, 1, false)
                    } catch (e: Exception) {
                        // Any exception from the post or the reload, including a bad id, is shown
                        // with its message or a generic fallback. A failed post skips the reload.
                        Toast.makeText(context, e.message ?: "No se pudo completar la acción", Toast.LENGTH_LONG).show()
                    } finally {
                        // Runs on both success and failure, so this handler does not leave
                        // isLoadingMore raised.
                        isLoadingMore.value = false
                    }
                }
            },
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.filledTonalButtonColors(containerColor = accentColor.copy(alpha = 0.14f), contentColor = accentColor),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
        ) {
            Icon(Icons.Default.Payments, null, modifier = Modifier.size(14.dp))
        }
        // Second button: same flow as the first, but it sends entrega_apartado.
        androidx.compose.material3.FilledTonalButton(
            onClick = {
                scope.launch {
                    isLoadingMore.value = true
                    try {
                        api.postAction(idEmpresa, "$idSucursal", "Jeloda YOUR_APP_KEY", "onBusinessAction", mapOf("action" to "entrega_apartado", "id_apartado" to (item["id_apartado"]?.asLong ?: 0L)))
                        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, 1, false)
                    } catch (e: Exception) {
                        Toast.makeText(context, e.message ?: "No se pudo completar la acción", Toast.LENGTH_LONG).show()
                    } finally {
                        isLoadingMore.value = false
                    }
                }
            },
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.filledTonalButtonColors(containerColor = accentColor.copy(alpha = 0.14f), contentColor = accentColor),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
        ) {
            Icon(Icons.Default.ShoppingBag, null, modifier = Modifier.size(14.dp))
        }
        // Third button: same flow, but it sends cancela_apartado. It fires as soon as it is
        // tapped, with no confirmation step in this code.
        androidx.compose.material3.FilledTonalButton(
            onClick = {
                scope.launch {
                    isLoadingMore.value = true
                    try {
                        api.postAction(idEmpresa, "$idSucursal", "Jeloda YOUR_APP_KEY", "onBusinessAction", mapOf("action" to "cancela_apartado", "id_apartado" to (item["id_apartado"]?.asLong ?: 0L)))
                        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, 1, false)
                    } catch (e: Exception) {
                        Toast.makeText(context, e.message ?: "No se pudo completar la acción", Toast.LENGTH_LONG).show()
                    } finally {
                        isLoadingMore.value = false
                    }
                }
            },
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.filledTonalButtonColors(containerColor = accentColor.copy(alpha = 0.14f), contentColor = accentColor),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
        ) {
            Icon(Icons.Default.Cancel, null, modifier = Modifier.size(14.dp))
        }
    }
}
