/*
 * Loads the POS sales list from the repository each time the search text settles, and shows it as
 * an optional summary line over a lazy list of cards. The fetched response, the last error and the
 * search text live in remembered state, and a single effect keyed on the search text ties them
 * together.
 */
package com.zentavan.jeloda.ui.pos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.model.HistorialVentasResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull

/** The POS sales of the company (facturacion/factura-pos), newest first, with a search. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistorialVentasScreen(onBack: () -> Unit) {
    val app = LocalContext.current.applicationContext as JelodaApplication
    val search = remember { mutableStateOf("") }
    val historial = remember { mutableStateOf<HistorialVentasResponse?>(null) }
    val error = remember { mutableStateOf<String?>(null) }

    // Keyed on the text, so every keystroke cancels the running effect and starts a new one. With
    // the 300 ms wait, typing abc quickly ends in one request for abc, while an empty text (first
    // load or a cleared box) fetches at once.
    LaunchedEffect(search.value) {
        if (search.value.isNotEmpty()) delay(300)
        // With no company id in the session, the effect stops before any request and nothing is
        // loaded.
        val empresaId = app.sessionManager.empresaId.firstOrNull() ?: return@LaunchedEffect
        // A success replaces the response and clears the error. A failure keeps the previous
        // response on screen and shows its message above it, or a default text if the exception
        // has none.
        app.ventaRepository.getFacturasPos(empresaId, search = search.value)
            .onSuccess { historial.value = it; error.value = null }
            .onFailure { error.value = it.localizedMessage ?: "No se pudo cargar el historial" }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Historial de ventas", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás")
                    }
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize().padding(horizontal = 16.dp)) {
            OutlinedTextField(
                value = search.value,
                onValueChange = { search.value = it },
                label = { Text("Buscar venta") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            val h = historial.value
            // Until the first success, nothing below is built. The spinner shows only when there
            // is no error, so a failed first load leaves just the error text.
            if (h == null) {
                if (error.value == null) CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                return@Column
            }
            // The summary is optional; formatPesos comes from POSScreen.kt in this package.
            h.resumen?.let { Text("${it.totalDocumentos} ventas · ${formatPesos(it.totalGeneral)}", style = MaterialTheme.typography.labelMedium) }
            if (h.data.isEmpty()) Text("No hay ventas registradas", modifier = Modifier.padding(16.dp))
            LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(h.data, key = { it.id }) { v ->
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Row(modifier = Modifier.padding(12.dp)) {
                            Column(modifier = Modifier.weight(1f)) {
                                // A sale with no customer is shown as Consumidor Final.
                                Text("F${v.id} · ${v.cliente ?: "Consumidor Final"}", fontWeight = FontWeight.Bold)
                                // Null parts are dropped before joining. The date has its T
                                // replaced by a space and is cut to its first 16 characters, so
                                // anything beyond them is hidden.
                                Text(
                                    listOfNotNull(v.tipoDocumento, v.formaPago, v.monedero, v.fecha?.replace("T", " ")?.take(16)).joinToString(" · "),
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                            Text(formatPesos(v.totalVenta), fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
    }
}
