/*
 * Shows the kitchen's comandas from viewModel.cocinaComandasState and the socket's connection
 * flag, and lets each comanda not yet LISTO be marked ready. The screen only reads these two state
 * flows and calls two view-model methods: ensureInitialized once when it enters composition, and
 * despacharComandaCocina with a comanda's id when its button is pressed. Any change to the list,
 * such as a comanda turning LISTO, must come back through cocinaComandasState, because the screen
 * keeps no copy of its own.
 */
package com.zentavan.jeloda.ui.food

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.data.api.NetworkResult

/** The kitchen display: the branch's commands as they arrive (live over the socket); each one is marked ready. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CocinaScreen(viewModel: FoodViewModel, onBack: () -> Unit) {
    // Collected as Compose state, so each value the view model publishes redraws the list, with
    // Loading, Error and Success each taking their own branch below.
    val state by viewModel.cocinaComandasState.collectAsState()
    // Only drives the label in the top bar; the list is drawn the same way whether or not the
    // socket is connected.
    val conectado by viewModel.socketConnected.collectAsState()

    // Keyed on Unit, so it runs once per entry into composition and not on every recomposition.
    LaunchedEffect(Unit) { viewModel.ensureInitialized() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Cocina", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás") }
                },
                actions = { Text(if (conectado) "En vivo" else "Sin conexión", Modifier.padding(end = 16.dp)) }
            )
        }
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            when (val s = state) {
                is NetworkResult.Loading -> Text("Cargando comandas…")
                is NetworkResult.Error -> Text(s.message)
                is NetworkResult.Success -> {
                    // The empty message and the forEach both run; with an empty list the loop just
                    // draws nothing.
                    if (s.data.isEmpty()) Text("No hay comandas")
                    s.data.forEach { comanda ->
                        Card(Modifier.fillMaxWidth()) {
                            Row(Modifier.padding(12.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                Column(Modifier.weight(1f)) {
                                    // cantidad is truncated by toInt, so a quantity of 2.5 shows
                                    // as x2.
                                    Text("${comanda.producto_nombre ?: "Plato"} x${comanda.cantidad.toInt()}", fontWeight = FontWeight.Bold)
                                    // Destino comes first, then the mesa name, then the service
                                    // id; for example, a null destino and mesa_nombre "Terraza"
                                    // show "Terraza".
                                    Text(comanda.destino ?: comanda.mesa_nombre ?: "Pedido #${comanda.id_food_servicio}")
                                    comanda.observacion?.takeIf { it.isNotBlank() }?.let { Text(it) }
                                    Text("Estado: ${comanda.estado}")
                                }
                                // The button is hidden only when estado is exactly "LISTO", and
                                // pressing it does not change this card directly; the new estado
                                // has to arrive through the state flow.
                                if (comanda.estado != "LISTO") Button(onClick = { viewModel.despacharComandaCocina(comanda.id) }) { Text("Listo") }
                            }
                        }
                    }
                }
            }
        }
    }
}
