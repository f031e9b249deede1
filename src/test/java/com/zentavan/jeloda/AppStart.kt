package com.zentavan.jeloda

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.zentavan.jeloda.stubs.Backend
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start: `mvn -B -ntp test -Dtest=AppStart` opens MainActivity as a user does against
 * the backend stand-in (stubs/), waits for the splash to hand over, signs in as the seed's
 * administrator, then saves the screen to target/screens/start.png and prints the texts it shows.
 * On a fresh stand-in the company has no paid subscription, so the login answers that it expired.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
class AppStart {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        compose.mainClock.advanceTimeBy(START_WAIT_MS)
        compose.waitUntil(LOGIN_WAIT_MS) { compose.onAllNodes(hasText("Ingresar")).fetchSemanticsNodes().isNotEmpty() }
        println("Backend stand-in at ${Backend.instance.url}")
        compose.onNodeWithText("Correo electrónico").performTextInput(ADMIN_EMAIL)
        compose.onNodeWithText("Contraseña").performTextInput(ADMIN_PASSWORD)
        compose.onNodeWithText("Ingresar").performClick()
        compose.waitUntil(LOGIN_WAIT_MS) {
            compose.onAllNodes(hasText("Ingresar") and isNotEnabled()).fetchSemanticsNodes().isEmpty()
        }
        compose.waitForIdle()
        val texts = visibleTexts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        compose.runOnUiThread { view.draw(Canvas(bitmap)) }
        val png = File("target/screens/start.png").apply { parentFile?.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${png.absolutePath}")
        println("Texts on screen:")
        texts.forEach { println("  $it") }
    }

    companion object {
        /** Long enough for the splash animation to end and navigate. */
        const val START_WAIT_MS = 6_000L
        const val LOGIN_WAIT_MS = 10_000L

        /** The seed's administrator (stubs/seed.json). */
        const val ADMIN_EMAIL = "admin@tienda.test"
        const val ADMIN_PASSWORD = "admin123"

        fun visibleTexts(node: SemanticsNode): List<String> {
            val own = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
            return own + node.children.flatMap { visibleTexts(it) }
        }
    }
}
