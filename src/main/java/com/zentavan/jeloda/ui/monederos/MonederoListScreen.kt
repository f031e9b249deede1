package com.zentavan.jeloda.ui.monederos

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.rounded.AccountBalance
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Payments
import androidx.compose.material.icons.rounded.PhoneAndroid
import androidx.compose.material3.Button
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Monedero
import com.zentavan.jeloda.utils.ViewModelFactory
import java.util.Locale

/** This back stack entry's wallet view model, built as MonederoFormScreen builds it. */
@Composable
internal fun monederoViewModel(): MonederoViewModel {
    val app = LocalContext.current.applicationContext as JelodaApplication
    return viewModel(factory = ViewModelFactory {
        MonederoViewModel(app.monederoRepository, app.sessionManager, app.sucursalRepository)
    })
}

/** An amount as pesos without decimals, e.g. 150000.0 → "$150,000". */
internal fun pesos(valor: Double): String = String.format(Locale.US, "$%,.0f", valor)

/** The wallet types a new wallet is created with. */
internal val walletPresets = listOf(
    WalletPreset("EFECTIVO", "Efectivo", Icons.Rounded.Payments, Color(0xFF16A34A)),
    WalletPreset("BANCO", "Banco", Icons.Rounded.AccountBalance, Color(0xFF2563EB)),
    WalletPreset("DIGITAL", "Billetera digital", Icons.Rounded.PhoneAndroid, Color(0xFF9333EA))
)

/** The branch's wallets (cajas) with their balances; a new one is created in place, its name checked live. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MonederoListScreen(navController: NavController) {
    val viewModel = monederoViewModel()
    val monederosList by viewModel.monederosList.collectAsState()
    val sucursalesList by viewModel.sucursalesList.collectAsState()
    val selectedSucursalId by viewModel.selectedSucursalId.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    val isNameAvailable by viewModel.isNameAvailable.collectAsState()
    var showForm by remember { mutableStateOf(false) }
    var nombre by remember { mutableStateOf("") }
    var tipo by remember { mutableStateOf(walletPresets.first().id) }

    // Back from the detail or a movement: the balances this entry holds may be stale.
    LaunchedEffect(Unit) { viewModel.loadMonederos() }

    LaunchedEffect(nombre, selectedSucursalId) {
        if (nombre.isNotBlank()) viewModel.validarNombre(nombre, selectedSucursalId) else viewModel.resetNameAvailability()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Cajas / Monederos", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás")
                    }
                }
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { nombre = ""; viewModel.resetUiState(); showForm = true },
                icon = { Icon(Icons.Rounded.Add, contentDescription = null) },
                text = { Text("Nueva caja") }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                item { TextButton(onClick = { navController.navigate("monederos/movimientos") }) { Text("Movimientos") } }
                item { TextButton(onClick = { navController.navigate("monederos/retiro-inversion") }) { Text("Retiros e inversiones") } }
                item { TextButton(onClick = { navController.navigate("turno_caja") }) { Text("Turno de caja") } }
                item { TextButton(onClick = { navController.navigate("monederos/form") }) { Text("Comprar caja") } }
            }
            val sucursales = (sucursalesList as? NetworkResult.Success)?.data.orEmpty()
            if (sucursales.size > 1) {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(sucursales) { sucursal ->
                        FilterChip(
                            selected = selectedSucursalId == sucursal.id,
                            onClick = { viewModel.setSucursal(sucursal.id) },
                            label = { Text(sucursal.nombre ?: "Sucursal ${sucursal.id}") }
                        )
                    }
                }
            }
            if (showForm) {
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedTextField(
                            value = nombre,
                            onValueChange = { nombre = it },
                            label = { Text("Nombre de la caja") },
                            isError = isNameAvailable == false,
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth()
                        )
                        if (isNameAvailable == false) {
                            Text("Este nombre ya se encuentra registrado.", color = MaterialTheme.colorScheme.error)
                        }
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            items(walletPresets) { preset ->
                                FilterChip(
                                    selected = tipo == preset.id,
                                    onClick = { tipo = preset.id },
                                    label = { Text(preset.name) },
                                    leadingIcon = { Icon(preset.icon, contentDescription = null, tint = preset.color) }
                                )
                            }
                        }
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            TextButton(onClick = { showForm = false }) { Text("Cancelar") }
                            Button(
                                onClick = {
                                    viewModel.registrarMonedero(nombre.trim(), tipo, selectedSucursalId) { showForm = false }
                                },
                                enabled = nombre.isNotBlank() && uiState !is MonederoUiState.Loading
                            ) { Text("Crear caja") }
                        }
                    }
                }
            }
            when (val state = uiState) {
                is MonederoUiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
                is MonederoUiState.Success -> Text(state.mensaje, color = MaterialTheme.colorScheme.primary)
                else -> Unit
            }
            when (val result = monederosList) {
                is NetworkResult.Loading -> CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
                is NetworkResult.Success -> {
                    if (result.data.isEmpty()) Text("No hay cajas registradas", modifier = Modifier.padding(16.dp))
                    LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(result.data, key = { it.id }) { monedero ->
                            MonederoRow(monedero) { navController.navigate("monederos/detalle/${monedero.id}") }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun MonederoRow(monedero: Monedero, onClick: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(monedero.nombre ?: "Caja ${monedero.id}", fontWeight = FontWeight.Bold)
                Text(monedero.tipo.orEmpty(), style = MaterialTheme.typography.bodySmall)
            }
            Text(pesos(monedero.displaySaldo), fontWeight = FontWeight.Bold)
        }
    }
}
