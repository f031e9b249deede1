/*
 * Loads the company's chart of accounts through ContabilidadViewModel.cargarPuc and renders
 * pucState. Loading shows a spinner, Error shows its message, and Success shows a lazy list of
 * accounts indented by level. The rows appear in the order the view model supplies them.
 */
package com.zentavan.jeloda.ui.contabilidad

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.utils.UiState

/** The company's chart of accounts (PUC), in code order, indented by level. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PucScreen(
    viewModel: ContabilidadViewModel,
    idEmpresa: Long,
    onBack: () -> Unit
) {
    // Keyed on idEmpresa, so the chart reloads whenever the company changes.
    LaunchedEffect(idEmpresa) {
        viewModel.cargarPuc(idEmpresa)
    }
    val pucState by viewModel.pucState.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Plan Único de Cuentas") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver") }
                }
            )
        }
    ) { padding ->
        when (val state = pucState) {
            is UiState.Loading -> CircularProgressIndicator(modifier = Modifier.padding(padding).padding(16.dp))
            is UiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(padding).padding(16.dp))
            is UiState.Success -> LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // An empty list shows the message and no rows.
                if (state.data.isEmpty()) item { Text("No hay cuentas en el PUC") }
                items(state.data, key = { it.id }) { cuenta ->
                    Column(modifier = Modifier.fillMaxWidth().padding(start = (8 * (cuenta.nivel - 1).coerceAtLeast(0)).dp)) {
                        Text("${cuenta.codigo} - ${cuenta.nombre}")
                        // The "auxiliar" suffix is added only when esAuxiliar is true, giving
                        // "<tipo> · <naturaleza> · auxiliar".
                        Text("${cuenta.tipo} · ${cuenta.naturaleza}" + if (cuenta.esAuxiliar) " · auxiliar" else "", style = MaterialTheme.typography.bodySmall)
                        HorizontalDivider()
                    }
                }
            }
            is UiState.Idle -> {}
        }
    }
}
