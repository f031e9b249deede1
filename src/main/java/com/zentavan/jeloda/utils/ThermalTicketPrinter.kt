/*
 * Builds an HTML sales receipt sized for an 80 mm thermal roll from a VentaRecibo and sends it to
 * the Android print framework. imprimirRecibo gets the PrintManager, renders the HTML through
 * generarTicketHtml, and loads it into an offscreen WebView. When that page finishes loading, it
 * opens the system print dialog for it. generarTicketHtml only reads the receipt and builds a
 * string, so it can also be called alone to preview the ticket. The object keeps shared state: two
 * currency formatters and the set of WebViews still waiting to be printed.
 */
package com.zentavan.jeloda.utils

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.zentavan.jeloda.data.model.VentaRecibo
import java.text.NumberFormat
import java.util.Locale

/**
 * A singleton, so the formatters and the pending WebView set are shared by every caller in the
 * process.
 */
object ThermalTicketPrinter {

    /**
     * Colombian peso format with no decimals, so amounts are rounded to whole pesos; it is used
     * for prices, line totals, payments and document totals.
     */
    private val COP = NumberFormat.getCurrencyInstance(Locale("es", "CO")).apply { maximumFractionDigits = 0 }
    /**
     * Same locale, but keeps up to two decimals, because computed tax amounts are rarely whole
     * pesos.
     */
    private val COPdec = NumberFormat.getCurrencyInstance(Locale("es", "CO")).apply { maximumFractionDigits = 2 }

    // Holds each WebView being printed until its print job has been created.
    private val webViewsActivos = mutableSetOf<WebView>()

    /**
     * HTML-escapes text before it goes into the ticket markup, and turns null into an empty
     * string. The ampersand is replaced first; doing it later would turn the entities made by the
     * other replacements into text like &amp;lt;.
     */
    private fun esc(s: String?): String = (s ?: "")
        .replace("&", "&amp;")
        .replace("<", "&lt;")
        .replace(">", "&gt;")
        .replace("\"", "&quot;")
        .replace("'", "&#39;")

    /**
     * Solicita la impresión de la factura mediante el cuadro de diálogo nativo del sistema Android.
     */
    fun imprimirRecibo(context: Context, recibo: VentaRecibo, jobName: String = "Factura_${recibo.id}") {
        // The safe cast yields null when the device has no print service, and then the user only
        // sees a toast.
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager
        if (printManager == null) {
            Toast.makeText(context, "El servicio de impresión no está disponible en este dispositivo.", Toast.LENGTH_LONG).show()
            return
        }

        // The HTML is built before the WebView exists, so an exception from the receipt data stops
        // this method before anything is registered in webViewsActivos.
        val htmlContent = generarTicketHtml(recibo)

        // Crear un WebView en memoria
        val webView = WebView(context)
        // WebView is a platform view, so this method has to run on the main thread. The set keeps
        // a strong reference to the view while the page loads asynchronously.
        webViewsActivos.add(webView)
        // JavaScript stays off because the ticket is static markup. With wide viewport off, the
        // page lays out at the width given by its own CSS.
        webView.settings.apply {
            javaScriptEnabled = false
            loadWithOverviewMode = true
            useWideViewPort = false
        }

        webView.webViewClient = object : WebViewClient() {
            // This can fire more than once for one WebView, for example if it navigates again.
            // Each call would start another print job with the same name.
            override fun onPageFinished(view: WebView?, url: String?) {
                view ?: return
                // Imprimir una vez cargada la página
                android.os.Handler(android.os.Looper.getMainLooper()).post {
                    // The captured webView is used rather than the callback parameter. The adapter
                    // lays out the already loaded page when the system dialog asks for it.
                    val printAdapter = webView.createPrintDocumentAdapter(jobName)
                    // These are only the starting attributes for the dialog: an unspecified
                    // portrait size and zero margins, so the 80 mm CSS page decides the layout.
                    // The user can still change them.
                    val attributes = PrintAttributes.Builder()
                        .setMediaSize(PrintAttributes.MediaSize.UNKNOWN_PORTRAIT)
                        .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                        .build()
                    // Removes the view from the pending set only after print() has taken the
                    // adapter, so the view stays referenced until its job exists.
                    printManager.print(jobName, printAdapter, attributes)
                    webViewsActivos.remove(webView)
                }
            }
        }

        // Cargar el HTML con la URL base de la aplicación
        webView.loadDataWithBaseURL("https://app.vendora.example/", htmlContent, "text/html", "UTF-8", null)
    }

    /**
     * Genera el HTML del ticket para impresión térmica (rollo de 80 mm).
     */
    fun generarTicketHtml(r: VentaRecibo): String {
        // The branch (sucursal), its company and the customer may all be null, so every later read
        // goes through safe calls and fallbacks.
        val suc = r.sucursal
        val emp = suc?.empresaIdEmpresa
        val terc = r.tercero

        val logoUrl = ImageUrlHelper.sucursalLogo(suc?.logo)
        // The document number is the receipt id with an F prefix, for example id 57 prints as F57.
        // It is also used in the page title.
        val numDoc = "F${r.id}"

        // The comparison ignores case, so "remision" matches the first branch. Any value not
        // listed, including an empty one, is labelled as a POS invoice.
        val tipoDocStr = when (r.tipoDocumento.uppercase()) {
            "REMISION" -> "Remisión"
            "COTIZACION" -> "Cotización"
            "FACTURA_ELECTRONICA" -> "Factura Electrónica"
            else -> "Factura POS"
        }

        // Replaces the T separator of an ISO-style timestamp with a space and cuts everything
        // after the last dot, which drops fractional seconds. A value with no dot is kept whole,
        // and a null date gives an empty string, which hides the date row.
        val fechaStr = r.fecha?.replace("T", " ")?.substringBeforeLast(".") ?: ""

        // The name is first name plus first surname, trimmed. When the customer is null, or both
        // parts are null or blank, the ticket falls back to the generic final-consumer label.
        val clienteNombre = terc?.let {
            val fullName = "${it.primerNombre ?: ""} ${it.primerApellido ?: ""}".trim()
            if (fullName.isNotBlank()) fullName else "CONSUMIDOR FINAL"
        } ?: "CONSUMIDOR FINAL"

        // A missing customer or identification number prints this fixed number string. Missing
        // phone and address become "N/A", which the template later checks to hide those rows.
        val clienteNit = terc?.numIdentificacion ?: "222222222222"
        val clienteCelular = terc?.celular ?: "N/A"
        val clienteDireccion = terc?.direccion ?: "N/A"

        // Generar productos dinámicamente
        val productosHtml = StringBuilder()
        // Each detail line renders as a name row, an optional price-list row, and a row with three
        // columns: unit price, quantity and line subtotal.
        r.detalles?.forEach { d ->
            val nombre = esc(d.productoNombre ?: d.productoIdProducto?.nombre ?: "Producto")
            // toInt() truncates, so a quantity of 2.5 prints as x2.
            val cant = d.cantidad.toInt()
            val precio = COP.format(d.precioVenta)
            val subTotal = COP.format(d.subTotal)

            // The price-list name is shown only when it is set and not blank.
            val listaAplicada = if (!d.nombreLista.isNullOrBlank()) {
                "<div style='font-size: 7.5pt; color: #555;'>${esc(d.nombreLista)}</div>"
            } else {
                ""
            }

            productosHtml.append("""
                <div style="margin-bottom: 6px;">
                    <div style="font-weight: 900; font-size: 8.5pt; text-transform: uppercase;">${nombre}</div>
                    ${listaAplicada}
                    <div style="display: flex; justify-content: space-between; font-weight: 800; font-size: 8.5pt;">
                        <span style="width: 35%; text-align: left;">${precio}</span>
                        <span style="width: 30%; text-align: center;">x${cant}</span>
                        <span style="width: 35%; text-align: right;">${subTotal}</span>
                    </div>
                </div>
            """.trimIndent())
        }

        // Generar desglose de impuestos dinámicamente
        val impuestosHtml = StringBuilder()
        // Treats each line subtotal as tax-inclusive. It splits out the taxable base using the sum
        // of all rates on the product, then charges each rate on that base. Example: subtotal
        // 119000 with a single 19 rate gives a base of 119000 / 1.19 = 100000 and a tax of 19000.
        val impuestosDesglose = r.detalles?.flatMap { detalle ->
            val impuestos = detalle.productoIdProducto?.productoImpuestos ?: emptyList()
            // Products with no taxes add nothing to the breakdown.
            if (impuestos.isEmpty()) return@flatMap emptyList()

            val totalTarifa = impuestos.sumOf { it.tarifa }
            // If the rates add up to zero or less, the whole subtotal is used as the base, which
            // avoids dividing by a factor of 1 or less.
            val baseGravable = if (totalTarifa > 0) {
                detalle.subTotal / (1.0 + totalTarifa / 100.0)
            } else {
                detalle.subTotal
            }

            impuestos.map { impuesto ->
                val valorImpuesto = (baseGravable * impuesto.tarifa) / 100.0
                // subTotal already covers every unit, so each tax amount is used as is before lines are merged.
                Triple(impuesto.nombreTributo, impuesto.tarifa, valorImpuesto)
            }
        }
            ?.groupBy { it.first }
            ?.mapValues { Pair(it.value.sumOf { list -> list.third }, it.value.firstOrNull()?.second ?: 0.0) } ?: emptyMap()

        // The per-tax breakdown takes priority. The single aggregate IVA line appears only when no
        // product carries tax data but the receipt still reports a positive totalIva.
        if (impuestosDesglose.isNotEmpty()) {
            impuestosHtml.append("""
                <div style="border-top: 1px dashed #000; border-bottom: 1px dashed #000; padding: 4px 0; margin: 6px 0;">
                    <div style="text-align: center; font-weight: 900; font-size: 8.5pt; margin-bottom: 3px;">IMPUESTOS</div>
            """)

            impuestosDesglose.forEach { (tributo, par) ->
                val monto = par.first
                val porcentaje = par.second
                // Locale.US forces a dot as the decimal separator, so a rate of 19 prints as 19.0
                // whatever the device locale.
                val tarifaFmt = String.format(java.util.Locale.US, "%.1f", porcentaje)
                impuestosHtml.append("""
                    <div style="display: flex; justify-content: space-between; font-weight: 700; font-size: 8pt;">
                        <span>${esc(tributo)} ($tarifaFmt%):</span>
                        <span>${COPdec.format(monto)}</span>
                    </div>
                """)
            }
            // Closes the bordered block opened above the loop.
            impuestosHtml.append("</div>")
        } else if (r.totalIva > 0) {
            impuestosHtml.append("""
                <div style="border-top: 1px dashed #000; border-bottom: 1px dashed #000; padding: 4px 0; margin: 6px 0;">
                    <div style="text-align: center; font-weight: 900; font-size: 8.5pt; margin-bottom: 3px;">IMPUESTOS</div>
                    <div style="display: flex; justify-content: space-between; font-weight: 700; font-size: 8pt;">
                        <span>IVA / Tributos:</span>
                        <span>${COPdec.format(r.totalIva)}</span>
                    </div>
                </div>
            """)
        }

        // Generar medios de pago dinámicamente
        val pagosHtml = StringBuilder()
        // The payment section is left out entirely when the list is null or empty.
        if (!r.pagos.isNullOrEmpty()) {
            pagosHtml.append("""
                <div style="border-top: 1px dashed #000; border-bottom: 1px dashed #000; padding: 4px 0; margin: 6px 0;">
                    <div style="text-align: center; font-weight: 900; font-size: 8.5pt; margin-bottom: 3px;">MEDIOS DE PAGO</div>
            """)

            r.pagos.forEach { p ->
                val medio = esc(p.monedero?.nombre ?: "Efectivo")
                // A payment with no amount shows the whole sale total.
                val valor = p.monto ?: r.totalVenta
                pagosHtml.append("""
                    <div style="display: flex; justify-content: space-between; font-weight: 700; font-size: 8pt;">
                        <span>$medio:</span>
                        <span>${COP.format(valor)}</span>
                    </div>
                """)
            }
            pagosHtml.append("</div>")
        }

        val descuento = r.descuento
        // The subtotal is derived backwards from the totals. With totalVenta 119000, descuento
        // 5000 and totalIva 19000, it prints 119000 + 5000 - 19000 = 105000.
        val subtotalCalculado = r.totalVenta + descuento - r.totalIva
        // Change is never negative. Paying 150000 on 119000 gives 31000, and paying less than the
        // total gives 0, which hides the row.
        val devolucion = (r.pagaCliente - r.totalVenta).coerceAtLeast(0.0)

        // The branch name comes first, then the company name, then a fixed literal.
        val nombreEmpresaSucursal = suc?.nombre ?: emp?.nombre ?: "VENDORA"

        // @page fixes the roll width at 80 mm with automatic height. The body is 72 mm wide, and
        // because of border-box the 4 mm side padding falls inside those 72 mm. Optional rows are
        // added with inline conditionals, so blank values leave no empty lines on the ticket.
        return """
            <!DOCTYPE html>
            <html>
            <head>
                <meta charset="utf-8">
                <title>Factura $numDoc</title>
                <style>
                    @page {
                        margin: 0mm;
                        size: 80mm auto;
                    }
                    body {
                        margin: 0;
                        padding: 6mm 4mm;
                        width: 72mm;
                        background: #ffffff;
                        color: #000000;
                        font-family: 'Courier New', Courier, monospace, sans-serif;
                        font-size: 8pt;
                        line-height: 1.25;
                        font-weight: 700;
                        box-sizing: border-box;
                    }
                    .text-center { text-align: center; }
                    .text-right { text-align: right; }
                    .bold { font-weight: 900; }
                    .row {
                        display: flex;
                        justify-content: space-between;
                        margin-bottom: 2px;
                    }
                    .divider-double {
                        border-top: 1px solid #000;
                        border-bottom: 1px solid #000;
                        height: 2px;
                        margin: 6px 0;
                    }
                    .divider-single {
                        border-bottom: 1px solid #000;
                        margin: 5px 0;
                    }
                    .logo {
                        max-height: 22mm;
                        max-width: 48mm;
                        display: block;
                        margin: 0 auto 4px auto;
                    }
                    .h1-title {
                        font-size: 11pt;
                        font-weight: 900;
                        margin: 0 0 4px 0;
                        text-transform: uppercase;
                    }
                    .section-title {
                        font-size: 9pt;
                        font-weight: 900;
                        text-align: center;
                        margin: 2px 0 4px 0;
                    }
                    .total-big {
                        font-size: 11pt;
                        font-weight: 900;
                        margin-top: 4px;
                    }
                </style>
            </head>
            <body>
                <!-- LOGO & EMPRESA -->
                <div class="text-center">
                    <img src="${esc(logoUrl)}" class="logo" onerror="this.style.display='none'">
                    <div class="h1-title">${esc(nombreEmpresaSucursal.uppercase())}</div>
                </div>

                <!-- INFO ENCABEZADO -->
                <div class="divider-single"></div>
                <div class="row"><span>N° :</span><span class="bold">$numDoc</span></div>
                ${if (fechaStr.isNotBlank()) "<div class='row'><span>Fecha :</span><span>$fechaStr</span></div>" else ""}
                ${if (!suc?.numIdentificacion.isNullOrBlank()) "<div class='row'><span>NIT/CC :</span><span>${esc(suc?.numIdentificacion)}</span></div>" else ""}
                ${if (!suc?.celular.isNullOrBlank()) "<div class='row'><span>Celular :</span><span>${esc(suc?.celular)}</span></div>" else ""}
                ${if (!suc?.direccion.isNullOrBlank()) "<div class='row'><span>Dirección :</span><span style='max-width: 60%; text-align: right;'>${esc(suc?.direccion)}</span></div>" else ""}
                <div class="row"><span>Tipo :</span><span class="bold">$tipoDocStr</span></div>
                <div class="row"><span>Forma pago :</span><span>${esc(r.formaPago)}</span></div>

                <!-- CLIENTE -->
                <div class="divider-double"></div>
                <div class="section-title">CLIENTE</div>
                <div class="bold" style="margin-bottom: 2px;">${esc(clienteNombre.uppercase())}</div>
                <div class="row"><span>NIT/CC :</span><span>${esc(clienteNit)}</span></div>
                ${if (clienteCelular != "N/A") "<div class='row'><span>Celular :</span><span>${esc(clienteCelular)}</span></div>" else ""}
                ${if (clienteDireccion != "N/A") "<div class='row'><span>Dirección :</span><span style='max-width: 60%; text-align: right;'>${esc(clienteDireccion)}</span></div>" else ""}

                <!-- PRODUCTOS -->
                <div class="divider-double"></div>
                <div class="section-title">PRODUCTOS</div>
                <div class="row bold" style="font-size: 7.5pt; border-bottom: 1px dotted #000; padding-bottom: 2px; margin-bottom: 4px;">
                    <span style="width: 35%;">PRECIO</span>
                    <span style="width: 30%; text-align: center;">CANT</span>
                    <span style="width: 35%; text-align: right;">TOTAL</span>
                </div>
                $productosHtml

                <!-- IMPUESTOS -->
                $impuestosHtml

                <!-- MEDIOS DE PAGO -->
                $pagosHtml

                <!-- TOTALES -->
                <div class="divider-double"></div>
                <div class="row"><span>N° ITEMS:</span><span class="bold">${r.detalles?.size ?: 0}</span></div>
                <div class="row"><span>SUB TOTAL:</span><span>${COP.format(subtotalCalculado)}</span></div>
                ${if (descuento > 0) "<div class='row'><span>DESCUENTO:</span><span>${COP.format(descuento)}</span></div>" else ""}
                <div class="row total-big"><span>TOTAL DOCUMENTO:</span><span>${COP.format(r.totalVenta)}</span></div>
                ${if (r.pagaCliente > 0) "<div class='row' style='margin-top: 3px;'><span>PAGA:</span><span>${COP.format(r.pagaCliente)}</span></div>" else ""}
                ${if (devolucion > 0) "<div class='row'><span>DEVOLUCIÓN:</span><span>${COP.format(devolucion)}</span></div>" else ""}

                <!-- OBSERVACIÓN -->
                ${if (!r.observacion.isNullOrBlank()) """
                    <div class="divider-double"></div>
                    <div class="section-title">OBSERVACIÓN</div>
                    <div style="font-size: 8pt; margin-top: 2px;">${esc(r.observacion)}</div>
                """ else ""}

                <!-- FOOTER -->
                <div class="divider-double"></div>
                <div class="text-center" style="margin-top: 6px;">
                    <div style="font-size: 8pt; margin-bottom: 3px;">Gracias por elegir Vendora.</div>
                    <div style="font-size: 7pt; color: #333;">Simplificamos tu gestión empresarial.</div>
                    <div style="font-size: 9.5pt; font-weight: 900; margin-top: 4px;">www.vendora.example</div>
                </div>
            </body>
            </html>
        """.trimIndent()
    }
}
