package com.zentavan.jeloda.ui.monederos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.MonederoLog

/** One wallet: its balance, its movements, edit and delete, and the opening and closing of a shift on it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MonederoDetailScreen(monederoId: Long, navController: NavController) {
    val viewModel = monederoViewModel()
    val monederosList by viewModel.monederosList.collectAsState()
    val monederoLogs by viewModel.monederoLogs.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    var monto by remember { mutableStateOf("") }
    var deleting by remember { mutableStateOf(false) }

    LaunchedEffect(monederoId) {
        viewModel.loadMonederos()
        viewModel.loadLogs(monederoId)
    }
    // Once the wallet is deleted there is nothing left to show here.
    LaunchedEffect(uiState) {
        if (deleting && uiState is MonederoUiState.Success) navController.popBackStack()
        if (uiState is MonederoUiState.Error) deleting = false
    }

    val monedero = (monederosList as? NetworkResult.Success)?.data?.find { it.id == monederoId }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(monedero?.nombre ?: "Caja", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás")
                    }
                },
                actions = {
                    IconButton(onClick = { navController.navigate("monederos/form?id=$monederoId") }) {
                        Icon(Icons.Rounded.Edit, contentDescription = "Editar caja")
                    }
                    IconButton(onClick = { deleting = true; viewModel.eliminarMonedero(monederoId) }) {
                        Icon(Icons.Rounded.Delete, contentDescription = "Eliminar caja")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            when {
                monedero != null -> Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(monedero.tipo.orEmpty(), style = MaterialTheme.typography.labelMedium)
                        Text("Saldo: ${pesos(monedero.displaySaldo)}", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                    }
                }
                monederosList is NetworkResult.Loading -> CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                monederosList is NetworkResult.Error -> Text((monederosList as NetworkResult.Error).message, color = MaterialTheme.colorScheme.error)
                else -> Text("No se encontró la caja", modifier = Modifier.padding(16.dp))
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = { navController.navigate("monederos/retiro-inversion") }) { Text("Retiro / Inversión") }
                TextButton(onClick = { navController.navigate("monederos/movimientos") }) { Text("Todos los movimientos") }
            }
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Turno de la caja", fontWeight = FontWeight.Bold)
                    OutlinedTextField(
                        value = monto,
                        onValueChange = { monto = it },
                        label = { Text("Monto del turno") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        modifier = Modifier.fillMaxWidth()
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Button(
                            onClick = { monto.toDoubleOrNull()?.let { viewModel.registrarAperturaTurno(monederoId, it) { monto = "" } } },
                            enabled = monto.toDoubleOrNull() != null && uiState !is MonederoUiState.Loading
                        ) { Text("Abrir turno") }
                        OutlinedButton(
                            onClick = { monto.toDoubleOrNull()?.let { viewModel.registrarCierreTurno(monederoId, it) { monto = "" } } },
                            enabled = monto.toDoubleOrNull() != null && uiState !is MonederoUiState.Loading
                        ) { Text("Cerrar turno") }
                    }
                }
            }
            when (val state = uiState) {
                is MonederoUiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
                is MonederoUiState.Success -> Text(state.mensaje, color = MaterialTheme.colorScheme.primary)
                else -> Unit
            }
            Text("Movimientos", fontWeight = FontWeight.Bold)
            MonederoLogList(monederoLogs, modifier = Modifier.weight(1f))
        }
    }
}

/** A page of ledger rows: concept, wallet, signed amount and the balance after it. */
@Composable
internal fun MonederoLogList(logs: NetworkResult<com.zentavan.jeloda.data.model.MonederoLogsListResponse>, modifier: Modifier = Modifier) {
    when (logs) {
        is NetworkResult.Loading -> CircularProgressIndicator(modifier = Modifier.padding(16.dp))
        is NetworkResult.Error -> Text(logs.message, color = MaterialTheme.colorScheme.error)
        is NetworkResult.Success -> {
            val rows = logs.data.data.orEmpty()
            if (rows.isEmpty()) Text("Sin movimientos", modifier = Modifier.padding(16.dp))
            LazyColumn(modifier = modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                items(rows, key = { it.id }) { log -> MonederoLogRow(log) }
            }
        }
    }
}

@Composable
private fun MonederoLogRow(log: MonederoLog) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(log.displayConcepto, fontWeight = FontWeight.SemiBold)
                Text(
                    listOfNotNull(log.monedero?.nombre, log.fechaCreacion).joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    (if (log.isEntrada) "+" else "-") + pesos(log.montoMovimiento),
                    color = if (log.isEntrada) Color(0xFF16A34A) else MaterialTheme.colorScheme.error,
                    fontWeight = FontWeight.Bold
                )
                log.montoNuevo?.let { Text("Saldo ${pesos(it)}", style = MaterialTheme.typography.bodySmall) }
            }
        }
    }
}
