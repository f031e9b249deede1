package com.zentavan.jeloda.ui.monederos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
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

/** Withdrawals (RETIRO) from and capital injections (INVERSION) into a wallet, and the list of those made. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RetiroInversionScreen(navController: NavController) {
    val viewModel = monederoViewModel()
    val monederosList by viewModel.monederosList.collectAsState()
    val retirosInversiones by viewModel.retirosInversiones.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    var idMonedero by remember { mutableStateOf<Long?>(null) }
    var tipo by remember { mutableStateOf("RETIRO") }
    var monto by remember { mutableStateOf("") }
    var concepto by remember { mutableStateOf("") }

    LaunchedEffect(Unit) {
        viewModel.loadMonederos()
        viewModel.loadRetirosInversiones()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Retiros e inversiones", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            val monederos = (monederosList as? NetworkResult.Success)?.data.orEmpty()
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(monederos, key = { it.id }) { monedero ->
                    FilterChip(
                        selected = idMonedero == monedero.id,
                        onClick = { idMonedero = monedero.id },
                        label = { Text("${monedero.nombre ?: "Caja ${monedero.id}"} · ${pesos(monedero.displaySaldo)}") }
                    )
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf("RETIRO" to "Retiro", "INVERSION" to "Inversión").forEach { (value, label) ->
                    FilterChip(selected = tipo == value, onClick = { tipo = value }, label = { Text(label) })
                }
            }
            OutlinedTextField(
                value = monto,
                onValueChange = { monto = it },
                label = { Text("Monto") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = concepto,
                onValueChange = { concepto = it },
                label = { Text("Concepto") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Button(
                onClick = {
                    val id = idMonedero
                    val valor = monto.toDoubleOrNull()
                    if (id != null && valor != null) {
                        viewModel.crearRetiroInversion(id, tipo, valor, concepto.trim()) { monto = ""; concepto = "" }
                    }
                },
                enabled = idMonedero != null && monto.toDoubleOrNull() != null && concepto.isNotBlank() && uiState !is MonederoUiState.Loading,
                modifier = Modifier.fillMaxWidth()
            ) { Text("Registrar movimiento") }
            when (val state = uiState) {
                is MonederoUiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
                is MonederoUiState.Success -> Text(state.mensaje, color = MaterialTheme.colorScheme.primary)
                else -> Unit
            }
            when (val result = retirosInversiones) {
                is NetworkResult.Loading -> CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
                is NetworkResult.Success -> {
                    val rows = result.data.data.orEmpty()
                    if (rows.isEmpty()) Text("Sin retiros ni inversiones", modifier = Modifier.padding(16.dp))
                    LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        items(rows, key = { it.id }) { mov ->
                            Card(modifier = Modifier.fillMaxWidth()) {
                                Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                    Column(modifier = Modifier.weight(1f)) {
                                        Text(mov.displayConcepto, fontWeight = FontWeight.SemiBold)
                                        Text(
                                            listOfNotNull(mov.monedero?.nombre ?: monederos.find { it.id == mov.displayMonederoId }?.nombre, mov.fecha).joinToString(" · "),
                                            style = MaterialTheme.typography.bodySmall
                                        )
                                    }
                                    Text(
                                        (if (mov.isRetiro) "-" else "+") + pesos(mov.monto ?: 0.0),
                                        color = if (mov.isRetiro) MaterialTheme.colorScheme.error else Color(0xFF16A34A),
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
