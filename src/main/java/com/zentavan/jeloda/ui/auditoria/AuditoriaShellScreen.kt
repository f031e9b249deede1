/*
 * Hosts an AuditoriaViewModel built from the application's repository and session. A tab index
 * chooses which log the view model loads, and a date-picker dialog writes fechaDesde or fechaHasta
 * and then reloads the tab being shown. Switching tabs reloads through LaunchedEffect. The export
 * action passes the tab's log kind to exportarLogs, and its result appears above the tab content
 * with buttons to open it or clear it. EliminacionesTab reads the deletion state and the table
 * filter from the same view model and reloads on every keystroke.
 */
package com.zentavan.jeloda.ui.auditoria

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.ui.components.EmptyState
import com.zentavan.jeloda.ui.components.ErrorState
import com.zentavan.jeloda.utils.UiState
import com.zentavan.jeloda.utils.ViewModelFactory
import java.time.Instant
import java.time.ZoneOffset

/** The audit logs in two tabs: sign-ins (AccesosTab) and deletions, sharing the date range. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AuditoriaShellScreen(navController: NavController) {
    val app = LocalContext.current.applicationContext as JelodaApplication
    // viewModel() asks the factory only when no AuditoriaViewModel is stored for the current
    // owner, so the lambda does not run again on recomposition.
    val viewModel: AuditoriaViewModel = viewModel(factory = ViewModelFactory {
        AuditoriaViewModel(app.auditoriaRepository, app.sessionManager)
    })
    // Tab 0 is Accesos and tab 1 is Eliminaciones. recargar, the export kind and the body all
    // branch on this value.
    var tab by remember { mutableIntStateOf(0) }
    // Which bound the open date picker sets (true: desde), or null when none is open.
    var pickingDesde by remember { mutableStateOf<Boolean?>(null) }

    // As a local function, recargar reads tab when it is called, so the date dialog reloads
    // whichever tab is shown when the date is confirmed.
    fun recargar() = if (tab == 0) viewModel.cargarLogsAcceso() else viewModel.cargarLogsEliminacion()

    // Keyed on tab, this runs on first composition and again on each switch, calling the shown
    // tab's loader with no argument.
    LaunchedEffect(tab) { recargar() }
    val exportState by viewModel.exportState.collectAsState()
    val uriHandler = LocalUriHandler.current

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Auditoría") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) { Icon(Icons.Default.ArrowBack, contentDescription = "Atrás") }
                },
                actions = {
                    // The export takes the date range of the tab shown; the file opens from its link.
                    TextButton(onClick = { viewModel.exportarLogs(if (tab == 0) "accesos" else "eliminaciones") }) { Text("Exportar") }
                }
            )
        }
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            TabRow(selectedTabIndex = tab) {
                Tab(selected = tab == 0, onClick = { tab = 0 }, text = { Text("Accesos") })
                Tab(selected = tab == 1, onClick = { tab = 1 }, text = { Text("Eliminaciones") })
            }
            // Success data is a string that is shown as text and passed to openUri. OK asks the
            // view model to clear it. Any state other than Success or Error shows nothing.
            when (val export = exportState) {
                is UiState.Success -> Row(modifier = Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(export.data, style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
                    TextButton(onClick = { uriHandler.openUri(export.data) }) { Text("Abrir") }
                    TextButton(onClick = { viewModel.limpiarExportState() }) { Text("OK") }
                }
                is UiState.Error -> Text(export.message, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(horizontal = 16.dp))
                else -> {}
            }
            if (tab == 0) {
                // AccesosTab reports which bound to pick. Setting pickingDesde to a non-null value
                // makes the dialog below appear.
                AccesosTab(viewModel = viewModel, onShowDatePicker = { pickingDesde = it })
            } else {
                EliminacionesTab(viewModel)
            }
        }
    }

    // The dialog is composed outside the Scaffold and only while pickingDesde is non-null. Every
    // button sets it back to null, which removes the dialog, and the picker state remembered
    // inside is dropped with it, so each opening starts with no date selected.
    pickingDesde?.let { desde ->
        val state = rememberDatePickerState()
        // Confirming with no date selected only closes the dialog. With a date, the picker's
        // millis are read at UTC into an ISO date string (0 millis gives "1970-01-01"), which is
        // stored in the chosen bound.
        DatePickerDialog(
            onDismissRequest = { pickingDesde = null },
            confirmButton = {
                TextButton(onClick = {
                    state.selectedDateMillis?.let { millis ->
                        val fecha = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate().toString()
                        if (desde) viewModel.fechaDesde.value = fecha else viewModel.fechaHasta.value = fecha
                        // The reload comes after the assignment, so the new bound is already in
                        // the view model when loading starts.
                        recargar()
                    }
                    pickingDesde = null
                }) { Text("Aceptar") }
            },
            dismissButton = { TextButton(onClick = { pickingDesde = null }) { Text("Cancelar") } }
        ) { DatePicker(state = state) }
    }
}

/**
 * Deletion log tab: a table filter field bound to filtroTabla above the eliminacionesState list.
 */
@Composable
private fun EliminacionesTab(viewModel: AuditoriaViewModel) {
    val logsState by viewModel.eliminacionesState.collectAsState()
    val filtroTabla by viewModel.filtroTabla.collectAsState()
    Column(modifier = Modifier.fillMaxSize()) {
        // Each keystroke writes the filter and then calls cargarLogsEliminacion, so typing a table
        // name triggers one load per character.
        OutlinedTextField(
            value = filtroTabla,
            onValueChange = {
                viewModel.filtroTabla.value = it
                viewModel.cargarLogsEliminacion()
            },
            label = { Text("Tabla") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)
        )
        // weight(1f) gives the state area whatever height is left below the filter field.
        Box(modifier = Modifier.weight(1f)) {
            // Error offers a retry that calls cargarLogsEliminacion(true). A Success with no rows
            // shows the empty message instead of a blank list, and any other state renders
            // nothing.
            when (val state = logsState) {
                is UiState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                is UiState.Error -> ErrorState(message = state.message, onRetry = { viewModel.cargarLogsEliminacion(true) })
                is UiState.Success -> if (state.data.isEmpty()) {
                    EmptyState(message = "No se encontraron eliminaciones en este periodo.")
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        items(state.data) { log ->
                            Card(modifier = Modifier.fillMaxWidth()) {
                                Column(modifier = Modifier.padding(14.dp)) {
                                    // The heading joins the table name and the record id with '#'.
                                    Text("${log.tabla} #${log.registroId}", fontWeight = FontWeight.Bold)
                                    Text("Por: ${log.usuarioNombre}", style = MaterialTheme.typography.bodySmall)
                                    Text("Fecha: ${log.fecha}", style = MaterialTheme.typography.bodySmall)
                                }
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
