/*
 * Exercises the print screens in two places: agents and their printers kept in
 * Backend.instance.store, and printers kept in the app's local database through impresionDao. A
 * @Before step logs in; tests then navigate by route on the UI thread and tap labels in the
 * unmerged semantics tree. The agent test first posts a heartbeat over raw HTTP with no session,
 * so an agent exists before the screen loads. The local-printer tests fill the add form with
 * fillNewPrinter, then query the DAO on Dispatchers.IO to learn which branch id the printer was
 * saved under.
 */
package com.zentavan.jeloda.ui.impresion

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.pickBranch
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.waitForText
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Print agents and their printers, and the printers configured on the device, against the stand-in. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class ImpresionTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val store get() = Backend.instance.store

    /**
     * Gives access to the app's database, so tests can check what was saved on the device.
     */
    private val app get() = ApplicationProvider.getApplicationContext<JelodaApplication>()

    @Before
    fun logIn() = compose.logIn()

    /**
     * navigate runs inside runOnUiThread because NavController must be used from the main thread.
     */
    private fun open(route: String) = compose.runOnUiThread { compose.activity.appNavController().navigate(route) }

    /**
     * useUnmergedTree finds text inside merged nodes such as buttons; performClick fails when the
     * node is absent, and the runCatching retry loops rely on that.
     */
    private fun tap(label: String) = compose.onNodeWithText(label, useUnmergedTree = true).performClick()

    /** On the print screen with no printers yet, opens the form and fills a device printer's name and address. */
    private fun fillNewPrinter(nombre: String, mac: String) {
        open("impresion")
        // Waiting for the empty-list message makes this helper usable only while the current
        // branch has no printers.
        compose.waitForText("No hay impresoras configuradas")
        tap("Agregar impresora")
        compose.waitForText("Agregar Impresora")
        compose.onNodeWithText("Nombre de Impresora").performTextInput(nombre)
        compose.onNodeWithText("Dirección MAC (Bluetooth/USB)").performTextInput(mac)
    }

    /** What the print agent on a branch PC sends, with no user session. */
    private fun heartbeat(body: String) {
        // A plain HttpURLConnection to Backend.instance.url rather than the app's API service, so
        // no session goes with the request.
        val connection = URL(Backend.instance.url + "impresion/heartbeat").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        // The body is written before responseCode is read; any status other than 200 fails the
        // test here.
        connection.outputStream.use { it.write(body.toByteArray()) }
        assertEquals(200, connection.responseCode)
    }

    @Test
    fun anAgentIsApprovedItsPrinterEditedAndATestPrintQueued() {
        // Registers agent "agente-caja" on branch 1, from PC CAJA-PC, with one printer; the screen
        // then lists it as pending under the branch name.
        heartbeat("""{"token":"agente-caja","id_sucursal":"1","nombre_pc":"CAJA-PC","impresoras":"EPSON TM-T20"}""")
        open("impresion")
        compose.waitForText("Sede Principal (CAJA-PC)")
        compose.waitForText("Pendiente")
        // The agents are loaded at login and again on entry; the list may show loading once more.
        compose.waitUntil(10_000) { runCatching { tap("Aprobar") }.isSuccess }
        compose.waitForText("Agente aprobado exitosamente")
        compose.waitForText("Online")
        // Approval is stored as the string "SI" on the agent row, found by its token.
        assertEquals("SI", store.findBy("printAgentes", "token", "agente-caja")!!.get("aprobado").asString)

        tap("Ver impresoras")
        // The printer named in the heartbeat first shows as 80mm and Habilitada.
        compose.waitForText("EPSON TM-T20 · 80mm · Habilitada")
        tap("Editar")
        compose.onNodeWithText("Nombre personalizado").performTextReplacement("Caja")
        // The 58 mm choice is stored as tamano "58", and the new name as nombre_personalizada.
        tap("58 mm")
        tap("Guardar")
        compose.waitForText("Impresora actualizada correctamente")
        compose.waitForText("Caja · 58mm · Habilitada")
        val impresora = store.find("printImpresoras").single()
        assertEquals("Caja", impresora.get("nombre_personalizada").asString)
        assertEquals("58", impresora.get("tamano").asString)

        // Saving reloads the printers and the agents, which may hide the card once more.
        compose.waitUntil(10_000) { runCatching { tap("Imprimir prueba") }.isSuccess }
        compose.waitForText("Impresión de prueba enviada")
        val trabajo = store.find("trabajosImpresion").single()
        // The test job must be the only one: pending, tied to the edited printer and its agent,
        // and holding the new name in its content.
        assertEquals(impresora.get("id").asLong, trabajo.get("impresora_id").asLong)
        assertEquals(impresora.get("id_agente").asLong, trabajo.get("id_agente").asLong)
        assertEquals("PENDIENTE", trabajo.get("estado").asString)
        assertTrue(trabajo.get("contenido").asString.contains("Impresora: Caja"))
    }

    @Test
    fun aLocalPrinterIsSavedAndItsTestPrintStaysOnTheDevice() {
        fillNewPrinter("Ticketera de Cocina", "00:11:22:33:44:55")
        // With the 58 mm option picked, the saved row shows "58 mm"; the branch test leaves it
        // unset and gets 80 mm.
        tap("58 mm (Portátil)")
        tap("Guardar Impresora")
        compose.waitForText("BLUETOOTH · 00:11:22:33:44:55 · 58 mm")
        // Branch 1 is queried through runBlocking on Dispatchers.IO, and single() demands exactly
        // one printer there.
        val guardada = runBlocking(Dispatchers.IO) { app.database.impresionDao().getImpresoras(1) }.single()
        assertEquals("Ticketera de Cocina", guardada.nombre)

        tap("Imprimir prueba")
        compose.waitForText("Impresión de prueba enviada")
        val trabajo = runBlocking(Dispatchers.IO) { app.database.impresionDao().getTrabajosPendientes(1) }.single()
        assertEquals(guardada.id, trabajo.impresoraId)
        // The test job goes to the local pending queue, and nothing reaches trabajosImpresion in
        // the backend store.
        assertTrue(store.find("trabajosImpresion").isEmpty())
    }

    @Test
    fun aPrinterIsSavedAndListedUnderTheSessionsBranch() {
        // The user picks the branch on the home.
        compose.onNodeWithText("Módulos").performClick()
        compose.waitForText("Sede Principal")
        // Switching to Sede Norte (id 2) before opening the print screen sets the branch id that
        // the printer is saved under.
        compose.pickBranch("Sede Norte", 2L)
        fillNewPrinter("Ticketera Norte", "00:11:22:33:44:66")
        tap("Guardar Impresora")
        compose.waitForText("BLUETOOTH · 00:11:22:33:44:66 · 80 mm")
        // The printer must appear under branch 2 only, with branch 1 still empty.
        assertEquals("Ticketera Norte", runBlocking(Dispatchers.IO) { app.database.impresionDao().getImpresoras(2) }.single().nombre)
        assertTrue(runBlocking(Dispatchers.IO) { app.database.impresionDao().getImpresoras(1) }.isEmpty())
    }
}
