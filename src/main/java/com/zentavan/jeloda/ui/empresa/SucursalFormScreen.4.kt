/*
 * Every handler writes directly into a MutableState owned by the caller, so any composable that
 * reads that state recomposes with the new value. Each menu uses a pair of parts: open and close
 * handlers flip a Boolean, and a MenuItems composable emits one DropdownMenuItem per entry of a
 * DianUtils list. Clicking an item stores its id and sets the Boolean back to false. The ignore
 * query functions have empty bodies and discard their input.
 */
package com.zentavan.jeloda.ui.empresa

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.zentavan.jeloda.utils.DianUtils

// Change and open/close handlers for the SucursalFormScreen fields and dropdown menus,
// and the menu items built from the DianUtils lists for tipo de organización,
// tipo de identificación and municipio.

fun onNombreChange(nombre: MutableState<String>, value: String) {
    nombre.value = value
}
fun onCelularChange(celular: MutableState<String>, value: String) {
    celular.value = value
}

fun ignoreTipoOrgQuery(value: String) { }

fun openTipoOrgMenu(showTipoOrgMenu: MutableState<Boolean>) {
    showTipoOrgMenu.value = true
}

fun closeTipoOrgMenu(showTipoOrgMenu: MutableState<Boolean>) {
    showTipoOrgMenu.value = false
}

@Composable
fun ColumnScope.TipoOrganizacionMenuItems(
    idTipoOrganizacion: MutableState<Long>,
    showTipoOrgMenu: MutableState<Boolean>,
) {
    // Each entry is destructured into id and text, so the list's elements must provide component1
    // and component2, as Pair does. The remember call is keyed on id, so the same click lambda is
    // reused across recompositions while that id stays the same.
    DianUtils.TIPOS_ORGANIZACION.forEach { (id, text) ->
        val onOptionClick = remember(id) {
            {
                idTipoOrganizacion.value = id
                // Resetting the flag after storing the id closes the menu as soon as a choice is
                // made.
                showTipoOrgMenu.value = false
            }
        }
        DropdownMenuItem(
            text = { Text(text = text) },
            onClick = onOptionClick,
        )
    }
}

fun ignoreTipoIdQuery(value: String) { }

fun openTipoIdMenu(showTipoIdMenu: MutableState<Boolean>) {
    showTipoIdMenu.value = true
}

fun closeTipoIdMenu(showTipoIdMenu: MutableState<Boolean>) {
    showTipoIdMenu.value = false
}

@Composable
fun ColumnScope.TipoIdentificacionMenuItems(
    idTipoIdentificacion: MutableState<Long>,
    showTipoIdMenu: MutableState<Boolean>,
) {
    // Follows the same pattern as the organization menu, but writes into the identification-type
    // state.
    DianUtils.TIPOS_IDENTIFICACION.forEach { (id, text) ->
        val onOptionClick = remember(id) {
            {
                idTipoIdentificacion.value = id
                showTipoIdMenu.value = false
            }
        }
        DropdownMenuItem(
            text = { Text(text = text) },
            onClick = onOptionClick,
        )
    }
}

/**
 * Forwards all three arguments unchanged to onNumIdentificacionChanged, passing the dv state along
 * with the number state.
 */
fun onNumIdentificacionTextChanged(
    numIdentificacion: MutableState<String>,
    dvIdentificacion: MutableState<String>,
    value: String,
) {
    onNumIdentificacionChanged(numIdentificacion, dvIdentificacion, value)
}

fun ignoreNumIdentificacionQuery(value: String) { }

fun ignoreMunicipioQuery(value: String) { }

fun openMunicipioMenu(showMunicipioMenu: MutableState<Boolean>) {
    showMunicipioMenu.value = true
}

fun closeMunicipioMenu(showMunicipioMenu: MutableState<Boolean>) {
    showMunicipioMenu.value = false
}

@Composable
fun ColumnScope.MunicipioMenuItems(
    idMunicipio: MutableState<Long>,
    showMunicipioMenu: MutableState<Boolean>,
) {
    // Only the entries in MUNICIPIOS_PRINCIPALES are offered, so an id outside that list can't be
    // chosen here.
    DianUtils.MUNICIPIOS_PRINCIPALES.forEach { (id, text) ->
        val onOptionClick = remember(id) {
            {
                idMunicipio.value = id
                showMunicipioMenu.value = false
            }
        }
        DropdownMenuItem(
            text = { Text(text = text) },
            onClick = onOptionClick,
        )
    }
}

fun onDireccionChange(direccion: MutableState<String>, value: String) {
    direccion.value = value
}
