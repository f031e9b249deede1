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

// Form screen to create or edit an employee.
@Composable
fun EmpleadoFormScreen(
    empleadoId: Long?,
    navController: NavController
) {
    val context = LocalContext.current
    val app = context.applicationContext as JelodaApplication

    val viewModel: EmpleadoViewModel = viewModel(
        factory = remember(app) {
            ViewModelFactory {
                EmpleadoViewModel(
                    app.empleadoRepository,
                    app.tokenRepository,
                    app.firebaseTokenRepository,
                    app.apiEmpleadoService
                )
            }
        }
    )
    val sucursalViewModel: SucursalViewModel = viewModel(
        factory = remember(app) {
            ViewModelFactory {
                SucursalViewModel(
                    app.sucursalRepository,
                    app.tokenRepository,
                    app.firebaseTokenRepository,
                    app.apiSucursalService
                )
            }
        }
    )

    val uiState by viewModel.uiState.collectAsState()
    val currentEmpleado by viewModel.currentEmpleado.collectAsState()
    val sucursalesState by sucursalViewModel.sucursalesList.collectAsState()

    var isEditMode by remember { mutableStateOf(false) }

    // Form states
    var primerNombre by remember { mutableStateOf("") }
    var otrosNombres by remember { mutableStateOf("") }
    var primerApellido by remember { mutableStateOf("") }
    var segundoApellido by remember { mutableStateOf("") }
    var idTipoIdentificacion by remember { mutableStateOf(1) }
    var numIdentificacion by remember { mutableStateOf("") }
    var correo by remember { mutableStateOf("") }
    var celular by remember { mutableStateOf("") }
    var direccion by remember { mutableStateOf("") }
    var genero by remember { mutableStateOf("MASCULINO") }
    var estadoCivil by remember { mutableStateOf("SOLTERO") }
    var idSucursal by remember { mutableStateOf<Long?>(null) }

    var showTipoIdentificacionMenu by remember { mutableStateOf(false) }
    var showGeneroMenu by remember { mutableStateOf(false) }
    var showEstadoCivilMenu by remember { mutableStateOf(false) }
    var showSucursalMenu by remember { mutableStateOf(false) }

    val tiposIdentificacion = listOf(
        1 to "Cédula de Ciudadanía",
        2 to "Cédula de Extranjería",
        3 to "Pasaporte",
        4 to "NIT",
        5 to "PEP",
        6 to "PPT"
    )

    val generos = listOf("MASCULINO", "FEMENINO", "OTRO")
    val estadosCiviles = listOf(
        "SOLTERO" to "Soltero(a)",
        "CASADO" to "Casado(a)",
        "UNION_LIBRE" to "Unión Libre",
        "DIVORCIADO" to "Divorciado(a)",
        "VIUDO" to "Viudo(a)"
    )

    // With a Unit key, branches load once each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) {
        sucursalViewModel.loadSucursales()
    }

    // Seleccionar la primera sucursal por defecto si NO estamos en modo edición
    LaunchedEffect(sucursalesState) {
        // The first branch is only a default for a new employee. In edit mode, the loaded
        // employee's idSucursal replaces it, even with null.
        if (idSucursal == null && sucursalesState is NetworkResult.Success) {
            val sucursales = (sucursalesState as NetworkResult.Success<List<Sucursal>>).data
            if (sucursales.isNotEmpty() && !isEditMode) {
                idSucursal = sucursales.first().id
            }
        }
    }

    LaunchedEffect(empleadoId) {
        // Ids of zero or below open the form in create mode.
        if (empleadoId != null && empleadoId > 0) {
            isEditMode = true
            viewModel.loadEmpleadoById(empleadoId)
        } else {
            // Clearing drops any employee the view model still holds, so it won't fill a create
            // form.
            viewModel.clearCurrentEmpleado()
        }
    }

    // Al cargar el empleado para editar
    LaunchedEffect(currentEmpleado) {
        if (currentEmpleado is NetworkResult.Success) {
            val emp = (currentEmpleado as NetworkResult.Success<Empleado>).data
            primerNombre = emp.primerNombre ?: ""
            otrosNombres = emp.otrosNombres ?: ""
            primerApellido = emp.primerApellido ?: ""
            segundoApellido = emp.segundoApellido ?: ""
            // These fallbacks match the initial form values, so empty fields on the employee reset
            // to the same defaults.
            idTipoIdentificacion = emp.idTipoIdentificacion ?: 1
            numIdentificacion = emp.numIdentificacion ?: ""
            correo = emp.correo ?: ""
            celular = emp.celular ?: ""
            direccion = emp.direccion ?: ""
            genero = emp.genero ?: "MASCULINO"
            estadoCivil = emp.estadoCivil ?: "SOLTERO"
            idSucursal = emp.idSucursal
        }
    }

    LaunchedEffect(uiState) {
        when (uiState) {
            is EmpleadoUiState.Success -> {
                Toast.makeText(context, (uiState as EmpleadoUiState.Success).mensaje, Toast.LENGTH_SHORT).show()
                // Resetting the state keeps the same Success or Error from showing its Toast
                // again, or popping the back stack twice, if this effect runs again.
                viewModel.resetUiState()
                navController.popBackStack()
            }
            is EmpleadoUiState.Error -> {
                Toast.makeText(context, (uiState as EmpleadoUiState.Error).message, Toast.LENGTH_LONG).show()
                viewModel.resetUiState()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = { }
    ) { paddingValues ->
    }
}

private fun formatMoneda(valor: Long): String {
    val formatter = NumberFormat.getNumberInstance(Locale("es", "CO"))
    // Whole units only, so 1250000 formats as "1.250.000" with no decimal part.
    formatter.maximumFractionDigits = 0
    formatter.minimumFractionDigits = 0
    return formatter.format(valor)
}

private fun formatMonedaPreview(valorStr: String): String {
    return try {
        if (valorStr.isBlank()) return "$ 0"
        // Dots are the es-CO thousands separator, so "1.250.000" parses as 1250000 and shows as "$
        // 1.250.000". Letters, a comma or a value past Long range make toLong throw, and the
        // preview falls back to "$ 0".
        val clean = valorStr.replace(".", "")
        val valor = clean.toLong()
        "$ ${formatMoneda(valor)}"
    } catch (e: Exception) {
        "$ 0"
    }
}
