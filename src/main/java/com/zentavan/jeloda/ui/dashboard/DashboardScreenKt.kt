/*
 * Draws the dashboard. DashboardScreen gets its view model through ViewModelFactory and collects
 * its flows as Compose state. It shows a header with refresh, logout, a date button and branch
 * chips, then one card per branch report and the day's cash shift rows. The picked date goes
 * through a DatePickerDialog, and dayFormat converts between its UTC millis and the view model's
 * text date in both directions. Logout clears the session and the menu cache before it navigates
 * to login.
 */
package com.zentavan.jeloda.ui.dashboard

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.SucursalReport
import com.zentavan.jeloda.data.model.TurnoCajaDelDia
import com.zentavan.jeloda.utils.CurrencyFormatter
import com.zentavan.jeloda.utils.ViewModelFactory
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * Clears the session and the menu cache before navigating. It then pops the back stack up to and
 * including home_shell, so those destinations are no longer on the stack under login.
 */
private suspend fun logout(app: JelodaApplication, navController: NavController) {
    app.sessionManager.clearSession()
    app.menuRepository.clearCache()
    navController.navigate("login") { popUpTo("home_shell") { inclusive = true } }
}

/** The picker's days are UTC midnights; the view model's date is "yyyy-MM-dd". */
private fun dayFormat() = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

/**
 * The "dashboard" route and the home shell's Inicio tab: the day's figures per branch and wallet
 * from DashboardViewModel for the chosen date and branch (served from the DashboardDao cache when
 * the network fails), the cash shifts of the day and the count of offline sales waiting to sync.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardScreen(navController: NavController) {
    // The cast assumes the application class is JelodaApplication; any other class throws
    // ClassCastException here.
    val app = LocalContext.current.applicationContext as JelodaApplication
    // The factory lambda runs only when no DashboardViewModel is stored yet for this owner, so
    // later recompositions reuse the same instance.
    val viewModel: DashboardViewModel = viewModel(factory = ViewModelFactory {
        DashboardViewModel(app.dashboardRepository, app.sessionManager, app.database.ventaOfflineDao())
    })
    // Each collectAsState turns a flow into state, so a new emission recomposes just the parts
    // that read it.
    val dashboardState by viewModel.dashboardState.collectAsState()
    val selectedDate by viewModel.selectedDate.collectAsState()
    val sucursales by viewModel.sucursales.collectAsState()
    val selectedSucursalId by viewModel.selectedSucursalId.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val ventasPendientes by viewModel.ventasPendientesCount.collectAsState()
    val scope = rememberCoroutineScope()
    var showDatePicker by remember { mutableStateOf(false) }

    if (showDatePicker) {
        // The picker opens on the selected day parsed as UTC midnight. If parsing throws or yields
        // null, the picker starts with no day selected.
        val pickerState = rememberDatePickerState(
            initialSelectedDateMillis = runCatching { dayFormat().parse(selectedDate)?.time }.getOrNull()
        )
        // Confirm sends a date only when a day is chosen, formatted back in UTC so the same
        // calendar day comes out. Both buttons and dismissal close the dialog.
        DatePickerDialog(
            onDismissRequest = { showDatePicker = false },
            confirmButton = {
                TextButton(onClick = {
                    pickerState.selectedDateMillis?.let { viewModel.selectDate(dayFormat().format(it)) }
                    showDatePicker = false
                }) { Text("Aceptar") }
            },
            dismissButton = { TextButton(onClick = { showDatePicker = false }) { Text("Cancelar") } }
        ) { DatePicker(state = pickerState) }
    }

    // The header is one lazy item, and the report content follows as further items driven by
    // dashboardState.
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Dashboard", style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
                // The button is disabled while isRefreshing is true, so it cannot start another
                // refresh until the current one reports done.
                IconButton(onClick = viewModel::refreshDashboard, enabled = !isRefreshing) {
                    Icon(Icons.Default.Refresh, contentDescription = "Actualizar")
                }
                // logout suspends, so it is launched in the composition's scope, which is
                // cancelled if this screen leaves composition.
                IconButton(onClick = { scope.launch { logout(app, navController) } }) {
                    Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = "Cerrar sesión")
                }
            }
            TextButton(onClick = { showDatePicker = true }) { Text("Fecha: $selectedDate") }
            // 0 stands for every branch of the company.
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                FilterChip(
                    selected = selectedSucursalId == 0L,
                    onClick = { viewModel.selectSucursal(0L) },
                    label = { Text("Todas las sucursales") }
                )
                // A branch without a name is labelled with its id instead.
                sucursales.forEach { sucursal ->
                    FilterChip(
                        selected = selectedSucursalId == sucursal.id,
                        onClick = { viewModel.selectSucursal(sucursal.id) },
                        label = { Text(sucursal.nombre ?: "Sucursal ${sucursal.id}") }
                    )
                }
            }
            // The count comes from the offline sales DAO passed to the view model, so it reflects
            // locally stored sales.
            Text("Ventas pendientes por sincronizar: $ventasPendientes")
        }
        // Success gives one card per entry in resultado, plus a heading and rows only when turnos
        // is non-empty. Error shows the message with a retry button, and any other result shows a
        // spinner.
        when (val state = dashboardState) {
            is NetworkResult.Success -> {
                // No keys are given, so items are tracked by position.
                items(state.data.resultado) { reporte -> SucursalReportCard(reporte) }
                if (state.data.turnos.isNotEmpty()) {
                    item { Text("Turnos de caja", style = MaterialTheme.typography.titleMedium) }
                    items(state.data.turnos) { turno -> TurnoRow(turno) }
                }
            }
            is NetworkResult.Error -> item {
                Text(state.message, color = MaterialTheme.colorScheme.error)
                TextButton(onClick = viewModel::refreshDashboard) { Text("Reintentar") }
            }
            else -> item { CircularProgressIndicator() }
        }
    }
}

/** One branch: its totals, then each wallet's figures. */
@Composable
private fun SucursalReportCard(reporte: SucursalReport) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(reporte.sucursal, style = MaterialTheme.typography.titleMedium)
            // with() lets the eight figures be read straight off total, passed in the same order
            // as Figures' parameters.
            with(reporte.total) {
                Figures(ventas, utilidad, compras, gastos, inversiones, retiros, abonosCobrar, abonosPagar)
            }
            reporte.monederos.forEach { monedero ->
                Text(monedero.monedero, style = MaterialTheme.typography.titleSmall)
                // Each wallet repeats the same eight figures under its own name.
                with(monedero) {
                    Figures(ventas, utilidad, compras, gastos, inversiones, retiros, abonosCobrar, abonosPagar)
                }
            }
        }
    }
}

/**
 * Renders eight labelled amounts in a fixed order. Each label takes the leftover width, so the
 * COP-formatted value sits at the row's end.
 */
@Composable
private fun Figures(
    ventas: Double, utilidad: Double, compras: Double, gastos: Double,
    inversiones: Double, retiros: Double, abonosCobrar: Double, abonosPagar: Double
) {
    listOf(
        "Ventas" to ventas, "Utilidad" to utilidad, "Compras" to compras, "Gastos" to gastos,
        "Inversiones" to inversiones, "Retiros" to retiros,
        "Abonos por cobrar" to abonosCobrar, "Abonos por pagar" to abonosPagar
    ).forEach { (label, value) ->
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(label, modifier = Modifier.weight(1f))
            Text(CurrencyFormatter.formatCOP(value))
        }
    }
}

/**
 * A missing cash register name shows as "Caja", and a missing cashier or state shows as empty
 * text. A missing opening amount shows as 0, and the closing and difference parts are left out
 * when null.
 */
@Composable
private fun TurnoRow(turno: TurnoCajaDelDia) {
    Column {
        Text("${turno.cajaNombre ?: "Caja"} · ${turno.cajeroNombre.orEmpty()} · ${turno.estado.orEmpty()}")
        Text(
            "Apertura ${CurrencyFormatter.formatCOP(turno.montoApertura ?: 0.0)}" +
                (turno.montoCierre?.let { " · Cierre ${CurrencyFormatter.formatCOP(it)}" } ?: "") +
                (turno.diferencia?.let { " · Diferencia ${CurrencyFormatter.formatCOP(it)}" } ?: "")
        )
    }
}
