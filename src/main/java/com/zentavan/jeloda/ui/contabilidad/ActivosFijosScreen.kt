/*
 * Shows a company's fixed-asset register and a dialog for adding a new asset. The list comes from
 * the view model's activosFijosState as a UiState, which is loaded when the screen opens or
 * idEmpresa changes, and each asset is drawn by ActivoFijoCard. The form fields are not local
 * state: each one is read from a view-model holder, and every edit is written straight back to it.
 * Because of this, the typed values live in the view model rather than in the dialog. Registering
 * goes through registrarActivoFijo, and the dialog closes only when that call invokes its
 * completion callback.
 */
package com.zentavan.jeloda.ui.contabilidad

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Domain
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zentavan.jeloda.data.model.ActivoFijo
import com.zentavan.jeloda.ui.theme.*
import com.zentavan.jeloda.utils.UiState
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.max

/**
 * Hosts the list and the create dialog. Only dialog and dropdown visibility are held here; all
 * asset data and form text are owned by the view model.
 */
@Composable
fun ActivosFijosScreen(
    viewModel: ContabilidadViewModel,
    idEmpresa: Long,
    onBackClick: () -> Unit
) {
    // remember keeps the flag across recompositions but, unlike rememberSaveable, not across
    // configuration changes, so a rotation closes the dialog. The form text survives because it
    // lives in the view model.
    var showCreateDialog by remember { mutableStateOf(false) }

    // Keyed on idEmpresa, so the load runs on first composition and again whenever the company id
    // changes, not on every recomposition.
    LaunchedEffect(idEmpresa) {
        viewModel.cargarActivosFijos(idEmpresa)
    }

    // Every emission of the state flows triggers a recomposition, which is what moves the screen
    // from Loading to Success or Error.
    val activosState by viewModel.activosFijosState.collectAsState()
    // Reading the form values at this level means the confirm button's required-field check sees
    // the latest text without querying the view model.
    val codigo by viewModel.codigoActivo.collectAsState()
    val nombre by viewModel.nombreActivo.collectAsState()
    val descripcion by viewModel.descripcionActivo.collectAsState()
    val fechaAdquisicion by viewModel.fechaAdquisicionActivo.collectAsState()
    val valorAdquisicion by viewModel.valorAdquisicionActivo.collectAsState()
    val vidaUtil by viewModel.vidaUtilActivo.collectAsState()
    val metodoDepreciacion by viewModel.metodoDepreciacionActivo.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Libro de Activos Fijos", fontWeight = FontWeight.Bold, color = Color.White) },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Volver", tint = Color.White)
                    }
                },
                actions = {
                    IconButton(onClick = { showCreateDialog = true }) {
                        Icon(Icons.Default.Add, contentDescription = "Agregar Activo", tint = Color.White)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = slate950)
            )
        },
        containerColor = slate900
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Binding the subject to a val lets each branch use the smart-cast state, such as data
            // or message. Idle draws nothing, so the area stays blank until a load starts.
            when (val state = activosState) {
                is UiState.Loading -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = blue500)
                    }
                }
                is UiState.Success -> {
                    val activos = state.data
                    // An empty but successful result shows a hint that points to the '+' action in
                    // the top bar instead of an empty list.
                    if (activos.isEmpty()) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text(
                                "No hay activos fijos registrados.\nPresiona '+' para agregar el primero.",
                                color = textDim,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    } else {
                        // LazyColumn composes only the cards that are visible. The items are given
                        // no key, so the list tracks them by position.
                        LazyColumn(
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // One card per asset, in the order the view model supplies.
                            items(activos) { activo ->
                                ActivoFijoCard(activo = activo)
                            }
                        }
                    }
                }
                is UiState.Error -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // The error text is shown as it arrives from the state, with no retry
                        // action on this screen.
                        Text(state.message, color = errorRed)
                    }
                }
                is UiState.Idle -> {}
            }
        }
    }

    // The dialog is composed only while the flag is true. Because showMetodoDropdown is remembered
    // inside this block, it is discarded when the dialog closes and starts as false on the next
    // open.
    if (showCreateDialog) {
        var showMetodoDropdown by remember { mutableStateOf(false) }

        // Tapping outside only hides the dialog and leaves the form values in the view model, so
        // they reappear when it is opened again. Only Cancel clears them.
        AlertDialog(
            onDismissRequest = { showCreateDialog = false },
            title = { Text("Nuevo Activo Fijo", color = Color.White, fontWeight = FontWeight.Bold) },
            text = {
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    item {
                        // Each field assigns the raw text to its view-model holder. Nothing is
                        // trimmed or parsed here.
                        OutlinedTextField(
                            value = codigo,
                            onValueChange = { viewModel.codigoActivo.value = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("Código Interno (Ej: AF-001)") },
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = textWhite,
                                unfocusedTextColor = textWhite,
                                focusedBorderColor = blue500,
                                unfocusedBorderColor = slate700
                            )
                        )
                    }
                    item {
                        OutlinedTextField(
                            value = nombre,
                            onValueChange = { viewModel.nombreActivo.value = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("Nombre del Activo / Bien") },
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = textWhite,
                                unfocusedTextColor = textWhite,
                                focusedBorderColor = blue500,
                                unfocusedBorderColor = slate700
                            )
                        )
                    }
                    item {
                        OutlinedTextField(
                            value = descripcion,
                            onValueChange = { viewModel.descripcionActivo.value = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("Descripción Breve") },
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = textWhite,
                                unfocusedTextColor = textWhite,
                                focusedBorderColor = blue500,
                                unfocusedBorderColor = slate700
                            )
                        )
                    }
                    item {
                        // The date is free text. The label suggests a format, but this screen does
                        // not check it.
                        OutlinedTextField(
                            value = fechaAdquisicion,
                            onValueChange = { viewModel.fechaAdquisicionActivo.value = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("Fecha de Adquisición (AAAA-MM-DD)") },
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = textWhite,
                                unfocusedTextColor = textWhite,
                                focusedBorderColor = blue500,
                                unfocusedBorderColor = slate700
                            )
                        )
                    }
                    item {
                        // The amount is kept as typed text. The confirm check only requires that
                        // it be non-empty, not that it be numeric.
                        OutlinedTextField(
                            value = valorAdquisicion,
                            onValueChange = { viewModel.valorAdquisicionActivo.value = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("Valor de Adquisición (COP)") },
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = textWhite,
                                unfocusedTextColor = textWhite,
                                focusedBorderColor = blue500,
                                unfocusedBorderColor = slate700
                            )
                        )
                    }
                    item {
                        // Useful life is not among the required fields, so the dialog can be
                        // submitted with this field empty.
                        OutlinedTextField(
                            value = vidaUtil,
                            onValueChange = { viewModel.vidaUtilActivo.value = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text("Vida Útil Estimada (Meses)") },
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = textWhite,
                                unfocusedTextColor = textWhite,
                                focusedBorderColor = blue500,
                                unfocusedBorderColor = slate700
                            )
                        )
                    }
                    item {
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                            // The field is read-only and shows the stored constant with
                            // underscores turned into spaces. For example, SALDOS_DECRECIENTES is
                            // displayed as "SALDOS DECRECIENTES".
                            OutlinedTextField(
                                value = metodoDepreciacion.replace("_", " "),
                                onValueChange = {},
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { showMetodoDropdown = true },
                                readOnly = true,
                                label = { Text("Método de Depreciación") },
                                colors = OutlinedTextFieldDefaults.colors(
                                    focusedTextColor = textWhite,
                                    unfocusedTextColor = textWhite,
                                    focusedBorderColor = blue500,
                                    unfocusedBorderColor = slate700
                                )
                            )
                            // This transparent overlay is the size of the field and is drawn on
                            // top of it, so a tap anywhere over the field opens the menu even
                            // though the field itself takes the pointer input.
                            Box(modifier = Modifier.matchParentSize().clickable { showMetodoDropdown = true })
                            // The menu is anchored to the surrounding Box, so it opens at the
                            // field's position.
                            DropdownMenu(
                                expanded = showMetodoDropdown,
                                onDismissRequest = { showMetodoDropdown = false },
                                modifier = Modifier.background(slate800)
                            ) {
                                // These three constants are the only values this dialog can store.
                                // The menu shows the spaced form, but the underscore form is what
                                // gets written to the view model.
                                listOf("LINEA_RECTA", "SUMA_DIGITOS", "SALDOS_DECRECIENTES").forEach { met ->
                                    DropdownMenuItem(
                                        text = { Text(met.replace("_", " "), color = textWhite) },
                                        onClick = {
                                            viewModel.metodoDepreciacionActivo.value = met
                                            showMetodoDropdown = false
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        if (codigo.isNotEmpty() && nombre.isNotEmpty() &&
                            fechaAdquisicion.isNotEmpty() && valorAdquisicion.isNotEmpty()
                        ) {
                            // This call is reached only when code, name, date and value are all
                            // non-empty; description and useful life may be blank. If a required
                            // field is empty, the button does nothing and shows no message.
                            viewModel.registrarActivoFijo(idEmpresa) {
                                // The dialog is hidden only from this callback, so it stays open
                                // with the entered values until the view model reports completion.
                                showCreateDialog = false
                            }
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = blue600)
                ) {
                    Text("Registrar", color = Color.White, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    viewModel.limpiarFormularioActivo()
                    showCreateDialog = false
                }) {
                    // Cancel differs from tapping outside: it first calls limpiarFormularioActivo
                    // to reset the form, then hides the dialog.
                    Text("Cancelar", color = Color.White)
                }
            },
            containerColor = slate800
        )
    }
}

/**
 * Draws one asset as a card: a header with code, name and status, an optional description, then
 * rows of date, amounts, net book value and depreciation settings.
 */
@Composable
fun ActivoFijoCard(activo: ActivoFijo) {
    // A Colombian-locale currency formatter is built on each composition of a card. With zero
    // fraction digits, amounts are rounded using NumberFormat's default half-even mode, so
    // 1500000.5 shows as 1.500.000 pesos and 1500001.5 as 1.500.002.
    val cop = NumberFormat.getCurrencyInstance(Locale("es", "CO"))
    cop.maximumFractionDigits = 0

    // Net book value never drops below zero
    val valorLibros = max(0.0, activo.valorAdquisicion - activo.depreciacionAcumulada)

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = slate800)
    ) {
        // The gradient is painted inside the card, over its slate800 container color, and fades
        // from slate800 at the top to slate950 at the bottom.
        Column(
            modifier = Modifier
                .background(Brush.verticalGradient(listOf(slate800, slate950)))
                .padding(16.dp)
        ) {
            // SpaceBetween pushes the code-and-name group to the left and the status chip to the
            // far right.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Domain, contentDescription = "Activo Fijo", modifier = Modifier.size(22.dp), tint = blue400)
                    Spacer(Modifier.width(8.dp))
                    // The code is wrapped in brackets ahead of the name, for example "[AF-001]
                    // Computador".
                    Text(
                        text = "[${activo.codigo}] ${activo.nombre}",
                        color = textWhite,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // Only the exact string ACTIVO gets the green chip. Any other status, including a
                // different casing, is shown in red.
                Card(
                    colors = CardDefaults.cardColors(
                        containerColor = if (activo.estado == "ACTIVO") successGreen.copy(alpha = 0.2f) else errorRed.copy(alpha = 0.2f)
                    )
                ) {
                    Text(
                        text = activo.estado,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        color = if (activo.estado == "ACTIVO") successGreen else errorRed,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            Spacer(Modifier.height(10.dp))
            HorizontalDivider(thickness = 1.dp, color = slate700)
            Spacer(Modifier.height(10.dp))

            // A null or empty description produces neither the text nor its spacer, so the divider
            // is followed directly by the date row.
            if (!activo.descripcion.isNullOrEmpty()) {
                Text(
                    text = activo.descripcion,
                    color = textWhite,
                    fontSize = 13.sp
                )
                Spacer(Modifier.height(8.dp))
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text("Fecha Adquisición:", color = textDim, fontSize = 13.sp)
                // The date is displayed exactly as stored, with no parsing or reformatting.
                Text(activo.fechaAdquisicion, color = textWhite, fontSize = 13.sp)
            }
            Spacer(Modifier.height(4.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text("Valor Adquisición:", color = textDim, fontSize = 13.sp)
                // Amounts go through the shared cop formatter, so the three money rows are grouped
                // and rounded in the same way.
                Text(
                    text = cop.format(activo.valorAdquisicion),
                    color = textWhite,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.height(4.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text("Depreciación Acumulada:", color = textDim, fontSize = 13.sp)
                // Accumulated depreciation is colored red to mark it as a deduction from the
                // acquisition value.
                Text(
                    text = cop.format(activo.depreciacionAcumulada),
                    color = errorRed,
                    fontSize = 13.sp
                )
            }
            Spacer(Modifier.height(4.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text("Valor Neto en Libros:", color = textDim, fontSize = 13.sp)
                // The clamp above means over-depreciated assets show zero. For example, an
                // acquisition value of 10,000,000 with 12,000,000 accumulated shows 0 rather than
                // -2,000,000.
                Text(
                    text = cop.format(valorLibros),
                    color = successGreen,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.height(6.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text("Vida Útil / Método:", color = textDim, fontSize = 12.sp)
                // The month count and the method are joined with a slash, and underscores become
                // spaces. For example, 60 and LINEA_RECTA show as "60 Meses / LINEA RECTA".
                Text(
                    text = "${activo.vidaUtilMeses} Meses / ${activo.metodoDepreciacion.replace("_", " ")}",
                    color = textDim,
                    fontSize = 12.sp
                )
            }
        }
    }
}
