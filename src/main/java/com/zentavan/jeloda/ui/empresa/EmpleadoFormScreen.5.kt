/*
 * Builds parts of an employee form in Compose and saves its result. The dropdown item builders
 * write the chosen civil-status code or sucursal id into shared MutableState holders and then
 * clear the menu flag. The save routine reads those same holders, checks the required fields and
 * builds an Empleado. It then updates or registers that Empleado through the view model, depending
 * on the edit-mode flag.
 */
package com.zentavan.jeloda.ui.empresa

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zentavan.jeloda.data.model.Empleado
import com.zentavan.jeloda.data.model.Sucursal

/**
 * Each pair is (code, label). Only the code is stored, and the label is what the user sees.
 */
@Composable
private fun ColumnScope.estadoCivilMenuItems(
    estadosCiviles: List<Pair<String, String>>,
    estadoCivilState: MutableState<String>,
    showEstadoCivilMenuState: MutableState<Boolean>
) {
    estadosCiviles.forEach { (codigo, nombre) ->
        DropdownMenuItem(
            text = { Text(nombre) },
            onClick = {
                estadoCivilState.value = codigo
                showEstadoCivilMenuState.value = false
            }
        )
    }
}

// The sucursal field is read-only; typed changes are ignored.
private fun onSucursalTextChange(it: String) {
}

/**
 * Sets the shared visibility flag to true. The close helper and every item click set it back to
 * false.
 */
private fun openSucursalMenu(
    showSucursalMenuState: MutableState<Boolean>
) {
    showSucursalMenuState.value = true
}

private fun closeSucursalMenu(
    showSucursalMenuState: MutableState<Boolean>
) {
    showSucursalMenuState.value = false
}

@Composable
private fun ColumnScope.sucursalMenuItems(
    sucursalesList: List<Sucursal>,
    showSucursalMenuState: MutableState<Boolean>,
    idSucursalState: MutableState<Long?>
) {
    if (sucursalesList.isEmpty()) {
        // Disabled placeholder entry when there are no sucursales to choose from
        DropdownMenuItem(
            text = { Text("Sin sucursales disponibles") },
            onClick = {
                showSucursalMenuState.value = false
            },
            enabled = false
        )
    } else {
        // Selecting an entry stores the sucursal's id, not its name. A null nombre shows as an
        // empty label.
        sucursalesList.forEach { sucursal ->
            DropdownMenuItem(
                text = { Text(sucursal.nombre ?: "") },
                onClick = {
                    idSucursalState.value = sucursal.id
                    showSucursalMenuState.value = false
                }
            )
        }
    }
}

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
    // The required fields are first name, first surname, identification number and a chosen
    // sucursal, and whitespace-only text counts as empty. On failure the user sees a toast and
    // nothing is saved.
    if (primerNombreState.value.isBlank() || primerApellidoState.value.isBlank() || numIdentificacionState.value.isBlank() || idSucursalState.value == null
    ) {
        Toast.makeText(context, "Por favor llene los campos obligatorios (*)", Toast.LENGTH_SHORT)
            .show()
        return
    }
    // Blank parts are dropped before joining, which avoids double spaces. For example, "Ana", "",
    // "Ruiz", " " becomes "Ana Ruiz".
    val nombreCompleto =
        listOf(
            primerNombreState.value,
            otrosNombresState.value,
            primerApellidoState.value,
            segundoApellidoState.value
        )
            .filter { it.isNotBlank() }
            .joinToString(" ")
    // A null empleadoId becomes id 0. Blank optional names are stored as null, and blank contact
    // fields get fixed placeholder values.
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
    if (isEditModeState.value) {
        // Edit mode requires a non-null empleadoId, because the !! throws otherwise. Both calls
        // pass empty completion callbacks, so this function does not react to the outcome.
        viewModel.actualizarEmpleado(empleadoId!!, empleado) {}
    } else {
        viewModel.registrarEmpleado(empleado) {}
    }
}
