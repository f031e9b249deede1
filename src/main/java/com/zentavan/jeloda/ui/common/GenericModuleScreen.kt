/*
 * Draws a module from its manifest, or hands the route to onWeb when no usable manifest exists.
 * The top-level screen resolves the manifest for a route. GeneratedModule keeps all list, filter
 * and dialog state in remembered values. It reloads the active submodule through recargarSubmodulo
 * whenever the submodule, branch, search text or date range changes. Saving, deleting and state
 * changes run in the screen's coroutine scope and get the same filters and state setters that the
 * reload uses. The form replaces the list while open, and the card and input helpers take their
 * layout from the submodule's columns and fields.
 */
package com.zentavan.jeloda.ui.common

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.gson.JsonObject
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.ui.generado.CampoFormMeta
import com.zentavan.jeloda.ui.generado.CatalogoItem
import com.zentavan.jeloda.ui.generado.ColumnaListaMeta
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.ModuloGeneradoManifest
import com.zentavan.jeloda.ui.generado.ModuloGeneradoRegistry
import com.zentavan.jeloda.ui.generado.SubmoduloMeta
import com.zentavan.jeloda.ui.generado.SucursalChipItem
import com.zentavan.jeloda.ui.generado.SucursalSimple
import com.zentavan.jeloda.ui.generado.asCleanString
import com.zentavan.jeloda.ui.generado.eliminarRegistroModulo
import com.zentavan.jeloda.ui.generado.extractApiError
import com.zentavan.jeloda.ui.generado.guardarRegistroModulo
import com.zentavan.jeloda.ui.generado.list
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.recargarSubmodulo
import com.zentavan.jeloda.ui.generado.str
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * The generic_module route: a module drawn from its manifest (assets/modulos_generados/<slug>.json,
 * found by ModuloGeneradoRegistry.resolve). It lists the active submodule's records by its
 * columnas_lista, with the record count of each submodule, branch chips and a search field; it
 * creates and edits records through a form built from campos, deletes them, and changes their
 * state where the submodule has status endpoints. With no manifest for the route, it hands the
 * route to onWeb.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GenericModuleScreen(
    title: String,
    routeKey: String,
    onBack: () -> Unit,
    onWeb: (String) -> Unit = {}
) {
    val context = LocalContext.current
    // Keyed on route and title, so the lookup runs again only when either changes. The resolved
    // pair carries the manifest first and an optional submodule slug second.
    val resolved = remember(routeKey, title) { ModuloGeneradoRegistry.resolve(context, routeKey, title) }
    // A manifest with no submodulos counts as missing, which also lets GeneratedModule call
    // submodulos.first() without an empty check.
    val manifest = resolved?.first?.takeIf { it.submodulos.isNotEmpty() }
    // The bar shows the manifest's module name and falls back to the route's title when there is
    // no manifest or the name is blank.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(manifest?.modulo?.nombre?.ifBlank { null } ?: title) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                    }
                }
            )
        }
    ) { innerPadding ->
        val modifier = Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = 16.dp)
        if (manifest == null) {
            // Keyed on routeKey, the hand-off to onWeb fires once per route rather than on every
            // recomposition; the placeholder text shows meanwhile.
            LaunchedEffect(routeKey) { onWeb(routeKey) }
            Box(modifier, contentAlignment = Alignment.Center) { Text("Este módulo no está disponible en la app") }
        } else {
            // resolved.second is the slug of the submodule to open first; resolved is non-null
            // here because manifest was taken from it.
            GeneratedModule(manifest, resolved.second, modifier)
        }
    }
}

/**
 * Owns the state of a resolved module: filters, list, counts, catalogs and dialog flags live in
 * remembered values here, and the helper calls receive setters that write back into them.
 */
@Composable
private fun GeneratedModule(manifest: ModuloGeneradoManifest, subSlug: String?, modifier: Modifier) {
    val context = LocalContext.current
    val app = context.applicationContext as JelodaApplication
    val scope = rememberCoroutineScope()
    // The Retrofit service is created once while this composable stays in composition and is
    // reused by every load, save, delete and state change.
    val api = remember { app.retrofitClient.createService(ModuloGeneradoApiService::class.java) }
    val submodulos = manifest.submodulos
    // Starts on the submodule whose slug matches subSlug, or the first one when subSlug is null or
    // unknown. It is remembered without keys, so a later subSlug does not reset a choice made with
    // the chips.
    var activeSlug by remember { mutableStateOf(submodulos.firstOrNull { it.slug == subSlug }?.slug ?: submodulos.first().slug) }
    // Looked up again on each recomposition from activeSlug, with the first submodule as a
    // fallback so activeSub is never null.
    val activeSub = submodulos.firstOrNull { it.slug == activeSlug } ?: submodulos.first()
    // A color_primario that parseColor can't read makes it throw; runCatching turns that into a
    // fixed fallback colour.
    val accent = remember(manifest) {
        runCatching { Color(android.graphics.Color.parseColor(manifest.modulo.color_primario)) }.getOrDefault(Color(0xFF0071E3))
    }

    var sucursales by remember { mutableStateOf(emptyList<SucursalSimple>()) }
    // Kept as a MutableState object rather than a delegated var so the holder itself can be passed
    // to SucursalChipItem; its value is one of the keys of the reload effect below.
    val selectedSucursalId = remember { mutableStateOf<Long?>(null) }
    var searchQuery by remember { mutableStateOf("") }
    var fechaDesde by remember { mutableStateOf("") }
    var fechaHasta by remember { mutableStateOf("") }
    var isLoading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf("") }
    var registros by remember { mutableStateOf(emptyList<JsonObject>()) }
    // total is the count shown beside the active submodule's name, while dashboard maps each
    // submodule slug to the count shown on its chip.
    var total by remember { mutableIntStateOf(0) }
    var dashboard by remember { mutableStateOf(emptyMap<String, Int>()) }
    // Maps a field name to its catalog items, which turn that field's input into a pick list in
    // CampoInput.
    var relaciones by remember { mutableStateOf(emptyMap<String, List<CatalogoItem>>()) }
    var showForm by remember { mutableStateOf(false) }
    // A null editingRecord means the form creates a new record; a non-null deleteTarget shows the
    // confirm dialog.
    var editingRecord by remember { mutableStateOf<JsonObject?>(null) }
    var deleteTarget by remember { mutableStateOf<JsonObject?>(null) }

    // A local function, so each call reads the filters as they stand in the composition it was
    // created in. It hands recargarSubmodulo setters for loading, error, list, total, counts and
    // catalogs.
    suspend fun recargar() = recargarSubmodulo(
        app = app, api = api, activeSub = activeSub, submodulos = submodulos,
        sucursales = sucursales, selectedSucursalId = selectedSucursalId.value,
        searchQuery = searchQuery, fechaDesde = fechaDesde, fechaHasta = fechaHasta,
        onLoadingChange = { isLoading = it }, onErrorChange = { error = it },
        onRegistrosChange = { registros = it }, onTotalChange = { total = it },
        onDashboardChange = { dashboard = it }, onRelacionesChange = { relaciones = it }
    )

    // Runs once on entry; modules without branches skip the branch load, so their branch chips
    // never show.
    LaunchedEffect(Unit) {
        if (!manifest.modulo.tiene_sucursales) return@LaunchedEffect
        try {
            // firstOrNull takes the first value the session flow emits and stops collecting.
            val idEmp = app.sessionManager.empresaId.firstOrNull() ?: 0L
            // Each branch keeps only its id and nombre.
            sucursales = api.list("sucursals/get-all-sucursals", mapOf("id_empresa" to idEmp.toString()))
                .map { SucursalSimple(it.longOrNull("id") ?: 0L, it.str("nombre")) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            error = extractApiError(e)
        }
    }
    // A change of submodule, branch, search text or either date restarts this effect. Compose
    // cancels the previous run first, so each keystroke in the search field starts a new load and
    // cancels the one before it.
    LaunchedEffect(activeSlug, selectedSucursalId.value, searchQuery, fechaDesde, fechaHasta) {
        try {
            recargar()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            error = extractApiError(e)
        }
    }

    // While open, the form replaces the whole list column; the delete dialog further down is drawn
    // outside this branch.
    if (showForm) {
        RegistroForm(
            modifier = modifier,
            sub = activeSub,
            editingRecord = editingRecord,
            relaciones = relaciones,
            onDismiss = { showForm = false },
            onSave = { payload ->
                scope.launch {
                    // editingRecord is passed as is, null for a new record, along with the filters
                    // and setters that recargar uses and a callback that hides the form.
                    guardarRegistroModulo(
                        app = app, api = api, activeSub = activeSub, payload = payload,
                        editingRecord = editingRecord, submodulos = submodulos, sucursales = sucursales,
                        selectedSucursalId = selectedSucursalId.value, searchQuery = searchQuery,
                        fechaDesde = fechaDesde, fechaHasta = fechaHasta,
                        onLoadingChange = { isLoading = it }, onErrorChange = { error = it },
                        onRegistrosChange = { registros = it }, onTotalChange = { total = it },
                        onDashboardChange = { dashboard = it }, onRelacionesChange = { relaciones = it },
                        onHideFormSheet = { showForm = false }, context = context
                    )
                }
            }
        )
    } else Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (manifest.modulo.descripcion.isNotBlank()) {
            Text(manifest.modulo.descripcion, style = MaterialTheme.typography.bodySmall)
        }
        // Submodule chips appear only when there is more than one submodule. Each label carries
        // that submodule's count from dashboard, or 0 when the slug has no entry, e.g. "Pedidos
        // (12)".
        if (submodulos.size > 1) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(submodulos) { sub ->
                    FilterChip(
                        selected = sub.slug == activeSlug,
                        onClick = { activeSlug = sub.slug },
                        label = { Text("${sub.nombre} (${dashboard[sub.slug] ?: 0})") }
                    )
                }
            }
        }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("${activeSub.nombre} ($total)", style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
            // Clearing editingRecord before opening keeps the form from prefilling with the last
            // edited record.
            Button(onClick = { editingRecord = null; showForm = true }) {
                Icon(Icons.Default.Add, contentDescription = null)
                Text("Nuevo")
            }
        }
        // Branch chips need all three: a module with branches, a submodule that filters by branch,
        // and a non-empty branch list.
        if (manifest.modulo.tiene_sucursales && activeSub.filtra_sucursal && sucursales.isNotEmpty()) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(sucursales.size) { idx -> SucursalChipItem(sucursales, idx, accent, selectedSucursalId) }
            }
        }
        OutlinedTextField(
            value = searchQuery,
            onValueChange = { searchQuery = it },
            label = { Text("Buscar") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // rango_fechas is nullable, so the range shows when it is true or absent, and also when
        // filtros itself is null; only an explicit false hides it. The typed text goes to the
        // reload as entered, with no date check here.
        if (activeSub.campo_fecha != null && activeSub.filtros?.rango_fechas != false) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(fechaDesde, { fechaDesde = it }, label = { Text("Desde (AAAA-MM-DD)") }, singleLine = true, modifier = Modifier.weight(1f))
                OutlinedTextField(fechaHasta, { fechaHasta = it }, label = { Text("Hasta (AAAA-MM-DD)") }, singleLine = true, modifier = Modifier.weight(1f))
            }
        }
        if (error.isNotBlank()) Text(error, color = MaterialTheme.colorScheme.error)
        if (isLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
        // "Sin registros" waits until loading ends, so an empty list during a load is not reported
        // as having no data.
        if (!isLoading && registros.isEmpty()) Text("Sin registros")
        // weight(1f) gives the list the height left in the column, so it scrolls inside it.
        LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(registros) { registro ->
                RegistroCard(
                    sub = activeSub,
                    registro = registro,
                    onEdit = { editingRecord = registro; showForm = true },
                    onDelete = { deleteTarget = registro },
                    onEstado = { url, valor ->
                        scope.launch {
                            try {
                                // The body holds only estado, and the list is reloaded afterwards.
                                // A failure in either step shows as a toast instead of on the
                                // error line.
                                api.patchEstado(url, JsonObject().apply { addProperty("estado", valor) })
                                recargar()
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Exception) {
                                Toast.makeText(context, extractApiError(e), Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                )
            }
        }
    }

    // Drawn outside the list/form branch, so a pending delete shows its dialog whichever view is
    // up.
    deleteTarget?.let { target ->
        AlertDialog(
            onDismissRequest = { deleteTarget = null },
            title = { Text("Eliminar registro") },
            text = { Text("¿Eliminar este registro?") },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch {
                        // The id comes from the record chosen when delete was tapped. The dialog
                        // stays up until onHideDeleteConfirm or Cancelar clears deleteTarget.
                        eliminarRegistroModulo(
                            api = api, sub = activeSub, deleteId = target.longOrNull("id") ?: 0L,
                            submodulos = submodulos, activeSub = activeSub, app = app,
                            sucursales = sucursales, selectedSucursalId = selectedSucursalId.value,
                            searchQuery = searchQuery, fechaDesde = fechaDesde, fechaHasta = fechaHasta,
                            onLoadingChange = { isLoading = it }, onErrorChange = { error = it },
                            onRegistrosChange = { registros = it }, onTotalChange = { total = it },
                            onDashboardChange = { dashboard = it }, onRelacionesChange = { relaciones = it },
                            onHideDeleteConfirm = { deleteTarget = null }, context = context
                        )
                    }
                }) { Text("Eliminar") }
            },
            dismissButton = { TextButton(onClick = { deleteTarget = null }) { Text("Cancelar") } }
        )
    }
}

/** One record: the first list column as its title, the others as "label: value"; edit, delete, states. */
@Composable
private fun RegistroCard(
    sub: SubmoduloMeta,
    registro: JsonObject,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onEstado: (url: String, valor: String) -> Unit
) {
    // When columnas_lista is null or empty, every campo becomes a column, labelled with the
    // campo's own label.
    val columnas = sub.columnas_lista.orEmpty().ifEmpty { sub.campos.orEmpty().map { ColumnaListaMeta(it.nombre, it.label) } }
    val id = registro.longOrNull("id") ?: 0L
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            // For columns nombre and telefono, a record shows its nombre in bold and then
            // "Teléfono: value"; the column name replaces a blank label.
            columnas.forEachIndexed { idx, col ->
                val valor = registro.get(col.nombre).asCleanString()
                if (idx == 0) Text(valor, fontWeight = FontWeight.SemiBold)
                else Text("${col.label.ifBlank { col.nombre }}: $valor", style = MaterialTheme.typography.bodySmall)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                val estados = sub.estados_posibles.orEmpty()
                // State chips need both a list of estados_posibles and some status endpoint,
                // either the single one or the per-state map.
                if (estados.isNotEmpty() && (sub.endpoints?.status != null || sub.status_endpoints != null)) {
                    val actual = registro.str("estado")
                    // A per-state URL wins over statusUrl. For example, with status_endpoints
                    // mapping ANULADO to "pedidos/{id}/anular" and id 7, that chip patches
                    // "pedidos/7/anular".
                    LazyRow(Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        // The record's current estado is left out, so each chip moves the record
                        // to a different state.
                        items(estados.filter { it.valor != actual }) { estado ->
                            AssistChip(
                                onClick = {
                                    val url = sub.status_endpoints?.get(estado.valor)?.replace("{id}", id.toString()) ?: sub.statusUrl(id)
                                    onEstado(url, estado.valor)
                                },
                                label = { Text(estado.label.ifBlank { estado.valor }) }
                            )
                        }
                    }
                } else {
                    // An empty weighted box keeps the edit and delete buttons at the right edge
                    // when there are no state chips.
                    Box(Modifier.weight(1f))
                }
                IconButton(onClick = onEdit) { Icon(Icons.Default.Edit, contentDescription = "Editar") }
                IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, contentDescription = "Eliminar") }
            }
        }
    }
}

/** Numeric column types: their values go to the server as numbers. */
private val NUMERIC_TYPES = setOf("int", "integer", "bigint", "smallint", "tinyint", "decimal", "numeric", "double", "float")

/** The create/edit form: one field per campo; a required field left blank is refused before saving. */
@Composable
private fun RegistroForm(
    modifier: Modifier,
    sub: SubmoduloMeta,
    editingRecord: JsonObject?,
    relaciones: Map<String, List<CatalogoItem>>,
    onDismiss: () -> Unit,
    onSave: (JsonObject) -> Unit
) {
    val campos = sub.campos.orEmpty()
    // Keyed on editingRecord, so opening another record rebuilds the map. An edit prefills each
    // field from the record; a new record uses the campo's default, or empty.
    val values = remember(editingRecord) {
        mutableStateMapOf<String, String>().apply {
            campos.forEach { put(it.nombre, editingRecord?.get(it.nombre)?.asCleanString() ?: it.default.orEmpty()) }
        }
    }
    var formError by remember { mutableStateOf("") }
    Column(modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(if (editingRecord == null) "Nuevo registro" else "Editar registro", style = MaterialTheme.typography.titleMedium)
        campos.forEach { campo ->
            CampoInput(campo, values[campo.nombre].orEmpty(), relaciones[campo.nombre]) { values[campo.nombre] = it }
        }
        if (formError.isNotBlank()) Text(formError, color = MaterialTheme.colorScheme.error)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = onDismiss) { Text("Cancelar") }
            // Only the first missing required field is reported, and a value of only spaces counts
            // as blank.
            Button(onClick = {
                val faltante = campos.firstOrNull { it.required && values[it.nombre].isNullOrBlank() }
                if (faltante != null) {
                    formError = "${faltante.label.ifBlank { faltante.nombre }} es obligatorio"
                } else {
                    formError = ""
                    // Every campo goes into the payload, trimmed, and blank ones are included as
                    // empty strings.
                    onSave(JsonObject().apply {
                        campos.forEach { campo ->
                            val valor = values[campo.nombre].orEmpty().trim()
                            // A numeric type sends a number only when the trimmed text parses.
                            // "12.50" on a decimal field goes as 12.50, while "abc" or an empty
                            // value goes as a string.
                            val numero = if (campo.data_type.lowercase() in NUMERIC_TYPES) valor.toBigDecimalOrNull() else null
                            if (numero != null) addProperty(campo.nombre, numero) else addProperty(campo.nombre, valor)
                        }
                    })
                }
            }) { Text("Guardar") }
        }
    }
}

/** A text field, or a pick list when the campo has opciones or a catalog (relaciones). */
@Composable
private fun CampoInput(campo: CampoFormMeta, value: String, catalogo: List<CatalogoItem>?, onChange: (String) -> Unit) {
    // Required fields get " *" appended to their label.
    val label = campo.label.ifBlank { campo.nombre } + if (campo.required) " *" else ""
    // Fixed opciones take priority over a catalog, and catalog items store their id as the value.
    // With neither, the field is free text.
    val opciones = campo.opciones?.map { it.valor to it.label.ifBlank { it.valor } }
        ?: catalogo?.map { it.id.toString() to it.label }
    if (opciones == null) {
        // A textarea control gives a multi-line field at least three lines tall; every other
        // control stays single-line.
        OutlinedTextField(
            value = value,
            onValueChange = onChange,
            label = { Text(label) },
            singleLine = campo.control != "textarea",
            minLines = if (campo.control == "textarea") 3 else 1,
            modifier = Modifier.fillMaxWidth()
        )
        return
    }
    var expanded by remember { mutableStateOf(false) }
    Box {
        // Shows the label of the option whose value matches. When none matches, such as a stored
        // id missing from the catalog, it shows the raw value.
        OutlinedTextField(
            value = opciones.firstOrNull { it.first == value }?.second ?: value,
            onValueChange = {},
            readOnly = true,
            label = { Text(label) },
            trailingIcon = { Icon(Icons.Default.ArrowDropDown, contentDescription = null) },
            modifier = Modifier.fillMaxWidth()
        )
        // Drawn after the read-only field, so it sits on top, takes the tap and opens the menu.
        Box(Modifier.matchParentSize().clickable { expanded = true })
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Choosing an option writes its value, not its label, back through onChange.
            opciones.forEach { (valor, etiqueta) ->
                DropdownMenuItem(text = { Text(etiqueta) }, onClick = { onChange(valor); expanded = false })
            }
        }
    }
}
