/*
 * Lists the branch's services whose estado is anything other than ACTIVO, reading the same
 * serviciosState that the map screen filters the other way. Nothing here loads the history
 * separately: the screen calls ensureInitialized once and shows whatever the shared state holds,
 * so the list stays empty until serviciosState reaches Success.
 */
package com.zentavan.jeloda.ui.food

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.utils.CurrencyFormatter

/** The order history: the branch's services that are no longer open. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FoodHistorialScreen(viewModel: FoodViewModel, onVolver: () -> Unit) {
    val serviciosState by viewModel.serviciosState.collectAsState()
    // Loading and Error both collapse to an empty list through the safe cast and orEmpty, so they
    // show the same "No hay servicios cerrados" text as a real empty history. The match is an
    // exact string, so every estado except "ACTIVO" counts as closed.
    val cerrados = (serviciosState as? NetworkResult.Success)?.data.orEmpty().filter { it.estado != "ACTIVO" }

    // Runs once on entering composition, and the list depends on the view model filling
    // serviciosState.
    LaunchedEffect(Unit) { viewModel.ensureInitialized() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Historial", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onVolver) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás") }
                }
            )
        }
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            if (cerrados.isEmpty()) Text("No hay servicios cerrados")
            cerrados.forEach { servicio ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp)) {
                        // The title falls back to the service id when nombre_mesa is null, so a
                        // service with id 42 and no table shows "Pedido #42" followed by its
                        // estado.
                        Text("${servicio.nombre_mesa ?: "Pedido #${servicio.id}"} · ${servicio.estado}", fontWeight = FontWeight.Bold)
                        // fecha_creacion is shown as stored, with no date formatting; a null date
                        // leaves only the type and the separator.
                        Text("${servicio.getTipoEfectivo()} · ${servicio.fecha_creacion.orEmpty()}")
                        // A missing totales object shows as a zero amount instead of hiding the
                        // line.
                        Text(CurrencyFormatter.formatCOP(servicio.totales?.total ?: 0.0))
                    }
                }
            }
        }
    }
}
