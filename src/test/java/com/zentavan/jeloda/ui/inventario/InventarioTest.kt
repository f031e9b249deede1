/*
 * Drives the inventory screens of MainActivity with Compose test actions and checks both the text
 * shown and the rows left in Backend.instance.store. Most tests first seed rows straight into the
 * store through producto and stock, then call open, which logs in before it navigates, and then
 * wait for text, tap and type. Afterwards existencia and store.find read back stock levels, kardex
 * rows, transfers, batches and locations to confirm what the screens wrote. The last test moves
 * the scheduled StockAlertWork's enqueue time back twelve hours, launches the work directly and
 * reads the posted notification through Robolectric's shadows.
 */
package com.zentavan.jeloda.ui.inventario

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import com.google.gson.JsonObject
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.stubs.InventoryRoutes
import com.zentavan.jeloda.stubs.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.zentavan.jeloda.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** The inventory jobs through the app against the backend stand-in. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class InventarioTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use reads Backend.instance again instead of holding one store reference
     * for the whole test.
     */
    private val store get() = Backend.instance.store


    /** Paid company, the administrator logged in, then [route] opened. */
    private fun open(route: String) {
        compose.logIn()
        // navigate is run on the UI thread because the NavController is driven from the main
        // thread; it only runs after logIn has finished.
        compose.runOnUiThread { compose.activity.appNavController().navigate(route) }
    }

    /**
     * Inserts a company 1 product and returns the id that the store put on the returned row.
     */
    private fun producto(nombre: String, compra: Double, venta: Double): Long =
        store.insert("productos", JsonObject().apply {
            addProperty("id_empresa", 1); addProperty("nombre", nombre)
            addProperty("precio_compra", compra); addProperty("precio_venta", venta)
        })["id"].asLong

    /**
     * Returns the whole inserted row rather than an id, because changeStock in the kardex test
     * takes the row itself.
     */
    private fun stock(idProducto: Long, idSucursal: Long, existencia: Double): JsonObject =
        store.insert(InventoryRoutes.INVENTARIO, JsonObject().apply {
            addProperty("id_empresa", 1); addProperty("id_sucursal", idSucursal)
            addProperty("id_producto", idProducto); addProperty("existencia", existencia)
        })

    /**
     * Ids are compared as strings through Store.sameValue, so a numeric and a text id still match;
     * single() fails the test when the product has no row, or more than one, at that branch.
     */
    private fun existencia(idProducto: Long, idSucursal: Long) = InventoryRoutes.existencia(
        store.find(InventoryRoutes.INVENTARIO) { Store.sameValue(it["id_producto"], "$idProducto") && Store.sameValue(it["id_sucursal"], "$idSucursal") }.single()
    )

    @Test
    fun stockListAndKardexAfterAStockChange() {
        val arroz = producto("Arroz 500g", 1000.0, 1500.0)
        val row = stock(arroz, 1, 12.0)
        // The stock change is applied through InventoryRoutes before the screen opens: 12 − 4
        // leaves 8, and one kardex row is written for it.
        InventoryRoutes(Backend.instance).changeStock(row, -4.0, "VENTA POS-1", 1)
        open("inventario")
        compose.waitForText("Arroz 500g")
        compose.waitForText("Stock: 8")
        compose.waitForText("Unidades en inventario: 8")
        // The list may be redrawn after it first shows, which closes a menu opened before it.
        compose.waitUntil(10_000) {
            // Each attempt reopens the menu; when a redraw closes it, or the item is not found
            // within 2 s, runCatching reports a failure and waitUntil tries again for up to 10 s.
            runCatching {
                compose.onNodeWithContentDescription("Opciones").performClick()
                compose.waitForText("Historial Kardex", timeout = 2_000)
                compose.onNodeWithText("Historial Kardex").performClick()
            }.isSuccess
        }
        compose.waitForText("SALIDA · VENTA POS-1")
        // The kardex line shows the balance before and after the movement, 12 then 8.
        compose.onNodeWithText("Saldo: 12 → 8").assertExists()
        // single() also proves that the one stock change wrote exactly one kardex row.
        val kardex = store.find(InventoryRoutes.KARDEX).single()
        assertEquals(8.0, kardex["saldo_nuevo"].asDouble, 0.0)
    }

    /**
     * Aceite has 10 units at branch 1; Panela has 0 at branch 1 and 3 at branch 2, so the totals
     * and the out-of-stock tests share one layout with a single empty row.
     */
    private fun seedTotales(): Long {
        val a = producto("Aceite", 1000.0, 1500.0)
        val b = producto("Panela", 2000.0, 3000.0)
        stock(a, 1, 10.0)
        stock(b, 1, 0.0)
        stock(b, 2, 3.0)
        return b
    }

    @Test
    fun totalsAddUpTheStoredStock() {
        seedTotales()
        open("inventario/totales")
        // 10 × 1000 + 3 × 2000 bought, 10 × 1500 + 3 × 3000 for sale
        compose.waitForText("16000")
        compose.waitForText("24000")
        // The expected margin is 24000 − 16000 = 8000.
        compose.waitForText("8000")
        // The unit count is 10 + 0 + 3 = 13.
        compose.waitForText("13")
        compose.waitForText("Sede Norte")
        // Picking Sede Norte keeps only branch 2's row, Panela with 3 units: 3 × 2000 = 6000
        // bought and 3 × 3000 = 9000 for sale.
        compose.onNodeWithText("Sede Norte").performClick()
        compose.waitForText("6000")
        compose.waitForText("9000")
    }

    @Test
    fun outOfStockListsTheEmptyRows() {
        seedTotales()
        open("inventario/sin-stock")
        // The screen reloads on entry, so the first list may give way to a moment of loading.
        compose.waitForText("1 productos sin stock")
        compose.waitForText("Panela")
        // Panela is listed for its zero row at the main branch even though it has 3 units at
        // branch 2.
        compose.waitForText("Sede Principal · Existencia: 0")
        // Aceite has stock at its only branch, so no node may carry its name.
        assertTrue(compose.onAllNodesWithText("Aceite").fetchSemanticsNodes().isEmpty())
    }

    /** Sends [cantidad] of 10 from the main branch to the north one; [quedan] stay at the origin. */
    private fun sendTransfer(cantidad: String = "4", quedan: Double = 6.0): Long {
        val arroz = producto("Arroz 500g", 1000.0, 1500.0)
        stock(arroz, 1, 10.0)
        open("inventario/traslados")
        compose.waitForText("No hay traslados")
        compose.onNodeWithText("Nuevo traslado").performClick()
        compose.waitForText("Sede Norte")
        // Both pickers list every branch, so the first Sede Principal is taken as the origin and
        // the last Sede Norte as the destination.
        compose.onAllNodesWithText("Sede Principal").onFirst().performClick()
        compose.onAllNodesWithText("Sede Norte").onLast().performClick()
        compose.waitForText("Arroz 500g (stock 10)")
        // The branch's stock may be reloaded once more after it first shows; the typed quantity is kept by the form.
        compose.waitUntil(10_000) { runCatching { compose.onNode(hasSetTextAction() and hasText("Cantidad")).performTextReplacement(cantidad) }.isSuccess }
        compose.onNode(hasSetTextAction() and hasText("Número de documento")).performTextInput("TR-100")
        compose.onNodeWithText("Enviar traslado").performClick()
        compose.waitForText("EN_TRANSITO", substring = true)
        // Sending already takes the quantity out of the origin: 10 − 4 = 6 with the defaults.
        assertEquals(quedan, existencia(arroz, 1), 0.0)
        assertEquals("EN_TRANSITO", store.find("inventarioTraslados").single()["estado"].asString)
        return arroz
    }

    @Test
    fun transferSentAndReceivedMovesStockBetweenBranches() {
        val arroz = sendTransfer()
        compose.onNodeWithText("Recibir").performClick()
        compose.waitForText("Confirmar recepción")
        // An amount that does not parse is refused with a message; a decimal comma is read as a point.
        compose.onNode(hasSetTextAction() and hasText("4")).performTextReplacement("tres")
        compose.onNodeWithText("Confirmar recepción").performClick()
        compose.waitForText("Ingrese una cantidad recibida válida")
        // The refused amount changed nothing: the transfer is still in transit.
        assertEquals("EN_TRANSITO", store.find("inventarioTraslados").single()["estado"].asString)
        compose.onNode(hasSetTextAction() and hasText("tres")).performTextReplacement("3,5")
        compose.onNodeWithText("Confirmar recepción").performClick()
        compose.waitForText("FINALIZADO", substring = true)
        // Only 3.5 of the 4 units sent arrive; the origin stays at 6, so the missing 0.5 is not
        // returned to it.
        assertEquals(6.0, existencia(arroz, 1), 0.0)
        assertEquals(3.5, existencia(arroz, 2), 0.0)
        assertEquals("FINALIZADO", store.find("inventarioTraslados").single()["estado"].asString)
        // After sending and receiving, the store holds two kardex rows.
        assertEquals(2, store.find(InventoryRoutes.KARDEX).size)
    }

    @Test
    fun cancelledTransferGivesTheStockBack() {
        // A quantity with a decimal comma is sent as written.
        val arroz = sendTransfer("2,5", 7.5)
        compose.onNodeWithText("Anular").performClick()
        compose.waitForText("ANULADO", substring = true)
        // Cancelling gives back the full 2.5, so the origin returns to 10.
        assertEquals(10.0, existencia(arroz, 1), 0.0)
        assertEquals("ANULADO", store.find("inventarioTraslados").single()["estado"].asString)
    }

    @Test
    fun batchNeedsItsExpiryDateThenIsListedAsDueSoon() {
        val arroz = producto("Arroz 500g", 1000.0, 1500.0)
        stock(arroz, 1, 10.0)
        open("inventario/lotes")
        compose.waitForText("No hay lotes registrados")
        compose.onNodeWithText("Nuevo lote").performClick()
        compose.waitForText("Arroz 500g (stock 10)")
        compose.onNodeWithText("Arroz 500g (stock 10)").performClick()
        compose.onNodeWithText("Guardar lote").performClick()
        compose.waitForText("La fecha de vencimiento es obligatoria")
        // Without an expiry date the batch is refused and nothing is stored.
        assertTrue(store.find(InventoryRoutes.LOTES).isEmpty())
        // LocalDate.toString yields the ISO form yyyy-MM-dd, which is typed into the field and
        // compared with the stored value.
        val fecha = LocalDate.now().plusDays(10).toString()
        compose.onNode(hasSetTextAction() and hasText("Fecha de vencimiento")).performTextInput(fecha)
        compose.onNodeWithText("Guardar lote").performClick()
        // An expiry ten days ahead is counted under due soon, not under current.
        compose.waitForText("Total: 1 · Vigentes: 0 · Por vencer: 1 · Vencidos: 0")
        compose.onNodeWithText("Arroz 500g: 1").assertExists()
        val lote = store.find(InventoryRoutes.LOTES).single()
        assertEquals(fecha, lote["fecha_vencimiento"].asString)
        // Saving the batch also writes one detail row.
        assertEquals(1, store.find("inventarioLoteDetalles").size)
    }

    @Test
    fun locationsAreCreatedEditedAndDeleted() {
        open("inventario/ubicaciones")
        compose.waitForText("No hay ubicaciones")
        compose.onNodeWithText("Nueva ubicación").performClick()
        compose.onNode(hasSetTextAction() and hasText("Nombre")).performTextInput("Bodega A")
        compose.onNode(hasSetTextAction() and hasText("Ancho (m)")).performTextInput("2")
        compose.onNode(hasSetTextAction() and hasText("Alto (m)")).performTextInput("3")
        compose.onNodeWithText("Guardar").performClick()
        // The card shows the location's branch, then width × height from the two fields, 2 and 3.
        compose.waitForText("Sede Principal · 2m × 3m")
        compose.onNodeWithText("Editar").performClick()
        compose.onNode(hasSetTextAction() and hasText("Bodega A")).performTextReplacement("Bodega B")
        compose.onNodeWithText("Guardar").performClick()
        // Seeing Editar again shows that the form has closed and the list is back.
        compose.waitForText("Editar")
        compose.waitForText("Bodega B")
        assertEquals("Bodega B", store.find("inventarioUbicacions").single()["nombre"].asString)
        compose.onNodeWithText("Eliminar").performClick()
        compose.waitForText("No hay ubicaciones")
        // rows is read instead of find because the deleted location stays in the table, marked
        // eliminado SI.
        assertEquals("SI", store.rows("inventarioUbicacions").single()["eliminado"].asString)
    }

    @Test
    fun subLocationsAreCreatedEditedAndDeleted() {
        // The location is seeded directly, so the sub-location form has a parent to choose.
        store.insert("inventarioUbicacions", JsonObject().apply {
            addProperty("id_empresa", 1); addProperty("id_sucursal", 1); addProperty("nombre", "Bodega A")
        })
        open("inventario/sub-ubicaciones")
        compose.waitForText("Bodega A")
        compose.onNodeWithText("Nueva sub-ubicación").performClick()
        compose.onNodeWithText("Guardar").performClick()
        compose.waitForText("El nombre es obligatorio")
        compose.onNode(hasSetTextAction() and hasText("Ej. Estantería A, Rack 01, Nivel 2")).performTextInput("Estante 1")
        compose.onNode(hasSetTextAction() and hasText("Ej. EST-A1, RACK-01")).performTextInput("EST-A1")
        compose.onNodeWithText("Sin Ubicación Principal (Opcional)").performClick()
        compose.waitForText("Bodega A")
        // Bodega A is already on screen before the menu opens, so the last match is the menu item.
        compose.onAllNodesWithText("Bodega A").onLast().performClick()
        compose.onNodeWithText("Guardar").performClick()
        compose.waitForText("Bodega A · Sede Principal")
        compose.onNodeWithText("Código: EST-A1").assertExists()
        compose.onNodeWithText("Editar").performClick()
        compose.onNode(hasSetTextAction() and hasText("Estante 1")).performTextReplacement("Estante 2")
        compose.onNodeWithText("Actualizar").performClick()
        compose.waitForText("Estante 2")
        val row = store.find("inventarioSubUbicacions").single()
        assertEquals("Estante 2", row["nombre"].asString)
        // Updating only the name keeps the code entered at creation.
        assertEquals("EST-A1", row["codigo"].asString)
        compose.onNodeWithText("Eliminar").performClick()
        compose.waitForText("No hay sub-ubicaciones")
        assertEquals("SI", store.rows("inventarioSubUbicacions").single()["eliminado"].asString)
    }

    @Test
    fun lowStockWorkerPostsItsNotification() {
        stock(producto("Leche", 2500.0, 3200.0), 1, 3.0)
        stock(producto("Azúcar", 2000.0, 2600.0), 1, 40.0)
        open("inventario")
        compose.waitForText("Leche")
        // JelodaApplication scheduled the check every 12 hours; its first run, at the start, found no
        // session. This host has no job scheduler to wait on: the 12 hours are let pass in the
        // schedule and the scheduled work is started through WorkManager's own launcher.
        val context = ApplicationProvider.getApplicationContext<Context>()
        val workManager = WorkManagerImpl.getInstance(context)
        // single() requires exactly one work under the unique name StockAlertWork.
        val work = workManager.getWorkInfosForUniqueWork("StockAlertWork").get().single()
        // The work database is written on a separate thread that is joined, since Room by default
        // refuses database access from the main thread.
        thread {
            workManager.workDatabase.workSpecDao().setLastEnqueueTime(work.id.toString(), System.currentTimeMillis() - TimeUnit.HOURS.toMillis(12))
        }.join()
        // The launcher starts the work by id and generation, without waiting for its schedule to
        // come due.
        WorkLauncherImpl(workManager.processor, workManager.workTaskExecutor)
            .startWork(StartStopToken(WorkGenerationalId(work.id.toString(), work.generation)))
        val manager = context.getSystemService(NotificationManager::class.java)
        // WorkManager starts the worker through the main thread
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); shadowOf(manager).allNotifications.isNotEmpty() }
        // The notification is looked up under id 1001.
        val notification = shadowOf(manager).getNotification(1001)
        assertEquals("Alerta de Stock Bajo", shadowOf(notification).contentTitle)
        assertTrue(shadowOf(notification).contentText.contains("Leche"))
        // Leche, with 3 units, is named, while Azúcar, with 40, must not be.
        assertTrue(!shadowOf(notification).contentText.contains("Azúcar"))
    }
}
