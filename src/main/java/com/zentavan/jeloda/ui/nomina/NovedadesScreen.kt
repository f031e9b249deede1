/*
 * Renders a screen where the user picks one of a company's employee contracts, sees the payroll
 * novelties recorded for it and reports new ones through a modal form. NovedadesScreen asks the
 * view model for the company's contracts, then requests novelties for whichever contract is
 * picked. It shows the novelties state as a spinner, an empty hint, a list of NovedadCard rows or
 * an error text. The form's type, quantity and date live in the view model: the screen collects
 * them as state and writes edits straight back to their value, so they outlive the dialog. Only
 * the picked contract and the two open flags are local to the composable.
 */
package com.zentavan.jeloda.ui.nomina

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zentavan.jeloda.data.model.ContratoEmpleado
import com.zentavan.jeloda.data.model.NovedadNomina
import com.zentavan.jeloda.ui.theme.blue500
import com.zentavan.jeloda.ui.theme.blue600
import com.zentavan.jeloda.ui.theme.errorRed
import com.zentavan.jeloda.ui.theme.slate700
import com.zentavan.jeloda.ui.theme.slate800
import com.zentavan.jeloda.ui.theme.slate900
import com.zentavan.jeloda.ui.theme.slate950
import com.zentavan.jeloda.ui.theme.successGreen
import com.zentavan.jeloda.ui.theme.textDim
import com.zentavan.jeloda.ui.theme.textWhite
import com.zentavan.jeloda.ui.theme.warningAmber
import com.zentavan.jeloda.utils.UiState
import java.text.NumberFormat
import java.util.Locale

/**
 * The add action in the top bar appears only once a contract is selected, and that action is the
 * only way the dialog opens.
 */
@Composable
fun NovedadesScreen(
    viewModel: NominaViewModel,
    idEmpresa: Long,
    onBackClick: () -> Unit
) {
    // Held in remember, so the pick lasts across recompositions but is null again whenever this
    // composable re-enters composition. While it is null, the add button, the history and the
    // dialog are all hidden.
    var selectedContrato by remember { mutableStateOf<ContratoEmpleado?>(null) }
    var showContratoDropdown by remember { mutableStateOf(false) }
    var showCreateDialog by remember { mutableStateOf(false) }

    // Keyed on idEmpresa, so contracts are requested on first composition and again only when the
    // company id changes, not on every recomposition.
    LaunchedEffect(idEmpresa) {
        viewModel.cargarContratos(idEmpresa)
    }

    val contratosState by viewModel.contratosState.collectAsState()
    val novedadesState by viewModel.novedadesState.collectAsState()
    
    // These three back the dialog's fields but are read at screen level, so the unit label and the
    // save check see the latest typed values.
    val tipoNovedad by viewModel.tipoNovedad.collectAsState()
    val cantidadNovedad by viewModel.cantidadNovedad.collectAsState()
    val fechaNovedad by viewModel.fechaNovedad.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Control de Novedades de Nómina", fontWeight = FontWeight.Bold, color = Color.White) },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Atrás", tint = textWhite)
                    }
                },
                actions = {
                    if (selectedContrato != null) {
                        // Only raises the flag; the dialog below composes because this flag and
                        // selectedContrato are both set.
                        IconButton(onClick = { showCreateDialog = true }) {
                            Icon(Icons.Default.Add, contentDescription = "Añadir Novedad", tint = blue500)
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = slate950)
            )
        },
        containerColor = slate900
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp)
        ) {
            // Selector de Empleado / Contrato
            Box(modifier = Modifier.fillMaxWidth()) {
                // Being read-only and disabled, the field takes no focus or typing, and the
                // clickable modifier receives the tap that opens the menu. A placeholder stands in
                // as its value while nothing is picked.
                OutlinedTextField(
                    value = selectedContrato?.empleadoNombre ?: "Seleccionar Empleado / Contrato",
                    onValueChange = { },
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { showContratoDropdown = true },
                    readOnly = true,
                    enabled = false,
                    label = { Text("Empleado") },
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = textWhite,
                        unfocusedTextColor = textWhite,
                        focusedBorderColor = blue500,
                        unfocusedBorderColor = slate700
                    )
                )
                if (contratosState is UiState.Success) {
                    // A delegated property cannot be smart-cast, hence the explicit cast after the
                    // is check. The menu exists only while contracts are in the success state, so
                    // in any other state a tap on the field shows nothing.
                    val contratos = (contratosState as UiState.Success<List<ContratoEmpleado>>).data
                    DropdownMenu(
                        expanded = showContratoDropdown,
                        onDismissRequest = { showContratoDropdown = false },
                        modifier = Modifier
                            .fillMaxWidth(0.9f)
                            .background(slate800)
                    ) {
                        // Picking an item stores the contract locally and asks for its novelties,
                        // so the history always follows the last pick. Underscores in tipoContrato
                        // are shown as spaces.
                        contratos.forEach { c ->
                            DropdownMenuItem(
                                text = { 
                                    Text("${c.empleadoNombre} (${c.tipoContrato.replace("_", " ")})", color = textWhite) 
                                },
                                onClick = {
                                    selectedContrato = c
                                    viewModel.cargarNovedades(c.id)
                                    showContratoDropdown = false
                                }
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            // Without a selection, the hint takes the remaining height through weight, and
            // novedadesState is not rendered even if it holds earlier data.
            if (selectedContrato == null) {
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Por favor selecciona un empleado para gestionar sus novedades.",
                        color = textDim,
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                // Historial de Novedades
                Text(
                    text = "Historial de Novedades - ${selectedContrato?.empleadoNombre}",
                    color = textWhite,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(12.dp))

                // Binding the state to a local val lets each branch smart-cast it. Any UiState
                // case other than these three renders nothing.
                when (val state = novedadesState) {
                    is UiState.Loading -> {
                        // Fills what is left of the column below the title, centring the spinner
                        // there.
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(color = blue500)
                        }
                    }
                    is UiState.Success -> {
                        val list = state.data
                        // An empty success list gets its own message instead of a LazyColumn with
                        // no rows.
                        if (list.isEmpty()) {
                            Box(
                                modifier = Modifier.fillMaxWidth().weight(1f),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = "No hay novedades registradas en el periodo actual.\nPresiona '+' arriba para reportar una.",
                                    color = textDim,
                                    textAlign = TextAlign.Center
                                )
                            }
                        } else {
                            // weight(1f) gives the list exactly the column's remaining height, so
                            // it scrolls inside the screen below the title.
                            LazyColumn(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.spacedBy(12.dp)
                            ) {
                                // Rows are not given keys, so the list tracks them by position.
                                items(list) { novedad ->
                                    NovedadCard(novedad)
                                }
                            }
                        }
                    }
                    is UiState.Error -> {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text(text = state.message, color = errorRed)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    // Modal de Registro de Novedad
    if (showCreateDialog && selectedContrato != null) {
        // Tapping outside only lowers the flag, while Cancel also calls limpiarFormularioNovedad.
        // Values typed before an outside dismissal are therefore still in the view model the next
        // time the dialog opens.
        AlertDialog(
            onDismissRequest = { showCreateDialog = false },
            title = {
                Text("Reportar Novedad Laboral", color = textWhite, fontWeight = FontWeight.Bold)
            },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Remembered inside the dialog content, so it starts closed each time the
                    // dialog enters composition.
                    var showTipoDropdown by remember { mutableStateOf(false) }

                    Box(modifier = Modifier.fillMaxWidth()) {
                        // Shows the current type with underscores as spaces, e.g.
                        // HORAS_EXTRAS_DIURNAS reads HORAS EXTRAS DIURNAS.
                        OutlinedTextField(
                            value = tipoNovedad.replace("_", " "),
                            onValueChange = { },
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { showTipoDropdown = true },
                            readOnly = true,
                            enabled = false,
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = textWhite,
                                unfocusedTextColor = textWhite,
                                focusedBorderColor = blue500,
                                unfocusedBorderColor = slate700
                            ),
                            label = { Text("Tipo de Novedad") }
                        )
                        DropdownMenu(
                            expanded = showTipoDropdown,
                            onDismissRequest = { showTipoDropdown = false },
                            modifier = Modifier.background(slate800)
                        ) {
                            // The chosen string is written verbatim into tipoNovedad. The unit
                            // label below and NovedadCard both classify it by a HORAS prefix or a
                            // RECARGO substring, so a type added here is shown in hours only if
                            // its name matches that pattern.
                            val tipos = listOf("HORAS_EXTRAS_DIURNAS", "HORAS_EXTRAS_NOCTURNAS", "RECARGO_NOCTURNO", "INCAPACIDAD", "VACACIONES")
                            tipos.forEach { t ->
                                DropdownMenuItem(
                                    text = { Text(t.replace("_", " "), color = textWhite) },
                                    onClick = {
                                        viewModel.tipoNovedad.value = t
                                        showTipoDropdown = false
                                    }
                                )
                            }
                        }
                    }

                    // The label unit follows the current type. HORAS_EXTRAS_NOCTURNAS starts with
                    // HORAS and RECARGO_NOCTURNO contains RECARGO, so both read Horas, while
                    // INCAPACIDAD and VACACIONES read Días. The text is stored exactly as typed,
                    // with no numeric filtering here.
                    OutlinedTextField(
                        value = cantidadNovedad,
                        onValueChange = { viewModel.cantidadNovedad.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { 
                            Text(
                                if (tipoNovedad.startsWith("HORAS") || tipoNovedad.contains("RECARGO")) "Cantidad (Horas)" else "Cantidad (Días)", 
                                color = textDim
                            ) 
                        },
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = textWhite,
                            unfocusedTextColor = textWhite,
                            focusedBorderColor = blue500,
                            unfocusedBorderColor = slate700
                        )
                    )

                    // Free text; the label asks for year-month-day, but nothing in this screen
                    // checks the format.
                    OutlinedTextField(
                        value = fechaNovedad,
                        onValueChange = { viewModel.fechaNovedad.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Fecha de la Novedad (YYYY-MM-DD)", color = textDim) },
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = textWhite,
                            unfocusedTextColor = textWhite,
                            focusedBorderColor = blue500,
                            unfocusedBorderColor = slate700
                        )
                    )
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        if (cantidadNovedad.isNotEmpty() && fechaNovedad.isNotEmpty()) {
                            // Reached only when both fields are non-empty; otherwise the tap does
                            // nothing and the dialog stays open. The !! is needed because a
                            // delegated var cannot be smart-cast inside a lambda. The dialog
                            // closes only when registrarNovedad invokes the callback passed here.
                            viewModel.registrarNovedad(selectedContrato!!.id) {
                                showCreateDialog = false
                            }
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = blue600)
                ) {
                    Text("Guardar Novedad")
                }
            },
            dismissButton = {
                TextButton(onClick = { 
                    viewModel.limpiarFormularioNovedad()
                    showCreateDialog = false 
                }) {
                    Text("Cancelar", color = textDim)
                }
            },
            containerColor = slate800
        )
    }
}

/**
 * Draws one novelty: type and date on top, then the reported quantity with its unit and the
 * computed value in Colombian pesos.
 */
@Composable
fun NovedadCard(novedad: NovedadNomina) {
    // Built again on every composition of the card. With maximumFractionDigits 0, a valorCalculado
    // of 125000.75 shows as the whole amount 125001 (the formatter rounds half-even by default),
    // grouped by es-CO rules.
    val COP = NumberFormat.getCurrencyInstance(Locale("es", "CO")).apply {
        maximumFractionDigits = 0
    }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(containerColor = slate800)
    ) {
        // The background comes before the padding, so the gradient also covers the padded border
        // area.
        Column(
            modifier = Modifier
                .background(Brush.verticalGradient(listOf(slate800, slate950)))
                .padding(14.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Default.CalendarMonth,
                        contentDescription = "Novedad",
                        modifier = Modifier.size(18.dp),
                        tint = warningAmber
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = novedad.tipoNovedad.replace("_", " "),
                        color = textWhite,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                // fecha is shown as stored, with no parsing or reformatting.
                Text(
                    text = novedad.fecha,
                    color = textDim,
                    fontSize = 12.sp
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text("Cantidad reportada:", color = textDim, fontSize = 13.sp)
                // Uses the same hours-or-days rule as the dialog label: RECARGO_NOCTURNO gets
                // horas and INCAPACIDAD gets días.
                Text(
                    text = "${novedad.cantidad} ${if (novedad.tipoNovedad.startsWith("HORAS") || novedad.tipoNovedad.contains("RECARGO")) "horas" else "días"}",
                    color = textWhite,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            Spacer(modifier = Modifier.height(2.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text("Valor estimado:", color = textDim, fontSize = 13.sp)
                // The literal COP suffix is added after any currency symbol the formatter already
                // emits. The plus sign is fixed text, whatever the value's sign.
                Text(
                    text = "+ ${COP.format(novedad.valorCalculado)} COP",
                    color = successGreen,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
