/*
 * Renders the cash shift screen from TurnoViewModel flows: the branch list and selection, the
 * active-shift result, the period preset, the shift list and an action status. One amount field
 * and one notes field serve both actions. Whether the button opens or closes a shift depends on
 * whether the active result holds data, and both actions clear the fields through a completion
 * callback. The chips call setSucursal and setPreset on the view model, and pesos formats every
 * amount shown.
 */
package com.zentavan.jeloda.ui.caja.turno

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.TurnoMonto
import com.zentavan.jeloda.utils.ViewModelFactory
import java.util.Locale

/**
 * Locale.US fixes the comma grouping, and .0f rounds to whole units. For example, 1234567.5 gives
 * "$1,234,568" and -50.0 gives "$-50".
 */
private fun pesos(valor: Double): String = String.format(Locale.US, "$%,.0f", valor)

/**
 * The user's cash shift: opened with an opening amount when none is open; while one is open, its
 * theoretical amount (from the ledger) and its closing with the counted amount. Below, the shifts
 * of the chosen period and branch.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TurnoCajaScreen(navController: NavController) {
    val app = LocalContext.current.applicationContext as JelodaApplication
    val viewModel: TurnoViewModel = viewModel(factory = ViewModelFactory {
        TurnoViewModel(app.turnoRepository, app.sessionManager, app.sucursalRepository)
    })
    val turnoActivo by viewModel.turnoActivo.collectAsState()
    val turnosList by viewModel.turnosList.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    val sucursales by viewModel.sucursales.collectAsState()
    val selectedSucursalId by viewModel.selectedSucursalId.collectAsState()
    val filtroPreset by viewModel.filtroPreset.collectAsState()
    // These are local Compose state, not view model state. They are lost if this screen leaves
    // composition, and are reset to empty by the action callbacks.
    var monto by remember { mutableStateOf("") }
    var notas by remember { mutableStateOf("") }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Turno de caja", fontWeight = FontWeight.ExtraBold) },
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
            // Branch chips appear only with at least two branches. With one or none there is
            // nothing to switch.
            if (sucursales.size > 1) {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Chips are keyed by id, and LazyRow throws on duplicate keys, so ids must be
                    // unique. A branch without nombre is labeled "Sucursal <id>".
                    items(sucursales, key = { it.id }) { sucursal ->
                        FilterChip(
                            selected = selectedSucursalId == sucursal.id,
                            onClick = { viewModel.setSucursal(sucursal.id) },
                            label = { Text(sucursal.nombre ?: "Sucursal ${sucursal.id}") }
                        )
                    }
                }
            }
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Only Success shows the form, so nothing can be submitted while the active
                    // shift is loading or has failed.
                    when (val activo = turnoActivo) {
                        is NetworkResult.Loading -> CircularProgressIndicator()
                        is NetworkResult.Error -> Text(activo.message, color = MaterialTheme.colorScheme.error)
                        is NetworkResult.Success -> {
                            val abierto = activo.data
                            // A Success with null data means no shift is open. This single check
                            // decides the field label, the button text and which action runs.
                            if (abierto == null) {
                                Text("No hay turno abierto", fontWeight = FontWeight.Bold)
                            } else {
                                Text("Turno abierto", fontWeight = FontWeight.Bold)
                                // A missing amount is displayed as $0 instead of hiding the line.
                                Text("Monto inicial: ${pesos(abierto.turno?.monto ?: 0.0)}")
                                Text("Monto teórico: ${pesos(abierto.montoTeorico ?: 0.0)}")
                                abierto.tiempoTranscurridoMin?.let { Text("Tiempo transcurrido: $it min") }
                            }
                            OutlinedTextField(
                                value = monto,
                                onValueChange = { monto = it },
                                label = { Text(if (abierto == null) "Monto inicial" else "Monto contado") },
                                singleLine = true,
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                                modifier = Modifier.fillMaxWidth()
                            )
                            OutlinedTextField(
                                value = notas,
                                onValueChange = { notas = it },
                                label = { Text("Notas") },
                                modifier = Modifier.fillMaxWidth()
                            )
                            // Enabled only when monto parses as a Double and no action is Loading.
                            // For example, "1500" or "12.5" enables it, while "12,5" or a blank
                            // field does not.
                            Button(
                                onClick = {
                                    val valor = monto.toDoubleOrNull() ?: return@Button
                                    val nota = notas.trim().ifEmpty { null }
                                    if (abierto == null) {
                                        // The fields are cleared through the callback handed to
                                        // the view model, not immediately on tap.
                                        viewModel.abrirTurno(valor, notas = nota) { monto = ""; notas = "" }
                                    } else {
                                        viewModel.cerrarTurno(valor, nota) { monto = ""; notas = "" }
                                    }
                                },
                                enabled = monto.toDoubleOrNull() != null && uiState !is TurnoUiState.Loading,
                                modifier = Modifier.fillMaxWidth()
                            ) { Text(if (abierto == null) "Abrir turno" else "Cerrar turno") }
                        }
                    }
                    // The action status sits below the active-shift content whatever that result
                    // is. States other than Error and Success render nothing.
                    when (val state = uiState) {
                        is TurnoUiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
                        is TurnoUiState.Success -> Text(state.mensaje, color = MaterialTheme.colorScheme.primary)
                        else -> Unit
                    }
                }
            }
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each pair holds the preset code sent to setPreset and its label. A chip is
                // selected when filtroPreset equals its code.
                items(listOf("HOY" to "Hoy", "7_DIAS" to "7 días", "ESTE_MES" to "Este mes", "TODOS" to "Todos")) { (preset, label) ->
                    FilterChip(selected = filtroPreset == preset, onClick = { viewModel.setPreset(preset) }, label = { Text(label) })
                }
            }
            when (val result = turnosList) {
                is NetworkResult.Loading -> CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
                is NetworkResult.Success -> {
                    // Both the body and its list may be null. Either missing gives an empty list.
                    val rows = result.data?.data.orEmpty()
                    // The empty message and an empty LazyColumn are both composed, and the column
                    // takes the remaining height through weight.
                    if (rows.isEmpty()) Text("Sin turnos en el periodo", modifier = Modifier.padding(16.dp))
                    LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Rows are keyed by id, so each id must be unique in the list.
                        items(rows, key = { it.id }) { turno -> TurnoRow(turno) }
                    }
                }
            }
        }
    }
}

/**
 * One shift card shows the type and state, then user and date, the optional theoretical and
 * difference lines, and the amount on the right, shown as $0 when missing.
 */
@Composable
private fun TurnoRow(turno: TurnoMonto) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text("${turno.tipo.orEmpty()} · ${turno.estado.orEmpty()}", fontWeight = FontWeight.SemiBold)
                // listOfNotNull drops missing parts, so a shift with only a creation date shows
                // just the date, with no separator.
                Text(listOfNotNull(turno.usuario?.nombreCompleto, turno.fechaCreacion).joinToString(" · "), style = MaterialTheme.typography.bodySmall)
                turno.montoTeorico?.let { Text("Teórico: ${pesos(it)}", style = MaterialTheme.typography.bodySmall) }
                turno.diferencia?.let { Text("Diferencia: ${pesos(it)}", style = MaterialTheme.typography.bodySmall) }
            }
            Text(pesos(turno.monto ?: 0.0), fontWeight = FontWeight.Bold)
        }
    }
}
