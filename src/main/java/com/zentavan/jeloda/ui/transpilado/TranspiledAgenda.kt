/*
 * Turns booking and queue rows from the server into calendar events and queue items, then runs
 * their status changes, bookings and queue actions through shared helpers, each launched on the
 * list tab's scope with its api, company and branch. The agenda tab adds status buttons to each
 * row and a booking form. The form seeds its text states from the row being edited, parses them
 * when saved, and hands them to saveAgendaBooking. The queue tab switches between a list with row
 * buttons and a board, and keeps one TextToSpeech engine whose readiness flag travels with every
 * "Llamar" call.
 */
package com.zentavan.jeloda.ui.transpilado

import android.speech.tts.TextToSpeech
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.arrOrNull
import com.zentavan.jeloda.ui.generado.doubleOrNull
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.str
import kotlinx.coroutines.launch

/**
 * The agenda and the queue of the modules that book (spa, barbería): an agenda tab over the
 * calendar config's endpoints (book, move on the status), and a queue tab over a list of turns
 * (call, start, finish, abandon).
 */

/** The calendar config of [modSlug]'s agenda (AGENDA_PRO): its endpoints under "<modSlug>/agenda". */
fun agendaConfig(modSlug: String, title: String) = TranspiledCalendarConfig(
    modSlug = modSlug, subSlug = "agenda", title = title, subtitle = "", eyebrow = "", engine = "AGENDA_PRO",
    listEp = "$modSlug/agenda", detailEp = "$modSlug/agenda/:id", createEp = "$modSlug/agenda",
    moverEp = "$modSlug/agenda/:id/mover", serviciosEp = "$modSlug/agenda/:id/servicios", estadoEp = "$modSlug/agenda/:id/estado",
    cobrarEp = "$modSlug/agenda/:id/cobrar", serviciosCatalogoEp = "$modSlug/servicios", recursosEp = "spa/recursos",
    labelProfesional = "Profesional", labelRecurso = "Recurso"
)

/** The calendar event a booked row stands for. */
fun calendarEventOf(row: JsonObject) = TranspiledCalendarEvent(
    id = row.itemId() ?: 0L, folio = row.str("folio"), dateYmd = row.str("fecha"), startMinutes = 0, endMinutes = 0,
    durationMin = (row.longOrNull("duracion_min") ?: 0L).toInt(), startLabel = row.str("hora_inicio"), endLabel = "",
    clientName = row.str("cliente"), clientPhone = row.str("telefono"), clientDoc = row.str("documento"), patientName = "",
    serviceSummary = row.str("servicio"), professionalId = row.longOrNull("id_empleado") ?: 0L, professionalName = row.str("empleado"),
    resourceId = row.longOrNull("id_recurso") ?: 0L, resourceName = "", status = row.str("estado"),
    totalAmount = row.doubleOrNull("total") ?: 0.0, canal = row.str("canal"), observacion = row.str("observacion"),
    idVenta = row.longOrNull("id_venta") ?: 0L, sucursalId = row.longOrNull("id_sucursal") ?: 0L, raw = row
)

/** The queue turn a row stands for, at [position] in the queue. */
fun kdsItemOf(row: JsonObject, position: Int) = TranspiledKdsItem(
    id = row.itemId() ?: 0L, position = position, folio = row.str("folio"), rawStatus = row.str("estado"), columnKey = row.str("estado"),
    clientName = row.str("cliente", row.str("nombre")), clientPhone = row.str("telefono"), initials = "", subjectTitle = row.str("servicio"),
    subjectBadge = "", professionalId = row.longOrNull("id_empleado") ?: 0L, professionalName = row.str("empleado"), resourceName = "",
    sucursalId = row.longOrNull("id_sucursal") ?: 0L, idCita = row.longOrNull("id_cita") ?: 0L, idVenta = row.longOrNull("id_venta") ?: 0L,
    timeLabel = row.str("hora"), elapsedLabel = "", priceAmount = row.doubleOrNull("precio") ?: 0.0, priceFormatted = "",
    alertMessage = "", dviCounts = null, agendaEvent = null, raw = row
)

/** The agenda: booked rows, "Nuevo" booking, and the moves PROGRAMADA → EN_CURSO → CUMPLIDA, or CANCELADA. */
@Composable
fun TranspiledAgendaTab(config: TranspiledCalendarConfig) {
    // Kept across recompositions and passed to every status update; this tab never reads it
    // itself.
    val selectedDetailEvent = remember { mutableStateOf<TranspiledCalendarEvent?>(null) }
    // Each row gets three buttons, one for each target status, and none leads back to PROGRAMADA.
    // Every click rebuilds the event from the row, so its id falls back to 0 when the row has
    // none, and both its start and end minutes are 0.
    TranspiledListTab(listEp = config.listEp, fields = emptyList(), form = { tab -> AgendaBookingForm(tab, config) }) { item, tab ->
        listOf("EN_CURSO" to "En curso", "CUMPLIDA" to "Cumplida", "CANCELADA" to "Cancelar").forEach { (status, label) ->
            TranspiledRowButton(label) {
                // The update runs on the tab's coroutine scope, so the click handler returns at
                // once; the reason goes as an empty string and the refresh tick goes along with
                // it.
                tab.scope.launch {
                    updateTranspiledCalendarEventStatus(
                        config, calendarEventOf(item), tab.api, tab.context, status, "", tab.idEmpresa, selectedDetailEvent, tab.refreshTick
                    )
                }
            }
        }
    }
}

/**
 * Shows the booking dialog for a new cita or for tab.editingItem, with nine text fields whose
 * states are read only when the user saves. Saving parses the text into numbers, then launches
 * saveAgendaBooking. Its success callback closes the modal and bumps the refresh tick.
 */
@Composable
private fun AgendaBookingForm(tab: TranspiledTab, config: TranspiledCalendarConfig) {
    // The booking being edited ("Editar"), else null: the form opens with its values.
    val row = tab.editingItem.value
    // remember has no key, so each field is seeded only once, when the form enters composition; a
    // null row leaves every field empty.
    val cliente = remember { mutableStateOf(row?.str("id_tercero").orEmpty()) }
    val profesional = remember { mutableStateOf(row?.str("id_empleado").orEmpty()) }
    val servicio = remember { mutableStateOf(row?.str("id_servicio_catalogo").orEmpty()) }
    val duracion = remember { mutableStateOf(row?.str("duracion_min").orEmpty()) }
    // The price comes from the first entry of the row's "servicios" array; with no row, no array
    // or no "precio" the field starts empty.
    val precio = remember { mutableStateOf(row?.arrOrNull("servicios")?.firstOrNull()?.asJsonObject?.str("precio").orEmpty()) }
    val fecha = remember { mutableStateOf(row?.str("fecha").orEmpty()) }
    val hora = remember { mutableStateOf(row?.str("hora_inicio").orEmpty()) }
    val canal = remember { mutableStateOf(row?.str("canal").orEmpty()) }
    val observacion = remember { mutableStateOf(row?.str("observacion").orEmpty()) }
    // Passed to saveAgendaBooking and shown under the fields whenever it is not blank.
    val formError = remember { mutableStateOf("") }
    // The panel shows the fields in the order of this list; only the professional's label comes
    // from the config.
    val fields: List<Pair<String, MutableState<String>>> = listOf(
        "Cliente (id)" to cliente, "${config.labelProfesional} (id)" to profesional, "Servicio (id)" to servicio,
        "Duración (min)" to duracion, "Precio" to precio, "Fecha (AAAA-MM-DD)" to fecha, "Hora (HH:MM)" to hora,
        "Canal" to canal, "Observación" to observacion
    )
    // A null row gives the "Nueva cita" title, and the save button follows tab.isSubmitting.
    TranspiledFormPanel(
        title = if (row == null) "Nueva cita" else "Editar cita",
        fields = fields,
        saving = tab.isSubmitting.value,
        onSave = {
            val minutes = duracion.value.toIntOrNull() ?: 0
            val services = servicio.value.toLongOrNull()?.let {
                // At most one service draft is built. For example, servicio "12", duración "45"
                // and precio "30000" give (12, "", 45, 30000.0). A servicio that is not a number
                // gives an empty list, and a non-numeric duration or price becomes 0.
                listOf(CalendarServiceDraft(it, "", minutes, precio.value.toDoubleOrNull() ?: 0.0))
            }.orEmpty()
            tab.scope.launch {
                // Client, professional and branch go as new long states, with 0 for text that is
                // not a number. The other slots get new states holding 0 or "". The last argument
                // is the edited row's id, or 0 when creating.
                saveAgendaBooking(
                    config, tab.api, tab.context, { tab.showFormModal.value = false; tab.refreshTick.intValue++ }, tab.isSubmitting,
                    tab.idEmpresa, minutes, mutableLongStateOf(tab.idSucursal), mutableLongStateOf(cliente.value.toLongOrNull() ?: 0L),
                    mutableLongStateOf(profesional.value.toLongOrNull() ?: 0L), mutableStateOf(services), mutableLongStateOf(0L),
                    fecha, hora, canal, observacion, mutableLongStateOf(0L), mutableStateOf(""), mutableStateOf(""), mutableStateOf(""), formError, row?.itemId() ?: 0L
                )
            }
        },
        onCancel = { tab.showFormModal.value = false }
    ) { if (formError.value.isNotBlank()) Text(formError.value) }
}

/** The queue of turns over [listEp]: call (with the voice when it is ready), start, finish, abandon. */
@Composable
fun TranspiledQueueTab(listEp: String) {
    // The context builds the speech engine and, in board mode, gives the application.
    val context = LocalContext.current
    // Starts at true and goes to callCustomer with ttsReady and the engine.
    val soundEnabled = remember { mutableStateOf(true) }
    val ttsReady = remember { mutableStateOf(false) }
    // The init callback comes later, so ttsReady stays false until the engine reports SUCCESS, and
    // it stays false if the engine fails.
    val speech = remember { TextToSpeech(context) { status -> ttsReady.value = status == TextToSpeech.SUCCESS } }
    // Keyed on the remembered engine, so shutdown runs once, when the tab leaves composition.
    DisposableEffect(speech) { onDispose { speech.shutdown() } }
    // Shared by the start and abandon actions of every row.
    val busy = remember { mutableStateOf(false) }
    // The board and the list's start and abandon actions all share this target.
    val pickTarget = remember { mutableStateOf<TranspiledKdsItem?>(null) }
    // The queue shows as a list (row actions) or as a board (cards dragged between its statuses).
    val viewMode = remember { mutableStateOf("LISTA") }
    // The toggle stays on screen in both modes; the screen starts in list mode.
    TextButton(onClick = { viewMode.value = if (viewMode.value == "TABLERO") "LISTA" else "TABLERO" }) {
        Text(if (viewMode.value == "TABLERO") "Ver lista" else "Ver tablero")
    }
    if (viewMode.value == "TABLERO") {
        // Board mode needs the application to be a JelodaApplication for its session and Retrofit
        // client.
        val app = context.applicationContext as JelodaApplication
        // Both ids start as null until the session flows emit.
        val idEmpresa by app.sessionManager.empresaId.collectAsState(initial = null)
        val idSucursal by app.sessionManager.sucursalId.collectAsState(initial = null)
        // The api service is created once per composition of the board.
        val api = remember { app.retrofitClient.createService(ModuloGeneradoApiService::class.java) }
        val refreshNonce = remember { mutableIntStateOf(0) }
        // Rebuilt only when listEp changes.
        val config = remember(listEp) { queueKdsConfig(listEp) }
        // A null company id returns from the composable, so the board stays hidden until the
        // session gives one; a null branch becomes 0. The return after it keeps the list from
        // composing too.
        TranspiledKdsBoard(config, api, idEmpresa ?: return, idSucursal ?: 0L, refreshNonce, viewMode, pickTarget)
        return
    }
    // Each row is turned into a queue item whose position counts from 1: the third row gets 3, and
    // a row not found in the list gets 0.
    TranspiledListTab(listEp = listEp, fields = emptyList()) { item, tab ->
        val turn = kdsItemOf(item, tab.itemsList.value.indexOf(item) + 1)
        // Speaks only when the engine is ready and sound is on, as the flags passed here allow.
        TranspiledRowButton("Llamar") {
            tab.scope.launch { callCustomer(tab.api, turn, tab.idEmpresa, tab.idSucursal, tab.context, soundEnabled, ttsReady, speech, tab.refreshTick) }
        }
        // The busy flag and pick target are shared with "Abandonar" for every row.
        TranspiledRowButton("Iniciar") {
            tab.scope.launch { startBarberQueueItem(busy, tab.api, turn, tab.idEmpresa, tab.idSucursal, pickTarget, tab.refreshTick, tab.context) }
        }
        TranspiledRowButton("Finalizar") {
            tab.scope.launch { finishTurnAction(tab.api, turn, tab.idEmpresa, tab.idSucursal, tab.context, tab.refreshTick) }
        }
        TranspiledRowButton("Abandonar") {
            tab.scope.launch { transpiledKdsAbandonTurnAction(busy, tab.api, turn, tab.idEmpresa, tab.idSucursal, tab.context, pickTarget, tab.refreshTick) }
        }
    }
}
