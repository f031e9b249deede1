package com.zentavan.jeloda.ui.home

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.AppStart
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.logIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.zentavan.jeloda.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The home shell's top bar (branch picker, theme switch) and the ProtectedRoute gate. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class ShellJobsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val session get() = ApplicationProvider.getApplicationContext<JelodaApplication>().sessionManager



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
        compose.onNodeWithContentDescription("Seleccionar Sucursal").performClick()
        compose.waitForText("Sede Norte")
        compose.onNodeWithText("Sede Norte").performClick()
        compose.waitUntil(5_000) { compose.waitForIdle(); runBlocking { session.sucursalId.first() } == 2L }
        compose.onNodeWithText("Sede Norte").assertIsDisplayed()
        assertTrue(compose.onAllNodesWithText("Sede Principal").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun themeSwitchSurvivesARelaunch() {
        logIn()
        compose.onNodeWithContentDescription("Cambiar tema").performClick()
        compose.waitUntil(5_000) { compose.waitForIdle(); runBlocking { session.themeMode.first() } == "DARK" }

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
        assertTrue("contabilidad" in runBlocking { session.modulosContratados.first() }.orEmpty())
        compose.runOnUiThread { compose.activity.appNavController().navigate("contabilidad/activos") }
        compose.waitForText("Acceso denegado")
        assertTrue(compose.onAllNodesWithText("Libro de Activos Fijos").fetchSemanticsNodes().isEmpty())
        compose.onNodeWithText("Volver").performClick()
        compose.waitForText("Caja y Monederos")
    }

    @Test
    fun adminOpensTheAccountingScreen() {
        logIn()
        compose.runOnUiThread { compose.activity.appNavController().navigate("contabilidad/activos") }
        compose.waitForText("Libro de Activos Fijos")
        assertTrue(compose.onAllNodesWithText("Acceso denegado").fetchSemanticsNodes().isEmpty())
        compose.runOnUiThread { compose.activity.appNavController().navigate("contabilidad") }
        compose.waitForText("Estados financieros")
        compose.onNodeWithText("Estados financieros").performClick()
        compose.waitForText("Estados Financieros")
    }

    @Test
    fun moduleRowOpensItsScreenAndALockedOneDoesNot() {
        logIn()
        compose.onNodeWithText("Caja y Monederos").performClick()
        compose.waitUntil(10_000) { compose.waitForIdle(); compose.activity.appNavController().currentDestination?.route == "monederos" }
        compose.waitForText("Caja general")
        compose.runOnUiThread { compose.activity.appNavController().popBackStack() }
        // Restaurante is not contracted: its row leads to the plans, not to the tables.
        compose.waitForText("Restaurante")
        compose.onNodeWithText("Restaurante").performClick()
        compose.waitUntil(10_000) { compose.waitForIdle(); compose.activity.appNavController().currentDestination?.route == "payment" }
    }
}
