/*
 * Shows one purchase and lets the user void it. Two flows from the view model drive it:
 * compraDetalle, a NetworkResult that picks spinner, error or content, and uiState, the outcome of
 * the void shown above the detail. The detail loads from transaccionId, a Success in uiState
 * triggers another load, and resetUiState runs when the screen leaves.
 */
package com.zentavan.jeloda.ui.compras

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zentavan.jeloda.data.api.NetworkResult

/** One purchase: supplier, document, payment, lines and totals; an active one can be voided. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CompraDetailScreen(navController: NavController, transaccionId: Long) {
    // Both flows are collected as state, so each emission recomposes the screen.
    val viewModel = compraViewModel()
    val detalle by viewModel.compraDetalle.collectAsState()
    val uiState by viewModel.uiState.collectAsState()

    // Keyed on transaccionId, so the detail loads once per purchase and not on every
    // recomposition.
    LaunchedEffect(transaccionId) { viewModel.loadCompraDetalle(transaccionId) }
    // After a void the detail is read again, so it shows the new state.
    LaunchedEffect(uiState) { if (uiState is CompraUiState.Success) viewModel.loadCompraDetalle(transaccionId) }
    // With the Unit key, onDispose runs once, when the screen leaves composition.
    DisposableEffect(Unit) { onDispose { viewModel.resetUiState() } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Detalle de compra", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // The action's message sits above the detail; Loading and any other state show nothing
            // here.
            when (val state = uiState) {
                is CompraUiState.Error -> Text(state.error, color = MaterialTheme.colorScheme.error)
                is CompraUiState.Success -> Text(state.message, color = MaterialTheme.colorScheme.primary)
                else -> Unit
            }
            when (val result = detalle) {
                is NetworkResult.Loading -> CircularProgressIndicator()
                is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
                is NetworkResult.Success -> {
                    val c = result.data
                    Text("Compra ${c.displayNumero}", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                    // The supplier falls back from the tercero's full name to the raw idTercero,
                    // then to empty text.
                    Text("Proveedor: ${c.tercero?.nombreCompleto ?: c.idTercero ?: ""}")
                    Text("Fecha: ${c.displayFecha}")
                    Text("Documento: ${c.tipoDocumento ?: ""}")
                    Text("Forma de pago: ${c.formaPago ?: ""}")
                    c.monedero?.let { Text("Monedero: ${it.nombre ?: it.id}") }
                    Text("Estado: ${c.estado ?: ""}")
                    c.estadoDian?.let { Text("DIAN: $it") }
                    c.observacion?.takeIf { it.isNotBlank() }?.let { Text("Observación: $it") }
                    // One line per item: the quantity, the product name or "Producto <id>" when
                    // the product is absent, and its display price.
                    c.detalles.orEmpty().forEach { d ->
                        Text("${"%,.0f".format(d.cantidad ?: 0.0)} x ${d.producto?.nombre ?: "Producto ${d.idProducto}"} · $ ${"%,.0f".format(d.displayPrecio)}")
                    }
                    // "%,.0f" adds grouping separators from the default locale and drops decimals,
                    // so 1234567.6 prints as 1,234,568 in an English locale.
                    Text("Subtotal: $ ${"%,.0f".format(c.subTotal ?: 0.0)}")
                    Text("IVA: $ ${"%,.0f".format(c.totalIva ?: 0.0)}")
                    Text("Descuento: $ ${"%,.0f".format(c.displayDescuento)}")
                    Text("Total: $ ${"%,.0f".format(c.totalCompra ?: 0.0)}", fontWeight = FontWeight.Bold)
                    // Any estado other than "ANULADA", null included, offers the void button. It
                    // is disabled while the action is Loading so the void can't be sent twice.
                    if (c.estado != "ANULADA") {
                        Button(
                            onClick = { viewModel.anularCompra(c.id) },
                            enabled = uiState !is CompraUiState.Loading,
                            modifier = Modifier.fillMaxWidth()
                        ) { Text("Anular compra") }
                    }
                }
            }
        }
    }
}
