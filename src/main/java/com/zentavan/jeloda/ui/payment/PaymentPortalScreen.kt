/*
 * Renders the billing portal as a tab row over one scrolling column, where the selected tab index
 * decides which of three private page composables fills the column. All three pages read the same
 * PaymentViewModel: each collects its own state flows as Compose state, shows a spinner, an error
 * text or the data, and turns button presses into view-model calls with empresaId. The portal asks
 * the view model to load once per empresaId, and shows any action message it publishes as a
 * dismissible card above whichever page is open. Checkout URLs are only passed on to onCheckout.
 */
package com.zentavan.jeloda.ui.payment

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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.data.model.PaymentDetailsPayload
import com.zentavan.jeloda.data.model.RegistrarMetodoPagoRequest
import com.zentavan.jeloda.utils.CurrencyFormatter
import com.zentavan.jeloda.utils.InvoicePdfHelper
import com.zentavan.jeloda.utils.UiState

/**
 * The company's billing in one screen with three pages: 0 the plan (subscription, contracted and
 * available modules, last payments), 1 the saved payment methods, 2 the invoices (each viewed or
 * shared as a PDF). A module priced 0 is activated through the solicitation; a priced one, and the
 * subscription itself, are paid through the gateway's hosted checkout, whose URL goes to [onCheckout].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaymentPortalScreen(
    viewModel: PaymentViewModel,
    empresaId: Long,
    usuarioNombre: String,
    page: Int = 0,
    onBack: () -> Unit,
    onCheckout: (String) -> Unit
) {
    // A non-null message from any view-model action appears above the current page until Cerrar
    // calls clearActionMessage.
    val actionMessage by viewModel.actionMessage.collectAsState()
    // Keyed on page, so a new page argument resets the tab to it; otherwise the chosen tab
    // survives recomposition and saved-state restore. Page 2, or any value other than 0 and 1,
    // shows the invoices.
    var selected by rememberSaveable(page) { mutableIntStateOf(page) }

    // Runs cargarTodo when the screen enters composition and again only if empresaId changes; the
    // pages themselves only collect state and never start this load.
    LaunchedEffect(empresaId) { viewModel.cargarTodo(empresaId) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Mi plan", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás") }
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            // The tab index is the position in this list, which must stay aligned with the when
            // below: 0 plan, 1 methods, anything else invoices.
            TabRow(selectedTabIndex = selected) {
                listOf("Plan", "Métodos de pago", "Facturas").forEachIndexed { index, title ->
                    Tab(selected = selected == index, onClick = { selected = index }, text = { Text(title) })
                }
            }
            // One vertical scroll holds every page, so the pages emit plain children; a lazy list
            // placed inside this scroll would get unbounded height.
            Column(
                modifier = Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                actionMessage?.let { message ->
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Row(modifier = Modifier.padding(12.dp)) {
                            Text(message, modifier = Modifier.weight(1f))
                            TextButton(onClick = { viewModel.clearActionMessage() }) { Text("Cerrar") }
                        }
                    }
                }
                when (selected) {
                    0 -> PlanPage(viewModel, empresaId, onCheckout)
                    1 -> MetodosPage(viewModel, empresaId)
                    else -> FacturasPage(viewModel)
                }
            }
        }
    }
}

/**
 * Builds the plan tab from two independent states, the subscription snapshot and the
 * available-modules catalogue, each with its own loading and error branch, so one can fail while
 * the other shows. The Módulos disponibles heading is drawn whatever state the snapshot is in.
 */
@Composable
private fun PlanPage(viewModel: PaymentViewModel, empresaId: Long, onCheckout: (String) -> Unit) {
    val miSuscripcion by viewModel.miSuscripcionState.collectAsState()
    val disponibles by viewModel.modulosDisponiblesState.collectAsState()
    // While true, the available-module buttons are disabled, so a second checkout or activation
    // cannot be started from them meanwhile.
    val processing by viewModel.isProcessingPayment.collectAsState()

    when (val state = miSuscripcion) {
        is UiState.Success -> {
            val data = state.data
            // The subscription card is skipped when the snapshot has no subscription; the modules
            // and the history still render.
            data.suscripcion?.let { s ->
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text("Suscripción", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                        Text("Estado: ${s.estadoSuscripcion}")
                        Text("Total mensual: ${CurrencyFormatter.formatCOP(s.totalMensual)}")
                        Text("Vence: ${s.fechaFin ?: "—"}")
                        Text("Sucursales: ${s.totalSucursales}")
                        // Called without a module id, for the subscription total; the URL the view
                        // model passes back goes straight to onCheckout.
                        Button(onClick = { viewModel.generarLinkPago(empresaId) { url -> onCheckout(url) } }) {
                            Text("Pagar suscripción")
                        }
                    }
                }
            }
            Text("Módulos contratados", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            data.modulos.forEach { m ->
                Card(modifier = Modifier.fillMaxWidth()) {
                    Row(modifier = Modifier.padding(12.dp)) {
                        Column(modifier = Modifier.weight(1f)) {
                            // Falls back to the plan-module id when the module details are
                            // missing, giving for example Módulo 12.
                            Text(m.modulo?.nombre ?: "Módulo ${m.idPlanModulo}", fontWeight = FontWeight.SemiBold)
                            Text("${m.estado} · ${CurrencyFormatter.formatCOP(m.precioContratado)}")
                        }
                        // Only modules whose estado is exactly ACTIVO get a Cancelar button, and
                        // the completion callback does nothing here.
                        if (m.estado == "ACTIVO") {
                            TextButton(onClick = { viewModel.cancelarModulo(empresaId, m.id) {} }) { Text("Cancelar") }
                        }
                    }
                }
            }
            Text("Historial de pagos", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            if (data.ultimosPagos.isEmpty()) Text("Sin pagos registrados")
            data.ultimosPagos.forEach { p ->
                Text("${p.displayReferencia} · ${CurrencyFormatter.formatCOP(p.monto)} · ${p.estado} · ${p.displayFecha}")
            }
        }
        is UiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
        else -> CircularProgressIndicator()
    }

    Text("Módulos disponibles", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
    when (val state = disponibles) {
        is UiState.Success -> state.data.forEach { m ->
            Card(modifier = Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.padding(12.dp)) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(m.nombre, fontWeight = FontWeight.SemiBold)
                        m.descripcion?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                        // The price picks both the label and the action. With precioMensual 25000
                        // the card shows the formatted price per month and a Pagar button that
                        // requests a checkout link for this module. With 0, or any value not above
                        // 0, it shows Gratis and an Activar button.
                        Text(if (m.precioMensual > 0) "${CurrencyFormatter.formatCOP(m.precioMensual)} / mes" else "Gratis")
                    }
                    Button(
                        enabled = !processing,
                        onClick = {
                            if (m.precioMensual > 0) {
                                viewModel.generarLinkPago(empresaId, m.id) { url -> onCheckout(url) }
                            } else {
                                // Free modules skip the hosted checkout and go through the
                                // solicitation with the CARD method, an empty
                                // PaymentDetailsPayload and two no-op callbacks.
                                viewModel.solicitarYProcesarPagoModulo(empresaId, m.id, "CARD", PaymentDetailsPayload(), {}, {})
                            }
                        }
                    ) { Text(if (m.precioMensual > 0) "Pagar ${m.nombre}" else "Activar ${m.nombre}") }
                }
            }
        }
        is UiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
        else -> CircularProgressIndicator()
    }
}

/**
 * Lists the saved payment methods, each with actions to make it primary or to delete it. Below
 * them, a card form sends its five fields as one RegistrarMetodoPagoRequest of type CARD, and the
 * form shows whatever state the list is in.
 */
@Composable
private fun MetodosPage(viewModel: PaymentViewModel, empresaId: Long) {
    val metodos by viewModel.metodosPagoState.collectAsState()
    // Raw text as typed; the request receives these strings unchanged.
    var numero by rememberSaveable { mutableStateOf("") }
    var titular by rememberSaveable { mutableStateOf("") }
    var mes by rememberSaveable { mutableStateOf("") }
    var anio by rememberSaveable { mutableStateOf("") }
    var cvc by rememberSaveable { mutableStateOf("") }

    when (val state = metodos) {
        is UiState.Success -> {
            if (state.data.isEmpty()) Text("Sin métodos de pago guardados")
            state.data.forEach { m ->
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        // The brand falls back to tipo, and missing last digits leave the masked
                        // part empty.
                        Text("${m.marca ?: m.tipo} •••• ${m.ultimos4 ?: ""}", fontWeight = FontWeight.SemiBold)
                        Text("${m.titular ?: ""} · vence ${m.fechaVencimiento ?: "—"}")
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // esPrincipal is a SI string flag, not a boolean. The primary method
                            // gets a label in place of the Hacer principal button, and every
                            // method keeps Eliminar.
                            if (m.esPrincipal == "SI") {
                                Text("Principal", color = MaterialTheme.colorScheme.primary, modifier = Modifier.padding(top = 12.dp))
                            } else {
                                TextButton(onClick = { viewModel.marcarMetodoPrincipal(empresaId, m.id) }) { Text("Hacer principal") }
                            }
                            TextButton(onClick = { viewModel.eliminarMetodoPago(empresaId, m.id) }) { Text("Eliminar") }
                        }
                    }
                }
            }
        }
        is UiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
        else -> CircularProgressIndicator()
    }

    Text("Agregar tarjeta", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
    OutlinedTextField(numero, { numero = it }, label = { Text("Número de tarjeta") }, modifier = Modifier.fillMaxWidth())
    OutlinedTextField(titular, { titular = it }, label = { Text("Titular") }, modifier = Modifier.fillMaxWidth())
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(mes, { mes = it }, label = { Text("Mes") }, modifier = Modifier.weight(1f))
        OutlinedTextField(anio, { anio = it }, label = { Text("Año") }, modifier = Modifier.weight(1f))
        OutlinedTextField(cvc, { cvc = it }, label = { Text("CVC") }, modifier = Modifier.weight(1f))
    }
    Button(onClick = {
        viewModel.registrarMetodoPago(RegistrarMetodoPagoRequest(empresaId, "CARD", numero, titular, mes, anio, cvc)) {
            // Empties all five fields once registrarMetodoPago runs this callback, so the next
            // card starts blank; until then the typed values stay.
            numero = ""; titular = ""; mes = ""; anio = ""; cvc = ""
        }
    }) { Text("Guardar tarjeta") }
}

/**
 * Shows each entry of the payment history as an invoice card. The PDF buttons pass the
 * composition's Context and the payment record to InvoicePdfHelper, which does the viewing or
 * sharing.
 */
@Composable
private fun FacturasPage(viewModel: PaymentViewModel) {
    val historial by viewModel.historialPagosState.collectAsState()
    val context = LocalContext.current

    when (val state = historial) {
        is UiState.Success -> {
            // An empty history shows Sin facturas and no cards.
            if (state.data.isEmpty()) Text("Sin facturas")
            state.data.forEach { p ->
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        Text(p.displayReferencia, fontWeight = FontWeight.SemiBold)
                        Text("${CurrencyFormatter.formatCOP(p.monto)} · ${p.estado} · ${p.displayFecha}")
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            TextButton(onClick = { InvoicePdfHelper.viewInvoicePdf(context, p) }) { Text("Ver PDF") }
                            TextButton(onClick = { InvoicePdfHelper.shareInvoicePdf(context, p) }) { Text("Compartir PDF") }
                        }
                    }
                }
            }
        }
        is UiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
        else -> CircularProgressIndicator()
    }
}
