package com.zentavan.jeloda.ui.ordenservicio

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.utils.CurrencyFormatter

/**
 * Service orders of the branch: the statistics, a search and a state filter, and the orders; a tap
 * opens one. The top bar leads to the services catalogue and to a new order.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrdenServicioListScreen(
    viewModel: OrdenServicioViewModel,
    idSucursal: Long?,
    onBack: () -> Unit,
    onOrdenClick: (Long) -> Unit,
    onNuevaOrden: () -> Unit,
    onCatalogo: () -> Unit
) {
    val ordenes by viewModel.ordenesState.collectAsState()
    val estadisticas by viewModel.estadisticasState.collectAsState()
    val search by viewModel.searchQuery.collectAsState()
    val estadoFilter by viewModel.selectedEstadoFilter.collectAsState()

    LaunchedEffect(idSucursal) {
        viewModel.loadOrdenes(idSucursal)
        viewModel.loadEstadisticas(idSucursal)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Órdenes de servicio", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás") }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = onNuevaOrden) { Text("Nueva orden") }
                OutlinedButton(onClick = onCatalogo) { Text("Catálogo de servicios") }
            }

            when (val result = estadisticas) {
                is NetworkResult.Loading -> Text("Cargando estadísticas...")
                is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
                is NetworkResult.Success -> Card(modifier = Modifier.fillMaxWidth()) {
                    val stats = result.data
                    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text("Estadísticas", fontWeight = FontWeight.Bold)
                        Text("Total órdenes: ${stats.total}")
                        Text("Pendientes: ${stats.pendientes} · En progreso: ${stats.enProgreso}")
                        Text("Completadas: ${stats.completadas} · Canceladas: ${stats.canceladas}")
                        Text("Órdenes hoy: ${stats.ordenesHoy}")
                        Text("Ingresos: ${CurrencyFormatter.formatCOP(stats.totalIngresos)}")
                    }
                }
            }

            OutlinedTextField(
                value = search,
                onValueChange = { viewModel.searchQuery.value = it; viewModel.loadOrdenes(idSucursal) },
                label = { Text("Buscar orden o cliente") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(ESTADOS_FILTRO) { estado ->
                    FilterChip(
                        selected = estadoFilter == estado,
                        onClick = { viewModel.selectedEstadoFilter.value = estado; viewModel.loadOrdenes(idSucursal) },
                        label = { Text(estado) }
                    )
                }
            }

            when (val result = ordenes) {
                is NetworkResult.Loading -> Text("Cargando órdenes...")
                is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
                is NetworkResult.Success -> if (result.data.data.isEmpty()) {
                    Text("No hay órdenes de servicio")
                } else {
                    Text("Total: ${result.data.total}", style = MaterialTheme.typography.labelLarge)
                    result.data.data.forEach { orden ->
                        Card(modifier = Modifier.fillMaxWidth().clickable { onOrdenClick(orden.id) }) {
                            Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                                Text(orden.numeroOrden, fontWeight = FontWeight.Bold)
                                Text(orden.clienteNombreCompleto)
                                orden.descripcionObjeto?.let { Text(it) }
                                Text("${orden.estado} · Prioridad ${orden.prioridad}")
                                Text(
                                    CurrencyFormatter.formatCOP(orden.totalFinal) + if (orden.isFacturado) " · Facturada" else "",
                                    fontWeight = FontWeight.SemiBold
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

private val ESTADOS_FILTRO = listOf("TODOS", "RECIBIDO", "DIAGNOSTICO", "COTIZADO", "APROBADO", "EN_PROGRESO", "COMPLETADO", "ENTREGADO", "CANCELADO")
