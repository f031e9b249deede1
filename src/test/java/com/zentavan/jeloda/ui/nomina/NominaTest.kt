/*
 * Exercises the payroll screens of MainActivity: contracts, work novelties, period settlement with
 * its PILA, and the access check for a seller account. row, empleado and contrato seed rows
 * directly into Backend.instance.store, and open navigates only after each test's own
 * compose.logIn. The amounts shown on screen are built with pesos, so the expected text carries
 * the same grouping as the app. After the screen steps, the tests read nomina/contratos,
 * nomina/novedades, nomina/periodos and nomina/liquidaciones back from the store.
 */
package com.zentavan.jeloda.ui.nomina

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.waitForText
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.util.Locale

/** Payroll through its routes against the stand-in. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class NominaTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val store get() = Backend.instance.store

    private fun open(route: String) = compose.runOnUiThread { compose.activity.appNavController().navigate(route) }

    /**
     * The label is scrolled into view before the click.
     */
    private fun tap(label: String) = compose.onNodeWithText(label, useUnmergedTree = true).performScrollTo().performClick()

    private fun type(label: String, text: String) = compose.onNodeWithText(label).performScrollTo().performTextInput(text)

    /**
     * The es-CO locale groups thousands with dots, so 1700000.0 becomes "$1.700.000".
     */
    private fun pesos(value: Double) = "$" + String.format(Locale("es", "CO"), "%,.0f", value)

    /**
     * Numbers stay JSON numbers and any other value is stored as its toString; every seeded row is
     * marked as not deleted.
     */
    private fun row(table: String, vararg fields: Pair<String, Any>): JsonObject = store.insert(table, JsonObject().apply {
        for ((key, value) in fields) if (value is Number) addProperty(key, value) else addProperty(key, value.toString())
        addProperty("eliminado", "NO")
    })

    private fun empleado(nombre: String) = row("empleados", "id_empresa" to 1, "id_sucursal" to 1, "nombre_completo" to nombre)

    /**
     * The company defaults to 1; the social security fields are seeded empty and the risk class as
     * RIESGO_1.
     */
    private fun contrato(empleado: JsonObject, salario: Double, idEmpresa: Int = 1) = row(
        "nomina/contratos", "id_empresa" to idEmpresa, "empleado_id" to empleado.get("id").asLong,
        "empleado_nombre" to empleado.get("nombre_completo").asString, "tipo_contrato" to "TERMINO_INDEFINIDO",
        "salario_base" to salario, "fecha_inicio" to "2026-01-01", "eps" to "", "pension" to "", "caja_compensacion" to "", "arl" to "RIESGO_1"
    )

    @Test
    fun twoContractsAreCreated() {
        val laura = empleado("Laura Gómez")
        val pedro = empleado("Pedro Ruiz")
        compose.logIn()
        // A contract this device cached in a session of company 2 stays out of company 1's list.
        contrato(empleado("Marta Ríos"), 2000000.0, idEmpresa = 2)
        // User 1's row is switched to company 2 while that company's contracts are collected, then
        // set back to 1 before the contract list is opened.
        val ana = store.get("usuarios", 1)!!.apply { addProperty("id_empresa", 2) }
        runBlocking { ApplicationProvider.getApplicationContext<JelodaApplication>().nominaRepository.getContratos(2L).toList() }
        ana.addProperty("id_empresa", 1)
        open("nomina/contratos")
        compose.waitForText("No hay contratos registrados")
        // Each employee is entered by the id the store gave it.
        for ((empleado, salario) in listOf(laura to "1440000", pedro to "3000000")) {
            type("ID del empleado", empleado.get("id").asString)
            type("Salario base", salario)
            type("Fecha inicio (AAAA-MM-DD)", "2026-01-01")
            tap("Crear contrato")
            compose.waitForText(empleado.get("nombre_completo").asString)
        }
        compose.waitForText("TERMINO_INDEFINIDO · ${pesos(3000000.0)}")
        val contratos = store.find("nomina/contratos") { it.get("id_empresa").asInt == 1 }
        // Only company 1's contracts are read, in creation order, with the salaries typed on the
        // form.
        assertEquals(listOf("Laura Gómez" to 1440000.0, "Pedro Ruiz" to 3000000.0),
            contratos.map { it.get("empleado_nombre").asString to it.get("salario_base").asDouble })
    }

    /**
     * At the default screen size ("port" replaces the class's qualifiers and changes nothing else): under this host a
     * Compose dialog holding a text field never settles at the class's w411dp, and does at the default 320dp.
     */
    @Test
    @Config(qualifiers = "port")
    fun aNoveltyIsValuedFromItsContract() {
        val contrato = contrato(empleado("Laura Gómez"), 1440000.0)
        compose.logIn()
        open("nomina/novedades")
        compose.waitForText("Seleccionar Empleado / Contrato")
        compose.onNodeWithText("Seleccionar Empleado / Contrato").performClick()
        compose.waitForText("Laura Gómez (TERMINO INDEFINIDO)")
        compose.onNodeWithText("Laura Gómez (TERMINO INDEFINIDO)").performClick()
        compose.waitForText("No hay novedades registradas", substring = true)
        compose.onNodeWithContentDescription("Añadir Novedad").performClick()
        compose.onNodeWithText("Cantidad (Horas)").performTextInput("8")
        compose.onNodeWithText("Fecha de la Novedad (YYYY-MM-DD)").performTextInput("2026-11-10")
        compose.onNodeWithText("Guardar Novedad").performClick()
        // Waiting for the dialog title to be gone shows that the dialog has closed.
        compose.waitForText("Reportar Novedad Laboral", present = false)
        compose.waitForText("Valor estimado:")
        compose.waitForText("8.0 horas")
        // 8 daytime overtime hours: 1.440.000 / 240 × 1,25 × 8
        val novedad = store.find("nomina/novedades").single()
        assertEquals(contrato.get("id").asLong, novedad.get("contrato_id").asLong)
        // 1440000 / 240 = 6000 an hour, × 1.25 = 7500, × 8 hours = 60000.
        assertEquals(60000.0, novedad.get("valor_calculado").asDouble, 0.0)
    }

    @Test
    fun aPeriodIsPaidOutItsPilaShownAndClosed() {
        val laura = contrato(empleado("Laura Gómez"), 1440000.0)
        contrato(empleado("Pedro Ruiz"), 3000000.0)
        // The novelty is seeded with its value already worked out, 60000.
        row("nomina/novedades", "contrato_id" to laura.get("id").asLong, "empleado_nombre" to "Laura Gómez",
            "tipo_novedad" to "HORAS_EXTRAS_DIURNAS", "cantidad" to 8.0, "fecha" to "2026-11-10", "valor_calculado" to 60000.0)
        compose.logIn()
        open("nomina")
        compose.waitForText("No hay periodos de nómina")
        type("Fecha inicio (AAAA-MM-DD)", "2026-11-01")
        type("Fecha fin (AAAA-MM-DD)", "2026-11-30")
        tap("Crear periodo")
        compose.waitForText("2026-11-01 a 2026-11-30")
        tap("Liquidación")
        compose.waitForText("El periodo no está liquidado")
        tap("Liquidar periodo")
        // Laura: 30 days of 1.440.000 plus the overtime, transport aid (salary ≤ 2 SMMLV), 4 % + 4 % withheld.
        compose.waitForText("Total devengado: ${pesos(1700000.0)}")
        // 8 % of 1500000 is 120000 withheld, so 1700000 − 120000 = 1580000.
        compose.waitForText("Neto a pagar: ${pesos(1580000.0)}")
        // Pedro: no transport aid above 2 SMMLV.
        compose.waitForText("Neto a pagar: ${pesos(2760000.0)}")
        tap("Ver PILA")
        // Health 4 % + 8,5 %, pension 4 % + 12 %, ARL 0,522 %, fund 4 % of 4.500.000.
        compose.waitForText("Salud: ${pesos(562500.0)}")
        // 562500 health + 720000 pension + 23490 ARL + 180000 fund = 1485990.
        compose.waitForText("Total PILA: ${pesos(1485990.0)}")
        compose.onNodeWithContentDescription("Volver").performClick()
        compose.waitForText("Estado: LIQUIDADO")
        tap("Cerrar periodo")
        compose.waitForText("Estado: CERRADO")
        assertEquals("CERRADO", store.find("nomina/periodos").single().get("estado").asString)
        // One settlement per contract, in contract order.
        assertEquals(listOf(1580000.0, 2760000.0), store.find("nomina/liquidaciones").map { it.get("neto_pagar").asDouble })
    }

    @Test
    fun theSellerIsStoppedAtPayroll() {
        // A seller account, logged in instead of the administrator.
        compose.logIn("vendedor@tienda.test", "vende123")
        open("nomina")
        compose.waitForText("Acceso denegado")
    }
}
