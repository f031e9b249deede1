/*
 * Drives the accounting screens through the app's nav controller and checks their results both on
 * screen and in the test backend's store. Tests seed rows straight into the store through row and
 * asiento before logging in, navigate by route with open, and fill forms with type and linea.
 * Buttons are clicked through tap, which waits for its label before scrolling to it. Amounts on
 * screen are matched with cop, so expected figures are written as the sums the screens should
 * compute. Every test runs on a tall 411dp screen except one, which overrides the qualifiers.
 */
package com.zentavan.jeloda.ui.contabilidad

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.utils.UiState
import com.zentavan.jeloda.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.text.NumberFormat
import java.time.LocalDate
import java.util.Locale

/** Accounting through its routes against the stand-in. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class ContabilidadTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Read again on each access, so it reaches whatever store the backend instance holds while the
     * test runs.
     */
    private val store get() = Backend.instance.store

    /**
     * Navigation has to run on the UI thread; the route is pushed without waiting for the new
     * screen to compose.
     */
    private fun open(route: String) = compose.runOnUiThread { compose.activity.appNavController().navigate(route) }

    /**
     * Waits up to ten seconds for the label to exist in the unmerged tree, because screens load
     * their data after navigation. Only then does it scroll the node into view and click it.
     */
    private fun tap(label: String) {
        compose.waitUntil(10_000) { compose.onAllNodesWithText(label, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(label, useUnmergedTree = true).performScrollTo().performClick()
    }

    /**
     * Scrolls first, so fields below the visible part of a form still take input; it does not wait
     * for the field.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performScrollTo().performTextInput(text)

    /**
     * Uses the es-CO currency format with no decimals, matching the whole-peso amounts the screens
     * show.
     */
    private fun cop(value: Double) = NumberFormat.getCurrencyInstance(Locale("es", "CO")).apply { maximumFractionDigits = 0 }.format(value)

    /**
     * Numbers stay JSON numbers and every other value is stored as its string. Each row is marked
     * eliminado NO. Returns the stored row, which asiento needs for its id.
     */
    private fun row(table: String, vararg fields: Pair<String, Any>): JsonObject = store.insert(table, JsonObject().apply {
        for ((key, value) in fields) if (value is Number) addProperty(key, value) else addProperty(key, value.toString())
        addProperty("eliminado", "NO")
    })

    /** A stored entry of two lines: [debito] to one account, the same amount credited to the other. */
    private fun asiento(estado: String, debito: String, credito: String, monto: Double) {
        // The number is the table's row count plus one, taken before this insert, so entries
        // seeded in order get 1, 2, 3. Both totals equal monto, so the entry balances.
        val asiento = row("contabilidad/asientos", "id_empresa" to 1, "fecha" to LocalDate.now().toString(), "comprobante_id" to 1,
            "numero" to "${store.rows("contabilidad/asientos").size + 1}", "total_debito" to monto, "total_credito" to monto, "estado" to estado)
        // One detail line per side, linked by the id the store gave the entry. The debit account
        // gets monto as debito and 0 as credito, and the credit account gets the reverse.
        for ((cuenta, lado) in listOf(debito to "debito", credito to "credito")) row("contabilidad/asientoDetalles",
            "asiento_id" to asiento.get("id").asLong, "cuenta_codigo" to cuenta,
            "debito" to if (lado == "debito") monto else 0.0, "credito" to if (lado == "credito") monto else 0.0)
    }

    @Test
    fun theChartOfAccountsOpensFromTheDashboard() {
        compose.logIn()
        open("contabilidad")
        // The accounting menu loads after navigation, so its card is awaited before the click.
        compose.waitForText("Plan de cuentas (PUC)")
        compose.onNodeWithText("Plan de cuentas (PUC)").performClick()
        // A cash account and a capital account from different classes show that the chart loaded.
        compose.waitForText("110505 - Caja general")
        compose.waitForText("3105 - Capital suscrito y pagado")
    }

    /**
     * An empty debit or credit is skipped rather than typed, so the line carries only the side
     * given. Agregar línea commits the line before the next one is typed.
     */
    private fun linea(cuenta: String, debito: String, credito: String) {
        type("Cuenta (código PUC)", cuenta)
        if (debito.isNotEmpty()) type("Débito", debito)
        if (credito.isNotEmpty()) type("Crédito", credito)
        tap("Agregar línea")
    }

    @Test
    fun aBalancedEntryIsPostedAndAnUnbalancedOneRefused() {
        compose.logIn()
        open("contabilidad/asientos")
        compose.waitForText("No hay asientos contables")
        // Entry 1 debits 500000 and credits 500000, so it balances. Entry 2 debits 500000 against
        // 450000 credited. Both are only created here, as drafts, which is what each Asentar
        // button shows.
        for ((numero, credito) in listOf("1" to "500000", "2" to "450000")) {
            type("Fecha (AAAA-MM-DD)", LocalDate.now().toString())
            type("Número", numero)
            // The voucher type is awaited before it is chosen, as the options load after the
            // screen opens.
            compose.waitForText("CD Comprobante de diario")
            compose.onNodeWithText("CD Comprobante de diario").performScrollTo().performClick()
            linea("110505", "500000", "")
            linea("413505", "", credito)
            tap("Crear asiento")
            compose.waitForText("Asentar $numero")
        }
        // The unbalanced entry is tried first, so the later checks show that its refusal left
        // entry 1 postable.
        tap("Asentar 2")
        tap("Asentar 1")
        // Entry 1's button goes away once it is posted, which also marks that the store was
        // updated before it is read.
        compose.waitForText("Asentar 1", present = false)
        val estados = store.find("contabilidad/asientos").associate { it.get("numero").asString to it.get("estado").asString }
        // Only the balanced entry is posted; entry 2 stays a draft and keeps its button.
        assertEquals(mapOf("1" to "ASENTADO", "2" to "BORRADOR"), estados)
        compose.waitForText("Asentar 2")
        // Two lines for each of the two entries; the refused posting added no line and removed
        // none.
        assertEquals(4, store.find("contabilidad/asientoDetalles").size)
    }

    /**
     * At the default screen size ("port" replaces the class's qualifiers and changes nothing else): under this host a
     * Compose dialog holding a text field never settles at the class's w411dp, and does at the default 320dp.
     */
    @Test
    @Config(qualifiers = "port")
    fun aFixedAssetIsCreated() {
        compose.logIn()
        open("contabilidad/activos")
        compose.waitForText("Libro de Activos Fijos")
        compose.waitForText("No hay activos fijos registrados", substring = true)
        compose.onNodeWithContentDescription("Agregar Activo").performClick()
        // The dialog's fields sit in a lazy list, which composes each as it is scrolled to.
        for ((label, text) in listOf("Código Interno (Ej: AF-001)" to "AF-001", "Nombre del Activo / Bien" to "Computador portátil",
                "Fecha de Adquisición (AAAA-MM-DD)" to LocalDate.now().minusMonths(6).toString(),
                "Valor de Adquisición (COP)" to "2400000", "Vida Útil Estimada (Meses)" to "24")) {
            // The scroll target is the dialog's own scrollable list: the node that can scroll to a
            // child and sits inside the dialog. The label is typed into only after it is composed.
            compose.onNode(hasScrollToNodeAction() and hasAnyAncestor(isDialog())).performScrollToNode(hasText(label))
            compose.onNodeWithText(label).performTextInput(text)
        }
        // Meanwhile another device adds an older asset (listed below): it comes with the list's reload after the save, so once
        // it is listed that reload is in.
        row("contabilidad/activosFijos", "id_empresa" to 1, "codigo" to "AF-002", "nombre" to "Escáner", "fecha_adquisicion" to LocalDate.now().minusYears(1).toString(),
            "valor_adquisicion" to 900000, "vida_util_meses" to 36, "metodo_depreciacion" to "LINEA_RECTA", "estado" to "ACTIVO")
        compose.onNodeWithText("Registrar").performClick()
        // The dialog closing shows the save finished.
        compose.waitForText("Nuevo Activo Fijo", present = false)
        // Its book value comes next: 2400000 over 24 months is 100000 a month, so after six months
        // 600000 is depreciated, leaving 1800000.
        compose.waitForText("Computador portátil", substring = true)
        // Six of 24 months depreciated in a straight line.
        compose.waitForText(cop(1800000.0))
        // The ViewModel held by the activity, read to see the list state itself rather than only
        // the screen.
        val contabilidad = ViewModelProvider(compose.activity)[ContabilidadViewModel::class.java]
        // Compose is idled on each check. A loading or error state counts as an empty list, so the
        // wait ends only on a successful list that includes the asset added before the save.
        compose.waitUntil(10_000) { compose.waitForIdle(); (contabilidad.activosFijosState.value as? UiState.Success)?.data.orEmpty().any { it.nombre == "Escáner" } }
        // single fails if the save wrote AF-001 twice or not at all.
        val activo = store.find("contabilidad/activosFijos").single { it.get("codigo").asString == "AF-001" }
        assertEquals(2400000.0, activo.get("valor_adquisicion").asDouble, 0.0)
        // Removed on the server while another is added there, the asset leaves the list once the server answers.
        store.insert("contabilidad/activosFijos", activo.deepCopy().apply { addProperty("nombre", "Impresora láser") })
        store.delete("contabilidad/activosFijos", activo.get("id").asLong)
        // Popping back and then opening the route again makes the list load from the server anew.
        compose.runOnUiThread { compose.activity.appNavController().popBackStack() }
        open("contabilidad/activos")
        compose.waitForText("Impresora láser", substring = true)
        compose.waitForText("Computador portátil", present = false, substring = true)
    }

    @Test
    fun theStatementsShowThePostedFigures() {
        // Cash 110505 is debited 5000000 and 1200000 and credited 300000, leaving 5900000 in
        // assets. Account 310505 holds 5000000 of capital. Income 413505 is 1200000 and expense
        // 510506 is 300000.
        asiento("ASENTADO", "110505", "310505", 5000000.0)
        asiento("ASENTADO", "110505", "413505", 1200000.0)
        asiento("ASENTADO", "510506", "110505", 300000.0)
        // A draft: its 999000 must appear in neither statement.
        asiento("BORRADOR", "152405", "220505", 999000.0)
        compose.logIn()
        open("contabilidad")
        compose.waitForText("Estados financieros")
        compose.onNodeWithText("Estados financieros").performClick()
        compose.waitForText("Balance General")
        compose.waitForText("Total Activos (Cuentas 1)")
        // 5900000 is total assets and 5000000 is the capital account.
        compose.waitForText(cop(5900000.0))
        compose.waitForText(cop(5000000.0))
        compose.waitForText(cop(999000.0), present = false)
        compose.onNodeWithText("Estado de Resultados").performClick()
        compose.waitForText("Utilidad Neta del Ejercicio")
        // Net income is 1200000 income minus 300000 expense, so 900000.
        compose.waitForText(cop(900000.0))
        compose.waitForText(cop(1200000.0))
    }

    @Test
    fun theSellerIsStoppedAtAccounting() {
        // A seller account rather than the default login opens the same route.
        compose.logIn("vendedor@tienda.test", "vende123")
        open("contabilidad/asientos")
        compose.waitForText("Acceso denegado")
    }
}
