package com.zentavan.jeloda.ui.auth

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.AppStart
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.markPaid
import com.zentavan.jeloda.stubs.AuthRoutes
import com.zentavan.jeloda.stubs.Backend
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.zentavan.jeloda.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The session jobs from the app's start against the backend stand-in: log in, restore, recover, log out. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class SessionJobsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use reads the session manager of the application the current test runs in
     * rather than one captured at construction.
     */
    private val session get() = ApplicationProvider.getApplicationContext<JelodaApplication>().sessionManager



    /** The home opens on the dashboard (Inicio); the module menu is the Módulos tab. */
    private fun openModules() {
        compose.waitForText("Módulos")
        compose.onNodeWithText("Módulos").performClick()
        compose.waitForText("Caja y Monederos")
    }

    /**
     * Unlike the shared logIn step, this neither marks the company paid nor waits for the home,
     * which lets the refused-login tests see their error messages.
     */
    private fun logIn(email: String, password: String) {
        compose.mainClock.advanceTimeBy(AppStart.START_WAIT_MS)
        compose.waitForText("Ingresar")
        compose.onNodeWithText("Correo electrónico").performTextInput(email)
        compose.onNodeWithText("Contraseña").performTextInput(password)
        compose.onNodeWithText("Ingresar").performClick()
    }

    @Test
    fun wrongPasswordShowsTheServersError() {
        logIn(AppStart.ADMIN_EMAIL, "otra-clave")
        compose.waitForText("Contraseña incorrecta")
        // A refused login leaves no token behind.
        assertNull(runBlocking { session.jwtToken.first() })
    }

    @Test
    fun unpaidCompanyIsRefusedAndNoSessionIsSaved() {
        logIn(AppStart.ADMIN_EMAIL, AppStart.ADMIN_PASSWORD)
        // There is no markPaid here: the reset seed gives company 1 no subscription, so the
        // server's refusal text is expected and no session is stored.
        compose.waitForText("Su suscripción ha expirado. Por favor, realice el pago en el portal web.")
        assertFalse(runBlocking { session.isLoggedIn().first() })
    }

    @Test
    fun paidLoginReachesTheMenuWithTheLockedModuleAndARelaunchSkipsTheLogin() {
        Backend.instance.markPaid(1)
        logIn(AppStart.ADMIN_EMAIL, AppStart.ADMIN_PASSWORD)
        openModules()
        compose.onNodeWithText("Dashboard").assertIsDisplayed()
        // Restaurante is not contracted: the stand-in sends it locked and the menu shows the lock.
        compose.onNodeWithText("Restaurante").assertIsDisplayed()
        // A count of 1 means no other module is shown as locked.
        assertEquals(1, compose.onAllNodes(hasContentDescription("Bloqueado")).fetchSemanticsNodes().size)
        assertEquals(1L, runBlocking { session.getEmpresaId().first() })
        // The login is not left under the home, so Back can't return to it.
        assertNull(compose.activity.appNavController().previousBackStackEntry)

        // Recreating the activity while the session is stored should land past the splash on the
        // home, not the login; the empty Ingresar search below confirms this.
        compose.activityRule.scenario.recreate()
        compose.mainClock.advanceTimeBy(AppStart.START_WAIT_MS)
        openModules()
        assertTrue(compose.onAllNodesWithText("Ingresar").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun logOutReturnsToTheLogin() {
        Backend.instance.markPaid(1)
        logIn(AppStart.ADMIN_EMAIL, AppStart.ADMIN_PASSWORD)
        openModules()
        compose.onNodeWithContentDescription("Perfil Usuario").performClick()
        // There are two taps on nodes with the text Cerrar sesion: first the first match, then the
        // last clickable one, so a second node with the same text can be reached after the first
        // tap.
        compose.onAllNodesWithText("Cerrar sesion").onFirst().performClick()
        compose.onAllNodes(hasText("Cerrar sesion") and hasClickAction()).onLast().performClick()
        compose.waitForText("Ingresar")
        assertFalse(runBlocking { session.isLoggedIn().first() })
    }

    @Test
    fun recoveredPasswordIsKeptByTheServer() {
        Backend.instance.markPaid(1)
        compose.mainClock.advanceTimeBy(AppStart.START_WAIT_MS)
        compose.waitForText("¿Olvidó su contraseña?")
        compose.onNodeWithText("¿Olvidó su contraseña?").performClick()
        compose.onNodeWithText("Correo electrónico").performTextInput(AppStart.ADMIN_EMAIL)
        compose.onNodeWithText("Enviar").performClick()
        compose.waitForText("Ya tengo el código")
        val token = Backend.instance.store.rows("restorePasswords").last()["token"].asString
        compose.onNodeWithText("Ya tengo el código").performClick()
        compose.onNodeWithText("Token").performTextInput(token)
        compose.onNodeWithText("Nueva contraseña").performTextInput("nueva123")
        compose.onAllNodes(hasText("Cambiar contraseña") and hasClickAction()).onFirst().performClick()
        compose.waitForText("Ingresar")

        val admin = Backend.instance.store.findBy("usuarios", "correo", AppStart.ADMIN_EMAIL)!!
        assertEquals(AuthRoutes.hash(admin["salt"].asString, "nueva123"), admin["password_hash"].asString)
        // Company 1 is still paid from the start of this test, so logging in with the new password
        // reaches the menu.
        logIn(AppStart.ADMIN_EMAIL, "nueva123")
        openModules()
    }
}
