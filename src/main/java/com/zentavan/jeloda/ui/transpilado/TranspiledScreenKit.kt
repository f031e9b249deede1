package com.zentavan.jeloda.ui.transpilado

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.Html
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.gson.JsonObject
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.ui.theme.Blue600
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.str
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * What the transpiled screens share: the module frame with its tabs, and a list tab with the states
 * the pieces (row actions, deletes, saves) take, its rows, form dialog and delete confirmation.
 */

/** The states of one list tab, as the pieces take them. */
class TranspiledTab(
    val api: ModuloGeneradoApiService,
    val idEmpresa: Long,
    val idSucursal: Long,
    val context: Context,
    val scope: CoroutineScope,
    val isReportArchetype: Boolean
) {
    val isLoadingMore = mutableStateOf(false)
    val isLoading = mutableStateOf(false)
    val ordenLista = mutableStateOf("")
    val fechaDesde = mutableStateOf("")
    val fechaHasta = mutableStateOf("")
    val search = mutableStateOf("")
    val filtroEstado = mutableStateOf("")
    val rawPayload = mutableStateOf<JsonObject?>(null)
    val currentPage = mutableIntStateOf(1)
    val totalPages = mutableIntStateOf(1)
    val itemsList = mutableStateOf<List<JsonObject>>(emptyList())
    val totalRecords = mutableIntStateOf(0)
    val kpisObj = mutableStateOf<JsonObject?>(null)
    val editingItem = mutableStateOf<JsonObject?>(null)
    val showFormModal = mutableStateOf(false)
    val deleteTargetItem = mutableStateOf<JsonObject?>(null)
    val printTargetDoc = mutableStateOf<JsonObject?>(null)
    val isSubmitting = mutableStateOf(false)
    /** Moved on by the forms that reload their list through a tick. */
    val refreshTick = mutableIntStateOf(0)

    fun reload(page: Int = 1, append: Boolean = false) = reloadData(
        scope, idEmpresa, idSucursal, isReportArchetype, api, isLoadingMore, isLoading, ordenLista, fechaDesde,
        fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj, page, append
    )
}

/** The item's id ("id", else "id_orden"), or null. */
fun JsonObject.itemId(): Long? = longOrNull("id") ?: longOrNull("id_orden")

/** A module: top bar with back, a row of tabs (slug to title), the chosen tab's content. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TranspiledModuleFrame(
    title: String,
    tabs: List<Pair<String, String>>,
    initialSlug: String,
    onBackClick: () -> Unit,
    content: @Composable (slug: String) -> Unit
) {
    var selected by rememberSaveable { mutableStateOf(initialSlug) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                    }
                }
            )
        }
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            ScrollableTabRow(selectedTabIndex = tabs.indexOfFirst { it.first == selected }.coerceAtLeast(0)) {
                tabs.forEach { (slug, tabTitle) ->
                    Tab(selected = slug == selected, onClick = { selected = slug }, text = { Text(tabTitle) })
                }
            }
            content(selected)
        }
    }
}

/**
 * A list tab over [listEp] for the session's company and branch: search, rows (the [fields] shown,
 * the first as title; all plain fields when none are named), "Nuevo"/"Editar" opening [form] when given, "Eliminar" asking before
 * [onDelete], [rowActions] per row, and "Cargar más" while pages remain. [card] draws a row's body in place
 * of its field lines; the list's kpis show as metric cards above it.
 */
@Composable
fun TranspiledListTab(
    listEp: String,
    fields: List<String>,
    isReportArchetype: Boolean = false,
    form: (@Composable (TranspiledTab) -> Unit)? = null,
    onDelete: (suspend TranspiledTab.(id: Long) -> Unit)? = null,
    card: (@Composable ColumnScope.(item: JsonObject) -> Unit)? = null,
    rowActions: @Composable RowScope.(item: JsonObject, tab: TranspiledTab) -> Unit = { _, _ -> }
) {
    val context = LocalContext.current
    val app = context.applicationContext as JelodaApplication
    val idEmpresa by app.sessionManager.empresaId.collectAsState(initial = null)
    val idSucursal by app.sessionManager.sucursalId.collectAsState(initial = null)
    val baseScope = rememberCoroutineScope()
    val api = remember { app.retrofitClient.createService(ModuloGeneradoApiService::class.java) }
    val empresa = idEmpresa ?: return
    val tab = remember(listEp, empresa, idSucursal) {
        TranspiledTab(api, empresa, idSucursal ?: 0L, context, CoroutineScope(baseScope.coroutineContext + TranspiledListSource(listEp)), isReportArchetype)
    }
    LaunchedEffect(tab, tab.refreshTick.intValue) { tab.reload() }
    // The form is shown in place of the list while it is open.
    if (form != null && tab.showFormModal.value) {
        form(tab)
        return
    }
    Column(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
        Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                value = tab.search.value,
                onValueChange = { tab.search.value = it },
                label = { Text("Buscar") },
                singleLine = true,
                modifier = Modifier.weight(1f)
            )
            TextButton(onClick = { tab.reload() }) { Text("Filtrar") }
            if (form != null) {
                Button(onClick = { tab.editingItem.value = null; tab.showFormModal.value = true }) { Text("Nuevo") }
            }
        }
        Text("${tab.totalRecords.intValue} registros", modifier = Modifier.padding(bottom = 4.dp))
        tab.kpisObj.value?.entrySet()?.filter { it.value.isJsonPrimitive }?.forEach { (k, v) ->
            Card(Modifier.fillMaxWidth().padding(bottom = 4.dp)) {
                MetricCardContent(v.asString, TranspiledAccent, k.replace('_', ' '), "")(this)
            }
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxSize()) {
            items(tab.itemsList.value) { item ->
                Card(Modifier.fillMaxWidth()) {
                    if (card != null) card(item)
                    Column(Modifier.padding(12.dp)) {
                        if (card == null) {
                        val keys = fields.ifEmpty { item.keySet().filter { k -> item.get(k).isJsonPrimitive } }
                        val shown = keys.map { it to item.str(it) }.filter { it.second.isNotBlank() }
                        shown.firstOrNull()?.let { Text(it.second, fontWeight = FontWeight.Bold) }
                        shown.drop(1).forEach { (k, v) -> Text("${k.replace('_', ' ')}: $v") }
                        }
                        // The row's buttons wrap onto more lines where they don't fit.
                        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            rowActions(item, tab)
                            if (form != null) {
                                TextButton(onClick = { tab.editingItem.value = item; tab.showFormModal.value = true }) { Text("Editar") }
                            }
                            if (onDelete != null) {
                                TextButton(onClick = { tab.deleteTargetItem.value = item }) { Text("Eliminar") }
                            }
                        }
                    }
                }
            }
            if (tab.currentPage.intValue < tab.totalPages.intValue) {
                item {
                    TextButton(onClick = { tab.reload(tab.currentPage.intValue + 1, true) }) { Text("Cargar más") }
                }
            }
        }
    }
    tab.printTargetDoc.value?.let { doc -> TranspiledPrintDialog(doc, "Documento") { tab.printTargetDoc.value = null } }
    val target = tab.deleteTargetItem.value
    if (onDelete != null && target != null) {
        AlertDialog(
            onDismissRequest = { tab.deleteTargetItem.value = null },
            title = { Text("Eliminar") },
            text = { Text("¿Eliminar este registro?") },
            confirmButton = {
                TextButton(onClick = { target.itemId()?.let { id -> tab.scope.launch { onDelete(tab, id) } } }) { Text("Confirmar") }
            },
            dismissButton = { TextButton(onClick = { tab.deleteTargetItem.value = null }) { Text("Cancelar") } }
        )
    }
}

/**
 * The form of a tab, shown in place of its list: one text field per (label, state), filled from the
 * item being edited ([keys] name its fields, in the same order), and "Guardar" calling [onSave].
 */
@Composable
fun TranspiledFormDialog(
    tab: TranspiledTab,
    title: String,
    fields: List<Pair<String, MutableState<String>>>,
    keys: List<String>,
    onSave: suspend () -> Unit
) {
    LaunchedEffect(tab.editingItem.value) {
        val editing = tab.editingItem.value
        fields.forEachIndexed { i, (_, state) -> state.value = editing?.str(keys[i]).orEmpty() }
    }
    TranspiledFormPanel(
        title = if (tab.editingItem.value == null) "Nuevo: $title" else "Editar: $title",
        fields = fields,
        saving = tab.isSubmitting.value,
        onSave = { tab.scope.launch { onSave() } },
        onCancel = { tab.showFormModal.value = false }
    )
}

/** A form in place: title, one text field per (label, state), [footer], "Guardar" and "Cancelar". */
@Composable
fun TranspiledFormPanel(
    title: String,
    fields: List<Pair<String, MutableState<String>>>,
    saving: Boolean,
    onSave: () -> Unit,
    onCancel: () -> Unit,
    footer: @Composable () -> Unit = {}
) {
    Column(Modifier.fillMaxSize().padding(12.dp).verticalScroll(rememberScrollState())) {
        Text(title, fontWeight = FontWeight.Bold)
        fields.forEach { (label, state) ->
            OutlinedTextField(
                value = state.value, onValueChange = { state.value = it }, label = { Text(label) }, singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
        }
        footer()
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 8.dp)) {
            Button(enabled = !saving, onClick = onSave) { Text("Guardar") }
            TextButton(onClick = onCancel) { Text("Cancelar") }
        }
    }
}

/** Remembers one text state per name. */
@Composable
fun rememberFormStates(vararg names: String): List<MutableState<String>> =
    remember { names.map { mutableStateOf("") } }

/** The constructor of a row action piece: the item, then what every piece takes, in their order. */
typealias TranspiledRowActionCtor = (
    JsonObject, CoroutineScope, ModuloGeneradoApiService, Context, Long, Long, Boolean,
    MutableState<Boolean>, MutableState<Boolean>, MutableState<String>, MutableState<String>, MutableState<String>,
    MutableState<String>, MutableState<String>, MutableState<JsonObject?>, MutableIntState, MutableIntState,
    MutableState<List<JsonObject>>, MutableIntState, MutableState<JsonObject?>
) -> () -> Unit

/** The row action [ctor] builds for [item] with this tab's states. */
fun TranspiledTab.action(item: JsonObject, ctor: TranspiledRowActionCtor): () -> Unit = ctor(
    item, scope, api, context, idEmpresa, idSucursal, isReportArchetype, isLoadingMore, isLoading, ordenLista,
    fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj
)

/** A delete piece: the id, then what every delete piece takes, in their order. */
typealias TranspiledDeleteFn = suspend (
    ModuloGeneradoApiService, Long, Long, Context, MutableState<JsonObject?>, CoroutineScope, Long, Boolean,
    MutableState<Boolean>, MutableState<Boolean>, MutableState<String>, MutableState<String>, MutableState<String>,
    MutableState<String>, MutableState<String>, MutableState<JsonObject?>, MutableIntState, MutableIntState,
    MutableState<List<JsonObject>>, MutableIntState, MutableState<JsonObject?>
) -> Unit

/** Runs the delete piece [fn] for [id] with this tab's states. */
suspend fun TranspiledTab.deleteWith(id: Long, fn: TranspiledDeleteFn) = fn(
    api, id, idEmpresa, context, deleteTargetItem, scope, idSucursal, isReportArchetype, isLoadingMore, isLoading,
    ordenLista, fechaDesde, fechaHasta, search, filtroEstado, rawPayload, currentPage, totalPages, itemsList, totalRecords, kpisObj
)

/** The accent of the row buttons the pieces draw. */
val TranspiledAccent = Blue600

/** A small row button. */
@Composable
fun TranspiledRowButton(label: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) { Text(label) }
}

/** A document set as print target: its fields, and "Imprimir" sending them to the system's print service. */
@Composable
fun TranspiledPrintDialog(doc: JsonObject, title: String, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val lines = doc.entrySet().filter { it.value.isJsonPrimitive }.map { (k, v) -> k.replace('_', ' ') to v.asString }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Column(Modifier.verticalScroll(rememberScrollState())) { lines.forEach { (k, v) -> Text("$k: $v") } } },
        confirmButton = { TextButton(onClick = { printTranspiledDoc(context, title, lines); onDismiss() }) { Text("Imprimir") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cerrar") } }
    )
}

/** WebViews kept alive while their page loads for printing. */
private val pendingPrintViews = mutableSetOf<WebView>()

/** Prints [lines] under [title] as a plain HTML page through Android's print service. */
fun printTranspiledDoc(context: Context, title: String, lines: List<Pair<String, String>>) {
    val printManager = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager ?: return
    val html = "<html><body><h3>${Html.escapeHtml(title)}</h3>" +
        lines.joinToString("") { "<p><b>${Html.escapeHtml(it.first)}</b>: ${Html.escapeHtml(it.second)}</p>" } + "</body></html>"
    val webView = WebView(context)
    pendingPrintViews.add(webView)
    webView.webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            printManager.print(title, view.createPrintDocumentAdapter(title), PrintAttributes.Builder().build())
            pendingPrintViews.remove(view)
        }
    }
    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
}
