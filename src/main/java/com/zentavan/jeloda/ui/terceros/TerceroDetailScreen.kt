/*
 * Shows one tercero's details: it loads the record and the receivables and payables linked to it,
 * renders them, and offers edit and delete actions. TerceroDetailScreen owns the loading. A
 * LaunchedEffect keyed on the id fetches the record first, then the company's receivables, then
 * its payables, filters each down to this id and stores them in remembered state. Deletion goes
 * through TerceroViewModel, whose uiState drives a dimming overlay, a toast and a pop back once it
 * succeeds. TerceroDetailContent only draws the loaded data, using DetailRow for each labelled
 * value.
 */
package com.zentavan.jeloda.ui.terceros

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.CuentaCobrar
import com.zentavan.jeloda.data.model.CuentaPagar
import com.zentavan.jeloda.data.model.Tercero
import com.zentavan.jeloda.ui.components.ErrorState
import com.zentavan.jeloda.ui.theme.BluePrimary
import com.zentavan.jeloda.ui.theme.SlateSecondary
import com.zentavan.jeloda.utils.ViewModelFactory
import kotlinx.coroutines.flow.firstOrNull

/**
 * Screen entry point for one tercero. It keeps two separate sources of state: local remembered
 * values for the loaded record and its accounts, and the ViewModel's uiState, which tracks the
 * delete request. Nothing here fetches again after the effect runs for a given terceroId, so the
 * data shown reflects what the repositories returned at that moment.
 */
@Composable
fun TerceroDetailScreen(
    terceroId: Long,
    navController: NavController
) {
    val context = LocalContext.current
    // The cast requires the application object to be JelodaApplication; the repositories and the
    // session manager are read from it rather than passed in.
    val app = context.applicationContext as JelodaApplication

    // Inicializar ViewModel
    val factory = ViewModelFactory {
        // The factory lambda runs only when no TerceroViewModel exists yet for the current owner.
        // The same ViewModel is reused across recompositions while the screen stays in the back
        // stack.
        TerceroViewModel(app.terceroRepository, app.sessionManager)
    }
    val viewModel: TerceroViewModel = viewModel(factory = factory)
    // uiState describes only the delete request; the record itself is held in local state below,
    // not in the ViewModel.
    val uiState by viewModel.uiState.collectAsState()

    // Estados de carga de datos en vivo
    var terceroState by remember { mutableStateOf<NetworkResult<Tercero>>(NetworkResult.Loading) }
    // Both account lists start empty. They stay empty if no company id is available or no Success
    // result arrives, and the content then shows the "no movements" message.
    var cxcState by remember { mutableStateOf<List<CuentaCobrar>>(emptyList()) }
    var cxpState by remember { mutableStateOf<List<CuentaPagar>>(emptyList()) }

    // Estado para confirmación de eliminación
    var showDeleteDialog by remember { mutableStateOf(false) }

    // Cargar info general y cuentas relacionadas
    LaunchedEffect(terceroId) {
        // 1. Cargar Tercero por ID
        terceroState = app.terceroRepository.getTerceroById(terceroId)

        // This runs after the record is fetched, so the record can render even when this returns
        // early. firstOrNull takes the first emitted company id; if that is null, the effect stops
        // here and both account lists keep their empty value.
        val empresaId = app.sessionManager.empresaId.firstOrNull() ?: return@LaunchedEffect

        // 2. Cargar CuentaCobrar del Tercero
        try {
            // The query covers the whole company with no branch filter, and matching to this
            // tercero happens on the client. collect suspends until the flow completes, so the
            // payables query in step 3 starts only after this one finishes or throws.
            app.cuentaCobrarRepository.getCuentasCobrar(empresaId, idSucursal = null).collect { result ->
                if (result is NetworkResult.Success) {
                    // Only Success emissions replace the list; Loading or Error emissions leave
                    // the previous value in place. Example: accounts with idTercero 4, 7 and 4 and
                    // a terceroId of 4 leave two entries.
                    cxcState = result.data.filter { it.idTercero == terceroId }
                }
            }
        } catch (e: Exception) {
            // A failure here is logged and the effect continues, so an error in receivables does
            // not stop payables from loading.
            Log.e("TerceroDetailScreen", "Error obteniendo cxc", e)
        }

        // 3. Cargar CuentaPagar del Tercero
        try {
            // Same pattern as receivables: a company-wide query, Success results filtered by
            // idTercero, and failures logged without touching the data already loaded.
            app.cuentaPagarRepository.getCuentasPagar(empresaId, idSucursal = null).collect { result ->
                if (result is NetworkResult.Success) {
                    cxpState = result.data.filter { it.idTercero == terceroId }
                }
            }
        } catch (e: Exception) {
            Log.e("TerceroDetailScreen", "Error obteniendo cxp", e)
        }
    }

    // Observar respuesta de eliminación
    LaunchedEffect(uiState) {
        // Keyed on uiState, so this reruns each time the delete state changes. Success shows the
        // returned message, resets the state and leaves the screen. Error shows a longer toast,
        // resets and stays, so the user can try again. Other states do nothing here.
        when (val state = uiState) {
            is TerceroUiState.Success -> {
                Toast.makeText(context, state.mensaje, Toast.LENGTH_SHORT).show()
                viewModel.resetUiState()
                // resetUiState is called before popping, so the handled result is not left pending
                // in the ViewModel.
                navController.popBackStack()
            }
            is TerceroUiState.Error -> {
                Toast.makeText(context, state.message, Toast.LENGTH_LONG).show()
                viewModel.resetUiState()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Detalle del Tercero") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Atrás")
                    }
                },
                actions = {
                    if (terceroState is NetworkResult.Success) {
                        // The edit and delete buttons appear only after the record has loaded
                        // successfully. The edit route carries the loaded record's id as a query
                        // parameter.
                        val tercero = (terceroState as NetworkResult.Success<Tercero>).data
                        // Botón de Edición
                        IconButton(onClick = {
                            navController.navigate("terceros/form?id=${tercero.id}")
                        }) {
                            Icon(Icons.Default.Edit, contentDescription = "Editar")
                        }
                        // Botón de Eliminación
                        IconButton(onClick = { showDeleteDialog = true }) {
                            Icon(Icons.Default.Delete, contentDescription = "Eliminar", tint = MaterialTheme.colorScheme.onSurface)
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
            )
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // The whole body follows terceroState: a spinner while loading, ErrorState on failure,
            // and the content once the record is available.
            when (val state = terceroState) {
                is NetworkResult.Loading -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = BluePrimary)
                    }
                }
                is NetworkResult.Error -> {
                    // Retry does not fetch again in place. It resets the state to Loading and
                    // navigates up, leaving the screen.
                    ErrorState(message = state.message, onRetry = {
                        terceroState = NetworkResult.Loading
                        navController.navigateUp()
                    })
                }
                is NetworkResult.Success -> {
                    TerceroDetailContent(
                        tercero = state.data,
                        cxcList = cxcState,
                        cxpList = cxpState
                    )
                }
            }

            // Indicador de carga sobreimpresionado (para eliminación)
            if (uiState is TerceroUiState.Loading) {
                // This is drawn after the content inside the same Box, so it sits on top and dims
                // everything with 30% black while the delete request is in flight.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.3f)),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = BluePrimary)
                }
            }
        }
    }

    // Diálogo de confirmación de eliminación
    if (showDeleteDialog) {
        // Confirming closes the dialog first and then asks the ViewModel to delete, using the
        // screen's terceroId argument rather than the loaded record's id. The outcome arrives
        // through uiState and is handled by the effect above. Dismissing or cancelling only hides
        // the dialog.
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            title = { Text("Eliminar Cliente / Tercero") },
            text = { Text("¿Está seguro de que desea eliminar permanentemente este registro? Se perderá la información de responsabilidades fiscales.") },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDeleteDialog = false
                        viewModel.eliminarTercero(terceroId)
                    },
                    colors = ButtonDefaults.textButtonColors(contentColor = Color.Red)
                ) {
                    Text("Eliminar", fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog = false }) {
                    Text("Cancelar")
                }
            }
        )
    }
}

/**
 * Pure rendering of data that is already loaded, in four cards: header, contact, fiscal data and
 * account history. It holds no state of its own apart from the scroll position, so it redraws
 * whenever the caller passes new lists.
 */
@Composable
fun TerceroDetailContent(
    tercero: Tercero,
    cxcList: List<CuentaCobrar>,
    cxpList: List<CuentaPagar>
) {
    // verticalScroll lets the column grow past the screen height; the history card adds one row
    // per account, so it can get long.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Cabecera del Tercero
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Surface(
                    modifier = Modifier.size(80.dp),
                    shape = CircleShape,
                    color = BluePrimary.copy(alpha = 0.1f)
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        // The avatar shows the first character of the name in upper case: "maría"
                        // gives "M", and an empty name leaves the circle blank.
                        Text(
                            text = tercero.nombreCompleto.take(1).uppercase(),
                            style = MaterialTheme.typography.headlineMedium.copy(
                                color = BluePrimary,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))

                Text(
                    text = tercero.nombreCompleto,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
        }

        // Detalles de Contacto
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Información de Contacto",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = BluePrimary
                )
                Divider(color = Color.LightGray)

                // The check digit is appended with a dash only when it has text. Example:
                // docIdentidad "900123456" and dvIdentificacion "7" give "900123456-7"; a null or
                // blank digit gives just "900123456".
                DetailRow(Icons.Default.Person, "Documento / NIT", "${tercero.docIdentidad}${if (!tercero.dvIdentificacion.isNullOrBlank()) "-${tercero.dvIdentificacion}" else ""}")
                // The mobile number is preferred and the landline is the fallback; the placeholder
                // appears only when both are null.
                DetailRow(Icons.Default.Phone, "Celular", tercero.celular ?: tercero.telefono ?: "No especificado")
                DetailRow(Icons.Default.Email, "Correo Electrónico", tercero.correo ?: "No especificado")
                DetailRow(Icons.Default.LocationOn, "Dirección", tercero.direccion ?: "No especificada")

                // The location row appears only when a municipio object exists. Each name has two
                // possible fields, which are tried in order.
                tercero.municipio?.let {
                    val nombreMuni = it.nombre ?: it.nombreMunicipio ?: ""
                    // Example: nombre null, nombreMunicipio "Cali", departamento null and
                    // nombreDepartamento "Valle" give "Cali (Valle)". With every field null, the
                    // row reads " (Colombia)".
                    val depto = it.departamento ?: it.nombreDepartamento ?: "Colombia"
                    DetailRow(Icons.Default.LocationOn, "Ubicación DANE", "$nombreMuni ($depto)")
                }
            }
        }

        // Información Fiscal
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Responsabilidades Fiscales (DIAN)",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = BluePrimary
                )
                Divider(color = Color.LightGray)

                DetailRow(
                    icon = Icons.Default.Info,
                    label = "Tipo de Organización",
                    value = tercero.tipoOrganizacion?.significado ?: "No especificado"
                )

                // Only the exact string "SI" selects the simple regime. A null value, "NO" or any
                // other spelling falls through to the ordinary one.
                DetailRow(
                    icon = Icons.Default.Info,
                    label = "Régimen Fiscal",
                    value = if (tercero.regimenSimple == "SI") "Régimen Simple de Tributación" else "Régimen Ordinario / General"
                )

                // This flag and the two below are shown as the raw strings from the record, with
                // null displayed as "NO".
                DetailRow(
                    icon = Icons.Default.Info,
                    label = "Responsable de IVA",
                    value = tercero.responsableIva ?: "NO"
                )

                DetailRow(
                    icon = Icons.Default.Info,
                    label = "Gran Contribuyente",
                    value = tercero.granContribuyente ?: "NO"
                )

                DetailRow(
                    icon = Icons.Default.Info,
                    label = "Autorretenedor",
                    value = tercero.autorretenedor ?: "NO"
                )

                // When the activity is null or blank, the CIIU row is left out entirely instead of
                // showing a placeholder.
                if (!tercero.actividadEconomica.isNullOrBlank()) {
                    DetailRow(
                        icon = Icons.Default.Info,
                        label = "Actividad Económica (CIIU)",
                        value = tercero.actividadEconomica
                    )
                }
            }
        }

        // Historial e Información de Cobro / Pagos
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Historial de Movimientos (Deudas)",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = BluePrimary
                )
                Divider(color = Color.LightGray)

                // Separar cuentas pendientes y pagadas de ambos tipos
                val totalDeudas = cxcList.filter { it.estado != "PAGADA" } + cxpList.filter { it.estado != "PAGADA" }
                val totalHistorial = cxcList.filter { it.estado == "PAGADA" } + cxpList.filter { it.estado == "PAGADA" }

                // The empty message is based on the raw lists. So whenever it is not shown, at
                // least one of the pending or paid sections below has rows.
                if (cxcList.isEmpty() && cxpList.isEmpty()) {
                    Text(
                        text = "El tercero está al día y no registra deudas activas ni movimientos.",
                        style = MaterialTheme.typography.bodyMedium,
                        color = SlateSecondary,
                        modifier = Modifier.padding(vertical = 8.dp)
                    )
                } else {
                    // Listar Deudas Activas
                    if (totalDeudas.isNotEmpty()) {
                        Text(
                            text = "Deudas Pendientes",
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.Bold,
                            color = Color(0xFFD97706) // Ámbar
                        )

                        // Any element that is not a CuentaCobrar gets the payable title. Each row
                        // reads the same three values from whichever account class it holds; the
                        // else branches yield null, which the texts render as "N/A" or 0.0.
                        totalDeudas.forEach { movimiento ->
                            val isCxC = movimiento is CuentaCobrar
                            val titulo = if (isCxC) "Cuenta por Cobrar (Venta)" else "Cuenta por Pagar (Compra)"
                            val montoPendiente = when (movimiento) {
                                is CuentaCobrar -> movimiento.saldoPendiente
                                is CuentaPagar -> movimiento.saldoPendiente
                                else -> null
                            }
                            val montoTotal = when (movimiento) {
                                is CuentaCobrar -> movimiento.montoTotal
                                is CuentaPagar -> movimiento.montoTotal
                                else -> null
                            }
                            val fechaEmision = when (movimiento) {
                                is CuentaCobrar -> movimiento.fechaEmision
                                is CuentaPagar -> movimiento.fechaEmision
                                else -> null
                            }

                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 4.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top
                            ) {
                                Column(modifier = Modifier.weight(1f)) {
                                    Text(
                                        text = titulo,
                                        style = MaterialTheme.typography.bodyMedium,
                                        fontWeight = FontWeight.Medium
                                    )
                                    Text(
                                        text = "Emisión: ${fechaEmision ?: "N/A"}",
                                        style = MaterialTheme.typography.bodySmall,
                                        color = SlateSecondary
                                    )
                                }
                                Column(horizontalAlignment = Alignment.End) {
                                    // The amount is converted to Double and printed after a dollar
                                    // sign with no grouping. A pending balance of 1500 shows
                                    // "$1500.0", and a null balance shows "$0.0".
                                    Text(
                                        text = "$${montoPendiente?.toDouble() ?: 0.0}",
                                        style = MaterialTheme.typography.bodyMedium,
                                        fontWeight = FontWeight.Bold,
                                        color = Color.Red
                                    )
                                    Text(
                                        text = "Total: $${montoTotal?.toDouble() ?: 0.0}",
                                        style = MaterialTheme.typography.bodySmall,
                                        color = SlateSecondary
                                    )
                                }
                            }
                            Divider(color = Color.LightGray.copy(alpha = 0.5f))
                        }
                    }

                    // Listar Movimientos Antiguos / Totalmente Pagados
                    if (totalHistorial.isNotEmpty()) {
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = "Historial de Pagados (Al día)",
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.Bold,
                            color = Color(0xFF16A34A) // Verde
                        )

                        // Paid rows show only the total, in green, with the short CxC/CxP titles;
                        // the pending balance is not read for them.
                        totalHistorial.forEach { movimiento ->
                            val isCxC = movimiento is CuentaCobrar
                            val titulo = if (isCxC) "CxC (Cobrada)" else "CxP (Pagada)"
                            val montoTotal = when (movimiento) {
                                is CuentaCobrar -> movimiento.montoTotal
                                is CuentaPagar -> movimiento.montoTotal
                                else -> null
                            }
                            val fechaEmision = when (movimiento) {
                                is CuentaCobrar -> movimiento.fechaEmision
                                is CuentaPagar -> movimiento.fechaEmision
                                else -> null
                            }

                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 4.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top
                            ) {
                                Column {
                                    Text(
                                        text = titulo,
                                        style = MaterialTheme.typography.bodyMedium
                                    )
                                    Text(
                                        text = "Emisión: ${fechaEmision ?: "N/A"}",
                                        style = MaterialTheme.typography.bodySmall,
                                        color = SlateSecondary
                                    )
                                }
                                // This uses the same formatting as the pending rows: a total of
                                // 250 prints "$250.0", and a null total prints "$0.0".
                                Text(
                                    text = "$${montoTotal?.toDouble() ?: 0.0}",
                                    style = MaterialTheme.typography.bodyMedium,
                                    fontWeight = FontWeight.Bold,
                                    color = Color(0xFF16A34A)
                                )
                            }
                            Divider(color = Color.LightGray.copy(alpha = 0.5f))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one labelled value: a tinted icon, then a small grey label stacked above the value. The
 * label also serves as the icon's content description.
 */
@Composable
fun DetailRow(
    icon: ImageVector,
    label: String,
    value: String
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(20.dp),
            tint = BluePrimary
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // fontSize 11.sp overrides the size from bodySmall while keeping that style's other
            // attributes.
            Text(
                text = label,
                style = MaterialTheme.typography.bodySmall,
                color = SlateSecondary,
                fontSize = 11.sp
            )
            Text(
                text = value,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Medium,
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}
