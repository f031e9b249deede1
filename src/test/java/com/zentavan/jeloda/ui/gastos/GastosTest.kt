/*
 * Records a cost centre and then two expenses paid from wallet 1 through the expense screens.
 * Along the way it checks that an incomplete entry is refused and sends nothing. The test sets the
 * wallet balance directly in the store, then drives the screens by route and by label.
 * registerExpense fills the shared expense form, so both expenses follow the same steps. Finally
 * it reads back the stored expenses, the wallet log entries and the balance they leave.
 */
package com.zentavan.jeloda.ui.gastos

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.google.gson.JsonObject
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.AppStart
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.stubs.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import com.zentavan.jeloda.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Expenses and cost centres through their routes against the stand-in. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class GastosTest {
    /**
     * Launches MainActivity per test; every helper goes through this rule.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use reads the current Backend.instance store.
     */
    private val store get() = Backend.instance.store

    /** The paid company's administrator, logged in. */
    @Before
    fun logIn() = compose.logIn()


    /**
     * Pushes the route from the main thread. It returns once navigate is called, so callers then
     * wait for a text.
     */
    private fun open(route: String) = compose.runOnUiThread { compose.activity.appNavController().navigate(route) }

    /** A button's label is not merged into the button's node, so the tap goes through the label. */
    private fun tapButton(label: String) = compose.onNodeWithText(label, useUnmergedTree = true).performClick()

    /**
     * Appends to the field found by its label or placeholder text.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    /**
     * Waits for both the wallet and the cost-centre choices before picking them, since they appear
     * separately. A null description leaves that field empty, so an incomplete form can be
     * submitted.
     */
    private fun registerExpense(monto: String, descripcion: String?) {
        compose.waitForText("Caja general")
        compose.waitForText("Operaciones")
        compose.onNodeWithText("Operaciones").performClick()
        compose.onNodeWithText("Caja general").performClick()
        type("Monto", monto)
        if (descripcion != null) type("Descripción", descripcion)
        tapButton("Registrar gasto")
    }

    @Test
    fun costCentreThenExpensesAgainstTheWalletAreRecordedAndListed() {
        // Wallet 1 gets 100000 in three fields, so the two expenses take it from 100000 to 50000
        // and then to 30000.
        store.update("monederos", 1, JsonObject().apply {
            addProperty("saldo", 100000)
            addProperty("monto", 100000)
            addProperty("valor_monedero", 100000)
        })
        open("gastos/centros-costo")
        compose.waitForText("No hay centros de costo")
        tapButton("Nuevo CC")
        // The name field is found by its placeholder text.
        type("Ej: Operaciones, Marketing, Nómina", "Operaciones")
        tapButton("Crear Centro")
        compose.waitForText("Centro de costo creado.")
        compose.waitForText("Operaciones")
        // single() shows exactly one centre was stored.
        val centro = store.find("gastoCentroCostos").single()
        assertEquals("Operaciones", centro.get("centro_costo").asString)
        assertEquals(1L, centro.get("id_empresa").asLong)

        open("gastos")
        compose.waitForText("No hay gastos registrados")
        tapButton("Nuevo gasto")
        // Without a description the form refuses and sends nothing.
        registerExpense("50000", null)
        compose.waitForText("Complete centro de costo, monedero, monto, descripción y fecha")
        assertTrue(store.find("gastos").isEmpty())
        // The same open form is completed and sent again, keeping the amount and the choices
        // already picked.
        type("Descripción", "Papelería")
        tapButton("Registrar gasto")
        compose.waitForText("Papelería")
        // The form has left (not only the list come in) before the next one is opened.
        compose.waitForText("Registrar gasto", present = false)

        tapButton("Nuevo gasto")
        registerExpense("20000", "Transporte")
        compose.waitForText("Transporte")
        compose.waitForText("Papelería")
        // Total: 2 confirms both expenses are listed.
        compose.waitForText("Total: 2")

        val gastos = store.find("gastos").sortedBy { it.get("id").asLong }
        assertEquals(listOf("Papelería", "Transporte"), gastos.map { it.get("descripcion").asString })
        assertEquals(listOf(50000.0, 20000.0), gastos.map { it.get("monto").asDouble })
        assertTrue(gastos.all { it.get("id_centro_costo").asLong == centro.get("id").asLong && it.get("id_monedero").asLong == 1L })
        // Each expense writes one salida log, and each log's monto_nuevo becomes the next one's
        // monto_anterior: 100000 − 50000 = 50000, then 50000 − 20000 = 30000.
        val logs = store.find("monederoLogs") { it.get("id_monedero").asLong == 1L }.sortedBy { it.get("id").asLong }
        assertEquals(listOf("salida", "salida"), logs.map { it.get("tipo").asString })
        assertEquals(listOf(100000.0, 50000.0), logs.map { it.get("monto_anterior").asDouble })
        assertEquals(listOf(50000.0, 20000.0), logs.map { it.get("monto_movimiento").asDouble })
        assertEquals(listOf(50000.0, 30000.0), logs.map { it.get("monto_nuevo").asDouble })
        // saldo and valor_monedero both end at 30000.
        val monedero = store.get("monederos", 1)!!
        assertEquals(30000.0, monedero.get("saldo").asDouble, 0.0)
        assertEquals(30000.0, monedero.get("valor_monedero").asDouble, 0.0)
    }
}
