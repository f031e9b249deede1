/*
 * Builds the Tecnología module screen, where each tab is a list tab backed by an endpoint under
 * tecnologia/, plus suspend helpers that delete or void a warranty. TranspiledModuleFrame picks
 * the active slug, and the when block maps it to a TranspiledListTab setup with optional row
 * buttons. Those buttons and the helpers share the tab's state holders (filters, paging, items,
 * KPIs) and change them through reloadData after a server call succeeds. Each helper makes the
 * server call, then shows a toast, then reloads. A failure shows the exception message and leaves
 * the list as it is, and a cancellation is rethrown.
 */
package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.delete
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.ui.generado.longOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

suspend fun deleteGarantia(
    service: ModuloGeneradoApiService,
    delId: Long,
    idEmpresa: Long,
    context: Context,
    deleteTargetItem: MutableState<JsonObject?>,
    scope: CoroutineScope,
    idSucursal: Long,
    isReportArchetype: Boolean,
    isLoadingMore: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    ordenLista: MutableState<String>,
    fechaDesde: MutableState<String>,
    fechaHasta: MutableState<String>,
    search: MutableState<String>,
    filtroEstado: MutableState<String>,
    rawPayload: MutableState<JsonObject?>,
    currentPage: MutableIntState,
    totalPages: MutableIntState,
    itemsList: MutableState<List<JsonObject>>,
    totalRecords: MutableIntState,
    kpisObj: MutableState<JsonObject?>
) {
    try {
        // The company id goes in the parameter map as a string. If this call throws, the catch
        // block runs and the toast, the clearing and the reload below are all skipped.
        service.delete("", delId, mapOf("id_empresa" to idEmpresa.toString()))
        Toast.makeText(context, "Eliminado exitosamente", Toast.LENGTH_SHORT).show()
        // Clearing the target only after a successful delete keeps the item selected if the call
        // fails.
        deleteTargetItem.value = null
        // Reload the list from the first page, replacing the current items
        reloadData(
            scope,
            idEmpresa,
            idSucursal,
            isReportArchetype,
            service,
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
            1,
            false
        )
    } catch (e: Exception) {
        // Rethrowing cancellation lets the launching scope cancel normally instead of treating it
        // as a delete error and showing a toast.
        if (e is kotlinx.coroutines.CancellationException) throw e
        Toast.makeText(context, e.message ?: "No se pudo eliminar", Toast.LENGTH_LONG).show()
    }
}

/**
 * Módulo Tecnología: the tabs of [TecnologiaTab], the one [routeKey] names first. Órdenes are kept
 * through a form, change status, are invoiced and load their items from their rows; garantías are
 * claimed or voided; seriales show a serial's history.
 */
@Composable
fun TranspiledTecnologiaScreen(routeKey: String, onBackClick: () -> Unit) {
    // The frame opens on the tab that TecnologiaTab.fromSlug resolves from routeKey. It then calls
    // the trailing lambda with the currently selected slug.
    TranspiledModuleFrame(
        title = "Tecnología",
        tabs = TecnologiaTab.entries.map { it.slug to it.title },
        initialSlug = TecnologiaTab.fromSlug(routeKey).slug,
        onBackClick = onBackClick
    ) { slug ->
        when (slug) {
            // Only this tab passes a form. Its onDelete goes through deleteWith with the
            // order-specific delete function.
            TecnologiaTab.ORDENES.slug -> TranspiledListTab(
                listEp = "tecnologia/ordenes",
                fields = emptyList(),
                form = { tab -> TecnologiaOrdenForm(tab) },
                onDelete = { id -> deleteWith(id, ::deleteTecnologiaOrden) }
            ) { item, tab ->
                TranspiledRowButton("Estado", with(tab) {
                    // Inside with(tab), the tab's api, ids and state holders are in scope. This
                    // means the status change works on the same filters and paging that the list
                    // shows.
                    ChangeEstadoAction(
                        item, scope, api, idEmpresa, idSucursal, context, isReportArchetype, isLoadingMore, isLoading, ordenLista,
                        fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj
                    )
                })
                // tab.action pairs the row item with the action constructor, so the button runs it
                // against this tab's state.
                TranspiledRowButton("Facturar", tab.action(item, ::FacturarOrdenAction))
                TranspiledRowButton("Ítems", tab.action(item, ::LoadItemsAction))
                // OrdersButtonsRow is added after the three labelled buttons and gets the same tab
                // state. It also gets TranspiledAccent for its styling.
                with(tab) {
                    OrdersButtonsRow(
                        item, scope, api, idEmpresa, idSucursal, context, ordenLista, fechaDesde, fechaHasta, search, filtroEstado,
                        currentPage, totalPages, totalRecords, TranspiledAccent, isReportArchetype, isLoadingMore, isLoading, rawPayload,
                        itemsList, kpisObj
                    )
                }
            }
            // This tab has only listing and deletion, with no per-row buttons.
            TecnologiaTab.REPARACIONES.slug -> TranspiledListTab(
                listEp = "tecnologia/reparaciones", fields = emptyList(), onDelete = { id -> deleteWith(id, ::deleteReparacion) }
            )
            // deleteGarantia, defined above, is passed by reference here, so its parameter list
            // has to stay compatible with what deleteWith supplies.
            TecnologiaTab.GARANTIAS.slug -> TranspiledListTab(
                listEp = "tecnologia/garantias", fields = emptyList(), onDelete = { id -> deleteWith(id, ::deleteGarantia) }
            ) { item, tab ->
                TranspiledRowButton("Reclamar", tab.action(item, ::ReclamarAction))
                // The Anular button calls anularGarantia directly instead of building an action
                // through tab.action.
                TranspiledRowButton("Anular") {
                    // A row without a numeric "id" makes the click do nothing.
                    val id = item.longOrNull("id") ?: return@TranspiledRowButton
                    with(tab) {
                        scope.launch {
                            // The :id placeholder is replaced by the row id, so id 42 gives
                            // "tecnologia/garantias/42/anular".
                            anularGarantia(
                                api, "tecnologia/garantias/:id/anular".replace(":id", id.toString()), context, idEmpresa, idSucursal, scope,
                                isReportArchetype, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado,
                                rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj
                            )
                        }
                    }
                }
            }
            // The Column stacks the standalone serial lookup above the serial list.
            TecnologiaTab.SERIALES.slug -> Column {
                TecnologiaSerialLookup()
                // The DeleteSerialAction is built with the tab's current state and then invoked
                // right away by the trailing ().
                TranspiledListTab(listEp = "tecnologia/seriales", fields = emptyList(), onDelete = { id ->
                    DeleteSerialAction(
                        api, id, idEmpresa, context, deleteTargetItem, scope, idSucursal, isReportArchetype, isLoadingMore, isLoading,
                        ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj
                    )()
                })
            }
            // Equipos and diagnósticos delete through functions that also reload afterwards, as
            // their names say.
            TecnologiaTab.EQUIPOS.slug -> TranspiledListTab(
                listEp = "tecnologia/equipos", fields = emptyList(), onDelete = { id -> deleteWith(id, ::deleteEquipoAndReload) }
            )
            TecnologiaTab.DIAGNOSTICO.slug -> TranspiledListTab(
                listEp = "tecnologia/diagnosticos", fields = emptyList(), onDelete = { id -> deleteWith(id, ::deleteDiagnosticoAndReload) }
            )
            else -> TranspiledListTab(listEp = "tecnologia/$slug", fields = emptyList(), isReportArchetype = true)
        }
    }
}

/**
 * The keys, the labels and the states are matched by position. keys[0] goes with "Orden (id)" and
 * st[0], and keys[1] goes with "Nuevo estado" and st[1]. Reordering one list without the others
 * would send a value under the wrong field.
 */
@Composable
private fun TecnologiaOrdenForm(tab: TranspiledTab) {
    val keys = listOf("id_orden", "nuevo_estado")
    val st = rememberFormStates(*keys.toTypedArray())
    TranspiledFormDialog(tab, "Orden", listOf("Orden (id)", "Nuevo estado").zip(st), keys) {
        // st[0] and st[1] are passed as the order id and the new status. editingItem,
        // showFormModal and refreshTick go with them so the submit can close the dialog and
        // refresh the tab.
        with(tab) { submitOrdenKds(api, context, isSubmitting, idEmpresa, idSucursal, st[0], st[1], editingItem, showFormModal, refreshTick) }
    }
}

/** Looks up the history of the serial typed (tecnologia/serial/historial) and shows what it holds. */
@Composable
private fun TecnologiaSerialLookup() {
    val context = LocalContext.current
    val app = context.applicationContext as JelodaApplication
    // remember keeps one service instance across recompositions of this lookup.
    val api = remember { app.retrofitClient.createService(ModuloGeneradoApiService::class.java) }
    val scope = rememberCoroutineScope()
    val heroQuery = remember { mutableStateOf("") }
    val heroResult = remember { mutableStateOf<JsonObject?>(null) }
    Column(Modifier.padding(12.dp)) {
        Row {
            OutlinedTextField(value = heroQuery.value, onValueChange = { heroQuery.value = it }, label = { Text("Serial / IMEI") }, singleLine = true)
            Button(onClick = {
                scope.launch {
                    // The company id is read when the button is clicked, from the first value of
                    // the session flow. If the flow gives null or ends without a value, 0L is
                    // used.
                    val idEmpresa = app.sessionManager.empresaId.firstOrNull() ?: 0L
                    // The action reads the typed query and writes what it finds into heroResult,
                    // which this composable then shows.
                    LoadSerialHistoryAction(api, idEmpresa, context, heroQuery, heroResult)()
                }
            }) { Text("Consultar") }
        }
        // Only primitive entries are shown, so nested objects and arrays are skipped. Underscores
        // in keys become spaces, so "numero_serie" shows as "numero serie: …".
        heroResult.value?.let { result ->
            result.entrySet().filter { it.value.isJsonPrimitive }.forEach { (k, v) -> Text("${k.replace('_', ' ')}: ${v.asString}") }
        }
    }
}

/** Posts the void of a warranty to [targetUrl] with the company and branch, then reloads the list. */
internal suspend fun anularGarantia(
    api: ModuloGeneradoApiService,
    targetUrl: String,
    context: Context,
    idEmpresa: Long,
    idSucursal: Long,
    scope: CoroutineScope,
    isReportArchetype: Boolean,
    isLoadingMore: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    ordenLista: MutableState<String>,
    fechaDesde: MutableState<String>,
    fechaHasta: MutableState<String>,
    search: MutableState<String>,
    filtroEstado: MutableState<String>,
    rawPayload: MutableState<JsonObject?>,
    currentPage: MutableIntState,
    totalPages: MutableIntState,
    itemsList: MutableState<List<JsonObject>>,
    totalRecords: MutableIntState,
    kpisObj: MutableState<JsonObject?>
) {
    try {
        // The body holds only the company and branch ids as numbers. The warranty itself is named
        // by the id already in targetUrl.
        api.create(targetUrl, JsonObject().apply {
            addProperty("id_empresa", idEmpresa)
            addProperty("id_sucursal", idSucursal)
        })
        Toast.makeText(context, "Anular ejecutado", Toast.LENGTH_SHORT).show()
        // The list is reloaded with the same filter and paging state after the server accepts the
        // void.
        reloadData(scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj)
    } catch (e: Exception) {
        // As in deleteGarantia, cancellation is rethrown before any error toast.
        if (e is kotlinx.coroutines.CancellationException) throw e
        Toast.makeText(context, e.message ?: "Error en Anular", Toast.LENGTH_LONG).show()
    }
}
