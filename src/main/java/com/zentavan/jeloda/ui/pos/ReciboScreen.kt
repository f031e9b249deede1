/*
 * Loads a sale's receipt by id and shows its header, lines, totals and payments. From that receipt
 * it can print, share a PDF or emit the electronic invoice. Each part of the screen state is held
 * in its own remembered holder. The receipt and its load error are filled by the effect keyed on
 * ventaId. The three electronic-invoice holders are passed to procesarFe, and the button, spinner
 * and messages are read from them.
 */
package com.zentavan.jeloda.ui.pos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.model.FacturaElectronica
import com.zentavan.jeloda.data.model.VentaRecibo
import com.zentavan.jeloda.utils.ThermalTicketPdfHelper
import com.zentavan.jeloda.utils.ThermalTicketPrinter
import kotlinx.coroutines.launch

/**
 * The receipt of a sale as the server stored it (ventas/get-venta-para-recibo/{id}): lines,
 * totals and payments; it prints (ThermalTicketPrinter), shares a PDF (ThermalTicketPdfHelper)
 * and emits the electronic invoice (procesarFe). onBack starts a new sale.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReciboScreen(ventaId: Long, onBack: () -> Unit) {
    // The context is kept because the printer and PDF helpers both take it together with the
    // receipt.
    val context = LocalContext.current
    val app = context.applicationContext as JelodaApplication
    // Coroutines launched here are tied to this screen's composition, and procesarFe runs in one
    // of them.
    val scope = rememberCoroutineScope()
    val recibo = remember { mutableStateOf<VentaRecibo?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val procesandoFE = remember { mutableStateOf(false) }
    val feError = remember { mutableStateOf<String?>(null) }
    val feProcesada = remember { mutableStateOf<FacturaElectronica?>(null) }

    // Runs again only when ventaId changes. A failure with no localized message falls back to the
    // fixed text.
    LaunchedEffect(ventaId) {
        app.ventaRepository.getVentaParaRecibo(ventaId)
            .onSuccess { recibo.value = it }
            .onFailure { error.value = it.localizedMessage ?: "No se pudo cargar el recibo" }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Recibo", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Nueva venta")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // A load error stays at the top. The spinner shows only while neither a receipt nor an
            // error exists.
            error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            val r = recibo.value
            if (r == null) {
                if (error.value == null) CircularProgressIndicator()
                // Without a receipt, everything below is skipped.
                return@Column
            }
            // The number is "F" followed by the sale id, so sale 125 shows "Factura N° F125".
            Text("Factura N° F${r.id}", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.ExtraBold)
            // A "yyyy-MM-ddTHH:mm:ss" timestamp becomes "yyyy-MM-dd HH:mm". listOfNotNull drops
            // missing parts, so " · " appears only when both the type and the date exist.
            Text(listOfNotNull(r.tipoDocumento, r.fecha?.replace("T", " ")?.take(16)).joinToString(" · "))
            r.sucursal?.nombre?.let { Text(it) }
            // A sale without a customer shows "Consumidor Final".
            Text("Cliente: ${r.tercero?.nombreCompleto ?: "Consumidor Final"}")
            HorizontalDivider()
            r.detalles.orEmpty().forEach { d ->
                Row {
                    // A line without a product name shows "Producto <idProducto>".
                    Text("${formatCantidad(d.cantidad)} x ${d.productoNombre ?: "Producto ${d.idProducto}"}", modifier = Modifier.weight(1f))
                    Text(formatPesos(d.totalFinal))
                }
            }
            HorizontalDivider()
            // The discount line appears only for a positive discount.
            if (r.descuento > 0.0) Text("Descuento: ${formatPesos(r.descuento)}")
            Text("Impuestos: ${formatPesos(r.totalIva)}")
            Text("Total: ${formatPesos(r.totalVenta)}", fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.titleMedium)
            Text("Forma de pago: ${r.formaPago}")
            // Each payment is named by nombreMonedero, then the nested wallet's name, then its id.
            // A missing amount shows as 0.
            r.pagos.orEmpty().forEach { p ->
                Text("${p.nombreMonedero ?: p.monedero?.nombre ?: "Monedero ${p.idMonedero}"}: ${formatPesos(p.monto ?: 0.0)}")
            }
            // Change comes from the stored customer amount and shows only when it exceeds the sale
            // total.
            if (r.pagaCliente > r.totalVenta) Text("Cambio: ${formatPesos(r.pagaCliente - r.totalVenta)}")
            // A blank note is not shown.
            r.observacion?.takeIf { it.isNotBlank() }?.let { Text("Nota: $it") }
            HorizontalDivider()
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both actions use the receipt as loaded, not the cart.
                Button(onClick = { ThermalTicketPrinter.imprimirRecibo(context, r) }, modifier = Modifier.weight(1f)) { Text("Imprimir") }
                OutlinedButton(onClick = { ThermalTicketPdfHelper.shareTicketPdf(context, r) }, modifier = Modifier.weight(1f)) { Text("Compartir PDF") }
            }
            // The button stays disabled while a request runs. Once a result is held it also stays
            // disabled for this screen instance, so only one electronic invoice is requested here.
            OutlinedButton(
                onClick = { scope.launch { procesarFe(app, r, procesandoFE, feError, feProcesada) } },
                enabled = !procesandoFE.value && feProcesada.value == null,
                modifier = Modifier.fillMaxWidth()
            ) { Text("Emitir factura electrónica") }
            if (procesandoFE.value) CircularProgressIndicator()
            feError.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // Shows the document number, or the id when there is none, followed by the send status
            // if present.
            feProcesada.value?.let { Text("Factura electrónica ${it.numeroDocumento ?: it.id}: ${it.estadoEnvio ?: ""}") }
            Button(onClick = onBack, modifier = Modifier.fillMaxWidth()) { Text("Nueva venta") }
        }
    }
}
