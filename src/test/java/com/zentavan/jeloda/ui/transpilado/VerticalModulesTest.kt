/*
 * Runs the vertical modules' screens inside MainActivity under Robolectric. Each test first seeds
 * the rows the UI cannot create, then logs in, waits for the restaurant branch and navigates to a
 * module route. It moves between tabs, in-place form panels and row buttons through the shared
 * TranspiledSteps helpers. Each action that changes data is followed by waitForStore polling
 * Backend.instance.store, and the list text is checked after that. The last four tests cover the
 * queue board drag, GeneratedDetailActivity launches read from Robolectric's application shadow,
 * and single-button row actions.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performClick
import android.content.Intent
import android.os.Looper
import com.google.gson.JsonObject
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.ui.generado.GeneratedDetailActivity
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.stubs.Store
import com.zentavan.jeloda.stubs.text
import com.zentavan.jeloda.waitForRestaurantBranch
import com.zentavan.jeloda.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The seven vertical modules through their routes, against the stand-in (stubs/Transpilado.kt):
 * per module two records created in the tab with a form, one edited, a status advanced or row action
 * done, one deleted where a delete reaches the stand-in; rows the app can't create are put in the stand-in first.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class VerticalModulesTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Read through a getter, so each use sees the current Backend.instance.
     */
    private val store get() = Backend.instance.store

    /**
     * Rows get id_empresa 1 and id_sucursal 1. Number values stay JSON numbers and anything else
     * is stored as its string.
     */
    private fun seed(table: String, vararg fields: Pair<String, Any>): Long = seedRow(table, *fields)

    /**
     * Order: log in, wait for the restaurant branch, then navigate on the UI thread.
     */
    private fun open(route: String) {
        compose.logIn()
        compose.waitForRestaurantBranch()
        compose.runOnUiThread { compose.activity.appNavController().navigate(route) }
    }

    /**
     * Tab titles are clicked like any other label, through clickText's wait for an enabled node.
     */
    private fun tab(title: String) = click(title)

    /**
     * index chooses among nodes with the same label, for example a later row's button; 0 is the
     * first.
     */
    private fun click(label: String, index: Int = 0) = compose.clickText(label, index)

    /**
     * Clears the field before typing, so the value replaces what was there.
     */
    private fun type(label: String, value: String) = compose.typeInto(label, value)

    /** Waits for a row showing [text] (within one of its lines). */
    private fun see(text: String) = compose.waitForText(text, substring = true)

    /**
     * Clicks Guardar and waits until no Guardar node is left, which means the panel has closed.
     */
    private fun save() = compose.saveForm()

    /**
     * If the wait times out, an AssertionError naming what was awaited is thrown.
     */
    private fun waitStore(what: String, check: () -> Boolean) = compose.waitForStore(what, check)

    /**
     * The !! fails the test if the row is missing from the store.
     */
    private fun estado(table: String, id: Long) = store.get(table, id)!!.text("estado")

    /**
     * Eliminar opens a confirmation, and Confirmar sends the delete.
     */
    private fun deleteRow(index: Int = 0) {
        click("Eliminar", index)
        click("Confirmar")
    }

    /** A booking with its service left empty is refused, then two are booked, one is set in course and edited. */
    private fun agendaJob(modulo: String) {
        // Bookings are stored under "<modulo>/agenda", so barberia and spa run the same steps.
        val table = "$modulo/agenda"
        tab("Agenda de Citas")
        click("Nuevo")
        type("Cliente (id)", "1")
        // Only the client is filled in here, so the save is refused and nothing must reach the
        // store.
        saveRefused()
        assertTrue(store.find(table).isEmpty())
        // The loop books 10:00 and then 11:00 with the same client, professional, service 3, 30
        // minutes and price 25000.
        listOf("10:00", "11:00").forEach { hora ->
            if (compose.onAllNodesWithText("Nueva cita").fetchSemanticsNodes().isEmpty()) click("Nuevo")
            type("Cliente (id)", "1"); type("Profesional (id)", "1"); type("Servicio (id)", "3"); type("Duración (min)", "30")
            type("Precio", "25000"); type("Fecha (AAAA-MM-DD)", "2026-12-20"); type("Hora (HH:MM)", hora)
            save()
        }
        // Both bookings are listed.
        compose.waitForText("2 registros")
        val citas = store.find(table)
        // Rows come back in insertion order. The service is kept as the first entry of the
        // servicios array, under id_servicio_catalogo.
        assertEquals(listOf("10:00", "11:00"), citas.map { it.text("hora_inicio") })
        assertEquals("3", citas[0].getAsJsonArray("servicios")[0].asJsonObject.text("id_servicio_catalogo"))
        // "En curso" on the first row must change the stored estado before the list shows it.
        click("En curso")
        waitStore("cita en curso") { estado(table, citas[0].get("id").asLong) == "EN_CURSO" }
        compose.waitForText("estado: EN_CURSO")
        // "Editar" opens the booking's values and saves them onto the same row.
        click("Editar")
        // The edit panel shows the first booking's 10:00, so it opened with that row's values.
        compose.waitForText("Editar cita")
        compose.waitForText("10:00")
        type("Hora (HH:MM)", "12:30"); type("Duración (min)", "45")
        save()
        compose.waitForText("hora inicio: 12:30")
        val editada = store.get(table, citas[0].get("id").asLong)!!
        // Example: after the edit, hora_inicio is 12:30 and duracion_min is 45, while id_tercero
        // stays 1 from "Cliente (id)" and estado keeps EN_CURSO.
        assertEquals(listOf("12:30", "45", "1", "EN_CURSO"), listOf("hora_inicio", "duracion_min", "id_tercero", "estado").map { editada.text(it) })
        // The edit did not add a row.
        assertEquals(2, store.find(table).size)
    }

    /** "Guardar" with no service: the form stays with the error shown. */
    private fun saveRefused() {
        // The expected text is the message Kotlin's List.first() gives when the list is empty.
        click("Guardar")
        compose.waitForText("List is empty.")
        // The panel stays open after the refusal, and Cancelar closes it so the booking loop
        // starts from the list.
        compose.onNodeWithText("Nueva cita").assertExists()
        click("Cancelar")
    }

    @Test
    fun barberia() {
        // The turn runs EN_ESPERA, then Iniciar gives ATENDIENDO, then Finalizar gives FINALIZADO.
        // The punch card is there to be deleted.
        val turno = seed("barberia/cola", "cliente" to "Pedro Turno", "estado" to "EN_ESPERA")
        val tarjeta = seed("barberia/tarjetas", "cliente" to "Tarjeta Pedro", "cortes" to 3)
        open("barberia")
        agendaJob("barberia")

        tab("Cola de Walk-Ins")
        see("Pedro Turno")
        click("Iniciar")
        waitStore("turno iniciado") { estado("barberia/cola", turno) == "ATENDIENDO" }
        compose.waitForText("estado: ATENDIENDO")
        click("Finalizar")
        waitStore("turno finalizado") { estado("barberia/cola", turno) == "FINALIZADO" }
        compose.waitForText("estado: FINALIZADO")

        tab("Tarjeta de Cortes")
        see("Tarjeta Pedro")
        deleteRow()
        compose.waitForText("0 registros")
        // store.get still returns the card after the delete, so the delete is a mark that
        // Store.isDeleted reads, not a removal.
        assertTrue(Store.isDeleted(store.get("barberia/tarjetas", tarjeta)!!))
    }

    @Test
    fun spa() {
        // Example: a bono with 5 sessions and 0 used. One use must leave 1 used and 4 remaining.
        val bono = seed("spa/bonos", "nombre" to "Masajes x5", "sesiones_totales" to 5, "sesiones_usadas" to 0)
        val servicio = seed("spa/servicios", "nombre" to "Facial")
        open("modulo-spa")
        agendaJob("spa")

        tab("Bonos y Paquetes")
        see("Masajes x5")
        // its button has no label: the one clickable node without text
        val unlabeled = SemanticsMatcher("sin texto") { node ->
            listOf(SemanticsProperties.Text, SemanticsProperties.EditableText, SemanticsProperties.ContentDescription)
                .none { node.config.contains(it) }
        }
        // onNode fails if more than one clickable node has no text, editable text or content
        // description, so the bono's button has to be the only one.
        compose.onNode(hasClickAction() and unlabeled).performClick()
        // The count is read as "1.0", and the list shows 5 − 1 as 4.0. The use also writes exactly
        // one row to spa/bonos/consumos.
        waitStore("sesión consumida") { store.get("spa/bonos", bono)!!.text("sesiones_usadas") == "1.0" }
        compose.waitForText("sesiones restantes: 4.0")
        assertEquals(1, store.find("spa/bonos/consumos").size)

        tab("Servicios e Insumos")
        see("Facial")
        deleteRow()
        compose.waitForText("0 registros")
        assertTrue(Store.isDeleted(store.get("spa/servicios", servicio)!!))
    }

    @Test
    fun joyeria() {
        // A layaway of 500000 with 100000 already paid, leaving a balance of 400000.
        val apartado = seed("joyeria/apartados", "cliente" to "Ana Apartado", "total" to 500000, "abonado" to 100000, "saldo" to 400000)
        open("joyeria")
        tab("Fundición & Merma")
        // Two castings with input weights of 10 and 20 and an output weight of 9 each. The
        // observations "Lote <peso>" tell them apart.
        listOf("10", "20").forEach { peso ->
            click("Nuevo")
            type("Material (id)", "1"); type("Peso de entrada", peso); type("Peso de salida", "9"); type("Observaciones", "Lote $peso")
            save()
        }
        compose.waitForText("2 registros")
        click("Editar")
        type("Observaciones", "Lote 10 revisado")
        save()
        // The list shows the field fund_observaciones with spaces in place of the underscores.
        compose.waitForText("fund observaciones: Lote 10 revisado")
        assertEquals(listOf("Lote 10 revisado", "Lote 20"), store.find("joyeria/fundicion").map { it.text("fund_observaciones") })

        tab("Plan Separe / Apartados")
        see("Ana Apartado")
        // Abonar pays the whole 400000. The row becomes PAGADO with saldo 0, monedero 1 gets
        // 400000, and one monederoLogs row points at joyeria/apartados/abonos.
        click("Abonar")
        waitStore("apartado pagado") { estado("joyeria/apartados", apartado) == "PAGADO" }
        assertEquals(0.0, store.get("joyeria/apartados", apartado)!!.text("saldo")!!.toDouble(), 0.0)
        assertEquals(400000.0, store.get("monederos", 1)!!.text("saldo")!!.toDouble(), 0.0)
        assertEquals("joyeria/apartados/abonos", store.find("monederoLogs").single().text("tabla"))
        // Entregar then moves the paid layaway to ENTREGADO.
        click("Entregar")
        waitStore("apartado entregado") { estado("joyeria/apartados", apartado) == "ENTREGADO" }
        compose.waitForText("estado: ENTREGADO")
    }

    @Test
    fun carniceria() {
        // The module opens on the despostes list, so no tab is clicked before "Canal 001" appears.
        val desposte = seed("carniceria/despostes", "lote" to "Canal 001", "especie" to "Res", "estado" to "ABIERTO")
        open("carniceria")
        see("Canal 001")
        // Pesadas must raise the stored pesadas count to 1, and Cerrar must set CERRADO.
        click("Pesadas")
        waitStore("pesada") { store.get("carniceria/despostes", desposte)!!.text("pesadas") == "1" }
        click("Cerrar")
        waitStore("desposte cerrado") { estado("carniceria/despostes", desposte) == "CERRADO" }
        compose.waitForText("estado: CERRADO")

        tab("Plantillas")
        listOf("Pierna", "Costilla").forEach { nombre ->
            click("Nuevo")
            type("Nombre", nombre); type("Especie", "Res")
            save()
        }
        compose.waitForText("2 registros")
        click("Editar")
        type("Nombre", "Pierna fina")
        save()
        see("Pierna fina")
        // The edited template keeps its place ahead of Costilla.
        assertEquals(listOf("Pierna fina", "Costilla"), store.find("carniceria/despostes/plantillas").map { it.text("nombre") })
    }

    @Test
    fun taller() {
        val vehiculo = seed("taller/vehiculos", "placa" to "ABC123")
        open("taller")
        tab("Órdenes de Trabajo")
        listOf("Cambio de aceite", "Frenos").forEach { motivo ->
            click("Nuevo")
            // Estado is a form field here. After the panel closes, the label "Estado" clicked
            // below is the row's button.
            type("Estado", "PENDIENTE"); type("Motivo", motivo)
            save()
        }
        compose.waitForText("2 registros")
        click("Editar")
        type("Motivo", "Cambio de aceite y filtro")
        save()
        compose.waitForText("motivo: Cambio de aceite y filtro")
        // The first order is the one that was edited, and its id is used by the rest of the test.
        val orden = store.find("taller/ordenes").first().get("id").asLong
        click("Estado")
        waitStore("orden en proceso") { estado("taller/ordenes", orden) == "EN_PROCESO" }
        compose.waitForText("estado: EN_PROCESO")

        // The order form sets no total, so 120000 is written straight into the store before
        // charging.
        store.update("taller/ordenes", orden, JsonObject().apply { addProperty("total", 120000) })
        // Cobrar y finalizar must create one venta of 120000, link it through id_venta, put 120000
        // into monedero 1 and set FINALIZADA.
        click("Cobrar y finalizar")
        waitStore("orden cobrada") { estado("taller/ordenes", orden) == "FINALIZADA" }
        val venta = store.find("ventas").single()
        assertEquals(120000.0, venta.text("total")!!.toDouble(), 0.0)
        assertEquals(venta.get("id").asLong, store.get("taller/ordenes", orden)!!.get("id_venta").asLong)
        assertEquals(120000.0, store.get("monederos", 1)!!.text("saldo")!!.toDouble(), 0.0)
        click("Entregar")
        // Entregar after charging gives ENTREGADO.
        waitStore("orden entregada") { estado("taller/ordenes", orden) == "ENTREGADO" }

        tab("Vehículos & Placas")
        see("ABC123")
        deleteRow()
        compose.waitForText("0 registros")
        assertTrue(Store.isDeleted(store.get("taller/vehiculos", vehiculo)!!))
    }

    @Test
    fun tecnologia() {
        val garantia = seed("tecnologia/garantias", "equipo" to "Celular G1", "estado" to "VIGENTE")
        val reparacion = seed("tecnologia/reparaciones", "nombre" to "Cambio de pantalla")
        open("tecnologia")
        tab("Gestión de Órdenes de Servicio")
        listOf("OT-1", "OT-2").forEach { orden ->
            click("Nuevo")
            // The order id is typed as text, so id_orden holds "OT-1".
            type("Orden (id)", orden); type("Nuevo estado", "RECIBIDO")
            save()
        }
        compose.waitForText("2 registros")
        click("Editar")
        type("Nuevo estado", "EN_DIAGNOSTICO")
        save()
        compose.waitForText("nuevo estado: EN_DIAGNOSTICO")
        val orden = store.find("tecnologia/ordenes").first()
        assertEquals("OT-1", orden.text("id_orden"))
        click("Estado")
        // After one press the row's estado reads PENDIENTE, which is separate from the
        // nuevo_estado value typed in the form.
        waitStore("orden en estado siguiente") { estado("tecnologia/ordenes", orden.get("id").asLong) == "PENDIENTE" }

        tab("Control de Garantías")
        see("Celular G1")
        // Reclamar moves the warranty from VIGENTE to RECLAMADA.
        click("Reclamar")
        waitStore("garantía reclamada") { estado("tecnologia/garantias", garantia) == "RECLAMADA" }
        compose.waitForText("estado: RECLAMADA")

        tab("Catálogo de Reparaciones")
        see("Cambio de pantalla")
        deleteRow()
        compose.waitForText("0 registros")
        assertTrue(Store.isDeleted(store.get("tecnologia/reparaciones", reparacion)!!))
    }

    @Test
    fun veterinaria() {
        val consentimiento = seed("veterinaria/consentimientos", "tipo" to "Cirugía Luna", "estado" to "PENDIENTE")
        val paciente = seed("veterinaria/pacientes", "nombre" to "Luna")
        open("veterinaria")
        tab("Sala de Espera")
        listOf("Vacunación", "Control").forEach { motivo ->
            click("Nuevo")
            // The patient id comes from the seeded row, so each visit points at Luna.
            type("Paciente (id)", "$paciente"); type("Tipo", "CONSULTA"); type("Motivo", motivo)
            save()
        }
        compose.waitForText("2 registros")
        click("Editar")
        type("Motivo", "Vacunación anual")
        save()
        compose.waitForText("motivo: Vacunación anual")
        assertEquals(listOf("Vacunación anual", "Control"), store.find("veterinaria/atenciones").map { it.text("motivo") })

        tab("Consentimientos")
        see("Cirugía Luna")
        // APROBAR sets the consent to EN_PROCESO.
        click("APROBAR")
        waitStore("consentimiento aprobado") { estado("veterinaria/consentimientos", consentimiento) == "EN_PROCESO" }
        compose.waitForText("estado: EN_PROCESO")
        // Imprimir opens a "Documento" view with the row's fields. The last "Imprimir" node is the
        // one inside that view, and clicking it closes the view.
        click("Imprimir")
        compose.waitForText("Documento")
        compose.waitForText("tipo: Cirugía Luna")
        compose.onAllNodesWithText("Imprimir").onLast().performClick()
        compose.waitForText("Documento", present = false)

        tab("Pacientes")
        see("Luna")
        deleteRow()
        compose.waitForText("0 registros")
        assertTrue(Store.isDeleted(store.get("veterinaria/pacientes", paciente)!!))
    }

    // ---- The row pieces and the queue board (the 19 pieces) ----

    /** A turn's card dragged on the queue's board onto another column takes that column's status. */
    @Test
    fun queueBoardCardDragged() {
        // The board shows each column with its count, and uses test tags of the form kds_card_<id>
        // and kds_col_<estado>.
        val turno = seed("barberia/cola", "cliente" to "Turno Bruno", "estado" to "EN_ESPERA")
        open("barberia")
        tab("Cola de Walk-Ins")
        see("Turno Bruno")
        click("Ver tablero")
        compose.waitForText("En espera (1)")
        val card = compose.onNodeWithTag("kds_card_$turno")
        val from = card.fetchSemanticsNode().boundsInRoot.center
        val to = compose.onNodeWithTag("kds_col_ATENDIENDO").fetchSemanticsNode().boundsInRoot.center
        // The drag moves from the card's centre to the target column's centre in ten steps.
        // Example: if the column is 200 px to the right, each step moves 20 px, so there are move
        // events along the way and the last one lands on the column.
        card.performTouchInput {
            down(center)
            val steps = 10
            repeat(steps) { i -> moveTo(center + (to - from) * ((i + 1f) / steps)) }
            up()
        }
        // Dropping the card writes the column's status, and the counts move from "En espera" to
        // "Atendiendo".
        waitStore("turno atendiendo") { estado("barberia/cola", turno) == "ATENDIENDO" }
        compose.waitForText("Atendiendo (1)")
        compose.waitForText("En espera (0)")
        // A waiting turn's next status on the queue's endpoint is the queue's LLAMADO.
        assertEquals("LLAMADO", nextLogicalStatusForKds("EN_ESPERA", queueKdsConfig("barberia/cola").estadoEp).first)
    }

    /** An order's "ONDT" and "DOCUMENTO" open GeneratedDetailActivity with the row's ids; it shows the document the stand-in holds. */
    @Test
    fun tecnologiaOrderOpensGeneratedDetail() {
        // The order carries id_ond 5 and number ON-7. The generated-document row shares that
        // number, so DOCUMENTO can find it.
        seed("tecnologia/ordenes", "numero_on" to "ON-7", "id_ond" to 5, "id_on" to 3, "tipo_documento" to "FACTURA_POS")
        val doc = seed("ventas/generada", "numero" to "ON-7", "tipo_documento" to "FACTURA_POS", "total" to 90000)
        open("tecnologia")
        tab("Gestión de Órdenes de Servicio")
        see("ON-7")
        // The application shadow records the activities the app starts, so the intents can be
        // inspected.
        val app = shadowOf(compose.activity.application)
        click("ONDT")
        // ONDT's launch is recorded right after the click, with id_ond_param 5 and temp_data
        // containing the order's number.
        val ondt = app.nextStartedActivity
        assertEquals(GeneratedDetailActivity::class.java.name, ondt.component!!.className)
        assertEquals(5, ondt.getIntExtra("id_ond_param", 0))
        assertTrue(ondt.getStringExtra("temp_data")!!.contains("ON-7"))

        click("DOCUMENTO")
        lateinit var documento: Intent
        // DOCUMENTO's launch only shows up after work on the main looper, so the looper is idled
        // on each poll until an intent is recorded.
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            app.nextStartedActivity?.also { documento = it } != null
        }
        // id_g must equal the seeded document's id, and processedRoute names the document
        // endpoint.
        assertEquals(doc.toInt(), documento.getIntExtra("id_g", 0))
        assertEquals("ventas/generada/documento", documento.getStringExtra("processedRoute"))
        // Builds that activity from the intent to check that it shows the stored document's total.
        Robolectric.buildActivity(GeneratedDetailActivity::class.java, documento).setup()
        compose.waitForText("DOCUMENTO GENERADO")
        compose.waitForText("total: 90000")
    }

    /** Veterinaria's row pieces: an exam's "Estado" and a preventive's "Aplicar" advance their status; "Ver fotos" opens the photo's detail. */
    @Test
    fun veterinariaRowPieces() {
        // Three rows, one per tab. The photo's estado is not checked; only its detail launch is.
        val examen = seed("veterinaria/examenes", "tipo" to "Hemograma Luna", "estado" to "PENDIENTE")
        val vacuna = seed("veterinaria/preventivos", "producto" to "Rabia Luna", "estado" to "PENDIENTE")
        seed("veterinaria/fotos", "descripcion" to "Radiografía Luna", "estado" to "PENDIENTE")
        open("veterinaria")
        tab("Exámenes")
        see("Hemograma Luna")
        click("Estado")
        waitStore("examen en proceso") { estado("veterinaria/examenes", examen) == "EN_PROCESO" }
        compose.waitForText("estado: EN_PROCESO")

        tab("Vacunas y Desparasitación")
        see("Rabia Luna")
        click("Aplicar")
        waitStore("vacuna en proceso") { estado("veterinaria/preventivos", vacuna) == "EN_PROCESO" }
        compose.waitForText("estado: EN_PROCESO")

        tab("Fotos")
        see("Radiografía Luna")
        click("Ver fotos")
        // Ver fotos starts GeneratedDetailActivity with temp_data carrying the photo's
        // description.
        val foto = shadowOf(compose.activity.application).nextStartedActivity
        assertEquals(GeneratedDetailActivity::class.java.name, foto.component!!.className)
        assertTrue(foto.getStringExtra("temp_data")!!.contains("Radiografía Luna"))
    }

    /** Joyería's compliance alert managed through its button; taller's reminder status through its button. */
    @Test
    fun complianceAndReminderButtons() {
        // The alert must go from PENDIENTE to GESTIONADA, and the reminder from PENDIENTE to
        // EN_PROCESO.
        val alerta = seed("joyeria/compliance/alertas", "descripcion" to "Compra en efectivo", "estado" to "PENDIENTE")
        val recordatorio = seed("taller/recordatorios", "descripcion" to "Cambio de aceite ABC123", "estado" to "PENDIENTE")
        open("joyeria")
        tab("Cumplimiento LA/FT & UIAF")
        see("Compra en efectivo")
        click("Gestionar")
        waitStore("alerta gestionada") { estado("joyeria/compliance/alertas", alerta) == "GESTIONADA" }
        compose.waitForText("estado: GESTIONADA")

        // This navigates directly, because open would log in a second time.
        compose.runOnUiThread { compose.activity.appNavController().navigate("taller") }
        tab("Recordatorios & Citas")
        see("Cambio de aceite ABC123")
        click("Estado")
        waitStore("recordatorio en proceso") { estado("taller/recordatorios", recordatorio) == "EN_PROCESO" }
        compose.waitForText("estado: EN_PROCESO")
    }
}
