/*
 * Builds a quotation form on top of the quotation view model. The customer, the cart, the validity
 * days, the discount and the note live in that view model's flows. The screen keeps only the two
 * search texts and their latest results. Each change of a search text restarts an effect that
 * reads the company id once and collects the repository search, keeping the last successful list.
 * Tapping a product adds one unit at its sale price, and the totals come from the view model's
 * `calcular` methods. Saving goes through `registrarCotizacion`, with a callback that pops the
 * screen.
 */
package com.zentavan.jeloda.ui.compras

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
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
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Producto
import com.zentavan.jeloda.data.model.Tercero
import kotlinx.coroutines.flow.firstOrNull

/** A new quotation: customer, products (price before tax), validity days, discount and note. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CotizacionFormScreen(navController: NavController) {
    val viewModel = cotizacionViewModel()
    val app = LocalContext.current.applicationContext as JelodaApplication
    val carrito by viewModel.carrito.collectAsState()
    val cliente by viewModel.cliente.collectAsState()
    val validezDias by viewModel.validezDias.collectAsState()
    val descuento by viewModel.descuento.collectAsState()
    val observacion by viewModel.observacion.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    // Plain state holders, read and written through `.value`, that belong to this screen only.
    val clienteQuery = remember { mutableStateOf("") }
    val productoQuery = remember { mutableStateOf("") }
    val terceros = remember { mutableStateOf<List<Tercero>>(emptyList()) }
    val productos = remember { mutableStateOf<List<Producto>>(emptyList()) }

    // Each keystroke cancels the running search and starts a new one. `firstOrNull` takes the
    // first company id emitted; a null id means no search runs.
    LaunchedEffect(clienteQuery.value) {
        val empresaId = app.sessionManager.empresaId.firstOrNull() ?: return@LaunchedEffect
        // Loading and Error results are ignored, so the list keeps showing the last successful
        // results.
        app.terceroRepository.getTerceros(empresaId, clienteQuery.value).collect { if (it is NetworkResult.Success) terceros.value = it.data }
    }
    LaunchedEffect(productoQuery.value) {
        val empresaId = app.sessionManager.empresaId.firstOrNull() ?: return@LaunchedEffect
        // The extra filters are passed as null and no refresh is forced, unlike the purchase form.
        app.productoRepository.getProductos(empresaId, productoQuery.value, null, null).collect { if (it is NetworkResult.Success) productos.value = it.data }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Nueva cotización", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás")
                    }
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // The customer search is shown only while no customer is chosen; choosing one removes
            // it from the screen.
            Text("Cliente: ${cliente?.nombreCompleto ?: "Sin seleccionar"}", fontWeight = FontWeight.Bold)
            if (cliente == null) {
                OutlinedTextField(value = clienteQuery.value, onValueChange = { clienteQuery.value = it }, label = { Text("Buscar cliente") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                // The height cap keeps the nested list bounded inside the outer column.
                LazyColumn(modifier = Modifier.heightIn(max = 160.dp)) {
                    items(terceros.value, key = { it.id }) { t ->
                        Text("${t.nombreCompleto} · ${t.docIdentidad}", modifier = Modifier.fillMaxWidth().clickable { viewModel.seleccionarCliente(t) }.padding(8.dp))
                    }
                }
            }
            OutlinedTextField(value = productoQuery.value, onValueChange = { productoQuery.value = it }, label = { Text("Buscar producto") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            LazyColumn(modifier = Modifier.heightIn(max = 200.dp)) {
                items(productos.value, key = { it.id }) { p ->
                    Row(modifier = Modifier.fillMaxWidth().clickable { viewModel.agregarProducto(p, 1.0, p.precioVenta) }.padding(8.dp)) {
                        Text(p.nombre, modifier = Modifier.weight(1f))
                        Text("$ ${"%,.0f".format(p.precioVenta)}")
                    }
                }
            }
            HorizontalDivider()
            carrito.forEach { item ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // `toLong` truncates the quantity, so 2.5 shows as "2".
                    Text("${item.cantidad.toLong()} x ${item.producto.nombre}", modifier = Modifier.weight(1f))
                    Text("$ ${"%,.0f".format(item.totalItem)}")
                    // The minus button passes only the product to `quitarProducto`.
                    IconButton(onClick = { viewModel.quitarProducto(item.producto) }) {
                        Icon(Icons.Rounded.Remove, contentDescription = "Quitar uno de ${item.producto.nombre}")
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = validezDias.toString(),
                    onValueChange = { v -> v.filter(Char::isDigit).toIntOrNull()?.let(viewModel::setValidezDias) },
                    label = { Text("Validez (días)") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.weight(1f)
                )
                OutlinedTextField(
                    value = if (descuento > 0.0) descuento.toLong().toString() else "",
                    onValueChange = { viewModel.setDescuento(it.filter(Char::isDigit).toDoubleOrNull() ?: 0.0) },
                    label = { Text("Descuento") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.weight(1f)
                )
            }
            OutlinedTextField(value = observacion, onValueChange = viewModel::setObservacion, label = { Text("Observación") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            // Subtotal, tax and total are recomputed by the view model on each recomposition and
            // rounded for display.
            Text("Subtotal: $ ${"%,.0f".format(viewModel.calcularSubtotal())} · IVA: $ ${"%,.0f".format(viewModel.calcularTotalIva())}")
            Text("Total: $ ${"%,.0f".format(viewModel.calcularTotal())}", fontWeight = FontWeight.ExtraBold)
            when (val state = uiState) {
                is CotizacionUiState.Error -> Text(state.error, color = MaterialTheme.colorScheme.error)
                is CotizacionUiState.Success -> Text(state.message, color = MaterialTheme.colorScheme.primary)
                else -> Unit
            }
            // The button is disabled while saving is Loading, which blocks a second submission.
            // The callback passed in pops back to the previous screen.
            Button(
                onClick = { viewModel.registrarCotizacion { navController.popBackStack() } },
                enabled = uiState !is CotizacionUiState.Loading,
                modifier = Modifier.fillMaxWidth()
            ) { Text("Guardar cotización") }
        }
    }
}
