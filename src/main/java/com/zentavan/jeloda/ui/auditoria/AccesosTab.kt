/*
 * Shows a searchable, date-bounded list of access log entries from the audit view model, plus a
 * dialog with location details for the entry the user taps. AccesosTab reads the view model's
 * access state and its user-filter and date flows. Each edit writes straight back into those flows
 * and then calls cargarLogsAcceso, so the view model both holds the filters and reloads the data.
 * The date pickers are opened by the caller through onShowDatePicker, where true means the "from"
 * bound and false the "to" bound. Each row is an AccesoCardItem whose tap stores its log in the
 * locally remembered selectedGeo, and a non-null selectedGeo opens the dialog until it is
 * dismissed.
 */
package com.zentavan.jeloda.ui.auditoria

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zentavan.jeloda.data.model.LogAcceso
import com.zentavan.jeloda.ui.components.EmptyState
import com.zentavan.jeloda.ui.components.ErrorState
import com.zentavan.jeloda.ui.theme.bluePrimary
import com.zentavan.jeloda.ui.theme.slateSecondary
import com.zentavan.jeloda.utils.UiState

@Composable
fun AccesosTab(
    viewModel: AuditoriaViewModel,
    onShowDatePicker: (isDesde: Boolean) -> Unit
) {
    // The list area switches on this state: Loading, Error and Success each get their own view,
    // and any other UiState subtype renders an empty box.
    val logsState by viewModel.accesosState.collectAsState()
    val context = LocalContext.current

    // These values are collected as state, so a change made elsewhere, such as a date written
    // after the picker closes, recomposes the field and the button labels.
    val filtroUsuario by viewModel.filtroUsuario.collectAsState()
    val fechaDesde by viewModel.fechaDesde.collectAsState()
    val fechaHasta by viewModel.fechaHasta.collectAsState()

    // A null value keeps the geolocation dialog hidden. Holding a log opens the dialog for that
    // entry, and it stays open until something sets the value back to null.
    var selectedGeo by remember { mutableStateOf<LogAcceso?>(null) }

    // Every keystroke in the search field writes filtroUsuario and calls cargarLogsAcceso with no
    // argument, so each character reloads the list with the current filter and date bounds.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // Buscador de Usuario / IP
        OutlinedTextField(
            value = filtroUsuario,
            onValueChange = {
                viewModel.filtroUsuario.value = it
                viewModel.cargarLogsAcceso()
            },
            placeholder = { Text("Buscar por usuario, dispositivo o IP...", color = slateSecondary) },
            leadingIcon = {
                Icon(Icons.Default.Person, contentDescription = "Usuario", tint = bluePrimary)
            },
            trailingIcon = {
                if (filtroUsuario.isNotEmpty()) {
                    // This button only appears while the filter has text. It empties the filter
                    // and reloads, which leaves the date bounds as they are.
                    IconButton(onClick = {
                        viewModel.filtroUsuario.value = ""
                        viewModel.cargarLogsAcceso()
                    }) {
                        Icon(Icons.Default.Clear, contentDescription = "Limpiar", tint = MaterialTheme.colorScheme.onSurface)
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp),
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = MaterialTheme.colorScheme.surface,
                unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                focusedBorderColor = bluePrimary,
                unfocusedBorderColor = MaterialTheme.colorScheme.outlineVariant
            )
        )

        // Filtros de Fecha
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Passing true asks the caller to pick the lower bound. This button only reflects the
            // result once fechaDesde changes.
            OutlinedButton(
                onClick = { onShowDatePicker(true) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    contentColor = MaterialTheme.colorScheme.onSurface
                ),
                border = androidx.compose.foundation.BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
            ) {
                Icon(Icons.Default.CalendarToday, contentDescription = "Desde", modifier = Modifier.size(16.dp), tint = bluePrimary)
                Spacer(modifier = Modifier.width(6.dp))
                // A blank bound falls back to the label "Desde"; otherwise the stored string is
                // shown without any formatting.
                Text(
                    text = if (fechaDesde.isBlank()) "Desde" else fechaDesde,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // Passing false asks the caller to pick the upper bound, which is shown from
            // fechaHasta.
            OutlinedButton(
                onClick = { onShowDatePicker(false) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    contentColor = MaterialTheme.colorScheme.onSurface
                ),
                border = androidx.compose.foundation.BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
            ) {
                Icon(Icons.Default.CalendarToday, contentDescription = "Hasta", modifier = Modifier.size(16.dp), tint = bluePrimary)
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = if (fechaHasta.isBlank()) "Hasta" else fechaHasta,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // The clear button appears when either bound is set. It blanks both bounds together
            // and reloads, leaving the user filter untouched.
            if (fechaDesde.isNotBlank() || fechaHasta.isNotBlank()) {
                IconButton(onClick = {
                    viewModel.fechaDesde.value = ""
                    viewModel.fechaHasta.value = ""
                    viewModel.cargarLogsAcceso()
                }) {
                    Icon(Icons.Default.Clear, contentDescription = "Borrar Fechas", tint = MaterialTheme.colorScheme.error)
                }
            }
        }

        Spacer(modifier = Modifier.height(6.dp))

        // Lista de Accesos
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // logsState is a delegated property, which Kotlin cannot smart cast, so it is copied
            // into a local val so that state.message and state.data can be read in each branch.
            when (val state = logsState) {
                is UiState.Loading -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = bluePrimary)
                    }
                }
                is UiState.Error -> {
                    // Retry calls cargarLogsAcceso(true), while filter edits call it without an
                    // argument; what the flag changes is decided inside the view model.
                    ErrorState(
                        message = state.message,
                        onRetry = { viewModel.cargarLogsAcceso(true) }
                    )
                }
                is UiState.Success -> {
                    // A successful but empty result shows a message instead of an empty list.
                    if (state.data.isEmpty()) {
                        EmptyState(message = "No se encontraron logs de accesos en este periodo.")
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            // Each card's callback captures its own acceso, so tapping a row opens
                            // the dialog for exactly that entry.
                            items(state.data) { acceso ->
                                AccesoCardItem(
                                    log = acceso,
                                    onShowGeo = { selectedGeo = acceso }
                                )
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    // Diálogo para ver Geolocalización de Acceso
    if (selectedGeo != null) {
        // The null check above does not smart cast the delegated selectedGeo, so it is read once
        // into a non-null local for the dialog body.
        val log = selectedGeo!!
        // Dismissing the dialog, whether by an outside tap or by the Cerrar button, clears
        // selectedGeo, and that is the only thing that hides it.
        AlertDialog(
            onDismissRequest = { selectedGeo = null },
            title = { Text("Geolocalización de Acceso") },
            text = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text("Usuario: ${log.usuarioNombre}", fontWeight = FontWeight.Bold, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface)
                    // Missing IP or device fall back to fixed text. The dialog uses "N/A" for the
                    // device, while the card uses "Android Device".
                    Text("IP: ${log.ipAddress ?: "Desconocida"}", fontSize = 12.sp, color = slateSecondary)
                    Text("Dispositivo: ${log.dispositivo ?: "N/A"}", fontSize = 12.sp, color = slateSecondary)
                    
                    // City and country are shown together only when both are non-empty; a city
                    // without a country is dropped. For example, ciudad "Lima" with pais null
                    // gives "Ubicación aproximada".
                    val locationStr = buildString {
                        if (!log.ciudad.isNullOrEmpty() && !log.pais.isNullOrEmpty()) {
                            append("${log.ciudad}, ${log.pais}")
                        } else if (!log.pais.isNullOrEmpty()) {
                            append(log.pais)
                        } else {
                            append("Ubicación aproximada")
                        }
                    }

                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        color = bluePrimary.copy(alpha = 0.08f)
                    ) {
                        Column(modifier = Modifier.padding(12.dp)) {
                            Text("Ubicación: $locationStr", fontWeight = FontWeight.Bold, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurface)
                            // The coordinates are interpolated as they are, with no rounding or
                            // formatting.
                            Text("Lat: ${log.lat} | Lng: ${log.lng}", fontSize = 12.sp, color = slateSecondary)
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { selectedGeo = null }) {
                    Text("Cerrar")
                }
            },
            containerColor = MaterialTheme.colorScheme.surface
        )
    }
}

/**
 * Renders one access log as a card. Tapping anywhere on the card and tapping the location icon
 * both call the same onShowGeo callback.
 */
@Composable
fun AccesoCardItem(log: LogAcceso, onShowGeo: () -> Unit) {
    // Both coordinates must be present. This flag only changes how the location line looks and
    // whether the icon appears; the card stays clickable either way.
    val hasGeo = log.lat != null && log.lng != null

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onShowGeo() },
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border = androidx.compose.foundation.BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight makes the text column take all the remaining width, which keeps the
            // location icon pinned at the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(log.usuarioNombre, fontWeight = FontWeight.Bold, fontSize = 15.sp, color = MaterialTheme.colorScheme.onSurface)
                Spacer(modifier = Modifier.height(4.dp))
                // The fallbacks here differ from the dialog's: a null device reads "Android
                // Device" on the card but "N/A" in the dialog.
                Text("Disp: ${log.dispositivo ?: "Android Device"}", fontSize = 12.sp, color = slateSecondary)
                Text("IP: ${log.ipAddress ?: "Desconocida"}", fontSize = 12.sp, color = slateSecondary)
                
                // This follows the same city/country rule as the dialog, but the fallback text is
                // "Sin ubicación registrada" instead of "Ubicación aproximada".
                val ubicacion = when {
                    !log.ciudad.isNullOrEmpty() && !log.pais.isNullOrEmpty() -> "${log.ciudad}, ${log.pais}"
                    !log.pais.isNullOrEmpty() -> log.pais
                    else -> "Sin ubicación registrada"
                }
                // The highlight depends on the coordinates, not on the place names. A log with a
                // country but no lat/lng keeps the plain grey style, while one with coordinates
                // but no names is highlighted.
                Text(
                    text = "Ubi: $ubicacion",
                    fontSize = 12.sp,
                    color = if (hasGeo) bluePrimary else slateSecondary,
                    fontWeight = if (hasGeo) FontWeight.SemiBold else FontWeight.Normal
                )
                
                // fecha is shown exactly as stored on the log, with no date parsing.
                Text(
                    text = "Fecha: ${log.fecha}",
                    fontSize = 11.sp,
                    color = slateSecondary,
                    modifier = Modifier.padding(top = 4.dp)
                )
            }

            // The icon only appears when both coordinates exist, and it calls the same callback as
            // the card itself.
            if (hasGeo) {
                IconButton(onClick = onShowGeo) {
                    Icon(Icons.Default.LocationOn, contentDescription = "Ver ubicación", tint = bluePrimary)
                }
            }
        }
    }
}
