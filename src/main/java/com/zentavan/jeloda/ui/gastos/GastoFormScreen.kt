/*
 * Holds every field of the form in remembered Compose state, takes the branch from the session,
 * and loads that branch's wallets and the view model's cost centres. For an existing expense, the
 * fields are overwritten once the view model returns the record. An OCR pick changes only the
 * fields the server managed to read. On save, the fields are checked here first and then handed to
 * the view model's register or update call, whose callback pops the screen. The view model's UI
 * state is reset when the screen leaves composition.
 */
package com.zentavan.jeloda.ui.gastos

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Monedero
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Registers an expense ([gastoId] null) or edits one: cost centre, wallet of the session's branch,
 * amount, description, date and document number. A new one can be pre-filled from a photo of its
 * receipt, read by the server's OCR.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GastoFormScreen(gastoId: Long?, navController: NavController) {
    // The cast requires the application class to be JelodaApplication, which supplies the session
    // manager and the wallet repository used below.
    val app = LocalContext.current.applicationContext as JelodaApplication
    val viewModel = gastoViewModel()
    val uiState by viewModel.uiState.collectAsState()
    val centrosCosto by viewModel.centrosCostoList.collectAsState()
    // Until the session flow emits, this is null, so the branch stays unset on the first frames.
    val sessionSucursalId by app.sessionManager.sucursalId.collectAsState(initial = null)

    // Plain remember, not rememberSaveable, so the typed values survive recomposition but not the
    // recreation of the activity.
    var idSucursal by remember { mutableStateOf<Long?>(null) }
    var idCentroCosto by remember { mutableStateOf<Long?>(null) }
    var idMonedero by remember { mutableStateOf<Long?>(null) }
    var monto by remember { mutableStateOf("") }
    var descripcion by remember { mutableStateOf("") }
    // Defaults to today's date in the device's time zone. Locale.US keeps the digits ASCII
    // whatever the device language is.
    var fecha by remember { mutableStateOf(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())) }
    var documentoNumero by remember { mutableStateOf("") }
    var formError by remember { mutableStateOf<String?>(null) }

    if (idSucursal == null) idSucursal = sessionSucursalId?.takeIf { it != 0L }

    // The wallets of the expense's branch: the money leaves one of them.
    val monederos by produceState<NetworkResult<List<Monedero>>>(NetworkResult.Loading, idSucursal) {
        // With no branch the producer returns without emitting, so the state stays Loading.
        // Because idSucursal is a key, setting it later restarts this block.
        val sucursal = idSucursal ?: return@produceState
        // Each emission of the repository flow replaces the shown result, until the key changes or
        // the screen leaves composition.
        app.monederoRepository.getMonederos(sucursal).collect { value = it }
    }

    // Keyed on gastoId, so the record is fetched once per id; for a new expense nothing happens.
    LaunchedEffect(gastoId) {
        if (gastoId != null) {
            viewModel.getGastoById(gastoId) { gasto ->
                if (gasto == null) {
                    formError = "No se encontró el gasto"
                } else {
                    // Keeps the session's branch when the stored expense has none.
                    idSucursal = gasto.idSucursal ?: idSucursal
                    idCentroCosto = gasto.idCentroCosto
                    idMonedero = gasto.idMonedero
                    // Whole amounts are shown without decimals and others as they are: 1500.0
                    // becomes "1500", 12.5 stays "12.5".
                    monto = gasto.monto?.let { if (it % 1.0 == 0.0) it.toLong().toString() else it.toString() }.orEmpty()
                    descripcion = gasto.descripcion.orEmpty()
                    // Keeps only the first ten characters, so a date-time value is cut to the date
                    // part the field's label asks for; a missing date leaves today's.
                    fecha = gasto.documentoFecha?.take(10) ?: fecha
                    documentoNumero = gasto.documentoNumero.orEmpty()
                }
            }
        }
    }
    // Clears any Success or Error message held by the view model when the form leaves composition.
    DisposableEffect(Unit) { onDispose { viewModel.resetUiState() } }

    // The picked receipt goes to the OCR; what it reads fills the fields it names.
    val context = LocalContext.current
    // GetContent hands back null when the user cancels, and then nothing happens. In the OCR
    // callback, each field is replaced only when the read value is non-null, and the wallet and
    // branch are never touched.
    val ocrPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.procesarGastoOcr(context, uri) { ia ->
            ia.idCentroCosto?.let { idCentroCosto = it }
            // Same whole-number formatting as the loaded amount: a read of 80.0 fills "80".
            ia.monto?.let { monto = if (it % 1.0 == 0.0) it.toLong().toString() else it.toString() }
            ia.descripcion?.let { descripcion = it }
            ia.documentoFecha?.let { fecha = it.take(10) }
            ia.documentoNumero?.let { documentoNumero = it }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (gastoId == null) "Nuevo gasto" else "Editar gasto", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Only a new expense offers the receipt reader; editing keeps the stored values.
            if (gastoId == null) {
                OutlinedButton(onClick = { ocrPicker.launch("image/*") }, modifier = Modifier.fillMaxWidth()) {
                    Text("Leer factura (OCR)")
                }
            }
            Text("Centro de costo", style = MaterialTheme.typography.labelLarge)
            // An empty successful list gets its own message, so the user can tell "none exist"
            // from "still loading".
            when (val result = centrosCosto) {
                is NetworkResult.Loading -> Text("Cargando centros de costo...")
                is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
                is NetworkResult.Success -> if (result.data.isEmpty()) {
                    Text("No hay centros de costo")
                } else {
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(result.data) { centro ->
                            FilterChip(
                                selected = idCentroCosto == centro.id,
                                onClick = { idCentroCosto = centro.id },
                                label = { Text(centro.centroCosto) }
                            )
                        }
                    }
                }
            }
            Text("Monedero", style = MaterialTheme.typography.labelLarge)
            // Unlike the cost centres, an empty wallet list shows an empty row with no message.
            when (val result = monederos) {
                is NetworkResult.Loading -> Text("Cargando monederos...")
                is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
                is NetworkResult.Success -> LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(result.data) { monedero ->
                        FilterChip(
                            selected = idMonedero == monedero.id,
                            onClick = { idMonedero = monedero.id },
                            label = { Text(monedero.nombre ?: "Monedero ${monedero.id}") }
                        )
                    }
                }
            }
            // The amount stays free text and is parsed only when saving.
            OutlinedTextField(
                value = monto,
                onValueChange = { monto = it },
                label = { Text("Monto") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = descripcion,
                onValueChange = { descripcion = it },
                label = { Text("Descripción") },
                modifier = Modifier.fillMaxWidth()
            )
            // The date is free text. Saving only checks that it is not blank and does not check
            // its format.
            OutlinedTextField(
                value = fecha,
                onValueChange = { fecha = it },
                label = { Text("Fecha (AAAA-MM-DD)") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = documentoNumero,
                onValueChange = { documentoNumero = it },
                label = { Text("Número de documento") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // formError holds local validation and "not found" messages; the view model's own
            // outcome is shown below it.
            formError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            when (val state = uiState) {
                is GastoUiState.Error -> Text(state.error, color = MaterialTheme.colorScheme.error)
                is GastoUiState.Success -> Text(state.message, color = MaterialTheme.colorScheme.primary)
                else -> Unit
            }
            Button(
                onClick = {
                    val valor = monto.replace(",", ".").toDoubleOrNull()
                    val sucursal = idSucursal
                    val centro = idCentroCosto
                    val monedero = idMonedero
                    if (sucursal == null || centro == null || monedero == null || valor == null || descripcion.isBlank() || fecha.isBlank()) {
                        formError = "Complete centro de costo, monedero, monto, descripción y fecha"
                        return@Button
                    }
                    formError = null
                    val numero = documentoNumero.ifBlank { null }
                    if (gastoId == null) {
                        // The description is sent trimmed, and the callback pops back to the list.
                        viewModel.registrarGasto(sucursal, centro, monedero, valor, descripcion.trim(), fecha, numero) {
                            navController.popBackStack()
                        }
                    } else {
                        viewModel.actualizarGasto(gastoId, sucursal, centro, monedero, valor, descripcion.trim(), fecha, numero) {
                            navController.popBackStack()
                        }
                    }
                },
                enabled = uiState !is GastoUiState.Loading,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(if (gastoId == null) "Registrar gasto" else "Guardar cambios")
            }
        }
    }
}
