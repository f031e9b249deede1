package com.zentavan.jeloda.ui.nomina

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.utils.UiState

/**
 * The payroll dashboard: the branch's periods (create, pay out, close) and the ways to contracts
 * and novelties.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NominaDashboardScreen(
    viewModel: NominaViewModel,
    idEmpresa: Long,
    idSucursal: Long,
    onBack: () -> Unit,
    onNavigateToContratos: () -> Unit,
    onNavigateToNovedades: () -> Unit,
    onNavigateToLiquidacion: (Long) -> Unit
) {
    LaunchedEffect(idEmpresa, idSucursal) {
        viewModel.cargarPeriodos(idEmpresa, idSucursal)
    }
    val periodosState by viewModel.periodosState.collectAsState()
    var fechaInicio by remember { mutableStateOf("") }
    var fechaFin by remember { mutableStateOf("") }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Nómina") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver") }
                }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = onNavigateToContratos) { Text("Contratos") }
                    OutlinedButton(onClick = onNavigateToNovedades) { Text("Novedades") }
                }
            }
            item { Text("Nuevo periodo", style = MaterialTheme.typography.titleMedium) }
            item {
                OutlinedTextField(value = fechaInicio, onValueChange = { fechaInicio = it }, label = { Text("Fecha inicio (AAAA-MM-DD)") }, modifier = Modifier.fillMaxWidth())
            }
            item {
                OutlinedTextField(value = fechaFin, onValueChange = { fechaFin = it }, label = { Text("Fecha fin (AAAA-MM-DD)") }, modifier = Modifier.fillMaxWidth())
            }
            item {
                Button(onClick = {
                    viewModel.crearPeriodo(idEmpresa, idSucursal, fechaInicio, fechaFin) {
                        fechaInicio = ""
                        fechaFin = ""
                    }
                }) { Text("Crear periodo") }
            }
            item { Text("Periodos", style = MaterialTheme.typography.titleMedium) }
            when (val state = periodosState) {
                is UiState.Loading -> item { CircularProgressIndicator() }
                is UiState.Error -> item { Text(state.message, color = MaterialTheme.colorScheme.error) }
                is UiState.Success -> {
                    if (state.data.isEmpty()) item { Text("No hay periodos de nómina") }
                    items(state.data, key = { it.id }) { periodo ->
                        Card(modifier = Modifier.fillMaxWidth()) {
                            Column(modifier = Modifier.padding(12.dp)) {
                                Text("${periodo.fechaInicio} a ${periodo.fechaFin}")
                                Text("Estado: ${periodo.estado}")
                                Row {
                                    TextButton(onClick = { onNavigateToLiquidacion(periodo.id) }) { Text("Liquidación") }
                                    if (periodo.estado != "CERRADO") {
                                        TextButton(onClick = { viewModel.cerrarPeriodo(idEmpresa, idSucursal, periodo.id) }) { Text("Cerrar periodo") }
                                    }
                                }
                            }
                        }
                    }
                }
                is UiState.Idle -> {}
            }
        }
    }
}
