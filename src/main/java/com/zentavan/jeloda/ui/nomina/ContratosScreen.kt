package com.zentavan.jeloda.ui.nomina

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.utils.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Locale

/**
 * The company's employment contracts and the form of a new one (the view model's contract fields).
 * [cargarSucursales] is the caller's branch loader; the contract request carries no branch, so
 * the screen does not call it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContratosScreen(
    viewModel: NominaViewModel,
    idEmpresa: Long,
    cargarSucursales: suspend () -> List<Sucursal>,
    onBack: () -> Unit
) {
    LaunchedEffect(idEmpresa) {
        viewModel.cargarContratos(idEmpresa)
    }
    val contratosState by viewModel.contratosState.collectAsState()
    val empleadoId by viewModel.empleadoId.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Contratos") },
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
            item { Text("Nuevo contrato", style = MaterialTheme.typography.titleMedium) }
            item {
                OutlinedTextField(
                    value = if (empleadoId == 0L) "" else empleadoId.toString(),
                    onValueChange = { viewModel.empleadoId.value = it.toLongOrNull() ?: 0L },
                    label = { Text("ID del empleado") },
                    modifier = Modifier.fillMaxWidth()
                )
            }
            item { CampoContrato(viewModel.tipoContrato, "Tipo de contrato") }
            item { CampoContrato(viewModel.salarioBase, "Salario base") }
            item { CampoContrato(viewModel.fechaInicio, "Fecha inicio (AAAA-MM-DD)") }
            item { CampoContrato(viewModel.fechaFin, "Fecha fin (opcional)") }
            item { CampoContrato(viewModel.eps, "EPS") }
            item { CampoContrato(viewModel.pension, "Fondo de pensión") }
            item { CampoContrato(viewModel.cajaCompensacion, "Caja de compensación") }
            item { CampoContrato(viewModel.arl, "ARL") }
            item { Button(onClick = { viewModel.crearContrato(idEmpresa) {} }) { Text("Crear contrato") } }
            item { Text("Contratos", style = MaterialTheme.typography.titleMedium) }
            when (val state = contratosState) {
                is UiState.Loading -> item { CircularProgressIndicator() }
                is UiState.Error -> item { Text(state.message, color = MaterialTheme.colorScheme.error) }
                is UiState.Success -> {
                    if (state.data.isEmpty()) item { Text("No hay contratos registrados") }
                    items(state.data, key = { it.id }) { contrato ->
                        Card(modifier = Modifier.fillMaxWidth()) {
                            Column(modifier = Modifier.padding(12.dp)) {
                                Text(contrato.empleadoNombre, style = MaterialTheme.typography.titleSmall)
                                Text("${contrato.tipoContrato} · ${pesos(contrato.salarioBase)}")
                                Text("Desde ${contrato.fechaInicio}" + (contrato.fechaFin?.let { " hasta $it" } ?: ""))
                            }
                        }
                    }
                }
                is UiState.Idle -> {}
            }
        }
    }
}

@Composable
private fun CampoContrato(field: MutableStateFlow<String>, label: String) {
    val value by field.collectAsState()
    OutlinedTextField(value = value, onValueChange = { field.value = it }, label = { Text(label) }, modifier = Modifier.fillMaxWidth())
}

/** Pesos without decimals and with dot grouping, e.g. 1300000.0 → "$1.300.000". */
internal fun pesos(value: Double): String = "$" + String.format(Locale("es", "CO"), "%,.0f", value)
