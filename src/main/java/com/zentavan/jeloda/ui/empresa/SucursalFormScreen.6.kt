/*
 * Builds the save flow of a branch (Sucursal) form in Compose. Small extension setters write
 * checkbox and text input into MutableState holders. guardarSucursal reads those same holders,
 * validates them, builds a Sucursal and passes it to the view model. SaveButtonContent labels the
 * button from the same edit-mode state, so the caller must share one isEditModeState between the
 * button and the save call.
 */
package com.zentavan.jeloda.ui.empresa

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.data.model.Sucursal

/**
 * Each Boolean setter just overwrites the held value with the checkbox result, so the four differ
 * only in name.
 */
private fun MutableState<Boolean>.onResponsableIvaChanged(checked: Boolean) { value = checked }

private fun MutableState<Boolean>.onGranContribuyenteChanged(checked: Boolean) { value = checked }

private fun MutableState<Boolean>.onAutorretenedorChanged(checked: Boolean) { value = checked }

private fun MutableState<Boolean>.onRegimenSimpleChanged(checked: Boolean) { value = checked }

/**
 * The parameter shadows the state's property, so this.value is needed to reach the holder.
 */
private fun MutableState<String>.onActividadEconomicaChanged(value: String) { this.value = value }

// Checks the required fields, then registers a new branch or updates the existing one.
private fun guardarSucursal(
    context: Context, 
    sucursalId: Long?, 
    viewModel: SucursalViewModel, 
    nombreState: MutableState<String>, 
    direccionState: MutableState<String>, 
    celularState: MutableState<String>, 
    idTipoOrganizacionState: MutableState<Long>, 
    idTipoIdentificacionState: MutableState<Long>, 
    numIdentificacionState: MutableState<String>, 
    dvIdentificacionState: MutableState<String>, 
    idMunicipioState: MutableState<Long>, 
    responsableIvaState: MutableState<Boolean>, 
    granContribuyenteState: MutableState<Boolean>, 
    autorretenedorState: MutableState<Boolean>, 
    regimenSimpleState: MutableState<Boolean>, 
    actividadEconomicaState: MutableState<String>,
    isEditModeState: MutableState<Boolean>
) {
    // Only nombre and direccion are required; whitespace-only text counts as blank, and the toast
    // is shown without reaching the view model.
    if (nombreState.value.isBlank() || direccionState.value.isBlank()) {
        Toast.makeText(context, "Por favor llene los campos obligatorios (*)", Toast.LENGTH_SHORT).show()
        return
    }
    
    // A null sucursalId becomes id 0 for a new record. Blank optional texts are stored as null,
    // each flag becomes "SI" or "NO", and update is always "NO".
    val sucursal = Sucursal(
        id = sucursalId ?: 0L,
        nombre = nombreState.value,
        celular = celularState.value,
        idTipoOrganizacion = idTipoOrganizacionState.value,
        idTipoIdentificacion = idTipoIdentificacionState.value,
        numIdentificacion = numIdentificacionState.value.ifBlank { null },
        dvIdentificacion = dvIdentificacionState.value.ifBlank { null },
        idMunicipio = idMunicipioState.value,
        direccion = direccionState.value,
        responsableIva = if (responsableIvaState.value) "SI" else "NO",
        grandContribuyente = if (granContribuyenteState.value) "SI" else "NO",
        autorretenedor = if (autorretenedorState.value) "SI" else "NO",
        regimenSimple = if (regimenSimpleState.value) "SI" else "NO",
        actividadEconomica = actividadEconomicaState.value.ifBlank { null },
        update = "NO"
    )
    
    // Edit mode requires a non-null sucursalId, since !! throws otherwise. Both calls get empty
    // callbacks, so nothing follows the save here.
    if (isEditModeState.value) {
        viewModel.actualizarSucursal(sucursalId!!, sucursal) { }
    } else {
        viewModel.registrarSucursal(sucursal) { }
    }
}

/**
 * Reading isEditModeState.value here makes the label recompose when the mode changes.
 */
@Composable
private fun RowScope.SaveButtonContent(isEditModeState: MutableState<Boolean>) : Unit { Icon(Icons.Default.Save, contentDescription = "Guardar"); Spacer(Modifier.width(8.dp)); Text(if (isEditModeState.value) "Actualizar Sucursal" else "Guardar Sucursal", color = Color.White, fontWeight = FontWeight.Bold) }
