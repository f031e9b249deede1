package com.zentavan.jeloda.ui.terceros

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.ui.components.EmptyState
import com.zentavan.jeloda.ui.components.ErrorState
import com.zentavan.jeloda.utils.ViewModelFactory

private const val PAGE_SIZE = 20

/** Third parties of the session's company: type filter, search, pages, CSV import; a row opens its detail. */
@Composable
fun TerceroListScreen(navController: NavController) {
    val context = LocalContext.current
    val app = context.applicationContext as JelodaApplication
    val viewModel: TerceroViewModel = viewModel(factory = ViewModelFactory {
        TerceroViewModel(app.terceroRepository, app.sessionManager)
    })
    val terceros by viewModel.tercerosList.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val tipoFiltro by viewModel.selectedTipoFiltro.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    var page by remember { mutableIntStateOf(0) }

    // A CSV file picked with the system picker is read whole and handed to the import.
    val csvPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            val content = context.contentResolver.openInputStream(uri)?.use { it.readBytes().toString(Charsets.UTF_8) }
            if (content != null) viewModel.importarTercerosDesdeCsv(content) { _, _ -> }
        }
    }

    LaunchedEffect(Unit) { viewModel.loadTerceros() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Terceros") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Atrás")
                    }
                },
                actions = {
                    IconButton(onClick = { csvPicker.launch("text/*") }) {
                        Icon(Icons.Default.Upload, contentDescription = "Importar CSV")
                    }
                }
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { navController.navigate("terceros/form") },
                icon = { Icon(Icons.Default.Add, contentDescription = null) },
                text = { Text("Nuevo Tercero") }
            )
        }
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = 16.dp)) {
            OutlinedTextField(
                value = searchQuery,
                onValueChange = { page = 0; viewModel.updateSearchQuery(it) },
                label = { Text("Buscar tercero") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf("TODOS", "CLIENTE", "PROVEEDOR", "AMBOS").forEach { tipo ->
                    FilterChip(
                        selected = tipoFiltro == tipo,
                        onClick = { page = 0; viewModel.setTipoFiltro(tipo) },
                        label = { Text(tipo) }
                    )
                }
            }
            when (val state = uiState) {
                is TerceroUiState.Success -> Text(state.mensaje, color = MaterialTheme.colorScheme.primary)
                is TerceroUiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
                else -> {}
            }
            Box(modifier = Modifier.weight(1f)) {
                when (val state = terceros) {
                    is NetworkResult.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                    is NetworkResult.Error -> ErrorState(message = state.message, onRetry = { viewModel.loadTerceros(forceRefresh = true) })
                    is NetworkResult.Success -> {
                        // The cache keeps deleted rows marked "si"; they are not shown.
                        val lista = state.data.filter { !it.eliminado.equals("si", ignoreCase = true) }
                        val pages = (lista.size + PAGE_SIZE - 1) / PAGE_SIZE
                        LaunchedEffect(pages) { if (page > pages - 1) page = (pages - 1).coerceAtLeast(0) }
                        if (lista.isEmpty()) {
                            EmptyState("No hay terceros registrados")
                        } else {
                            Column {
                                LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                    items(lista.drop(page.coerceAtMost(pages - 1) * PAGE_SIZE).take(PAGE_SIZE), key = { it.id }) { tercero ->
                                        Card(modifier = Modifier.fillMaxWidth().clickable { navController.navigate("terceros/detalle/${tercero.id}") }) {
                                            Column(modifier = Modifier.padding(12.dp)) {
                                                Text(tercero.nombreCompleto, fontWeight = FontWeight.Bold)
                                                Text("${tercero.docIdentidad} · ${tercero.tipo ?: ""}", style = MaterialTheme.typography.bodySmall)
                                            }
                                        }
                                    }
                                }
                                if (pages > 1) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        TextButton(onClick = { page-- }, enabled = page > 0) { Text("Anterior") }
                                        Text("Página ${page + 1} de $pages")
                                        TextButton(onClick = { page++ }, enabled = page < pages - 1) { Text("Siguiente") }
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
