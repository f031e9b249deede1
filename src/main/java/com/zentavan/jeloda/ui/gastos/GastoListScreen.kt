/*
 * Renders the view model's expense page, cost-centre catalogue, filters and paging, all collected
 * as state. Every user action goes back through the view model (setFiltros, setDatePreset,
 * selectCentroCosto, loadGastos, eliminarGasto), which updates the flows this screen reads. A row
 * opens the form with that expense's id, and the floating button opens it empty. The current page
 * is reloaded each time the screen enters composition.
 */
package com.zentavan.jeloda.ui.gastos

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
import androidx.compose.material.icons.rounded.AccountTree
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Delete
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Gasto

/** The company's expenses with the view model's filters (date preset, cost centre, search) and pages. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GastoListScreen(navController: NavController) {
    // Scoped to this screen's back-stack entry, so it is a separate instance from the one the form
    // screen gets.
    val viewModel = gastoViewModel()
    val gastosList by viewModel.gastosList.collectAsState()
    val centrosCosto by viewModel.centrosCostoList.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val selectedCentroCostoId by viewModel.selectedCentroCostoId.collectAsState()
    val fechaDesde by viewModel.fechaDesde.collectAsState()
    val fechaHasta by viewModel.fechaHasta.collectAsState()
    val activePreset by viewModel.activeDatePreset.collectAsState()

    // Back from the form: the list this entry holds may be stale.
    LaunchedEffect(Unit) { viewModel.loadGastos(viewModel.currentPage) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Gastos", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás")
                    }
                },
                actions = {
                    IconButton(onClick = { navController.navigate("gastos/centros-costo") }) {
                        Icon(Icons.Rounded.AccountTree, contentDescription = "Centros de costo")
                    }
                }
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { navController.navigate("gastos/form") },
                icon = { Icon(Icons.Rounded.Add, contentDescription = null) },
                text = { Text("Nuevo gasto") }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize().padding(horizontal = 16.dp)) {
            OutlinedTextField(
                value = searchQuery,
                onValueChange = { viewModel.setFiltros(it, selectedCentroCostoId, fechaDesde, fechaHasta) },
                label = { Text("Buscar gasto") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The first value of each pair is compared with the view model's active preset,
                // and the second is the label shown.
                items(listOf("ALL" to "Todos", "TODAY" to "Hoy", "WEEK" to "Semana", "MONTH" to "Mes")) { (preset, label) ->
                    FilterChip(
                        selected = activePreset == preset,
                        onClick = { viewModel.setDatePreset(preset) },
                        label = { Text(label) }
                    )
                }
            }
            // The cost-centre row appears only once the catalogue has loaded with at least one
            // entry; while it is loading or has failed, the row is hidden.
            val centros = (centrosCosto as? NetworkResult.Success)?.data.orEmpty()
            if (centros.isNotEmpty()) {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    item {
                        // Selecting null removes the cost-centre filter.
                        FilterChip(
                            selected = selectedCentroCostoId == null,
                            onClick = { viewModel.selectCentroCosto(null) },
                            label = { Text("Todos los centros") }
                        )
                    }
                    items(centros) { centro ->
                        FilterChip(
                            selected = selectedCentroCostoId == centro.id,
                            onClick = { viewModel.selectCentroCosto(centro.id) },
                            label = { Text(centro.centroCosto) }
                        )
                    }
                }
            }
            when (val state = uiState) {
                is GastoUiState.Error -> Text(state.error, color = MaterialTheme.colorScheme.error)
                is GastoUiState.Success -> Text(state.message, color = MaterialTheme.colorScheme.primary)
                else -> Unit
            }
            when (val result = gastosList) {
                is NetworkResult.Loading -> CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
                is NetworkResult.Success -> {
                    val page = result.data
                    // The server's total across all pages, not the number of rows on this page.
                    Text("Total: ${page.total}", style = MaterialTheme.typography.labelMedium)
                    // Shown above the empty list, which still takes the remaining space.
                    if (page.data.isEmpty()) {
                        Text("No hay gastos registrados", modifier = Modifier.padding(16.dp))
                    }
                    // weight(1f) gives the list the height left in the Column, keeping the pager
                    // row visible below it.
                    LazyColumn(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Keyed by id so row state follows each expense across reloads and
                        // deletions. Ids must be unique within a page, because LazyColumn rejects
                        // duplicate keys.
                        items(page.data, key = { it.id }) { gasto ->
                            GastoRow(
                                gasto = gasto,
                                onClick = { navController.navigate("gastos/form?id=${gasto.id}") },
                                onDelete = { viewModel.eliminarGasto(gasto.id) }
                            )
                        }
                    }
                    // Whether the pager shows comes from the page's totalPages, while its label
                    // and limits read the view model's currentPage and totalPages.
                    if (page.totalPages > 1) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            TextButton(
                                onClick = { viewModel.loadGastos(viewModel.currentPage - 1) },
                                enabled = viewModel.currentPage > 1
                            ) { Text("Anterior") }
                            // Reads the view model's properties directly rather than the collected
                            // page.
                            Text("Página ${viewModel.currentPage} de ${viewModel.totalPages}")
                            TextButton(
                                onClick = { viewModel.loadGastos(viewModel.currentPage + 1) },
                                enabled = viewModel.currentPage < viewModel.totalPages
                            ) { Text("Siguiente") }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun GastoRow(gasto: Gasto, onClick: () -> Unit, onDelete: () -> Unit) {
    // The whole card opens the form; the delete icon inside has its own handler.
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(gasto.descripcion.orEmpty(), fontWeight = FontWeight.Bold)
                Text(
                    listOfNotNull(gasto.centroCosto?.centroCosto, gasto.monedero?.nombre, gasto.documentoFecha?.take(10))
                        .joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall
                )
                // A blank document number hides the line instead of showing "Doc. ".
                gasto.documentoNumero?.takeIf { it.isNotBlank() }?.let {
                    Text("Doc. $it", style = MaterialTheme.typography.bodySmall)
                }
            }
            // "%,.0f" rounds to whole units with the default locale's grouping, so 1234567.6 shows
            // as "1,234,568" in an English locale. A missing amount shows 0.
            Text("$ ${"%,.0f".format(gasto.monto ?: 0.0)}", fontWeight = FontWeight.Bold)
            // Deletes immediately through the view model, with no confirmation step.
            IconButton(onClick = onDelete) {
                Icon(Icons.Rounded.Delete, contentDescription = "Eliminar gasto")
            }
        }
    }
}
