/*
 * Exercises the restaurant screens: tables, a table's service and its items, the kitchen display,
 * closing and billing, takeaway and delivery orders, the history and remote printing. setUp writes
 * rows straight into the backend's store and logs in. Tests then add more state through row,
 * servicio and item, or build it through the UI, and finally read the store back. Several waits
 * retry a tap inside runCatching, because lists reload asynchronously and a node can vanish
 * between being found and being clicked. The kitchen test also posts over HTTP with the session's
 * token and waits on FoodSocket before doing so.
 */
package com.zentavan.jeloda.ui.food

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.stubs.FoodSocket
import com.zentavan.jeloda.waitForRestaurantBranch
import com.zentavan.jeloda.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/** The restaurant through its routes against the stand-in and its socket server. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class FoodTest {
    /**
     * Launches MainActivity per test; every helper and wait goes through this rule.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use reads the current Backend.instance store.
     */
    private val store get() = Backend.instance.store
    /**
     * The rows inserted in setUp, kept so tests can use their generated ids.
     */
    private lateinit var mesa: JsonObject
    private lateinit var hamburguesa: JsonObject
    private lateinit var gaseosa: JsonObject

    /**
     * A table, a kitchen dish and a plain product in the first branch; the paid company's administrator logged in, and the
     * restaurant's start-up past its branch pick (a new order needs the branch, and the pick restarts the tables and the socket).
     */
    @Before
    fun setUp() {
        // Inserted before logging in, so these rows exist before any restaurant screen loads.
        mesa = row("foodMesass", "id_empresa" to 1, "id_sucursal" to 1, "nombre" to "Mesa 1", "estado" to "LIBRE")
        // cocina SI marks the kitchen dish. When both products are added, only this one produces a
        // cocinaTemporals row.
        hamburguesa = row("foodProductos", "id_empresa" to 1, "id_sucursal" to 1, "nombre" to "Hamburguesa", "cocina" to "SI",
            "precio_independiente" to 20000)
        // An ordinary product from productos with no branch field, unlike the restaurant's own
        // foodProductos. Its sale price of 5000 drives the billing numbers.
        gaseosa = row("productos", "id_empresa" to 1, "nombre" to "Gaseosa", "precio_venta" to 5000, "precio_compra" to 2000)
        compose.logIn()
        compose.waitForRestaurantBranch()
    }

    private fun open(route: String) = compose.runOnUiThread { compose.activity.appNavController().navigate(route) }

    private fun tap(label: String) = compose.onNodeWithText(label, useUnmergedTree = true).performScrollTo().performClick()

    /**
     * Builds a JsonObject from the pairs and inserts it, returning what insert returns, which
     * tests then read the id from. Numbers keep their numeric type and null becomes JSON null.
     * Everything else is stored as its string, so "estado" to "LIBRE" stays the string LIBRE.
     * eliminado NO is added after the fields, so it overrides any value passed in.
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
     * Opens a MESA service on the seeded table with estado ACTIVO by default. It also marks the
     * table OCUPADA to match; the history test passes FACTURADO instead.
     */
    private fun servicio(estado: String = "ACTIVO") = row("foodServicios", "id_empresa" to 1, "id_sucursal" to 1,
        "id_mesa" to mesa.get("id").asLong, "tipo" to "MESA", "estado" to estado).also {
        store.update("foodMesass", mesa.get("id").asLong, JsonObject().apply { addProperty("estado", "OCUPADA") })
    }

    /**
     * Adds a Gaseosa line at 5000 each, cost 2000, with no tax. With cantidad 2 the service comes
     * to 10000, which the billing test cuts to 8000.
     */
    private fun item(servicio: JsonObject, cantidad: Int) = row("foodServicioItems", "id_empresa" to 1, "id_sucursal" to 1,
        "id_foodServicio" to servicio.get("id").asLong, "tipo" to "INDIVIDUAL", "id_producto" to gaseosa.get("id").asLong,
        "cantidad" to cantidad, "precio_venta" to 5000, "precio_compra" to 2000, "iva" to 0)

    @Test
    fun tablesAreSetUp() {
        open("food/mesas")
        // A table's label joins its name and its state.
        compose.waitForText("Mesa 1 · LIBRE")
        compose.onNodeWithText("Nombre de la mesa").performTextInput("Terraza")
        tap("Agregar mesa")
        compose.waitForText("Terraza · LIBRE")
        val terraza = store.findBy("foodMesass", "nombre", "Terraza")!!
        assertEquals(1L, terraza.get("id_empresa").asLong)
        assertEquals(1L, terraza.get("id_sucursal").asLong)
    }

    @Test
    fun aTableIsOpenedAndTakesTwoItemsOneForTheKitchen() {
        open("food/mesas")
        compose.waitForText("Mesa 1 · LIBRE")
        tap("Mesa 1 · LIBRE")
        compose.waitForText("Sin productos")
        // The products load beside the service's items, and again (emptied first) when the branch is selected once more.
        compose.waitUntil(10_000) { runCatching { tap("Agregar Hamburguesa") }.isSuccess }
        compose.waitForText("Hamburguesa x1")
        compose.waitUntil(10_000) { runCatching { tap("Agregar Gaseosa") }.isSuccess }
        compose.waitForText("Gaseosa x1")
        // The first + belongs to the Hamburguesa line, added first, and raises it to two.
        compose.onAllNodesWithText("+", useUnmergedTree = true)[0].performClick()
        compose.waitForText("Hamburguesa x2")

        // single() also fails if opening the table created more than one service.
        val servicio = store.find("foodServicios").single()
        assertEquals("ACTIVO", servicio.get("estado").asString)
        assertEquals(mesa.get("id").asLong, servicio.get("id_mesa").asLong)
        assertEquals("OCUPADA", store.get("foodMesass", mesa.get("id").asLong)!!.get("estado").asString)
        assertEquals(2, store.find("foodServicioItems").size)
        // Only the kitchen dish produced a command, and its quantity follows the + tap to 2.
        val comanda = store.find("cocinaTemporals").single()
        assertEquals("Hamburguesa", comanda.get("producto_nombre").asString)
        assertEquals(2.0, comanda.get("cantidad").asDouble, 0.0)
    }

    @Test
    fun theKitchenReceivesACommandLiveAndMarksItReady() {
        val servicio = servicio()
        // The kitchen reloads its commands as it opens; the live one is sent once that reload is in, so its answer can't replace it.
        val food = ViewModelProvider(compose.activity)[FoodViewModel::class.java]
        compose.waitUntil(10_000) { compose.waitForIdle(); food.cocinaComandasState.value is NetworkResult.Success }
        // Keeps the start-up load's object so the next wait can tell a fresh reload, a different
        // instance, from this one.
        val loaded = food.cocinaComandasState.value
        open("food/cocina")
        // Reference inequality shows the kitchen screen's own reload has finished, not only the
        // start-up one.
        compose.waitUntil(10_000) { compose.waitForIdle(); food.cocinaComandasState.value.let { it !== loaded && it is NetworkResult.Success } }
        compose.waitForText("No hay comandas")
        compose.waitForText("En vivo")
        // The post below comes only after FoodSocket.joined(1) is positive, so the display is
        // connected when the item's event goes out.
        compose.waitUntil(10_000) { compose.waitForIdle(); FoodSocket.joined(1) > 0 }
        // A waiter on another device adds a dish: the kitchen display gets it over the socket.
        val token = store.find("sesiones").last().get("token").asString
        // Posted outside the app with type AGRUPADO and the kitchen dish, so the command can reach
        // the screen only over the socket, not through the app's own request.
        post(token, "foodServicioItems/create-food-servicio-item", JsonObject().apply {
            addProperty("id_empresa", 1); addProperty("id_sucursal", 1); addProperty("id_foodServicio", servicio.get("id").asLong)
            addProperty("tipo", "AGRUPADO"); addProperty("id_foodProducto", hamburguesa.get("id").asLong)
            addProperty("cantidad", 1); addProperty("precio_venta", 20000); addProperty("observacion", "Sin cebolla")
        })
        compose.waitForText("Hamburguesa x1")
        compose.waitForText("Sin cebolla")
        // The display may reload its tickets once more after the live one arrives (the service's update event).
        compose.waitUntil(10_000) { runCatching { tap("Listo") }.isSuccess }
        compose.waitForText("Estado: LISTO")

        // Marking it ready stores LISTO and a hora_salida on the command, and sets estado_cocina
        // on the item as well.
        val comanda = store.find("cocinaTemporals").single()
        assertEquals("LISTO", comanda.get("estado").asString)
        assertEquals(true, comanda.has("hora_salida"))
        assertEquals("LISTO", store.find("foodServicioItems").single().get("estado_cocina").asString)
    }

    @Test
    fun aServiceIsClosedAndBilledWithADiscount() {
        val servicio = servicio()
        // Two Gaseosas at 5000 make a total of 10000.
        item(servicio, 2)
        open("food/servicio/${servicio.get("id").asLong}")
        compose.waitForText("Gaseosa x2")
        // The products, drawn above the buttons, load apart from the service's items.
        compose.waitForText("Agregar Gaseosa")
        // Closing opens the payment form, whose amount field is labelled with the wallet name.
        tap("Cerrar y facturar")
        compose.waitForText("Pago Caja general")
        // A discount of 2000 off 10000 leaves 8000. That amount then replaces whatever the wallet
        // field held.
        compose.onNodeWithText("Descuento").performTextInput("2000")
        compose.onNodeWithText("Pago Caja general").performTextReplacement("8000")
        tap("Cobrar")
        compose.waitForText("Dashboard")
        // The service status is polled for up to 20 seconds, since the Dashboard can appear before
        // the store shows FACTURADO.
        compose.waitUntil(20_000) { compose.waitForIdle(); store.get("foodServicios", servicio.get("id").asLong)!!.get("estado").asString == "FACTURADO" }

        val venta = store.find("ventas").single()
        // The sale carries the discounted total and links back to the service. A single log entry
        // of 8000 leaves wallet 1 with a balance of 8000.
        assertEquals(8000.0, venta.get("total").asDouble, 0.0)
        assertEquals(servicio.get("id").asLong, venta.get("id_food_servicio").asLong)
        assertEquals("EFECTIVO", venta.get("forma_pago").asString)
        assertEquals(8000.0, store.find("monederoLogs").single().get("entrada").asDouble, 0.0)
        assertEquals(8000.0, store.get("monederos", 1)!!.get("saldo").asDouble, 0.0)
        // Billing also frees the table.
        assertEquals("LIBRE", store.get("foodMesass", mesa.get("id").asLong)!!.get("estado").asString)
    }

    @Test
    fun aServiceEndsWithNoProductsOnlyOnceItHasNoneAndReturnsToTheMapWithTheTableFree() {
        val servicio = servicio()
        item(servicio, 1)
        open("food/mesas")
        compose.waitForText("Mesa 1 · OCUPADA")
        // The table leads to its service once the branch's services are loaded (its "Eliminar" goes then); a sync of the
        // tables clears them before it writes them again.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Eliminar").fetchSemanticsNodes().isEmpty() && runCatching { tap("Mesa 1 · OCUPADA") }.isSuccess }
        compose.waitForText("Gaseosa x1")
        compose.waitForText("Agregar Gaseosa")
        tap("Terminar sin productos")
        // While an item remains, the service can't end: the message shows and the status stays
        // ACTIVO.
        compose.waitForText("El servicio tiene productos: debe facturarse")
        assertEquals("ACTIVO", store.get("foodServicios", servicio.get("id").asLong)!!.get("estado").asString)
        // Removes the only item, which leaves the service empty.
        tap("Quitar")
        compose.waitForText("Sin productos")
        tap("Terminar sin productos")
        // With no items left, ending cancels the service and returns to the map with the table
        // LIBRE.
        compose.waitForText("Mesa 1 · LIBRE")
        compose.waitForText("Terminar sin productos", present = false)
        assertEquals("CANCELADO", store.get("foodServicios", servicio.get("id").asLong)!!.get("estado").asString)
        assertEquals("LIBRE", store.get("foodMesass", mesa.get("id").asLong)!!.get("estado").asString)
    }

    @Test
    fun aTakeawayAndADeliveryOrderAreOpened() {
        open("food/para-llevar")
        compose.waitForText("Nuevo pedido para llevar")
        compose.onNodeWithText("Observación").performTextInput("Recoge Ana")
        tap("Nuevo pedido para llevar")
        compose.waitForText("PARA_LLEVAR · ACTIVO")
        open("food/delivery")
        compose.waitForText("Nuevo domicilio")
        compose.onNodeWithText("Dirección").performTextInput("Calle 1 # 2-3")
        tap("Nuevo domicilio")
        compose.waitForText("DELIVERY · ACTIVO")

        // Sorting by id puts the rows in creation order: the takeaway order first, then the
        // delivery.
        val servicios = store.find("foodServicios").sortedBy { it.get("id").asLong }
        assertEquals(listOf("PARA_LLEVAR", "DELIVERY"), servicios.map { it.get("tipo").asString })
        // The takeaway note is saved as observacion and the delivery address as direccion.
        assertEquals("Recoge Ana", servicios[0].get("observacion").asString)
        assertEquals("Calle 1 # 2-3", servicios[1].get("direccion").asString)
    }

    @Test
    fun theHistoryListsClosedServices() {
        // One FACTURADO table service and one ACTIVO takeaway order. Only the closed one may show
        // in the history, so the active order must not appear as Pedido #2.
        servicio("FACTURADO")
        row("foodServicios", "id_empresa" to 1, "id_sucursal" to 1, "tipo" to "PARA_LLEVAR", "estado" to "ACTIVO")
        open("food/historial")
        compose.waitForText("Mesa 1 · FACTURADO")
        compose.waitForText("Pedido #2 · ACTIVO", present = false)
    }

    @Test
    fun aKitchenTicketIsQueuedToTheAgentsPrinterOnlyWhileTheAgentIsAlive() {
        val servicio = servicio()
        item(servicio, 2)
        // The agent is approved and enabled, but its last heartbeat is ten minutes old, so the
        // dialog reports it as inactive.
        val agente = row("printAgentes", "id_empresa" to 1, "id_sucursal" to 1, "token" to "pc-cocina", "aprobado" to "SI", "estado" to "SI",
            "ultimo_latido" to latido(Instant.now().minus(10, ChronoUnit.MINUTES)))
        // The printer hangs off this agent through id_agente, so it is offered only when the agent
        // counts as alive.
        val impresora = row("printImpresoras", "id_agente" to agente.get("id").asLong, "nombre_sistema" to "EPSON-COCINA", "estado" to "SI")
        open("food/servicio/${servicio.get("id").asLong}")
        compose.waitForText("Gaseosa x2", substring = true)
        compose.onNodeWithContentDescription("Impresión Remota").performClick()
        compose.waitForText("El agente de impresión está INACTIVO o desconectado.")
        compose.onNodeWithContentDescription("Cerrar").performClick()

        // Moving the heartbeat to now makes the agent count as alive. The dialog title has to be
        // gone before the icon is tapped again, so the next check sees a newly opened dialog.
        store.update("printAgentes", agente.get("id").asLong, JsonObject().apply { addProperty("ultimo_latido", latido(Instant.now())) })
        compose.waitForText("Impresión Remota", present = false)
        compose.onNodeWithContentDescription("Impresión Remota").performClick()
        compose.waitForText("EPSON-COCINA")
        compose.onNodeWithText("EPSON-COCINA").performClick()
        compose.onNodeWithText("Enviar Comanda").performClick()
        // Sending only queues a job, so the store is polled for it. It must be PENDIENTE, aimed at
        // this printer and carry the ticket text.
        compose.waitUntil(10_000) { compose.waitForIdle(); store.find("trabajosImpresion").isNotEmpty() }
        compose.waitForText("Impresión Remota", present = false)

        val trabajo = store.find("trabajosImpresion").single()
        assertEquals(impresora.get("id").asLong, trabajo.get("impresora_id").asLong)
        assertEquals("PENDIENTE", trabajo.get("estado").asString)
        assertTrue(trabajo.get("contenido").asString.contains("Gaseosa"))
    }

    /**
     * Formats an instant in UTC with milliseconds and a literal Z, the shape ultimo_latido is
     * stored in.
     */
    private fun latido(instant: Instant) = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC).format(instant)

    /**
     * Sends a JSON POST straight to the backend's URL with a bearer token, outside the app.
     * Reading responseCode waits for the reply, and the test fails unless it is 200.
     */
    private fun post(token: String, path: String, body: JsonObject) {
        val connection = URL(Backend.instance.url + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        assertEquals(200, connection.responseCode)
        connection.disconnect()
    }
}
