package com.zentavan.jeloda.ui.dian

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.data.api.NetworkResult

/** The numbering resolutions: number, prefix, range, technical key, dates and document type; new ones are active. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ResolucionesDianScreen(viewModel: DianViewModel, onBack: () -> Unit) {
    val uiState by viewModel.uiState.collectAsState()
    val resoluciones by viewModel.resoluciones.collectAsState()

    var numero by remember { mutableStateOf("") }
    var prefijo by remember { mutableStateOf("") }
    var desde by remember { mutableStateOf("") }
    var hasta by remember { mutableStateOf("") }
    var claveTecnica by remember { mutableStateOf("") }
    var fechaDesde by remember { mutableStateOf("") }
    var fechaHasta by remember { mutableStateOf("") }
    var tipo by remember { mutableStateOf("FACTURA_ELECTRONICA") }

    LaunchedEffect(Unit) { viewModel.loadConfiguraciones() }
    DisposableEffect(Unit) { onDispose { viewModel.resetUiState() } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Resoluciones DIAN", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás") }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            when (val state = uiState) {
                is DianUiState.Error -> Text(state.error, color = MaterialTheme.colorScheme.error)
                is DianUiState.Success -> Text(state.message, color = MaterialTheme.colorScheme.primary)
                else -> Unit
            }
            when (val result = resoluciones) {
                is NetworkResult.Success -> result.data.forEach { r ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text("Resolución ${r.numeroResolucion ?: r.id} · ${r.prefijo.orEmpty()} ${r.desde ?: ""}–${r.hasta ?: ""}", fontWeight = FontWeight.Bold)
                            Text(listOfNotNull(r.tipoDocumento, r.fechaDesde, r.fechaHasta, if (r.activo == true) "activa" else null).joinToString(" · "),
                                style = MaterialTheme.typography.bodySmall)
                        }
                        TextButton(onClick = { viewModel.deleteResolucion(r.id) }) { Text("Eliminar") }
                    }
                }
                is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
                else -> Unit
            }
            HorizontalDivider()
            Text("Nueva resolución", style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(value = numero, onValueChange = { numero = it }, label = { Text("Número de resolución") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = prefijo, onValueChange = { prefijo = it }, label = { Text("Prefijo") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(value = desde, onValueChange = { desde = it }, label = { Text("Desde") }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), modifier = Modifier.weight(1f))
                OutlinedTextField(value = hasta, onValueChange = { hasta = it }, label = { Text("Hasta") }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), modifier = Modifier.weight(1f))
            }
            OutlinedTextField(value = claveTecnica, onValueChange = { claveTecnica = it }, label = { Text("Clave técnica") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = fechaDesde, onValueChange = { fechaDesde = it }, label = { Text("Vigente desde (AAAA-MM-DD)") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = fechaHasta, onValueChange = { fechaHasta = it }, label = { Text("Vigente hasta (AAAA-MM-DD)") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf("FACTURA_ELECTRONICA" to "Factura", "DOCUMENTO_SOPORTE" to "Doc. soporte").forEach { (valor, etiqueta) ->
                    FilterChip(selected = tipo == valor, onClick = { tipo = valor }, label = { Text(etiqueta) })
                }
            }
            val rangoDesde = desde.toLongOrNull()
            val rangoHasta = hasta.toLongOrNull()
            Button(
                onClick = { viewModel.saveResolucion(numero, prefijo, rangoDesde ?: 0L, rangoHasta ?: 0L, claveTecnica, fechaDesde, fechaHasta, tipo, true) },
                enabled = numero.isNotBlank() && rangoDesde != null && rangoHasta != null && uiState !is DianUiState.Loading,
                modifier = Modifier.fillMaxWidth()
            ) { Text("Guardar resolución") }
        }
    }
}
