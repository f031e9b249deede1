/*
 * Edits and closes the service held in viewModel.selectedServicio, reading its items, the product
 * list, the search text and the result of the last action from view-model flows. Item edits,
 * adding products and closing all go through view-model calls; the screen itself only recomputes
 * the total from the items and shows actionState as text. Billing takes two steps: the first
 * button suspends on onConfirmar to fetch the wallets and pre-fills a payment, and the second
 * turns the typed amounts into PagoData lines and calls finalizarYFacturarServicio. Leaving the
 * screen resets actionState, so the last message does not carry over to a later visit.
 */
package com.zentavan.jeloda.ui.food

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
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Monedero
import com.zentavan.jeloda.data.model.PagoData
import com.zentavan.jeloda.utils.CurrencyFormatter
import kotlinx.coroutines.launch

/**
 * One service (a table, a takeaway or a delivery order): its items (add, change the quantity,
 * remove), closing and billing it with payments per wallet and a discount, or ending it with no
 * products. [onConfirmar] loads the wallets the payments go to.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FoodServicioScreen(
    viewModel: FoodViewModel,
    onConfirmar: suspend () -> List<Monedero>,
    onVolver: () -> Unit
) {
    val servicio by viewModel.selectedServicio.collectAsState()
    val items by viewModel.selectedServicioItems.collectAsState()
    val productos by viewModel.combinedProductos.collectAsState()
    val busqueda by viewModel.searchQuery.collectAsState()
    val actionState by viewModel.actionState.collectAsState()
    // Tied to this composition, so the onConfirmar call launched with it is cancelled when the
    // screen leaves.
    val scope = rememberCoroutineScope()
    var nota by remember { mutableStateOf("") }
    // Null until "Cerrar y facturar" completes; only then does the payment section appear.
    var monederos by remember { mutableStateOf<List<Monedero>?>(null) }
    var descuento by remember { mutableStateOf("") }
    // Payment text keyed by wallet id, kept as typed and parsed only when Cobrar is pressed.
    val pagos = remember { mutableStateMapOf<Long, String>() }
    var impresionRemota by remember { mutableStateOf(false) }

    // Registered once; the reset runs when the screen leaves composition, not between
    // recompositions.
    DisposableEffect(Unit) { onDispose { viewModel.resetActionState() } }

    // Computed locally as cantidad times precio_venta with no discount; for example, 2 × 8000 plus
    // 1 × 3500 gives 19500.
    val total = items.sumOf { it.cantidad * it.precio_venta }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(servicio?.let { it.nombre_mesa ?: "Pedido #${it.id}" } ?: "Servicio", fontWeight = FontWeight.ExtraBold)
                },
                navigationIcon = {
                    IconButton(onClick = onVolver) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás") }
                },
                actions = {
                    IconButton(onClick = { impresionRemota = true }) { Icon(Icons.Default.Print, contentDescription = "Impresión Remota") }
                }
            )
        }
    ) { padding ->
        servicio?.takeIf { impresionRemota }?.let { ImpresionRemotaDialog(it.id, it.id_sucursal ?: 0L) { impresionRemota = false } }
        Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Copied to a local val so that the smart cast to non-null holds for the rest of the
            // column, because the delegated property cannot be smart-cast.
            val actual = servicio
            if (actual == null) {
                Text("Cargando servicio…")
                // Returns from the Column lambda only, so nothing below is drawn until a service
                // is selected, while the top bar shows "Servicio".
                return@Column
            }
            Text("${actual.getTipoEfectivo()} · ${actual.estado}")
            // Success shows its data's toString, whatever the type; Loading and any other state
            // show nothing.
            when (val state = actionState) {
                is NetworkResult.Success -> Text(state.data.toString(), color = MaterialTheme.colorScheme.primary)
                is NetworkResult.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
                else -> {}
            }

            if (items.isEmpty()) Text("Sin productos")
            // The name comes from the item's nested food product, then its inventory product, then
            // a search of productos by id_foodProducto or else id_producto, then "Producto #id".
            items.forEach { item ->
                val nombre = item.foodProducto?.nombre ?: item.inventarioIdInventario?.productoIdProducto?.nombre
                    ?: productos.find { it.id == (item.id_foodProducto ?: item.id_producto) }?.nombre ?: "Producto #${item.id}"
                Card(Modifier.fillMaxWidth()) {
                    Row(Modifier.padding(8.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text("$nombre x${item.cantidad.toInt()}", fontWeight = FontWeight.Bold)
                            Text("${CurrencyFormatter.formatCOP(item.cantidad * item.precio_venta)} · Cocina: ${item.estado_cocina ?: "N_A"}")
                        }
                        // Does nothing at quantity 1 or below, so the minus never sends zero and
                        // removal goes through Quitar; the observation is passed back unchanged.
                        TextButton(onClick = { if (item.cantidad > 1) viewModel.editarServicioItem(item.id, item.cantidad - 1, item.observacion) }) { Text("−") }
                        TextButton(onClick = { viewModel.editarServicioItem(item.id, item.cantidad + 1, item.observacion) }) { Text("+") }
                        TextButton(onClick = { viewModel.removerProductoDelServicio(item.id) }) { Text("Quitar") }
                    }
                }
            }
            Text("Total: ${CurrencyFormatter.formatCOP(total)}", fontWeight = FontWeight.Bold)

            // Adding products and closing are offered only while estado is exactly "ACTIVO".
            if (actual.estado == "ACTIVO") {
                HorizontalDivider()
                // The query lives in the view model: each keystroke goes through
                // onSearchQueryChanged, and the field redraws from searchQuery.
                OutlinedTextField(busqueda, { viewModel.onSearchQueryChanged(it) }, label = { Text("Buscar producto") }, modifier = Modifier.fillMaxWidth())
                OutlinedTextField(nota, { nota = it }, label = { Text("Nota para cocina") }, modifier = Modifier.fillMaxWidth())
                productos.forEach { producto ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("${producto.nombre} · ${CurrencyFormatter.formatCOP(producto.precioVenta)}", Modifier.weight(1f))
                        // Each press adds a quantity of 1 with the current note (blank means
                        // null), then clears the note so that it applies to that one item only.
                        TextButton(onClick = { viewModel.agregarProductoAlServicio(producto, 1.0, nota.ifBlank { null }); nota = "" }) {
                            Text("Agregar ${producto.nombre}")
                        }
                    }
                }
                HorizontalDivider()
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(onClick = {
                        scope.launch {
                            // Suspends until the wallets arrive, and the earlier amounts are
                            // cleared only after that.
                            val lista = onConfirmar()
                            // The whole total goes to the default wallet (es_por_defecto == 1), or
                            // else to the first wallet. toLong truncates, so 19500.75 fills
                            // "19500", and an empty list pre-fills nothing.
                            pagos.clear()
                            (lista.firstOrNull { it.es_por_defecto == 1 } ?: lista.firstOrNull())?.let { pagos[it.id] = total.toLong().toString() }
                            // Set last, so the section appears already holding the pre-filled
                            // amount.
                            monederos = lista
                        }
                    }) { Text("Cerrar y facturar") }
                    // onVolver is passed as onFinished, so the screen closes only when the view
                    // model calls it.
                    OutlinedButton(onClick = { viewModel.terminarSinProductos(actual.id, onFinished = onVolver) }) { Text("Terminar sin productos") }
                }
                monederos?.let { lista ->
                    OutlinedTextField(descuento, { descuento = it }, label = { Text("Descuento") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), modifier = Modifier.fillMaxWidth())
                    lista.forEach { monedero ->
                        OutlinedTextField(pagos[monedero.id].orEmpty(), { pagos[monedero.id] = it }, label = { Text("Pago ${monedero.nombre}") },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), modifier = Modifier.fillMaxWidth())
                    }
                    // Blank, unparseable, zero and negative amounts are dropped, and an
                    // unparseable discount counts as 0.0. For example, discount "500" and pagos
                    // {1: "10000", 2: "abc"} send a single PagoData(1, 10000.0) with a discount of
                    // 500.0.
                    Button(onClick = {
                        val lineas = lista.mapNotNull { m -> pagos[m.id]?.toDoubleOrNull()?.takeIf { it > 0 }?.let { PagoData(m.id, it) } }
                        viewModel.finalizarYFacturarServicio(actual.id, actual.id_mesa, lineas, descuento.toDoubleOrNull() ?: 0.0,
                            clienteId = actual.id_tercero, onFinished = onVolver)
                    }) { Text("Cobrar") }
                }
            }
        }
    }
}
