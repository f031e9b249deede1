/*
 * Builds the purchase entry form on top of the purchases view model. The cart, supplier, wallet,
 * payment form, document fields and discount live in that view model's flows, and every edit goes
 * back through its setters. The screen itself keeps only the product line being typed and the raw
 * discount text. Suppliers and products load by company id and wallets by branch id; each list
 * stays Loading until a positive id arrives. A picked invoice image goes to `procesarFacturaOcr`,
 * and its result is matched against the lists already loaded. Totals come from the view model's
 * `calcular` methods, and `registrarCompra` gets a callback that pops the screen.
 */
package com.zentavan.jeloda.ui.compras

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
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
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Monedero
import com.zentavan.jeloda.data.model.Producto
import com.zentavan.jeloda.data.model.Tercero

/**
 * Registers a purchase: supplier, the cart (product, quantity, cost, suggested sale price), wallet
 * and payment form, document number and date, discount. A photo of the supplier's invoice, read by
 * the server's OCR, fills the supplier, the document and the cart.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CompraFormScreen(navController: NavController) {
    // The repositories and the session manager come from the application object. The cast throws
    // if the application is another class.
    val app = LocalContext.current.applicationContext as JelodaApplication
    // The instance belongs to the current back-stack entry, so the cart and the other flows
    // survive recomposition of this screen.
    val viewModel = compraViewModel()
    val uiState by viewModel.uiState.collectAsState()
    val carrito by viewModel.carrito.collectAsState()
    val proveedor by viewModel.proveedor.collectAsState()
    val monederoId by viewModel.monederoId.collectAsState()
    val formaPago by viewModel.formaPago.collectAsState()
    val documentoNumero by viewModel.documentoNumero.collectAsState()
    val documentoFecha by viewModel.documentoFecha.collectAsState()
    val descuento by viewModel.descuento.collectAsState()
    // Both ids start as null until the session manager emits. A null or non-positive id keeps the
    // dependent lists below in Loading.
    val idEmpresa by app.sessionManager.empresaId.collectAsState(initial = null)
    val idSucursal by app.sessionManager.sucursalId.collectAsState(initial = null)

    // `produceState` restarts whenever `idEmpresa` changes. If the id is null or 0 or less, the
    // early return leaves the initial Loading in place, so the chips never appear. The search
    // string is empty and a refresh is forced on each start.
    val proveedores by produceState<NetworkResult<List<Tercero>>>(NetworkResult.Loading, idEmpresa) {
        val empresa = idEmpresa?.takeIf { it > 0L } ?: return@produceState
        app.terceroRepository.getTerceros(empresa, "", forceRefresh = true).collect { value = it }
    }
    // Same pattern as suppliers, with both extra filters passed as null.
    val productos by produceState<NetworkResult<List<Producto>>>(NetworkResult.Loading, idEmpresa) {
        val empresa = idEmpresa?.takeIf { it > 0L } ?: return@produceState
        app.productoRepository.getProductos(empresa, "", null, null, forceRefresh = true).collect { value = it }
    }
    // Wallets depend on the branch id, not the company id, so they can finish loading at a
    // different time from the two lists above.
    val monederos by produceState<NetworkResult<List<Monedero>>>(NetworkResult.Loading, idSucursal) {
        val sucursal = idSucursal?.takeIf { it > 0L } ?: return@produceState
        app.monederoRepository.getMonederos(sucursal).collect { value = it }
    }

    // These hold the draft of the next cart line as raw text. A partial entry such as "1," is kept
    // as typed and is parsed only when the add button is pressed.
    var producto by remember { mutableStateOf<Producto?>(null) }
    var cantidad by remember { mutableStateOf("1") }
    var costo by remember { mutableStateOf("") }
    var precioSugerido by remember { mutableStateOf("") }
    // Seeded once, at first composition, from the view model's discount. For example, 5000.0 shows
    // as "5000.0" and 0.0 shows as empty. After that the field keeps its own text, so typing is
    // never rewritten by the parsed number.
    var descuentoTexto by remember { mutableStateOf(if (descuento > 0.0) descuento.toString() else "") }
    // Only the add-to-cart check sets or clears this.
    var formError by remember { mutableStateOf<String?>(null) }

    // When the form leaves the composition, the view model's UI state is reset, so a Success or
    // Error it left behind is cleared.
    DisposableEffect(Unit) { onDispose { viewModel.resetUiState() } }

    // The picked invoice goes to the OCR; what it reads fills the supplier, document and cart.
    val context = LocalContext.current
    // `GetContent` returns null when the user cancels, and then nothing happens. The callback
    // receives what the OCR read.
    val ocrPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.procesarFacturaOcr(context, uri) { ia ->
            val terceros = (proveedores as? NetworkResult.Success)?.data.orEmpty()
            // `proveedores` is read when the callback runs. If the supplier list is still Loading
            // or failed, `orEmpty` yields an empty list and no supplier is picked. A supplier is
            // also not picked when the read id matches none in the list.
            ia.idTercero?.let { id -> terceros.firstOrNull { it.id == id }?.let { viewModel.seleccionarProveedor(it) } }
            // The document number and date are set only when the OCR returned them, so a missing
            // field leaves what the user already typed.
            ia.documentoNumero?.let { viewModel.setDocumentoNumero(it) }
            // Only the first ten characters are kept, the length of the AAAA-MM-DD form the date
            // field asks for. Anything after them is dropped.
            ia.documentoFecha?.let { viewModel.setDocumentoFecha(it.take(10)) }
            // OCR lines are matched against this catalog by exact product name.
            val catalogo = (productos as? NetworkResult.Success)?.data.orEmpty()
            ia.items.orEmpty().forEach { item ->
                val p = catalogo.firstOrNull { it.nombre.equals(item.nombreProducto?.trim(), ignoreCase = true) } ?: return@forEach
                // Quantity defaults to 1.0. Cost falls back to the product's own purchase price,
                // then to 0.0. For example, a line with no quantity and no price, for a product
                // priced 2500, adds 1 at 2500. No suggested sale price is passed.
                viewModel.agregarProducto(p, item.cantidad ?: 1.0, item.precioCompra ?: p.precioCompra ?: 0.0)
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Nueva compra", fontWeight = FontWeight.ExtraBold) },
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
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            OutlinedButton(onClick = { ocrPicker.launch("image/*") }, modifier = Modifier.fillMaxWidth()) {
                Text("Leer factura (OCR)")
            }
            Text("Proveedor", style = MaterialTheme.typography.labelLarge)
            when (val result = proveedores) {
                is NetworkResult.Loading -> Text("Cargando proveedores...")
                is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
                is NetworkResult.Success -> LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A chip shows as selected when its id equals the view model's supplier.
                    // Tapping another one replaces the supplier.
                    items(result.data) { t ->
                        FilterChip(selected = proveedor?.id == t.id, onClick = { viewModel.seleccionarProveedor(t) }, label = { Text(t.nombreCompleto) })
                    }
                }
            }
            Text("Producto", style = MaterialTheme.typography.labelLarge)
            when (val result = productos) {
                is NetworkResult.Loading -> Text("Cargando productos...")
                is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
                is NetworkResult.Success -> LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Picking a product only changes the local draft; nothing reaches the cart
                    // until the add button is pressed.
                    items(result.data) { p ->
                        FilterChip(
                            selected = producto?.id == p.id,
                            onClick = {
                                producto = p
                                costo = p.precioCompra?.let { if (it % 1.0 == 0.0) it.toLong().toString() else it.toString() }.orEmpty()
                            },
                            label = { Text(p.nombre) }
                        )
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // All three fields hold free text, and the Decimal keyboard does not stop other
                // characters being typed.
                OutlinedTextField(value = cantidad, onValueChange = { cantidad = it }, label = { Text("Cantidad") }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), modifier = Modifier.weight(1f))
                OutlinedTextField(value = costo, onValueChange = { costo = it }, label = { Text("Costo") }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), modifier = Modifier.weight(1f))
                OutlinedTextField(value = precioSugerido, onValueChange = { precioSugerido = it }, label = { Text("Precio venta") }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), modifier = Modifier.weight(1f))
            }
            // Commas become dots before parsing, so "1,5" is read as 1.5. The check fails when no
            // product is chosen, when the quantity is unparsable or 0 or less, or when the cost is
            // unparsable. A cost of 0 passes. An unparsable sale price is sent as null. The draft
            // fields are left as they are after adding.
            OutlinedButton(
                onClick = {
                    val p = producto
                    val cant = cantidad.replace(",", ".").toDoubleOrNull()
                    val precio = costo.replace(",", ".").toDoubleOrNull()
                    if (p == null || cant == null || cant <= 0.0 || precio == null) {
                        formError = "Elija el producto e indique cantidad y costo"
                        return@OutlinedButton
                    }
                    formError = null
                    viewModel.agregarProducto(p, cant, precio, precioSugerido.replace(",", ".").toDoubleOrNull())
                },
                modifier = Modifier.fillMaxWidth()
            ) { Text("Agregar al carrito") }
            // Each cart line comes from the view model. `"%,.0f"` groups thousands by the default
            // locale and rounds half up, so a quantity of 1.5 shows as "2" and a cost of 1234.0
            // shows as "1,234" in an English locale.
            carrito.forEach { item ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "${"%,.0f".format(item.cantidad)} x ${item.producto.nombre} · $ ${"%,.0f".format(item.precioCompra)}" +
                            (item.precioVentaSugerido?.let { " (venta $ ${"%,.0f".format(it)})" } ?: ""),
                        modifier = Modifier.weight(1f)
                    )
                    // The line is removed by its product, not by its position in the list.
                    TextButton(onClick = { viewModel.eliminarItem(item.producto) }) { Text("Quitar") }
                }
            }
            Text("Forma de pago", style = MaterialTheme.typography.labelLarge)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The first value of each pair is what the view model stores; the second is the
                // chip label.
                listOf("EFECTIVO" to "Contado", "CREDITO" to "Crédito").forEach { (forma, etiqueta) ->
                    FilterChip(selected = formaPago == forma, onClick = { viewModel.setFormaPago(forma) }, label = { Text(etiqueta) })
                }
            }
            // With CREDITO chosen, the wallet picker is hidden. Hiding it does not change
            // `monederoId` here.
            if (formaPago != "CREDITO") {
                Text("Monedero", style = MaterialTheme.typography.labelLarge)
                when (val result = monederos) {
                    is NetworkResult.Loading -> Text("Cargando monederos...")
                    is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
                    is NetworkResult.Success -> LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // A wallet with no name is labelled with its id.
                        items(result.data) { m ->
                            FilterChip(selected = monederoId == m.id, onClick = { viewModel.setMonedero(m.id) }, label = { Text(m.nombre ?: "Monedero ${m.id}") })
                        }
                    }
                }
            }
            // Both document fields write straight to the view model. The date is free text and is
            // not checked here.
            OutlinedTextField(value = documentoNumero, onValueChange = { viewModel.setDocumentoNumero(it) }, label = { Text("Número de documento") },
                singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = documentoFecha, onValueChange = { viewModel.setDocumentoFecha(it) }, label = { Text("Fecha (AAAA-MM-DD)") },
                singleLine = true, modifier = Modifier.fillMaxWidth())
            // The field keeps the raw text, while the view model gets the parsed number. "2,5"
            // gives 2.5, and an unparsable entry such as "abc" gives 0.0.
            OutlinedTextField(
                value = descuentoTexto,
                onValueChange = { descuentoTexto = it; viewModel.setDescuento(it.replace(",", ".").toDoubleOrNull() ?: 0.0) },
                label = { Text("Descuento") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.fillMaxWidth()
            )
            // All three figures are recomputed by the view model on each recomposition and rounded
            // to whole units for display.
            Text("Subtotal: $ ${"%,.0f".format(viewModel.calcularSubtotal())}")
            Text("IVA: $ ${"%,.0f".format(viewModel.calcularTotalIva())}")
            Text("Total compra: $ ${"%,.0f".format(viewModel.calcularTotal())}", fontWeight = FontWeight.Bold)
            // Only the add-to-cart check shows here; errors from registration come from `uiState`
            // below.
            formError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // Any state other than Error or Success shows nothing.
            when (val state = uiState) {
                is CompraUiState.Error -> Text(state.error, color = MaterialTheme.colorScheme.error)
                is CompraUiState.Success -> Text(state.message, color = MaterialTheme.colorScheme.primary)
                else -> Unit
            }
            // The button is disabled while the view model is Loading, so a second tap cannot send
            // the purchase twice. The callback passed in pops back to the previous screen.
            Button(
                onClick = { viewModel.registrarCompra { navController.popBackStack() } },
                enabled = uiState !is CompraUiState.Loading,
                modifier = Modifier.fillMaxWidth()
            ) { Text("Registrar compra") }
        }
    }
}
