/*
 * Lists the session company's branches, each with actions to edit it, open its alert settings, or
 * delete it. The view model is built from the application's branch repository and session manager;
 * the same SucursalViewModel type also backs the alert settings screen. The list comes from
 * sucursalesList as a NetworkResult, while uiState carries the message of the last action, such as
 * a delete. Branches whose eliminado is "SI" are dropped before drawing, and the floating button
 * opens the form with no id to create a new branch.
 */
package com.zentavan.jeloda.ui.empresa

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.ui.components.EmptyState
import com.zentavan.jeloda.ui.components.ErrorState
import com.zentavan.jeloda.utils.ViewModelFactory

/** The company's branches; each row opens its form or its notification settings, or deletes it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SucursalListScreen(
    onNavigateBack: () -> Unit,
    onNavigateToForm: (Long?) -> Unit,
    onNavigateToConfig: (Long) -> Unit
) {
    val app = LocalContext.current.applicationContext as JelodaApplication
    // viewModel reuses the instance stored for the current owner, so this factory runs only on
    // first creation; the cast above needs the application context to be a JelodaApplication.
    val viewModel: SucursalViewModel = viewModel(factory = ViewModelFactory {
        SucursalViewModel(app.sucursalRepository, app.sessionManager)
    })
    val sucursales by viewModel.sucursalesList.collectAsState()
    val uiState by viewModel.uiState.collectAsState()

    // The repository serves its cache until asked to refresh, so coming back from the form reloads.
    LaunchedEffect(Unit) { viewModel.loadSucursales(forceRefresh = true) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Sucursales") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Atrás") }
                }
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { onNavigateToForm(null) },
                icon = { Icon(Icons.Default.Add, contentDescription = null) },
                text = { Text("Nueva Sucursal") }
            )
        }
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = 16.dp)) {
            // Shows the last action's result above the list; any other state draws nothing.
            when (val state = uiState) {
                is SucursalUiState.Success -> Text(state.mensaje, color = MaterialTheme.colorScheme.primary)
                is SucursalUiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
                else -> {}
            }
            when (val state = sucursales) {
                is NetworkResult.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                is NetworkResult.Error -> ErrorState(state.message) { viewModel.loadSucursales(forceRefresh = true) }
                is NetworkResult.Success -> {
                    // Only the exact string "SI" hides a branch. The emptiness check below runs
                    // after this filter, so a list holding only deleted branches shows the empty
                    // state.
                    val lista = state.data.filter { it.eliminado != "SI" }
                    if (lista.isEmpty()) {
                        EmptyState("No hay sucursales registradas")
                    } else {
                        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Rows are keyed by branch id so a delete removes the right row
                            // without rebuilding the others; two branches with the same id would
                            // make LazyColumn throw.
                            items(lista, key = { it.id }) { sucursal ->
                                Card(modifier = Modifier.fillMaxWidth()) {
                                    Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                        Column(modifier = Modifier.weight(1f)) {
                                            // A missing name or address shows as empty text.
                                            Text(sucursal.nombre ?: "", fontWeight = FontWeight.Bold)
                                            Text(sucursal.direccion ?: "", style = MaterialTheme.typography.bodySmall)
                                        }
                                        // The card itself is not clickable. Editing goes through
                                        // this button with the branch id, while the floating
                                        // button passes null for a new branch.
                                        IconButton(onClick = { onNavigateToForm(sucursal.id) }) {
                                            Icon(Icons.Default.Edit, contentDescription = "Editar ${sucursal.nombre}")
                                        }
                                        // The alert settings take a non-null id, so they open only
                                        // for a branch already in the list.
                                        IconButton(onClick = { onNavigateToConfig(sucursal.id) }) {
                                            Icon(Icons.Default.Notifications, contentDescription = "Alertas ${sucursal.nombre}")
                                        }
                                        // The delete reports through uiState, and the rows shown
                                        // here change only when sucursalesList emits again.
                                        IconButton(onClick = { viewModel.eliminarSucursal(sucursal.id) }) {
                                            Icon(Icons.Default.Delete, contentDescription = "Eliminar ${sucursal.nombre}")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
