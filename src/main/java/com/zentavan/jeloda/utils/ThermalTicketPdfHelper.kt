/*
 * Renders a sale receipt as a single narrow PDF page sized to its content, saves it in the app
 * cache, and hands it to either a share chooser or the Android print framework. generateTicketPdf
 * does all the drawing. It first totals taxes per tributo, then estimates the page height from the
 * number of items, tax groups, payments and the note. It then draws each section top to bottom
 * with one Paint, and each section resets the alignment, typeface and size before drawing.
 * shareTicketPdf and printTicket each call generateTicketPdf again, so every share or print
 * rewrites the cached file for that sale id. Both show a Toast instead of throwing when generation
 * or hand-off fails.
 */
package com.zentavan.jeloda.utils

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.widget.Toast
import androidx.core.content.FileProvider
import com.zentavan.jeloda.data.model.VentaRecibo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.NumberFormat
import java.util.Locale

/**
 * Holds no per-ticket state; its only fields are the two formatters below, which are created once
 * and reused by every call.
 */
object ThermalTicketPdfHelper {

    /**
     * Colombian peso currency format rounded to whole units, used for prices, line totals,
     * payments and summary totals; for example, 11900.6 is rounded to 11901.
     */
    private val COP = NumberFormat.getCurrencyInstance(Locale("es", "CO")).apply {
        maximumFractionDigits = 0
    }

    /**
     * Uses the same locale with up to two decimals, only for tax amounts, so a computed tax such
     * as 1596.64 keeps its cents.
     */
    private val COPdec = NumberFormat.getCurrencyInstance(Locale("es", "CO")).apply {
        maximumFractionDigits = 2
    }

    /**
     * Diseña dinámicamente y renderiza un PDF de una factura tipo Ticket Térmico.
     */
    fun generateTicketPdf(context: Context, recibo: VentaRecibo): File? {
        // Returns the written file, or null if any step throws; the document is closed in finally
        // on both paths.
        val document = PdfDocument()
        // Holds the page that has been started but not finished, so finally can finish it if
        // drawing throws; it is cleared after a normal finish so the page is never finished twice.
        var page: PdfDocument.Page? = null
        try {
            val suc = recibo.sucursal
            val empresa = suc?.empresaIdEmpresa
            val terc = recibo.tercero
            // Null detail or payment lists are treated as empty, which removes their sections and
            // makes the item count zero.
            val det = recibo.detalles ?: emptyList()
            val pag = recibo.pagos ?: emptyList()

            // 1. Agrupación de impuestos por tipo de tributo
            data class ImpBase(val name: String, val tarifa: Double, val monto: Double)
            // Each line's subTotal is treated as tax-inclusive. The summed rates of all its taxes
            // give the base, and each tax amount is its own rate applied to that base. Lines with
            // no taxes contribute nothing.
            val taxList = det.flatMap { d ->
                val imps = d.productoIdProducto?.productoImpuestos ?: emptyList()
                if (imps.isEmpty()) {
                    emptyList<ImpBase>()
                } else {
                    val totalTarifa = imps.sumOf { it.tarifa }
                    // When all rates are zero, the division is skipped and the base equals
                    // subTotal, so the amounts are zero. Example: subTotal 12700 with rates 19 and
                    // 8 sums to 27, so base = 12700 / 1.27 = 10000 and the taxes are 1900 and 800.
                    val valorBase = if (totalTarifa > 0.0) d.subTotal / (1.0 + totalTarifa / 100.0) else d.subTotal
                    imps.map { imp ->
                        ImpBase(
                            imp.nombreTributo,
                            imp.tarifa,
                            imp.tarifa * valorBase / 100.0
                        )
                    }
                }
            }

            // Groups across all lines by tributo name only, so the same name at different rates
            // falls into one group.
            val taxesPerTributo = taxList.groupBy { it.name }
            // Each name maps to (summed amount, rate), where the rate is the first entry's; the
            // IMPUESTOS row prints exactly that rate.
            val perTaxDetail: Map<String, Pair<Double, Double>> =
                taxesPerTributo.mapValues { (_, list) -> Pair(list.sumOf { it.monto }, list.firstOrNull()?.tarifa ?: 0.0) }

            // 2. Cálculo automático de la altura total que tendrá el PDF
            val baseWidth = 280
            // Fixed allowance for the header, client block, table headers, totals and footer; the
            // additions below grow it per item, tax group, payment and note.
            var dynamicHeight = 360
            dynamicHeight += det.size * 26 // Espacio por producto (nombre, precio, y cantidad)
            if (perTaxDetail.isNotEmpty() || recibo.totalIva > 0) {
                // A tax block costs 24 for its divider and title plus 16 per row. When there are
                // no grouped taxes but totalIva is positive, one row is counted, matching the
                // single IVA row drawn later.
                dynamicHeight += 24 + (if (perTaxDetail.isNotEmpty()) perTaxDetail.size else 1) * 16
            }
            if (pag.isNotEmpty()) {
                dynamicHeight += 24 + pag.size * 16
            }
            if (!recibo.observacion.isNullOrBlank()) {
                dynamicHeight += 40
            }
            // Worked example: 3 items, 1 tax group, 2 payments and a note give 360 + 78 + 40 + 56
            // + 40 = 574. An empty sale stays at 360 and is raised to the 420 minimum.
            dynamicHeight = dynamicHeight.coerceAtLeast(420)

            // 3. Configuración del PdfDocument
            val pageInfo = PdfDocument.PageInfo.Builder(baseWidth, dynamicHeight, 1).create()
            // Only one page is ever started; all drawing goes to its canvas and must happen before
            // finishPage.
            val started = document.startPage(pageInfo)
            page = started
            val canvas: Canvas = started.canvas
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)

            val margin = 14f
            val col1X = margin
            // Right edge for right-aligned text; with width 280 and margin 14, text runs from 14
            // to 266.
            val col2X = baseWidth - margin
            val contentWidth = col2X - col1X

            // Fondo blanco de la página
            canvas.drawColor(Color.WHITE)

            // currentY is the baseline for the next text and only grows; every section and helper
            // advances it after drawing.
            var currentY = 20f

            // --- ENCABEZADO ---
            paint.color = Color.BLACK
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
            paint.textSize = 12f
            // The title falls back from branch name to company name to a fixed label, and is
            // always upper-cased and centred.
            canvas.drawText((suc?.nombre ?: empresa?.nombre ?: "KAVIMO").uppercase(), baseWidth / 2f, currentY, paint)

            currentY += 14f
            paint.strokeWidth = 0.8f
            canvas.drawLine(col1X, currentY, col2X, currentY, paint)
            currentY += 12f

            paint.textSize = 8f
            paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
            val invoiceNum = "F${recibo.id}"
            // Matching ignores case because the type is upper-cased first; any other value is
            // labelled as a POS invoice.
            val tipoDoc = when (recibo.tipoDocumento.uppercase()) {
                "FACTURA_ELECTRONICA" -> "Factura Electrónica"
                "REMISION" -> "Remisión"
                "COTIZACION" -> "Cotización"
                else -> "Factura POS"
            }
            // Replaces T with a space and drops everything from the last dot onward. Without a dot
            // the string is kept whole, and a null date gives an empty string, so the Fecha row is
            // skipped.
            val rawFecha = recibo.fecha?.replace("T", " ")?.substringBeforeLast(".") ?: ""

            // Draw rows with Key-Value
            fun drawKeyVal(key: String, valStr: String, boldVal: Boolean = false) {
                // Draws a row with the label at the left margin and the value right-aligned at the
                // right margin, then moves down 12. Only the label's weight follows boldVal; the
                // value is always bold. The paint is left right-aligned, so callers set alignment
                // again before drawing free text.
                paint.textAlign = Paint.Align.LEFT
                paint.typeface = Typeface.create(Typeface.MONOSPACE, if (boldVal) Typeface.BOLD else Typeface.NORMAL)
                canvas.drawText(key, col1X, currentY, paint)
                paint.textAlign = Paint.Align.RIGHT
                paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
                // Truncar el texto si es excesivamente largo
                val drawText = if (valStr.length > 24) valStr.take(22) + ".." else valStr
                // Values longer than 24 characters are cut to 22 plus two dots, so a 30-character
                // address prints as its first 22 characters followed by "..".
                canvas.drawText(drawText, col2X, currentY, paint)
                currentY += 12f
            }

            fun drawDivider() {
                paint.strokeWidth = 0.8f
                canvas.drawLine(col1X, currentY, col2X, currentY, paint)
                // Doble línea
                canvas.drawLine(col1X, currentY + 2.5f, col2X, currentY + 2.5f, paint)
                currentY += 10f
            }

            drawKeyVal("N° :", invoiceNum, boldVal = true)
            if (rawFecha.isNotBlank()) drawKeyVal("Fecha :", rawFecha)
            // The ?. chain gives null when the branch or its value is missing, and null == false
            // is false, so the row appears only for a present, non-blank value; the Celular and
            // Dirección rows use the same test.
            if (suc?.numIdentificacion?.isNullOrBlank() == false) drawKeyVal("NIT/CC :", suc?.numIdentificacion ?: "")
            if (suc?.celular?.isNullOrBlank() == false) drawKeyVal("Celular :", suc?.celular ?: "")
            if (suc?.direccion?.isNullOrBlank() == false) drawKeyVal("Dirección :", suc?.direccion ?: "")
            drawKeyVal("Tipo :", tipoDoc, boldVal = true)
            drawKeyVal("Forma pago :", recibo.formaPago)

            drawDivider()

            // --- CLIENTE ---
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
            paint.textSize = 8.5f
            canvas.drawText("CLIENTE", baseWidth / 2f, currentY, paint)
            currentY += 12f

            // Joins first name and first surname and trims the gap when either is missing; a
            // missing client or a blank result prints CONSUMIDOR FINAL.
            val clienteNombre = if (terc != null) {
                "${terc.primerNombre ?: ""} ${terc.primerApellido ?: ""}".trim().ifBlank { "CONSUMIDOR FINAL" }
            } else {
                "CONSUMIDOR FINAL"
            }
            paint.textAlign = Paint.Align.LEFT
            paint.textSize = 8f
            paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
            canvas.drawText(clienteNombre.uppercase().take(30), col1X, currentY, paint)
            currentY += 11f

            // This row is always drawn; it falls back to a fixed digit string when the client or
            // its number is null.
            drawKeyVal("NIT/CC :", terc?.numIdentificacion ?: "222222222222")
            // Celular and Dirección are skipped when they are null, blank or the literal N/A.
            if (!terc?.celular.isNullOrBlank() && terc?.celular != "N/A") {
                drawKeyVal("Celular :", terc?.celular ?: "")
            }
            if (!terc?.direccion.isNullOrBlank() && terc?.direccion != "N/A") {
                drawKeyVal("Dirección :", terc?.direccion ?: "")
            }

            drawDivider()

            // --- PRODUCTOS ---
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
            paint.textSize = 8.5f
            canvas.drawText("PRODUCTOS", baseWidth / 2f, currentY, paint)
            currentY += 12f

            // Cabeceras de la tabla
            paint.textSize = 7.5f
            paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
            paint.textAlign = Paint.Align.LEFT
            canvas.drawText("DESCRIPCIÓN", col1X, currentY, paint)

            // The quantity column is centred 60 points left of the right edge; the header and
            // every item row use this same x so they line up.
            val xCant = col2X - 60f
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText("CANT", xCant, currentY, paint)

            paint.textAlign = Paint.Align.RIGHT
            canvas.drawText("TOTAL", col2X, currentY, paint)
            currentY += 5f
            paint.strokeWidth = 0.5f
            canvas.drawLine(col1X, currentY, col2X, currentY, paint)
            currentY += 9f

            // Listar cada item
            det.forEach { item ->
                val pName = (item.productoNombre ?: item.productoIdProducto?.nombre ?: "Producto").uppercase()
                // toInt drops any fractional part, so the column shows whole units only.
                val qty = item.cantidad.toInt()
                val priceStr = COP.format(item.precioVenta)
                val totalStr = COP.format(item.subTotal)

                paint.textAlign = Paint.Align.LEFT
                paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
                paint.textSize = 7.5f
                // Each item takes two lines. The first is the name, cut to 30 characters. The
                // second, 9 points lower, holds the unit price indented 6, the quantity and the
                // line total. With the 12-point step after it, an item uses 21 of the 26 points
                // reserved for it.
                canvas.drawText(pName.take(30), col1X, currentY, paint)
                currentY += 9f

                paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
                paint.textSize = 7.5f
                canvas.drawText(priceStr, col1X + 6f, currentY, paint)

                paint.textAlign = Paint.Align.CENTER
                canvas.drawText("x$qty", xCant, currentY, paint)

                paint.textAlign = Paint.Align.RIGHT
                paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
                canvas.drawText(totalStr, col2X, currentY, paint)

                currentY += 12f
            }

            // --- IMPUESTOS ---
            if (perTaxDetail.isNotEmpty()) {
                drawDivider()
                paint.textAlign = Paint.Align.CENTER
                paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
                paint.textSize = 8.5f
                canvas.drawText("IMPUESTOS", baseWidth / 2f, currentY, paint)
                currentY += 12f

                // Draws one row per tributo name in map order, labelled with the name and its
                // rate.
                perTaxDetail.forEach { (name, vals) ->
                    val (monto, rate) = vals
                    // Locale.US forces a dot as the decimal separator, so a rate of 19 prints as
                    // 19.0 whatever the device locale.
                    val rateLabel = String.format(Locale.US, "%.1f", rate)
                    drawKeyVal("${name} (${rateLabel}%):", COPdec.format(monto))
                }
            } else if (recibo.totalIva > 0) {
                drawDivider()
                paint.textAlign = Paint.Align.CENTER
                paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
                paint.textSize = 8.5f
                canvas.drawText("IMPUESTOS", baseWidth / 2f, currentY, paint)
                currentY += 12f
                drawKeyVal("IVA / Tributos:", COPdec.format(recibo.totalIva))
            }

            // --- PAGOS ---
            if (pag.isNotEmpty()) {
                drawDivider()
                paint.textAlign = Paint.Align.CENTER
                paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
                paint.textSize = 8.5f
                canvas.drawText("MEDIOS DE PAGO", baseWidth / 2f, currentY, paint)
                currentY += 12f
                pag.forEach { p ->
                    val monedero = p.monedero?.nombre ?: "Efectivo"
                    // A payment with no monto shows the whole sale total, and a payment without a
                    // wallet is labelled Efectivo.
                    val pValue = p.monto ?: recibo.totalVenta
                    drawKeyVal("${monedero}:", COP.format(pValue))
                }
            }

            // --- RESUMEN DE TOTALES ---
            drawDivider()
            val descValue = recibo.descuento
            // Sub total = TotalVenta + Descuento - IVA
            val sbPrice = recibo.totalVenta + descValue - recibo.totalIva
            // Change is never negative. Paying 20000 on 11900 gives 8100, while paying 0 or less
            // than the total gives 0 and hides the DEVOLUCIÓN row.
            val cambio = (recibo.pagaCliente - recibo.totalVenta).coerceAtLeast(0.0)

            drawKeyVal("N° ITEMS:", "${det.size}")
            drawKeyVal("SUB TOTAL:", COP.format(sbPrice))
            if (descValue > 0) {
                drawKeyVal("DESCUENTO:", COP.format(descValue))
            }

            // The total line uses a larger 9.5 size and its own 14-point step, so it is drawn
            // directly rather than through drawKeyVal.
            currentY += 2f
            paint.textAlign = Paint.Align.LEFT
            paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
            paint.textSize = 9.5f
            canvas.drawText("TOTAL DOCUMENTO:", col1X, currentY, paint)
            paint.textAlign = Paint.Align.RIGHT
            canvas.drawText(COP.format(recibo.totalVenta), col2X, currentY, paint)
            currentY += 14f

            if (recibo.pagaCliente > 0) {
                drawKeyVal("PAGA:", COP.format(recibo.pagaCliente))
            }
            if (cambio > 0) {
                drawKeyVal("DEVOLUCIÓN:", COP.format(cambio))
            }

            // --- OBSERVACIONES ---
            if (!recibo.observacion.isNullOrBlank()) {
                drawDivider()
                paint.textAlign = Paint.Align.CENTER
                paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
                paint.textSize = 8.5f
                canvas.drawText("OBSERVACIÓN", baseWidth / 2f, currentY, paint)
                currentY += 11f
                paint.textAlign = Paint.Align.LEFT
                paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
                paint.textSize = 7.5f
                // Only the first 45 characters of the note are drawn, on one line with no
                // wrapping.
                val obsText = recibo.observacion.take(45)
                canvas.drawText(obsText, col1X, currentY, paint)
                currentY += 12f
            }

            // --- PIE DE PÁGINA ---
            drawDivider()
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
            paint.textSize = 8f
            canvas.drawText("Gracias por elegir Kavimo.", baseWidth / 2f, currentY, paint)
            currentY += 10f

            paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
            paint.textSize = 7f
            canvas.drawText("Simplificamos tu gestión empresarial.", baseWidth / 2f, currentY, paint)
            currentY += 12f

            paint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
            paint.textSize = 8.5f
            canvas.drawText("www.kavimo.example", baseWidth / 2f, currentY, paint)

            // The page must be finished before writeTo; page is then cleared so finally does not
            // finish it again.
            document.finishPage(started)
            page = null

            // 4. Almacenaje local en cache para compartir vía FileProvider
            val dir = File(context.cacheDir, "facturas")
            // If the folder cannot be created, the FileOutputStream below throws and the catch
            // returns null.
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // The name depends only on the sale id, so regenerating the same receipt overwrites
            // the earlier file.
            val file = File(dir, "Ticket_F${recibo.id}.pdf")
            FileOutputStream(file).use { os ->
                document.writeTo(os)
                os.flush()
            }
            return file

        } catch (e: Exception) {
            // Any failure in layout, drawing or writing is printed and reported to callers as
            // null.
            e.printStackTrace()
            return null
        } finally {
            // Runs after either return: it finishes a page left open by an exception, then closes
            // the document to release its resources.
            page?.let { document.finishPage(it) }
            document.close()
        }
    }

    /**
     * Compartir factura en PDF de forma Nativa (Intent ACTION_SEND)
     */
    fun shareTicketPdf(context: Context, recibo: VentaRecibo) {
        // Builds a fresh PDF on each call; a null or missing file leads to the error Toast at the
        // end.
        val pdfFile = generateTicketPdf(context, recibo)
        if (pdfFile != null && pdfFile.exists()) {
            try {
                // The authority must match a FileProvider configured with a path that covers the
                // cache facturas folder; otherwise getUriForFile throws and the catch shows a
                // Toast.
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    pdfFile
                )

                val suc = recibo.sucursal
                val terc = recibo.tercero
                // Cleans up the date the same way as the ticket header.
                val ventaDate = recibo.fecha?.replace("T", " ")?.substringBeforeLast(".") ?: ""

                // Labels are wrapped in asterisks, and the text shows only the client's first
                // name. Fixed words are used when the branch or client is absent.
                val messageBody = buildString {
                    appendLine("🧾 *COMPROBANTE DE VENTA POS*")
                    appendLine("🏢 *Empresa:* ${suc?.nombre ?: "Kavimo"}")
                    appendLine("📄 *Factura N°:* F${recibo.id}")
                    appendLine("👤 *Cliente:* ${terc?.primerNombre ?: "Consumidor Final"}")
                    appendLine("💰 *Total:* ${COP.format(recibo.totalVenta)}")
                    appendLine("💳 *Forma de Pago:* ${recibo.formaPago}")
                    appendLine("📅 *Fecha:* $ventaDate")
                    appendLine("Adjunto encontrará su factura en formato PDF.")
                    appendLine("¡Gracias por su compra!")
                }

                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "application/pdf" // MIME ESTÁNDAR DEL PDF
                    putExtra(Intent.EXTRA_STREAM, uri)
                    putExtra(Intent.EXTRA_TEXT, messageBody) // Cuerpo del texto del mensaje
                    putExtra(Intent.EXTRA_SUBJECT, "Factura N° F${recibo.id}")
                    // Gives the receiving app read access to the content URI, which it needs to
                    // open the attached PDF.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }

                val chooserIntent = Intent.createChooser(shareIntent, "Compartir Factura PDF vía WhatsApp")
                // NEW_TASK allows the chooser to start from a non-Activity context such as the
                // application context.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(chooserIntent)
            } catch (e: Exception) {
                Toast.makeText(context, "Error al compartir: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(context, "Error al generar el PDF para compartir.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Envía el ticket al sistema de impresión de Android a través de PrintManager.
     */
    @Suppress("DEPRECATION")
    fun printTicket(context: Context, recibo: VentaRecibo) {
        // The file is generated once here; the adapter below streams this same file and never
        // redraws it.
        val pdfFile = generateTicketPdf(context, recibo)
        if (pdfFile != null && pdfFile.exists()) {
            // If there is no print service, the call ends with a long Toast.
            val printManager = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager
            if (printManager == null) {
                Toast.makeText(context, "El servicio de impresión no está disponible en el teléfono.", Toast.LENGTH_LONG).show()
                return
            }

            val jobName = "Factura_F${recibo.id}"

            // Configurar atributos de impresión para tiquetera sin márgenes
            val printAttributes = PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.UNKNOWN_PORTRAIT)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build()

            // Adaptador que entrega el PDF generado al sistema de impresión
            val adapter = object : PrintDocumentAdapter() {
                override fun onLayout(
                    oldAttributes: PrintAttributes?,
                    newAttributes: PrintAttributes?,
                    cancellationSignal: android.os.CancellationSignal?,
                    callback: LayoutResultCallback?,
                    extras: Bundle?
                ) {
                    // The ticket is already rendered, so layout only checks for cancellation and
                    // reports one page; new attributes do not change the output.
                    if (cancellationSignal?.isCanceled == true) {
                        callback?.onLayoutCancelled()
                        return
                    }

                    val info = PrintDocumentInfo.Builder(pdfFile.name)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(1)
                        .build()

                    // true marks the layout as changed, so the framework goes on to request a
                    // write.
                    callback?.onLayoutFinished(info, true)
                }

                @Suppress("DEPRECATION")
                override fun onWrite(
                    pages: Array<out PageRange>?,
                    destination: ParcelFileDescriptor?,
                    cancellationSignal: android.os.CancellationSignal?,
                    callback: WriteResultCallback?
                ) {
                    try {
                        // Copies the cached PDF byte for byte into the framework's descriptor and
                        // closes both streams; any I/O error is passed to onWriteFailed.
                        FileInputStream(pdfFile).use { input ->
                            FileOutputStream(destination?.fileDescriptor).use { output ->
                                input.copyTo(output)
                            }
                        }
                        // Reports all pages as written, whatever ranges were requested, since the
                        // file holds a single page.
                        callback?.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                    } catch (e: Exception) {
                        callback?.onWriteFailed(e.message)
                    }
                }
            }

            // Starts the job with zero minimum margins and an unspecified portrait media size; the
            // framework then calls onLayout and onWrite on the adapter.
            printManager.print(jobName, adapter, printAttributes)
        } else {
            Toast.makeText(context, "No se pudo generar el documento para impresión.", Toast.LENGTH_SHORT).show()
        }
    }
}
