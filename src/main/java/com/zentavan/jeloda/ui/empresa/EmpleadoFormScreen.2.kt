/*
 * Builds the pieces an employee form screen needs from the application object. Two factories
 * construct the employee and branch view models from repositories and the session manager held by
 * JelodaApplication. A set of small helpers reads observed state, or reads and writes the form's
 * mutable fields. Each read/write pair only touches the value of the MutableState it is given, so
 * the caller owns those state objects and decides where they are remembered. The top bar reads the
 * edit-mode flag to pick its title and pops the navigation back stack when its back icon is
 * tapped.
 */
package com.zentavan.jeloda.ui.empresa

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Empleado
import com.zentavan.jeloda.data.model.Sucursal

/**
 * Creates a new view model on every call from the application's employee repository and session
 * manager. Nothing here caches it, so repeated calls give separate instances unless the caller
 * remembers or scopes the result.
 */
private fun createEmpleadoViewModel(app: JelodaApplication): EmpleadoViewModel = EmpleadoViewModel(app.empleadoRepository, app.sessionManager)
/**
 * Same pattern for the branch view model; it receives the same app.sessionManager object as the
 * employee view model.
 */
private fun createSucursalViewModel(app: JelodaApplication): SucursalViewModel = SucursalViewModel(
    app.sucursalRepository, app.sessionManager
)

/**
 * Returns the current snapshot of the screen state. When called during composition the read is
 * tracked, so a later change to the state recomposes the caller.
 */
private fun readUiState(state: androidx.compose.runtime.State<EmpleadoUiState>): EmpleadoUiState = state.value
private fun readCurrentEmpleado(state: androidx.compose.runtime.State<NetworkResult<Empleado>>): NetworkResult<Empleado> = state.value
private fun readSucursales(state: androidx.compose.runtime.State<NetworkResult<List<Sucursal>>>): NetworkResult<List<Sucursal>> = state.value

/**
 * Each read/write pair below is a plain get or set of one form field. Writing a new value to a
 * MutableState schedules recomposition of whatever read it, which is how typed input and menu
 * choices reach the UI.
 */
private fun readIsEditMode(state: androidx.compose.runtime.MutableState<Boolean>): Boolean = state.value
private fun writeIsEditMode(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readPrimerNombre(state: androidx.compose.runtime.MutableState<String>): String = state.value
private fun writePrimerNombre(state: androidx.compose.runtime.MutableState<String>, value: String) { state.value = value }
private fun readOtrosNombres(state: androidx.compose.runtime.MutableState<String>): String = state.value
private fun writeOtrosNombres(state: androidx.compose.runtime.MutableState<String>, value: String) { state.value = value }
private fun readPrimerApellido(state: androidx.compose.runtime.MutableState<String>): String = state.value
private fun writePrimerApellido(state: androidx.compose.runtime.MutableState<String>, value: String) { state.value = value }
private fun readSegundoApellido(state: androidx.compose.runtime.MutableState<String>): String = state.value
private fun writeSegundoApellido(state: androidx.compose.runtime.MutableState<String>, value: String) { state.value = value }
/**
 * The identification type is held as an Int, unlike the other identity fields, which are Strings.
 */
private fun readIdTipoIdentificacion(state: androidx.compose.runtime.MutableState<Int>): Int = state.value
private fun writeIdTipoIdentificacion(state: androidx.compose.runtime.MutableState<Int>, value: Int) { state.value = value }
private fun readNumIdentificacion(state: androidx.compose.runtime.MutableState<String>): String = state.value
private fun writeNumIdentificacion(state: androidx.compose.runtime.MutableState<String>, value: String) { state.value = value }
private fun readCorreo(state: androidx.compose.runtime.MutableState<String>): String = state.value
private fun writeCorreo(state: androidx.compose.runtime.MutableState<String>, value: String) { state.value = value }
private fun readCelular(state: androidx.compose.runtime.MutableState<String>): String = state.value
private fun writeCelular(state: androidx.compose.runtime.MutableState<String>, value: String) { state.value = value }
private fun readDireccion(state: androidx.compose.runtime.MutableState<String>): String = state.value
private fun writeDireccion(state: androidx.compose.runtime.MutableState<String>, value: String) { state.value = value }
private fun readGenero(state: androidx.compose.runtime.MutableState<String>): String = state.value
private fun writeGenero(state: androidx.compose.runtime.MutableState<String>, value: String) { state.value = value }
private fun readEstadoCivil(state: androidx.compose.runtime.MutableState<String>): String = state.value
private fun writeEstadoCivil(state: androidx.compose.runtime.MutableState<String>, value: String) { state.value = value }
/**
 * The branch id is a nullable Long, so callers must handle null before using it as an id.
 */
private fun readIdSucursal(state: androidx.compose.runtime.MutableState<Long?>): Long? = state.value
private fun writeIdSucursal(state: androidx.compose.runtime.MutableState<Long?>, value: Long?) { state.value = value }
/**
 * These four Boolean flags are separate states, so writing one leaves the other three unchanged.
 */
private fun readShowTipoIdentificacionMenu(state: androidx.compose.runtime.MutableState<Boolean>): Boolean = state.value
private fun writeShowTipoIdentificacionMenu(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readShowGeneroMenu(state: androidx.compose.runtime.MutableState<Boolean>): Boolean = state.value
private fun writeShowGeneroMenu(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readShowEstadoCivilMenu(state: androidx.compose.runtime.MutableState<Boolean>): Boolean = state.value
private fun writeShowEstadoCivilMenu(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }
private fun readShowSucursalMenu(state: androidx.compose.runtime.MutableState<Boolean>): Boolean = state.value
private fun writeShowSucursalMenu(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * Opt-in is needed because Material 3 marks TopAppBar as experimental. The bar takes the
 * MutableState itself but only reads it, so the title follows edit mode: true shows "Editar
 * Empleado" and false shows "Registrar Empleado".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun EmpleadoTopBar(isEditMode: androidx.compose.runtime.MutableState<Boolean>, navController: NavController) {
    TopAppBar(
        title = {
            Text(
                text = if (isEditMode.value) "Editar Empleado" else "Registrar Empleado",
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
            )
        },
        navigationIcon = {
            IconButton(onClick = { navController.popBackStack() }) {
                // popBackStack returns to the previous destination. Its Boolean result is ignored,
                // so if there is nothing left to pop, the tap has no effect.
                Icon(Icons.Default.ArrowBack, contentDescription = "Atrás")
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
    )
}
