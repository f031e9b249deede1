package com.zentavan.jeloda.ui.inventario.ubicaciones

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.data.model.Ubicacion
import com.zentavan.jeloda.ui.inventario.InventarioHeader
import com.zentavan.jeloda.ui.inventario.MutationError
import com.zentavan.jeloda.ui.inventario.SucursalChips
import com.zentavan.jeloda.ui.inventario.cantidadTexto
import com.zentavan.jeloda.ui.inventario.inventarioViewModel

/** Storage locations of the branch (and the company-wide ones): create, edit, delete. */
@Composable
fun UbicacionesListScreen(navController: NavController) {
    val viewModel = inventarioViewModel()
    val ubicacionesState by viewModel.ubicacionesState.collectAsState()
    val sucursales by viewModel.sucursales.collectAsState()
    val sucursalId by viewModel.selectedSucursalId.collectAsState()
    val search by viewModel.searchQuery.collectAsState()
    val mutation by viewModel.mutationState.collectAsState()
    // null: closed; an Ubicacion with id 0: new; otherwise the one being edited.
    var editing by remember { mutableStateOf<Ubicacion?>(null) }
    LaunchedEffect(Unit) { viewModel.refresh() }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        InventarioHeader("Ubicaciones") { navController.popBackStack() }
        MutationError(mutation)
        val abierta = editing
        if (abierta != null) {
            UbicacionForm(abierta, sucursales, sucursalId, onDismiss = { editing = null }) { nombre, idSucursal, ancho, alto ->
                if (abierta.id == 0L) {
                    viewModel.createUbicacion(nombre, idSucursal, ancho, alto) { editing = null }
                } else {
                    viewModel.updateUbicacion(abierta.id, nombre, idSucursal, ancho, alto) { editing = null }
                }
            }
            return@Column
        }
        Button(onClick = { viewModel.clearMutationState(); editing = Ubicacion() }) { Text("Nueva ubicación") }
        SucursalChips(sucursales, sucursalId, onSelect = { viewModel.selectSucursal(it) }, allLabel = null)
        OutlinedTextField(
            value = search, onValueChange = viewModel::updateSearchQuery,
            modifier = Modifier.fillMaxWidth(), label = { Text("Buscar ubicación") }, singleLine = true
        )
        when (val state = ubicacionesState) {
            is NetworkResult.Loading -> CircularProgressIndicator()
            is NetworkResult.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
            is NetworkResult.Success -> if (state.data.isEmpty()) {
                Text("No hay ubicaciones")
            } else {
                LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(state.data, key = { it.id }) { u ->
                        Card(modifier = Modifier.fillMaxWidth()) {
                            Column(modifier = Modifier.padding(12.dp)) {
                                Text(u.nombre, style = MaterialTheme.typography.titleMedium)
                                Text("${u.displaySucursalNombre} · ${u.displayDimensiones}")
                                Row {
                                    TextButton(onClick = { viewModel.clearMutationState(); editing = u }) { Text("Editar") }
                                    TextButton(onClick = { viewModel.deleteUbicacion(u.id) {} }) { Text("Eliminar") }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun UbicacionForm(
    ubicacion: Ubicacion,
    sucursales: List<Sucursal>,
    defaultSucursalId: Long,
    onDismiss: () -> Unit,
    onConfirm: (nombre: String, idSucursal: Long?, ancho: Double, alto: Double) -> Unit
) {
    var nombre by remember { mutableStateOf(ubicacion.nombre) }
    var idSucursal by remember { mutableStateOf(if (ubicacion.id == 0L) defaultSucursalId.takeIf { it > 0L } else ubicacion.idSucursal) }
    var ancho by remember { mutableStateOf(ubicacion.ancho?.takeIf { it > 0 }?.let(::cantidadTexto) ?: "") }
    var alto by remember { mutableStateOf(ubicacion.alto?.takeIf { it > 0 }?.let(::cantidadTexto) ?: "") }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(if (ubicacion.id == 0L) "Nueva ubicación" else "Editar ubicación", style = MaterialTheme.typography.titleMedium)
        OutlinedTextField(value = nombre, onValueChange = { nombre = it }, label = { Text("Nombre") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        SucursalChips(sucursales, idSucursal, onSelect = { idSucursal = it }, allLabel = "General (Todas)")
        OutlinedTextField(value = ancho, onValueChange = { ancho = it }, label = { Text("Ancho (m)") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = alto, onValueChange = { alto = it }, label = { Text("Alto (m)") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = onDismiss) { Text("Cancelar") }
            Button(
                enabled = nombre.isNotBlank(),
                onClick = { onConfirm(nombre, idSucursal, ancho.toDoubleOrNull() ?: 0.0, alto.toDoubleOrNull() ?: 0.0) }
            ) { Text("Guardar") }
        }
    }
}
