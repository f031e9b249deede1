/*
 * Drives the third-party screens of MainActivity end to end under Robolectric and checks both what
 * the UI shows and the rows in Backend.instance.store. Each test starts logged in from the @Before
 * hook. It opens a screen by route through the activity's nav controller, types into fields found
 * by their labels and waits for texts, then asserts on the stored rows. Rows that are not the
 * subject of a test are inserted straight into the store. The CSV test answers the app's picker
 * request through Robolectric's content-resolver and activity shadows.
 */
package com.zentavan.jeloda.ui.terceros

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.google.gson.JsonParser
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.utils.DianUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import com.zentavan.jeloda.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream

/** The third-party jobs through their routes against the stand-in. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class TercerosTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * This is a getter, so each use reads the current Backend.instance instead of one captured
     * when the class was built.
     */
    private val store get() = Backend.instance.store

    /**
     * Runs before every test, so each one starts from the logged-in app.
     */
    @Before
    fun logIn() = compose.logIn()


    /**
     * Waits up to 10 seconds for an editable node holding the text. Labels and list rows with the
     * same text do not count, so a match shows that a form field was filled.
     */
    private fun waitForField(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction() and hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Navigation has to run on the UI thread, which is why this goes through runOnUiThread.
     */
    private fun open(route: String) = compose.runOnUiThread { compose.activity.appNavController().navigate(route) }

    /**
     * Finds the field by its label. The action fails if the label matches no node or more than
     * one.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    /**
     * Creates a third party through the form: it opens the form from the list, picks the tipo
     * chip, fills NIT and name, and saves. It then waits for the NIT label to disappear, which
     * shows the form has closed.
     */
    private fun newTercero(tipo: String, nit: String, nombre: String) {
        compose.onNodeWithText("Nuevo Tercero", useUnmergedTree = true).performClick()
        // Waiting for the save button's text makes sure the form is composed before the tipo chip
        // is clicked.
        compose.waitForText("Guardar Tercero")
        compose.onNodeWithText(tipo).performClick()
        type("NIT / Identificación", nit)
        type("Nombre o Razón Social", nombre)
        compose.onNodeWithText("Guardar Tercero").performClick()
        compose.waitForText("NIT / Identificación", present = false)
    }

    /**
     * Inserts a non-deleted row for company 1 without going through the UI and returns the value
     * of the "id" field in the object the store gives back.
     */
    private fun seedTercero(tipo: String, nit: String, nombre: String) = store.insert("terceros", JsonParser.parseString(
        """{"id_empresa": 1, "tipo": "$tipo", "primer_nombre": "$nombre", "num_identificacion": "$nit", "eliminado": "NO"}"""
    ).asJsonObject)["id"].asLong

    @Test
    fun tercerosAreCreatedListedFilteredAndSearched() {
        // The empty-list text shows that the store has no terceros yet.
        open("terceros")
        compose.waitForText("No hay terceros registrados")
        // A form without its required fields is refused and sends nothing.
        compose.onNodeWithText("Nuevo Tercero", useUnmergedTree = true).performClick()
        // Saving the blank form shows the validation message, and the store must stay empty.
        compose.onNodeWithText("Guardar Tercero").performClick()
        compose.waitForText("El nombre y el NIT / identificación son obligatorios.")
        assertTrue(store.find("terceros").isEmpty())
        // The check digit is shown as DianUtils computes it.
        type("NIT / Identificación", "900123456")
        // The expected text is built with DianUtils.calcularDV, so the test follows that function
        // rather than a fixed digit.
        compose.waitForText("DV: ${DianUtils.calcularDV("900123456")}")
        // Backing out of the unsaved form must leave the list empty, which the next wait confirms.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }

        compose.waitForText("No hay terceros registrados")
        newTercero("CLIENTE", "900123456", "Ana Cliente")
        compose.waitForText("Ana Cliente")
        newTercero("PROVEEDOR", "800200300", "Bodega Proveedora")
        compose.waitForText("Bodega Proveedora")
        // Waiting for Ana again after the second save checks that the list shows both rows.
        compose.waitForText("Ana Cliente")
        // dv_identificacion is never typed in, so a matching value shows the check digit is
        // derived from the NIT when the row is saved.
        val ana = store.findBy("terceros", "primer_nombre", "Ana Cliente")!!
        assertEquals(1L, ana["id_empresa"].asLong)
        assertEquals("CLIENTE", ana["tipo"].asString)
        assertEquals(DianUtils.calcularDV("900123456"), ana["dv_identificacion"].asString)
        assertEquals("PROVEEDOR", store.findBy("terceros", "primer_nombre", "Bodega Proveedora")!!["tipo"].asString)

        compose.onNodeWithText("PROVEEDOR").performClick()
        compose.waitForText("Ana Cliente", present = false)
        compose.waitForText("Bodega Proveedora")
        compose.onNodeWithText("TODOS").performClick()
        compose.waitForText("Ana Cliente")
        // The search then narrows the list to names that contain "Ana".
        type("Buscar tercero", "Ana")
        compose.waitForText("Bodega Proveedora", present = false)
        compose.waitForText("Ana Cliente")
    }

    @Test
    fun detailShowsDebtsAndTheTerceroIsLookedUpEditedAndDeleted() {
        // Seeds a supplier with one receivable and one payable, with pending balances of 20000 and
        // 30000, so the detail screen has both kinds to show.
        val id = seedTercero("PROVEEDOR", "800200300", "Bodega Proveedora")
        store.insert("cuentaCobrars", JsonParser.parseString(
            """{"id_empresa": 1, "id_tercero": $id, "monto_total": 50000, "saldo_pendiente": 20000, "estado": "PENDIENTE", "fecha_emision": "2026-12-01"}"""
        ).asJsonObject)
        store.insert("cuentaPagars", JsonParser.parseString(
            """{"id_empresa": 1, "id_tercero": $id, "monto_total": 80000, "saldo_pendiente": 30000, "estado": "PENDIENTE", "fecha_emision": "2026-12-02"}"""
        ).asJsonObject)
        // The NIT lookup answers from the stored third parties and fills the form.
        open("terceros/form")
        // The NIT typed here matches the seeded row, so the lookup can fill the form from it.
        type("NIT / Identificación", "800200300")
        compose.onNodeWithText("Consultar NIT").performClick()
        // Finding the name in an editable field shows that the lookup filled the form.
        waitForField("Bodega Proveedora")

        open("terceros/detalle/$id")
        compose.waitForText("Cuenta por Cobrar (Venta)")
        compose.waitForText("Cuenta por Pagar (Compra)")
        // In Kotlin a $ followed by a digit is not a template, so this matches the literal text of
        // the balance formatted as a Double.
        compose.waitForText("$20000.0")
        compose.waitForText("$30000.0")

        // Edit opens the form already filled. The name field is cleared first because
        // performTextInput adds to the existing text.
        compose.onNodeWithContentDescription("Editar").performClick()
        waitForField("Bodega Proveedora")
        compose.onNodeWithText("Nombre o Razón Social").performTextClearance()
        type("Nombre o Razón Social", "Bodega Central")
        // In edit mode the save button reads "Actualizar Tercero".
        compose.onNodeWithText("Actualizar Tercero").performClick()
        compose.waitForText("NIT / Identificación", present = false)
        compose.waitForText("Bodega Central")
        // The same id now holds the new name, so the edit updated the row instead of creating
        // another.
        assertEquals("Bodega Central", store.get("terceros", id)!!["primer_nombre"].asString)

        // The first click is the Eliminar icon and the second is the confirmation text. store.get
        // still returns the row afterwards, marked eliminado = "SI".
        compose.onNodeWithContentDescription("Eliminar").performClick()
        compose.onNodeWithText("Eliminar").performClick()
        compose.waitForText("Detalle del Tercero", present = false)
        assertEquals("SI", store.get("terceros", id)!!["eliminado"].asString)
    }

    @Test
    fun csvPickedWithTheSystemPickerIsImported() {
        open("terceros")
        compose.waitForText("No hay terceros registrados")
        // The import icon makes the app request a document from the system picker.
        compose.onNodeWithContentDescription("Importar CSV").performClick()
        val picked = Uri.parse("content://terceros.test/terceros.csv")
        // The CSV is separated by semicolons and has a header, then two rows: a CLIENTE and a
        // PROVEEDOR.
        val csv = "nombre;documento;telefono;tipo\nLuis Pérez;1010;3001;CLIENTE\nInsumos SAS;900555;3002;PROVEEDOR\n"
        compose.runOnUiThread {
            // The stream is registered before the result is delivered, so the app can read the URI
            // as soon as it gets it. The request is checked to be ACTION_GET_CONTENT and is then
            // answered with RESULT_OK and the picked URI.
            shadowOf(compose.activity.contentResolver).registerInputStream(picked, ByteArrayInputStream(csv.toByteArray()))
            val activity = shadowOf(compose.activity)
            val request = activity.nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        }
        // The counts in the message must match the two data rows, with none failing.
        compose.waitForText("Importación finalizada. Creados: 2. Fallidos: 0.")
        compose.waitForText("Luis Pérez")
        compose.waitForText("Insumos SAS")
        assertEquals("PROVEEDOR", store.findBy("terceros", "num_identificacion", "900555")!!["tipo"].asString)
        // Both imported rows must belong to company 1.
        assertEquals(2, store.find("terceros") { it["id_empresa"].asLong == 1L }.size)
    }
}
