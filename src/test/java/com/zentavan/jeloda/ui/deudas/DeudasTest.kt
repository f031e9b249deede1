/*
 * Exercises receivables, payables and expenses against the test backend's store. Each test logs in
 * through the Before method, seeds rows with deuda, tercero or direct inserts, drives the screens,
 * then checks both the screen and the stored rows. Payments and expense changes are checked
 * through the wallet balance and the order and amounts of its log rows. The overdue-debt test
 * reaches into WorkManager to run the scheduled check at once and reads the notifications it posts
 * through Robolectric's notification shadow. The OCR test answers the app's file picker with an
 * in-memory file.
 */
package com.zentavan.jeloda.ui.deudas

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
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
import com.zentavan.jeloda.stubs.Ledger
import com.zentavan.jeloda.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** Receivables and payables, the overdue-debt alert and the expense OCR. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class DeudasTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val store get() = Backend.instance.store

    @Before
    fun logIn() = compose.logIn()

    private fun open(route: String) = compose.runOnUiThread { compose.activity.appNavController().navigate(route) }

    /**
     * Looks the label up in the unmerged tree and clicks at once, without waiting or scrolling, so
     * callers first wait for content that loads with the button.
     */
    private fun tapButton(label: String) = compose.onNodeWithText(label, useUnmergedTree = true).performClick()

    /** A debt of company 1, branch 1, for [saldo] of [total], due [vence]; a receivable comes from a sale on credit. */
    private fun deuda(table: String, doc: String, idTercero: Long, total: Double, saldo: Double, vence: LocalDate) =
        store.insert(table, JsonObject().apply {
            addProperty("id_empresa", 1)
            addProperty("id_sucursal", 1)
            // The backing sale or purchase is created first for the same third party. Its id goes
            // under the doc key, so a receivable links to a sale and a payable to a purchase.
            addProperty(doc, store.insert(if (doc == "id_venta") "ventas" else "compras", JsonObject().apply {
                addProperty("id_empresa", 1)
                addProperty("id_sucursal", 1)
                addProperty("id_tercero", idTercero)
                addProperty("eliminado", "NO")
            }).get("id").asLong)
            addProperty("id_tercero", idTercero)
            addProperty("monto_total", total)
            addProperty("saldo", saldo)
            addProperty("saldo_pendiente", saldo)
            // The debt is dated 30 days before it falls due; saldo and saldo_pendiente both carry
            // the open balance.
            addProperty("fecha", vence.minusDays(30).toString())
            addProperty("fecha_vencimiento", vence.toString())
            // A zero balance marks the debt as paid; any other balance leaves it pending.
            addProperty("estado", if (saldo == 0.0) "PAGADA" else "PENDIENTE")
            addProperty("eliminado", "NO")
        })

    /**
     * Returns the new third party's id; every third party made here shares one identification
     * number.
     */
    private fun tercero(nombre: String) = store.insert("terceros", JsonObject().apply {
        addProperty("id_empresa", 1)
        addProperty("razon_social", nombre)
        addProperty("num_identificacion", "900777")
        addProperty("eliminado", "NO")
    }).get("id").asLong

    @Test
    fun receivablePaidInPartThenSettledIntoTheWallet() {
        // A 100000 receivable, fully open, due in 30 days.
        val cxc = deuda("cuentaCobrars", "id_venta", tercero("Ferretería El Clavo"), 100000.0, 100000.0, LocalDate.now().plusDays(30))
        open("deudas")
        compose.waitForText("Ferretería El Clavo")
        // The branch chips above the list load apart from it.
        compose.waitForText("Sede Norte")
        compose.onNodeWithText("Ferretería El Clavo").performClick()
        // The detail and its wallet list load after the click, so the balance and the wallet are
        // awaited before use.
        compose.waitForText("Saldo: $ 100,000")
        compose.waitForText("Caja general")
        compose.onNodeWithText("Monto del abono").performTextInput("30000")
        compose.onNodeWithText("Caja general").performClick()
        tapButton("Registrar abono")
        compose.waitForText("Abono / Recibo de caja registrado con éxito.")
        // 100000 minus the 30000 part payment leaves 70000.
        compose.waitForText("Saldo: $ 70,000")
        compose.waitForText("Abono $ 30,000")
        // Settling pays the remaining 70000, which brings the balance to 0 and removes the button.
        tapButton("Liquidar deuda")
        compose.waitForText("Cuenta por cobrar liquidada en su totalidad.")
        compose.waitForText("Saldo: $ 0")
        compose.waitForText("Liquidar deuda", present = false)

        val row = store.get("cuentaCobrars", cxc.get("id").asLong)!!
        assertEquals(0.0, row.get("saldo").asDouble, 0.0)
        assertEquals("PAGADA", row.get("estado").asString)
        // Two payment rows in order: the part payment, then the 70000 that settled the rest.
        assertEquals(listOf(30000.0, 70000.0), store.find("cuentaCobrarDetalles").map { it.get("monto").asDouble })
        val logs = store.find("monederoLogs").sortedBy { it.get("id").asLong }
        assertEquals(listOf("entrada", "entrada"), logs.map { it.get("tipo").asString })
        // Both movements are entradas, and their new balances are 30000 and then 100000, so the
        // wallet ends holding the 100000 collected.
        assertEquals(listOf(30000.0, 100000.0), logs.map { it.get("monto_nuevo").asDouble })
        assertEquals(100000.0, store.get("monederos", 1)!!.get("saldo").asDouble, 0.0)
    }

    @Test
    fun overdueDebtWorkerPostsItsNotifications() {
        val cliente = tercero("Cliente Moroso")
        // Three days overdue with 50000 still open: this is the one receivable the alert should
        // count.
        deuda("cuentaCobrars", "id_venta", cliente, 80000.0, 50000.0, LocalDate.now().minusDays(3))
        // Also overdue, but with no balance, so it is paid and left out.
        deuda("cuentaCobrars", "id_venta", cliente, 40000.0, 0.0, LocalDate.now().minusDays(3))
        // Due in five days, so it is not yet counted.
        deuda("cuentaCobrars", "id_venta", cliente, 10000.0, 10000.0, LocalDate.now().plusDays(5))
        // A payable due today, which the creditors' alert counts.
        deuda("cuentaPagars", "id_compra", tercero("Proveedor Atrasado"), 20000.0, 20000.0, LocalDate.now())
        // JelodaApplication scheduled the check every 12 hours; its first run, at the start, found no
        // session. The 12 hours are let pass in the schedule and the work is started through
        // WorkManager's own launcher.
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The internal implementation gives access to the work database, the processor and the
        // task executor that the launcher below needs.
        val workManager = WorkManagerImpl.getInstance(context)
        // single fails unless exactly one work item is registered under that unique name.
        val work = workManager.getWorkInfosForUniqueWork("DeudaAlarmWork").get().single()
        thread {
            // Runs on its own thread and is joined before the work starts, so the schedule already
            // counts the 12 hours as passed.
            workManager.workDatabase.workSpecDao().setLastEnqueueTime(work.id.toString(), System.currentTimeMillis() - TimeUnit.HOURS.toMillis(12))
        }.join()
        // Starts the work by its id and generation through the same launcher class WorkManager
        // uses.
        WorkLauncherImpl(workManager.processor, workManager.workTaskExecutor)
            .startWork(StartStopToken(WorkGenerationalId(work.id.toString(), work.generation)))
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        // The main looper is idled on each check so posted notifications are processed; exactly
        // two are expected, one for each alert.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); manager.allNotifications.size == 2 }
        // The receivables alert is read back under id 2001 and the payables alert under 2002.
        val cxc = shadowOf(manager.getNotification(2001))
        assertEquals("Alerta de Cartera (CxC)", cxc.contentTitle)
        // Only the overdue receivable with 50000 open is counted, as one debt.
        assertEquals("Tienes 1 deudas de clientes vencidas o por vencer hoy. Total: COP 50000", cxc.contentText)
        val cxp = shadowOf(manager.getNotification(2002))
        assertEquals("Alerta de Acreedores (CxP)", cxp.contentTitle)
        assertEquals("Tienes 1 cuentas pendientes de pago a proveedores. Total: COP 20000", cxp.contentText)
    }

    @Test
    fun receiptReadByTheOcrPrefillsTheExpenseForm() {
        open("gastos/form")
        compose.waitForText("Leer factura (OCR)")
        tapButton("Leer factura (OCR)")
        // A content URI whose bytes the shadow content resolver serves from memory.
        val picked = Uri.parse("content://gastos.test/factura.txt")
        val recibo = "PAPELERÍA CENTRAL\nFactura: FV-881\nFecha: 2026-11-30\nDescripción: Resma de papel\nTotal: 45000\n"
        // The stream is registered before the result is delivered, so the app can read it. The
        // intent the OCR button started must be a content pick, and it is answered with RESULT_OK
        // and the URI.
        compose.runOnUiThread {
            shadowOf(compose.activity.contentResolver).registerInputStream(picked, ByteArrayInputStream(recibo.toByteArray()))
            val activity = shadowOf(compose.activity)
            val request = activity.nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        }
        compose.waitForText("Factura leída con éxito.")
        // Each value read from the receipt must appear in the form.
        for (text in listOf("45000", "Resma de papel", "2026-11-30", "FV-881")) compose.waitForText(text)
        // The OCR only reads: the expense is created when the form is sent.
        assertTrue(store.find("gastos").isEmpty())
    }

    @Test
    fun editingThenDeletingAnExpenseCorrectsTheWallet() {
        // Wallet 1 is set to 100000 before the expense is booked against it.
        val monedero = store.update("monederos", 1, JsonObject().apply { addProperty("saldo", 100000) })!!
        val centro = store.insert("gastoCentroCostos", JsonObject().apply {
            addProperty("id_empresa", 1)
            addProperty("centro_costo", "Operaciones")
            addProperty("eliminado", "NO")
        })
        val gasto = store.insert("gastos", JsonObject().apply {
            addProperty("id_empresa", 1)
            addProperty("id_sucursal", 1)
            addProperty("id_centro_costo", centro.get("id").asLong)
            addProperty("id_monedero", 1)
            addProperty("monto", 50000.0)
            addProperty("descripcion", "Papelería")
            addProperty("documento_fecha", LocalDate.now().toString())
            addProperty("eliminado", "NO")
        })
        // Books the expense's 50000 as a salida from wallet 1, which the later edit and delete
        // have to offset.
        Ledger.book(store, monedero, "salida", 50000.0, "gastos", gasto.get("id").asLong, "Papelería", 1)
        open("gastos")
        compose.waitForText("Papelería")
        // The cost centres above the list, then the form's centres and wallets, load apart from the expense.
        compose.waitForText("Todos los centros")
        compose.onNodeWithText("Papelería").performClick()
        // The amount, the cost centre and the wallet are awaited so the form is fully loaded
        // before it is edited.
        compose.waitForText("50000")
        compose.waitForText("Operaciones")
        compose.waitForText("Caja general")
        compose.onNodeWithText("Monto").performTextReplacement("20000")
        tapButton("Guardar cambios")
        compose.waitForText("$ 20,000")
        // After the edit the wallet holds 100000 minus the new 20000.
        assertEquals(80000.0, store.get("monederos", 1)!!.get("saldo").asDouble, 0.0)
        compose.onNodeWithContentDescription("Eliminar gasto").performClick()
        compose.waitForText("Gasto eliminado correctamente.")
        // Deleting gives back the 20000, which restores 100000.
        assertEquals(100000.0, store.get("monederos", 1)!!.get("saldo").asDouble, 0.0)
        // Expected order: the booked salida, an entrada and a salida from the edit, then an
        // entrada from the delete.
        assertEquals(listOf("salida", "entrada", "salida", "entrada"), store.find("monederoLogs").map { it.get("tipo").asString })
    }
}
