/*
 * Lists the session company's employees, lets the user filter them by a search text, and sends
 * each row to an edit form or to deletion. The view model is built from the application's employee
 * repository and session manager. It exposes three flows: the employee list as a NetworkResult,
 * the search text, and the outcome of the last action. Typing goes to the view model through
 * updateSearchQuery, and the rows drawn are whatever empleadosList emits, minus those marked
 * deleted. The floating button opens the same form with no id to create a new employee.
 */
package com.zentavan.jeloda.ui.empresa

import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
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

/** The company's employees with a search; a row opens its form, the icon deletes it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmpleadoListScreen(
    onNavigateBack: () -> Unit,
    onNavigateToForm: (Long?) -> Unit
) {
    // The cast works only when the application context is a JelodaApplication; any other type
    // throws here.
    val app = LocalContext.current.applicationContext as JelodaApplication
    // viewModel returns the instance already stored for the current owner, so this factory lambda
    // runs only when none exists yet, and later recompositions reuse it.
    val viewModel: EmpleadoViewModel = viewModel(factory = ViewModelFactory {
        EmpleadoViewModel(app.empleadoRepository, app.sessionManager)
    })
    val empleados by viewModel.empleadosList.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val uiState by viewModel.uiState.collectAsState()

    // The first load runs without forceRefresh, while the retry in the error view below passes
    // forceRefresh = true.
    LaunchedEffect(Unit) { viewModel.loadEmpleados() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Empleados") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Atrás") }
                }
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { onNavigateToForm(null) },
                icon = { Icon(Icons.Default.Add, contentDescription = null) },
                text = { Text("Nuevo Empleado") }
            )
        }
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = 16.dp)) {
            OutlinedTextField(
                value = searchQuery,
                onValueChange = { viewModel.updateSearchQuery(it) },
                label = { Text("Buscar empleado") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // Shows the message of the last action, such as a delete; any other state draws
            // nothing.
            when (val state = uiState) {
                is EmpleadoUiState.Success -> Text(state.mensaje, color = MaterialTheme.colorScheme.primary)
                is EmpleadoUiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
                else -> {}
            }
            when (val state = empleados) {
                is NetworkResult.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                is NetworkResult.Error -> ErrorState(state.message) { viewModel.loadEmpleados(forceRefresh = true) }
                is NetworkResult.Success -> {
                    // Only the exact string "SI" hides a record; null, "NO" or any other value
                    // keeps it. The emptiness check below runs after this filter, so a list
                    // holding only deleted employees shows the empty state.
                    val lista = state.data.filter { it.eliminado != "SI" }
                    if (lista.isEmpty()) {
                        EmptyState("No hay empleados registrados")
                    } else {
                        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            items(lista, key = { it.id }) { empleado ->
                                Card(modifier = Modifier.fillMaxWidth().clickable { onNavigateToForm(empleado.id) }) {
                                    Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                        Column(modifier = Modifier.weight(1f)) {
                                            Text(empleado.displayNombre, fontWeight = FontWeight.Bold)
                                            // A missing identification or branch prints as empty,
                                            // so an employee with neither shows just the separator
                                            // " · ".
                                            Text("${empleado.numIdentificacion ?: ""} · ${empleado.sucursal?.nombre ?: ""}", style = MaterialTheme.typography.bodySmall)
                                        }
                                        // The icon button handles its own click, so tapping it
                                        // deletes without also opening the form through the card's
                                        // clickable. The outcome shows through uiState above the
                                        // list.
                                        IconButton(onClick = { viewModel.eliminarEmpleado(empleado.id) }) {
                                            Icon(Icons.Default.Delete, contentDescription = "Eliminar ${empleado.displayNombre}")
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
