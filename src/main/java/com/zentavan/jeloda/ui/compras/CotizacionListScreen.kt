/*
 * Shows one page of sales quotations and lets the user search them, convert one into a POS sale or
 * delete it. The screen takes a CotizacionViewModel from cotizacionViewModel and collects its
 * flows: the page result, the outcome of the last action, the search text and the two date
 * filters. Each new emission recomposes the screen. Typing in the search box goes to setFiltros.
 * The card buttons call convertirAPos or eliminarCotizacion. The pager calls loadCotizaciones with
 * the current page plus or minus one. The view model decides what is loaded in each case, and the
 * screen only renders the result it publishes.
 */
package com.zentavan.jeloda.ui.compras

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
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.utils.ViewModelFactory

/** The view model of a quotation screen, built from the application's repository and session. */
@Composable
internal fun cotizacionViewModel(): CotizacionViewModel {
    // The application context must be a JelodaApplication, because the view model's dependencies
    // are read from it; the cast throws a ClassCastException for any other Application class.
    val app = LocalContext.current.applicationContext as JelodaApplication
    // The factory lambda runs only when the current ViewModelStoreOwner has no CotizacionViewModel
    // yet. Later calls return that same instance, so the repository and session manager are read
    // once per owner.
    return viewModel(factory = ViewModelFactory { CotizacionViewModel(app.cotizacionRepository, app.sessionManager) })
}

/** The sales quotations, searched and paged; each can be converted into a POS sale or deleted. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CotizacionListScreen(navController: NavController) {
    // Every recomposition gets the same instance back, so state such as currentPage lives as long
    // as the owner and survives recomposition.
    val viewModel = cotizacionViewModel()
    // Each flow is collected into Compose state, so any emission from the view model recomposes
    // the parts of the screen that read it.
    val lista by viewModel.cotizacionesList.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val fechaDesde by viewModel.fechaDesde.collectAsState()
    val fechaHasta by viewModel.fechaHasta.collectAsState()

    // Back from the form: the list this entry holds may be stale.
    LaunchedEffect(Unit) { viewModel.loadCotizaciones(viewModel.currentPage) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Cotizaciones", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás")
                    }
                }
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { navController.navigate("cotizaciones/form") },
                icon = { Icon(Icons.Rounded.Add, contentDescription = null) },
                text = { Text("Nueva cotización") }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize().padding(horizontal = 16.dp)) {
            // Each keystroke sends the new text together with the current fechaDesde and
            // fechaHasta. No control on this screen edits the dates, so they pass through
            // unchanged.
            OutlinedTextField(
                value = searchQuery,
                onValueChange = { viewModel.setFiltros(it, fechaDesde, fechaHasta) },
                label = { Text("Buscar cotización") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // Only an Error or a Success of the last action shows a message. Any other state shows
            // nothing, and the message stays until the view model replaces the state.
            when (val state = uiState) {
                is CotizacionUiState.Error -> Text(state.error, color = MaterialTheme.colorScheme.error)
                is CotizacionUiState.Success -> Text(state.message, color = MaterialTheme.colorScheme.primary)
                else -> Unit
            }
            // Loading shows a spinner and Error shows its message. Success carries a page whose
            // data holds that page's quotations.
            when (val result = lista) {
                is NetworkResult.Loading -> CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
                is NetworkResult.Success -> {
                    val page = result.data
                    // The empty message does not replace the list. The LazyColumn is still
                    // composed with no items, so the pager below can still appear.
                    if (page.data.isEmpty()) Text("No hay cotizaciones registradas", modifier = Modifier.padding(16.dp))
                    // weight(1f) gives the list the Column's remaining height, which keeps the
                    // pager row visible under it instead of pushed off screen.
                    LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Keying by id keeps each card's composition tied to its quotation when
                        // one is deleted or the page reloads. Compose throws if two items share a
                        // key.
                        items(page.data, key = { it.id }) { c ->
                            Card(modifier = Modifier.fillMaxWidth()) {
                                Column(modifier = Modifier.padding(12.dp)) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        // The title is "C" plus the id, then the client's full
                                        // name. When tercero or its name is null, "Cliente" plus
                                        // idTercero is used instead: id 12 with no tercero and
                                        // idTercero 5 gives "C12 · Cliente 5".
                                        Text("C${c.id} · ${c.tercero?.nombreCompleto ?: "Cliente ${c.idTercero}"}", fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                                        // A null total shows as 0. The format drops decimals and
                                        // groups thousands by the default locale: 1500.6 shows as
                                        // "$ 1,501" under an English locale.
                                        Text("$ ${"%,.0f".format(c.totalCotizacion ?: 0.0)}", fontWeight = FontWeight.Bold)
                                    }
                                    // listOfNotNull drops the missing parts before joining, and
                                    // the date keeps only its first ten characters. With fecha
                                    // null and validezDias 15 the line reads "<estado> · Validez
                                    // 15 días".
                                    Text(
                                        listOfNotNull(c.estado, c.fecha?.take(10), c.validezDias?.let { "Validez $it días" }).joinToString(" · "),
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                    Row {
                                        // The view model receives the quotation id and a callback.
                                        // Navigation to "pos/recibo/<ventaId>" happens only if the
                                        // view model calls that callback with the new sale's id.
                                        TextButton(onClick = {
                                            viewModel.convertirAPos(c.id) { ventaId -> navController.navigate("pos/recibo/$ventaId") }
                                        }) { Text("Convertir a venta") }
                                        TextButton(onClick = { viewModel.eliminarCotizacion(c.id) }) { Text("Eliminar") }
                                    }
                                }
                            }
                        }
                    }
                    // Whether the pager shows depends on the page's own totalPages. The label and
                    // both limits read currentPage and totalPages from the view model.
                    if (page.totalPages > 1) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Anterior is disabled on page 1 and Siguiente on the last page. On
                            // page 3 of 3, Anterior loads page 2 and Siguiente is disabled.
                            TextButton(onClick = { viewModel.loadCotizaciones(viewModel.currentPage - 1) }, enabled = viewModel.currentPage > 1) { Text("Anterior") }
                            Text("Página ${viewModel.currentPage} de ${viewModel.totalPages}")
                            TextButton(onClick = { viewModel.loadCotizaciones(viewModel.currentPage + 1) }, enabled = viewModel.currentPage < viewModel.totalPages) { Text("Siguiente") }
                        }
                    }
                }
            }
        }
    }
}
