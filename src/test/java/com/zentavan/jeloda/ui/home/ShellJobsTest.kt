/*
 * Checks the logged-in shell around the module screens: the branch picker and the theme switch. It
 * also checks that the switch survives an activity recreation, and the gate that stops a seller
 * from opening accounting. Further tests cover a log out followed by another user's log in, and
 * that each module row reaches its own route. logIn wraps the shared compose.logIn and moves to
 * the Módulos tab, so the tests that use it start on the module menu. The session manager is read
 * through the application for values the screen doesn't show, such as the theme mode and the
 * contracted modules.
 */
package com.zentavan.jeloda.ui.home

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.AppStart
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.openModuleRow
import com.zentavan.jeloda.pickBranch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.zentavan.jeloda.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The home shell: the Módulos rows, the top bar (branch picker, theme switch, log out) and the ProtectedRoute gate. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class ShellJobsTest {
    /**
     * Launches MainActivity per test; every helper and wait goes through this rule.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use fetches the application's sessionManager again.
     */
    private val session get() = ApplicationProvider.getApplicationContext<JelodaApplication>().sessionManager



    /**
     * Defaults to the administrator; other users pass their own credentials.
     */
    private fun logIn(email: String = AppStart.ADMIN_EMAIL, password: String = AppStart.ADMIN_PASSWORD) {
        // The home opens on the dashboard (Inicio); the module menu is the Módulos tab.
        compose.logIn(email, password)
        compose.onNodeWithText("Módulos").performClick()
        compose.waitForText("Caja y Monederos")
    }

    @Test
    fun pickedBranchBecomesTheSessionsBranch() {
        logIn()
        compose.waitForText("Sede Principal")
        // Picks Sede Norte, passing id 2 along with the name.
        compose.pickBranch("Sede Norte", 2L)
        compose.onNodeWithText("Sede Norte").assertIsDisplayed()
        // The old branch name must be gone entirely, not merely joined by the new one.
        assertTrue(compose.onAllNodesWithText("Sede Principal").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun themeSwitchSurvivesARelaunch() {
        logIn()
        compose.onNodeWithContentDescription("Cambiar tema").performClick()
        // themeMode is a flow, and first() reads its current value. It is polled until the
        // switch's write shows up.
        compose.waitUntil(5_000) { compose.waitForIdle(); runBlocking { session.themeMode.first() } == "DARK" }

        // After recreating the activity, the main clock is advanced by START_WAIT_MS so the app
        // passes its start wait before the menu is looked for.
        compose.activityRule.scenario.recreate()
        compose.mainClock.advanceTimeBy(AppStart.START_WAIT_MS)
        compose.waitForText("Caja y Monederos")
        assertEquals("DARK", runBlocking { session.themeMode.first() })
        // The relaunched bar reads the dark mode back: its switch now goes to light.
        compose.onNodeWithContentDescription("Cambiar tema").performClick()
        compose.waitUntil(5_000) { compose.waitForIdle(); runBlocking { session.themeMode.first() } == "LIGHT" }
    }

    @Test
    fun sellerWithoutAccountingPrivilegeIsStopped() {
        logIn("vendedor@tienda.test", "vende123")
        // The company has accounting contracted, so the denial below comes from the seller's
        // access, not from a missing contract.
        assertTrue("contabilidad" in runBlocking { session.modulosContratados.first() }.orEmpty())
        // Navigates directly, skipping the menu, to reach the gate.
        compose.runOnUiThread { compose.activity.appNavController().navigate("contabilidad/activos") }
        compose.waitForText("Acceso denegado")
        // Nothing of the accounting screen shows behind the denial.
        assertTrue(compose.onAllNodesWithText("Libro de Activos Fijos").fetchSemanticsNodes().isEmpty())
        compose.onNodeWithText("Volver").performClick()
        compose.waitForText("Caja y Monederos")
    }

    @Test
    fun nextUserAfterALogOutGetsTheirOwnMenuAndOpensAccounting() {
        logIn("vendedor@tienda.test", "vende123")
        compose.onNodeWithContentDescription("Perfil Usuario").performClick()
        // The first Cerrar sesion node starts the log out. The last clickable node with that text
        // then confirms it.
        compose.onAllNodesWithText("Cerrar sesion").onFirst().performClick()
        compose.onAllNodes(hasText("Cerrar sesion") and hasClickAction()).onLast().performClick()
        compose.waitForText("Ingresar")
        logIn()
        compose.openModuleRow("Contabilidad")
        compose.waitForText("Estados financieros")
        // The administrator gets no denial where the seller did.
        assertTrue(compose.onAllNodesWithText("Acceso denegado").fetchSemanticsNodes().isEmpty())
        compose.onNodeWithText("Estados financieros").performClick()
        compose.waitForText("Estados Financieros")
    }

    @Test
    fun eachModuleRowOpensItsOwnScreenAndALockedOneLeadsToThePlans() {
        logIn()
        // Each triple gives the row's title, the route the nav controller must reach and a text
        // the screen shows once loaded.
        for ((nombre, route, texto) in listOf(
            Triple("Caja y Monederos", "monederos", "Caja general"),
            Triple("Gastos", "gastos", "No hay gastos registrados"),
            Triple("Deudas", "deudas", "Cuentas por cobrar y pagar"),
            Triple("Compras", "compras", "No hay compras registradas"),
            Triple("Cotizaciones", "cotizaciones", "No hay cotizaciones registradas"),
            Triple("Categorías", "categorias", "No hay categorías"),
            Triple("Subcategorías", "subcategorias", "No hay subcategorías"),
            Triple("Marcas", "marcas", "No hay marcas"),
            Triple("Empresa", "empresa", "Mi Empresa"),
            Triple("Usuarios", "usuarios", "vendedor@tienda.test · VENDEDOR"),
            Triple("Auditoría", "auditoria", "Eliminaciones"),
            Triple("DIAN", "dian", "Facturación electrónica"),
            Triple("Órdenes de servicio", "orden_servicio", "Catálogo de servicios"),
            Triple("Impresión", "impresion", "Agentes de impresión"),
            Triple("Asistente Yros", "yros_chat", "Pregúntale a Yros por las cifras de tu negocio"),
            Triple("Nómina", "nomina", "Crear periodo"),
            Triple("Contabilidad", "contabilidad", "Plan de cuentas (PUC)"),
            Triple("Joyería", "joyeria", "Precios del Metal"),
            Triple("Barbería", "barberia", "Cola de Walk-Ins"),
            Triple("Spa", "modulo-spa", "Fichas Técnicas"),
            Triple("Carnicería", "modulo-carniceria", "Despostes"),
            Triple("Taller", "modulo-taller", "Inspecciones DVI"),
            Triple("Tecnología", "modulo-tecnologia", "Inventario por IMEI"),
            Triple("Veterinaria", "modulo-veterinaria", "Vacunas y Desparasitación"),
            // Restaurante is not contracted: its row leads to the plans, not to the tables.
            Triple("Restaurante", "payment", "Módulos contratados")
        )) {
            compose.openModuleRow(nombre)
            // Checking the route as well as the text makes sure a shared text can't pass for a
            // screen reached by the wrong route.
            compose.waitUntil(10_000) { compose.waitForIdle(); compose.activity.appNavController().currentDestination?.route == route }
            compose.waitForText(texto)
            // Pops back and waits for the module search, so the next row starts from the menu.
            compose.runOnUiThread { compose.activity.appNavController().popBackStack() }
            compose.waitForText("Buscar módulo")
        }
    }
}
