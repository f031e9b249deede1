/*
 * Shows a modal form for creating or editing a SubUbicacion and hands the entered values back
 * through onConfirm instead of saving them itself. Passing subUbicacion switches the form to edit
 * mode and seeds every field from it; otherwise the sucursal starts from defaultSucursalId when
 * that is positive. All form values live in remembered Compose state. The chosen sucursal decides
 * which Ubicacion entries the parent-location menu offers, and picking a sucursal clears the
 * parent location. Confirming trims the text, flags a blank name as an error, and otherwise calls
 * onConfirm and then onDismiss; while isLoading is true, dismissing, opening either menu and both
 * buttons are blocked.
 */
package com.zentavan.jeloda.ui.inventario.sububicaciones

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AddLocationAlt
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.DriveFileRenameOutline
import androidx.compose.material.icons.filled.EditLocationAlt
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenu
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.zentavan.jeloda.data.model.SubUbicacion
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.data.model.Ubicacion
import com.zentavan.jeloda.ui.theme.bluePrimary

/**
 * The opt-in covers the ExposedDropdownMenuBox family used by both selectors. In onConfirm,
 * sucursalId and ubicacionId are null when "general" or "no parent" is chosen. codigo and
 * descripcion are null when left blank, and nombre is always trimmed and non-blank.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubUbicacionFormDialog(
    subUbicacion: SubUbicacion? = null,
    sucursales: List<Sucursal>,
    ubicaciones: List<Ubicacion>,
    defaultSucursalId: Long = 0L,
    isLoading: Boolean = false,
    onDismiss: () -> Unit,
    onConfirm: (
        nombre: String,
        sucursalId: Long?,
        ubicacionId: Long?,
        codigo: String?,
        descripcion: String?
    ) -> Unit
) {
    // Edit mode only changes texts and icons: the header, the subtitle and the confirm button's
    // icon and label. Submission goes through the same onConfirm either way.
    val isEditing = subUbicacion != null

    // The remember calls have no keys, so each initial value is read once when the dialog enters
    // composition. Later changes to subUbicacion or defaultSucursalId do not reset what the user
    // sees.
    var nombre by remember { mutableStateOf(subUbicacion?.nombre ?: "") }
    var codigo by remember { mutableStateOf(subUbicacion?.codigo ?: "") }
    var descripcion by remember { mutableStateOf(subUbicacion?.descripcion ?: "") }
    // The initial sucursal is chosen in order. When editing, the existing idSucursal is taken as
    // is. Otherwise defaultSucursalId is used only if it is above zero: 3 gives 3, while 0 or -1
    // gives null, which the selector shows as "Todas las Sucursales (General)".
    var selectedSucursalId by remember {
        mutableStateOf(if (subUbicacion != null) subUbicacion.idSucursal else if (defaultSucursalId > 0L) defaultSucursalId else null)
    }
    // In edit mode this keeps the stored parent even if that location is not in the filtered list,
    // so the saved value survives until the user changes it.
    var selectedUbicacionId by remember { mutableStateOf(subUbicacion?.idUbicacion) }

    // Each dropdown has its own expanded flag, so the two menus open and close independently.
    var sucursalExpanded by remember { mutableStateOf(false) }
    var ubicacionExpanded by remember { mutableStateOf(false) }

    // This is set only by the confirm button and cleared as soon as the user types a non-blank
    // name. It drives the red label, the icon tint, the supporting text and isError together.
    var nombreError by remember { mutableStateOf(false) }

    // Locations of the selected sucursal or without one; all of them when no sucursal is selected
    val ubicacionesFiltradas = remember(selectedSucursalId, ubicaciones) {
        // A selected id of 0 is treated like no selection. Both the selector label and this filter
        // read 0 the same way as null.
        if (selectedSucursalId != null && selectedSucursalId != 0L) {
            // Example: with sucursal 5 selected, locations with idSucursal null, 0 or 5 are kept,
            // and one with idSucursal 7 is dropped. Keying the remember on the id and the list
            // recomputes this whenever either changes.
            ubicaciones.filter { it.idSucursal == null || it.idSucursal == 0L || it.idSucursal == selectedSucursalId }
        } else {
            ubicaciones
        }
    }

    // Outside taps and back presses are ignored while isLoading, so the dialog cannot vanish
    // mid-save through those paths.
    Dialog(
        onDismissRequest = { if (!isLoading) onDismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Because usePlatformDefaultWidth is false, the window no longer caps the width. The card
        // sets its own size as 92% of the available width.
        Card(
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .padding(vertical = 16.dp),
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
        ) {
            // verticalScroll lets the whole form, including the action row, stay reachable on
            // short screens or with the keyboard open. spacedBy(16.dp) gives the gap between every
            // section.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Header
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // This is a tinted square badge behind the header icon. The 0.12 alpha
                        // keeps the brand colour faint so the icon stays readable.
                        Surface(
                            modifier = Modifier.size(40.dp),
                            shape = RoundedCornerShape(12.dp),
                            color = bluePrimary.copy(alpha = 0.12f)
                        ) {
                            Box(contentAlignment = Alignment.Center) {
                                Icon(
                                    imageVector = if (isEditing) Icons.Default.EditLocationAlt else Icons.Default.AddLocationAlt,
                                    contentDescription = null,
                                    modifier = Modifier.size(22.dp),
                                    tint = bluePrimary
                                )
                            }
                        }
                        Column {
                            Text(
                                text = if (isEditing) "Editar Sub-Ubicación" else "Nueva Sub-Ubicación",
                                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                                color = MaterialTheme.colorScheme.onSurface
                            )
                            Text(
                                text = if (isEditing) "Modifica los detalles del espacio" else "Agrega un sub-espacio o nivel",
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }
                    }
                    // Clicking this calls onDismiss directly, bypassing onDismissRequest. It is
                    // disabled while loading so it matches the outside-tap guard.
                    IconButton(
                        onClick = onDismiss,
                        modifier = Modifier.size(32.dp),
                        enabled = !isLoading
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Cerrar",
                            modifier = Modifier.size(18.dp)
                        )
                    }
                }

                // Divider
                HorizontalDivider(color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f))

                // Sucursal selector
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(
                        text = "Sucursal",
                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    // Opening the menu is blocked during loading, but closing it through
                    // onDismissRequest is not. A menu that is already open can still be dismissed.
                    ExposedDropdownMenuBox(
                        expanded = sucursalExpanded,
                        onExpandedChange = { if (!isLoading) sucursalExpanded = !sucursalExpanded }
                    ) {
                        // The name is looked up in the full sucursales list. An id missing from
                        // that list falls back to a "Sucursal #id" label instead of going blank.
                        val sucursalSeleccionada = sucursales.find { it.id == selectedSucursalId }
                        // Example: selected null or 0 shows the general label; 4 with a matching
                        // sucursal shows its nombre; 4 with no match or a null nombre shows
                        // "Sucursal #4".
                        val sucursalTexto = when {
                            selectedSucursalId == null || selectedSucursalId == 0L -> "Todas las Sucursales (General)"
                            else -> sucursalSeleccionada?.nombre ?: "Sucursal #$selectedSucursalId"
                        }

                        // This field is read-only and only mirrors sucursalTexto, so onValueChange
                        // is a no-op. PrimaryNotEditable makes the field the tap target that
                        // toggles the menu and anchors its position.
                        OutlinedTextField(
                            value = sucursalTexto,
                            onValueChange = {},
                            modifier = Modifier
                                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable)
                                .fillMaxWidth(),
                            readOnly = true,
                            leadingIcon = {
                                Icon(
                                    imageVector = Icons.Default.Storefront,
                                    contentDescription = null,
                                    tint = bluePrimary,
                                    modifier = Modifier.size(18.dp)
                                )
                            },
                            trailingIcon = {
                                ExposedDropdownMenuDefaults.TrailingIcon(expanded = sucursalExpanded)
                            },
                            shape = RoundedCornerShape(12.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedBorderColor = bluePrimary,
                                unfocusedBorderColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.5f)
                            )
                        )
                        // Every item in this menu also resets selectedUbicacionId. A parent chosen
                        // under one sucursal cannot stay selected after switching to another
                        // sucursal whose filtered list may not contain it.
                        ExposedDropdownMenu(
                            expanded = sucursalExpanded,
                            onDismissRequest = { sucursalExpanded = false }
                        ) {
                            // General option (null)
                            DropdownMenuItem(
                                text = { Text("Todas las Sucursales (General)") },
                                onClick = {
                                    selectedSucursalId = null
                                    selectedUbicacionId = null
                                    sucursalExpanded = false
                                },
                                leadingIcon = {
                                    Icon(
                                        imageVector = Icons.Default.Language,
                                        contentDescription = null,
                                        modifier = Modifier.size(16.dp)
                                    )
                                }
                            )
                            // One item per sucursal, in the given list order. A null nombre is
                            // shown as "Sucursal #id", the same fallback used by the field label.
                            sucursales.forEach { sucursal ->
                                DropdownMenuItem(
                                    text = { Text(sucursal.nombre ?: "Sucursal #${sucursal.id}") },
                                    onClick = {
                                        selectedSucursalId = sucursal.id
                                        selectedUbicacionId = null
                                        sucursalExpanded = false
                                    },
                                    leadingIcon = {
                                        Icon(
                                            imageVector = Icons.Default.Storefront,
                                            contentDescription = null,
                                            modifier = Modifier.size(16.dp)
                                        )
                                    }
                                )
                            }
                        }
                    }
                }

                // Ubicación selector (Ubicación Padre)
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(
                        text = "Ubicación Padre / Almacén",
                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    // This mirrors the sucursal selector, with the same loading guard on opening
                    // and no guard on closing.
                    ExposedDropdownMenuBox(
                        expanded = ubicacionExpanded,
                        onExpandedChange = { if (!isLoading) ubicacionExpanded = !ubicacionExpanded }
                    ) {
                        // The lookup uses the unfiltered ubicaciones list, so a parent kept from
                        // edit mode still shows its name even when the current sucursal filter
                        // would hide it.
                        val ubicacionSeleccionada = ubicaciones.find { it.id == selectedUbicacionId }
                        val ubicacionTexto = when {
                            // Null and 0 both count as no parent here, matching how the sucursal
                            // label treats 0.
                            selectedUbicacionId == null || selectedUbicacionId == 0L -> "Sin Ubicación Principal (Opcional)"
                            else -> ubicacionSeleccionada?.nombre ?: "Ubicación #$selectedUbicacionId"
                        }

                        OutlinedTextField(
                            value = ubicacionTexto,
                            onValueChange = {},
                            modifier = Modifier
                                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable)
                                .fillMaxWidth(),
                            readOnly = true,
                            leadingIcon = {
                                Icon(
                                    imageVector = Icons.Default.LocationOn,
                                    contentDescription = null,
                                    tint = bluePrimary,
                                    modifier = Modifier.size(18.dp)
                                )
                            },
                            trailingIcon = {
                                ExposedDropdownMenuDefaults.TrailingIcon(expanded = ubicacionExpanded)
                            },
                            shape = RoundedCornerShape(12.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedBorderColor = bluePrimary,
                                unfocusedBorderColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.5f)
                            )
                        )
                        // The options are the "Sin Ubicación Padre" entry followed by
                        // ubicacionesFiltradas. Unlike the sucursal menu, choosing an entry here
                        // leaves the sucursal untouched.
                        ExposedDropdownMenu(
                            expanded = ubicacionExpanded,
                            onDismissRequest = { ubicacionExpanded = false }
                        ) {
                            // Choosing this sets the id to null, so onConfirm receives null for
                            // ubicacionId.
                            DropdownMenuItem(
                                text = { Text("Sin Ubicación Padre") },
                                onClick = {
                                    selectedUbicacionId = null
                                    ubicacionExpanded = false
                                },
                                leadingIcon = {
                                    Icon(
                                        imageVector = Icons.Default.Block,
                                        contentDescription = null,
                                        modifier = Modifier.size(16.dp)
                                    )
                                }
                            )
                            // The entries come from the remembered filtered list, so they update
                            // as soon as a different sucursal is picked.
                            ubicacionesFiltradas.forEach { ubicacion ->
                                DropdownMenuItem(
                                    text = { Text(ubicacion.nombre) },
                                    onClick = {
                                        selectedUbicacionId = ubicacion.id
                                        ubicacionExpanded = false
                                    },
                                    leadingIcon = {
                                        Icon(
                                            imageVector = Icons.Default.LocationOn,
                                            contentDescription = null,
                                            modifier = Modifier.size(16.dp)
                                        )
                                    }
                                )
                            }
                        }
                    }
                }

                // Nombre field
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(
                        text = "Nombre *",
                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
                        color = if (nombreError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface
                    )
                    // Each keystroke is stored untrimmed; trimming happens only on confirm. The
                    // error is cleared on the first non-blank input, but typing only spaces does
                    // not clear it.
                    OutlinedTextField(
                        value = nombre,
                        onValueChange = {
                            nombre = it
                            if (nombreError && it.isNotBlank()) nombreError = false
                        },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text("Ej. Estantería A, Rack 01, Nivel 2") },
                        leadingIcon = {
                            Icon(
                                imageVector = Icons.Default.DriveFileRenameOutline,
                                contentDescription = null,
                                tint = if (nombreError) MaterialTheme.colorScheme.error else bluePrimary
                            )
                        },
                        supportingText = if (nombreError) {
                            {
                                // This text is shown only while nombreError is true. Otherwise
                                // supportingText is null, so the field reserves no space for it.
                                Text(
                                    text = "El nombre es obligatorio",
                                    color = MaterialTheme.colorScheme.error
                                )
                            }
                        } else null,
                        isError = nombreError,
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = bluePrimary,
                            unfocusedBorderColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.5f)
                        )
                    )
                }

                // Codigo field
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(
                        text = "Código / Identificador (Opcional)",
                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    // Free text, stored as typed. On confirm it is trimmed and sent as null if
                    // nothing remains.
                    OutlinedTextField(
                        value = codigo,
                        onValueChange = { codigo = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text("Ej. EST-A1, RACK-01") },
                        leadingIcon = {
                            Icon(
                                imageVector = Icons.Default.QrCode,
                                contentDescription = null,
                                tint = bluePrimary
                            )
                        },
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = bluePrimary,
                            unfocusedBorderColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.5f)
                        )
                    )
                }

                // Descripcion field
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(
                        text = "Descripción (Opcional)",
                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    // The description grows between two and four visible lines. Like codigo, it is
                    // trimmed on confirm and sent as null when blank.
                    OutlinedTextField(
                        value = descripcion,
                        onValueChange = { descripcion = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text("Observaciones o capacidad de la sub-ubicación") },
                        leadingIcon = {
                            Icon(
                                imageVector = Icons.Default.Description,
                                contentDescription = null,
                                tint = bluePrimary
                            )
                        },
                        maxLines = 4,
                        minLines = 2,
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = bluePrimary,
                            unfocusedBorderColor = MaterialTheme.colorScheme.outline.copy(alpha = 0.5f)
                        )
                    )
                }

                // This adds to the column's 16.dp spacing, so the action row sits slightly further
                // from the last field than the fields sit from each other.
                Spacer(modifier = Modifier.height(8.dp))

                // Actions
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Cancel goes straight to onDismiss with no confirmation, and any edits are
                    // dropped along with the dialog's remembered state.
                    OutlinedButton(
                        onClick = onDismiss,
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp),
                        enabled = !isLoading,
                        shape = RoundedCornerShape(12.dp)
                    ) {
                        Text("Cancelar")
                    }
                    // Example: a nombre of "  Rack 01 " becomes "Rack 01". A nombre of "   " trims
                    // to empty and only raises the error, so neither onConfirm nor onDismiss runs.
                    // A codigo of " " becomes null.
                    Button(
                        onClick = {
                            val finalNombre = nombre.trim()
                            if (finalNombre.isBlank()) {
                                // Setting only the flag keeps the dialog open with the user's
                                // input intact, so they can correct the name and press again.
                                nombreError = true
                            } else {
                                // The arguments follow the callback's declared order. The ids go
                                // through exactly as held in state, including null for "general"
                                // or "no parent".
                                onConfirm(
                                    finalNombre,
                                    selectedSucursalId,
                                    selectedUbicacionId,
                                    codigo.trim().takeIf { it.isNotBlank() },
                                    descripcion.trim().takeIf { it.isNotBlank() }
                                )
                                // onDismiss runs in the same click right after onConfirm returns.
                                // The dialog does not wait for any result of onConfirm before
                                // asking its caller to close it.
                                onDismiss()
                            }
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp),
                        enabled = !isLoading,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = bluePrimary)
                    ) {
                        // While loading, the button is disabled and its icon and label are swapped
                        // for a small white spinner. The weight and height modifiers keep the
                        // button the same size either way.
                        if (isLoading) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                color = Color.White,
                                strokeWidth = 2.dp
                            )
                        } else {
                            Icon(
                                imageVector = if (isEditing) Icons.Default.Check else Icons.Default.Add,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp)
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(if (isEditing) "Actualizar" else "Guardar")
                        }
                    }
                }
            }
        }
    }
}
