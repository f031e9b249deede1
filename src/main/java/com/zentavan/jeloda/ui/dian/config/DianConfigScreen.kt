package com.zentavan.jeloda.ui.dian.config

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.ui.dian.DianUiState
import com.zentavan.jeloda.ui.dian.DianViewModel

/**
 * The company's DIAN setup: the software (ID, PIN, test set, environment), saved new or over the
 * existing one, and the digital certificate, a .p12 file uploaded with its password.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DianConfigScreen(viewModel: DianViewModel, onBack: () -> Unit) {
    val uiState by viewModel.uiState.collectAsState()
    val configs by viewModel.configsSoftware.collectAsState()
    val certificados by viewModel.certificados.collectAsState()
    val actual = (configs as? NetworkResult.Success)?.data?.lastOrNull()

    var softwareId by remember { mutableStateOf("") }
    var pin by remember { mutableStateOf("") }
    var setPruebasId by remember { mutableStateOf("") }
    var ambiente by remember { mutableStateOf("2") }
    var clave by remember { mutableStateOf("") }

    LaunchedEffect(Unit) { viewModel.loadConfiguraciones() }
    // The saved setup fills the fields once it arrives.
    LaunchedEffect(actual?.id) {
        actual?.let {
            softwareId = it.softwareId.orEmpty()
            pin = it.pin.orEmpty()
            setPruebasId = it.setPruebasId.orEmpty()
            ambiente = it.ambiente ?: "2"
        }
    }
    DisposableEffect(Unit) { onDispose { viewModel.resetUiState() } }

    val context = LocalContext.current
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.uploadCertificado(context, uri, clave)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Configuración DIAN", fontWeight = FontWeight.ExtraBold) },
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
            Text("Software", style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(value = softwareId, onValueChange = { softwareId = it }, label = { Text("ID del software") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = pin, onValueChange = { pin = it }, label = { Text("PIN del software") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = setPruebasId, onValueChange = { setPruebasId = it }, label = { Text("ID del set de pruebas") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf("2" to "Pruebas", "1" to "Producción").forEach { (valor, etiqueta) ->
                    FilterChip(selected = ambiente == valor, onClick = { ambiente = valor }, label = { Text(etiqueta) })
                }
            }
            Button(
                onClick = {
                    val id = actual?.id
                    if (id != null && id > 0L) viewModel.updateConfigSoftware(id, softwareId, pin, setPruebasId, ambiente)
                    else viewModel.saveConfigSoftware(softwareId, pin, setPruebasId, ambiente)
                },
                enabled = softwareId.isNotBlank() && pin.isNotBlank() && uiState !is DianUiState.Loading,
                modifier = Modifier.fillMaxWidth()
            ) { Text("Guardar configuración") }
            HorizontalDivider()
            Text("Certificado digital", style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(
                value = clave,
                onValueChange = { clave = it },
                label = { Text("Clave del certificado") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedButton(onClick = { picker.launch("*/*") }, enabled = uiState !is DianUiState.Loading, modifier = Modifier.fillMaxWidth()) {
                Text("Subir certificado (.p12)")
            }
            when (val result = certificados) {
                is NetworkResult.Success -> result.data.forEach { c ->
                    Text("${c.nombreArchivo ?: "Certificado ${c.id}"} · vence ${c.fechaVencimiento ?: "?"}${if (c.activo == true) " · activo" else ""}")
                }
                is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
                else -> Unit
            }
        }
    }
}
