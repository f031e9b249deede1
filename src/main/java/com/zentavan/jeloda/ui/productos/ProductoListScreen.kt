package com.zentavan.jeloda.ui.productos

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.AddCircleOutline
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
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
import com.zentavan.jeloda.ui.components.EmptyState
import com.zentavan.jeloda.ui.components.ErrorState
import com.zentavan.jeloda.utils.CurrencyFormatter
import com.zentavan.jeloda.utils.ViewModelFactory

/**
 * The "productos" route: the company's products from ProductoViewModel, searched by text and
 * filtered by category and brand. A row opens the detail (by its inventory row when it has one, as
 * the detail's first lookup expects); the button opens the empty form.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductoListScreen(navController: NavController) {
    val application = LocalContext.current.applicationContext as JelodaApplication
    val viewModel: ProductoViewModel = viewModel(factory = ViewModelFactory {
        ProductoViewModel(application.productoRepository, application.sessionManager)
    })
    val productosState by viewModel.productosState.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val categorias by viewModel.categorias.collectAsState()
    val marcas by viewModel.marcas.collectAsState()
    val selectedCategoriaId by viewModel.selectedCategoriaId.collectAsState()
    val selectedMarcaId by viewModel.selectedMarcaId.collectAsState()

    // Coming back from the form or the detail reloads the list.
    LaunchedEffect(Unit) { viewModel.refresh() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Productos", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Rounded.ArrowBack, "Atrás")
                    }
                }
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { navController.navigate("productos/form") },
                icon = { Icon(Icons.Rounded.AddCircleOutline, null) },
                text = { Text("Crear Producto", fontWeight = FontWeight.ExtraBold) }
            )
        }
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            OutlinedTextField(
                value = searchQuery,
                onValueChange = { viewModel.updateSearchQuery(it) },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                label = { Text("Buscar producto") },
                leadingIcon = { Icon(Icons.Rounded.Search, null) },
                singleLine = true
            )
            // A second tap on the selected chip clears that filter.
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                categorias.forEach { categoria ->
                    FilterChip(
                        selected = selectedCategoriaId == categoria.id,
                        onClick = { viewModel.selectCategoria(if (selectedCategoriaId == categoria.id) null else categoria.id) },
                        label = { Text(categoria.nombre) }
                    )
                }
                marcas.forEach { marca ->
                    FilterChip(
                        selected = selectedMarcaId == marca.id,
                        onClick = { viewModel.selectMarca(if (selectedMarcaId == marca.id) null else marca.id) },
                        label = { Text(marca.nombre) }
                    )
                }
            }
            when (val state = productosState) {
                is NetworkResult.Loading -> Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) { CircularProgressIndicator() }
                is NetworkResult.Error -> ErrorState(message = state.message, onRetry = { viewModel.refresh() })
                is NetworkResult.Success -> if (state.data.isEmpty()) {
                    EmptyState(message = "No hay productos")
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        items(state.data, key = { it.id }) { producto ->
                            ProductoRow(producto) {
                                navController.navigate("productos/detalle/${producto.idInventario ?: producto.id}")
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ProductoRow(producto: Producto, onClick: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(producto.nombre, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            producto.codigoBarras?.let { Text("Código: $it", style = MaterialTheme.typography.bodySmall) }
            Text("Precio venta: ${CurrencyFormatter.formatCOP(producto.precioVenta)}", style = MaterialTheme.typography.bodyMedium)
            listOfNotNull(producto.categoriaNombre, producto.marcaNombre).takeIf { it.isNotEmpty() }?.let {
                Text(it.joinToString(" · "), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}
