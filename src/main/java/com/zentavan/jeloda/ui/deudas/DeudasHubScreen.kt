package com.zentavan.jeloda.ui.deudas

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
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.MoraInfo
import com.zentavan.jeloda.data.model.MoraRango

/**
 * Receivables (tab 0) and payables (tab 1) of the company, by branch, searched and filtered by
 * overdue age; a row opens its detail, keyed by its sale or purchase.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeudasHubScreen(initialTab: Int, navController: NavController) {
    val viewModel = deudasViewModel()
    val selectedTab by viewModel.selectedTab.collectAsState()
    val cxcList by viewModel.cxcList.collectAsState()
    val cxpList by viewModel.cxpList.collectAsState()
    val sucursales by viewModel.sucursalesList.collectAsState()
    val selectedSucursalId by viewModel.selectedSucursalId.collectAsState()
    val moraRango by viewModel.filterMoraRango.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val uiState by viewModel.uiState.collectAsState()

    LaunchedEffect(initialTab) { viewModel.setTab(initialTab) }
    // Back from a detail: a payment there changes the balances this entry holds.
    LaunchedEffect(Unit) { viewModel.loadAll() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Cuentas por cobrar y pagar", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás")
                    }
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize().padding(horizontal = 16.dp)) {
            TabRow(selectedTabIndex = selectedTab) {
                Tab(selected = selectedTab == 0, onClick = { viewModel.setTab(0) }, text = { Text("Por cobrar") })
                Tab(selected = selectedTab == 1, onClick = { viewModel.setTab(1) }, text = { Text("Por pagar") })
            }
            OutlinedTextField(
                value = searchQuery,
                onValueChange = { viewModel.searchQuery.value = it; viewModel.loadAll() },
                label = { Text("Buscar") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            val listaSucursales = (sucursales as? NetworkResult.Success)?.data.orEmpty()
            if (listaSucursales.size > 1) {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(listaSucursales) { sucursal ->
                        FilterChip(
                            selected = selectedSucursalId == sucursal.id,
                            onClick = { viewModel.setSucursal(sucursal.id) },
                            label = { Text(sucursal.nombre ?: "Sucursal ${sucursal.id}") }
                        )
                    }
                }
            }
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(MoraRango.entries) { rango ->
                    FilterChip(
                        selected = moraRango == rango,
                        onClick = { viewModel.setMoraFilter(rango) },
                        label = { Text(rango.label) }
                    )
                }
            }
            when (val state = uiState) {
                is DeudaUiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
                is DeudaUiState.Success -> Text(state.mensaje, color = MaterialTheme.colorScheme.primary)
                else -> Unit
            }
            val filas: NetworkResult<List<DeudaFila>> = if (selectedTab == 0) {
                when (val r = cxcList) {
                    is NetworkResult.Success -> NetworkResult.Success(r.data.map {
                        DeudaFila(it.displayNumeroDoc, it.displayClienteNombre ?: "Cliente General", it.displaySaldo, it.displayTotal, it.infoMora,
                            "deudas/cxc/${it.targetVentaId}")
                    })
                    is NetworkResult.Error -> r
                    else -> NetworkResult.Loading
                }
            } else {
                when (val r = cxpList) {
                    is NetworkResult.Success -> NetworkResult.Success(r.data.map {
                        DeudaFila(it.displayNumeroDoc, it.displayProveedorNombre, it.displaySaldo, it.displayTotal, it.getInfoMora(),
                            "deudas/cxp/${it.targetCompraId}")
                    })
                    is NetworkResult.Error -> r
                    else -> NetworkResult.Loading
                }
            }
            when (filas) {
                is NetworkResult.Loading -> CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                is NetworkResult.Error -> Text(filas.message, color = MaterialTheme.colorScheme.error)
                is NetworkResult.Success -> {
                    val visibles = filas.data.filter { moraRango == MoraRango.TODAS || it.mora.rango == moraRango }
                    if (visibles.isEmpty()) {
                        Text(if (selectedTab == 0) "No hay cuentas por cobrar" else "No hay cuentas por pagar", modifier = Modifier.padding(16.dp))
                    }
                    LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(visibles) { fila ->
                            Card(modifier = Modifier.fillMaxWidth().clickable { navController.navigate(fila.ruta) }) {
                                Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                    Column(modifier = Modifier.weight(1f)) {
                                        Text(fila.tercero, fontWeight = FontWeight.Bold)
                                        Text("${fila.documento} · Total ${pesos(fila.total)}", style = MaterialTheme.typography.bodySmall)
                                        Text(fila.mora.label, style = MaterialTheme.typography.bodySmall)
                                    }
                                    Text(pesos(fila.saldo), fontWeight = FontWeight.Bold)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/** One row of either tab. */
private class DeudaFila(val documento: String, val tercero: String, val saldo: Double, val total: Double, val mora: MoraInfo, val ruta: String)
