package com.zentavan.jeloda.ui.inventario.lotes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.CrearLoteProductoItem
import com.zentavan.jeloda.data.model.Inventario
import com.zentavan.jeloda.ui.inventario.MutationError
import com.zentavan.jeloda.ui.inventario.SucursalChips
import com.zentavan.jeloda.ui.inventario.cantidadTexto
import com.zentavan.jeloda.ui.inventario.inventarioViewModel
import com.zentavan.jeloda.ui.inventario.lotes.ComposableSingletonsLoteCrearScreenKt as Singletons

/** A new expiry batch: branch, expiry date, products of the branch's stock with their quantity, note. */
@Composable
fun LoteCrearScreen(navController: NavController) {
    val viewModel = inventarioViewModel()
    val sucursales by viewModel.sucursales.collectAsState()
    val sessionSucursal by viewModel.selectedSucursalId.collectAsState()
    val search by viewModel.searchQuery.collectAsState()
    val mutation by viewModel.mutationState.collectAsState()
    val productosDisponibles = remember { mutableStateOf(emptyList<Inventario>()) }
    val isLoadingProducts = remember { mutableStateOf(true) }
    LaunchedEffect(Unit) { viewModel.inventarioState.collect(loteCrearScreenProductosCollector(productosDisponibles, isLoadingProducts)) }

    var sucursal by remember { mutableStateOf<Long?>(null) }
    var fecha by remember { mutableStateOf("") }
    var observacion by remember { mutableStateOf("") }
    val seleccion = remember { mutableStateListOf<Pair<Inventario, Double>>() }

    LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { navController.popBackStack() }, content = Singletons.backIcon)
                Singletons.headerTexts()
            }
        }
        item {
            SucursalChips(sucursales, sucursal ?: sessionSucursal, onSelect = { sucursal = it; seleccion.clear(); viewModel.selectSucursal(it) }, allLabel = null)
        }
        item {
            OutlinedTextField(
                value = fecha, onValueChange = { fecha = it }, modifier = Modifier.fillMaxWidth(),
                label = { Text("Fecha de vencimiento") }, placeholder = Singletons.datePlaceholder,
                leadingIcon = Singletons.calendarIcon, singleLine = true
            )
        }
        item {
            OutlinedTextField(
                value = search, onValueChange = viewModel::updateSearchQuery, modifier = Modifier.fillMaxWidth(),
                placeholder = Singletons.searchPlaceholder, singleLine = true,
                trailingIcon = if (search.isNotEmpty()) {
                    { IconButton(onClick = { viewModel.updateSearchQuery("") }, content = Singletons.clearIcon) }
                } else null
            )
        }
        if (isLoadingProducts.value) item { CircularProgressIndicator() }
        items(productosDisponibles.value.filter { p -> seleccion.none { it.first.idProducto == p.idProducto } }, key = { "p${it.idProducto}" }) { p ->
            Row(modifier = Modifier.clickable { seleccion.add(p to 1.0) }, verticalAlignment = Alignment.CenterVertically) {
                Text("${p.getDisplayNombre()} (stock ${cantidadTexto(p.stock)})", modifier = Modifier.weight(1f))
                IconButton(onClick = { seleccion.add(p to 1.0) }, content = Singletons.addCircleIcon)
            }
        }
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Productos del lote", style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                TextButton(onClick = { seleccion.clear() }, content = Singletons.clearAllText)
            }
        }
        if (seleccion.isEmpty()) item { Singletons.emptyListContent() }
        items(seleccion.toList(), key = { "s${it.first.idProducto}" }) { (p, cantidad) ->
            val index = seleccion.indexOfFirst { it.first.idProducto == p.idProducto }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(p.getDisplayNombre(), modifier = Modifier.weight(1f))
                IconButton(onClick = { if (cantidad > 1) seleccion[index] = p to cantidad - 1 }, content = Singletons.removeIcon)
                Text(cantidadTexto(cantidad))
                IconButton(onClick = { seleccion[index] = p to cantidad + 1 }, content = Singletons.addIcon)
                IconButton(onClick = { seleccion.removeAt(index) }, content = Singletons.deleteIcon)
            }
        }
        item {
            OutlinedTextField(
                value = observacion, onValueChange = { observacion = it }, modifier = Modifier.fillMaxWidth(),
                label = { Text("Observación") }, placeholder = Singletons.notesPlaceholder
            )
        }
        item { MutationError(mutation) }
        item {
            Button(
                onClick = {
                    viewModel.createInventarioLote(
                        idSucursal = sucursal ?: sessionSucursal,
                        fechaVencimiento = fecha.trim(),
                        observacion = observacion.ifBlank { null },
                        productos = seleccion.map { (p, q) -> CrearLoteProductoItem(p.idProducto, q) },
                        onSuccess = { navController.popBackStack() }
                    )
                },
                enabled = mutation !is NetworkResult.Loading,
                modifier = Modifier.fillMaxWidth()
            ) { Text("Guardar lote") }
        }
        item(content = Singletons.itemSpacer)
    }
}
