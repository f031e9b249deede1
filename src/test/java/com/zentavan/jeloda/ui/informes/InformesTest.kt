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
import com.zentavan.jeloda.data.model.CrearVentaRequest
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Sales reports (J16–J21): documents by type, a void, a credit note, a return, a change of payment form, the sale detail, the daily report, the product ranking, the income statement and taxes. */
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
        val json = """{"id_sucursal":1,"id_usuario":1,"tipo_documento":"$tipo","forma_pago":"$formaPago",
            "items":[{"id_inventario":1,"id_producto":1,"cantidad":$cantidad,"precio_venta":11900}],
            "pagos":[{"id_monedero":1,"monto":${11900 * cantidad}}]}"""
        runBlocking { app.apiService.createVenta(Gson().fromJson(json, CrearVentaRequest::class.java)) }
    }

    private fun open(route: String) = compose.runOnUiThread { compose.activity.appNavController().navigate(route) }

    private fun stock() = store.get("inventario", 1)!!.get("existencia").asDouble
    private fun saldo() = store.get("monederos", 1)!!.get("saldo").asDouble

    @Test
    fun posInvoicesAreListedAndOneIsVoided() {
        vender(1); vender(2)
        assertEquals(7.0, stock(), 0.0)
        open("informes/ventas/pos")
        compose.waitForText("#1 · Consumidor Final")
        compose.waitForText("#2 · Consumidor Final")
        compose.onNodeWithText("Motivo de anulación").performTextInput("Error de digitación")
        compose.onAllNodesWithText("Anular")[0].performClick()
        compose.waitForText("Factura POS #2 anulada correctamente")
        compose.waitForText("ANULADA", substring = true)
        assertEquals("ANULADA", store.get("ventas", 2)!!.get("estado").asString)
        assertEquals("Error de digitación", store.get("ventas", 2)!!.get("motivo_anulacion").asString)
        assertEquals(9.0, stock(), 0.0)
        assertEquals(11900.0, saldo(), 0.0)

        open("informes/ventas/anulaciones")
        compose.waitForText("#2 · Consumidor Final")
        compose.waitForText("#1 · Consumidor Final", present = false)
    }

    @Test
    fun electronicInvoiceGetsACreditNote() {
        vender(1); vender(2, tipo = "FACTURA_ELECTRONICA")
        open("informes/ventas/electronica")
        compose.waitForText("#2 · Consumidor Final")
        compose.waitForText("#1 · Consumidor Final", present = false)
        compose.onNodeWithText("Nota crédito").performClick()
        compose.waitForText("Nota crédito de la factura 2 emitida")
        assertEquals("SI", store.get("ventas", 2)!!.get("nota_credito").asString)
        assertEquals(9.0, stock(), 0.0)
        assertEquals(11900.0, saldo(), 0.0)
    }

    @Test
    fun creditSaleIsChangedToCash() {
        vender(1, "CREDITO")
        assertEquals(0.0, saldo(), 0.0)
        open("informes/ventas/pos")
        compose.waitForText("#1 · Consumidor Final")
        compose.onNodeWithText("Pasar a contado").performClick()
        compose.waitForText("Forma de pago actualizada en Factura #1")
        assertEquals("CONTADO", store.get("ventas", 1)!!.get("forma_pago").asString)
        assertEquals(11900.0, saldo(), 0.0)
        assertEquals("PAGADA", store.findBy("cuentaCobrars", "id_venta", 1)!!.get("estado").asString)
    }

    @Test
    fun saleIsReturnedWithItsStockAndMoney() {
        vender(2)
        open("informes/ventas/pos")
        compose.waitForText("#1 · Consumidor Final")
        compose.onNodeWithText("Devolver").performClick()
        compose.waitForText("Devolución registrada en Factura #1")
        assertEquals(10.0, stock(), 0.0)
        assertEquals(0.0, saldo(), 0.0)
        assertEquals(23800.0, store.get("ventas", 1)!!.get("total_devolucion").asDouble, 0.0)
    }

    @Test
    fun saleDetailDailyReportAndRankingShowTheSales() {
        vender(1); vender(2)
        open("informes/ventas/detalle/2")
        compose.waitForText("23.800", substring = true)

        open("informes/diario")
        compose.waitForText("35.700", substring = true)

        open("informes/ranking-productos")
        compose.waitForText("cantidadVendida=3.0", substring = true)
        compose.waitForText("totalIngresos=35700.0", substring = true)
    }

    @Test
    fun incomeStatementAndTaxesAreSummedFromTheSales() {
        // Rice carries IVA 19 % (seed tax 1) in its price: 3 x 1.900 of tax.
        store.update("productos", 1, JsonObject().apply { add("impuestos_ids", JsonArray().apply { add(1) }) })
        vender(1); vender(2)
        open("informes/resumen")
        compose.waitForText("ventas=35700.0, costos=18000.0, utilidadBruta=17700.0", substring = true)
        compose.onNodeWithText("Impuestos Tributarios").performScrollTo().performClick()
        compose.waitForText("totalIva=5700.0", substring = true)
    }
}
