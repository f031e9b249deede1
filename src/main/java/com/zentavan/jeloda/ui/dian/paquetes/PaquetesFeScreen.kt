/*
 * Shows the catalogue of electronic-invoicing packages that DianViewModel exposes as a
 * NetworkResult flow. The screen asks the view model to load once when it enters composition, then
 * redraws on each new value of paquetesFe. Each value shows as a spinner, the error message, or
 * one card per package. The view model comes from the caller, so the first frame may show a result
 * it already holds.
 */
package com.zentavan.jeloda.ui.dian.paquetes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import com.zentavan.jeloda.ui.dian.DianViewModel

/** The public catalogue of e-invoice packages: documents included, price per unit and per package. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaquetesFeScreen(viewModel: DianViewModel, onBack: () -> Unit) {
    // collectAsState starts from the flow's current value, so the first frame shows whatever state
    // the view model holds before the load below has run.
    val paquetes by viewModel.paquetesFe.collectAsState()

    // Keyed on Unit, the load runs once each time the screen enters composition and not on every
    // recomposition; leaving and coming back runs it again.
    LaunchedEffect(Unit) { viewModel.loadPaquetesFe() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Paquetes de facturación electrónica", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás") }
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize().padding(horizontal = 16.dp)) {
            when (val result = paquetes) {
                is NetworkResult.Loading -> CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
                is NetworkResult.Success -> {
                    // An empty list shows this notice, and the LazyColumn below is still composed
                    // but draws no items.
                    if (result.data.isEmpty()) Text("No hay paquetes disponibles", modifier = Modifier.padding(16.dp))
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Rows are keyed by package id so they keep their identity when the list
                        // changes; two packages with the same id would make LazyColumn throw.
                        items(result.data, key = { it.id }) { p ->
                            Card(modifier = Modifier.fillMaxWidth()) {
                                Column(modifier = Modifier.padding(12.dp)) {
                                    Text(p.nombre, fontWeight = FontWeight.Bold)
                                    // ilimitado is an integer flag, and only the value 1 gives the
                                    // unlimited label; any other value shows the count and unit
                                    // price. "%,.0f" rounds to whole units and groups thousands
                                    // with the default locale's separator, so 12500.0 prints as
                                    // 12,500 in an English locale and 12.500 in a Spanish one.
                                    Text(if (p.ilimitado == 1) "Documentos ilimitados" else "${p.cantidadDocumentos} documentos · $ ${"%,.0f".format(p.valorUnidad)} c/u")
                                    Text("Valor: $ ${"%,.0f".format(p.valorPaquete)}")
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
