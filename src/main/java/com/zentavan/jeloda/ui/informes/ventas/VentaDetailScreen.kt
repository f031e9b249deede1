package com.zentavan.jeloda.ui.informes.ventas

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.utils.ViewModelFactory

/** One sale (informes/ventas/detalle/{id}): its summary as [VentaDetailViewModel] writes it, and "Anular" with the reason typed. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VentaDetailScreen(id: Long, navController: NavController) {
    val app = LocalContext.current.applicationContext as JelodaApplication
    val viewModel: VentaDetailViewModel = viewModel(factory = ViewModelFactory { VentaDetailViewModel(app.ventaRepository) })
    val ventaState by viewModel.ventaState.collectAsState()
    val anularState by viewModel.anularState.collectAsState()
    var motivo by remember { mutableStateOf("") }
    LaunchedEffect(id) { viewModel.loadVenta(id) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Venta #$id") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver")
                    }
                },
                actions = { TextButton(onClick = { viewModel.anularVenta(id, motivo) }) { Text("Anular") } }
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp)) {
            OutlinedTextField(value = motivo, onValueChange = { motivo = it }, label = { Text("Motivo de anulación") })
            when (val a = anularState) {
                is NetworkResult.Success -> Text(a.data)
                is NetworkResult.Error -> Text(a.message)
                else -> {}
            }
            when (val s = ventaState) {
                is NetworkResult.Loading -> Text("Cargando…")
                is NetworkResult.Error -> Text(s.message)
                is NetworkResult.Success -> Text(viewModel.generarResumenTexto(s.data))
            }
        }
    }
}
