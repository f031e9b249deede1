package com.zentavan.jeloda.ui.inventario.totales

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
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
import com.zentavan.jeloda.ui.inventario.InventarioHeader
import com.zentavan.jeloda.ui.inventario.cantidadTexto
import com.zentavan.jeloda.ui.inventario.inventarioViewModel

/** Stock totals of the company or of one branch: products, units, purchase and sale value, potential margin. */
@Composable
fun InventarioTotalesScreen(navController: NavController) {
    val viewModel = inventarioViewModel()
    val totalesState by viewModel.totalesState.collectAsState()
    val sucursales by viewModel.sucursales.collectAsState()
    val sucursalFilter by viewModel.totalesSucursalFilter.collectAsState()
    LaunchedEffect(Unit) { viewModel.refresh() }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        InventarioHeader("Totales de inventario") { navController.popBackStack() }
        Row(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(
                selected = sucursalFilter == null,
                onClick = { viewModel.selectTotalesSucursal(null) },
                label = { Text("Todas las sucursales") },
                leadingIcon = locationOnIcon
            )
            sucursales.forEach { sucursal ->
                FilterChip(
                    selected = sucursalFilter == sucursal.id,
                    onClick = { viewModel.selectTotalesSucursal(sucursal.id) },
                    label = { Text(sucursal.nombre ?: "Sucursal #${sucursal.id}") },
                    leadingIcon = storefrontIcon
                )
            }
        }
        when (val state = totalesState) {
            is NetworkResult.Loading -> CircularProgressIndicator()
            is NetworkResult.Error -> {
                Text(state.message, color = MaterialTheme.colorScheme.error)
                Button(onClick = { viewModel.refresh() }, content = retryButtonContent)
            }
            is NetworkResult.Success -> {
                val t = state.data
                listOf(
                    "Productos" to t.totalProductos.toString(),
                    "Existencia total" to cantidadTexto(t.totalExistencia),
                    "Valor de compra" to cantidadTexto(t.valorTotalCompra),
                    "Valor de venta" to cantidadTexto(t.valorTotalVenta),
                    "Valor ponderado" to cantidadTexto(t.valorTotalPonderado),
                    "Margen potencial" to cantidadTexto(t.margenGananciaPotencial),
                    "Margen %" to String.format("%.1f", t.margenPorcentaje)
                ).forEach { (label, value) ->
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(12.dp)) {
                            Text(label, style = MaterialTheme.typography.labelMedium)
                            Text(value, style = MaterialTheme.typography.titleLarge)
                        }
                    }
                }
            }
        }
    }
}
