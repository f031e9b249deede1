/*
 * Runs the point-of-sale screens under Robolectric. It seeds products, stock, wallets and
 * customers into the Backend's store, then checks the receipt on screen and the rows written.
 * setUp seeds two products before login, clears the recorded print jobs, lets the search debounce
 * pass and empties any leftover cart, so each test starts from the catalogue with an empty cart.
 * Where the screen waits on delays, tests move the main looper's clock by hand. One test points
 * the API base URL at a closed port to force the offline path, then runs the queued WorkManager
 * job directly. Two shadow classes make WebView loads finish at once and record print jobs by
 * name.
 */
package com.zentavan.jeloda.ui.pos

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.webkit.WebView
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.RetrofitClient
import com.zentavan.jeloda.data.worker.SincronizacionVentasWorker
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.PagePdfDocument
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.waitForText
import java.io.File
import kotlin.concurrent.thread
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

/** Point of sale: sell, pay (cash, split, credit), receipt (print, share), history, quotations, offline sale and its sync. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp", shadows = [PosTest.LoadingWebView::class, PosTest.RecordingPrintManager::class, PagePdfDocument::class])
class PosTest {
    /**
     * Launches MainActivity; each test drives it through its Compose tree.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Read through Backend.instance on every use, so the rows come from the current instance's
     * store.
     */
    private val store get() = Backend.instance.store

    @Before
    fun setUp() {
        // Two products stocked in branch 1: rice at 11.900 with IVA 19 % included, milk at 5.000 without tax.
        producto("Arroz", 11900.0, listOf(1L))
        // Leche has no tax ids, so its price carries no tax.
        producto("Leche", 5000.0, emptyList())
        // jobs is a companion list shared by every test in the JVM, so it must be emptied before
        // each one.
        RecordingPrintManager.jobs.clear()
        // The products are seeded before login, so the catalogue loaded after it already contains
        // them.
        compose.logIn()
        compose.runOnUiThread { compose.activity.appNavController().navigate("pos") }
        compose.waitForText("Arroz")
        // The search's 300 ms debounce reloads the catalogue on the host's clock: let it pass first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Waits again, since the reload may have redrawn the catalogue.
        compose.waitForText("Arroz")
        // A cart left by an earlier test in this JVM's DataStore goes first.
        tap("Vaciar")
    }

    /**
     * Inserts one product for company 1, with a purchase price of half the sale price (Arroz:
     * 11900 → 5950) and the given tax ids. It then adds one inventory row holding 10 units in
     * branch 1; every stock check below counts down from that 10.
     */
    private fun producto(nombre: String, precio: Double, impuestos: List<Long>) {
        val p = store.insert("productos", JsonObject().apply {
            addProperty("id_empresa", 1)
            addProperty("nombre", nombre)
            addProperty("precio_venta", precio)
            addProperty("precio_compra", precio / 2)
            add("impuestos_ids", JsonArray().apply { impuestos.forEach { add(it) } })
            addProperty("eliminado", "NO")
        })
        store.insert("inventario", JsonObject().apply {
            addProperty("id_empresa", 1)
            addProperty("id_sucursal", 1)
            addProperty("id_producto", p.get("id").asLong)
            addProperty("existencia", 10)
            addProperty("eliminado", "NO")
        })
    }

    /**
     * Looks up the product by name, then its first inventory row; since only one branch row per
     * product is seeded here, that is its branch 1 stock.
     */
    private fun stock(nombre: String): Double {
        val id = store.findBy("productos", "nombre", nombre)!!.get("id").asLong
        return store.findBy("inventario", "id_producto", id)!!.get("existencia").asDouble
    }

    /**
     * Balance of the wallet with the given id; the checks below expect wallet 1 to be the one
     * shown as "Caja general".
     */
    private fun saldo(monedero: Long) = store.get("monederos", monedero)!!.get("saldo").asDouble

    /** The catalogue may reload (branch chosen after login) between two steps: wait for [text] first. */
    private fun tap(text: String) {
        // Polls for up to 10 s until at least one node has the text; the unmerged tree also finds
        // labels inside buttons.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        // Taps the first match, since a name may show on more than one node.
        compose.onAllNodesWithText(text, useUnmergedTree = true)[0].performClick()
    }

    /**
     * Opens the payment dialog; it counts as ready once its default wallet's name is drawn.
     */
    private fun cobrar() {
        tap("Cobrar")
        compose.waitForText("Caja general")
    }

    @Test
    fun cashSaleOfTwoItemsShowsItsReceiptAndMovesStockAndWallet() {
        // Worked total: 2 × 11,900 + 5,000 = 28,800.
        tap("Arroz"); tap("Arroz"); tap("Leche")
        compose.waitForText("Total: $ 28,800")
        cobrar()
        tap("Registrar venta")
        compose.waitForText("Factura N° F1")
        compose.waitForText("Total: $ 28,800")
        // Arroz's price includes 19 % IVA: 11,900 / 1.19 = 10,000 net, which leaves 1,900 of tax
        // per unit and 3,800 for two. Leche adds none.
        compose.waitForText("Impuestos: $ 3,800")
        compose.waitForText("2 x Arroz")
        // The first sale gets id 1 and number F1.
        val venta = store.get("ventas", 1)!!
        assertEquals(28800.0, venta.get("total_venta").asDouble, 0.01)
        assertEquals(3800.0, venta.get("total_iva").asDouble, 0.01)
        // Stock started at 10 units each: Arroz 10 − 2 = 8, Leche 10 − 1 = 9.
        assertEquals(8.0, stock("Arroz"), 0.0)
        assertEquals(9.0, stock("Leche"), 0.0)
        // The whole cash total is booked into wallet 1, with a single wallet log row.
        assertEquals(28800.0, saldo(1), 0.01)
        assertEquals(1, store.find("monederoLogs").size)
    }

    @Test
    fun splitPaymentBooksEachWallet() {
        // A second wallet for branch 1, starting at a zero balance; saldo(2) below expects it to
        // get id 2.
        store.insert("monederos", JsonObject().apply {
            addProperty("id_empresa", 1); addProperty("id_sucursal", 1); addProperty("nombre", "Banco")
            addProperty("tipo", "BANCO"); addProperty("saldo", 0); addProperty("monto", 0); addProperty("eliminado", "NO")
        })
        tap("Arroz")
        cobrar()
        // The first payment line pays 5,000 of the 11,900 total.
        compose.onNodeWithText("Monto 1").performTextReplacement("5000")
        tap("Agregar pago")
        // A second payment line appears, and its wallet selector also starts on Caja general, so
        // index 1 is that second selector.
        compose.waitForText("Monto 2")
        compose.onAllNodesWithText("Caja general", useUnmergedTree = true)[1].performClick()
        compose.waitForText("Banco")
        // Lets the opened menu settle before its Banco item is tapped.
        compose.waitForIdle()
        tap("Banco")
        // The second line takes the rest: 11,900 − 5,000 = 6,900, so the paid sum matches the
        // total.
        compose.waitForText("Pagado: $ 11,900")
        tap("Registrar venta")
        compose.waitForText("Factura N° F1")
        compose.waitForText("Banco: $ 6,900")
        // One ventaPagos row per line, each booked to its own wallet: 5,000 to wallet 1 and 6,900
        // to wallet 2.
        assertEquals(2, store.find("ventaPagos").size)
        assertEquals(5000.0, saldo(1), 0.01)
        assertEquals(6900.0, saldo(2), 0.01)
    }

    /**
     * Inserts a CLIENTE third party for company 1 and returns its new id.
     */
    private fun cliente(nombre: String, apellido: String, doc: String) = store.insert("terceros", JsonObject().apply {
        addProperty("id_empresa", 1); addProperty("tipo", "CLIENTE"); addProperty("primer_nombre", nombre)
        addProperty("primer_apellido", apellido); addProperty("num_identificacion", doc); addProperty("eliminado", "NO")
    }).get("id").asLong

    /**
     * At the default screen size ("port" replaces the class's qualifiers and changes nothing else): under this host a
     * Compose dialog holding a text field never settles at the class's w411dp, and does at the default 320dp.
     */
    @Test
    @Config(qualifiers = "port")
    fun creditSaleToACustomerPickedInTheDialogOpensTheirReceivableAndBooksNoPayment() {
        // Diego is inserted first, so he becomes the default customer; Carla must be picked to
        // replace him.
        cliente("Diego", "Otro", "2020")
        val carla = cliente("Carla", "Cliente", "1010")
        // The emptied cart's default customer (the first) is loaded first; the one picked replaces it.
        compose.waitForText("Cliente: Diego Otro")
        tap("Cambiar cliente")
        compose.waitForText("Diego Otro · 2020")
        // Typing filters the list until Diego's entry is gone.
        compose.onNodeWithText("Buscar cliente").performTextInput("Carla")
        compose.waitForText("Diego Otro · 2020", present = false)
        tap("Carla Cliente · 1010")
        compose.waitForText("Cliente: Carla Cliente")
        tap("Arroz")
        cobrar()
        // Switches the sale to credit, so no wallet payment line is booked.
        tap("Crédito")
        tap("Registrar venta")
        compose.waitForText("Factura N° F1")
        compose.waitForText("Forma de pago: CREDITO")
        compose.waitForText("Cliente: Carla Cliente")
        assertEquals(carla, store.get("ventas", 1)!!.get("id_tercero").asLong)
        // Exactly one receivable, tied to sale 1 and to Carla, whose balance is the full 11,900
        // total.
        val cxc = store.find("cuentaCobrars").single()
        assertEquals(1L, cxc.get("id_venta").asLong)
        assertEquals(carla, cxc.get("id_tercero").asLong)
        assertEquals(11900.0, cxc.get("saldo").asDouble, 0.01)
        // No payment rows are written and wallet 1 stays at 0, yet stock still drops from 10 to 9.
        assertTrue(store.find("ventaPagos").isEmpty())
        assertEquals(0.0, saldo(1), 0.01)
        assertEquals(9.0, stock("Arroz"), 0.0)
    }

    @Test
    fun payingAnEmptyCartIsRefused() {
        // Nothing is added, so the cart emptied in setUp is charged as it is.
        cobrar()
        tap("Registrar venta")
        compose.waitForText("El carrito está vacío.")
        // The refusal leaves no sale in the store.
        assertTrue(store.find("ventas").isEmpty())
    }

    @Test
    fun receiptPrintsAndSharesAPdf() {
        tap("Leche")
        cobrar()
        tap("Registrar venta")
        compose.waitForText("Factura N° F1")
        // The receipt goes into a WebView; LoadingWebView reports the load finished at once, so
        // printing can go on.
        tap("Imprimir")
        // The printer posts its job to the main looper once the page has loaded.
        compose.runOnUiThread { shadowOf(Looper.getMainLooper()).idle() }
        // single() fails if no job or more than one was sent.
        assertEquals("Factura_1", RecordingPrintManager.jobs.single())

        tap("Compartir PDF")
        // Read from the application's shadow, which records activities started through the app's
        // context.
        val chooser = shadowOf(compose.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", send.type)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(uri.toString().endsWith("Ticket_F1.pdf"))
        // The shared file is named after invoice F1 and kept under cacheDir/facturas.
        assertTrue(File(compose.activity.cacheDir, "facturas/Ticket_F1.pdf").exists())
    }

    @Test
    fun historyListsTheSales() {
        tap("Leche")
        cobrar()
        tap("Registrar venta")
        compose.waitForText("Factura N° F1")
        // Starts a fresh sale and returns to the catalogue.
        tap("Nueva venta")
        compose.waitForText("Arroz")
        compose.onNodeWithContentDescription("Historial de ventas").performClick()
        compose.waitForText("F1 · Consumidor Final")
        // The summary counts the one sale and sums its 5,000 total.
        compose.waitForText("1 ventas · $ 5,000")
    }

    @Test
    fun saleWhileTheStandInIsUnreachableIsStoredAndSentByTheWorker() {
        // The application holds the local database that stores sales made offline.
        val app = compose.activity.application as JelodaApplication
        // Navigates to pos again even though setUp already did, so the screen loads afresh.
        compose.runOnUiThread { compose.activity.appNavController().navigate("pos") }
        compose.waitForText("Arroz")
        // The new POS reads its catalogue twice (branch, and the search's 300 ms debounce, which
        // runs on the host's simulated clock), each time caching it anew; the sale's local stock
        // change must come after both.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // idleFor only moves the looper's simulated clock; the sleep also gives work on other
        // threads real time to finish.
        Thread.sleep(1500)
        compose.waitForIdle()
        tap("Arroz")
        cobrar()
        // The backend setting names a closed port while the sale is registered.
        val url = System.getProperty(RetrofitClient.BASE_URL_SETTING)
        // Only the registration call sees this address, since the catalogue was loaded before it.
        System.setProperty(RetrofitClient.BASE_URL_SETTING, "http://127.0.0.1:9/v1/api/")
        tap("Registrar venta")
        compose.waitForText("Guardado localmente", substring = true)
        System.setProperty(RetrofitClient.BASE_URL_SETTING, url)
        // The backend got no sale. It sits in the local table as pending, and the local stock
        // already shows 10 − 1 = 9.
        assertTrue(store.find("ventas").isEmpty())
        val dao = app.database.ventaOfflineDao()
        // onIo runs each DAO call on another thread and waits for its result.
        assertEquals(1, onIo { dao.getVentasPendientesSync(1) }.size)
        assertEquals(9.0, onIo { app.database.inventarioPosDao().getPosItemsFiltered(1, "Arroz") }.single().existencia, 0.0)

        // Back on line: the enqueued sync work runs (this host has no network constraint tracker to
        // wait on, so WorkManager's own launcher starts it).
        val workManager = WorkManagerImpl.getInstance(app)
        // The sale queued exactly one sync job tagged with the worker's class name.
        val work = workManager.getWorkInfosByTag(SincronizacionVentasWorker::class.java.name).get().single()
        // Starts the work by its id and generation through WorkManager's own processor and
        // executor.
        WorkLauncherImpl(workManager.processor, workManager.workTaskExecutor)
            .startWork(StartStopToken(WorkGenerationalId(work.id.toString(), work.generation)))
        // Marked SINCRONIZADA once the stand-in has answered.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); onIo { dao.getVentasPendientesSync(1) }.isEmpty() }
        assertEquals(11900.0, store.find("ventas").single().get("total_venta").asDouble, 0.01)
        // The backend stock drops once, to 9, when the synced sale arrives.
        assertEquals(9.0, stock("Arroz"), 0.0)
    }

    @Test
    fun quotationIsCreatedConvertedIntoASaleAndDeleted() {
        // Carla is the only customer, so the quotation form lists just her.
        cliente("Carla", "Cliente", "1010")
        compose.runOnUiThread { compose.activity.appNavController().navigate("cotizaciones") }
        compose.waitForText("No hay cotizaciones registradas")
        tap("Nueva cotización")
        compose.waitForText("Carla Cliente · 1010")
        tap("Carla Cliente · 1010")
        compose.waitForText("Cliente: Carla Cliente")
        compose.waitForIdle()
        tap("Arroz")
        // The form's prices are before tax (19 % when the product names none).
        compose.waitForText("Total: $ 14,161")
        tap("Guardar cotización")
        // The saved quotation is listed with its number C1 and its customer.
        compose.waitForText("C1 · Carla Cliente")
        assertEquals(14161.0, store.get("cotizaciones", 1)!!.get("total_cotizacion").asDouble, 0.01)

        // Conversion creates sale F1 with the same total, marks the quotation CONVERTIDA and links
        // the sale back through id_cotizacion_origen.
        tap("Convertir a venta")
        compose.waitForText("Factura N° F1")
        compose.waitForText("Total: $ 14,161")
        assertEquals("CONVERTIDA", store.get("cotizaciones", 1)!!.get("estado").asString)
        assertEquals(1L, store.get("ventas", 1)!!.get("id_cotizacion_origen").asLong)
        // The converted sale moves stock and pays into wallet 1 like a cash sale: 10 − 1 = 9 units
        // left and 14,161 booked.
        assertEquals(9.0, stock("Arroz"), 0.0)
        assertEquals(14161.0, saldo(1), 0.01)

        // The converted quotation is still listed and can be deleted from the list.
        compose.runOnUiThread { compose.activity.appNavController().navigate("cotizaciones") }
        compose.waitForText("C1 · Carla Cliente")
        tap("Eliminar")
        compose.waitForText("No hay cotizaciones registradas")
        // Deletion is soft: the row stays, with eliminado set to SI.
        assertEquals("SI", store.get("cotizaciones", 1)!!.get("eliminado").asString)
    }

    /**
     * Runs block on a new thread, joins it, then returns its value or rethrows what it threw;
     * result is read only after join, which makes the thread's write visible here.
     */
    private fun <T> onIo(block: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    /** A WebView whose page finishes loading at once (Robolectric's never calls onPageFinished for loaded data) and that hands out a print adapter. */
    @Implements(WebView::class)
    class LoadingWebView : ShadowWebView() {
        /**
         * The real WebView behind this shadow, injected by Robolectric and passed to
         * onPageFinished.
         */
        @field:RealObject
        private lateinit var view: WebView

        @Implementation
        override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
            // Keeps Robolectric's own record of the load, then reports the page finished, with the
            // base URL as its address.
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
            webViewClient.onPageFinished(view, baseUrl)
        }

        @Implementation
        protected fun createPrintDocumentAdapter(documentName: String): PrintDocumentAdapter = object : PrintDocumentAdapter() {
            override fun onLayout(a: PrintAttributes?, b: PrintAttributes?, c: android.os.CancellationSignal?, cb: LayoutResultCallback?, e: android.os.Bundle?) = Unit
            override fun onWrite(p: Array<out android.print.PageRange>?, d: android.os.ParcelFileDescriptor?, c: android.os.CancellationSignal?, cb: WriteResultCallback?) = Unit
        }
    }

    /** The print framework's entry: records the jobs sent to it. */
    @Implements(PrintManager::class)
    class RecordingPrintManager {
        /**
         * Each call adds the job name to jobs and returns no PrintJob.
         */
        @Implementation
        protected fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
            jobs += printJobName
            return null
        }

        companion object {
            /**
             * Shared by all instances and all tests; PosTest's setUp clears it.
             */
            val jobs = mutableListOf<String>()
        }
    }
}
