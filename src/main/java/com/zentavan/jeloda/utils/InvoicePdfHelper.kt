/*
 * Builds a one-page A4 PDF receipt for a single payment record, saves it in the app cache, and
 * hands it to other apps. generateInvoicePdf draws every block onto one canvas from top to bottom
 * using a single Paint and a running vertical coordinate. It returns the written file, or null on
 * any failure. shareInvoicePdf and viewInvoicePdf each regenerate the PDF first, wrap it in a
 * FileProvider content URI and launch an intent. The only state kept between calls is the cached
 * file, which is rewritten each time for the same payment id.
 */
package com.zentavan.jeloda.utils

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.widget.Toast
import androidx.core.content.FileProvider
import com.zentavan.jeloda.data.model.PagoHistorialItem
import java.io.File
import java.io.FileOutputStream
import java.text.NumberFormat
import java.util.Locale

object InvoicePdfHelper {

    private fun formatCop(amount: Double): String {
        // A new formatter is built on every call, so no NumberFormat instance is shared between
        // callers; symbol placement and digit grouping come from the platform's Colombian Spanish
        // locale data.
        val format = NumberFormat.getCurrencyInstance(Locale("es", "CO"))
        // Zero fraction digits makes the formatter round away the cents, using NumberFormat's
        // default half-even rounding, so the amount prints as whole pesos.
        format.maximumFractionDigits = 0
        return format.format(amount)
    }

    fun generateInvoicePdf(
        context: Context,
        pago: PagoHistorialItem,
        empresaNombre: String = "Jeloda Software"
    ): File? {
        val pdfDocument = PdfDocument()
        // Kept outside the try so the finally block can see whether a page is still open when an
        // exception interrupts the drawing.
        var page: PdfDocument.Page? = null
        try {
            
            // A4 dimensions in points (72 DPI)
            val pageWidth = 595
            val pageHeight = 842
            
            val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create()
            page = pdfDocument.startPage(pageInfo)
            val canvas: Canvas = page.canvas
            // This one Paint is reused by every block below, and color, size, typeface and
            // alignment carry over between them, so each block must set every property it relies
            // on or it inherits the previous block's values.
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            
            val margin = 40f

            // White background
            canvas.drawColor(Color.WHITE)

            // 1. Header Top Line (Accent color)
            paint.color = Color.parseColor("#0071E3")
            // A full-width bar 8 points tall across the very top edge of the page.
            canvas.drawRect(0f, 0f, pageWidth.toFloat(), 8f, paint)

            // 2. Logo / Brand box
            paint.color = Color.parseColor("#0071E3")
            // A 46x46 box from (40,40) to (86,86); the centred glyph below sits at x = 40 + 23 =
            // 63, the box's horizontal middle.
            canvas.drawRoundRect(margin, 40f, margin + 46f, 86f, 10f, 10f, paint)
            
            // Logo "J"
            paint.color = Color.WHITE
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            paint.textSize = 22f
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText("J", margin + 23f, 72f, paint)

            // Brand text
            paint.textAlign = Paint.Align.LEFT
            paint.color = Color.parseColor("#111827")
            paint.textSize = 18f
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            canvas.drawText("JELODA SOFTWARE", margin + 58f, 60f, paint)

            paint.color = Color.parseColor("#6B7280")
            paint.textSize = 10f
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            canvas.drawText("Comprobante de Pago y Facturación de Suscripción", margin + 58f, 76f, paint)

            // 3. Status Badge on Right
            val estadoUpper = pago.estado.uppercase()
            // Matching runs on the upper-cased status, so "pagada" and "PAGADA" are treated alike;
            // any value in neither list, including an empty one, falls through to the rejected
            // styling and label.
            val isApproved = estadoUpper in listOf("APPROVED", "APROBADO", "PAGADA", "COMPLETADO")
            val isPending = estadoUpper in listOf("PENDING", "PENDIENTE", "EN_PROCESO")
            
            val statusBgColor = when {
                isApproved -> Color.parseColor("#E6F4EA")
                isPending -> Color.parseColor("#FEF3C7")
                else -> Color.parseColor("#FEE2E2")
            }
            val statusTextColor = when {
                isApproved -> Color.parseColor("#137333")
                isPending -> Color.parseColor("#B45309")
                else -> Color.parseColor("#B91C1C")
            }
            val statusTextLabel = when {
                isApproved -> "✓ APROBADO"
                isPending -> "⏳ PENDIENTE"
                else -> "✕ RECHAZADO"
            }

            // Draw status badge
            val badgeWidth = 110f
            // With margin 40 the badge spans x 445..555 and y 50..76. A corner radius of 13, half
            // the height, gives rounded pill ends, and the label is drawn centred at x 500 with
            // baseline 67.
            val badgeHeight = 26f
            val rightX = pageWidth - margin
            val leftX = rightX - badgeWidth
            val topY = 50f
            val bottomY = topY + badgeHeight
            
            paint.color = statusBgColor
            canvas.drawRoundRect(leftX, topY, rightX, bottomY, 13f, 13f, paint)
            
            paint.color = statusTextColor
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            paint.textSize = 10f
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(statusTextLabel, leftX + (badgeWidth / 2f), topY + 17f, paint)

            // 4. Divider Line
            paint.color = Color.parseColor("#E5E7EB")
            paint.strokeWidth = 1f
            // Horizontal divider at y = 105 that separates the header from the amount box.
            canvas.drawLine(margin, 105f, pageWidth - margin, 105f, paint)

            // 5. Highlight Box - Amount Paid!
            var yPos = 135f
            // The highlight box runs from y 135 to 215; every text line inside it is offset from
            // yPos.
            paint.color = Color.parseColor("#F9FAFB")
            canvas.drawRoundRect(margin, yPos, pageWidth - margin, yPos + 80f, 14f, 14f, paint)
            
            paint.color = Color.parseColor("#6B7280")
            paint.textSize = 10f
            paint.textAlign = Paint.Align.LEFT
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            canvas.drawText("TOTAL PAGADO", margin + 20f, yPos + 28f, paint)
            
            paint.color = Color.parseColor("#0071E3")
            paint.textSize = 28f
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            // The currency-formatted amount gets " COP" appended after whatever symbol the locale
            // already adds.
            canvas.drawText("${formatCop(pago.monto)} COP", margin + 20f, yPos + 62f, paint)

            // Right side of highlight box
            val folio = "FAC-" + String.format("%06d", pago.id)
            paint.color = Color.parseColor("#374151")
            paint.textSize = 12f
            paint.textAlign = Paint.Align.RIGHT
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            // Right alignment makes the text end at x = 595 - 40 - 20 = 535, on the box's inner
            // right edge.
            canvas.drawText(folio, pageWidth - margin - 20f, yPos + 35f, paint)

            paint.color = Color.parseColor("#9CA3AF")
            paint.textSize = 9f
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            canvas.drawText("Fecha: ${pago.displayFecha}", pageWidth - margin - 20f, yPos + 55f, paint)

            // 6. Details List Section
            yPos += 110f
            
            // Draw helper detail row function
            fun drawDetailRow(label: String, value: String, isBoldValue: Boolean = false) {
                // The local function captures yPos and changes it. Each row draws its label at the
                // left and its value right-aligned at the same baseline, underlines it 10 points
                // lower, then leaves the next baseline 32 points below the previous one.
                paint.textAlign = Paint.Align.LEFT
                paint.color = Color.parseColor("#6B7280")
                paint.textSize = 11f
                paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
                canvas.drawText(label, margin + 10f, yPos, paint)
                
                paint.textAlign = Paint.Align.RIGHT
                paint.color = Color.parseColor("#111827")
                paint.textSize = 11f
                paint.typeface = Typeface.create(Typeface.DEFAULT, if (isBoldValue) Typeface.BOLD else Typeface.NORMAL)
                canvas.drawText(value, pageWidth - margin - 10f, yPos, paint)
                
                // Separator underline
                yPos += 10f
                paint.color = Color.parseColor("#F3F4F6")
                paint.strokeWidth = 1f
                canvas.drawLine(margin + 10f, yPos, pageWidth - margin - 10f, yPos, paint)
                yPos += 22f
            }

            // Rows start at y = 135 + 110 = 245. Six rows are always drawn and up to two are
            // optional, so this section advances yPos by 192 to 256 points.
            drawDetailRow("Folio / Identificador:", folio, isBoldValue = true)
            drawDetailRow("Referencia Jeloda:", pago.displayReferencia)
            // The gateway reference row is skipped when that value is null, empty or only
            // whitespace.
            if (!pago.idReferenciaPlataforma.isNullOrBlank()) {
                drawDetailRow("Referencia Pasarela (Wompi):", pago.idReferenciaPlataforma)
            }
            drawDetailRow("Método de Pago:", pago.displayMetodo)
            drawDetailRow("Fecha de Pago / Emisión:", pago.displayFecha)
            // The user row is also skipped when the name is just the "—" placeholder.
            if (!pago.usuarioNombre.isNullOrBlank() && pago.usuarioNombre != "—") {
                drawDetailRow("Generado por:", pago.usuarioNombre)
            }
            drawDetailRow("Empresa / Suscriptor:", empresaNombre)
            // Only a null description gets the default concept text; an empty string is drawn as
            // an empty value.
            drawDetailRow("Concepto:", pago.descripcionRaw ?: "Suscripción mensual módulos Jeloda")

            // 7. Itemized items summary
            yPos += 15f
            paint.color = Color.parseColor("#F3F4F6")
            canvas.drawRoundRect(margin, yPos, pageWidth - margin, yPos + 30f, 8f, 8f, paint)
            
            paint.color = Color.parseColor("#374151")
            paint.textSize = 10f
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            paint.textAlign = Paint.Align.LEFT
            canvas.drawText("DESCRIPCIÓN DEL SERVICIO", margin + 14f, yPos + 19f, paint)
            paint.textAlign = Paint.Align.RIGHT
            canvas.drawText("SUBTOTAL", pageWidth - margin - 14f, yPos + 19f, paint)
            
            // The header strip spans yPos to yPos + 30, with its text baseline at +19. Moving down
            // 45 points puts the item line clear below the strip.
            yPos += 45f
            paint.textAlign = Paint.Align.LEFT
            paint.color = Color.parseColor("#111827")
            paint.textSize = 11f
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            canvas.drawText("Suscripción Plataforma Jeloda", margin + 14f, yPos, paint)
            
            paint.textAlign = Paint.Align.RIGHT
            // The single item's subtotal is the same monto as the total, printed without the "
            // COP" suffix.
            canvas.drawText(formatCop(pago.monto), pageWidth - margin - 14f, yPos, paint)
            
            yPos += 16f
            paint.textAlign = Paint.Align.LEFT
            paint.color = Color.parseColor("#6B7280")
            paint.textSize = 9f
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            canvas.drawText("Renovación de módulos activos y sucursales conectadas", margin + 14f, yPos, paint)

            // 8. Footer line
            yPos = pageHeight - 80f
            // The footer is placed at a fixed y = 842 - 80 = 762, regardless of how far the detail
            // rows reached; its two text lines sit at 782 and 796.
            paint.color = Color.parseColor("#E5E7EB")
            paint.strokeWidth = 1f
            canvas.drawLine(margin, yPos, pageWidth - margin, yPos, paint)
            
            yPos += 20f
            paint.textAlign = Paint.Align.CENTER
            paint.color = Color.parseColor("#9CA3AF")
            paint.textSize = 9f
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            canvas.drawText("Este comprobante es un soporte digital generado por Jeloda Cloud.", pageWidth / 2f, yPos, paint)
            yPos += 14f
            // The hash text takes the first 12 characters of the reference and then strips
            // anything that is not an ASCII letter or digit. For example, "AB-12.CD-34-XYZ"
            // becomes "AB-12.CD-34-", which then becomes "AB12CD34".
            canvas.drawText("Transacción procesada y asegurada con Wompi • HASH: JEL-${pago.id}-${pago.displayReferencia.take(12).replace(Regex("[^a-zA-Z0-9]"), "")}", pageWidth / 2f, yPos, paint)

            pdfDocument.finishPage(page)
            // Clearing the reference after finishPage stops the finally block from finishing the
            // same page a second time.
            page = null

            // Write file to cache dir
            val cacheDir = File(context.cacheDir, "facturas")
            // If the directory cannot be created, the FileOutputStream below throws, and the catch
            // turns that into a null result.
            if (!cacheDir.exists()) cacheDir.mkdirs()
            // The name depends only on the folio, so regenerating a receipt for the same payment
            // id overwrites the earlier file.
            val pdfFile = File(cacheDir, "Comprobante_${folio}.pdf")
            
            // use closes the stream even when writeTo throws; that exception then reaches the
            // catch below.
            FileOutputStream(pdfFile).use { fos ->
                pdfDocument.writeTo(fos)
                fos.flush()
            }

            return pdfFile
        } catch (e: Exception) {
            e.printStackTrace()
            // Every failure, whether in drawing, creating the directory or writing, collapses into
            // null, which both callers report with a toast.
            return null
        } finally {
            // Only when drawing failed midway is a page still open here; it is finished before
            // close so the document is not closed with an active page.
            page?.let { pdfDocument.finishPage(it) }
            pdfDocument.close()
        }
    }

    /**
     * The PDF is regenerated on each call rather than reusing a cached file.
     */
    fun shareInvoicePdf(context: Context, pago: PagoHistorialItem, empresaNombre: String = "Jeloda Software") {
        val file = generateInvoicePdf(context, pago, empresaNombre)
        if (file != null && file.exists()) {
            try {
                // The authority string must match a FileProvider declared for this package, and
                // the file must lie under one of its configured paths; otherwise getUriForFile
                // throws, and the catch below shows that message in a toast.
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    file
                )
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "application/pdf"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    putExtra(Intent.EXTRA_SUBJECT, "Comprobante de Pago - FAC-${String.format("%06d", pago.id)}")
                    putExtra(Intent.EXTRA_TEXT, "Adjunto el comprobante de pago de suscripción Jeloda.")
                    // The read grant lets the receiving app open the content URI without having
                    // access to this app's cache directory.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                // Wrapping the intent in a chooser makes the user pick a target app each time
                // instead of using a remembered default.
                context.startActivity(Intent.createChooser(shareIntent, "Compartir Comprobante PDF"))
            } catch (e: Exception) {
                Toast.makeText(context, "Error al compartir: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(context, "No se pudo generar el comprobante PDF", Toast.LENGTH_SHORT).show()
        }
    }

    fun viewInvoicePdf(context: Context, pago: PagoHistorialItem, empresaNombre: String = "Jeloda Software") {
        val file = generateInvoicePdf(context, pago, empresaNombre)
        if (file != null && file.exists()) {
            try {
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    file
                )
                // ACTION_VIEW with the PDF MIME type asks the system for an app that can display
                // PDFs.
                val viewIntent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "application/pdf")
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // NEW_TASK allows the launch to work when the context passed in is not an
                    // Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // If no app can handle the intent, the exception is caught and the receipt is
                // offered through sharing instead, which generates the PDF a second time.
                context.startActivity(viewIntent)
            } catch (e: Exception) {
                // If the PDF can't be opened, fall back to sharing it
                shareInvoicePdf(context, pago, empresaNombre)
            }
        } else {
            // Reached when generation returned null or the file is missing on disk.
            Toast.makeText(context, "No se pudo generar el comprobante PDF", Toast.LENGTH_SHORT).show()
        }
    }
}
