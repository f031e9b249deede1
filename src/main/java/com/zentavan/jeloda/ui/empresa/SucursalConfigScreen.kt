/*
 * Edits how a branch sends its alerts: four contact fields, four on/off channels and how many days
 * ahead to warn. The screen loads the branch's settings by id, copies a successful result into
 * local state, and on save rebuilds a SucursalNotificaciones from that state for
 * guardarNotificaciones. Channel flags travel as the strings "SI" and "NO"; they become booleans
 * for the switches and turn back into strings on save. The form is drawn whatever the load state
 * is, so it can be filled in before a result arrives.
 */
package com.zentavan.jeloda.ui.empresa

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.SucursalNotificaciones
import com.zentavan.jeloda.ui.components.LoadingButton
import com.zentavan.jeloda.utils.ViewModelFactory

/** A branch's alert settings: contacts, the channels that notify ("SI"/"NO") and the days ahead. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SucursalConfigScreen(idSucursal: Long, navController: NavController) {
    val app = LocalContext.current.applicationContext as JelodaApplication
    val viewModel: SucursalViewModel = viewModel(factory = ViewModelFactory {
        SucursalViewModel(app.sucursalRepository, app.sessionManager)
    })
    val notificacionesState by viewModel.notificacionesState.collectAsState()
    val uiState by viewModel.uiState.collectAsState()

    // A branch without saved settings starts from the model's defaults.
    var actual by remember { mutableStateOf(SucursalNotificaciones(id = 0L, idSucursal = idSucursal)) }
    var email by remember { mutableStateOf("") }
    var whatsapp by remember { mutableStateOf("") }
    var telegram by remember { mutableStateOf("") }
    var telefono by remember { mutableStateOf("") }
    var notificarEmail by remember { mutableStateOf(false) }
    var notificarWhatsapp by remember { mutableStateOf(false) }
    var notificarTelegram by remember { mutableStateOf(false) }
    var notificarSms by remember { mutableStateOf(false) }
    // Held as text so the user can type freely; it is parsed only on save. "7" matches the
    // fallback used when the loaded value is null or the typed text is not a number.
    var dias by remember { mutableStateOf("7") }

    // Keyed on idSucursal, so the settings load again if the same composition is shown for another
    // branch.
    LaunchedEffect(idSucursal) { viewModel.loadNotificaciones(idSucursal) }
    // Clearing runs when the screen leaves composition. If the view model outlives this screen,
    // the next branch opened then does not first receive the previous branch's settings through
    // the effect below.
    DisposableEffect(Unit) { onDispose { viewModel.clearNotificaciones() } }
    LaunchedEffect(notificacionesState) {
        (notificacionesState as? NetworkResult.Success)?.data?.let {
            // actual keeps the loaded record so the save copies its id and every property not on
            // this form. A Success with null data leaves the defaults in place, including id 0.
            actual = it
            email = it.email ?: ""
            whatsapp = it.whatsappNumber ?: ""
            telegram = it.telegramChatId ?: ""
            telefono = it.phoneNumber ?: ""
            // Only the exact string "SI" turns a switch on; null, "NO" or any other value shows it
            // off.
            notificarEmail = it.notificarEmail == "SI"
            notificarWhatsapp = it.notificarWhatsapp == "SI"
            notificarTelegram = it.notificarTelegram == "SI"
            notificarSms = it.notificarSms == "SI"
            dias = (it.diasAntelacion ?: 7).toString()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Alertas de la Sucursal") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) { Icon(Icons.Default.ArrowBack, contentDescription = "Atrás") }
                }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            OutlinedTextField(email, { email = it }, label = { Text("Correo de alertas") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
            OutlinedTextField(whatsapp, { whatsapp = it }, label = { Text("Número de WhatsApp") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
            OutlinedTextField(telegram, { telegram = it }, label = { Text("Chat de Telegram") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
            OutlinedTextField(telefono, { telefono = it }, label = { Text("Teléfono SMS") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
            SwitchRow("Notificar por correo", notificarEmail) { notificarEmail = it }
            SwitchRow("Notificar por WhatsApp", notificarWhatsapp) { notificarWhatsapp = it }
            SwitchRow("Notificar por Telegram", notificarTelegram) { notificarTelegram = it }
            SwitchRow("Notificar por SMS", notificarSms) { notificarSms = it }
            OutlinedTextField(dias, { dias = it }, label = { Text("Días de antelación") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
            // Shows the outcome of the last save above the button; any other state draws nothing.
            when (val state = uiState) {
                is SucursalUiState.Success -> Text(state.mensaje, color = MaterialTheme.colorScheme.primary)
                is SucursalUiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
                else -> {}
            }
            // Blank fields are sent as null, including a whitespace-only email. diasAntelacion
            // parses the typed text: "10" gives 10, "" or "diez" fall back to 7, and "-3" passes
            // as -3 because toIntOrNull accepts a sign. idSucursal comes from the screen argument,
            // so a loaded record keeps its id, and a branch with no saved settings is sent with id
            // 0.
            LoadingButton(text = "Guardar Configuración", isLoading = uiState is SucursalUiState.Loading, onClick = {
                viewModel.guardarNotificaciones(
                    actual.copy(
                        idSucursal = idSucursal,
                        email = email.ifBlank { null },
                        whatsappNumber = whatsapp.ifBlank { null },
                        telegramChatId = telegram.ifBlank { null },
                        phoneNumber = telefono.ifBlank { null },
                        notificarEmail = if (notificarEmail) "SI" else "NO",
                        notificarWhatsapp = if (notificarWhatsapp) "SI" else "NO",
                        notificarTelegram = if (notificarTelegram) "SI" else "NO",
                        notificarSms = if (notificarSms) "SI" else "NO",
                        diasAntelacion = dias.toIntOrNull() ?: 7
                    )
                ) { }
            })
        }
    }
}

/**
 * Lays out one labelled toggle. The label takes all the width the switch leaves, which pushes the
 * switch to the row's end. The checked state lives in the caller and changes only through
 * onChange.
 */
@Composable
private fun SwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}
