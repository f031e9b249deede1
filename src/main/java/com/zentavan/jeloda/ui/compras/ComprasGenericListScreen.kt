/*
 * Lists the purchases of one document type through the purchases view model. The type prefix sets
 * the view model's document type, the search text and the date presets set its filters, and the
 * page held in `comprasList` feeds a card list with previous and next paging through
 * `loadCompras`. For DOCUMENTO_SOPORTE, an activity-scoped `DianViewModel` is added. Its support
 * documents are joined to each purchase by `idCompra`, and the current page reloads after a DIAN
 * send succeeds. For every other type, `dian` is null and all DIAN parts are skipped. Cards open
 * `compras/detalle/{id}`, and `isRecibo` adds a button that opens `compras/form`.
 */
package com.zentavan.jeloda.ui.compras

import androidx.compose.foundation.clickable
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.ui.dian.DianUiState
import com.zentavan.jeloda.ui.dian.DianViewModel
import com.zentavan.jeloda.utils.ViewModelFactory

/**
 * The purchases of one document type ([tipoPrefix]), searched and paged; a row opens its detail.
 * [isRecibo] lists documents that record a purchase, so the screen offers a new one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComprasGenericListScreen(
    navController: NavController,
    tipoPrefix: String,
    title: String,
    subtitle: String,
    accentColor: Color,
    icon: ImageVector,
    isRecibo: Boolean
) {
    // Each list route gets its own view model instance, so filters and the current page are kept
    // per route.
    val viewModel = compraViewModel()
    val lista by viewModel.comprasList.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val fechaDesde by viewModel.fechaDesde.collectAsState()
    val fechaHasta by viewModel.fechaHasta.collectAsState()

    // The view model starts on FACTURA_POS; each list sets its own type (and reloads on return).
    LaunchedEffect(tipoPrefix) { viewModel.setTipoDocumento(tipoPrefix) }

    // Support documents go to the DIAN through the activity's DianViewModel, the one the DIAN routes share.
    val dian: DianViewModel? = if (tipoPrefix == "DOCUMENTO_SOPORTE") {
        // The composition's context must be a `ComponentActivity`; the cast throws otherwise.
        val activity = LocalContext.current as ComponentActivity
        val app = activity.applicationContext as JelodaApplication
        // With the activity as owner, `viewModel` returns the instance already stored there. The
        // factory runs only when no instance exists yet.
        viewModel(viewModelStoreOwner = activity, factory = ViewModelFactory { DianViewModel(app.dianRepository, app.sessionManager) })
    } else null
    // Both stay null for types other than DOCUMENTO_SOPORTE, so every `?.` below short-circuits.
    val dianState = dian?.uiState?.collectAsState()
    val documentos = dian?.documentosSoporte?.collectAsState()
    // This runs once per DIAN instance and does nothing when `dian` is null.
    LaunchedEffect(dian) { dian?.loadDocumentosSoporte() }
    // It reruns on every change of the DIAN state and reloads the current page when that state is
    // Success. Because the instance outlives this screen, a Success left from earlier would also
    // trigger a reload on first composition.
    LaunchedEffect(dianState?.value) { if (dianState?.value is DianUiState.Success) viewModel.loadCompras(viewModel.currentPage) }
    // Resetting on exit keeps the long-lived DIAN state from carrying a message, or a reload
    // trigger, into the next visit.
    DisposableEffect(dian) { onDispose { dian?.resetUiState() } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(icon, contentDescription = null, tint = accentColor)
                        Text(" $title", fontWeight = FontWeight.ExtraBold)
                    }
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás")
                    }
                }
            )
        },
        floatingActionButton = {
            if (isRecibo) ExtendedFloatingActionButton(
                onClick = { navController.navigate("compras/form") },
                icon = { Icon(Icons.Rounded.Add, contentDescription = null) },
                text = { Text("Nueva compra") }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize().padding(horizontal = 16.dp)) {
            Text(subtitle, style = MaterialTheme.typography.bodySmall)
            OutlinedTextField(
                value = searchQuery,
                onValueChange = { viewModel.setFiltros(it, fechaDesde, fechaHasta) },
                label = { Text("Buscar compra") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Row {
                // Each preset is passed to the view model as a plain string name.
                TextButton(onClick = { viewModel.setPreset("HOY") }) { Text("Hoy") }
                TextButton(onClick = { viewModel.setPreset("ESTE_MES") }) { Text("Este mes") }
                TextButton(onClick = { viewModel.setPreset("TODOS") }) { Text("Todas") }
            }
            when (val state = uiState) {
                is CompraUiState.Error -> Text(state.error, color = MaterialTheme.colorScheme.error)
                is CompraUiState.Success -> Text(state.message, color = MaterialTheme.colorScheme.primary)
                else -> Unit
            }
            // This shows results of DIAN sends and is empty when there is no DIAN instance.
            when (val state = dianState?.value) {
                is DianUiState.Error -> Text(state.error, color = MaterialTheme.colorScheme.error)
                is DianUiState.Success -> Text(state.message, color = MaterialTheme.colorScheme.primary)
                else -> Unit
            }
            when (val result = lista) {
                is NetworkResult.Loading -> CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
                is NetworkResult.Success -> {
                    // The success payload is a page holding its rows in `data` and the page count
                    // in `totalPages`.
                    val page = result.data
                    // The empty message sits above a list that is still composed, with no items.
                    if (page.data.isEmpty()) Text("No hay compras registradas", modifier = Modifier.padding(16.dp))
                    LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Keying rows by purchase id keeps each card tied to its purchase when the
                        // page content changes.
                        items(page.data, key = { it.id }) { c ->
                            Card(modifier = Modifier.fillMaxWidth().clickable { navController.navigate("compras/detalle/${c.id}") }) {
                                Column(modifier = Modifier.padding(12.dp)) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        // When the purchase carries no supplier object, the
                                        // supplier id is shown instead.
                                        Text("${c.displayNumero} · ${c.tercero?.nombreCompleto ?: "Proveedor ${c.idTercero}"}", fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                                        // A missing total shows as 0.
                                        Text("$ ${"%,.0f".format(c.totalCompra ?: 0.0)}", fontWeight = FontWeight.Bold)
                                    }
                                    Text(
                                        listOfNotNull(c.tipoDocumento, c.estado, c.formaPago, c.displayFecha, c.estadoDian).joinToString(" · "),
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                    if (dian != null) {
                                        // These are the support documents sent for this purchase.
                                        // While that list is loading or failed, it is empty, so
                                        // the send button still shows.
                                        val ds = (documentos?.value as? NetworkResult.Success)?.data.orEmpty().filter { it.idCompra == c.id }
                                        ds.forEach { d -> Text("${d.numeroDocumento ?: d.id} · ${d.estadoEnvio ?: ""} · CUDS: ${d.cuds ?: ""}", style = MaterialTheme.typography.bodySmall) }
                                        // The send button is offered until one document for this
                                        // purchase has the state ACEPTADA. Documents in any other
                                        // state still allow a new send. While any send is Loading,
                                        // every card's button is disabled.
                                        if (ds.none { it.estadoEnvio == "ACEPTADA" }) {
                                            TextButton(onClick = { dian.enviarDocumentoSoporte(c.id) }, enabled = dianState?.value !is DianUiState.Loading) { Text("Enviar a la DIAN") }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The pager appears only when the page reports more than one page.
                    if (page.totalPages > 1) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // "Anterior" is disabled on page 1 and "Siguiente" on the last page.
                            // For example, on page 3 of 3 only "Anterior" is enabled.
                            TextButton(onClick = { viewModel.loadCompras(viewModel.currentPage - 1) }, enabled = viewModel.currentPage > 1) { Text("Anterior") }
                            Text("Página ${viewModel.currentPage} de ${viewModel.totalPages}")
                            TextButton(onClick = { viewModel.loadCompras(viewModel.currentPage + 1) }, enabled = viewModel.currentPage < viewModel.totalPages) { Text("Siguiente") }
                        }
                    }
                }
            }
        }
    }
}
