package com.zentavan.jeloda.ui.dian.fe

import androidx.compose.foundation.clickable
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.ui.dian.DianUiState
import com.zentavan.jeloda.ui.dian.DianViewModel

/** The company's e-invoices, searched and filtered by status, paged; pending ones can all be sent. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FacturaElectronicaListScreen(navController: NavController, dianViewModel: DianViewModel) {
    val lista by dianViewModel.facturasList.collectAsState()
    val uiState by dianViewModel.uiState.collectAsState()
    val searchQuery by dianViewModel.searchQuery.collectAsState()
    val estadoFiltro by dianViewModel.estadoFiltro.collectAsState()

    // The view model is the activity's, built before login: the list is read again on entry.
    LaunchedEffect(Unit) { dianViewModel.loadFacturas(dianViewModel.currentPage) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Facturación electrónica", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás")
                    }
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize().padding(horizontal = 16.dp)) {
            Row {
                TextButton(onClick = { navController.navigate("dian/config") }) { Text("Configuración") }
                TextButton(onClick = { navController.navigate("dian/resoluciones") }) { Text("Resoluciones") }
                TextButton(onClick = { navController.navigate("dian/paquetes_fe") }) { Text("Paquetes") }
            }
            OutlinedTextField(
                value = searchQuery,
                onValueChange = { dianViewModel.setFiltrosFacturas(it, estadoFiltro) },
                label = { Text("Buscar factura") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf(null to "Todas", "PENDIENTE" to "Pendientes", "ACEPTADA" to "Aceptadas").forEach { (estado, etiqueta) ->
                    FilterChip(selected = estadoFiltro == estado, onClick = { dianViewModel.setFiltrosFacturas(searchQuery, estado) }, label = { Text(etiqueta) })
                }
            }
            Button(
                onClick = { dianViewModel.procesarPendientesFE() },
                enabled = uiState !is DianUiState.Loading,
                modifier = Modifier.fillMaxWidth()
            ) { Text("Enviar pendientes") }
            when (val state = uiState) {
                is DianUiState.Error -> Text(state.error, color = MaterialTheme.colorScheme.error)
                is DianUiState.Success -> Text(state.message, color = MaterialTheme.colorScheme.primary)
                else -> Unit
            }
            when (val result = lista) {
                is NetworkResult.Loading -> CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
                is NetworkResult.Success -> {
                    val page = result.data
                    if (page.data.isEmpty()) Text("No hay facturas electrónicas", modifier = Modifier.padding(16.dp))
                    LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(page.data, key = { it.id }) { fe ->
                            Card(modifier = Modifier.fillMaxWidth().clickable { navController.navigate("dian/fe/detalle/${fe.id}") }) {
                                Column(modifier = Modifier.padding(12.dp)) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Text(fe.numeroDocumento ?: "Venta ${fe.idVenta}", fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                                        Text(fe.estadoEnvio ?: "")
                                    }
                                    Text(listOfNotNull(fe.fechaEmision, fe.logRespuesta).joinToString(" · "), style = MaterialTheme.typography.bodySmall)
                                }
                            }
                        }
                    }
                    if (page.totalPages > 1) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            TextButton(onClick = { dianViewModel.currentPage -= 1; dianViewModel.loadFacturas(dianViewModel.currentPage) }, enabled = dianViewModel.currentPage > 1) { Text("Anterior") }
                            Text("Página ${dianViewModel.currentPage} de ${page.totalPages}")
                            TextButton(onClick = { dianViewModel.currentPage += 1; dianViewModel.loadFacturas(dianViewModel.currentPage) }, enabled = dianViewModel.currentPage < page.totalPages) { Text("Siguiente") }
                        }
                    }
                }
            }
        }
    }
}
