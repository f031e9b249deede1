/*
 * Checks that MainActivity, hosted by AppRunner, gets past the splash to the login form, and that
 * the form's own check refuses an empty email before any request is made.
 */
package com.zentavan.jeloda

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The app opens from MainActivity through the splash to its login screen. */
@RunWith(AppRunner::class)
class StartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The splash waits on the test's main clock, so the clock is pushed past it first; only then
     * can the Ingresar button appear within the ten-second wait.
     */
    private fun openLogin() {
        compose.mainClock.advanceTimeBy(AppStart.START_WAIT_MS)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Ingresar").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun opensAtTheLoginScreen() {
        openLogin()
        compose.onNodeWithText("Iniciar sesión").assertIsDisplayed()
        compose.onNodeWithText("Correo electrónico").assertIsDisplayed()
    }

    @Test
    fun loginWithEmptyFieldsIsRefusedByTheAppsOwnCheck() {
        openLogin()
        compose.onNodeWithText("Ingresar").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Por favor ingrese un correo electrónico válido.").assertIsDisplayed()
    }
}
