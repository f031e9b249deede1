/*
 * Lets the user view and edit the company profile tied to the session. Six text fields live in
 * local Compose state; they are filled from empresaState whenever a Success with data arrives,
 * then edited freely until saved. On save, the loaded company is copied with the six edited values
 * and passed to actualizarEmpresa, while uiState drives the message and the button's spinner.
 * While the company is loading or has failed, no form is drawn, and the error view's retry calls
 * loadEmpresa.
 */
package com.zentavan.jeloda.ui.empresa

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.ui.components.ErrorState
import com.zentavan.jeloda.ui.components.LoadingButton
import com.zentavan.jeloda.utils.ViewModelFactory

/** The session's company profile: its name, document and contact data, edited and saved. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmpresaScreen(onNavigateBack: () -> Unit) {
    // The cast works only when the application context is a JelodaApplication; the factory runs
    // only when no EmpresaViewModel is stored yet for the current owner.
    val app = LocalContext.current.applicationContext as JelodaApplication
    val viewModel: EmpresaViewModel = viewModel(factory = ViewModelFactory {
        EmpresaViewModel(app.empresaRepository, app.sessionManager)
    })
    val empresaState by viewModel.empresaState.collectAsState()
    val uiState by viewModel.uiState.collectAsState()

    // Plain remember keeps these values across recompositions only. The effect below overwrites
    // all six whenever empresaState changes, so edits in progress are replaced if a new company
    // value arrives.
    var nombre by remember { mutableStateOf("") }
    var docIdentidad by remember { mutableStateOf("") }
    var celular by remember { mutableStateOf("") }
    var correo by remember { mutableStateOf("") }
    var telefono by remember { mutableStateOf("") }
    var direccion by remember { mutableStateOf("") }

    // The fields take the loaded company's values each time a new one arrives.
    LaunchedEffect(empresaState) {
        (empresaState as? NetworkResult.Success)?.data?.let {
            // Null properties become empty strings so every field has a value. The save sends the
            // strings as typed, so a cleared field is stored as an empty string, not null.
            nombre = it.nombre ?: ""
            docIdentidad = it.docIdentidad ?: ""
            celular = it.celular ?: ""
            correo = it.correo ?: ""
            telefono = it.telefono ?: ""
            direccion = it.direccionFisica ?: ""
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Mi Empresa") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Atrás") }
                }
            )
        }
    ) { innerPadding ->
        when (val state = empresaState) {
            is NetworkResult.Loading -> CircularProgressIndicator(modifier = Modifier.padding(innerPadding).padding(24.dp))
            is NetworkResult.Error -> Column(Modifier.padding(innerPadding)) { ErrorState(state.message) { viewModel.loadEmpresa() } }
            is NetworkResult.Success -> Column(
                modifier = Modifier.fillMaxSize().padding(innerPadding).padding(16.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                OutlinedTextField(nombre, { nombre = it }, label = { Text("Nombre") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
                OutlinedTextField(docIdentidad, { docIdentidad = it }, label = { Text("Documento de identidad") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
                OutlinedTextField(celular, { celular = it }, label = { Text("Celular") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
                OutlinedTextField(correo, { correo = it }, label = { Text("Correo") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
                OutlinedTextField(telefono, { telefono = it }, label = { Text("Teléfono") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
                OutlinedTextField(direccion, { direccion = it }, label = { Text("Dirección") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
                // Shows the outcome of the last save under the fields; any other state draws
                // nothing.
                when (val ui = uiState) {
                    is EmpresaUiState.Success -> Text(ui.mensaje, color = MaterialTheme.colorScheme.primary)
                    is EmpresaUiState.Error -> Text(ui.message, color = MaterialTheme.colorScheme.error)
                    else -> {}
                }
                // isLoading follows uiState, so the button shows progress while a save runs. A
                // Success whose data is null makes the click do nothing. Every property of the
                // loaded company not on this form passes through copy unchanged, and the trailing
                // empty lambda is a completion callback that does nothing here.
                LoadingButton(text = "Guardar Cambios", isLoading = uiState is EmpresaUiState.Loading, onClick = {
                    val empresa = state.data ?: return@LoadingButton
                    viewModel.actualizarEmpresa(
                        empresa.copy(nombre = nombre, docIdentidad = docIdentidad, celular = celular, correo = correo,
                            telefono = telefono, direccionFisica = direccion)
                    ) { }
                })
            }
        }
    }
}
