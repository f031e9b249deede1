/*
 * Tests the assistant chat. Before each test it signs in, opens yros_chat, and waits for both the
 * empty-chat prompt and a successful history request, so the history reply cannot overwrite a
 * message the test sends. Tests then send messages, either typed or as a suggested question, and
 * check the answers on screen and the rows the Backend keeps in yrosMensajes.
 */
package com.zentavan.jeloda.ui.yros

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The assistant chat, answered by the stand-in from the figures it holds. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class YrosTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Read through Backend.instance at each use.
     */
    private val store get() = Backend.instance.store

    @Before
    fun openChat() {
        compose.logIn()
        compose.runOnUiThread { compose.activity.appNavController().navigate("yros_chat") }
        compose.waitForText("Pregúntale a Yros por las cifras de tu negocio")
        // The screen asks for the history on opening; its answer replaces the chat's messages, so a
        // message sent before it is in would be dropped from view.
        val yros = ViewModelProvider(compose.activity)[YrosViewModel::class.java]
        // The ViewModel is taken from the activity's ViewModelStore; each poll idles Compose first
        // so the history request can complete.
        compose.waitUntil(10_000) { compose.waitForIdle(); yros.historyState.value is NetworkResult.Success }
    }

    @Test
    fun twoMessagesAreAnsweredAndTheHistoryReloadsFromTheServer() {
        // Two undeleted products of company 1 are added before asking; the answer awaited below
        // counts 2.
        for (nombre in listOf("Café", "Pan")) store.insert("productos", JsonObject().apply {
            addProperty("id_empresa", 1); addProperty("nombre", nombre); addProperty("eliminado", "NO")
        })
        compose.onNodeWithText("Escribe tu mensaje").performTextInput("¿Cuántos productos tengo?")
        compose.onNodeWithContentDescription("Enviar").performClick()
        compose.waitForText("Tienes 2 productos registrados.")
        // Clicking a suggested question sends it without any typing.
        compose.onNodeWithText("¿Cuál es el balance de mis monederos?").performClick()
        compose.waitForText("Tus 1 monederos suman un saldo de $0.")

        val mensajes = store.find("yrosMensajes")
        // Each message is stored with its answer right after it, in order.
        assertEquals(listOf("user", "assistant", "user", "assistant"), mensajes.map { it.get("role").asString })
        // A single distinct session_id: the second message continued the first message's session.
        assertEquals(1, mensajes.map { it.get("session_id").asString }.distinct().size)

        // Cleared on the device, the conversation comes back from the server's history.
        compose.onNodeWithContentDescription("Limpiar chat").performClick()
        compose.waitForText("Pregúntale a Yros por las cifras de tu negocio")
        compose.onNodeWithContentDescription("Recargar historial").performClick()
        compose.waitForText("¿Cuántos productos tengo?")
        compose.waitForText("Tienes 2 productos registrados.")
        compose.waitForText("Tus 1 monederos suman un saldo de $0.")
    }

    @Test
    fun anEmptyMessageIsNotSent() {
        // Sent first with nothing typed, then with only spaces; text made only of spaces counts as
        // empty.
        compose.onNodeWithContentDescription("Enviar").performClick()
        compose.onNodeWithText("Escribe tu mensaje").performTextInput("   ")
        compose.onNodeWithContentDescription("Enviar").performClick()
        compose.waitForIdle()
        // No message row was stored, and the empty-chat prompt still shows.
        assertTrue(store.find("yrosMensajes").isEmpty())
        compose.onNodeWithText("Pregúntale a Yros por las cifras de tu negocio").assertExists()
    }
}
