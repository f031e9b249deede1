package com.zentavan.jeloda

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.ui.food.FoodViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Waits until a node with [text] is shown (or, with present = false, until none is). On a timeout
 * it prints the screen's texts before failing, so the report shows where the app was.
 */
fun ComposeTestRule.waitForText(text: String, present: Boolean = true, substring: Boolean = false, timeout: Long = 10_000) {
    try {
        waitUntil(timeout) { onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() == present }
    } catch (e: Throwable) {
        println("SCREEN: " + AppStart.visibleTexts(onRoot(useUnmergedTree = true).fetchSemanticsNode()))
        throw e
    }
}

/**
 * From the start, logs in as a user of company 1, which is set paid first; returns once the home shows
 * and its menu has written the user's privileges to the session. A session read made while the store
 * writes can find its file replaced and read no token, so steps start once those writes are done.
 */
fun ComposeTestRule.logIn(email: String = AppStart.ADMIN_EMAIL, password: String = AppStart.ADMIN_PASSWORD) {
    Backend.instance.markPaid(1)
    mainClock.advanceTimeBy(AppStart.START_WAIT_MS)
    waitForText("Ingresar")
    onNodeWithText("Correo electrónico").performTextInput(email)
    onNodeWithText("Contraseña").performTextInput(password)
    onNodeWithText("Ingresar").performClick()
    waitForText("Módulos")
    val session = ApplicationProvider.getApplicationContext<JelodaApplication>().sessionManager
    waitUntil(10_000) { waitForIdle(); runBlocking { session.userPrivileges.first() } != null }
}

/** From the home, opens the Módulos tab's row named [nombre], scrolled to once the menu has loaded. */
fun ComposeTestRule.openModuleRow(nombre: String) {
    onNodeWithText("Módulos").performClick()
    waitUntil(10_000) { onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().isNotEmpty() }
    onNode(hasScrollToNodeAction()).performScrollToNode(hasText(nombre))
    onNode(hasText(nombre) and hasClickAction()).performClick()
}

/**
 * Waits until the restaurant's start-up after login has picked its branch and written it to the session:
 * a branch the user picks before then could be written over, and a screen that follows the session's
 * branch starts again (closing its open form) when the write arrives.
 */
fun AndroidComposeTestRule<*, MainActivity>.waitForRestaurantBranch() {
    val food = ViewModelProvider(activity)[FoodViewModel::class.java]
    val session = ApplicationProvider.getApplicationContext<JelodaApplication>().sessionManager
    waitUntil(10_000) { waitForIdle(); food.selectedSucursalId.value?.let { it == runBlocking { session.sucursalId.first() } } == true }
}

/** From the home, once the start-up's pick is made, picks the branch [nombre] in its top bar; returns once the session holds [id]. */
fun AndroidComposeTestRule<*, MainActivity>.pickBranch(nombre: String, id: Long) {
    waitForRestaurantBranch()
    onNodeWithContentDescription("Seleccionar Sucursal").performClick()
    waitForText(nombre)
    onNodeWithText(nombre).performClick()
    val session = ApplicationProvider.getApplicationContext<JelodaApplication>().sessionManager
    waitUntil(10_000) { waitForIdle(); runBlocking { session.sucursalId.first() } == id }
}
