package com.zentavan.jeloda.ui.inventario

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zentavan.jeloda.data.api.NetworkResult

/** The product's kardex: every stock movement with its balance before and after. */
@Composable
fun InventarioDetailScreen(navController: NavController, idProducto: Long) {
    val viewModel = inventarioViewModel()
    val kardexState by viewModel.kardexState.collectAsState()
    LaunchedEffect(idProducto) { viewModel.loadKardex(idProducto) }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        InventarioHeader("Kardex") { navController.popBackStack() }
        when (val state = kardexState) {
            is NetworkResult.Loading -> CircularProgressIndicator()
            is NetworkResult.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
            is NetworkResult.Success -> if (state.data.isEmpty()) {
                Text("Sin movimientos de inventario")
            } else {
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(state.data, key = { it.id }) { k ->
                        Card(modifier = Modifier.fillMaxWidth()) {
                            Column(modifier = Modifier.padding(12.dp)) {
                                Text("${k.tipo} · ${k.concepto}", style = MaterialTheme.typography.titleSmall)
                                Text("Cantidad: ${cantidadTexto(k.cantidad)}")
                                Text("Saldo: ${cantidadTexto(k.saldoAnterior)} → ${cantidadTexto(k.saldoNuevo)}")
                                Text("${k.fecha.take(10)} ${k.sucursalNombre.orEmpty()}", style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
            }
        }
    }
}
