/*
 * Renders a scrollable employee form in which every field reads and writes a MutableState passed
 * in by the caller, so the caller owns all form state and this composable only draws it and
 * changes it on user input. Text fields copy each keystroke straight into their state. The four
 * pickers show a read-only field covered by a transparent clickable box that opens a DropdownMenu,
 * and picking an item stores its id or raw value and closes the menu. The save button passes the
 * context, the id, the view model, the edit flag and every field state to onGuardarEmpleado. A
 * dimmed overlay with a spinner is drawn over the form while a save or the employee load is in
 * progress.
 */
package com.zentavan.jeloda.ui.empresa

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Wc
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Empleado
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.ui.theme.BluePrimary

/**
 * The lists of pairs hold an id first and its display label second; each show*Menu flag controls
 * whether the matching dropdown is open, and nothing here sets one to true except a tap on its
 * field. The caller supplies innerPadding, sucursalesState, uiState and currentEmpleado, and
 * recomposes this function when they change.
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
    estadosCiviles: List<Pair<Int, String>>,
    estadoCivil: MutableState<Int?>,
    showEstadoCivilMenu: MutableState<Boolean>,
    sucursalesState: NetworkResult<List<Sucursal>>,
    idSucursal: MutableState<Long?>,
    showSucursalMenu: MutableState<Boolean>,
    uiState: EmpleadoUiState,
    isEditMode: MutableState<Boolean>,
    currentEmpleado: NetworkResult<Empleado?>,
    innerPadding: PaddingValues
) {
    // The Box stacks two layers: the form column first and the loading overlay after it, so the
    // overlay is drawn on top.
    Box(
        modifier = Modifier.fillMaxSize().padding(innerPadding),
        contentAlignment = Alignment.TopStart
    ) {
        // Padding comes after verticalScroll, so the 16dp inset lies inside the scrolled content
        // and moves with the fields. spacedBy puts a 16dp gap between consecutive children.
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
                // Looks up the label for the stored id and falls back to "Seleccione" when no pair
                // matches. For example, if the stored id is 3 and the list only holds ids 1 and 2,
                // the field shows "Seleccione" while the state keeps 3.
                val tipo = tiposIdentificacion.firstOrNull { it.first == idTipoIdentificacion.value }?.second ?: "Seleccione"
                // The field is read-only and its onValueChange does nothing, so its text only
                // changes through the menu below.
                OutlinedTextField(
                    value = tipo, onValueChange = {}, modifier = Modifier.fillMaxWidth(),
                    readOnly = true, label = { Text("Tipo Identificación *") },
                    trailingIcon = { Icon(Icons.Outlined.Badge, null) },
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors()
                )
                // This empty Box has the same size as the field and is drawn after it, so a tap
                // anywhere on the field lands here and opens the menu.
                Box(modifier = Modifier.matchParentSize().clickable { showTipoIdentificacionMenu.value = true })
                // Whether the menu is open depends only on the flag. Dismissing the menu, by
                // tapping outside or pressing back, clears the flag, and so does choosing an item.
                DropdownMenu(expanded = showTipoIdentificacionMenu.value, onDismissRequest = { showTipoIdentificacionMenu.value = false }) {
                    // Each pair is split into id and label. Only the id is stored; the label is
                    // found again by the lookup above on the next recomposition.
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
                // Shows the stored value in lower case with the first letter raised, so "FEMENINO"
                // appears as "Femenino"; the state itself is not changed. An empty value gives an
                // empty field, because this picker has no "Seleccione" fallback.
                val generoText =
                    genero.value.lowercase().replaceFirstChar { it.uppercase() }
                OutlinedTextField(
                    value = generoText, onValueChange = {}, modifier = Modifier.fillMaxWidth(),
                    readOnly = true, label = { Text("Genero") },
                    trailingIcon = { Icon(Icons.Outlined.Wc, null) },
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors()
                )
                // Same transparent tap target as the identification picker, here opening the
                // gender menu.
                Box(modifier = Modifier.matchParentSize().clickable { showGeneroMenu.value = true })
                DropdownMenu(expanded = showGeneroMenu.value, onDismissRequest = { showGeneroMenu.value = false }) {
                    // Options are shown with the same case change as the field, but onClick stores
                    // the option exactly as it appears in generos, so the value sent on save keeps
                    // its original case.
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
                // estadoCivil can be null. A null never equals an Int id, so a form with no
                // marital status shows "Seleccione".
                val civil = estadosCiviles.firstOrNull { it.first == estadoCivil.value }?.second ?: "Seleccione"
                OutlinedTextField(
                    value = civil, onValueChange = {}, modifier = Modifier.fillMaxWidth(),
                    readOnly = true, label = { Text("Estado Civil") },
                    trailingIcon = { Icon(Icons.Outlined.Favorite, null) },
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors()
                )
                // Same transparent tap target, here opening the marital-status menu.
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
                    // The is-check smart-casts sucursalesState so that data can be read. Any other
                    // state yields an empty list, which leaves the menu with no items. The
                    // comparison with "SI" is exact, so any other spelling of that flag keeps the
                    // branch in the list.
                    sucursalesState.data.filter { it.eliminado != "SI" }
                } else emptyList()
                // If the stored id belongs to a removed branch, or the list has not loaded,
                // nothing matches and the field shows "Seleccionar sede...", while idSucursal
                // keeps its old value and is still sent on save.
                val sucursal = sucursales.firstOrNull { it.id == idSucursal.value }
                val nombre = sucursal?.nombre ?: "Seleccionar sede..."
                
                OutlinedTextField(
                    value = nombre, onValueChange = {}, modifier = Modifier.fillMaxWidth(),
                    readOnly = true, label = { Text("Sede") },
                    trailingIcon = { Icon(Icons.Outlined.LocationOn, null) },
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors()
                )
                // Same transparent tap target, here opening the branch menu.
                Box(modifier = Modifier.matchParentSize().clickable { showSucursalMenu.value = true })
                DropdownMenu(expanded = showSucursalMenu.value, onDismissRequest = { showSucursalMenu.value = false }) {
                    // Lists only the filtered branches and stores the chosen branch's id, not its
                    // name.
                    sucursales.forEach { suc ->
                        DropdownMenuItem(
                            text = { Text(text = suc.nombre) },
                            onClick = { idSucursal.value = suc.id; showSucursalMenu.value = false }
                        )
                    }
                }
            }
            // This adds 16dp on top of the column's 16dp spacedBy gap, so the button sits 32dp
            // below the branch field.
            Spacer(modifier = Modifier.height(16.dp))
            // The button is disabled while uiState is Loading, so a save in progress cannot be
            // started again from here. onGuardarEmpleado receives the state holders themselves
            // rather than their current values, and its argument order differs from this
            // function's parameter order, so it has to match onGuardarEmpleado's own signature.
            // The label reads "Actualizar" in edit mode and "Guardar" otherwise.
            Button(
                onClick = { onGuardarEmpleado(context, empleadoId, viewModel, primerNombre, primerApellido, numIdentificacion, idSucursal, otrosNombres, segundoApellido, idTipoIdentificacion, correo, celular, direccion, genero, estadoCivil, isEditMode) },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                enabled = uiState !is EmpleadoUiState.Loading,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = BluePrimary)
            ) { Text(if (isEditMode.value) "Actualizar" else "Guardar") }
        }
        // The overlay appears when either the save state or the employee load is Loading, so it
        // also covers the form while an existing employee is still being fetched.
        if (uiState is EmpleadoUiState.Loading || currentEmpleado is NetworkResult.Loading) {
            // Black at 0.3 alpha dims the whole form, with the spinner centred over it.
            Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f)), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = BluePrimary)
            }
        }
    }
}
