package com.zentavan.jeloda.ui.monederos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zentavan.jeloda.data.api.NetworkResult

/** The company's wallet ledger with the view model's filters: date preset, wallet and search. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MonederoMovimientosScreen(navController: NavController) {
    val viewModel = monederoViewModel()
    val monederoLogs by viewModel.monederoLogs.collectAsState()
    val monederosList by viewModel.monederosList.collectAsState()
    val filterDateRange by viewModel.filterDateRange.collectAsState()
    val filterMonederoId by viewModel.filterMonederoId.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()

    LaunchedEffect(Unit) {
        viewModel.loadMonederos()
        viewModel.loadLogs()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Movimientos de caja", fontWeight = FontWeight.ExtraBold) },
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
            OutlinedTextField(
                value = searchQuery,
                onValueChange = { viewModel.searchQuery.value = it; viewModel.loadLogs() },
                label = { Text("Buscar movimiento") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(listOf("HOY" to "Hoy", "7_DIAS" to "7 días", "ESTE_MES" to "Este mes", "ESTE_ANIO" to "Este año", "TODOS" to "Todos")) { (preset, label) ->
                    FilterChip(
                        selected = filterDateRange == preset,
                        onClick = { viewModel.applyDatePreset(preset); viewModel.loadLogs() },
                        label = { Text(label) }
                    )
                }
            }
            val monederos = (monederosList as? NetworkResult.Success)?.data.orEmpty()
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                item {
                    FilterChip(
                        selected = filterMonederoId == null,
                        onClick = { viewModel.filterMonederoId.value = null; viewModel.loadLogs() },
                        label = { Text("Todas las cajas") }
                    )
                }
                items(monederos, key = { it.id }) { monedero ->
                    FilterChip(
                        selected = filterMonederoId == monedero.id,
                        onClick = { viewModel.filterMonederoId.value = monedero.id; viewModel.loadLogs() },
                        label = { Text(monedero.nombre ?: "Caja ${monedero.id}") }
                    )
                }
            }
            (monederoLogs as? NetworkResult.Success)?.let {
                Text("Total: ${it.data.total}", style = MaterialTheme.typography.labelMedium)
            }
            MonederoLogList(monederoLogs, modifier = Modifier.weight(1f))
        }
    }
}
