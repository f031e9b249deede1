/*
 * Runs the hotel module. One HospedajeState, made once per screen, carries the company and branch,
 * the active tab, every tab's data and the open form, and every composable below reads and writes
 * it. An effect copies the session's company and branch into it and reloads whenever either one or
 * the tab changes. The form state then decides whether a form, a stay panel or the tab's own
 * content fills the screen. Forms and panels close through close(), which clears the form and
 * reloads the tab; row actions hand the whole set of tab states, with the ids, to action
 * functions, and a stay's contract opens as a print dialog above everything.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.gson.JsonObject
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.arrOrNull
import com.zentavan.jeloda.ui.generado.doubleOrNull
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.str
import com.zentavan.jeloda.ui.transpilado.TranspiledFormPanel
import com.zentavan.jeloda.ui.transpilado.TranspiledPrintDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The states of the hotel screen, as its pieces take them: company and branch, the active tab and
 * what each tab shows, and the form or panel shown in place of the tab ([form] names it, [editing]
 * is the record it edits, [ocupacion] the stay a panel is about).
 */
internal class HospedajeState(val api: ModuloGeneradoApiService, val context: Context, val scope: CoroutineScope, routeKey: String) {
    /**
     * Company and branch stay 0 until the screen's effect copies them from the session.
     */
    val idEmpresa = mutableLongStateOf(0L)
    val idSucursal = mutableLongStateOf(0L)
    val isLoading = mutableStateOf(false)
    val errorMessage = mutableStateOf("")
    /**
     * The first tab comes from the route key once, when the state is made.
     */
    val activeTab = mutableStateOf(HospedajeTab.fromSlug(routeKey))
    /**
     * Object-shaped tabs start as an empty JsonObject rather than null, so their views can read
     * them before any load.
     */
    val dashboardObj = mutableStateOf(JsonObject())
    val rackHabitaciones = mutableStateOf<List<JsonObject>>(emptyList())
    val tarifasCat = mutableStateOf<List<JsonObject>>(emptyList())
    val aseoDataObj = mutableStateOf(JsonObject())
    val reservasList = mutableStateOf<List<JsonObject>>(emptyList())
    val habitacionesCat = mutableStateOf<List<JsonObject>>(emptyList())
    val ocupacionesList = mutableStateOf<List<JsonObject>>(emptyList())
    val huespedesList = mutableStateOf<List<JsonObject>>(emptyList())
    val configObj = mutableStateOf(JsonObject())
    val informeObj = mutableStateOf(JsonObject())
    /**
     * Null means no form is open, so the active tab's content is shown.
     */
    val form = mutableStateOf<String?>(null)
    /**
     * The record a form edits; null means the form starts empty as a new record.
     */
    val editing = mutableStateOf<JsonObject?>(null)
    /**
     * Set just before the charges, companions or checkout panel opens; each panel returns nothing
     * while it is null.
     */
    val ocupacion = mutableStateOf<JsonObject?>(null)
    /**
     * While non-null, the print dialog for this stay's contract is drawn over the screen;
     * dismissing it sets it back to null.
     */
    val contrato = mutableStateOf<JsonObject?>(null)
    /**
     * One busy flag shared by the forms that save through it, shown on their save button.
     */
    val saving = mutableStateOf(false)

    /**
     * Read at each use, so a save launched later sends the company and branch current at that
     * moment.
     */
    val empresa get() = idEmpresa.longValue
    val sucursal get() = idSucursal.longValue

    /**
     * Hands every tab state to refreshCurrentTab, which loads only what the active tab needs.
     */
    fun refresh() = refreshCurrentTab(
        scope, api, isLoading, errorMessage, idEmpresa, idSucursal, activeTab, dashboardObj, rackHabitaciones, tarifasCat,
        aseoDataObj, reservasList, habitacionesCat, ocupacionesList, huespedesList, configObj, informeObj
    )

    /**
     * item is null for a new record. The checkout also uses it to carry its "liberar" flag rather
     * than a real record.
     */
    fun open(name: String, item: JsonObject? = null) {
        editing.value = item
        form.value = name
    }

    /** Closes the form or panel and reloads the tab. */
    fun close() {
        // Both the form name and its record are cleared, so the next form opened without an item
        // starts empty.
        form.value = null
        editing.value = null
        refresh()
    }

    /**
     * A stay names its room either by id_recurso or by id_habitacion. The first one present is
     * looked up in the room catalogue, e.g. id_habitacion 7 matches the catalogue entry with id 7
     * and gives its nombre.
     */
    fun habNombre(o: JsonObject): String {
        val id = o.longOrNull("id_recurso") ?: o.longOrNull("id_habitacion")
        // The catalogue is loaded only on the reservation, stay and room tabs; when no entry
        // matches, the record's own habitacion_nombre is used, and "—" when that is missing too.
        return habitacionesCat.value.firstOrNull { it.longOrNull("id") == id }?.str("nombre") ?: o.str("habitacion_nombre", "—")
    }
}

/**
 * Módulo Hospedaje: the tabs of [HospedajeTab], the one [routeKey] names first. Rooms and rates are
 * kept through their forms; reservations are made, checked in and cancelled; stays take companions,
 * charges and the checkout with its invoice; housekeeping starts and finishes the cleaning; a free
 * room takes an express stay; guests and the policies are kept.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun TranspiledHospedajeScreen(routeKey: String, onBackClick: () -> Unit) {
    val context = LocalContext.current
    val app = context.applicationContext as JelodaApplication
    val scope = rememberCoroutineScope()
    // The API service is built once and kept across recompositions.
    val api = remember { app.retrofitClient.createService(ModuloGeneradoApiService::class.java) }
    val empresa by app.sessionManager.empresaId.collectAsState(initial = null)
    val sucursal by app.sessionManager.sucursalId.collectAsState(initial = null)
    // The state is remembered without keys, so it outlives recompositions and keeps its tab even
    // if routeKey changes later.
    val s = remember { HospedajeState(api, context, scope, routeKey) }
    // The keys make this run again when the company, the branch or the tab changes, and each run
    // replaces the previous one.
    LaunchedEffect(empresa, sucursal, s.activeTab.value) {
        // Nothing loads until the session has a company; a missing branch is sent as 0.
        val id = empresa ?: return@LaunchedEffect
        s.idEmpresa.longValue = id
        s.idSucursal.longValue = sucursal ?: 0L
        // Any open form is dropped so the newly chosen tab shows its own content.
        s.form.value = null
        s.refresh()
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Hospedaje") },
                navigationIcon = {
                    IconButton(onClick = onBackClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver") }
                }
            )
        }
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = 12.dp)) {
            val tabs = HospedajeTab.entries
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Each tab item gets the full list, the shared activeTab state and its own index.
                tabs.indices.forEach { index -> HospedajeTabItem(tabs, s.activeTab, index) }
            }
            // The error line sits above whatever fills the screen, form or tab.
            if (s.errorMessage.value.isNotBlank()) Text(s.errorMessage.value, color = hospRed)
            // Any name not listed here, and null, fall through to the tab's content.
            when (s.form.value) {
                "habitacion" -> HabitacionForm(s)
                "tarifa" -> TarifaForm(s)
                "reserva" -> ReservaForm(s)
                "ingreso" -> IngresoRapidoForm(s)
                "huesped" -> HuespedForm(s)
                "consumos" -> ConsumosPanel(s)
                "acompanantes" -> AcompanantesPanel(s)
                "checkout" -> CheckoutPanel(s)
                else -> TabContent(s)
            }
        }
    }
    // The dialog is placed after the Scaffold, so it shows on top of it; its dismiss clears
    // contrato.
    s.contrato.value?.let { o ->
        TranspiledPrintDialog(o, "Contrato de hospedaje #${o.str("id")}") { s.contrato.value = null }
    }
}

@Composable
private fun TabContent(s: HospedajeState) {
    val scope = s.scope
    when (s.activeTab.value) {
        // The dashboard and the reports show only the plain fields of their object.
        HospedajeTab.DASHBOARD -> ObjectLines(s.dashboardObj.value)
        HospedajeTab.INFORMES -> ObjectLines(s.informeObj.value)
        HospedajeTab.CONFIGURACION -> ConfiguracionForm(s)
        // A room without estado_rack counts as LIBRE, and only a free room offers the express
        // check-in, with the room passed as the form's record.
        HospedajeTab.RACK -> Rows(s.rackHabitaciones.value) { h ->
            val estado = h.str("estado_rack", "LIBRE")
            Column(Modifier.padding(12.dp)) {
                Text("Hab. ${h.str("nombre")}", fontWeight = FontWeight.Bold)
                Text("${h.str("tipo_habitacion")} • $estado", color = if (estado == "LIBRE") hospGreen else hospAmber)
                if (estado == "LIBRE") Button(onClick = { s.open("ingreso", h) }) { Text("Ingreso rápido") }
            }
        }
        HospedajeTab.RESERVAS -> Rows(s.reservasList.value, "Nueva reserva" to { s.open("reserva") }) { r ->
            val estado = r.str("estado", "PENDIENTE")
            // CONFIRMADA is sky, PENDIENTE amber, CANCELADA red, and any other state green; a
            // missing state counts as PENDIENTE.
            val color = when (estado) {
                "CONFIRMADA" -> hospSky
                "PENDIENTE" -> hospAmber
                "CANCELADA" -> hospRed
                else -> hospGreen
            }
            // A reservation without an id is handled as id 0.
            val idRes = r.longOrNull("id") ?: 0L
            ReservasHospedajeCardContent(
                r, estado, color, idRes,
                onCheckinReserva = { id ->
                    scope.launch {
                        // The check-in receives every tab state along with the ids and the shared
                        // loading and error states.
                        hospedajeCheckin(
                            s.api, id, s.context, s.idEmpresa, s.idSucursal, scope, s.isLoading, s.errorMessage, s.activeTab, s.dashboardObj,
                            s.rackHabitaciones, s.tarifasCat, s.aseoDataObj, s.reservasList, s.habitacionesCat, s.ocupacionesList,
                            s.huespedesList, s.configObj, s.informeObj
                        )
                    }
                },
                onEditReserva = { s.open("reserva", it) },
                onCancelReserva = { res ->
                    scope.launch {
                        // The cancel call gets both the tapped reservation and this row's idRes.
                        cancelarReserva(
                            res, s.api, idRes, s.context, scope, s.isLoading, s.errorMessage, s.idEmpresa, s.idSucursal, s.activeTab,
                            s.dashboardObj, s.rackHabitaciones, s.tarifasCat, s.aseoDataObj, s.reservasList, s.habitacionesCat,
                            s.ocupacionesList, s.huespedesList, s.configObj, s.informeObj
                        )
                    }
                }
            )
        }
        HospedajeTab.OCUPACIONES -> Rows(s.ocupacionesList.value) { o ->
            val idOc = o.longOrNull("id") ?: 0L
            // The card function returns column content, which is invoked here in the card's own
            // scope; the stay counts as active only when its estado is exactly ACTIVA.
            OcupacionesHistorialCardContent(
                o, s.habNombre(o), idOc, o.str("estado") == "ACTIVA",
                onOpenCheckout = { _, liberar -> s.ocupacion.value = o; s.open("checkout", JsonObject().apply { addProperty("liberar", liberar) }) },
                onOpenConsumos = { _, _ -> s.ocupacion.value = o; s.open("consumos") },
                onOpenHuespedes = { _, _ -> s.ocupacion.value = o; s.open("acompanantes") },
                onOpenContrato = { s.contrato.value = o }
            )(this)
        }
        HospedajeTab.ASEO -> {
            // Rooms come from the "habitaciones" array of the housekeeping object. Entries that
            // aren't objects are dropped, and a missing array gives an empty list.
            val rooms = s.aseoDataObj.value.arrOrNull("habitaciones")?.mapNotNull { if (it.isJsonObject) it.asJsonObject else null }.orEmpty()
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxSize()) {
                items(rooms) { h ->
                    val idHab = h.longOrNull("id") ?: 0L
                    // The card's content is built by controlAseoColumnContent from the room, its
                    // rack state (LIBRE when missing) and the three actions.
                    Card(
                        Modifier.fillMaxWidth(),
                        content = controlAseoColumnContent(
                            h, h.str("estado_rack", "LIBRE"),
                            onIniciarAseo = { id ->
                                scope.launch {
                                    iniciarAseo(
                                        s.api, id, s.context, s.idEmpresa, s.idSucursal, scope, s.isLoading, s.errorMessage, s.activeTab,
                                        s.dashboardObj, s.rackHabitaciones, s.tarifasCat, s.aseoDataObj, s.reservasList, s.habitacionesCat,
                                        s.ocupacionesList, s.huespedesList, s.configObj, s.informeObj
                                    )
                                }
                            },
                            idHab = idHab,
                            onFinalizarAseo = { id ->
                                scope.launch {
                                    finalizarAseo(
                                        s.api, id, s.context, s.idEmpresa, s.idSucursal, scope, s.isLoading, s.errorMessage, s.activeTab,
                                        s.dashboardObj, s.rackHabitaciones, s.tarifasCat, s.aseoDataObj, s.reservasList, s.habitacionesCat,
                                        s.ocupacionesList, s.huespedesList, s.configObj, s.informeObj
                                    )
                                }
                            },
                            onCambiarEstadoHab = { id, rack, aseo ->
                                scope.launch {
                                    // The state change passes the rack and cleaning states the
                                    // card reports, together with every tab state.
                                    cambiarEstadoHabitacion(
                                        s.api, id, s.context, rack, aseo, s.idEmpresa, s.idSucursal, scope, s.isLoading, s.errorMessage,
                                        s.activeTab, s.dashboardObj, s.rackHabitaciones, s.tarifasCat, s.aseoDataObj, s.reservasList,
                                        s.habitacionesCat, s.ocupacionesList, s.huespedesList, s.configObj, s.informeObj
                                    )
                                }
                            }
                        )
                    )
                }
            }
        }
        // Piso falls back to 1 and capacity to 2 on the card, for display only.
        HospedajeTab.HABITACIONES -> Rows(s.habitacionesCat.value, "Nueva habitación" to { s.open("habitacion") }) { h ->
            Column(Modifier.padding(12.dp)) {
                Text("Hab. ${h.str("nombre")} • Piso ${h.str("piso", "1")}", fontWeight = FontWeight.Bold)
                Text("${h.str("tipo_habitacion")} • ${h.str("capacidad_personas", "2")} personas • ${h.str("amenidades")}")
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    TextButton(onClick = { s.open("habitacion", h) }) { Text("Editar") }
                    TextButton(onClick = {
                        scope.launch {
                            // A room without an id is sent for deletion as id 0.
                            eliminarHabitacion(
                                s.api, h.longOrNull("id") ?: 0L, s.context, s.idEmpresa, scope, s.isLoading, s.errorMessage, s.idSucursal,
                                s.activeTab, s.dashboardObj, s.rackHabitaciones, s.tarifasCat, s.aseoDataObj, s.reservasList,
                                s.habitacionesCat, s.ocupacionesList, s.huespedesList, s.configObj, s.informeObj
                            )
                        }
                    }) { Text("Eliminar") }
                }
            }
        }
        HospedajeTab.TARIFAS -> Rows(s.tarifasCat.value, "Nueva tarifa" to { s.open("tarifa") }) { t ->
            TarifaCardContent(t, onEdit = { s.open("tarifa", it) }, onDelete = { tarifa ->
                scope.launch {
                    eliminarTarifa(
                        s.api, tarifa.longOrNull("id") ?: 0L, s.context, s.idEmpresa, scope, s.isLoading, s.errorMessage, s.idSucursal,
                        s.activeTab, s.dashboardObj, s.rackHabitaciones, s.tarifasCat, s.aseoDataObj, s.reservasList,
                        s.habitacionesCat, s.ocupacionesList, s.huespedesList, s.configObj, s.informeObj
                    )
                }
            })(this)
        }
        // A guest without nacionalidad counts as CO.
        HospedajeTab.HUESPEDES -> Rows(s.huespedesList.value, "Nuevo huésped" to { s.open("huesped") }) { h ->
            val nacionalidad = h.str("nacionalidad", "CO")
            Column(Modifier.clickable { s.open("huesped", h) }) {
                // The second argument is true for any nationality other than CO; the returned
                // content is invoked in the clickable column's scope.
                HuespedCardContent(h, nacionalidad != "CO", nacionalidad)(this)
            }
        }
    }
}

/** A tab's list: an optional (label, action) button above it, one card per row. */
@Composable
private fun Rows(
    rows: List<JsonObject>,
    newButton: Pair<String, () -> Unit>? = null,
    card: @Composable androidx.compose.foundation.layout.ColumnScope.(JsonObject) -> Unit
) {
    Column(Modifier.fillMaxSize()) {
        // The optional button comes first, above the record count and the list.
        newButton?.let { (label, onClick) -> Button(onClick = onClick, modifier = Modifier.padding(vertical = 6.dp)) { Text(label) } }
        // The count is of all rows passed in, which is also the number of cards below.
        Text("${rows.size} registros", modifier = Modifier.padding(bottom = 4.dp))
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxSize()) {
            // Each row gets its own Card, and card runs in that card's column scope.
            items(rows) { row -> Card(Modifier.fillMaxWidth()) { card(row) } }
        }
    }
}

/** The plain fields of an object, one "key: value" line each. */
@Composable
private fun ObjectLines(o: JsonObject) {
    Column(Modifier.padding(vertical = 8.dp)) {
        // Nested objects and arrays are skipped, and underscores in keys become spaces, e.g.
        // "total_noches": 3 gives "total noches: 3".
        o.entrySet().filter { it.value.isJsonPrimitive }.forEach { (k, v) -> Text("${k.replace('_', ' ')}: ${v.asString}") }
    }
}

/** One text state per (key, default), filled from [item] where it has the key. */
@Composable
private fun rememberFilled(item: JsonObject?, vararg keys: Pair<String, String>): List<MutableState<String>> =
    remember(item) { keys.map { (k, d) -> mutableStateOf(item?.str(k, d) ?: d) } }

@Composable
private fun HabitacionForm(s: HospedajeState) {
    val existing = s.editing.value
    // The states come back in key order (nombre, piso, tipo, capacidad, amenidades), matching the
    // labels they are zipped with.
    val st = rememberFilled(existing, "nombre" to "", "piso" to "", "tipo_habitacion" to "", "capacidad_personas" to "", "amenidades" to "")
    TranspiledFormPanel(
        title = if (existing == null) "Nueva habitación" else "Editar habitación",
        fields = listOf("Nombre", "Piso", "Tipo de habitación", "Capacidad (personas)", "Amenidades").zip(st),
        saving = s.saving.value,
        onSave = {
            s.scope.launch {
                guardarHabitacion(existing, s.api, s.context, { s.close() }, s.saving, s.empresa, s.sucursal, st[0], st[1], st[2], st[3], st[4])
            }
        },
        onCancel = { s.close() }
    )
}

@Composable
private fun TarifaForm(s: HospedajeState) {
    // The record being edited, or null for a new rate.
    val existing = s.editing.value
    // A new rate starts with modalidad NOCHE and a duration of 12 hours.
    val st = rememberFilled(
        existing, "nombre" to "", "tipo_habitacion" to "", "modalidad" to "NOCHE", "duracion_horas" to "12", "precio_base" to "",
        "precio_hora_adicional" to ""
    )
    TranspiledFormPanel(
        title = if (existing == null) "Nueva tarifa" else "Editar tarifa",
        fields = listOf("Nombre", "Tipo de habitación", "Modalidad", "Duración (horas)", "Precio base", "Precio hora adicional").zip(st),
        saving = s.saving.value,
        onSave = {
            s.scope.launch {
                guardarTarifa(s.api, s.context, s.empresa, s.sucursal, existing, s.saving, st[0], st[1], st[2], st[3], st[4], st[5]) { s.close() }
            }
        },
        onCancel = { s.close() }
    )
}

/** The room picked for a reservation: one chip per room. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun RoomChips(rooms: List<JsonObject>, selected: MutableState<Long?>) {
    // A chip is selected when its room id equals the picked id, and tapping it picks that room. A
    // room without an id matches a reservation with no room picked yet.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        rooms.forEach { h ->
            val id = h.longOrNull("id")
            FilterChip(selected = selected.value == id, onClick = { selected.value = id }, label = { Text("Hab. ${h.str("nombre")}") })
        }
    }
}

@Composable
private fun ReservaForm(s: HospedajeState) {
    val existing = s.editing.value
    val st = rememberFilled(
        existing, "nombre_titular" to "", "documento_titular" to "", "telefono_titular" to "", "fecha_hora_inicio" to "",
        "fecha_hora_fin" to "", "valor_total_estimado" to "", "valor_anticipo" to ""
    )
    // The picked room starts from the edited reservation's id_habitacion, and again whenever the
    // edited record changes.
    val habId = remember(existing) { mutableStateOf(existing?.longOrNull("id_habitacion")) }
    TranspiledFormPanel(
        title = if (existing == null) "Nueva reserva" else "Editar reserva",
        fields = listOf("Nombre del titular", "Documento", "Teléfono", "Fecha de inicio", "Fecha de fin", "Valor total", "Anticipo").zip(st),
        saving = s.saving.value,
        onSave = {
            s.scope.launch {
                // The save also receives the rate catalogue and the picked room alongside the
                // seven field states.
                registrarReserva(
                    existing, s.api, s.context, { s.close() }, s.saving, s.empresa, s.sucursal, s.tarifasCat.value, habId,
                    st[0], st[1], st[2], st[3], st[4], st[5], st[6]
                )
            }
        },
        onCancel = { s.close() },
        footer = { RoomChips(s.habitacionesCat.value, habId) }
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun IngresoRapidoForm(s: HospedajeState) {
    // Without a room in the form's record, nothing is drawn.
    val hab = s.editing.value ?: return
    val tarifas = s.tarifasCat.value
    // The first rate in the catalogue is pre-picked; an empty catalogue leaves no rate picked.
    val tarifaId = remember { mutableStateOf(tarifas.firstOrNull()?.longOrNull("id")) }
    // The modalidad field starts from the first rate's modalidad, else NOCHE; document type starts
    // at CC and persons at 2.
    val st = rememberFilled(
        null, "nombre_titular" to "", "tipo_documento" to "CC", "numero_documento" to "", "telefono" to "", "num_personas" to "2",
        "modalidad" to (tarifas.firstOrNull()?.str("modalidad", "NOCHE") ?: "NOCHE"), "placa_vehiculo" to "", "observaciones" to ""
    )
    TranspiledFormPanel(
        title = "Ingreso rápido • Hab. ${hab.str("nombre")}",
        fields = listOf("Nombre del titular", "Tipo de documento", "Número de documento", "Teléfono", "Personas", "Modalidad", "Placa", "Observaciones").zip(st),
        saving = s.saving.value,
        onSave = {
            s.scope.launch {
                // The states go in the call's own order: modalidad, personas, placa, nombre,
                // observaciones, número de documento, tipo de documento, teléfono.
                registrarIngresoRapido(
                    s.api, s.context, { s.close() }, s.saving, s.empresa, s.sucursal, hab.longOrNull("id") ?: 0L, tarifaId.value,
                    st[5], st[4], st[6], st[0], st[7], st[2], st[1], st[3]
                )
            }
        },
        onCancel = { s.close() },
        footer = {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // One chip per rate; tapping it picks that rate's id.
                tarifas.forEach { t ->
                    val id = t.longOrNull("id")
                    FilterChip(selected = tarifaId.value == id, onClick = { tarifaId.value = id }, label = { Text(t.str("nombre")) })
                }
            }
        }
    )
}

@Composable
private fun HuespedForm(s: HospedajeState) {
    val existing = s.editing.value
    // A new guest starts as a CC document holder of nationality CO.
    val st = rememberFilled(
        existing, "tipo_documento" to "CC", "numero_documento" to "", "nombres" to "", "apellidos" to "", "nacionalidad" to "CO",
        "telefono" to "", "ciudad_procedencia" to "", "ciudad_destino" to "", "motivo_viaje" to ""
    )
    TranspiledFormPanel(
        title = if (existing == null) "Nuevo huésped" else "Editar huésped",
        fields = listOf(
            "Tipo de documento", "Número de documento", "Nombres", "Apellidos", "Nacionalidad", "Teléfono", "Ciudad de procedencia",
            "Ciudad de destino", "Motivo del viaje"
        ).zip(st),
        saving = s.saving.value,
        onSave = {
            s.scope.launch {
                guardarHuesped(
                    existing, s.api, s.context, { s.close() }, s.saving, s.empresa, s.sucursal, st[0], st[1], st[2], st[3], st[4], st[5],
                    st[6], st[7], st[8]
                )
            }
        },
        onCancel = { s.close() }
    )
}

@Composable
private fun ConfiguracionForm(s: HospedajeState) {
    // The configuration object acts as the form's record, so the fields fill from it and start
    // again when a different object is loaded.
    val c = s.configObj.value
    val st = rememberFilled(
        c, "hora_checkin_estandar" to "15:00", "hora_checkout_estandar" to "12:00", "minutos_tolerancia_salida" to "15", "rnt_numero" to "",
        "prefijo_contrato" to "", "politicas_cancelacion" to "", "clausula_escnna" to ""
    )
    // A flag is on only when its stored value reads exactly "1"; anything else, or a missing key,
    // is off.
    val flags = remember(c) {
        listOf(
            "cobro_anticipado_obligatorio", "exigir_placa_motel", "exigir_registro_acompanantes", "habilitar_control_sire", "habilitar_control_tra"
        ).map { mutableStateOf(c.str(it) == "1") }
    }
    // The labels line up with the flags by index.
    val flagLabels = listOf("Cobro anticipado obligatorio", "Exigir placa", "Exigir registro de acompañantes", "Control SIRE", "Control TRA")
    TranspiledFormPanel(
        title = "Políticas & RNT",
        fields = listOf(
            "Hora de check-in", "Hora de check-out", "Tolerancia de salida (min)", "Número RNT", "Prefijo del contrato",
            "Políticas de cancelación", "Cláusula ESCNNA"
        ).zip(st),
        saving = s.saving.value,
        onSave = {
            s.scope.launch {
                // This form is the tab's own content, so saving and cancelling reload the tab
                // instead of closing a form.
                guardarConfiguracionHospedaje(
                    s.api, s.context, { s.refresh() }, s.saving, s.empresa, s.sucursal, st[0], st[1], st[2], st[3], st[4],
                    flags[0], flags[1], flags[2], flags[3], flags[4], st[5], st[6]
                )
            }
        },
        onCancel = { s.refresh() },
        footer = {
            flags.forEachIndexed { i, flag ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Toggling changes only the local flag until the form is saved.
                    Switch(checked = flag.value, onCheckedChange = { flag.value = it })
                    Text(flagLabels[i], modifier = Modifier.padding(start = 8.dp))
                }
            }
        }
    )
}

/** The charges of the stay, each with "Anular", and the form that charges one more to the room. */
@Composable
private fun ConsumosPanel(s: HospedajeState) {
    // Nothing is drawn without a stay to charge.
    val o = s.ocupacion.value ?: return
    val idOc = o.longOrNull("id") ?: 0L
    // The charge list and its busy flag belong to this panel alone and are dropped when it closes.
    val consumos = remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    val loading = remember { mutableStateOf(false) }
    // The charges load when the panel opens and again whenever the stay id changes.
    LaunchedEffect(idOc) { recargarConsumos(s.scope, s.api, idOc, s.empresa, s.sucursal, loading, consumos, s.context) }
    // A new charge starts as one MINIBAR unit.
    val st = rememberFilled(null, "id_producto" to "", "cantidad" to "1", "precio_unitario" to "", "tipo_cargo" to "MINIBAR")
    // Save shows busy while the charge list is loading, since saving uses the panel's own loading
    // flag.
    TranspiledFormPanel(
        title = "Consumos • Hab. ${s.habNombre(o)}",
        fields = listOf("Producto (id)", "Cantidad", "Precio unitario", "Tipo de cargo").zip(st),
        saving = loading.value,
        onSave = {
            s.scope.launch {
                // The product id is parsed to a Long and is null when the text isn't a number; the
                // list and loading states are passed so the call can update this panel.
                cargarConsumoMinibar(
                    s.api, s.context, {}, s.empresa, s.sucursal, idOc, st[0].value.toLongOrNull(), st[1], st[2], st[3], s.scope, loading, consumos
                )
            }
        },
        onCancel = { s.close() },
        footer = {
            consumos.value.forEach { c ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A charge without a price is shown at 0.
                    Text(
                        "${c.str("tipo_cargo")} • ${c.str("cantidad")} x ${formatCopHosp(c.doubleOrNull("precio_unitario") ?: 0.0)}",
                        modifier = Modifier.weight(1f)
                    )
                    // AnularConsumoAction builds each row's click handler from the charge's id (0
                    // when missing) and this panel's states.
                    TextButton(
                        onClick = AnularConsumoAction(s.scope, s.api, c.longOrNull("id") ?: 0L, {}, s.context, idOc, s.empresa, s.sucursal, loading, consumos)
                    ) { Text("Anular") }
                }
            }
        }
    )
}

/** The companions of the stay, each with "Quitar", and the form that adds one. */
@Composable
private fun AcompanantesPanel(s: HospedajeState) {
    // Nothing is drawn without a stay.
    val o = s.ocupacion.value ?: return
    val idOc = o.longOrNull("id") ?: 0L
    val acompanantes = remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    // The companions load when the panel opens and again whenever the stay id changes.
    LaunchedEffect(idOc) { cargarHuespedes(s.scope, s.api, idOc, s.empresa, s.sucursal, acompanantes) }
    val st = rememberFilled(null, "nombre_completo" to "", "tipo_documento" to "CC", "numero_documento" to "", "telefono" to "", "nacionalidad" to "CO")
    // Saving is never shown busy here, since this panel keeps no saving flag.
    TranspiledFormPanel(
        title = "Huéspedes • Hab. ${s.habNombre(o)}",
        fields = listOf("Nombre completo", "Tipo de documento", "Número de documento", "Teléfono", "Nacionalidad").zip(st),
        saving = false,
        onSave = {
            s.scope.launch {
                // The companion list is passed so the call can refresh this panel's list.
                agregarAcompanante(s.api, idOc, {}, s.context, s.empresa, s.sucursal, st[0], st[1], st[2], st[3], st[4], s.scope, acompanantes)
            }
        },
        onCancel = { s.close() },
        footer = {
            acompanantes.value.forEach { h ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("${h.str("nombre_completo")} • ${h.str("tipo_documento")} ${h.str("numero_documento")}", modifier = Modifier.weight(1f))
                    // EliminarAcompanante builds each row's click handler from the stay id and the
                    // companion's id, which is 0 when missing.
                    TextButton(
                        onClick = EliminarAcompanante(s.scope, s.api, idOc, h.longOrNull("id") ?: 0L, {}, s.context, s.empresa, s.sucursal, acompanantes)
                    ) { Text("Quitar") }
                }
            }
        }
    )
}

/** The bill of the stay (lodging plus charges, less the discount) and its checkout. */
@Composable
private fun CheckoutPanel(s: HospedajeState) {
    val o = s.ocupacion.value ?: return
    val idOc = o.longOrNull("id") ?: 0L
    // The checkout loads its own copy of the charges, separate from ConsumosPanel's list.
    val consumos = remember { mutableStateOf<List<JsonObject>>(emptyList()) }
    val loading = remember { mutableStateOf(false) }
    LaunchedEffect(idOc) { recargarConsumos(s.scope, s.api, idOc, s.empresa, s.sucursal, loading, consumos, s.context) }
    // The discount starts at 0, with FACTURA_POS as the document type and EFECTIVO as the payment.
    val st = rememberFilled(null, "descuento" to "0", "tipo_documento" to "FACTURA_POS", "forma_pago" to "EFECTIVO", "observaciones" to "")
    // Keep occupied starts on only when the stay card sent liberar as false.
    val mantenerOcupada = remember { mutableStateOf(s.editing.value?.str("liberar") == "false") }
    // No wallet is picked at first; the state is handed to the checkout call as it stands.
    val monederoId = remember { mutableStateOf<Long?>(null) }
    val base = o.doubleOrNull("valor_base") ?: 0.0
    // A charge without a quantity counts as 1 and one without a price as 0, e.g. rows of 2 × 5.000
    // and 1 × 3.000 add up to 13.000.
    val cargos = consumos.value.sumOf { (it.doubleOrNull("cantidad") ?: 1.0) * (it.doubleOrNull("precio_unitario") ?: 0.0) }
    // A discount that isn't a number counts as 0.
    val desc = st[0].value.toDoubleOrNull() ?: 0.0
    // The net is recomputed on each recomposition, e.g. a base of 120.000 plus 13.000 in charges
    // less a discount of 10.000 gives 123.000.
    val neto = base + cargos - desc
    TranspiledFormPanel(
        title = "Check-out • Hab. ${s.habNombre(o)}",
        fields = listOf("Descuento", "Tipo de documento", "Forma de pago", "Observaciones").zip(listOf(st[0], st[1], st[2], st[3])),
        saving = s.saving.value,
        onSave = {
            s.scope.launch {
                // The discount and net sent are the values computed in the composition the tap
                // happened in.
                submitCheckoutLiquidacion(
                    s.api, s.context, { s.close() }, s.saving, idOc, s.empresa, s.sucursal, desc, neto, st[1], st[2], monederoId,
                    mantenerOcupada, st[3]
                )
            }
        },
        onCancel = { s.close() },
        footer = {
            Text("Hospedaje: ${formatCopHosp(base)} • Consumos: ${formatCopHosp(cargos)}")
            Text("Neto a pagar: ${formatCopHosp(neto)}", fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The switch flips whether the room is kept occupied at checkout; the value is
                // read only when the checkout is sent.
                Switch(checked = mantenerOcupada.value, onCheckedChange = { mantenerOcupada.value = it })
                Text("Mantener ocupada", modifier = Modifier.padding(start = 8.dp))
            }
        }
    )
}
