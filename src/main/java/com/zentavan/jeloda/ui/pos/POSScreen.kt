/*
 * Runs the point of sale from POSViewModel state: catalogue pages, search text, cart, customer,
 * discount, note and branch selection are all collected as flows, and every user action is a
 * view-model call. Three modes share the screen. The payment form replaces everything while its
 * flag is set, a branch list replaces the catalogue while no branch is chosen, and otherwise the
 * catalogue, cart and totals stack in one column. Two dialogs, one for the branch and one for the
 * customer, sit on top, and the customer dialog queries the repository directly. The file also
 * holds the peso formatter that the history screen uses.
 */
package com.zentavan.jeloda.ui.pos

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
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import com.zentavan.jeloda.data.model.InventarioPosItem
import com.zentavan.jeloda.data.model.Tercero
import kotlinx.coroutines.flow.firstOrNull

/**
 * The point of sale: the branch's catalogue (server scroll and search), the cart, the customer,
 * the discount and the note. Charging opens the payment form in place (PagoScreen), which on a
 * registered sale calls onReciboClick with its id.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun POSScreen(
    viewModel: POSViewModel,
    onBack: () -> Unit,
    onReciboClick: (Long) -> Unit,
    onHistorialClick: () -> Unit
) {
    // Plain remember, so the payment form stays open only for the life of this composition. Cobrar
    // sets it true, which swaps the whole screen for PagoScreen, and PagoScreen's back action
    // swaps it back.
    val showPago = remember { mutableStateOf(false) }
    // Returning early skips the collects and the Scaffold below, so none of them run while paying.
    if (showPago.value) {
        PagoScreen(viewModel = viewModel, onBack = { showPago.value = false }, onReciboClick = onReciboClick)
        return
    }
    val catalogo by viewModel.catalogoState.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val carrito by viewModel.carrito.collectAsState()
    val descuento by viewModel.descuento.collectAsState()
    val tercero by viewModel.tercero.collectAsState()
    val observacion by viewModel.observacion.collectAsState()
    val endReached by viewModel.endReached.collectAsState()
    val isLoadingMore by viewModel.isLoadingMore.collectAsState()
    val sucursales by viewModel.sucursales.collectAsState()
    val selectedSucursalId by viewModel.selectedSucursalId.collectAsState()
    // Kept as a State object rather than a delegated value, because it is handed to
    // SucursalItemContent below.
    val rawSucursalId = viewModel.rawSucursalId.collectAsState()
    val currentSucursalName by viewModel.currentSucursalName.collectAsState()
    val showSucursalDialog = remember { mutableStateOf(false) }
    val showClienteDialog = remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column(modifier = Modifier.clickable { showSucursalDialog.value = true }) {
                        Text("Punto de venta", fontWeight = FontWeight.ExtraBold)
                        Text(currentSucursalName, style = MaterialTheme.typography.bodySmall)
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás")
                    }
                },
                actions = {
                    IconButton(onClick = onHistorialClick) {
                        Icon(Icons.Rounded.History, contentDescription = "Historial de ventas")
                    }
                }
            )
        }
    ) { padding ->
        if (selectedSucursalId <= 0L && sucursales.isNotEmpty()) {
            // No branch chosen yet: one card per branch.
            LazyColumn(modifier = Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                item { Text("Seleccionar sucursal", style = MaterialTheme.typography.titleMedium) }
                // Each card's click handler is built from selectSucursal and that branch. An empty
                // branch list never reaches this mode, so with no branches the catalogue shows
                // even when no id is chosen.
                items(sucursales) { sucursal ->
                    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = SelectSucursalAction(viewModel::selectSucursal, sucursal))) {
                        // SucursalCardBody returns content that is invoked with the Card's column
                        // scope.
                        SucursalCardBody(sucursal)(this)
                    }
                }
            }
            // Ends this Scaffold content lambda, so the catalogue column is not composed in branch
            // mode.
            return@Scaffold
        }
        Column(modifier = Modifier.padding(padding).fillMaxSize().padding(horizontal = 16.dp)) {
            OutlinedTextField(
                value = searchQuery,
                onValueChange = viewModel::updateSearchQuery,
                label = { Text("Buscar producto") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // Weight 1f gives the catalogue whatever height the search box, cart and totals leave,
            // so it is the part that shrinks.
            LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                when (val state = catalogo) {
                    is NetworkResult.Loading -> item { CircularProgressIndicator(modifier = Modifier.padding(16.dp)) }
                    is NetworkResult.Error -> item { Text(state.message, color = MaterialTheme.colorScheme.error) }
                    is NetworkResult.Success -> {
                        if (state.data.isEmpty()) item { Text("No hay productos", modifier = Modifier.padding(16.dp)) }
                        // Keys come from composedId and must be distinct across all loaded pages,
                        // since LazyColumn throws on duplicate keys.
                        items(state.data, key = { composedId(it) }) { item ->
                            ProductoPosRow(item, onClick = { viewModel.agregarPosItem(item) })
                        }
                        // A sentinel item after the last product, composed only when it is
                        // scrolled into view. Its effect is keyed on the list size and calls
                        // loadMore once per size: with 20 products one call is made, and when a
                        // page grows the list to 40 the new key triggers one more call if the
                        // sentinel is visible. The sentinel is dropped once endReached is true or
                        // the list is empty.
                        if (!endReached && state.data.isNotEmpty()) item {
                            LaunchedEffect(state.data.size) { viewModel.loadMore() }
                            if (isLoadingMore) CircularProgressIndicator(modifier = Modifier.padding(8.dp))
                        }
                    }
                }
            }
            HorizontalDivider()
            Text("Carrito (${carrito.size})", fontWeight = FontWeight.Bold)
            // Capped at 260 dp, so the cart scrolls inside its own area instead of growing. Lines
            // are keyed by inventory id, one line per inventory item.
            LazyColumn(modifier = Modifier.heightIn(max = 260.dp)) {
                items(carrito, key = { it.inventario.id }) { line ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            // When set, the price-list name is appended in parentheses to the
                            // product name.
                            Text(line.nombreLista?.let { "${line.inventario.productoNombre} ($it)" } ?: line.inventario.productoNombre)
                            Text("${formatCantidad(line.cantidad)} x ${formatPesos(line.precioEfectivo)}", style = MaterialTheme.typography.bodySmall)
                        }
                        IconButton(onClick = { viewModel.quitarProducto(line.inventario) }) {
                            Icon(Icons.Rounded.Remove, contentDescription = "Quitar uno de ${line.inventario.productoNombre}")
                        }
                        // Plus sets the quantity to the current value plus one, while minus hands
                        // the line's inventory to quitarProducto.
                        IconButton(onClick = { viewModel.actualizarCantidad(line.inventario, line.cantidad + 1.0) }) {
                            Icon(Icons.Rounded.Add, contentDescription = "Agregar uno de ${line.inventario.productoNombre}")
                        }
                        Text(formatPesos(line.totalItem), fontWeight = FontWeight.Bold)
                    }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Cliente: ${tercero?.nombreCompleto ?: "Sin cliente"}", modifier = Modifier.weight(1f))
                TextButton(onClick = { showClienteDialog.value = true }) { Text("Cambiar cliente") }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Shows the discount as whole digits, or empty for 0, and keeps only the digits of
                // what is typed: 1.500 gives 1500.0, and clearing the box gives 0.0. toLong
                // truncates any decimals of the stored discount for display.
                OutlinedTextField(
                    value = if (descuento > 0.0) descuento.toLong().toString() else "",
                    onValueChange = { viewModel.setDescuento(it.filter(Char::isDigit).toDoubleOrNull() ?: 0.0) },
                    label = { Text("Descuento") },
                    singleLine = true,
                    visualTransformation = ThousandsVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.weight(1f)
                )
                OutlinedTextField(
                    value = observacion,
                    onValueChange = viewModel::setObservacion,
                    label = { Text("Nota") },
                    singleLine = true,
                    modifier = Modifier.weight(1f)
                )
            }
            // Totals are recomputed from the cart on each recomposition. Lines totalling 30000
            // with a 35000 discount show Total $ 0, because the difference is floored at zero.
            val subtotal = carrito.sumOf { it.totalItem }
            // A separate sum of the lines' totalImpuestos, labelled as already included in the
            // line totals.
            Text("Impuestos incluidos: ${formatPesos(carrito.sumOf { it.totalImpuestos })}", style = MaterialTheme.typography.bodySmall)
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(vertical = 8.dp)) {
                Text("Total: ${formatPesos((subtotal - descuento).coerceAtLeast(0.0))}", fontWeight = FontWeight.ExtraBold, modifier = Modifier.weight(1f))
                TextButton(onClick = viewModel::vaciarCarrito) { Text("Vaciar") }
                Button(onClick = { showPago.value = true }) { Text("Cobrar") }
            }
        }
    }

    // Each dialog shows while its flag is true. The branch list delegates each row to
    // SucursalItemContent, passing the dialog flag and the raw branch id state.
    if (showSucursalDialog.value) {
        AlertDialog(
            onDismissRequest = { showSucursalDialog.value = false },
            title = { Text("Sucursal") },
            text = {
                LazyColumn {
                    items(sucursales.size) { index ->
                        SucursalItemContent(sucursales, viewModel, showSucursalDialog, rawSucursalId)(this, index)
                    }
                }
            },
            confirmButton = { TextButton(onClick = { showSucursalDialog.value = false }) { Text("Cerrar") } }
        )
    }
    // Choosing a customer stores it in the view model and closes the dialog in the same click.
    if (showClienteDialog.value) {
        ClienteDialog(
            onSelect = { viewModel.seleccionarTercero(it); showClienteDialog.value = false },
            onDismiss = { showClienteDialog.value = false }
        )
    }
}

/**
 * One catalogue card; the whole card is the click target for the caller's onClick. The detail line
 * joins the list badge (or the list name when there is no badge), the stock, and Agotado only when
 * isAgotado is true.
 */
@Composable
private fun ProductoPosRow(item: InventarioPosItem, onClick: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(item.nombre, fontWeight = FontWeight.Bold)
                Text(
                    listOfNotNull(item.listaBadge ?: item.nombreLista, "Existencia: ${formatCantidad(item.existencia)}", if (item.isAgotado) "Agotado" else null)
                        .joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Text(formatPesos(item.precioVenta), fontWeight = FontWeight.Bold)
        }
    }
}

/** The company's third parties, searched by name or document; picking one sets the sale's customer. */
@Composable
private fun ClienteDialog(onSelect: (Tercero) -> Unit, onDismiss: () -> Unit) {
    val app = LocalContext.current.applicationContext as JelodaApplication
    val query = remember { mutableStateOf("") }
    val terceros = remember { mutableStateOf<List<Tercero>>(emptyList()) }
    // Restarts on each keystroke with no delay, cancelling the previous collection. Only Success
    // results replace the list, so loading and error emissions keep the last list shown, and with
    // no company id the list stays empty.
    LaunchedEffect(query.value) {
        val empresaId = app.sessionManager.empresaId.firstOrNull() ?: return@LaunchedEffect
        app.terceroRepository.getTerceros(empresaId, query.value).collect { r ->
            if (r is NetworkResult.Success) terceros.value = r.data
        }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Cliente") },
        text = {
            Column {
                OutlinedTextField(value = query.value, onValueChange = { query.value = it }, label = { Text("Buscar cliente") }, singleLine = true)
                LazyColumn(modifier = Modifier.heightIn(max = 320.dp)) {
                    items(terceros.value, key = { it.id }) { t ->
                        Text(
                            "${t.nombreCompleto} · ${t.docIdentidad}",
                            modifier = Modifier.fillMaxWidth().clickable { onSelect(t) }.padding(12.dp)
                        )
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Cerrar") } }
    )
}

/**
 * Rounds to whole pesos, with grouping from the default locale: 1234567.6 becomes $ 1,234,568 in
 * an English locale.
 */
internal fun formatPesos(value: Double): String = "$ ${"%,.0f".format(value)}"

/**
 * Whole quantities print without decimals and others print as Double.toString: 3.0 gives 3, and
 * 2.5 gives 2.5.
 */
internal fun formatCantidad(value: Double): String =
    if (value == value.toLong().toDouble()) value.toLong().toString() else value.toString()
