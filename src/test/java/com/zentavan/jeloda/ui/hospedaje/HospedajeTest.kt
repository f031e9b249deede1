/*
 * Drives the hotel screens of MainActivity with Compose test actions and checks both the text on
 * screen and the rows left in Backend.instance.store. Every test logs in and waits for the
 * restaurant branch. It then reaches the hotel module either through the Módulos row or by
 * navigating straight to the "modulo-hospedaje" route, and clicks labels, types into fields and
 * saves. Store reads that follow a click sit behind waitStore or waitForText, so they run only
 * after the change shows up. Tests that begin mid-flow seed their starting rows before open and
 * pass the returned ids into later lookups.
 */
package com.zentavan.jeloda.ui.hospedaje

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.openModuleRow
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.ui.transpilado.clickText
import com.zentavan.jeloda.ui.transpilado.saveForm
import com.zentavan.jeloda.ui.transpilado.seedRow
import com.zentavan.jeloda.ui.transpilado.typeInto
import com.zentavan.jeloda.ui.transpilado.waitForStore
import com.zentavan.jeloda.stubs.text
import com.zentavan.jeloda.waitForRestaurantBranch
import com.zentavan.jeloda.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The hotel module against the stand-in (stubs/Hospedaje.kt): rooms, rate, reservation and
 * check-in from the Módulos menu; a stay's companion and minibar charge; housekeeping; an express
 * stay billed at checkout; a room without a name refused. Rows a job starts from are put in the stand-in.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class HospedajeTest {
    /**
     * Launches MainActivity for each test; every helper below works through this rule.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A custom getter, so each access reads the current Backend.instance store rather than one
     * captured when the test object was built.
     */
    private val store get() = Backend.instance.store

    /**
     * Returns the new row's id, which tests pass to row() or store as a foreign key; for example,
     * a room's id becomes the occupancy's id_recurso.
     */
    private fun seed(table: String, vararg fields: Pair<String, Any>): Long = seedRow(table, *fields)

    /**
     * The login and branch waits finish before navigate, which runs on the UI thread as
     * NavController requires; tab then picks the section inside the module.
     */
    private fun open(tab: String) {
        compose.logIn()
        compose.waitForRestaurantBranch()
        compose.runOnUiThread { compose.activity.appNavController().navigate("modulo-hospedaje") }
        click(tab)
    }

    private fun click(label: String) = compose.clickText(label)

    private fun type(label: String, value: String) = compose.typeInto(label, value)

    private fun save() = compose.saveForm()

    /**
     * Used after any click that changes the store, so that later reads see the finished change.
     */
    private fun waitStore(what: String, check: () -> Boolean) = compose.waitForStore(what, check)

    /**
     * The non-null assertion makes a missing id fail the test at once instead of yielding a null
     * comparison.
     */
    private fun row(table: String, id: Long) = store.get(table, id)!!

    @Test
    fun roomsRateReservationAndCheckinFromTheMenu() {
        compose.logIn()
        compose.waitForRestaurantBranch()
        // Enters through the Módulos list, unlike open(), then waits up to 10 seconds for the
        // current route to become "hospedaje".
        compose.openModuleRow("Hospedaje")
        compose.waitUntil(10_000) { compose.waitForIdle(); compose.activity.appNavController().currentDestination?.route == "hospedaje" }

        click("Habitaciones")
        // Creates rooms 101 and 102 in that order; waiting for each "Hab. N • Piso 1" entry before
        // the next click keeps the saves apart, and the find below expects this order.
        listOf("101", "102").forEach { nombre ->
            click("Nueva habitación")
            type("Nombre", nombre); type("Tipo de habitación", "Doble")
            save()
            compose.waitForText("Hab. $nombre • Piso 1")
        }
        assertEquals(listOf("101", "102"), store.find("hospedaje/habitaciones").map { it.text("nombre") })
        // New rooms must start with estado_rack LIBRE; the set collapses both rows, so any other
        // state in either room fails.
        assertEquals(setOf("LIBRE"), store.find("hospedaje/habitaciones").map { it.text("estado_rack") }.toSet())

        click("Tarifas & Bloques")
        click("Nueva tarifa")
        type("Nombre", "Noche doble"); type("Tipo de habitación", "Doble"); type("Precio base", "150000")
        save()
        compose.waitForText("Noche doble")
        // text() yields a string, so the typed 150000 is parsed back and must match exactly with
        // delta 0.0.
        assertEquals(150000.0, store.find("hospedaje/tarifas").single().text("precio_base")!!.toDouble(), 0.0)

        click("Agenda & Reservas")
        click("Nueva reserva")
        type("Nombre del titular", "Ana Gómez"); type("Documento", "52123456")
        type("Fecha de inicio", "2026-12-20 15:00"); type("Fecha de fin", "2026-12-21 12:00"); type("Valor total", "150000")
        // Room 101 is the one whose estado_rack must turn OCUPADA after check-in.
        click("Hab. 101")
        save()
        compose.waitForText("Ana Gómez")
        val reserva = store.find("hospedaje/reservas").single()
        assertEquals("CONFIRMADA", reserva.text("estado"))
        click("Check-in")
        // The reservation row is polled by id until estado is CHECKIN; only then are the occupancy
        // and the room state read.
        waitStore("reserva con check-in") { row("hospedaje/reservas", reserva.get("id").asLong).text("estado") == "CHECKIN" }
        compose.waitForText("CHECKIN")
        // single() requires that check-in created exactly one occupancy.
        val ocupacion = store.find("hospedaje/ocupaciones").single()
        assertEquals("ACTIVA", ocupacion.text("estado"))
        assertEquals("OCUPADA", store.find("hospedaje/habitaciones").first { it.text("nombre") == "101" }.text("estado_rack"))
    }

    @Test
    fun roomWithoutNameIsRefused() {
        open("Habitaciones")
        click("Nueva habitación")
        type("Tipo de habitación", "Suite")
        click("Guardar")
        // The refusal arrives as a toast starting with "HTTP 400"; the loop polls the latest
        // Robolectric toast for up to 10 seconds.
        compose.waitUntil(10_000) { compose.waitForIdle(); ShadowToast.getTextOfLatestToast()?.startsWith("HTTP 400") == true }
        assertTrue(store.find("hospedaje/habitaciones").isEmpty())
        // The "Nueva habitación" text must still be shown after the refused save.
        compose.onNodeWithText("Nueva habitación").assertExists()
    }

    @Test
    fun companionAndMinibarChargeOnTheStay() {
        // Seeds an occupied room and an active stay on it; the stay id oc is what both the
        // companion and the charge must point back to.
        val hab = seed("hospedaje/habitaciones", "nombre" to "201", "estado_rack" to "OCUPADA")
        val oc = seed("hospedaje/ocupaciones", "id_recurso" to hab, "estado" to "ACTIVA", "valor_base" to 100000, "nombre_titular" to "Luis Pardo")
        open("Ocupaciones & Historial")
        compose.waitForText("Luis Pardo")

        click("👥 Huéspedes")
        type("Nombre completo", "Marta Pardo"); type("Número de documento", "1020304050")
        click("Guardar")
        compose.waitForText("Marta Pardo • CC 1020304050")
        val acompanante = store.find("hospedaje/ocupaciones/acompanantes").single()
        // id_padre is read as text, so the numeric id is compared through toString().
        assertEquals(oc.toString(), acompanante.text("id_padre"))
        click("Cancelar")

        click("➕ Consumos")
        // Two units at 8000 show as "2.0 x $ 8.000", with the quantity as a double and a dot for
        // thousands; tipo_cargo is never typed, yet it must come out as MINIBAR.
        type("Cantidad", "2"); type("Precio unitario", "8000")
        click("Guardar")
        compose.waitForText("MINIBAR • 2.0 x $ 8.000")
        val consumo = store.find("hospedaje/consumos").single()
        assertEquals(oc.toString(), consumo.text("id_ocupacion"))
        assertEquals("MINIBAR", consumo.text("tipo_cargo"))
    }

    @Test
    fun housekeepingStartsAndFinishes() {
        // The room starts dirty in both fields: starting cleaning moves estado_rack to
        // EN_LIMPIEZA, and finishing moves it to LIBRE and estado_aseo to LIMPIA.
        val hab = seed("hospedaje/habitaciones", "nombre" to "301", "estado_rack" to "SUCIA", "estado_aseo" to "SUCIA")
        open("Control de Aseo")
        click("Iniciar aseo")
        waitStore("aseo iniciado") { row("hospedaje/habitaciones", hab).text("estado_rack") == "EN_LIMPIEZA" }
        compose.waitForText("EN_LIMPIEZA")
        click("Finalizar aseo")
        waitStore("aseo finalizado") { row("hospedaje/habitaciones", hab).text("estado_rack") == "LIBRE" }
        // "Marcar sucia" appears once cleaning ends, and the test waits for it before reading
        // estado_aseo.
        compose.waitForText("Marcar sucia")
        assertEquals("LIMPIA", row("hospedaje/habitaciones", hab).text("estado_aseo"))
    }

    @Test
    fun expressStayBilledAtCheckoutSendsTheRoomToCleaning() {
        val hab = seed("hospedaje/habitaciones", "nombre" to "401", "estado_rack" to "LIBRE", "tipo_habitacion" to "Sencilla")
        // This is the only rate, so choosing "Rato 3h" gives the stay a valor_base of 60000.
        seed("hospedaje/tarifas", "nombre" to "Rato 3h", "modalidad" to "RATO", "precio_base" to 60000)
        open("Rack de Habitaciones")
        click("Ingreso rápido")
        type("Nombre del titular", "Carlos Ruiz"); type("Placa", "ABC123")
        click("Rato 3h")
        save()
        waitStore("ocupación registrada") { store.find("hospedaje/ocupaciones").isNotEmpty() }
        val oc = store.find("hospedaje/ocupaciones").single()
        assertEquals("ACTIVA", oc.text("estado"))
        assertEquals(60000.0, oc.text("valor_base")!!.toDouble(), 0.0)
        assertEquals("OCUPADA", row("hospedaje/habitaciones", hab).text("estado_rack"))
        compose.waitForText("Sencilla • OCUPADA")
        // A minibar charge of 1 x 5000 goes straight into the store after check-in, so checkout
        // must total 60000 + 5000 = 65000.
        seed("hospedaje/consumos", "id_ocupacion" to oc.get("id").asLong, "cantidad" to 1, "precio_unitario" to 5000, "tipo_cargo" to "MINIBAR")

        click("Ocupaciones & Historial")
        compose.waitForText("Carlos Ruiz")
        click("🚪 Check-Out")
        compose.waitForText("Neto a pagar: $ 65.000")
        save()
        // Confirming checkout must close the stay as FINALIZADA, create exactly one sale of 65000
        // linked through id_venta, and leave the room SUCIA.
        waitStore("ocupación cerrada") { row("hospedaje/ocupaciones", oc.get("id").asLong).text("estado") == "FINALIZADA" }
        val venta = store.find("ventas").single()
        assertEquals(65000.0, venta.text("total")!!.toDouble(), 0.0)
        assertEquals(venta.text("id"), row("hospedaje/ocupaciones", oc.get("id").asLong).text("id_venta"))
        // The full 65000 must show as wallet 1's saldo.
        assertEquals(65000.0, store.get("monederos", 1)!!.text("saldo")!!.toDouble(), 0.0)
        assertEquals("SUCIA", row("hospedaje/habitaciones", hab).text("estado_rack"))
        compose.waitForText("FINALIZADA")
    }
}
