/*
 * Shows the form for a new journal entry and the company's existing entries. The header fields are
 * bound straight to MutableStateFlows in ContabilidadViewModel through CampoAsiento, so their text
 * lives in the view model. The account, debit and credit inputs are local strings. "Agregar línea"
 * turns them into a CrearAsientoDetalleRequest and appends it to the view model's line list.
 * "Crear asiento" hands the company id to crearAsientoContable, and each entry not yet posted
 * offers asentarComprobante. "Sincronizar" awaits onSync and then reloads vouchers and entries.
 */
package com.zentavan.jeloda.ui.contabilidad

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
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
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.data.model.CrearAsientoDetalleRequest
import com.zentavan.jeloda.utils.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Journal entries: the form of a new entry (header, voucher and its debit/credit lines), the
 * company's entries and the posting of a draft. [onSync] refreshes the cached accounting data.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AsientosScreen(
    viewModel: ContabilidadViewModel,
    idEmpresa: Long,
    onSync: suspend () -> Unit,
    onBack: () -> Unit
) {
    // Keyed on idEmpresa, so both loads start on first composition and again whenever the company
    // changes. Vouchers are requested before entries.
    LaunchedEffect(idEmpresa) {
        viewModel.cargarComprobantes(idEmpresa)
        viewModel.cargarAsientos(idEmpresa)
    }
    // This scope belongs to the composition, so a sync still running is cancelled when the screen
    // leaves it.
    val scope = rememberCoroutineScope()
    val asientosState by viewModel.asientosState.collectAsState()
    val comprobantesState by viewModel.comprobantesState.collectAsState()
    val comprobanteId by viewModel.comprobanteIdAsiento.collectAsState()
    val detalles by viewModel.asientoDetallesList.collectAsState()
    // Plain remember keeps these inputs across recompositions but not once the screen leaves
    // composition, unlike the header fields held in the view model.
    var cuenta by remember { mutableStateOf("") }
    var debito by remember { mutableStateOf("") }
    var credito by remember { mutableStateOf("") }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Asientos contables") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver") }
                },
                actions = {
                    TextButton(onClick = {
                        scope.launch {
                            // onSync suspends, so both reloads start only after it returns
                            // normally and then read the refreshed data.
                            onSync()
                            viewModel.cargarComprobantes(idEmpresa)
                            viewModel.cargarAsientos(idEmpresa)
                        }
                    }) { Text("Sincronizar") }
                }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            item { Text("Nuevo asiento", style = MaterialTheme.typography.titleMedium) }
            // The date is free text. The label asks for AAAA-MM-DD, but nothing on this screen
            // checks that format.
            item { CampoAsiento(viewModel.fechaAsiento, "Fecha (AAAA-MM-DD)") }
            item { CampoAsiento(viewModel.numeroAsiento, "Número") }
            item { CampoAsiento(viewModel.descripcionAsiento, "Descripción") }
            item {
                // Chips come only from a Success state. Loading, Error or Idle give an empty list
                // and no chips.
                val comprobantes = (comprobantesState as? UiState.Success)?.data.orEmpty()
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A chip is selected when its id equals the view model's comprobanteIdAsiento.
                    // Clicking writes that id straight into the flow, and clicking the selected
                    // chip again keeps it selected.
                    comprobantes.forEach { c ->
                        FilterChip(
                            selected = comprobanteId == c.id,
                            onClick = { viewModel.comprobanteIdAsiento.value = c.id },
                            label = { Text("${c.codigo} ${c.nombre}") }
                        )
                    }
                }
            }
            item { Text("Líneas del asiento", style = MaterialTheme.typography.titleSmall) }
            // The rows have no key, so removerDetalleAsiento gets the line's position in the
            // current list, not an identifier.
            itemsIndexed(detalles) { index, d ->
                Row(modifier = Modifier.fillMaxWidth()) {
                    Text("${d.cuentaCodigo}  D ${monto(d.debito)}  C ${monto(d.credito)}", modifier = Modifier.weight(1f))
                    TextButton(onClick = { viewModel.removerDetalleAsiento(index) }) { Text("Quitar") }
                }
            }
            item {
                // Both totals add up every line and are shown without comparing them: lines (100,
                // 0) and (0, 100) show 100 on each side, and no lines show $0 twice.
                Text("Total débitos: ${monto(detalles.sumOf { it.debito })} · Total créditos: ${monto(detalles.sumOf { it.credito })}")
            }
            item {
                OutlinedTextField(value = cuenta, onValueChange = { cuenta = it }, label = { Text("Cuenta (código PUC)") }, modifier = Modifier.fillMaxWidth())
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(value = debito, onValueChange = { debito = it }, label = { Text("Débito") }, modifier = Modifier.weight(1f))
                    OutlinedTextField(value = credito, onValueChange = { credito = it }, label = { Text("Crédito") }, modifier = Modifier.weight(1f))
                }
            }
            item {
                // Text that does not parse becomes 0.0. "1,500" is not a valid Kotlin double, so
                // it is added as 0. The three inputs are cleared after every add, and the account
                // code is passed as typed, even when empty.
                OutlinedButton(onClick = {
                    viewModel.agregarDetalleAsiento(
                        CrearAsientoDetalleRequest(cuenta, null, null, debito.toDoubleOrNull() ?: 0.0, credito.toDoubleOrNull() ?: 0.0, null)
                    )
                    cuenta = ""
                    debito = ""
                    credito = ""
                }) { Text("Agregar línea") }
            }
            // The completion callback is empty, so whatever follows the request is only seen
            // through the view model's flows.
            item { Button(onClick = { viewModel.crearAsientoContable(idEmpresa) {} }) { Text("Crear asiento") } }
            item { Text("Asientos", style = MaterialTheme.typography.titleMedium) }
            when (val state = asientosState) {
                is UiState.Loading -> item { CircularProgressIndicator() }
                is UiState.Error -> item { Text(state.message, color = MaterialTheme.colorScheme.error) }
                is UiState.Success -> {
                    // An empty list shows the message and then contributes zero cards.
                    if (state.data.isEmpty()) item { Text("No hay asientos contables") }
                    items(state.data, key = { it.id }) { asiento ->
                        Card(modifier = Modifier.fillMaxWidth()) {
                            Column(modifier = Modifier.padding(12.dp)) {
                                Text("Asiento ${asiento.numero} · ${asiento.fecha}", style = MaterialTheme.typography.titleSmall)
                                asiento.descripcion?.let { Text(it) }
                                Text("Débitos ${monto(asiento.totalDebito)} · Créditos ${monto(asiento.totalCredito)}")
                                Text("Estado: ${asiento.estado}")
                                // Any estado other than exactly "ASENTADO" gets the posting
                                // button. The comparison is case-sensitive.
                                if (asiento.estado != "ASENTADO") {
                                    TextButton(onClick = { viewModel.asentarComprobante(idEmpresa, asiento.id) }) { Text("Asentar ${asiento.numero}") }
                                }
                            }
                        }
                    }
                }
                is UiState.Idle -> {}
            }
        }
    }
}

/**
 * Reads and writes the same flow, so the view model's value is the only copy of the text and every
 * keystroke emits a new value.
 */
@Composable
private fun CampoAsiento(field: MutableStateFlow<String>, label: String) {
    val value by field.collectAsState()
    OutlinedTextField(value = value, onValueChange = { field.value = it }, label = { Text(label) }, modifier = Modifier.fillMaxWidth())
}

/**
 * No decimals and es-CO thousand grouping, prefixed with "$" and no space: 1234567.0 becomes
 * "$1.234.567".
 */
private fun monto(value: Double): String = "$" + String.format(Locale("es", "CO"), "%,.0f", value)
