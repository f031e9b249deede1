/*
 * Drives the payment screens of MainActivity through Compose test actions, then checks both what
 * is drawn and the rows the Backend's store holds afterwards. Each test starts logged in by the
 * @Before hook. It reaches its screen from the menu or by navigating the app's NavController to a
 * route on the UI thread. Taps and typing scroll the target into view first, so nodes below the
 * visible area can still be reached. The checkout tests find the WebView by walking the window's
 * view tree and call its WebViewClient with a hand-built request, so the link back into the app
 * runs without a browser.
 */
package com.zentavan.jeloda.ui.payment

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.PagePdfDocument
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.stubs.text
import com.zentavan.jeloda.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.URL

/** Subscription and billing against the stand-in, whose gateway never approves a payment. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class PaymentTest {
    /**
     * Launches MainActivity for each test and gives access to both its Compose tree and the
     * activity itself.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, not a stored value: each use reads Backend.instance again, so assertions see the
     * store of whatever instance is current.
     */
    private val store get() = Backend.instance.store

    /** The company is marked paid only to get past login. */
    @Before
    fun logIn() = compose.logIn()

    /**
     * Navigation must run on the UI thread; a route string such as "payment" or "payment/metodos"
     * picks the screen directly.
     */
    private fun open(route: String) = compose.runOnUiThread { compose.activity.appNavController().navigate(route) }

    /**
     * Searches the unmerged tree so a label inside a button is found as its own node, then scrolls
     * to it before clicking; onNodeWithText fails if the label matches more than one node.
     */
    private fun tap(label: String) = compose.onNodeWithText(label, useUnmergedTree = true).performScrollTo().performClick()

    /**
     * Finds the field by its label in the merged tree and scrolls to it before typing.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performScrollTo().performTextInput(text)

    /**
     * Depth-first search: returns the view itself if it is a WebView, otherwise the first WebView
     * found among a ViewGroup's children in order, and null for a leaf that is not one.
     */
    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    @Test
    fun planPageShowsSubscriptionModulesAndPayments() {
        // Reached through the menu entry rather than a route, so the menu link is exercised too.
        compose.onNodeWithText("Mi Plan").performClick()
        compose.waitForText("Estado: activo")
        compose.waitForText("Facturación POS")
        // Matched as part of a longer text, as is the invoice number below.
        compose.waitForText("59.900", substring = true)
        compose.waitForText("JEL-1-SEED-0001", substring = true)
        compose.waitForText("Restaurante")
        compose.waitForText("Pagar Restaurante")
    }

    @Test
    fun paidModuleGivesACheckoutThatStaysPending() {
        open("payment")
        // The subscription loads apart from the modules and is drawn above them: a tap is made once both show.
        compose.waitForText("Estado: activo")
        compose.waitForText("Pagar Restaurante")
        tap("Pagar Restaurante")
        compose.waitForText("Pago seguro")
        // last() takes the newest row, the one the tap has just created.
        val pago = store.rows("pagosSuscripcion").last()
        assertEquals("PENDING", pago.text("estado"))
        // The amount may come back with a decimal part: "49900.0" becomes "49900" after
        // substringBefore('.'), and a plain "49900" is left as it is.
        assertEquals("49900", pago.text("monto")?.substringBefore('.'))
        // The checkout screen hosts the page in a WebView somewhere under the decor view; !! fails
        // the test if none is found.
        val view = webView(compose.activity.window.decorView)!!
        val url = shadowOf(view).lastLoadedUrl
        assertTrue(url.endsWith("/checkout/" + pago.text("referencia")))
        // Fetches the checkout page from the loaded URL, so the served page must also carry the
        // reference, not only the URL.
        val page = URL(url).readText()
        assertTrue(page.contains("Pago pendiente") && page.contains(pago.text("referencia")!!))
        // The page's link back to the app: the checkout closes and the portal reloads.
        val back = Uri.parse(url).buildUpon().path("/checkout/result").appendQueryParameter("id", pago.text("referencia")).build()
        // Calls the client the screen set on the view, as the WebView would when the page
        // navigates.
        compose.runOnUiThread { shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, request(back)) }
        compose.waitForText("Pagar Restaurante")
        // Re-read by id: returning from the checkout must leave the payment PENDING, must not
        // activate the food module and must not add a second subscription.
        assertEquals("PENDING", store.get("pagosSuscripcion", pago.get("id").asLong)!!.text("estado"))
        assertTrue(store.find("modulosContratados") { it.text("slug") == "food" }.none { it.text("estado") == "ACTIVO" })
        assertEquals(1, store.rows("suscripciones").size)
    }

    @Test
    fun checkoutLoadsThePaymentLinkAsGiven() {
        // Holds percent-escapes and a '+' in its query, so any extra decoding or encoding on the
        // way to the WebView would change the string.
        val link = "https://checkout.example/p/R1?redirect-url=https%3A%2F%2Fshop.example%2Fok&ref=a%2Bb+c"
        // Uri.encode escapes the whole link so that it travels as a single route argument.
        open("wompi_checkout?url=" + Uri.encode(link))
        compose.waitForText("Pago seguro")
        // The exact string, escapes included, must reach the WebView's loadUrl.
        assertEquals(link, shadowOf(webView(compose.activity.window.decorView)!!).lastLoadedUrl)
    }

    @Test
    fun freeModuleActivatesWithoutPayment() {
        // The seed's company has the service orders; here it has not contracted them yet.
        store.delete("modulosContratados", store.findBy("modulosContratados", "slug", "orden_servicio")!!.get("id").asLong)
        open("payment")
        compose.waitForText("Estado: activo")
        compose.waitForText("Activar Órdenes de servicio")
        tap("Activar Órdenes de servicio")
        compose.waitForText("Módulo activado exitosamente")
        // Activation writes ACTIVO on the module row, found again by slug; pagosSuscripcion must
        // hold exactly one row afterwards.
        assertEquals("ACTIVO", store.findBy("modulosContratados", "slug", "orden_servicio")!!.text("estado"))
        assertEquals(1, store.rows("pagosSuscripcion").size)
        // Once the module is active, its activate button is no longer offered.
        compose.waitForText("Activar Órdenes de servicio", present = false)
    }

    @Test
    fun paymentMethodIsSavedMadeMainAndDeleted() {
        // The list starts empty, so the first card saved is the one expected to become main.
        open("payment/metodos")
        compose.waitForText("Sin métodos de pago guardados")
        // Each pair is a card number and its holder; the same form is filled and submitted twice.
        for ((numero, titular) in listOf("4111111111111111" to "Ana Pérez", "5500000000000004" to "Luis Gómez")) {
            type("Número de tarjeta", numero)
            type("Titular", titular)
            type("Mes", "12")
            type("Año", "2030")
            type("CVC", "123")
            tap("Guardar tarjeta")
            compose.waitForText("Método de pago agregado correctamente")
            // The saved cards reload above the form.
            compose.waitForText("•••• " + numero.takeLast(4), substring = true)
        }
        // The brand is drawn in front of the last four digits.
        compose.waitForText("VISA •••• 1111")
        compose.waitForText("MASTERCARD •••• 0004")
        // Destructures the first two rows in store order; visa and master are not fetched again,
        // so later checks read these same objects after the screen's updates.
        val (visa, master) = store.rows("metodosPago")
        assertEquals(listOf("SI", "NO"), listOf(visa.text("es_principal"), master.text("es_principal")))
        // No row may contain the full card number or a cvc field.
        assertFalse(store.rows("metodosPago").any { it.toString().contains("4111111111111111") || it.has("cvc") })
        // Only the card that is not main offers this button, so exactly one node matches.
        tap("Hacer principal")
        compose.waitForText("Método establecido como principal")
        assertEquals(listOf("NO", "SI"), listOf(visa.text("es_principal"), master.text("es_principal")))
        // The button shows again, now on the card that has just lost main status.
        compose.waitForText("Hacer principal")
        // Index 0 is the first listed card, the VISA. Deletion marks its eliminado SI rather than
        // removing the row, and the MASTERCARD keeps its main status.
        compose.onAllNodesWithText("Eliminar", useUnmergedTree = true)[0].performScrollTo().performClick()
        compose.waitForText("VISA •••• 1111", present = false)
        assertEquals("SI", visa.text("eliminado"))
        assertEquals("SI", master.text("es_principal"))
    }

    @Test
    @Config(shadows = [PagePdfDocument::class])
    fun invoiceIsViewedAsPdf() {
        open("payment/facturas")
        compose.waitForText("JEL-1-SEED-0001")
        tap("Ver PDF")
        // The PDF is handed to another app with an ACTION_VIEW intent, which Robolectric records
        // instead of starting.
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/pdf", intent.type)
        // The data URI comes from the app's FileProvider authority, not a raw file path.
        assertEquals("com.zentavan.jeloda.fileprovider", intent.data!!.authority)
        val pdf = File(compose.activity.cacheDir, "facturas/Comprobante_FAC-000001.pdf")
        // The cached file must begin with the five header bytes "%PDF-"; decodeToString(0, 5)
        // reads only those bytes and throws if the file is shorter.
        assertTrue(pdf.readBytes().decodeToString(0, 5) == "%PDF-")
    }

    /**
     * A minimal main-frame GET with a user gesture and no headers, enough for
     * shouldOverrideUrlLoading to treat the link as one followed from the page.
     */
    private fun request(uri: Uri) = object : WebResourceRequest {
        override fun getUrl() = uri
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
