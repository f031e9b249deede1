/*
 * Exercises the service-order screens of MainActivity: the service catalogue, order creation,
 * adding lines and changing status, invoicing into a wallet, and the list with its statistics.
 * Every test starts logged in through the @Before logIn, and open navigates on the UI thread. row
 * and orden seed orders, products, services and sales straight into Backend.instance.store; tap
 * reaches a button's unmerged label, while pick taps a chip. Each test then reads the store to
 * check totals, logs, the sale and the wallet balance that the screens wrote.
 */
package com.zentavan.jeloda.ui.ordenservicio

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.JsonObject
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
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
import java.time.LocalDateTime

/** Service orders through their routes against the stand-in. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class OrdenServicioTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val store get() = Backend.instance.store

    /** The paid company's administrator, logged in. */
    @Before
    fun logIn() = compose.logIn()

    private fun open(route: String) = compose.runOnUiThread { compose.activity.appNavController().navigate(route) }

    /** A button's label is not merged into the button's node, so the tap goes through the label (scrolled into view). */
    private fun tap(label: String) = compose.onNodeWithText(label, useUnmergedTree = true).performScrollTo().performClick()

    /** A chip merges its label, so the chip itself is tapped. */
    private fun pick(label: String) = compose.onNodeWithText(label).performScrollTo().performClick()

    private fun type(label: String, text: String) = compose.onNodeWithText(label).performScrollTo().performTextInput(text)

    /**
     * Numbers stay numeric, null becomes a JSON null and anything else is stored as a string;
     * every row gets eliminado NO.
     */
    private fun row(table: String, vararg fields: Pair<String, Any?>): JsonObject = store.insert(table, JsonObject().apply {
        for ((key, value) in fields) when (value) {
            is Number -> addProperty(key, value)
            null -> add(key, null)
            else -> addProperty(key, value.toString())
        }
        addProperty("eliminado", "NO")
    })

    /**
     * extra comes after the defaults and JsonObject replaces a member of the same name, so a pair
     * such as descripcion_objeto or facturado overrides the default; total_servicios and
     * total_final are both set to total.
     */
    private fun orden(numero: String, estado: String, total: Double, vararg extra: Pair<String, Any?>) = row(
        "ordenesServicio", "id_empresa" to 1, "id_sucursal" to 1, "numero_orden" to numero, "descripcion_objeto" to "Portátil",
        "estado" to estado, "prioridad" to "MEDIA", "facturado" to "NO", "fecha_recepcion" to LocalDateTime.now().toString(),
        "total_servicios" to total, "total_final" to total, *extra
    )

    @Test
    fun twoCatalogueServicesAreCreatedAndListed() {
        open("orden_servicio/servicios")
        compose.waitForText("No hay servicios en el catálogo")
        type("Nombre del servicio", "Diagnóstico")
        type("Precio sugerido", "30000")
        tap("Crear servicio")
        compose.waitForText("Servicio de catálogo creado")
        // With no duration typed, the first service is listed with 30 min.
        compose.waitForText("30 min", substring = true)
        type("Nombre del servicio", "Cambio de pantalla")
        type("Código", "CP-01")
        type("Precio sugerido", "120000")
        // The duration field already holds a value, so it is replaced rather than appended to.
        compose.onNodeWithText("Duración estimada (min)").performTextReplacement("45")
        tap("Crear servicio")
        compose.waitForText("CP-01 · 45 min")
        compose.waitForText("Diagnóstico")

        // Sorting by id puts the services in creation order.
        val servicios = store.find("serviciosCatalogo").sortedBy { it.get("id").asLong }
        assertEquals(listOf("Diagnóstico", "Cambio de pantalla"), servicios.map { it.get("nombre").asString })
        assertEquals(listOf(30000.0, 120000.0), servicios.map { it.get("precio_sugerido").asDouble })
        assertTrue(servicios.all { it.get("id_empresa").asLong == 1L })
    }

    @Test
    fun anOrderIsCreatedAfterTheEmptyDescriptionIsRefused() {
        open("orden_servicio/form")
        compose.waitForText("Sede Principal")
        tap("Crear orden")
        compose.waitForText("Complete la sede y el equipo u objeto recibido")
        // The refused order left no row behind.
        assertTrue(store.find("ordenesServicio").isEmpty())

        type("Equipo u objeto recibido", "Portátil no enciende")
        pick("ALTA")
        type("Observación", "Trae cargador")
        tap("Crear orden")
        // The first order in an empty table is numbered OS-00001.
        compose.waitForText("OS-00001")
        compose.waitForText("Estado: RECIBIDO · Prioridad ALTA")

        val orden = store.find("ordenesServicio").single()
        assertEquals("OS-00001", orden.get("numero_orden").asString)
        assertEquals("Portátil no enciende", orden.get("descripcion_objeto").asString)
        assertEquals("ALTA", orden.get("prioridad").asString)
        assertEquals(1L, orden.get("id_sucursal").asLong)
        // Creation writes one status log whose new state is RECIBIDO.
        assertEquals("RECIBIDO", store.find("ordenServicioLogs").single().get("estado_nuevo").asString)
    }

    @Test
    fun anOrderGetsAServiceAndAProductLineAndMovesOn() {
        row("serviciosCatalogo", "id_empresa" to 1, "nombre" to "Diagnóstico", "precio_sugerido" to 30000, "duracion_estimada_minutos" to 30, "activo" to 1)
        row("productos", "id_empresa" to 1, "nombre" to "Cargador 65W", "precio_venta" to 80000, "precio_compra" to 50000)
        val orden = orden("OS-00001", "RECIBIDO", 0.0)
        open("orden_servicio/detalle/${orden.get("id").asLong}")
        compose.waitForText("Estado: RECIBIDO · Prioridad MEDIA")
        compose.waitForText("Diagnóstico")

        pick("Diagnóstico")
        tap("Agregar servicio")
        compose.waitForText("Diagnóstico x1")
        compose.waitForText("Cargador 65W")
        pick("Cargador 65W")
        // The second IVA % field is the product's: the 19 % lands on the product line, while the
        // service line stays at 30000.
        compose.onAllNodesWithText("IVA %")[1].performTextReplacement("19")
        tap("Agregar producto")
        compose.waitForText("Cargador 65W x1")
        tap("EN_PROGRESO")
        compose.waitForText("Estado: EN_PROGRESO · Prioridad MEDIA")
        compose.waitForText("RECIBIDO → EN_PROGRESO")

        val guardada = store.get("ordenesServicio", orden.get("id").asLong)!!
        assertEquals(30000.0, guardada.get("total_servicios").asDouble, 0.0)
        assertEquals(80000.0, guardada.get("total_productos").asDouble, 0.0)
        // 19 % of 80000 is 15200.
        assertEquals(15200.0, guardada.get("total_iva").asDouble, 0.0)
        // 30000 + 80000 + 15200 = 125200.
        assertEquals(125200.0, guardada.get("total_final").asDouble, 0.0)
        assertEquals("EN_PROGRESO", guardada.get("estado").asString)
        assertEquals(30000.0, store.find("ordenServicioServicios").single().get("total").asDouble, 0.0)
        // The product line is 80000 + 15200 = 95200.
        assertEquals(95200.0, store.find("ordenServicioProductos").single().get("total").asDouble, 0.0)
        // The status change writes the only log, recording RECIBIDO as the previous state.
        assertEquals("RECIBIDO", store.find("ordenServicioLogs").single().get("estado_anterior").asString)
    }

    @Test
    fun anInvoicedOrderBecomesASalePaidIntoTheWallet() {
        val orden = orden("OS-00001", "COMPLETADO", 50000.0)
        open("orden_servicio/detalle/${orden.get("id").asLong}")
        compose.waitForText("Facturar orden")
        compose.waitForText("Caja general")
        // The chips scroll sideways only; the page is scrolled down to the invoice button below them.
        compose.onNodeWithText("Facturar orden", useUnmergedTree = true).performScrollTo()
        pick("Caja general")
        type("Paga cliente", "45000")
        // With the 5000 discount, the 50000 order comes to 45000, the amount the customer pays.
        compose.onNodeWithText("Descuento adicional").performTextReplacement("5000")
        tap("Facturar orden")
        compose.waitForText("Orden facturada")

        val venta = store.find("ventas").single()
        assertEquals(orden.get("id").asLong, venta.get("id_orden_servicio").asLong)
        // The sale total is 50000 − 5000 = 45000.
        assertEquals(45000.0, venta.get("total").asDouble, 0.0)
        assertEquals(1L, venta.get("id_empresa").asLong)
        assertEquals(1L, venta.get("id_sucursal").asLong)
        assertEquals("OK", venta.get("estado").asString)
        val guardada = store.get("ordenesServicio", orden.get("id").asLong)!!
        assertEquals("SI", guardada.get("facturado").asString)
        val log = store.find("monederoLogs").single()
        assertEquals("entrada", log.get("tipo").asString)
        assertEquals(45000.0, log.get("monto_movimiento").asDouble, 0.0)
        // The wallet goes from 0 to 45000 by one entrada movement.
        assertEquals(45000.0, store.get("monederos", 1)!!.get("saldo").asDouble, 0.0)

        // The list and its statistics count the invoiced order and the sale's income.
        open("orden_servicio")
        // The invoiced COMPLETADO order counts as completed.
        compose.waitForText("Completadas: 1 · Canceladas: 0")
        compose.waitForText("Ingresos:", substring = true)
        compose.waitForText("45.000", substring = true)
        compose.waitForText("Facturada", substring = true)
    }

    @Test
    fun theListShowsTheOrdersAndTheirStatistics() {
        val venta = row("ventas", "id_empresa" to 1, "id_sucursal" to 1, "total" to 90000, "estado" to "OK")
        orden("OS-00001", "RECIBIDO", 0.0, "descripcion_objeto" to "Impresora")
        // The second order is already invoiced and linked to the 90000 sale, which supplies the
        // income shown.
        orden("OS-00002", "ENTREGADO", 90000.0, "facturado" to "SI", "id_venta" to venta.get("id").asLong)
        open("orden_servicio")
        compose.waitForText("Total órdenes: 2")
        // The RECIBIDO order counts as pending, and the ENTREGADO one as completed.
        compose.waitForText("Pendientes: 1 · En progreso: 0")
        compose.waitForText("Completadas: 1 · Canceladas: 0")
        // Both orders were seeded with fecha_recepcion set to now, so both count as today's.
        compose.waitForText("Órdenes hoy: 2")
        compose.waitForText("90.000", substring = true)
        compose.waitForText("Facturada", substring = true)
        compose.waitForText("Impresora")

        // Filtering by RECIBIDO hides OS-00002 and keeps the Impresora order.
        pick("RECIBIDO")
        compose.waitForText("OS-00002", present = false)
        compose.waitForText("Impresora")
    }
}
