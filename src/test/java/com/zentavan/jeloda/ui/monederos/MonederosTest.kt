/*
 * Exercises the wallet, movement, cash-shift and wallet-purchase screens of MainActivity and
 * checks what they write to Backend.instance.store. The session is opened once per test by logIn,
 * and open then navigates on the UI thread. tap, type and movement fill in the forms; movement
 * waits for each success message, so one movement is stored before the next one starts. Each test
 * then reads monederos, monederoLogs, retiroInversions, turnoMontos or monederoPagos to confirm
 * the balances, shift amounts and payment states.
 */
package com.zentavan.jeloda.ui.monederos

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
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

/** Wallets, their movements, the cash shift and a wallet purchase through their routes against the stand-in. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class MonederosTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val store get() = Backend.instance.store

    /**
     * Runs before every test, so each open call starts from a logged-in session.
     */
    @Before
    fun logIn() = compose.logIn()

    private fun open(route: String) = compose.runOnUiThread { compose.activity.appNavController().navigate(route) }

    /**
     * The label is matched in the unmerged tree and clicked as it is, with no scroll first.
     */
    private fun tap(label: String) = compose.onNodeWithText(label, useUnmergedTree = true).performClick()

    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    /**
     * Names come back in store order, which the assertions compare with creation order.
     */
    private fun walletNames() = store.find("monederos").map { it.get("nombre").asString }

    /** On the withdrawals screen, with the cash wallet chosen: one movement of [tipo]. */
    private fun movement(tipo: String, monto: String, concepto: String) {
        tap(tipo)
        type("Monto", monto)
        type("Concepto", concepto)
        tap("Registrar movimiento")
        compose.waitForText("$tipo registrado con éxito.")
    }

    @Test
    fun twoWalletsAreCreatedAndADuplicateNameIsRefused() {
        open("monederos")
        // One wallet, Caja general, exists before anything is created.
        compose.waitForText("Caja general")
        // The branch chips above the wallets load apart from them.
        compose.waitForText("Sede Norte")
        for (nombre in listOf("Banco principal", "Caja menor")) {
            tap("Nueva caja")
            type("Nombre de la caja", nombre)
            tap("Crear caja")
            compose.waitForText("Caja registrada correctamente.")
            compose.waitForText(nombre)
        }
        tap("Nueva caja")
        type("Nombre de la caja", "caja menor")
        // The lower-case caja menor is flagged against Caja menor, so the name check ignores
        // letter case.
        compose.waitForText("Este nombre ya se encuentra registrado.")
        tap("Crear caja")
        // Submitting anyway is refused with a message naming the duplicate.
        compose.waitForText("Ya existe una caja con el nombre caja menor en esta sucursal")
        // Editing a wallet checks the name within the wallet's own branch.
        tap("Banco principal")
        compose.onNodeWithContentDescription("Editar caja").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Nombre de la Caja / Caja") and hasText("Banco principal")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Nombre de la Caja / Caja").performTextReplacement("caja menor")
        compose.waitForText("Este nombre ya se encuentra registrado.")
        // The duplicate rename was never stored: the three names are unchanged and in creation
        // order.
        assertEquals(listOf("Caja general", "Banco principal", "Caja menor"), walletNames())
        // Every wallet belongs to branch 1 of company 1, including the two created here.
        assertTrue(store.find("monederos").all { it.get("id_sucursal").asLong == 1L && it.get("id_empresa").asLong == 1L })
    }

    @Test
    fun aWithdrawalAndAnInjectionChangeTheBalanceAndShowInMovements() {
        open("monederos/retiro-inversion")
        compose.waitForText("Caja general · $0")
        tap("Caja general · $0")
        movement("Inversión", "200000", "Aporte de capital")
        // The wallets above the form reload after each movement.
        compose.waitForText("Caja general · $200,000")
        movement("Retiro", "50000", "Retiro del socio")
        // 200000 − 50000 leaves 150000.
        compose.waitForText("Caja general · $150,000")

        open("monederos/movimientos")
        compose.waitForText("Aporte de capital")
        compose.waitForText("+$200,000")
        compose.waitForText("-$50,000")
        compose.waitForText("Saldo $150,000")
        compose.waitForText("Total: 2")

        val logs = store.find("monederoLogs").sortedBy { it.get("id").asLong }
        assertEquals(listOf("entrada", "salida"), logs.map { it.get("tipo").asString })
        // monto_nuevo is the balance after each movement: 0 + 200000, then 200000 − 50000.
        assertEquals(listOf(200000.0, 150000.0), logs.map { it.get("monto_nuevo").asDouble })
        assertEquals(listOf("INVERSION", "RETIRO"), store.find("retiroInversions").map { it.get("tipo").asString })
        assertEquals(150000.0, store.get("monederos", 1)!!.get("saldo").asDouble, 0.0)
    }

    @Test
    fun aShiftOpensRefusesASecondOpeningAndClosesWithItsDifference() {
        open("turno_caja")
        compose.waitForText("No hay turno abierto")
        compose.waitForText("Sede Norte")
        type("Monto inicial", "100000")
        tap("Abrir turno")
        compose.waitForText("Turno aperturado con éxito.")
        // The theoretical amount starts at the opening amount.
        compose.waitForText("Monto teórico: $100,000")

        // A second opening, from the cash wallet's own screen, is refused.
        open("monederos/detalle/1")
        compose.waitForText("Saldo: $0")
        type("Monto del turno", "50000")
        tap("Abrir turno")
        compose.waitForText("Ya tienes un turno abierto en esta sucursal; ciérralo antes de abrir otro")

        // Cash booked during the shift counts towards its theoretical amount.
        open("monederos/retiro-inversion")
        compose.waitForText("Caja general · $0")
        tap("Caja general · $0")
        movement("Inversión", "30000", "Base adicional")

        open("turno_caja")
        // The opening 100000 plus the 30000 booked during the shift gives 130000.
        compose.waitForText("Monto teórico: $130,000")
        compose.waitForText("Sede Norte")
        type("Monto contado", "125000")
        tap("Cerrar turno")
        compose.waitForText("Turno cerrado y arqueo registrado con éxito.")
        compose.waitForText("No hay turno abierto")
        // The difference is counted minus theoretical: 125000 − 130000 = −5000.
        compose.waitForText("Diferencia: $-5,000")

        val turnos = store.find("turnoMontos").sortedBy { it.get("id").asLong }
        assertEquals(listOf("APERTURA", "CIERRE"), turnos.map { it.get("tipo").asString })
        // Closing leaves the opening row CERRADO as well as the closing row.
        assertEquals(listOf("CERRADO", "CERRADO"), turnos.map { it.get("estado").asString })
        val cierre = turnos[1]
        assertEquals(125000.0, cierre.get("monto").asDouble, 0.0)
        assertEquals(130000.0, cierre.get("monto_teorico").asDouble, 0.0)
        assertEquals(-5000.0, cierre.get("diferencia").asDouble, 0.0)
    }

    @Test
    fun buyingAWalletIsDeclinedByCardAndLeftPendingByNequi() {
        open("monederos/form")
        compose.waitForText("Comprar caja")
        type("Nombre de la caja", "Caja express")
        compose.waitForText("Nombre disponible.")
        type("Número de tarjeta", "4242424242424242")
        compose.waitForText("Sede Norte")
        tap("Pagar $100,000")
        compose.waitForText("Pago rechazado por la entidad bancaria. Intenta con otro método.")

        tap("Nequi")
        type("Celular Nequi", "3001234567")
        tap("Pagar $100,000")
        compose.waitForText("Pago pendiente de confirmación")

        // Each attempt stores one payment row, in order, and neither one creates a wallet.
        assertEquals(listOf("DECLINED", "PENDING"), store.find("monederoPagos").map { it.get("status").asString })
        assertEquals(listOf("Caja general"), walletNames())
    }
}
