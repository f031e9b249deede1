/*
 * Turns the cart into a payment and registers the sale. Cart, discount, payments, payment form,
 * document type, customer amount, posState and branch all come from POSViewModel flows, and every
 * edit goes back through its setters. The wallets are loaded once per branch, and the first one
 * seeds the payments through initPagos. Each row of `pagos` becomes a PagoRow, whose callbacks
 * update or remove the payment at that index. Registering calls realizarPago; on success it
 * empties the cart and then opens the receipt with the new sale id.
 */
package com.zentavan.jeloda.ui.pos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Monedero

/**
 * The payment of the cart: cash (one or several payments, each to a wallet) or credit, the amount
 * the customer hands over and the document type. Paying calls the view model's realizarPago, whose
 * checks (session, branch, empty cart, payments) answer through posState.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PagoScreen(
    viewModel: POSViewModel,
    onBack: () -> Unit,
    onReciboClick: (Long) -> Unit
) {
    // The cast only works when the application class is JelodaApplication; its monederoRepository
    // supplies the wallets.
    val app = LocalContext.current.applicationContext as JelodaApplication
    val carrito by viewModel.carrito.collectAsState()
    val descuento by viewModel.descuento.collectAsState()
    val pagos by viewModel.pagos.collectAsState()
    val formaPago by viewModel.formaPago.collectAsState()
    val tipoDocumento by viewModel.tipoDocumento.collectAsState()
    val pagaCliente by viewModel.pagaCliente.collectAsState()
    val posState by viewModel.posState.collectAsState()
    val sucursalId by viewModel.selectedSucursalId.collectAsState()
    // Holds the branch's wallets. It stays empty until a Success arrives, and while it is empty
    // rows show "Monedero <id>" labels.
    val monederos = remember { mutableStateOf<List<Monedero>>(emptyList()) }
    // Sums the line totals, subtracts the discount and never goes below zero. For example, 50,000
    // minus 5,000 gives 45,000, while a 60,000 discount gives 0.
    val total = (carrito.sumOf { it.totalItem } - descuento).coerceAtLeast(0.0)

    // Keyed on the branch, so choosing another branch reloads its wallets and starts the payments
    // again.
    LaunchedEffect(sucursalId) {
        // A non-positive branch id loads nothing, which leaves no wallets and no initial payment.
        if (sucursalId <= 0L) return@LaunchedEffect
        // Every Success emission replaces the list and calls initPagos again. Loading and error
        // results are ignored, so the last good list stays.
        app.monederoRepository.getMonederos(sucursalId).collect { r ->
            if (r is NetworkResult.Success) {
                monederos.value = r.data
                // With no wallets in the result, initPagos is not called.
                r.data.firstOrNull()?.let { viewModel.initPagos(it.id, total) }
            }
        }
    }
    // A single payment follows the total; split payments are left as typed.
    LaunchedEffect(total) { PagoTotalCollector(viewModel).emit(total) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Pago", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text("Total a pagar: ${formatPesos(total)}", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.ExtraBold)
            Text("Forma de pago", fontWeight = FontWeight.Bold)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Contado counts as selected for any form other than "CREDITO", and tapping it
                // always sets "EFECTIVO".
                FilterChip(selected = formaPago != "CREDITO", onClick = { viewModel.setFormaPago("EFECTIVO") }, label = { Text("Contado") })
                FilterChip(selected = formaPago == "CREDITO", onClick = { viewModel.setFormaPago("CREDITO") }, label = { Text("Crédito") })
            }
            // On credit, no payment rows, customer amount or change are shown.
            if (formaPago != "CREDITO") {
                Text("Pagos", fontWeight = FontWeight.Bold)
                pagos.forEachIndexed { index, pago ->
                    PagoRow(
                        index = index,
                        monederos = monederos.value,
                        idMonedero = pago.idMonedero,
                        monto = pago.monto,
                        onMonedero = { viewModel.updatePago(index, idMonedero = it) },
                        onMonto = { viewModel.updatePago(index, monto = it) },
                        onRemove = { viewModel.removePago(index) }
                    )
                }
                // Adds a payment for whatever is still owed. With a total of 45,000 and 30,000
                // paid, it adds 15,000; overpaying adds 0. It uses the first loaded wallet, then
                // viewModel.monederoId. If both are null, nothing is added.
                OutlinedButton(onClick = {
                    val resto = (total - viewModel.getTotalPagado()).coerceAtLeast(0.0)
                    (monederos.value.firstOrNull()?.id ?: viewModel.monederoId.value)?.let { viewModel.addPago(it, resto) }
                }) { Text("Agregar pago") }
                Text("Pagado: ${formatPesos(viewModel.getTotalPagado())}")
                // Only digits are kept, so typing "12.500" stores 12500.0, and clearing the field
                // stores 0.0, which shows as empty. The stored value is shown as whole pesos;
                // ThousandsVisualTransformation only changes how it is displayed.
                OutlinedTextField(
                    value = if (pagaCliente > 0.0) pagaCliente.toLong().toString() else "",
                    onValueChange = { viewModel.setPagaCliente(it.filter(Char::isDigit).toDoubleOrNull() ?: 0.0) },
                    label = { Text("Paga el cliente") },
                    singleLine = true,
                    visualTransformation = ThousandsVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth()
                )
                // Change is shown only when the customer pays strictly more than the total. Paying
                // 50,000 on 45,000 shows 5,000.
                if (pagaCliente > total) Text("Cambio: ${formatPesos(pagaCliente - total)}")
            }
            Text("Tipo de documento", fontWeight = FontWeight.Bold)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each pair is the code sent to setTipoDocumento and the label on its chip.
                listOf("FACTURA_POS" to "POS", "FACTURA_ELECTRONICA" to "Electrónica", "REMISION" to "Remisión").forEach { (tipo, label) ->
                    FilterChip(selected = tipoDocumento == tipo, onClick = { viewModel.setTipoDocumento(tipo) }, label = { Text(label) })
                }
            }
            // Errors show in the error colour and success messages in the primary colour. Any
            // other state shows nothing.
            when (val state = posState) {
                is POSUiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
                is POSUiState.Success -> Text(state.response.getDisplayMessage(), color = MaterialTheme.colorScheme.primary)
                else -> Unit
            }
            // The callback receives the new sale id. The cart is emptied before navigating to that
            // receipt.
            Button(
                onClick = { viewModel.realizarPago { id -> viewModel.vaciarCarrito(); onReciboClick(id) } },
                enabled = posState !is POSUiState.Loading,
                modifier = Modifier.fillMaxWidth()
            ) {
                if (posState is POSUiState.Loading) CircularProgressIndicator(modifier = Modifier.padding(4.dp))
                else Text("Registrar venta")
            }
        }
    }
}

/**
 * One payment row: a wallet picker, an amount field and a remove button. All changes go out
 * through callbacks keyed by the row's index.
 */
@Composable
private fun PagoRow(
    index: Int,
    monederos: List<Monedero>,
    idMonedero: Long,
    monto: Double,
    onMonedero: (Long) -> Unit,
    onMonto: (Double) -> Unit,
    onRemove: () -> Unit
) {
    // Keeps this row's menu open or closed. Picking a wallet or dismissing the menu closes it.
    val expanded = remember { mutableStateOf(false) }
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        TextButton(onClick = { expanded.value = true }, modifier = Modifier.weight(1f)) {
            // Falls back to "Monedero <id>" when the id is not among the loaded wallets.
            Text(monederos.find { it.id == idMonedero }?.nombre ?: "Monedero $idMonedero")
        }
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            monederos.forEach { m ->
                DropdownMenuItem(text = { Text(m.nombre ?: "Monedero ${m.id}") }, onClick = { onMonedero(m.id); expanded.value = false })
            }
        }
        // Uses the same digit-only parsing as the customer amount: an empty field means 0.0 and
        // shows blank.
        OutlinedTextField(
            value = if (monto > 0.0) monto.toLong().toString() else "",
            onValueChange = { onMonto(it.filter(Char::isDigit).toDoubleOrNull() ?: 0.0) },
            label = { Text("Monto ${index + 1}") },
            singleLine = true,
            visualTransformation = ThousandsVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.weight(1f)
        )
        // The number is index + 1, matching the "Monto" label of the same row.
        IconButton(onClick = onRemove) { Icon(Icons.Rounded.Delete, contentDescription = "Quitar pago ${index + 1}") }
    }
}
