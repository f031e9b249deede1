package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.extractApiError
import com.zentavan.jeloda.ui.theme.SuccessGreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Helpers shared by the transpiled module screens and their pieces (rows, actions, dialogs).
 */

internal val toneGreen = SuccessGreen

/** Rows per page of a transpiled list. */
internal const val TRANSPILED_PAGE_SIZE = 20

/**
 * The list endpoint of the tab a coroutine scope belongs to: each tab view adds it to its scope, so
 * [reloadData], which every piece calls with that scope, knows what to load.
 */
class TranspiledListSource(val listEp: String) : AbstractCoroutineContextElement(TranspiledListSource) {
    companion object Key : CoroutineContext.Key<TranspiledListSource>
}

/** The rows of a response (its first array among data, rows, items, registros, or inside data) and its kpis object. */
fun unpackTranspiledPayload(json: JsonObject): Pair<JsonObject?, List<JsonObject>> {
    val data = json.get("data")
    val holder = if (data != null && data.isJsonObject) data.asJsonObject else json
    val arr = listOf("data", "rows", "items", "registros").firstNotNullOfOrNull { k ->
        json.get(k)?.takeIf { it.isJsonArray } ?: holder.get(k)?.takeIf { it.isJsonArray }
    } ?: holder.entrySet().firstOrNull { it.value.isJsonArray }?.value
    val rows = arr?.asJsonArray?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }.orEmpty()
    val kpis = listOf(json, holder).firstNotNullOfOrNull { o -> o.get("kpis")?.takeIf { it.isJsonObject }?.asJsonObject }
    return kpis to rows
}

/**
 * Loads [page] of the tab's list (the [TranspiledListSource] of [scope]) with the company, branch
 * and filters, and puts rows, totals, pages and kpis into the states; [append] adds the rows to the
 * ones shown (next page). A report tab loads all at once.
 */
fun reloadData(
    scope: CoroutineScope,
    idEmpresa: Long,
    idSucursal: Long,
    isReportArchetype: Boolean,
    api: ModuloGeneradoApiService,
    isLoadingMore: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    ordenLista: MutableState<out String?>,
    fechaDesde: MutableState<out String?>,
    fechaHasta: MutableState<out String?>,
    search: MutableState<out String?>,
    filtroEstado: MutableState<out String?>,
    rawPayload: MutableState<in JsonObject>,
    currentPage: MutableIntState,
    totalPages: MutableIntState,
    itemsList: MutableState<List<JsonObject>>,
    totalRecords: MutableIntState,
    kpisObj: MutableState<in JsonObject>,
    page: Int = 1,
    append: Boolean = false
) {
    val listEp = scope.coroutineContext[TranspiledListSource]?.listEp ?: return
    scope.launch {
        if (append) isLoadingMore.value = true else isLoading.value = true
        try {
            val params = mutableMapOf("id_empresa" to "$idEmpresa", "id_sucursal" to "$idSucursal")
            if (!isReportArchetype) {
                params["page"] = "$page"
                params["limit"] = "$TRANSPILED_PAGE_SIZE"
            }
            search.value?.takeIf { it.isNotBlank() }?.let { params["search"] = it.trim() }
            filtroEstado.value?.takeIf { it.isNotBlank() }?.let { params["estado"] = it }
            fechaDesde.value?.takeIf { it.isNotBlank() }?.let { params["fecha_desde"] = it }
            fechaHasta.value?.takeIf { it.isNotBlank() }?.let { params["fecha_hasta"] = it }
            ordenLista.value?.takeIf { it.isNotBlank() }?.let { params["orden"] = it }
            val json = api.getPaginated(listEp, params)
            val (kpis, rows) = unpackTranspiledPayload(json)
            rawPayload.value = json
            kpisObj.value = kpis ?: JsonObject()
            itemsList.value = if (append) itemsList.value + rows else rows
            val total = json.get("total")?.takeIf { it.isJsonPrimitive }?.asInt ?: itemsList.value.size
            totalRecords.intValue = total
            currentPage.intValue = page
            totalPages.intValue = json.get("totalPages")?.takeIf { it.isJsonPrimitive }?.asInt
                ?: maxOf(1, (total + TRANSPILED_PAGE_SIZE - 1) / TRANSPILED_PAGE_SIZE)
        } catch (e: Exception) {
            if (!append) itemsList.value = emptyList()
        } finally {
            isLoading.value = false
            isLoadingMore.value = false
        }
    }
}

/** The short form of the forms that keep only the loading flag and the rows. */
fun reloadData(
    scope: CoroutineScope,
    idEmpresa: Long,
    idSucursal: Long,
    api: ModuloGeneradoApiService,
    isLoading: MutableState<Boolean>,
    itemsList: MutableState<List<JsonObject>>
) = reloadData(
    scope, idEmpresa, idSucursal, false, api, mutableStateOf(false), isLoading, mutableStateOf(""), mutableStateOf(""),
    mutableStateOf(""), mutableStateOf(""), mutableStateOf(""), mutableStateOf<JsonObject?>(null), mutableIntStateOf(1),
    mutableIntStateOf(1), itemsList, mutableIntStateOf(0), mutableStateOf<JsonObject?>(null)
)

/** The form of the dialogs whose list reloads on a tick: moves the tick on. */
fun reloadData(refreshTick: MutableIntState) {
    refreshTick.intValue++
}

/** The message of a failed call: the server's text for an HTTP error, else the failure's own. */
fun extractApiErrorMessageTranspiled(e: Throwable): String =
    if (e is Exception) extractApiError(e) else e.message ?: "Error"

/**
 * Sends a status change: PUT [endpoint] (":id"/"{id}" replaced by [id]) with the new status under
 * "estado" and "nuevo_estado", the company and branch, and the optional reason and employee.
 */
suspend fun executeStatusChangeTranspiled(
    api: ModuloGeneradoApiService,
    endpoint: String,
    id: Long,
    newStatus: String,
    idEmpresa: Long,
    idSucursal: Long,
    motivo: String? = null,
    idEmpleado: Long? = null
): JsonObject {
    val body = JsonObject().apply {
        addProperty("estado", newStatus)
        addProperty("nuevo_estado", newStatus)
        addProperty("id_empresa", idEmpresa)
        addProperty("id_sucursal", idSucursal)
        if (!motivo.isNullOrBlank()) addProperty("motivo", motivo)
        if (idEmpleado != null) addProperty("id_empleado", idEmpleado)
    }
    return api.update(endpoint.replace(":id", "$id").replace("{id}", "$id"), body)
}

/** The status chains of the modules: the first holds the default steps. */
private val STATUS_CHAINS = listOf(
    listOf("PENDIENTE", "EN_PROCESO", "FINALIZADO"),
    listOf("EN_ESPERA", "EN_ATENCION", "FINALIZADA"),
    listOf("PROGRAMADA", "EN_CURSO", "CUMPLIDA"),
    listOf("EN_ESPERA", "LLAMADO", "ATENDIENDO", "FINALIZADO")
)

/**
 * The status after [current] in its chain, and its label; a status at the end of its chain, or
 * unknown, starts the default chain again. [endpoint] is the status endpoint it is sent to: a
 * queue's (cola, turnos) looks in the queue chain first.
 */
fun nextLogicalStatusForKds(current: String, endpoint: String): Pair<String, String> {
    val chains = if (endpoint.contains("/cola/") || endpoint.contains("/turnos/")) STATUS_CHAINS.asReversed() else STATUS_CHAINS
    val chain = chains.firstOrNull { current in it } ?: STATUS_CHAINS.first()
    val next = chain.getOrNull(chain.indexOf(current) + 1) ?: chain.first()
    return next to next.replace('_', ' ').lowercase().replaceFirstChar { it.uppercase() }
}

fun <T> setPrintTargetDoc(state: MutableState<T>, value: T) { state.value = value }
fun <T> setAnularTargetDoc(state: MutableState<T>, value: T) { state.value = value }
fun <T> setCambioPagoTargetDoc(state: MutableState<T>, value: T) { state.value = value }
fun <T> setDevolucionTargetDoc(state: MutableState<T>, value: T) { state.value = value }
fun <T> setDeleteTargetItem(state: MutableState<T>, value: T) { state.value = value }
fun <T> setEditingItem(state: MutableState<T>, value: T) { state.value = value }
fun <T> setShowFormModal(state: MutableState<T>, value: T) { state.value = value }
fun <T> setDetailItem(state: MutableState<T>, value: T) { state.value = value }
fun <T> setHeroResult(state: MutableState<T>, value: T) { state.value = value }
fun readHeroQuery(state: MutableState<String>): String = state.value
fun readCurrentPage(state: MutableIntState): Int = state.intValue

/** Opens [item]'s detail (GeneratedDetailActivity) headed by [title] and [idLabel]. */
fun openTranspiledDetail(context: android.content.Context, title: String, idLabel: String, item: JsonObject, idEmpresa: Long, idSucursal: Long) {
    val intent = android.content.Intent(context, com.zentavan.jeloda.ui.generado.GeneratedDetailActivity::class.java).apply {
        putExtra("modal_title", title)
        putExtra("modal_id_label", idLabel)
        putExtra("temp_data", com.google.gson.Gson().toJson(item))
        putExtra("id_empresa", idEmpresa)
        putExtra("id_sucursal", idSucursal)
    }
    context.startActivity(intent)
}
