// Stand-in for the backend, which can't be had here: its DIAN e-invoicing handlers. DIAN itself is an
// outside service and is not rebuilt: a document (e-invoice of a sale, support document of a purchase)
// takes the next number of the company's active resolution of its type ("resolucionDians": prefijo,
// desde, hasta, consecutivo) and is refused without one or past its range; the refused e-invoice stays
// PENDIENTE with the server's message, and "procesar-pendientes" sends those again. Its CUFE (CUDE for
// notes, CUDS for support documents) is the SHA-384 of the document's own fields concatenated, as DIAN
// defines it. A certificate upload ("certificadoDigitalDians", multipart) is opened as the PKCS#12 it is
// with its password (a wrong one is refused) and its expiry read from the certificate. The software
// setup and the resolutions are the generic REST's; the e-invoice packages ("paquetesFe") are a public
// catalogue the code reaches on an absolute host, which the setting points here.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.error
import com.zentavan.jeloda.stubs.Backend.Companion.ok
import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class DianRoutes(private val backend: Backend) {
    private val store get() = backend.store

    val routes = listOf(
        Route("GET", "facturaElectronicas") { call, _ -> facturas(call) },
        Route("POST", "facturaElectronicas/procesar/{id}") { call, p -> procesar(call, p[0].toLong()) },
        Route("POST", "facturaElectronicas/procesar-pendientes") { call, _ -> pendientes(call) },
        Route("POST", "notasCredito") { call, _ -> nota(call, "notasCredito", "NC", "91") },
        Route("POST", "notasDebito") { call, _ -> nota(call, "notasDebito", "ND", "92") },
        Route("GET", "notasCredito/by-factura/{id}") { call, p -> notas(call, "notasCredito", p[0]) },
        Route("GET", "notasDebito/by-factura/{id}") { call, p -> notas(call, "notasDebito", p[0]) },
        Route("POST", "documentoSoportes/enviar/{id}") { call, p -> soporte(call, p[0].toLong()) },
        Route("POST", "certificadoDigitalDians/create-certificado-digital-dian") { call, _ -> certificado(call) },
        Route("GET", "paquetes/public", open = true) { _, _ ->
            ok("Paquetes", JsonArray().apply { store.find("paquetesFe").forEach { add(it.deepCopy()) } })
        }
    )


    private fun mine(call: Call, row: JsonObject) = Store.sameValue(row.get("id_empresa"), call.empresa)

    private fun refused(message: String) = Reply(200, Backend.refused(message))

    // ── Numbering and codes ───────────────────────────────────────────────────

    /** The company's active resolution for [tipo] (a branch's own before the company-wide one), or null. */
    private fun resolucion(call: Call, tipo: String, idSucursal: String?): JsonObject? =
        store.find("resolucionDians") {
            mine(call, it) && it.get("activo")?.takeIf { a -> a.isJsonPrimitive }?.asString.let { a -> a == "true" || a == "1" || a == "SI" } &&
                (it.text("tipo_documento") ?: "FACTURA_ELECTRONICA") == tipo &&
                (it.num("id_sucursal").let { s -> s == null || s == 0.0 } || (idSucursal != null && Store.sameValue(it.get("id_sucursal"), idSucursal)))
        }.sortedByDescending { it.num("id_sucursal") ?: 0.0 }.firstOrNull()

    /** Takes the resolution's next number; the refusal's message when there is none or its range is spent. */
    private fun numerar(call: Call, tipo: String, idSucursal: String?): Pair<JsonObject?, String> {
        val nombre = tipo.replace('_', ' ').lowercase()
        val res = resolucion(call, tipo, idSucursal)
            ?: return null to "No hay una resolución de numeración activa para $nombre. Registre la resolución DIAN antes de enviar."
        val desde = res.num("desde")?.toLong() ?: 1L
        val hasta = res.num("hasta")?.toLong() ?: 0L
        val siguiente = (res.num("consecutivo")?.toLong() ?: (desde - 1)) + 1
        if (siguiente > hasta) return null to "La resolución ${res.text("numero_resolucion") ?: ""} agotó su rango de numeración ($desde a $hasta)"
        res.addProperty("consecutivo", siguiente)
        return res to (res.text("prefijo").orEmpty() + siguiente)
    }

    private fun sha384(vararg campos: Any?): String =
        MessageDigest.getInstance("SHA-384").digest(campos.joinToString("") { it?.toString().orEmpty() }.toByteArray())
            .joinToString("") { "%02x".format(it) }

    private fun money(v: Double?) = "%.2f".format(java.util.Locale.US, v ?: 0.0)

    private fun nitEmpresa(call: Call): String =
        store.get("empresas", call.empresa.toLong())?.text("doc_identidad").orEmpty()

    private fun ambiente(call: Call): String =
        store.find("configSoftwarePropDians") { mine(call, it) }.lastOrNull()?.text("ambiente") ?: "2"

    private fun pin(call: Call): String =
        store.find("configSoftwarePropDians") { mine(call, it) }.lastOrNull()?.text("pin").orEmpty()

    private fun documentoTercero(id: Double?): String =
        id?.let { store.get("terceros", it.toLong()) }?.text("num_identificacion") ?: "222222222222"

    // ── E-invoices ────────────────────────────────────────────────────────────

    /** The invoice with its sale under "venta". */
    private fun shown(fe: JsonObject): JsonObject = fe.deepCopy().apply {
        fe.num("id_venta")?.let { store.get("ventas", it.toLong()) }?.let { add("venta", it.deepCopy()) }
    }

    private fun facturas(call: Call): Reply {
        var rows = store.find(FACTURAS) { mine(call, it) }
        call.query["estado"]?.takeIf { it.isNotBlank() }?.let { e -> rows = rows.filter { it.text("estado_envio") == e } }
        val search = call.query["search"]?.trim().orEmpty()
        if (search.isNotEmpty()) rows = rows.filter { row ->
            listOf("numero_documento", "cufe", "id_venta").any { row.text(it)?.contains(search, ignoreCase = true) == true }
        }
        rows = rows.sortedByDescending { it.get("id").asLong }
        val total = rows.size
        val limit = call.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: total.coerceAtLeast(1)
        val page = (call.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        return ok("Consulta exitosa", JsonArray().apply { rows.drop((page - 1) * limit).take(limit).forEach { add(shown(it)) } }).also {
            it.body.asJsonObject.apply {
                addProperty("total", total)
                addProperty("page", page)
                addProperty("limit", limit)
                addProperty("totalPages", (total + limit - 1) / limit)
            }
        }
    }

    /** Sends the sale's e-invoice: numbered from the resolution and given its CUFE; refused, it stays PENDIENTE. */
    private fun procesar(call: Call, idVenta: Long): Reply {
        val venta = store.get("ventas", idVenta)?.takeIf { !Store.isDeleted(it) && mine(call, it) }
            ?: return refused("No existe la venta $idVenta")
        val existente = store.find(FACTURAS) { Store.sameValue(it.get("id_venta"), idVenta.toString()) }.firstOrNull()
        if (existente?.text("estado_envio") == ACEPTADA) return ok("La factura ya fue aceptada por la DIAN", shown(existente))
        val fe = existente ?: store.insert(FACTURAS, JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("id_venta", idVenta)
            addProperty("estado_envio", "PENDIENTE")
            addProperty("eliminado", "NO")
        })
        val (res, numero) = numerar(call, "FACTURA_ELECTRONICA", venta.text("id_sucursal"))
        if (res == null) {
            fe.addProperty("log_respuesta", numero)
            return refused(numero)
        }
        val ahora = LocalDateTime.now()
        val total = venta.num("total_venta") ?: 0.0
        val iva = venta.num("total_iva") ?: 0.0
        // In the CUFE the stub always hashes the codes 04 and 03 with 0.00. A sale that carries
        // those taxes therefore gets a hash that differs from the one DIAN's formula computes from
        // the real tax values.
        val cufe = sha384(numero, ahora.toLocalDate(), ahora.toLocalTime().withNano(0).toString() + "-05:00", money(total - iva),
            "01", money(iva), "04", money(0.0), "03", money(0.0), money(total), nitEmpresa(call),
            documentoTercero(venta.num("id_tercero")), res.text("clave_tecnica"), ambiente(call))
        // No request goes to DIAN here. Once a number is taken, the invoice is stored as ACEPTADA
        // with a fixed response text. DIAN, by contrast, validates the signed document and can
        // reject it. In this stub, the only way an invoice stays PENDIENTE is a missing or
        // exhausted resolution.
        store.update(FACTURAS, fe.get("id").asLong, JsonObject().apply {
            addProperty("numero_documento", numero)
            addProperty("cufe", cufe)
            addProperty("codigo_qr", "NumFac: $numero CUFE: $cufe")
            addProperty("estado_envio", ACEPTADA)
            addProperty("log_respuesta", "Documento validado por la DIAN")
            addProperty("fecha_emision", ahora.format(FECHA))
            add("id_resolucion", res.get("id"))
        })
        store.update("ventas", idVenta, JsonObject().apply { addProperty("cufe", cufe); addProperty("numero_fe", numero) })
        return ok("Factura electrónica $numero aceptada", shown(fe))
    }

    private fun pendientes(call: Call): Reply {
        val pendientes = store.find(FACTURAS) { mine(call, it) && it.text("estado_envio") != ACEPTADA }
        val errores = pendientes.mapNotNull { fe ->
            val r = procesar(call, fe.num("id_venta")!!.toLong())
            r.body.asJsonObject.get("success").asBoolean.takeIf { !it }?.let { r.body.asJsonObject.get("mensaje").asString }
        }
        if (errores.isNotEmpty()) return refused(errores.first())
        return ok("${pendientes.size} facturas enviadas")
    }

    // ── Credit and debit notes ────────────────────────────────────────────────

    private fun nota(call: Call, tabla: String, prefijo: String, tipoNota: String): Reply {
        val body = call.body
        val fe = body.num("id_factura_electronica")?.let { store.get(FACTURAS, it.toLong()) }?.takeIf { !Store.isDeleted(it) && mine(call, it) }
            ?: return refused("No existe la factura electrónica ${body.text("id_factura_electronica")}")
        if (fe.text("estado_envio") != ACEPTADA) return refused("La factura ${fe.text("numero_documento") ?: fe.get("id")} no ha sido aceptada por la DIAN")
        val total = body.num("total_nota") ?: 0.0
        val numero = prefijo + (store.find(tabla) { mine(call, it) }.size + 1)
        val ahora = LocalDateTime.now()
        val venta = fe.num("id_venta")?.let { store.get("ventas", it.toLong()) }
        // Here IVA enters the CUDE as 0.00, and the note's whole total is hashed as both the
        // pre-tax value and the grand total. A note with tax therefore gets a code that differs
        // from the one DIAN computes.
        val cude = sha384(numero, ahora.toLocalDate(), ahora.toLocalTime().withNano(0).toString() + "-05:00", money(total), "01", money(0.0),
            "04", money(0.0), "03", money(0.0), money(total), nitEmpresa(call), documentoTercero(venta?.num("id_tercero")), pin(call), ambiente(call))
        // The note is stored as ACEPTADA straight away without being sent to DIAN, which would
        // validate it first. Its number comes from a count of the company's notes in this table
        // rather than from a resolution.
        val row = store.insert(tabla, JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            add("id_factura_electronica", fe.get("id"))
            addProperty("numero_nota", numero)
            addProperty("tipo_nota", tipoNota)
            add("motivo_codigo", body.get("motivo_codigo"))
            add("motivo_descripcion", body.get("motivo_descripcion"))
            addProperty("total_nota", total)
            addProperty("cude", cude)
            addProperty("estado_envio", ACEPTADA)
            addProperty("fecha_creacion", ahora.format(FECHA))
            addProperty("eliminado", "NO")
        })
        return ok("Nota $numero emitida", row.deepCopy())
    }

    private fun notas(call: Call, tabla: String, idFactura: String): Reply =
        ok("Consulta exitosa", JsonArray().apply {
            store.find(tabla) { mine(call, it) && Store.sameValue(it.get("id_factura_electronica"), idFactura) }.forEach { add(it.deepCopy()) }
        })

    // ── Support documents ─────────────────────────────────────────────────────

    private fun soporte(call: Call, idCompra: Long): Reply {
        val compra = store.get("compras", idCompra)?.takeIf { !Store.isDeleted(it) && mine(call, it) }
            ?: return refused("No existe la compra $idCompra")
        store.find("documentoSoportes") { Store.sameValue(it.get("id_compra"), idCompra.toString()) && it.text("estado_envio") == ACEPTADA }
            .firstOrNull()?.let { return ok("El documento soporte ya fue aceptado", it.deepCopy()) }
        val (res, numero) = numerar(call, "DOCUMENTO_SOPORTE", compra.text("id_sucursal"))
        if (res == null) return refused(numero)
        val ahora = LocalDateTime.now()
        val total = compra.num("total_compra") ?: 0.0
        val iva = compra.num("total_iva") ?: 0.0
        val cuds = sha384(numero, ahora.toLocalDate(), ahora.toLocalTime().withNano(0).toString() + "-05:00", money(total - iva), "01", money(iva),
            money(total), documentoTercero(compra.num("id_tercero")), nitEmpresa(call), pin(call), ambiente(call))
        // The support document is stored as ACEPTADA without being sent to DIAN, so DIAN never
        // gets the chance to reject it for its content.
        val row = store.insert("documentoSoportes", JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("id_compra", idCompra)
            addProperty("numero_documento", numero)
            addProperty("cuds", cuds)
            addProperty("estado_envio", ACEPTADA)
            addProperty("fecha_emision", ahora.format(FECHA))
            addProperty("eliminado", "NO")
        })
        return ok("Documento soporte $numero aceptado", row.deepCopy())
    }

    // ── Certificate ───────────────────────────────────────────────────────────

    /** The bytes of the multipart part named [name]. */
    private fun part(raw: ByteArray, name: String): ByteArray? {
        val text = String(raw, Charsets.ISO_8859_1)
        val boundary = text.substringBefore("\r\n").takeIf { it.startsWith("--") } ?: return null
        val part = text.split(boundary).firstOrNull { it.contains("name=\"$name\"") } ?: return null
        return part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
    }

    private fun certificado(call: Call): Reply {
        val archivo = part(call.bytes, "certificado") ?: return refused("No se recibió el certificado")
        val clave = part(call.bytes, "clave_certificado")?.toString(Charsets.UTF_8).orEmpty()
        val keyStore = KeyStore.getInstance("PKCS12")
        try {
            keyStore.load(ByteArrayInputStream(archivo), clave.toCharArray())
        } catch (e: Exception) {
            return refused("No se pudo abrir el certificado: la clave no es correcta o el archivo no es un .p12 válido")
        }
        val cert = keyStore.aliases().toList().firstNotNullOfOrNull { keyStore.getCertificate(it) as? X509Certificate }
            ?: return refused("El archivo no contiene un certificado")
        val vence = cert.notAfter.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
        store.find("certificadoDigitalDians") { mine(call, it) }.forEach {
            store.update("certificadoDigitalDians", it.get("id").asLong, JsonObject().apply { addProperty("activo", false) })
        }
        val row = store.insert("certificadoDigitalDians", JsonObject().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("nombre_archivo", "certificado.p12")
            addProperty("titular", cert.subjectX500Principal.name)
            addProperty("fecha_vencimiento", vence.toString())
            addProperty("activo", true)
            addProperty("fecha_creacion", LocalDateTime.now().format(FECHA))
            addProperty("eliminado", "NO")
        })
        return ok("Certificado cargado; vence el $vence", row.deepCopy())
    }

    companion object {
        const val FACTURAS = "facturaElectronicas"
        const val ACEPTADA = "ACEPTADA"
        private val FECHA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }
}

private fun JsonObject.num(key: String): Double? = text(key)?.toDoubleOrNull()
