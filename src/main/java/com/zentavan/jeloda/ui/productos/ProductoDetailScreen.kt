/*
 * Shows one product and lets the user edit it, open its kardex or delete it. The ProductoViewModel
 * comes from a factory over the application's repository and session. The detail flow is collected
 * for the given id, while mutationState carries the delete progress and errors. `producto` is
 * non-null only once the detail has loaded, and only then do the top-bar actions and the delete
 * dialog appear. ProductoDetailContent draws the body, and Dato draws each labelled value with its
 * icon.
 */
package com.zentavan.jeloda.ui.productos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Producto
import com.zentavan.jeloda.ui.components.ErrorState
import com.zentavan.jeloda.utils.CurrencyFormatter
import com.zentavan.jeloda.utils.ViewModelFactory
import com.zentavan.jeloda.ui.productos.`ComposableSingletons$ProductoDetailScreen` as Pieces

/**
 * The "productos/detalle/{id}" route: one product from ProductoViewModel.getProductoDetail, with
 * edit (the form with the product's id), kardex and delete (after a confirmation dialog; back to
 * the list once it succeeds).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductoDetailScreen(navController: NavController, productoId: Long) {
    val application = LocalContext.current.applicationContext as JelodaApplication
    // viewModel() returns the instance already held by the current ViewModelStoreOwner. The
    // factory lambda runs only when no such instance exists.
    val viewModel: ProductoViewModel = viewModel(factory = ViewModelFactory {
        ProductoViewModel(application.productoRepository, application.sessionManager)
    })
    // Each call builds a new flow, so it is made once per id.
    val detailState by remember(productoId) { viewModel.getProductoDetail(productoId) }.collectAsState()
    val mutationState by viewModel.mutationState.collectAsState()
    var confirmDelete by remember { mutableStateOf(false) }
    // Null while loading or after an error, which hides the edit and delete actions.
    val producto = (detailState as? NetworkResult.Success)?.data

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(producto?.nombre ?: "Producto", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }, content = Pieces.`lambda$-1494081484`)
                },
                actions = {
                    if (producto != null) {
                        // Editing passes the id as the "id" query argument of the form route.
                        IconButton(onClick = { navController.navigate("productos/form?id=${producto.id}") }, content = Pieces.`lambda$-353804926`)
                        // This only raises the flag; nothing is deleted until the dialog is
                        // confirmed.
                        IconButton(onClick = { confirmDelete = true }, content = Pieces.`lambda$-82281223`)
                    }
                }
            )
        }
    ) { innerPadding ->
        Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            when (val state = detailState) {
                is NetworkResult.Loading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                is NetworkResult.Error -> ErrorState(message = state.message, onRetry = { viewModel.refresh() })
                is NetworkResult.Success -> ProductoDetailContent(
                    producto = state.data,
                    onEdit = { navController.navigate("productos/form?id=${state.data.id}") },
                    onKardex = { navController.navigate("inventario/kardex/${state.data.id}") }
                )
            }
            (mutationState as? NetworkResult.Error)?.let {
                Text(it.message, color = MaterialTheme.colorScheme.error, modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp))
            }
        }
    }

    // The dialog needs both the flag and a loaded product, so it closes by itself if the product
    // is no longer available.
    if (confirmDelete && producto != null) {
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            icon = Pieces.`lambda$1948911556`,
            title = Pieces.`lambda$2118055331`,
            text = { Text("¿Eliminar \"${producto.nombre}\"? Esta acción no se puede deshacer.") },
            confirmButton = {
                Button(
                    onClick = {
                        viewModel.deleteProducto(producto.id) {
                            // The dialog flag is cleared before popping back.
                            confirmDelete = false
                            navController.popBackStack()
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
                ) {
                    // One Pieces content is shown while the mutation is Loading. Otherwise another
                    // is shown, receiving the button's RowScope.
                    if (mutationState is NetworkResult.Loading) Pieces.`lambda$-1361466649`() else Pieces.`lambda$996742199`(this)
                }
            },
            dismissButton = { TextButton(onClick = { confirmDelete = false }, content = Pieces.`lambda$1743234227`) }
        )
    }
}

/**
 * A vertical list of the product's data, followed by edit and kardex buttons. Fields that may be
 * missing are left out when null.
 */
@Composable
private fun ProductoDetailContent(producto: Producto, onEdit: () -> Unit, onKardex: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(producto.nombre, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.ExtraBold)
        producto.codigoBarras?.let { Text("Código de barras: $it") }
        // The sale price is always shown. The purchase price and stock appear only when present.
        Dato(Pieces.`lambda$1420932764`, "Precio venta", CurrencyFormatter.formatCOP(producto.precioVenta))
        producto.precioCompra?.let { Dato(Pieces.`lambda$-364939876`, "Precio compra", CurrencyFormatter.formatCOP(it)) }
        // Stock is shown with toString, without currency or thousands formatting.
        producto.stock?.let { Dato(Pieces.`lambda$-1924643233`, "Existencia", it.toString()) }
        producto.categoriaNombre?.let { Text("Categoría: $it") }
        producto.marcaNombre?.let { Text("Marca: $it") }
        producto.sucursalNombre?.let { Text("Sucursal: $it") }
        producto.ubicacionNombre?.let { Text("Ubicación: $it") }
        // Shows one line per tax as "nombre: tasa%". A null list shows none.
        producto.impuestos?.forEach { Text("${it.nombre}: ${it.tasa}%") }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth()) {
            Button(onClick = onEdit, modifier = Modifier.weight(1f), content = Pieces.`lambda$-1351651781`)
            OutlinedButton(onClick = onKardex, modifier = Modifier.weight(1f), content = Pieces.`lambda$1950050297`)
        }
    }
}

/**
 * Draws an icon, an 8 dp gap, the label in the muted colour and the value in bold, all on one
 * centred row.
 */
@Composable
private fun Dato(icon: @Composable () -> Unit, label: String, value: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        icon()
        Spacer(Modifier.width(8.dp))
        Text("$label: ", color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, fontWeight = FontWeight.Bold)
    }
}
