/*
 * Draws one of three lists chosen by modo (1 takeaway, 2 delivery, any other value tables) from
 * the shared mesas and serviciosState of FoodViewModel. Only services whose estado is ACTIVO are
 * used, each mode filters them by getTipoEfectivo, and every card hands the service id to
 * onServicioClick. Creating an order or opening a table goes through a view-model call whose
 * callback receives the new service, so navigation waits for that callback and does not happen on
 * the click. The typed fields live in remember state, which survives recomposition but not leaving
 * the screen.
 */
package com.zentavan.jeloda.ui.food

import androidx.compose.foundation.clickable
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.FoodServicio
import com.zentavan.jeloda.utils.CurrencyFormatter

/**
 * The restaurant map: modo 0 the tables (open one, or go to its open service; set tables up),
 * modo 1 the takeaway orders, modo 2 the delivery orders (a new one each). A service opens
 * through [onServicioClick]; [onCocinaClick] opens the kitchen display.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FoodMapScreen(
    viewModel: FoodViewModel,
    modo: Int = 0,
    onServicioClick: (Long) -> Unit,
    onCocinaClick: () -> Unit,
    onVolver: () -> Unit
) {
    val mesas by viewModel.mesas.collectAsState()
    val serviciosState by viewModel.serviciosState.collectAsState()
    // Loading and Error give an empty list, so until services load, every table looks free, shows
    // its Eliminar button and opens through abrirMesa when tapped.
    val activos = (serviciosState as? NetworkResult.Success)?.data.orEmpty().filter { it.estado == "ACTIVO" }
    // These three texts are held here, not in the view model, so they are lost when the screen
    // leaves composition; observacion is shared by modes 1 and 2.
    var nombreMesa by remember { mutableStateOf("") }
    var direccion by remember { mutableStateOf("") }
    var observacion by remember { mutableStateOf("") }

    LaunchedEffect(Unit) { viewModel.ensureInitialized() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(when (modo) { 1 -> "Para llevar"; 2 -> "Domicilios"; else -> "Mesas" }, fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onVolver) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás") }
                },
                actions = { TextButton(onClick = onCocinaClick) { Text("Cocina") } }
            )
        }
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Any modo outside 1 and 2, including the default 0, falls to the tables view.
            when (modo) {
                1 -> {
                    OutlinedTextField(observacion, { observacion = it }, label = { Text("Observación") }, modifier = Modifier.fillMaxWidth())
                    // A blank observación is sent as null. onServicioClick runs only when the view
                    // model invokes the callback with the created service, and the field is not
                    // cleared afterwards.
                    Button(onClick = { viewModel.crearPedidoParaLlevar(observacion.ifBlank { null }, null) { onServicioClick(it.id) } }) {
                        Text("Nuevo pedido para llevar")
                    }
                    // Only services whose getTipoEfectivo is exactly "PARA_LLEVAR" are listed
                    // here.
                    activos.filter { it.getTipoEfectivo() == "PARA_LLEVAR" }.forEach { ServicioCard(it, onServicioClick) }
                }
                2 -> {
                    OutlinedTextField(direccion, { direccion = it }, label = { Text("Dirección") }, modifier = Modifier.fillMaxWidth())
                    OutlinedTextField(observacion, { observacion = it }, label = { Text("Observación") }, modifier = Modifier.fillMaxWidth())
                    // The button stays disabled while the dirección is blank, but the address is
                    // sent untrimmed; the observación follows the same blank-to-null rule as
                    // takeaway.
                    Button(onClick = { viewModel.crearPedidoDelivery(direccion, observacion.ifBlank { null }, null) { onServicioClick(it.id) } }, enabled = direccion.isNotBlank()) {
                        Text("Nuevo domicilio")
                    }
                    activos.filter { it.getTipoEfectivo() == "DELIVERY" }.forEach { ServicioCard(it, onServicioClick) }
                }
                else -> {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedTextField(nombreMesa, { nombreMesa = it }, label = { Text("Nombre de la mesa") }, modifier = Modifier.weight(1f))
                        // The name is trimmed before it is sent and the field is cleared at once,
                        // without waiting for the repository; the enabled check keeps an all-space
                        // name from being sent.
                        Button(onClick = { viewModel.crearMesa(nombreMesa.trim()); nombreMesa = "" }, enabled = nombreMesa.isNotBlank()) { Text("Agregar mesa") }
                    }
                    // The empty message and the loop both run; with no tables the loop draws
                    // nothing.
                    if (mesas.isEmpty()) Text("No hay mesas")
                    mesas.forEach { mesa ->
                        val servicio = activos.firstOrNull { it.id_mesa == mesa.id }
                        // A table with an active service, matched by id_mesa, navigates straight
                        // to that service; otherwise abrirMesa opens one and navigation follows
                        // from its callback. If two active services share a table, the first in
                        // list order wins.
                        Card(Modifier.fillMaxWidth().clickable {
                            if (servicio != null) onServicioClick(servicio.id)
                            else viewModel.abrirMesa(mesa.id) { onServicioClick(it.id) }
                        }) {
                            Row(Modifier.padding(12.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                Text("${mesa.nombre} · ${mesa.estado}", Modifier.weight(1f), fontWeight = FontWeight.Bold)
                                // Delete is offered only for tables that have no active service
                                // matched above.
                                if (servicio == null) TextButton(onClick = { viewModel.eliminarMesa(mesa.id) }) { Text("Eliminar") }
                            }
                        }
                    }
                    // The other open orders (takeaway, delivery) of the branch, after the tables.
                    activos.filter { it.getTipoEfectivo() != "MESA" }.forEach { ServicioCard(it, onServicioClick) }
                }
            }
        }
    }
}

/**
 * This card is used in all three modes for a service that is not a table: it shows the id, the
 * direccion when it is not blank, and the total, which is zero when totales is missing.
 */
@Composable
private fun ServicioCard(servicio: FoodServicio, onServicioClick: (Long) -> Unit) {
    Card(Modifier.fillMaxWidth().clickable { onServicioClick(servicio.id) }) {
        Column(Modifier.padding(12.dp)) {
            Text("Pedido #${servicio.id}", fontWeight = FontWeight.Bold)
            servicio.direccion?.takeIf { it.isNotBlank() }?.let { Text(it) }
            Text(CurrencyFormatter.formatCOP(servicio.totales?.total ?: 0.0))
        }
    }
}
