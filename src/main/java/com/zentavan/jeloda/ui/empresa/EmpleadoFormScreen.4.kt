/*
 * Builds the dropdown entries for two of the form's pickers and holds the small setters that the
 * form's lambdas call. Each menu item writes its choice into a MutableState owned by the caller
 * and then clears that menu's visibility flag. The menu therefore stays shown only while its flag
 * is true. The text helpers copy input straight into their state, while the Ignored helpers
 * discard it. Every open helper sets its flag to true, and its matching close helper sets it to
 * false.
 */
package com.zentavan.jeloda.ui.empresa

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Menú de tipos de identificación
@Composable
private fun ColumnScope.TipoIdentificacionMenuItems(
    tiposIdentificacion: List<Pair<Int, String>>,
    idTipoIdentificacion: MutableState<Int>,
    showTipoIdentificacionMenu: MutableState<Boolean>
) {
    // Each pair's Int is what gets stored on click, and its String is only the label; an empty
    // list yields no items.
    tiposIdentificacion.forEach { (id, nombre) ->
        DropdownMenuItem(
            text = { Text(nombre) },
            onClick = remember(id) { {
                // The click lambda is remembered per id so that recomposition reuses it; it stores
                // the id first and then hides the menu.
                idTipoIdentificacion.value = id
                showTipoIdentificacionMenu.value = false
            } }
        )
    }
}

// Menú de géneros
@Composable
private fun ColumnScope.GeneroMenuItems(
    generos: List<String>,
    genero: MutableState<String>,
    showGeneroMenu: MutableState<Boolean>
) {
    generos.forEach { gen ->
        DropdownMenuItem(
            text = {
                Text(gen.lowercase().replaceFirstChar { it.uppercase() })
            },
            onClick = remember(gen) { {
                genero.value = gen
                showGeneroMenu.value = false
            } }
        )
    }
}

// --- Funciones helper de las lambdas del formulario ---
private fun onPrimerNombreChange(primerNombre: MutableState<String>, value: String) {
    primerNombre.value = value
}
private fun onOtrosNombresChange(otrosNombres: MutableState<String>, value: String) {
    otrosNombres.value = value
}
private fun onPrimerApellidoChange(primerApellido: MutableState<String>, value: String) {
    primerApellido.value = value
}
private fun onSegundoApellidoChange(segundoApellido: MutableState<String>, value: String) {
    segundoApellido.value = value
}
/**
 * The empty body drops the input, so the stored type id changes only through a menu click.
 */
private fun onIgnoredTipoIdentificacionChange(value: String) {}
private fun openTipoIdentificacionMenu(showTipoIdentificacionMenu: MutableState<Boolean>) {
    showTipoIdentificacionMenu.value = true
}
private fun closeTipoIdentificacionMenu(showTipoIdentificacionMenu: MutableState<Boolean>) {
    showTipoIdentificacionMenu.value = false
}
private fun onNumIdentificacionChange(numIdentificacion: MutableState<String>, value: String) {
    numIdentificacion.value = value
}
private fun onCorreoChange(correo: MutableState<String>, value: String) {
    correo.value = value
}
private fun onCelularChange(celular: MutableState<String>, value: String) {
    celular.value = value
}
private fun onDireccionChange(direccion: MutableState<String>, value: String) {
    direccion.value = value
}
/**
 * The input is discarded; the gender changes only through GeneroMenuItems.
 */
private fun onIgnoredGeneroChange(value: String) {}
private fun openGeneroMenu(showGeneroMenu: MutableState<Boolean>) {
    showGeneroMenu.value = true
}
private fun closeGeneroMenu(showGeneroMenu: MutableState<Boolean>) {
    showGeneroMenu.value = false
}
/**
 * The input is discarded, and the state is left untouched.
 */
private fun onIgnoredEstadoCivilChange(value: String) {}
private fun openEstadoCivilMenu(showEstadoCivilMenu: MutableState<Boolean>) {
    showEstadoCivilMenu.value = true
}
private fun closeEstadoCivilMenu(showEstadoCivilMenu: MutableState<Boolean>) {
    showEstadoCivilMenu.value = false
}
