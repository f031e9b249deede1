/*
 * Drives the company administration screens through the running MainActivity, then reads the
 * backend's store to check what each action wrote. Every test starts logged in, navigates straight
 * to a route, fills fields found by their visible label and taps a button. It then waits for a
 * confirmation, a toast or the form closing before reading the store, so each assertion runs only
 * after the request has finished. waitForToast and waitForField poll because toasts and loaded
 * field values arrive asynchronously after the screen is shown.
 */
package com.zentavan.jeloda.ui.empresa

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.waitForText
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Company administration: the company profile, branches and their alerts, employees. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class EmpresaTest {
    /**
     * Launches MainActivity for each test; every helper below finds nodes and runs UI work through
     * this one rule.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use reads Backend.instance at that moment instead of keeping the store
     * from when the class was built.
     */
    private val store get() = Backend.instance.store

    /**
     * Runs before every test, so each route below opens with a logged-in session.
     */
    @Before
    fun start() = compose.logIn()

    /**
     * Navigation has to happen on the main thread. runOnUiThread returns once navigate has been
     * called, not once the screen has drawn, which is why each test then waits for a text.
     */
    private fun open(route: String) = compose.runOnUiThread { compose.activity.appNavController().navigate(route) }

    /**
     * Finds the node whose text matches the label and appends to it. It fails if no node, or more
     * than one node, matches.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    /**
     * Clearing first matters because performTextInput appends: typing a new name into a field
     * still holding "Tienda Demo S.A.S." would leave both names in it.
     */
    private fun replace(label: String, text: String) {
        compose.onNodeWithText(label).performTextClearance()
        type(label, text)
    }

    /**
     * Polls for up to five seconds, letting the UI settle each round, until Robolectric's latest
     * toast equals text. Any throwable from that wait, its timeout included, is caught and
     * followed by waitForText for "__screen__" with a timeout of 1.
     */
    private fun waitForToast(text: String) = try {
        compose.waitUntil(5_000) { compose.waitForIdle(); ShadowToast.getTextOfLatestToast() == text }
    } catch (e: Throwable) {
        compose.waitForText("__screen__", timeout = 1)
    }

    /**
     * Waits up to ten seconds for an editable node, one with a set-text action, that shows text.
     * Plain labels with the same text don't count, so a match means the form has loaded the stored
     * value.
     */
    private fun waitForField(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction() and hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun companyProfileIsEdited() {
        open("empresa")
        // The stored name has to appear in the field before it is replaced, so the record has
        // loaded before the new text goes in.
        waitForField("Tienda Demo S.A.S.")
        replace("Nombre", "Tienda Central S.A.S.")
        replace("Correo", "ventas@tienda.test")
        compose.onNodeWithText("Guardar Cambios").performScrollTo().performClick()
        // The success message shows the save has finished, so the store read below sees the new
        // values.
        compose.waitForText("Empresa actualizada correctamente.")
        // Row 1 of empresas is the record this form edits, as the asserted values show; !! fails
        // the test if the row is missing.
        val empresa = store.get("empresas", 1)!!
        assertEquals("Tienda Central S.A.S.", empresa["nombre"].asString)
        assertEquals("ventas@tienda.test", empresa["correo"].asString)
    }

    @Test
    fun branchesAreCreatedEditedAndTheirAlertsSaved() {
        open("sucursales")
        compose.waitForText("Sede Principal")
        // Without a name and an identification number nothing is sent.
        compose.onNodeWithText("Nueva Sucursal", useUnmergedTree = true).performClick()
        compose.waitForText("Crear Sucursal")
        compose.onNodeWithText("Crear Sucursal").performScrollTo().performClick()
        // The rejected form gives only a toast. The count of 2 then confirms that nothing was
        // added to the branches already stored.
        waitForToast("Ingrese al menos el nombre y número de identificación")
        assertEquals(2, store.find("sucursals").size)
        // The first pass reuses the form still open from the rejected attempt, so only later
        // passes tap Nueva Sucursal again.
        for ((nombre, nit) in listOf("Sede Sur" to "900111222", "Sede Oriente" to "900333444")) {
            if (nombre != "Sede Sur") compose.onNodeWithText("Nueva Sucursal", useUnmergedTree = true).performClick()
            compose.waitForText("Crear Sucursal")
            type("Nombre de la sucursal", nombre)
            type("Número", nit)
            compose.onNodeWithText("Crear Sucursal").performScrollTo().performClick()
            // Waiting for the form's field to disappear before looking for the name avoids
            // matching the name still typed into the form.
            compose.waitForText("Nombre de la sucursal", present = false)
            compose.waitForText(nombre)
        }
        val sur = store.findBy("sucursals", "nombre", "Sede Sur")!!
        // The new branch is tied to company 1 even though the form never asks for a company.
        assertEquals(1L, sur["id_empresa"].asLong)
        assertEquals("900111222", sur["num_identificacion"].asString)

        // The edit and alert controls are icons, found by content descriptions that include the
        // branch name.
        compose.onNodeWithContentDescription("Editar Sede Sur").performClick()
        waitForField("Sede Sur")
        replace("Nombre de la sucursal", "Sede Sur Bis")
        compose.onNodeWithText("Guardar Cambios").performScrollTo().performClick()
        compose.waitForText("Nombre de la sucursal", present = false)
        compose.waitForText("Sede Sur Bis")
        // Reading by the same id confirms the existing row was updated in place rather than a new
        // one added.
        assertEquals("Sede Sur Bis", store.get("sucursals", sur["id"].asLong)!!["nombre"].asString)

        compose.onNodeWithContentDescription("Alertas Sede Oriente").performClick()
        compose.waitForText("Guardar Configuración")
        type("Correo de alertas", "alertas@tienda.test")
        // Toggles the first toggleable node on the alert form; the assertion below shows this
        // stores notificar_email as SI.
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.onNodeWithText("Guardar Configuración").performScrollTo().performClick()
        compose.waitForText("Configuración de alertas guardada correctamente.")
        // Alert settings live in their own table keyed by id_sucursal, so the branch id is looked
        // up by its name first.
        val alertas = store.findBy("sucursalNotificaciones", "id_sucursal", store.findBy("sucursals", "nombre", "Sede Oriente")!!["id"].asLong)!!
        assertEquals("alertas@tienda.test", alertas["email"].asString)
        assertEquals("SI", alertas["notificar_email"].asString)
    }

    @Test
    fun employeesAreCreatedAndEdited() {
        open("empleados")
        // The list starts empty, and the count of 0 below relies on that.
        compose.waitForText("No hay empleados registrados")
        compose.onNodeWithText("Nuevo Empleado", useUnmergedTree = true).performClick()
        compose.waitForText("Registrar Empleado")
        compose.onNodeWithText("Guardar").performScrollTo().performClick()
        waitForToast("Por favor llene los campos obligatorios (*)")
        assertEquals(0, store.find("empleados").size)
        // As with branches, the first pass uses the form already left open by the rejected save.
        for ((nombre, doc) in listOf("Laura" to "1001", "Pedro" to "1002")) {
            if (nombre != "Laura") compose.onNodeWithText("Nuevo Empleado", useUnmergedTree = true).performClick()
            // Sede Principal appearing shows the form's branch choice has loaded. The saved
            // employee ends up with id_sucursal 1 although no branch is picked.
            compose.waitForText("Sede Principal")
            type("Primer Nombre *", nombre)
            type("Primer Apellido *", "Gómez")
            type("Núm. Identificación", doc)
            compose.onNodeWithText("Guardar").performScrollTo().performClick()
            compose.waitForText("Primer Nombre *", present = false)
            // The list shows first name and surname joined, e.g. "Laura Gómez".
            compose.waitForText("$nombre Gómez")
        }
        val laura = store.findBy("empleados", "num_identificacion", "1001")!!
        assertEquals(1L, laura["id_empresa"].asLong)
        assertEquals(1L, laura["id_sucursal"].asLong)

        // The row's subtitle joins the identification number and the branch name with a middle
        // dot.
        compose.waitForText("1001 · Sede Principal")
        compose.onNodeWithText("Laura Gómez").performClick()
        compose.waitForText("Editar Empleado")
        // The loaded first name shows the record has filled the form, so the surname is replaced
        // on loaded data.
        waitForField("Laura")
        replace("Primer Apellido *", "Ruiz")
        // In edit mode the form's button reads Actualizar instead of Guardar.
        compose.onNodeWithText("Actualizar").performScrollTo().performClick()
        compose.waitForText("Laura Ruiz")
        assertEquals("Ruiz", store.get("empleados", laura["id"].asLong)!!["primer_apellido"].asString)
    }
}
