/*
 * Checks the report screens against sales, purchases and food services created through
 * app.apiService, while Backend.instance.store holds the results. setUp seeds one product, rice,
 * with its stock row before logging in. vender posts POS sales, and servicio runs a food service
 * up to billing and then rewrites its closing time. Tests build their data first, then open a
 * report by route or through the Informes module row. They wait for exact text built with
 * CurrencyFormatter.formatCOP and read the store to check stock, wallet 1 and sale rows.
 */
package com.zentavan.jeloda.ui.informes

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.data.model.CrearCompraRequest
import com.zentavan.jeloda.data.model.CrearCompraRequestItem
import com.zentavan.jeloda.data.model.CrearFoodServicioItemRequest
import com.zentavan.jeloda.data.model.CrearFoodServicioRequest
import com.zentavan.jeloda.data.model.CrearVentaRequest
import com.zentavan.jeloda.data.model.FinalizarServicioRequest
import com.zentavan.jeloda.data.model.PagoData
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.openModuleRow
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import com.zentavan.jeloda.utils.CurrencyFormatter
import java.time.LocalDateTime

/**
 * Sales reports: documents by type, a void, a credit note, a return, a change of payment form, the sale detail,
 * the daily report, the product ranking, the income statement and taxes, sales by product and over time, the purchase
 * history, the table ranking and the delivery statistics (service metrics).
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class InformesTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val store get() = Backend.instance.store
    private val app get() = ApplicationProvider.getApplicationContext<JelodaApplication>()

    @Before
    fun setUp() {
        // Rice at 11.900 (cost 6.000), ten in stock in branch 1.
        val p = store.insert("productos", JsonObject().apply {
            addProperty("id_empresa", 1); addProperty("nombre", "Arroz"); addProperty("precio_venta", 11900.0)
            addProperty("precio_compra", 6000.0); add("impuestos_ids", JsonArray()); addProperty("eliminado", "NO")
        })
        store.insert("inventario", JsonObject().apply {
            addProperty("id_empresa", 1); addProperty("id_sucursal", 1); addProperty("id_producto", p.get("id").asLong)
            addProperty("existencia", 10); addProperty("eliminado", "NO")
        })
        compose.logIn()
    }

    /** A sale of [cantidad] rice, cash into the cash wallet (or on credit), posted as the POS does (ventas/create-v2). */
    private fun vender(cantidad: Int, formaPago: String = "CONTADO", tipo: String = "FACTURA_POS") {
        // Raw JSON is parsed into CrearVentaRequest with Gson; the single payment always equals
        // 11900 x cantidad, so 2 units send 23800 to wallet 1.
        val json = """{"id_sucursal":1,"id_usuario":1,"tipo_documento":"$tipo","forma_pago":"$formaPago",
            "items":[{"id_inventario":1,"id_producto":1,"cantidad":$cantidad,"precio_venta":11900}],
            "pagos":[{"id_monedero":1,"monto":${11900 * cantidad}}]}"""
        // runBlocking waits for the call, so tests can read stock and saldo right after vender
        // returns.
        runBlocking { app.apiService.createVenta(Gson().fromJson(json, CrearVentaRequest::class.java)) }
    }

    private fun open(route: String) = compose.runOnUiThread { compose.activity.appNavController().navigate(route) }

    /**
     * Both reads use id 1: the seeded stock row and wallet 1, which sale payments go to.
     */
    private fun stock() = store.get("inventario", 1)!!.get("existencia").asDouble
    private fun saldo() = store.get("monederos", 1)!!.get("saldo").asDouble

    /**
     * Expected amounts are built with formatCOP rather than written out, so the compared text
     * follows that formatter exactly.
     */
    private fun cop(valor: Double) = CurrencyFormatter.formatCOP(valor)

    @Test
    fun posInvoicesAreListedAndOneIsVoidedFromItsDetail() {
        // Sales of 1 and 2 units take stock from 10 to 7 and become sales #1 and #2.
        vender(1); vender(2)
        assertEquals(7.0, stock(), 0.0)
        compose.openModuleRow("Informes")
        compose.waitForText("#1 · Consumidor Final")
        compose.onNodeWithText("#2 · Consumidor Final", useUnmergedTree = true).performClick()
        compose.waitForText("Venta #2")
        compose.waitForText("TOTAL:      ${cop(23800.0)}", substring = true)
        compose.onNodeWithText("Motivo de anulación").performTextInput("Error de digitación")
        compose.onNodeWithText("Anular").performClick()
        compose.waitForText("Comprobante #2 anulado con éxito")
        assertEquals("ANULADA", store.get("ventas", 2)!!.get("estado").asString)
        assertEquals("Error de digitación", store.get("ventas", 2)!!.get("motivo_anulacion").asString)
        // Voiding sale #2 brings back its 2 units (7 + 2 = 9) and takes its 23800 out of the
        // wallet, leaving only sale #1's 11900.
        assertEquals(9.0, stock(), 0.0)
        assertEquals(11900.0, saldo(), 0.0)

        open("informes/ventas/anulaciones")
        compose.waitForText("#2 · Consumidor Final")
        // present = false waits for #1 to be absent, so the voids list holds #2 alone.
        compose.waitForText("#1 · Consumidor Final", present = false)
    }

    @Test
    fun electronicInvoiceGetsACreditNote() {
        // Only the second sale is electronic, so that list shows #2 alone and "Nota crédito" can
        // act only on it.
        vender(1); vender(2, tipo = "FACTURA_ELECTRONICA")
        open("informes/ventas/electronica")
        compose.waitForText("#2 · Consumidor Final")
        compose.waitForText("#1 · Consumidor Final", present = false)
        compose.onNodeWithText("Nota crédito").performClick()
        compose.waitForText("Nota crédito de la factura 2 emitida")
        assertEquals("SI", store.get("ventas", 2)!!.get("nota_credito").asString)
        // The credit note reverses sale #2 as a void does: stock goes back to 9 and the wallet to
        // 11900.
        assertEquals(9.0, stock(), 0.0)
        assertEquals(11900.0, saldo(), 0.0)
    }

    @Test
    fun creditSaleIsChangedToCash() {
        vender(1, "CREDITO")
        // The credit sale leaves wallet 1 at 0 even though its JSON carries a payment.
        assertEquals(0.0, saldo(), 0.0)
        open("informes/ventas/pos")
        compose.waitForText("#1 · Consumidor Final")
        compose.onNodeWithText("Pasar a contado").performClick()
        compose.waitForText("Forma de pago actualizada en Factura #1")
        assertEquals("CONTADO", store.get("ventas", 1)!!.get("forma_pago").asString)
        assertEquals(11900.0, saldo(), 0.0)
        // A receivable linked by id_venta must exist and be PAGADA once the sale becomes cash.
        assertEquals("PAGADA", store.findBy("cuentaCobrars", "id_venta", 1)!!.get("estado").asString)
    }

    @Test
    fun saleIsReturnedWithItsStockAndMoney() {
        vender(2)
        open("informes/ventas/pos")
        compose.waitForText("#1 · Consumidor Final")
        compose.onNodeWithText("Devolver").performClick()
        compose.waitForText("Devolución registrada en Factura #1")
        // Returning the 2-unit sale restores stock to 10, empties the wallet and records 2 x 11900
        // = 23800 as total_devolucion.
        assertEquals(10.0, stock(), 0.0)
        assertEquals(0.0, saldo(), 0.0)
        assertEquals(23800.0, store.get("ventas", 1)!!.get("total_devolucion").asDouble, 0.0)
    }

    @Test
    fun dailyReportAndRankingShowTheSales() {
        vender(1); vender(2)
        open("informes/diario")
        // Sales of 1 and 2 units at 11900 add up to 35700 on the daily report.
        compose.waitForText("35.700", substring = true)

        // Income 35.700 over 3 units, profit 35.700 - 3 x 6.000 = 17.700 (49.6 %), the only product sold.
        open("informes/ranking-productos")
        compose.waitForText("Unidades vendidas: 3\nIngresos: ${cop(35700.0)}\nUtilidad: ${cop(17700.0)}", substring = true)
        // The average price is 35700 / 3 = 11900; the margin reads 50% although 17700 / 35700 is
        // 49.6%, so the screen rounds the percentage.
        compose.waitForText("Arroz · 3 u · ${cop(35700.0)} · precio promedio ${cop(11900.0)} · costo ${cop(6000.0)} · margen 50% · participación 100%", substring = true)
    }

    @Test
    fun incomeStatementAndTaxesAreSummedFromTheSales() {
        // Rice carries IVA 19 % (seed tax 1) in its price: 3 x 1.900 of tax.
        store.update("productos", 1, JsonObject().apply { add("impuestos_ids", JsonArray().apply { add(1) }) })
        vender(1); vender(2)
        compose.openModuleRow("Informes")
        compose.onNodeWithText("Estado de Resultados").performScrollTo().performClick()
        // Cost is 3 x 6000 = 18000 and gross profit 35700 - 18000 = 17700; the tax sits inside the
        // price, so sales stay at 35700.
        compose.waitForText("Ventas: ${cop(35700.0)}\nCostos: ${cop(18000.0)}\nUtilidad bruta: ${cop(17700.0)}", substring = true)
        compose.waitForText("Margen bruto: 50%", substring = true)
        compose.onNodeWithText("Impuestos Tributarios").performScrollTo().performClick()
        // 5700 is 3 x 1900, where 1900 is the 19 % share inside 11900 (11900 / 1.19 = 10000).
        compose.waitForText("IVA: ${cop(5700.0)}", substring = true)
    }

    @Test
    fun salesByProductAndOverTimeAreSummedFromTheSales() {
        // Sales of 1, 2 and 4 units become #1, #2 and #3.
        vender(1); vender(2); vender(4)
        open("informes/ventas/pos")
        compose.waitForText("#3 · Consumidor Final")
        compose.onNodeWithText("Motivo de anulación").performTextInput("Error")
        // The message awaited below names Factura POS #3, so the first "Anular" on the list must
        // belong to sale #3.
        compose.onAllNodesWithText("Anular")[0].performClick()
        compose.waitForText("Factura POS #3 anulada correctamente")
        // The voided sale of four leaves 3 x 11.900 = 35.700 at cost 3 x 6.000 (no tax).
        val validas = store.find("ventas") { it.get("estado").asString != "ANULADA" }
        // Sums total_venta over the sales that are not ANULADA, which checks the void before any
        // report is opened.
        assertEquals(35700.0, validas.sumOf { it.get("total_venta").asDouble }, 0.0)

        open("informes/ventas-por-producto")
        compose.waitForText("Ventas: ${cop(35700.0)}\nCostos: ${cop(18000.0)}\nIVA: ${cop(0.0)}\nVentas netas: ${cop(35700.0)}\nUtilidad: ${cop(17700.0)}", substring = true)
        // Sale #2's line earns 2 x (11900 - 6000) = 11800.
        compose.waitForText("Factura 2 · Arroz · 2 x ${cop(11900.0)} · utilidad ${cop(11800.0)}", substring = true)

        open("informes/analisis-temporal")
        // The expected day and peak hour come from sale 1's stored fecha, so the check holds
        // whenever the test runs; both valid sales must fall on that day and hour to total 35700.
        val ahora = LocalDateTime.parse(store.get("ventas", 1)!!.get("fecha").asString)
        compose.waitForText("Día con más ventas: ${ahora.toLocalDate()} · ${cop(35700.0)}", substring = true)
        // %02d pads the hour, so 9 becomes "09:00".
        compose.waitForText("Hora pico: %02d:00 · ${cop(35700.0)}".format(ahora.hour), substring = true)
        // Only the tail of the line is matched; rice shows 3 units because the voided sale is left
        // out.
        compose.waitForText("): Arroz x 3", substring = true)
    }

    @Test
    fun purchaseHistoryListsThePurchases() {
        // Inserts a supplier and keeps its id for the purchase request.
        val proveedor = store.insert("terceros", JsonObject().apply {
            addProperty("id_empresa", 1); addProperty("tipo", "PROVEEDOR"); addProperty("razon_social", "Distribuidora Andina"); addProperty("eliminado", "NO")
        }).get("id").asLong
        // Five rice at cost 1.200 plus 19 % IVA, on credit.
        runBlocking {
            app.apiService.createCompra(CrearCompraRequest(1, proveedor, null, "CREDITO", "FC-7",
                items = listOf(CrearCompraRequestItem(1, 5.0, 1200.0, ivaPorcentaje = 19.0))))
        }
        // 5 x 1200 = 6000 plus 19 % IVA (1140) gives 7140; the 0.001 delta absorbs floating-point
        // error.
        assertEquals(7140.0, store.findBy("compras", "documento_numero", "FC-7")!!.get("total_compra").asDouble, 0.001)
        open("informes")
        compose.waitForText("Historial de Compras")
        compose.onNodeWithText("Historial de Compras").performScrollTo().performClick()
        compose.waitForText("FC-7 · Distribuidora Andina · ${CurrencyFormatter.formatCOP(7140.0)} · ACTIVA", substring = true)
    }

    /** A food service through the app's calls: opened on [mesa] (else a delivery to [direccion]), [cantidad] rice at 11.900, billed [minutos] after opening unless [cerrar] is false. */
    private fun servicio(mesa: Long?, cantidad: Int, minutos: Long, direccion: String? = null, cerrar: Boolean = true): Long = runBlocking {
        val api = app.apiService
        // A table id makes the service MESA, otherwise it is DELIVERY to direccion; data!! fails
        // the test if the create call returns no data.
        val id = api.createFoodServicio(CrearFoodServicioRequest(1, 1, mesa, if (mesa != null) "MESA" else "DELIVERY", direccion = direccion)).data!!.id
        api.createFoodServicioItem(CrearFoodServicioItemRequest(1, 1, id, id_producto = 1, cantidad = cantidad.toDouble(), precio_venta = 11900.0))
        if (cerrar) {
            // Pays the full 11900 x cantidad into wallet 1.
            api.finalizarServicio(FinalizarServicioRequest(id, listOf(PagoData(1, 11900.0 * cantidad))))
            val abierto = LocalDateTime.parse(store.get("foodServicios", id)!!.get("fecha_creacion").asString)
            // fecha_cierre is rewritten to the opening time plus minutos after billing, so the
            // service takes exactly that long; 40 gives a 40-minute service.
            store.update("foodServicios", id, JsonObject().apply { addProperty("fecha_cierre", abierto.plusMinutes(minutos).toString()) })
        }
        // Returns the service id, which ventas rows reference through id_food_servicio.
        id
    }

    @Test
    fun tableRankingAndDeliveryStatisticsAreSummedFromTheFoodServices() {
        // Inserts a free table in branch 1 and returns its id.
        fun mesa(nombre: String) = store.insert("foodMesass", JsonObject().apply {
            addProperty("id_empresa", 1); addProperty("id_sucursal", 1); addProperty("nombre", nombre); addProperty("ubicacion", "Terraza")
            addProperty("estado", "LIBRE"); addProperty("eliminado", "NO")
        }).get("id").asLong
        val mesa1 = mesa("Mesa 1"); val mesa2 = mesa("Mesa 2")
        // Mesa 1 gets services of 2 and 1 units lasting 40 and 20 minutes, and Mesa 2 one unit
        // lasting 10; one delivery of 3 units is billed at 45 minutes, and one of 1 unit is left
        // open.
        val s1 = servicio(mesa1, 2, 40); val s2 = servicio(mesa1, 1, 20); servicio(mesa2, 1, 10)
        servicio(null, 3, 45, "Cra 7 # 12-30"); servicio(null, 1, 0, "Calle 5 # 1-10", cerrar = false)
        // Mesa 1: its two billed sales, 23.800 + 11.900.
        val ventasMesa1 = listOf(s1, s2).sumOf { store.findBy("ventas", "id_food_servicio", it)!!.get("total").asDouble }
        assertEquals(35700.0, ventasMesa1, 0.0)

        open("informes/ranking-mesas")
        compose.waitForText("Mesa 1")
        compose.waitForText(CurrencyFormatter.formatCOP(ventasMesa1))
        // Mesa 1 averages (40 + 20) / 2 = 30 minutes.
        compose.waitForText("30 min")
        compose.waitForText("66%")
        compose.waitForText("33%")

        open("informes/metricas-servicios")
        // Both deliveries count, but only the billed one has a rewritten closing time (45 min);
        // the total of 47600 is (3 + 1) x 11900, which averages 23800 over 2.
        compose.waitForText("Domicilios: 2\nTiempo promedio de entrega: 45 min\nValor promedio: ${cop(23800.0)}\nTotal ventas: ${cop(47600.0)}", substring = true)
        // Rice totals 4 units across both deliveries, including the open one.
        compose.waitForText("Producto más pedido: Arroz x 4 · ${cop(47600.0)}", substring = true)
        // The billed delivery's own line shows 3 x 11900 = 35700 and 45 minutes.
        compose.waitForText("· Cra 7 # 12-30 · ${cop(35700.0)} · 45 min", substring = true)
    }
}
