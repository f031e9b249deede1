/*
 * Drives the electronic-invoicing screens and checks their results in the test backend's store.
 * Each test logs in first, seeds any resolution, sale or invoice rows it needs, then navigates by
 * route and types or taps through forms. The invoice tests start from a sale's receipt screen.
 * File uploads go through pick, which answers the app's system picker with in-memory bytes. The
 * certificate test builds a real PKCS12 keystore with the JDK's keytool, so the app has to open it
 * with the password typed into the form.
 */
package com.zentavan.jeloda.ui.dian

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.google.gson.JsonObject
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.waitForText
import java.io.ByteArrayInputStream
import java.io.File
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** DIAN e-invoicing: resolutions, a sale's e-invoice, notes, the setup and certificate, packages. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class DianTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val store get() = Backend.instance.store

    @Before
    fun logIn() = compose.logIn()

    private fun open(route: String) = compose.runOnUiThread { compose.activity.appNavController().navigate(route) }

    /**
     * Waits up to ten seconds for the text, then clicks the first match, since the same text can
     * show in more than one node.
     */
    private fun tap(text: String) {
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(text, useUnmergedTree = true)[0].performClick()
    }

    /**
     * Types into the labelled field without waiting or scrolling.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    /**
     * An active invoice numbering resolution for company 1, with prefix SETT and numbers 1 to
     * 5000.
     */
    private fun resolucion() = store.insert("resolucionDians", JsonObject().apply {
        addProperty("id_empresa", 1); addProperty("numero_resolucion", "18760000001"); addProperty("prefijo", "SETT")
        addProperty("desde", 1); addProperty("hasta", 5000); addProperty("clave_tecnica", "fc8eac422eba16e22ffd8c6f94b3f40a6e38162c")
        addProperty("tipo_documento", "FACTURA_ELECTRONICA"); addProperty("activo", true); addProperty("eliminado", "NO")
    })

    /** A cash sale of 11.900 (IVA 1.900) in branch 1; its id. */
    private fun venta(): Long = store.insert("ventas", JsonObject().apply {
        addProperty("id_empresa", 1); addProperty("id_sucursal", 1); addProperty("id_usuario", 1); addProperty("tipo_documento", "FACTURA_POS")
        addProperty("total_venta", 11900); addProperty("total_iva", 1900); addProperty("forma_pago", "CONTADO"); addProperty("estado", "OK")
        addProperty("fecha", "2026-12-16T10:00:00"); addProperty("eliminado", "NO")
    }).get("id").asLong

    /**
     * Opens the sale's receipt and asks for the e-invoice from there.
     */
    private fun emitirDesdeRecibo(idVenta: Long) {
        open("pos/recibo/$idVenta")
        tap("Emitir factura electrónica")
    }

    @Test
    fun aResolutionIsCreated() {
        open("dian/resoluciones")
        type("Número de resolución", "18760000001")
        type("Prefijo", "SETT")
        type("Desde", "1")
        type("Hasta", "5000")
        type("Clave técnica", "fc8eac42")
        type("Vigente desde (AAAA-MM-DD)", "2026-01-01")
        type("Vigente hasta (AAAA-MM-DD)", "2027-12-31")
        // The resolutions above the form load after the session's company is known.
        compose.waitForText("No hay sesión activa de empresa", present = false)
        tap("Guardar resolución")
        compose.waitForText("Resolución guardada con éxito")
        // The list line joins the number, the prefix and the range, which shows that the saved
        // resolution was listed back.
        compose.waitForText("Resolución 18760000001 · SETT 1–5000")
        val row = store.findBy("resolucionDians", "numero_resolucion", "18760000001")!!
        assertEquals("SETT", row.get("prefijo").asString)
        assertEquals(5000L, row.get("hasta").asLong)
        // The stored resolution is active.
        assertTrue(row.get("activo").asBoolean)
    }

    @Test
    fun aSalesEInvoiceIsSentAndShownWithItsNumberAndCufe() {
        resolucion()
        val idVenta = venta()
        emitirDesdeRecibo(idVenta)
        // The first number of the range, 1, with the SETT prefix gives SETT1, and the backend
        // accepts it.
        compose.waitForText("Factura electrónica SETT1: ACEPTADA")
        val fe = store.findBy("facturaElectronicas", "id_venta", idVenta)!!
        val cufe = fe.get("cufe").asString
        // The stored CUFE is 96 characters long; the detail screen must show that same value.
        assertEquals(96, cufe.length)
        open("dian")
        tap("SETT1")
        compose.waitForText("CUFE: $cufe")
        compose.waitForText("Estado: ACEPTADA")
    }

    @Test
    fun sendingWithoutAResolutionIsRefusedThenPendingOnesAreSent() {
        val idVenta = venta()
        emitirDesdeRecibo(idVenta)
        // Without an active resolution the send is refused, but the invoice is still stored as
        // pending.
        compose.waitForText("No hay una resolución de numeración activa para factura electronica. Registre la resolución DIAN antes de enviar.")
        assertEquals("PENDIENTE", store.findBy("facturaElectronicas", "id_venta", idVenta)!!.get("estado_envio").asString)
        resolucion()
        open("dian")
        // The pending invoice is listed before the resolution is used.
        compose.waitForText("PENDIENTE")
        tap("Enviar pendientes")
        // With the resolution now present, the pending invoice takes the first number, SETT1, and
        // is accepted.
        compose.waitForText("Facturas pendientes procesadas exitosamente")
        compose.waitForText("SETT1")
        assertEquals("ACEPTADA", store.findBy("facturaElectronicas", "id_venta", idVenta)!!.get("estado_envio").asString)
    }

    @Test
    fun aCreditNoteIsIssuedOnAnAcceptedInvoice() {
        // Seeded as already accepted, with a 96-character CUFE, so its detail screen offers notes.
        val fe = store.insert("facturaElectronicas", JsonObject().apply {
            addProperty("id_empresa", 1); addProperty("id_venta", venta()); addProperty("numero_documento", "SETT7")
            addProperty("cufe", "a".repeat(96)); addProperty("estado_envio", "ACEPTADA"); addProperty("eliminado", "NO")
        })
        open("dian/fe/detalle/${fe.get("id").asLong}")
        compose.waitForText("Factura SETT7")
        type("Código del motivo", "2")
        type("Descripción del motivo", "Devolución parcial")
        type("Total de la nota", "5000")
        tap("Nota crédito")
        compose.waitForText("Nota de Crédito emitida: NC1")
        // The first credit note is NC1; its list line carries the kind, the 5000 total and the
        // accepted state.
        compose.waitForText("NC1 · crédito · $ 5,000 · ACEPTADA")
        val nota = store.findBy("notasCredito", "numero_nota", "NC1")!!
        assertEquals(fe.get("id").asLong, nota.get("id_factura_electronica").asLong)
        assertEquals("Devolución parcial", nota.get("motivo_descripcion").asString)
        // The stored note links to the invoice, keeps the reason as typed and has a 96-character
        // CUDE.
        assertEquals(96, nota.get("cude").asString.length)
    }

    @Test
    fun theSoftwareSetupIsSaved() {
        open("dian/config")
        type("ID del software", "soft-123")
        type("PIN del software", "12345")
        type("ID del set de pruebas", "set-789")
        // Choosing production is stored as ambiente 1.
        tap("Producción")
        tap("Guardar configuración")
        compose.waitForText("Configuración de software guardada")
        val row = store.findBy("configSoftwarePropDians", "software_id", "soft-123")!!
        assertEquals("12345", row.get("pin").asString)
        assertEquals("set-789", row.get("set_pruebas_id").asString)
        assertEquals("1", row.get("ambiente").asString)
    }

    /** Picks [bytes] as the file the system picker returns. */
    private fun pick(bytes: ByteArray, name: String) {
        // Has to follow the tap that opened the picker. It answers the next activity started for a
        // result with RESULT_OK and a content URI whose bytes the shadow resolver serves; name
        // sets only the URI's last segment.
        val picked = Uri.parse("content://dian.test/$name")
        compose.runOnUiThread {
            shadowOf(compose.activity.contentResolver).registerInputStream(picked, ByteArrayInputStream(bytes))
            val activity = shadowOf(compose.activity)
            val request = activity.nextStartedActivityForResult
            activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        }
    }

    @Test
    fun aCertificateWithAWrongPasswordIsRefusedAndTheRightOneGivesItsExpiry() {
        // The temp file is deleted so that only its path is kept and keytool creates the keystore
        // there.
        val p12 = File.createTempFile("certificado", ".p12").apply { delete() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        // A 2048-bit RSA key pair with a self-signed certificate valid for 365 days, in a PKCS12
        // store whose store and key share one password.
        val proceso = ProcessBuilder(keytool, "-genkeypair", "-alias", "dian", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=Tienda Demo",
            "-validity", "365", "-storetype", "PKCS12", "-keystore", p12.path, "-storepass", "secreto1", "-keypass", "secreto1")
            .redirectErrorStream(true).start()
        // keytool has to exit with 0, or the test stops before any UI step.
        assertEquals(0, proceso.waitFor())
        val bytes = p12.readBytes()
        // The expected expiry is read from the generated certificate and turned into a local date
        // in the system zone, the form the screen shows.
        val vence = KeyStore.getInstance("PKCS12").apply { load(ByteArrayInputStream(bytes), "secreto1".toCharArray()) }
            .let { (it.getCertificate("dian") as X509Certificate).notAfter.toInstant().atZone(ZoneId.systemDefault()).toLocalDate() }

        open("dian/config")
        // A wrong password for a valid file: the upload is refused and no certificate row is
        // written.
        type("Clave del certificado", "otra")
        tap("Subir certificado (.p12)")
        pick(bytes, "malo.p12")
        compose.waitForText("No se pudo abrir el certificado: la clave no es correcta o el archivo no es un .p12 válido")
        assertEquals(0, store.rows("certificadoDigitalDians").size)

        compose.onNodeWithText("Clave del certificado").performTextReplacement("secreto1")
        tap("Subir certificado (.p12)")
        pick(bytes, "bueno.p12")
        compose.waitForText("Certificado subido con éxito")
        // The listed name is certificado.p12 rather than the picked bueno.p12, and the expiry
        // matches the one read above.
        compose.waitForText("certificado.p12 · vence $vence · activo")
        assertEquals(vence.toString(), store.rows("certificadoDigitalDians").single().get("fecha_vencimiento").asString)
    }

    @Test
    fun thePackagesAreListed() {
        open("dian/paquetes_fe")
        compose.waitForText("Paquete Emprendedor")
        // The packages show with no rows seeded.
        compose.waitForText("100 documentos · $ 350 c/u")
        compose.waitForText("Paquete Ilimitado")
        compose.waitForText("Documentos ilimitados")
    }
}
