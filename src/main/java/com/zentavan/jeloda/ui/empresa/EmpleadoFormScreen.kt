/*
 * A Compose screen that registers a new employee or edits an existing one. EmpleadoFormScreen
 * builds an employee view model and a branch view model from the application's repositories, keeps
 * every form field as remembered MutableState, and uses LaunchedEffect blocks to load branches,
 * pick a default branch, load the employee when a positive id is given, copy it into the fields,
 * and react to save results. EmpleadoFormContent draws the fields and dropdowns, which write
 * straight into those states. Its button calls saveEmpleado, which checks the required fields,
 * builds an Empleado with fallback values, and calls update or register depending on isEditMode.
 * The outcome comes back through uiState rather than through a callback.
 */
package com.zentavan.jeloda.ui.empresa

import android.widget.Toast
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Empleado
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.utils.ViewModelFactory
import java.text.NumberFormat
import java.util.Locale
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Wc
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.ui.theme.BluePrimary

// Form screen to create or edit an employee.
@Composable
fun EmpleadoFormScreen(
    empleadoId: Long?,
    navController: NavController
) {
    // The cast only succeeds when the running Application subclass is JelodaApplication; any other
    // application class throws ClassCastException here.
    val context = LocalContext.current
    val app = context.applicationContext as JelodaApplication

    // The factory is remembered per app so recompositions reuse one instance. viewModel() returns
    // the instance already stored for this owner, so the factory only runs when the view model is
    // first created.
    val viewModel: EmpleadoViewModel = viewModel(
        factory = remember(app) {
            ViewModelFactory {
                createEmpleadoViewModel(app)
            }
        }
    )
    // Built the same way as the employee view model, but it supplies only the branch list that
    // feeds the Sede dropdown.
    val sucursalViewModel: SucursalViewModel = viewModel(
        factory = remember(app) {
            ViewModelFactory {
                createSucursalViewModel(app)
            }
        }
    )

    // collectAsState recomposes the screen on every emission. These three values are also the keys
    // of the effects below, so each new value reruns the matching effect.
    val uiState by viewModel.uiState.collectAsState()
    val currentEmpleado by viewModel.currentEmpleado.collectAsState()
    val sucursalesState by sucursalViewModel.sucursalesList.collectAsState()

    // Held as state so the top bar title and the button label recompose when the effect on
    // empleadoId switches the form into edit mode.
    val isEditMode = remember { mutableStateOf(false) }

    // Form states
    val primerNombre = remember { mutableStateOf("") }
    val otrosNombres = remember { mutableStateOf("") }
    val primerApellido = remember { mutableStateOf("") }
    val segundoApellido = remember { mutableStateOf("") }
    // Holds the numeric id, not the label. The default 1 matches the first entry of
    // tiposIdentificacion.
    val idTipoIdentificacion = remember { mutableStateOf(1) }
    val numIdentificacion = remember { mutableStateOf("") }
    val correo = remember { mutableStateOf("") }
    val celular = remember { mutableStateOf("") }
    val direccion = remember { mutableStateOf("") }
    // The defaults are codes that appear in generos and estadosCiviles, so the dropdowns show a
    // label before any choice is made.
    val genero = remember { mutableStateOf("MASCULINO") }
    val estadoCivil = remember { mutableStateOf("SOLTERO") }
    // Null means no branch is chosen yet. saveEmpleado refuses to save while it is null.
    val idSucursal = remember { mutableStateOf<Long?>(null) }

    // One visibility flag per dropdown. The menu sets it to true on a tap and back to false on
    // dismiss or selection.
    val showTipoIdentificacionMenu = remember { mutableStateOf(false) }
    val showGeneroMenu = remember { mutableStateOf(false) }
    val showEstadoCivilMenu = remember { mutableStateOf(false) }
    val showSucursalMenu = remember { mutableStateOf(false) }

    // Each pair maps the id stored in the form to the label shown. The list is rebuilt on every
    // recomposition because it is not remembered.
    val tiposIdentificacion = listOf(
        1 to "Cédula de Ciudadanía",
        2 to "Cédula de Extranjería",
        3 to "Pasaporte",
        4 to "NIT",
        5 to "PEP",
        6 to "PPT"
    )

    // These codes are stored in genero exactly as written. Only the displayed text is recased.
    val generos = listOf("MASCULINO", "FEMENINO", "OTRO")
    // Pairs of stored code and display label, used for lookup in both directions by the Estado
    // Civil field.
    val estadosCiviles = listOf(
        "SOLTERO" to "Soltero(a)",
        "CASADO" to "Casado(a)",
        "UNION_LIBRE" to "Unión Libre",
        "DIVORCIADO" to "Divorciado(a)",
        "VIUDO" to "Viudo(a)"
    )

    // The Unit key makes the branch load run once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        sucursalViewModel.loadSucursales()
    }

    // Seleccionar la primera sucursal por defecto si NO estamos en modo edición
    LaunchedEffect(sucursalesState) {
        // This only fills an empty selection, so it never overwrites a branch the user picked or
        // one copied from a loaded employee. In edit mode the branch comes from the employee
        // instead.
        if (idSucursal.value == null && sucursalesState is NetworkResult.Success) {
            // The explicit cast is needed because sucursalesState is a delegated property, which
            // Kotlin cannot smart-cast after the is check.
            val sucursales = (sucursalesState as NetworkResult.Success<List<Sucursal>>).data
            if (sucursales.isNotEmpty() && !isEditMode.value) {
                idSucursal.value = sucursales.first().id
            }
        }
    }

    // Only a non-null id greater than zero enters edit mode. For example, null, 0 or -1 all leave
    // the form in create mode, and the view model's current employee is cleared instead.
    LaunchedEffect(empleadoId) {
        if (empleadoId != null && empleadoId > 0) {
            isEditMode.value = true
            viewModel.loadEmpleadoById(empleadoId)
        } else {
            viewModel.clearCurrentEmpleado()
        }
    }

    // Al cargar el empleado para editar
    LaunchedEffect(currentEmpleado) {
        // Each null field falls back to the same default the form starts with. For example, a null
        // genero becomes "MASCULINO" and a null idTipoIdentificacion becomes 1.
        if (currentEmpleado is NetworkResult.Success) {
            val emp = (currentEmpleado as NetworkResult.Success<Empleado>).data
            primerNombre.value = emp.primerNombre ?: ""
            otrosNombres.value = emp.otrosNombres ?: ""
            primerApellido.value = emp.primerApellido ?: ""
            segundoApellido.value = emp.segundoApellido ?: ""
            idTipoIdentificacion.value = emp.idTipoIdentificacion ?: 1
            numIdentificacion.value = emp.numIdentificacion ?: ""
            correo.value = emp.correo ?: ""
            celular.value = emp.celular ?: ""
            direccion.value = emp.direccion ?: ""
            genero.value = emp.genero ?: "MASCULINO"
            estadoCivil.value = emp.estadoCivil ?: "SOLTERO"
            // The id is copied as is, including null. With null, the user must pick a Sede before
            // saving.
            idSucursal.value = emp.idSucursal
        } else if (currentEmpleado is NetworkResult.Error && isEditMode.value) {
            // Leaving keeps the form's defaults from being saved under this id.
            Toast.makeText(context, "No se pudo cargar el empleado", Toast.LENGTH_LONG).show()
            navController.popBackStack()
        }
    }

    // The effect is keyed on uiState, so it reruns on each new save state. Calling resetUiState
    // moves the key off this result, so the next save result changes the key again and is handled.
    LaunchedEffect(uiState) {
        when (uiState) {
            is EmpleadoUiState.Success -> {
                // On success the toast shows, the state is reset, and the screen leaves the form.
                // The reset happens first so the success is not handled a second time.
                Toast.makeText(context, (uiState as EmpleadoUiState.Success).mensaje, Toast.LENGTH_SHORT).show()
                viewModel.resetUiState()
                navController.popBackStack()
            }
            is EmpleadoUiState.Error -> {
                // On error the form stays open with its values intact, so the user can correct
                // them and press the button again.
                Toast.makeText(context, (uiState as EmpleadoUiState.Error).message, Toast.LENGTH_LONG).show()
                viewModel.resetUiState()
            }
            else -> {}
        }
    }

    // The MutableState holders are passed down rather than their values, so the child composables
    // can write user edits back into this screen's state.
    Scaffold(
        topBar = { EmpleadoTopBar(isEditMode, navController) }
    ) { paddingValues ->
        EmpleadoFormContent(context, empleadoId, viewModel, primerNombre, otrosNombres, primerApellido, segundoApellido, tiposIdentificacion, idTipoIdentificacion, showTipoIdentificacionMenu, numIdentificacion, correo, celular, direccion, genero, showGeneroMenu, generos, estadosCiviles, estadoCivil, showEstadoCivilMenu, sucursalesState, idSucursal, showSucursalMenu, uiState, isEditMode, currentEmpleado, paddingValues)
    }
}

/**
 * Formats a whole number with Colombian Spanish grouping and no decimals. For example, 1500000
 * becomes "1.500.000".
 */
private fun formatMoneda(valor: Long): String {
    val formatter = NumberFormat.getNumberInstance(Locale("es", "CO"))
    formatter.maximumFractionDigits = 0
    formatter.minimumFractionDigits = 0
    return formatter.format(valor)
}

/**
 * Builds a "$ " prefixed preview from typed text. Blank text returns "$ 0" straight away; the
 * return inside try exits the whole function.
 */
private fun formatMonedaPreview(valorStr: String): String {
    return try {
        if (valorStr.isBlank()) return "$ 0"
        // The dots are stripped because they are the grouping separators formatMoneda produces, so
        // an already formatted value can be parsed again. For example, "1.500.000" becomes
        // 1500000, which is shown as "$ 1.500.000".
        val clean = valorStr.replace(".", "")
        // Text that is not a whole number, such as "12a", throws NumberFormatException here. The
        // catch turns that into "$ 0".
        val valor = clean.toLong()
        "$ ${formatMoneda(valor)}"
    } catch (e: Exception) {
        "$ 0"
    }
}

/**
 * Both factories take their repository and the shared sessionManager from the application object.
 */
private fun createEmpleadoViewModel(app: JelodaApplication): EmpleadoViewModel = EmpleadoViewModel(app.empleadoRepository, app.sessionManager)
private fun createSucursalViewModel(app: JelodaApplication): SucursalViewModel = SucursalViewModel(
    app.sucursalRepository, app.sessionManager
)

/**
 * TopAppBar is an experimental Material 3 API, which is why the opt-in is needed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun EmpleadoTopBar(isEditMode: androidx.compose.runtime.MutableState<Boolean>, navController: NavController) {
    // The title reads isEditMode.value during composition, so it switches to the edit title as
    // soon as the effect sets edit mode. The back icon pops the back stack without saving.
    TopAppBar(
        title = {
            Text(
                text = if (isEditMode.value) "Editar Empleado" else "Registrar Empleado",
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
            )
        },
        navigationIcon = {
            IconButton(onClick = { navController.popBackStack() }) {
                Icon(Icons.Default.ArrowBack, contentDescription = "Atrás")
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
    )
}

/**
 * Draws the scrolling form plus a loading overlay inside one Box, so the overlay sits on top of
 * the column. All input is written into the state holders it receives, and it keeps no state of
 * its own apart from the scroll position.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun EmpleadoFormContent(
    context: Context,
    empleadoId: Long?,
    viewModel: EmpleadoViewModel,
    primerNombre: MutableState<String>,
    otrosNombres: MutableState<String>,
    primerApellido: MutableState<String>,
    segundoApellido: MutableState<String>,
    tiposIdentificacion: List<Pair<Int, String>>,
    idTipoIdentificacion: MutableState<Int>,
    showTipoIdentificacionMenu: MutableState<Boolean>,
    numIdentificacion: MutableState<String>,
    correo: MutableState<String>,
    celular: MutableState<String>,
    direccion: MutableState<String>,
    genero: MutableState<String>,
    showGeneroMenu: MutableState<Boolean>,
    generos: List<String>,
    estadosCiviles: List<Pair<String, String>>,
    estadoCivil: MutableState<String>,
    showEstadoCivilMenu: MutableState<Boolean>,
    sucursalesState: NetworkResult<List<Sucursal>>,
    idSucursal: MutableState<Long?>,
    showSucursalMenu: MutableState<Boolean>,
    uiState: EmpleadoUiState,
    isEditMode: MutableState<Boolean>,
    currentEmpleado: NetworkResult<Empleado?>?,
    innerPadding: PaddingValues
) {
    Box(
        modifier = Modifier.fillMaxSize().padding(innerPadding),
        contentAlignment = Alignment.TopStart
    ) {
        // verticalScroll is applied before padding, so the 16dp padding scrolls with the content
        // instead of staying fixed at the edges.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // 1. Primer Nombre
            OutlinedTextField(
                value = primerNombre.value,
                onValueChange = { primerNombre.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Primer Nombre *") },
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = BluePrimary, focusedLabelColor = BluePrimary)
            )
            // 2. Otros Nombres
            OutlinedTextField(
                value = otrosNombres.value,
                onValueChange = { otrosNombres.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Otros Nombres") },
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = BluePrimary, focusedLabelColor = BluePrimary)
            )
            // 3. Primer Apellido
            OutlinedTextField(
                value = primerApellido.value,
                onValueChange = { primerApellido.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Primer Apellido *") },
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = BluePrimary, focusedLabelColor = BluePrimary)
            )
            // 4. Segundo Apellido
            OutlinedTextField(
                value = segundoApellido.value,
                onValueChange = { segundoApellido.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Segundo Apellido") },
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = BluePrimary, focusedLabelColor = BluePrimary)
            )
            // 5. Tipo Identificación
            Box(modifier = Modifier.fillMaxWidth()) {
                // Looks up the label for the stored id. For example, id 3 shows "Pasaporte". An id
                // that is not in the list shows "Seleccione".
                val tipo = tiposIdentificacion.firstOrNull { it.first == idTipoIdentificacion.value }?.second ?: "Seleccione"
                OutlinedTextField(
                    value = tipo, onValueChange = {}, modifier = Modifier.fillMaxWidth(),
                    readOnly = true, label = { Text("Tipo Identificación *") },
                    trailingIcon = { Icon(Icons.Outlined.Badge, null) },
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors()
                )
                // A transparent box the same size as the read-only field takes the tap that opens
                // the menu, so the text field itself never needs focus or a keyboard.
                Box(modifier = Modifier.matchParentSize().clickable { showTipoIdentificacionMenu.value = true })
                // Picking an item stores its id and closes the menu in the same click. Tapping
                // outside only closes it.
                DropdownMenu(expanded = showTipoIdentificacionMenu.value, onDismissRequest = { showTipoIdentificacionMenu.value = false }) {
                    tiposIdentificacion.forEach { (id, nombre) ->
                        DropdownMenuItem(
                            text = { Text(nombre) },
                            onClick = { idTipoIdentificacion.value = id; showTipoIdentificacionMenu.value = false }
                        )
                    }
                }
            }
            // 6. Núm. Identificación
            OutlinedTextField(
                value = numIdentificacion.value,
                onValueChange = { numIdentificacion.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Núm. Identificación") },
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = BluePrimary, focusedLabelColor = BluePrimary)
            )
            // 7. Correo
            OutlinedTextField(
                value = correo.value,
                onValueChange = { correo.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Correo") },
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = BluePrimary, focusedLabelColor = BluePrimary)
            )
            // 8. Célular
            OutlinedTextField(
                value = celular.value,
                onValueChange = { celular.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Célular") },
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = BluePrimary, focusedLabelColor = BluePrimary)
            )
            // 9. Dirección
            OutlinedTextField(
                value = direccion.value,
                onValueChange = { direccion.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Dirección") },
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = BluePrimary, focusedLabelColor = BluePrimary)
            )
            // 10. Genero
            Box(modifier = Modifier.fillMaxWidth()) {
                // Turns the stored code into display text. For example, "FEMENINO" becomes
                // "Femenino". The stored value keeps its upper-case form.
                val generoText =
                    genero.value.lowercase().replaceFirstChar { it.uppercase() }
                OutlinedTextField(
                    value = generoText, onValueChange = {}, modifier = Modifier.fillMaxWidth(),
                    readOnly = true, label = { Text("Genero") },
                    trailingIcon = { Icon(Icons.Outlined.Wc, null) },
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors()
                )
                Box(modifier = Modifier.matchParentSize().clickable { showGeneroMenu.value = true })
                DropdownMenu(expanded = showGeneroMenu.value, onDismissRequest = { showGeneroMenu.value = false }) {
                    generos.forEach { opcion ->
                        DropdownMenuItem(
                            text = { Text(opcion.lowercase().replaceFirstChar { it.uppercase() }) },
                            onClick = { genero.value = opcion; showGeneroMenu.value = false }
                        )
                    }
                }
            }
            // 11. Estado Civil
            Box(modifier = Modifier.fillMaxWidth()) {
                // A code that is not in estadosCiviles, for example one received from the server,
                // shows "Seleccione" while the stored value stays unchanged.
                val civil = estadosCiviles.firstOrNull { it.first == estadoCivil.value }?.second ?: "Seleccione"
                OutlinedTextField(
                    value = civil, onValueChange = {}, modifier = Modifier.fillMaxWidth(),
                    readOnly = true, label = { Text("Estado Civil") },
                    trailingIcon = { Icon(Icons.Outlined.Favorite, null) },
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors()
                )
                Box(modifier = Modifier.matchParentSize().clickable { showEstadoCivilMenu.value = true })
                DropdownMenu(expanded = showEstadoCivilMenu.value, onDismissRequest = { showEstadoCivilMenu.value = false }) {
                    estadosCiviles.forEach { (id, nombre) ->
                        DropdownMenuItem(
                            text = { Text(nombre) },
                            onClick = { estadoCivil.value = id; showEstadoCivilMenu.value = false }
                        )
                    }
                }
            }
            // 12. Sede (Sucursal)
            Box(modifier = Modifier.fillMaxWidth()) {
                // Only branches not marked as deleted are offered
                val sucursales = if (sucursalesState is NetworkResult.Success) {
                    // A smart cast works here because sucursalesState is a function parameter, not
                    // a delegated property.
                    sucursalesState.data.filter { it.eliminado != "SI" }
                } else emptyList()
                // While branches are loading, failed, or the stored id belongs to a filtered-out
                // branch, no match is found and the placeholder shows. idSucursal keeps its id
                // even then.
                val sucursal = sucursales.firstOrNull { it.id == idSucursal.value }
                val nombre = sucursal?.nombre ?: "Seleccionar sede..."
                
                OutlinedTextField(
                    value = nombre, onValueChange = {}, modifier = Modifier.fillMaxWidth(),
                    readOnly = true, label = { Text("Sede") },
                    trailingIcon = { Icon(Icons.Outlined.LocationOn, null) },
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors()
                )
                Box(modifier = Modifier.matchParentSize().clickable { showSucursalMenu.value = true })
                DropdownMenu(expanded = showSucursalMenu.value, onDismissRequest = { showSucursalMenu.value = false }) {
                    // An empty list still lets the menu open, but it shows no items.
                    sucursales.forEach { suc ->
                        DropdownMenuItem(
                            text = { Text(text = suc.nombre ?: "") },
                            onClick = { idSucursal.value = suc.id; showSucursalMenu.value = false }
                        )
                    }
                }
            }
            // Adds to the column's 16dp spacing, so the button sits further from the last field.
            Spacer(modifier = Modifier.height(16.dp))
            // Arguments are positional and in a different order from this function's parameters.
            // They must follow saveEmpleado's own parameter order, or values land in the
            // wrong fields.
            Button(
                onClick = { saveEmpleado(context, empleadoId, viewModel, primerNombre, primerApellido, numIdentificacion, idSucursal, otrosNombres, segundoApellido, idTipoIdentificacion, correo, celular, direccion, genero, estadoCivil, isEditMode) },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                enabled = uiState !is EmpleadoUiState.Loading,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = BluePrimary)
            ) { Text(if (isEditMode.value) "Actualizar" else "Guardar") }
        }
        // The overlay covers both saving and loading an employee to edit. The button is disabled
        // only while saving.
        if (uiState is EmpleadoUiState.Loading || currentEmpleado is NetworkResult.Loading) {
            Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f)), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = BluePrimary)
            }
        }
    }
}

/**
 * Validates the required fields, builds an Empleado from the current state values, and sends it to
 * the view model. It shows a toast and returns early if validation fails.
 */
private fun saveEmpleado(
    context: Context,
    empleadoId: Long?,
    viewModel: EmpleadoViewModel,
    primerNombreState: MutableState<String>,
    primerApellidoState: MutableState<String>,
    numIdentificacionState: MutableState<String>,
    idSucursalState: MutableState<Long?>,
    otrosNombresState: MutableState<String>,
    segundoApellidoState: MutableState<String>,
    idTipoIdentificacionState: MutableState<Int>,
    correoState: MutableState<String>,
    celularState: MutableState<String>,
    direccionState: MutableState<String>,
    generoState: MutableState<String>,
    estadoCivilState: MutableState<String>,
    isEditModeState: MutableState<Boolean>
) {
    // The required fields are first name, first surname, identification number and branch. isBlank
    // also rejects text made only of spaces.
    if (primerNombreState.value.isBlank() || primerApellidoState.value.isBlank() || numIdentificacionState.value.isBlank() || idSucursalState.value == null
    ) {
        Toast.makeText(context, "Por favor llene los campos obligatorios (*)", Toast.LENGTH_SHORT)
            .show()
        return
    }
    // Joins the non-blank name parts with single spaces. For example, "Ana", "", "Gómez", "Ruiz"
    // becomes "Ana Gómez Ruiz". Spaces inside each part are kept.
    val nombreCompleto =
        listOf(
            primerNombreState.value,
            otrosNombresState.value,
            primerApellidoState.value,
            segundoApellidoState.value
        )
            .filter { it.isNotBlank() }
            .joinToString(" ")
    // A new employee is sent with id 0. Blank optional names become null, and blank email, mobile
    // and address are replaced with fixed placeholder values. activo and indicador are set to the
    // same values on both create and update.
    val empleado = Empleado(
        id = empleadoId ?: 0L,
        idSucursal = idSucursalState.value,
        idTipoIdentificacion = idTipoIdentificacionState.value,
        numIdentificacion = numIdentificacionState.value,
        nombreCompleto = nombreCompleto,
        primerNombre = primerNombreState.value,
        otrosNombres = otrosNombresState.value.ifBlank { null },
        primerApellido = primerApellidoState.value,
        segundoApellido = segundoApellidoState.value.ifBlank { null },
        genero = generoState.value,
        estadoCivil = estadoCivilState.value,
        correo = correoState.value.ifBlank { "empleado@empresa.com" },
        celular = celularState.value.ifBlank { "0000000000" },
        direccion = direccionState.value.ifBlank { "Principal" },
        activo = 1,
        indicador = "NO",
    )
    // isEditMode only becomes true after the effect saw a non-null id above zero, which is what
    // the !! relies on. The callbacks are empty because the result arrives through uiState.
    if (isEditModeState.value) {
        viewModel.actualizarEmpleado(empleadoId!!, empleado) {}
    } else {
        viewModel.registrarEmpleado(empleado) {}
    }
}
