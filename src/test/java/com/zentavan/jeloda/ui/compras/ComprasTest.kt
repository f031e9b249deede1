package com.zentavan.jeloda.ui.compras

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.JsonObject
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.waitForText
import java.io.ByteArrayInputStream
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import java.time.Duration
import android.os.Looper
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Purchases: register on cash and on credit, void, the lists by document type. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class ComprasTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val store get() = Backend.instance.store

    @Before
    fun setUp() {
        // A supplier, rice stocked 10 in branch 1 at cost 1.000 (no tax of its own: 19 % applies), a wallet holding 100.000.
        store.insert("terceros", JsonObject().apply {
            addProperty("id_empresa", 1); addProperty("tipo", "PROVEEDOR"); addProperty("razon_social", "Distribuidora Andina"); addProperty("eliminado", "NO")
        })
        val p = store.insert("productos", JsonObject().apply {
            addProperty("id_empresa", 1); addProperty("nombre", "Arroz"); addProperty("precio_compra", 1000); addProperty("precio_venta", 2000); addProperty("eliminado", "NO")
        })
        store.insert("inventario", JsonObject().apply {
            addProperty("id_empresa", 1); addProperty("id_sucursal", 1); addProperty("id_producto", p.get("id").asLong); addProperty("existencia", 10); addProperty("eliminado", "NO")
        })
        // Wallet 1 is given 100000 in three balance fields; saldo() below reads only saldo.
        store.update("monederos", 1, JsonObject().apply { addProperty("saldo", 100000); addProperty("monto", 100000); addProperty("valor_monedero", 100000) })
        compose.logIn()
    }

    /**
     * Navigation has to run on the UI thread, so the route is pushed there; this skips the menu
     * taps the shared steps use.
     */
    private fun open(route: String) = compose.runOnUiThread { compose.activity.appNavController().navigate(route) }

    private fun tap(text: String) {
        // Searches the unmerged tree, so text inside a merged clickable row is still found; it
        // waits up to ten seconds and clicks the first match.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(text, useUnmergedTree = true)[0].performClick()
    }

    /**
     * Finds the inventory row through the product named Arroz, so it tracks the one row seeded in
     * setUp.
     */
    private fun stock() = store.findBy("inventario", "id_producto", store.findBy("productos", "nombre", "Arroz")!!.get("id").asLong)!!.get("existencia").asDouble
    private fun saldo() = store.get("monederos", 1)!!.get("saldo").asDouble

    /** From the POS purchases list: 5 rice at cost 1.200 (sale price 2.500), document [numero], on cash or credit. */
    private fun comprar(numero: String, credito: Boolean) {
        open("compras/pos")
        tap("Nueva compra")
        tap("Distribuidora Andina")
        tap("Arroz")
        compose.onNodeWithText("Cantidad").performTextReplacement("5")
        compose.onNodeWithText("Costo").performTextReplacement("1200")
        compose.onNodeWithText("Precio venta").performTextReplacement("2500")
        tap("Agregar al carrito")
        compose.waitForText("5 x Arroz · $ 1,200 (venta $ 2,500)")
        // The worked total is 5 × 1200 = 6000, plus 19 % tax of 1140, which gives 7140; amounts
        // are shown with comma thousands separators.
        compose.waitForText("Total compra: $ 7,140")
        // The payment choice decides the outcome: Caja general pays from the wallet, while Crédito
        // leaves the wallet alone and opens a payable.
        if (credito) tap("Crédito") else tap("Caja general")
        compose.onNodeWithText("Número de documento").performTextReplacement(numero)
        tap("Registrar compra")
        // The purchase's list row, showing the document number then the supplier, confirms that it
        // was registered and the list is back.
        compose.waitForText("$numero · Distribuidora Andina")
    }

    @Test
    fun cashPurchaseRaisesStockAndCostAndPaysFromTheWallet() {
        comprar("FC-100", credito = false)
        // Stock goes 10 + 5 = 15, and the cost and sale price take the purchase's 1200 and 2500.
        assertEquals(15.0, stock(), 0.001)
        val producto = store.findBy("productos", "nombre", "Arroz")!!
        assertEquals(1200.0, producto.get("precio_compra").asDouble, 0.001)
        assertEquals(2500.0, producto.get("precio_venta").asDouble, 0.001)
        // The wallet loses the full 7140, since 100000 − 7140 = 92860, and a cash purchase opens
        // no payable.
        assertEquals(100000.0 - 7140.0, saldo(), 0.001)
        assertEquals(0, store.rows("cuentaPagars").size)
    }

    @Test
    fun creditPurchaseRaisesStockAndOpensAPayable() {
        comprar("FC-200", credito = true)
        assertEquals(15.0, stock(), 0.001)
        assertEquals(100000.0, saldo(), 0.001)
        val cxp = store.findBy("cuentaPagars", "id_compra", store.findBy("compras", "documento_numero", "FC-200")!!.get("id").asLong)!!
        // The payable is found through the purchase's id, looked up by its document number, and it
        // owes the whole 7140 as PENDIENTE.
        assertEquals(7140.0, cxp.get("saldo").asDouble, 0.001)
        assertEquals("PENDIENTE", cxp.get("estado").asString)
    }

    @Test
    fun voidingAPurchaseTakesTheStockBackAndReturnsTheMoney() {
        comprar("FC-300", credito = false)
        // Opens the purchase's detail from its list row.
        tap("FC-300 · Distribuidora Andina")
        compose.waitForText("Total: $ 7,140")
        tap("Anular compra")
        compose.waitForText("Compra anulada exitosamente.")
        compose.waitForText("Estado: ANULADA")
        // Voiding undoes both effects: stock goes back from 15 to 10 and the wallet back to
        // 100000.
        assertEquals(10.0, stock(), 0.001)
        assertEquals(100000.0, saldo(), 0.001)
        assertEquals("ANULADA", store.findBy("compras", "documento_numero", "FC-300")!!.get("estado").asString)
    }

    @Test
    fun listsShowOnlyTheirDocumentType() {
        val hoy = LocalDate.now().toString()
        // Inserts three purchases for company 1, dated today: an active POS, an active support
        // document and a voided POS. Each list must show only its own type and state.
        for ((numero, tipo, estado) in listOf(Triple("POS-1", "FACTURA_POS", "ACTIVA"), Triple("DS-1", "DOCUMENTO_SOPORTE", "ACTIVA"), Triple("POS-2", "FACTURA_POS", "ANULADA"))) {
            store.insert("compras", JsonObject().apply {
                addProperty("id_empresa", 1); addProperty("id_sucursal", 1); addProperty("id_tercero", 1); addProperty("tipo_documento", tipo)
                addProperty("documento_numero", numero); addProperty("estado", estado); addProperty("total_compra", 1000); addProperty("fecha_creacion", hoy); addProperty("eliminado", "NO")
            })
        }
        open("compras/electronica")
        compose.waitForText("DS-1 · Distribuidora Andina")
        // With present = false and substring matching, the wait lasts until no node contains the
        // number at all.
        compose.waitForText("POS-1", substring = true, present = false)
        open("compras/pos")
        compose.waitForText("POS-1 · Distribuidora Andina")
        compose.waitForText("DS-1", substring = true, present = false)
        compose.waitForText("POS-2", substring = true, present = false)
        open("compras/anulaciones")
        compose.waitForText("POS-2 · Distribuidora Andina")
        compose.waitForText("POS-1", substring = true, present = false)
    }

    @Test
    fun aSupportDocumentIsSentToTheDianFromItsList() {
        // An active support-document resolution with prefix DSE and a range of 1 to 100 lets the
        // app number what it sends.
        store.insert("resolucionDians", JsonObject().apply {
            addProperty("id_empresa", 1); addProperty("numero_resolucion", "18764000001"); addProperty("prefijo", "DSE")
            addProperty("desde", 1); addProperty("hasta", 100); addProperty("tipo_documento", "DOCUMENTO_SOPORTE"); addProperty("activo", true); addProperty("eliminado", "NO")
        })
        val compra = store.insert("compras", JsonObject().apply {
            addProperty("id_empresa", 1); addProperty("id_sucursal", 1); addProperty("id_tercero", 1); addProperty("tipo_documento", "DOCUMENTO_SOPORTE")
            addProperty("documento_numero", "DS-9"); addProperty("estado", "ACTIVA"); addProperty("total_compra", 50000); addProperty("fecha_creacion", LocalDate.now().toString()); addProperty("eliminado", "NO")
        })
        open("compras/documento-soporte")
        compose.waitForText("DS-9 · Distribuidora Andina")
        tap("Enviar a la DIAN")
        // DSE1 matches the resolution's prefix followed by the first number of its range.
        compose.waitForText("Documento Soporte enviado: DSE1")
        compose.waitForText("DSE1 · ACEPTADA · CUDS: ", substring = true)
        compose.waitForText("Enviar a la DIAN", present = false)
        assertEquals(96, store.findBy("documentoSoportes", "id_compra", compra.get("id").asLong)!!.get("cuds").asString.length)
    }

    @Test
    fun theInvoiceOcrFillsTheSupplierDocumentAndCart() {
        val proveedor = store.findBy("terceros", "razon_social", "Distribuidora Andina")!!.get("id").asLong
        open("compras/form")
        compose.waitForText("Arroz")
        tap("Leer factura (OCR)")
        val picked = Uri.parse("content://compras.test/factura.txt")
        // The picked file's text gives the supplier by id, a document number, a date and one
        // product line with name, quantity 4 and cost 1100.
        val texto = "Proveedor: $proveedor\nFactura: FC-900\nFecha: 2026-12-01\nProducto: Arroz; 4; 1100\n"
        // Registers the file's content for the URI, then answers the picker that the OCR tap
        // started with RESULT_OK and that URI. The tap must come first, or there is no started
        // activity to answer.
        compose.runOnUiThread {
            shadowOf(compose.activity.contentResolver).registerInputStream(picked, ByteArrayInputStream(texto.toByteArray()))
            val activity = shadowOf(compose.activity)
            val request = activity.nextStartedActivityForResult
            activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        }
        compose.waitForText("Factura procesada con éxito.")
        compose.waitForText("4 x Arroz · $ 1,100")
        compose.waitForText("FC-900")
        tap("Caja general")
        // The OCR's message makes the form taller than the screen: the button is scrolled to first.
        compose.onNodeWithText("Registrar compra", useUnmergedTree = true).performScrollTo().performClick()
        // The save waits on the host's simulated clock: let it run while waiting for the stand-in.
        compose.waitUntil(10_000) {
            // Each poll advances the paused main looper by 100 ms so the app's timed work can
            // finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            store.findBy("compras", "documento_numero", "FC-900") != null
        }
        assertEquals(proveedor, store.findBy("compras", "documento_numero", "FC-900")!!.get("id_tercero").asLong)
        // Stock goes 10 + 4 = 14 from the OCR line's quantity.
        assertEquals(14.0, stock(), 0.001)
    }
}
