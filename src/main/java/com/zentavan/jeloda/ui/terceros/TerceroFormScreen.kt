package com.zentavan.jeloda.ui.terceros

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Tercero
import com.zentavan.jeloda.ui.components.LoadingButton
import com.zentavan.jeloda.utils.DianUtils
import com.zentavan.jeloda.utils.ViewModelFactory

/** Creates a third party, or edits the one [terceroId] names; the NIT's check digit is computed as typed. */
@Composable
fun TerceroFormScreen(terceroId: Long?, navController: NavController) {
    val context = LocalContext.current
    val app = context.applicationContext as JelodaApplication
    val viewModel: TerceroViewModel = viewModel(factory = ViewModelFactory {
        TerceroViewModel(app.terceroRepository, app.sessionManager)
    })
    val uiState by viewModel.uiState.collectAsState()
    val nitConsulta by viewModel.nitConsultaState.collectAsState()

    var original by remember { mutableStateOf<Tercero?>(null) }
    var tipo by remember { mutableStateOf("CLIENTE") }
    var nombre by remember { mutableStateOf("") }
    var apellido by remember { mutableStateOf("") }
    var esRazonSocial by remember { mutableStateOf(false) }
    var nit by remember { mutableStateOf("") }
    var direccion by remember { mutableStateOf("") }
    var celular by remember { mutableStateOf("") }
    var correo by remember { mutableStateOf("") }
    var responsableIva by remember { mutableStateOf(false) }
    var granContribuyente by remember { mutableStateOf(false) }
    var autorretenedor by remember { mutableStateOf(false) }
    var regimenSimple by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    val dv = DianUtils.calcularDV(nit)

    LaunchedEffect(terceroId) {
        if (terceroId == null) return@LaunchedEffect
        val result = app.terceroRepository.getTerceroById(terceroId)
        if (result is NetworkResult.Success) {
            val t = result.data
            original = t
            tipo = t.tipo ?: "CLIENTE"
            nombre = t.primerNombre ?: t.razonSocial ?: ""
            esRazonSocial = t.primerNombre == null && t.razonSocial != null
            apellido = t.primerApellido ?: ""
            nit = t.numIdentificacion ?: t.numeroDocumento ?: ""
            direccion = t.direccion ?: ""
            celular = t.celular ?: ""
            correo = t.correo ?: ""
            responsableIva = t.responsableIva == "SI"
            granContribuyente = t.granContribuyente == "SI"
            autorretenedor = t.autorretenedor == "SI"
            regimenSimple = t.regimenSimple == "SI"
        } else if (result is NetworkResult.Error) {
            error = result.message
        }
    }

    // A NIT found by the lookup fills the fields it answers.
    LaunchedEffect(nitConsulta) {
        val r = nitConsulta
        if (r is NetworkResult.Success) {
            val d = r.data
            nombre = d.razonSocial ?: d.primerNombre ?: nombre
            esRazonSocial = d.razonSocial != null || (d.primerNombre == null && esRazonSocial)
            apellido = if (d.razonSocial == null) d.primerApellido ?: apellido else apellido
            direccion = d.direccion ?: direccion
            celular = d.celular ?: celular
            correo = d.correo ?: correo
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (terceroId == null) "Nuevo Tercero" else "Editar Tercero") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Atrás")
                    }
                }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf("CLIENTE", "PROVEEDOR", "AMBOS").forEach { t ->
                    FilterChip(selected = tipo == t, onClick = { tipo = t }, label = { Text(t) })
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = nit, onValueChange = { nit = it; viewModel.clearNitConsulta() },
                    label = { Text("NIT / Identificación") }, singleLine = true, modifier = Modifier.weight(1f)
                )
                Text("DV: $dv")
            }
            OutlinedButton(onClick = { if (nit.isNotBlank()) viewModel.consultarNit(nit.trim()) }) { Text("Consultar NIT") }
            when (val r = nitConsulta) {
                is NetworkResult.Loading -> Text("Consultando NIT...")
                is NetworkResult.Error -> Text(r.message, color = MaterialTheme.colorScheme.error)
                else -> {}
            }
            OutlinedTextField(value = nombre, onValueChange = { nombre = it }, label = { Text("Nombre o Razón Social") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = apellido, onValueChange = { apellido = it }, label = { Text("Apellido") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = direccion, onValueChange = { direccion = it }, label = { Text("Dirección") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = celular, onValueChange = { celular = it }, label = { Text("Celular") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = correo, onValueChange = { correo = it }, label = { Text("Correo") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            FlagRow("Responsable de IVA", responsableIva) { responsableIva = it }
            FlagRow("Gran Contribuyente", granContribuyente) { granContribuyente = it }
            FlagRow("Autorretenedor", autorretenedor) { autorretenedor = it }
            FlagRow("Régimen Simple", regimenSimple) { regimenSimple = it }
            error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            (uiState as? TerceroUiState.Error)?.let { Text(it.message, color = MaterialTheme.colorScheme.error) }
            LoadingButton(
                text = if (terceroId == null) "Guardar Tercero" else "Actualizar Tercero",
                isLoading = uiState is TerceroUiState.Loading,
                onClick = {
                    if (nombre.isBlank() || nit.isBlank()) {
                        error = "El nombre y el NIT / identificación son obligatorios."
                        return@LoadingButton
                    }
                    error = null
                    val si = { b: Boolean -> if (b) "SI" else "NO" }
                    val tercero = (original ?: Tercero(id = 0L)).copy(
                        tipo = tipo,
                        primerNombre = if (esRazonSocial) null else nombre.trim(),
                        primerApellido = apellido.trim().ifBlank { null },
                        razonSocial = if (esRazonSocial) nombre.trim() else null,
                        numIdentificacion = nit.trim(),
                        dvIdentificacion = dv,
                        direccion = direccion.trim(),
                        celular = celular.trim(),
                        correo = correo.trim(),
                        responsableIva = si(responsableIva),
                        granContribuyente = si(granContribuyente),
                        autorretenedor = si(autorretenedor),
                        regimenSimple = si(regimenSimple)
                    )
                    if (terceroId == null) {
                        viewModel.registrarTercero(tercero) { navController.popBackStack() }
                    } else {
                        viewModel.actualizarTercero(terceroId, tercero) { navController.popBackStack() }
                    }
                }
            )
        }
    }
}

@Composable
private fun FlagRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label)
        Switch(checked = checked, onCheckedChange = onChange)
    }
}
