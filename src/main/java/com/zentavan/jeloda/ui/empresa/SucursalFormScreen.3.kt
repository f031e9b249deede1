/*
 * Renders the form for creating or editing a sucursal: plain text fields, three read-only dropdown
 * pickers, an identification number with a derived check digit, a card of fiscal flags and a save
 * button, with a dimmed spinner overlay on top. Every form value lives in a MutableState holder
 * owned by the caller. The composable reads and writes those holders directly, so edits persist
 * across recompositions and the caller sees them. The save button passes the same holders, the
 * view model, the context and sucursalId to onGuardarSucursal. uiState controls two things: while
 * it is Loading, the button is disabled and the overlay is shown.
 */
package com.zentavan.jeloda.ui.empresa

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Store
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.ui.theme.BluePrimary
import com.zentavan.jeloda.utils.DianUtils

/**
 * Stateless over its inputs: each field value and each show*Menu flag is a caller-owned holder,
 * and this function only reads and assigns them. context and sucursalId are not used for display;
 * they are only forwarded to onGuardarSucursal when the button is pressed.
 */
@Composable
fun SucursalFormContent(
    context: Context,
    sucursalId: Long?,
    viewModel: SucursalViewModel,
    nombre: MutableState<String>,
    celular: MutableState<String>,
    idTipoOrganizacion: MutableState<Long>,
    showTipoOrgMenu: MutableState<Boolean>,
    idTipoIdentificacion: MutableState<Long>,
    showTipoIdMenu: MutableState<Boolean>,
    numIdentificacion: MutableState<String>,
    dvIdentificacion: MutableState<String>,
    idMunicipio: MutableState<Long>,
    showMunicipioMenu: MutableState<Boolean>,
    direccion: MutableState<String>,
    responsableIva: MutableState<Boolean>,
    granContribuyente: MutableState<Boolean>,
    autorretenedor: MutableState<Boolean>,
    regimenSimple: MutableState<Boolean>,
    actividadEconomica: MutableState<String>,
    uiState: State<SucursalUiState>,
    isEditMode: MutableState<Boolean>,
    innerPadding: PaddingValues
) {
    // The outer Box lets the loading overlay stack over the scrolling column. innerPadding is
    // applied once here, so the column and the overlay both stay inside the same insets.
    Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {

        // verticalScroll comes before padding, so the 16dp padding belongs to the scrolled content
        // and scrolls with it. spacedBy puts 16dp between every direct child, spacers included.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {

            // ── Sección: Datos principales ────────────────────────────────────
            Text(
                "Datos Principales",
                color = BluePrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge
            )

            // Every keystroke is written straight into nombre. Nothing is trimmed or validated
            // here, so any such checks must happen in onGuardarSucursal or later.
            OutlinedTextField(
                value = nombre.value,
                onValueChange = { nombre.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Nombre") },
                leadingIcon = { Icon(Icons.Default.Store, contentDescription = null) },
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = BluePrimary,
                    focusedLabelColor = BluePrimary
                ),
            )

            // The text is stored exactly as typed. No keyboard type or character filter is set, so
            // letters and symbols are accepted.
            OutlinedTextField(
                value = celular.value,
                onValueChange = { celular.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Celular") },
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = BluePrimary,
                    focusedLabelColor = BluePrimary
                ),
            )

            // Tipo de organización (dropdown)
            Box(modifier = Modifier.fillMaxWidth()) {
                // The shown label comes from looking up the current id in TIPOS_ORGANIZACION,
                // matching the pair's first element. If no pair matches, the field shows "Persona
                // Jurídica", but idTipoOrganizacion keeps its unmatched value, and that value is
                // what gets saved. onValueChange is a no-op because the value only changes through
                // the menu.
                OutlinedTextField(
                    value = DianUtils.TIPOS_ORGANIZACION.find { it.first == idTipoOrganizacion.value }?.second
                        ?: "Persona Jurídica",
                    onValueChange = {},
                    modifier = Modifier.fillMaxWidth(),
                    readOnly = true,
                    label = { Text("Tipo de Organización") },
                    trailingIcon = { Icon(Icons.Default.ArrowDropDown, contentDescription = null) },
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = BluePrimary,
                        focusedLabelColor = BluePrimary
                    ),
                )
                // Capa transparente que abre el menú al tocar el campo de solo lectura
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clickable { showTipoOrgMenu.value = true }
                )
                // The menu's visibility is driven entirely by showTipoOrgMenu. Tapping outside
                // calls onDismissRequest, which clears the flag; without that the menu could not
                // close except by picking an item.
                DropdownMenu(
                    expanded = showTipoOrgMenu.value,
                    onDismissRequest = { showTipoOrgMenu.value = false }
                ) {
                    // One item is added per pair in list order. The label is named nombreTipo so
                    // it does not shadow the nombre parameter. Picking an item stores its id and
                    // closes the menu in the same click.
                    DianUtils.TIPOS_ORGANIZACION.forEach { (id, nombreTipo) ->
                        DropdownMenuItem(
                            text = { Text(nombreTipo) },
                            onClick = {
                                idTipoOrganizacion.value = id
                                showTipoOrgMenu.value = false
                            },
                        )
                    }
                }
            }

            // Tipo de identificación (dropdown)
            Box(modifier = Modifier.fillMaxWidth()) {
                // This works like the organization picker. If idTipoIdentificacion matches no
                // pair, the field shows "NIT" while the stored id stays unchanged.
                OutlinedTextField(
                    value = DianUtils.TIPOS_IDENTIFICACION.find { it.first == idTipoIdentificacion.value }?.second
                        ?: "NIT",
                    onValueChange = {},
                    modifier = Modifier.fillMaxWidth(),
                    readOnly = true,
                    label = { Text("Tipo de Identificación") },
                    trailingIcon = { Icon(Icons.Default.ArrowDropDown, contentDescription = null) },
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = BluePrimary,
                        focusedLabelColor = BluePrimary
                    ),
                )
                // This layer is declared after the text field, so it sits above it and receives
                // the tap. Without it, touching the read-only field would only focus it and the
                // menu would never open.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clickable { showTipoIdMenu.value = true }
                )
                // The menu is opened by the layer above and closed by onDismissRequest or by
                // picking an item; showTipoIdMenu is the only thing that controls it.
                DropdownMenu(
                    expanded = showTipoIdMenu.value,
                    onDismissRequest = { showTipoIdMenu.value = false }
                ) {
                    // Selecting an entry sets idTipoIdentificacion to the pair's id and hides the
                    // menu.
                    DianUtils.TIPOS_IDENTIFICACION.forEach { (id, nombreTipo) ->
                        DropdownMenuItem(
                            text = { Text(nombreTipo) },
                            onClick = {
                                idTipoIdentificacion.value = id
                                showTipoIdMenu.value = false
                            },
                        )
                    }
                }
            }

            // Número de identificación + DV (el DV es de solo lectura)
            run {
                // weight(1f) gives the number field all the width left after the DV field's fixed
                // 72dp and the 8dp gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The DV is recalculated from the raw text on every edit, so it follows the
                    // number only when the number changes through this field. If the caller sets
                    // numIdentificacion some other way, dvIdentificacion is not updated here. No
                    // digit filter is applied before calcularDV is called.
                    OutlinedTextField(
                        value = numIdentificacion.value,
                        onValueChange = {
                            numIdentificacion.value = it
                            dvIdentificacion.value = DianUtils.calcularDV(it)
                        },
                        modifier = Modifier.weight(1f),
                        label = { Text("Número de Identificación") },
                        placeholder = { Text("Ej: 900123456") },
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = BluePrimary,
                            focusedLabelColor = BluePrimary
                        ),
                    )
                    // An empty DV is shown as "-". This affects only the display: dvIdentificacion
                    // itself stays an empty string, and that is what onGuardarSucursal receives.
                    // The field is read-only but can still take focus, so it has its own focus
                    // colors.
                    OutlinedTextField(
                        value = dvIdentificacion.value.ifEmpty { "-" },
                        onValueChange = {},
                        modifier = Modifier.width(72.dp),
                        readOnly = true,
                        label = { Text("DV") },
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = Color(0xFF10B981),
                            focusedLabelColor = Color(0xFF10B981)
                        ),
                    )
                }
            }

            // Ubicación / Municipio
            Box(modifier = Modifier.fillMaxWidth()) {
                // The municipality picker offers only the entries in MUNICIPIOS_PRINCIPALES. An id
                // not found there is shown as "Bogotá, D.C." but is kept in idMunicipio unchanged.
                OutlinedTextField(
                    value = DianUtils.MUNICIPIOS_PRINCIPALES.find { it.first == idMunicipio.value }?.second
                        ?: "Bogotá, D.C.",
                    onValueChange = {},
                    modifier = Modifier.fillMaxWidth(),
                    readOnly = true,
                    label = { Text("Ubicación") },
                    trailingIcon = { Icon(Icons.Default.ArrowDropDown, contentDescription = null) },
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = BluePrimary,
                        focusedLabelColor = BluePrimary
                    ),
                )
                // This is the same tap layer as the other pickers; it sets showMunicipioMenu so
                // the menu below expands.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clickable { showMunicipioMenu.value = true }
                )
                // Visibility is driven by showMunicipioMenu, and dismissing the menu resets the
                // flag.
                DropdownMenu(
                    expanded = showMunicipioMenu.value,
                    onDismissRequest = { showMunicipioMenu.value = false }
                ) {
                    // Each municipality pair becomes one item. Choosing one stores its id and
                    // collapses the menu.
                    DianUtils.MUNICIPIOS_PRINCIPALES.forEach { (id, nombreM) ->
                        DropdownMenuItem(
                            text = { Text(nombreM) },
                            onClick = {
                                idMunicipio.value = id
                                showMunicipioMenu.value = false
                            },
                        )
                    }
                }
            }

            // The address is stored exactly as typed. The placeholder only appears while the field
            // is empty and is never saved.
            OutlinedTextField(
                value = direccion.value,
                onValueChange = { direccion.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Dirección") },
                placeholder = { Text("Ej: Calle 1 # 2-3") },
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = BluePrimary,
                    focusedLabelColor = BluePrimary
                ),
            )

            // This divider separates the general data from the fiscal section. Its 4dp vertical
            // padding adds to the column's 16dp spacing on both sides.
            HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))

            // ── Sección: Configuración Fiscal DIAN ───────────────────────────
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is decorative, so contentDescription is null and screen readers skip
                // it; the title next to it carries the meaning.
                Icon(
                    imageVector = Icons.Default.AccountBalance,
                    contentDescription = null,
                    tint = BluePrimary
                )
                // titleSmall makes this heading larger than the labelLarge used for the first
                // section.
                Text(
                    "Configuración Fiscal DIAN",
                    color = BluePrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall
                )
            }

            // The card tints its background with surfaceVariant at 40% opacity, which keeps the
            // fiscal fields visually grouped in both light and dark schemes.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f)
                )
            ) {
                // The 12dp spacing here is tighter than the outer column's 16dp, keeping the
                // checkboxes visually grouped.
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text(
                        "Responsabilidades fiscales",
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onSurface
                    )

                    // Responsable de IVA
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Only the checkbox itself toggles the flag. The Row and the Text have no
                        // click handler, so tapping the label does nothing.
                        Checkbox(
                            checked = responsableIva.value,
                            onCheckedChange = { responsableIva.value = it }
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text("Responsable de IVA", color = MaterialTheme.colorScheme.onSurface)
                    }

                    // Gran Contribuyente
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The four flags are independent booleans. This screen enforces no rule
                        // between them, so any combination, including all checked, reaches
                        // onGuardarSucursal.
                        Checkbox(
                            checked = granContribuyente.value,
                            onCheckedChange = { granContribuyente.value = it }
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text("Gran Contribuyente", color = MaterialTheme.colorScheme.onSurface)
                    }

                    // Autorretenedor
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // As with the other flags, only the box is tappable; its value goes
                        // straight into autorretenedor.
                        Checkbox(
                            checked = autorretenedor.value,
                            onCheckedChange = { autorretenedor.value = it }
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text("Autorretenedor", color = MaterialTheme.colorScheme.onSurface)
                    }

                    // Régimen Simple de Tributación
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Checking this does not clear or disable the other flags; the combination
                        // is passed on as entered.
                        Checkbox(
                            checked = regimenSimple.value,
                            onCheckedChange = { regimenSimple.value = it }
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text("Régimen Simple de Tributación", color = MaterialTheme.colorScheme.onSurface)
                    }

                    // Actividad económica (CIIU)
                    OutlinedTextField(
                        value = actividadEconomica.value,
                        onValueChange = { actividadEconomica.value = it },
                        label = { Text("Actividad Económica (CIIU)") },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = BluePrimary,
                            focusedLabelColor = BluePrimary
                        ),
                        singleLine = true
                    )
                }
            }

            // This spacer adds 8dp on top of the column's 16dp spacing on each side. That gives 16
            // + 8 + 16 = 40dp between the card and the button.
            Spacer(modifier = Modifier.height(8.dp))

            // ── Botón Guardar ─────────────────────────────────────────────────
            Button(
                onClick = {
                    onGuardarSucursal(
                        context = context,
                        sucursalId = sucursalId,
                        viewModel = viewModel,
                        nombre = nombre,
                        direccion = direccion,
                        celular = celular,
                        idTipoOrganizacion = idTipoOrganizacion,
                        idTipoIdentificacion = idTipoIdentificacion,
                        numIdentificacion = numIdentificacion,
                        dvIdentificacion = dvIdentificacion,
                        idMunicipio = idMunicipio,
                        responsableIva = responsableIva,
                        granContribuyente = granContribuyente,
                        autorretenedor = autorretenedor,
                        regimenSimple = regimenSimple,
                        actividadEconomica = actividadEconomica,
                        isEditMode = isEditMode,
                    )
                },
                modifier = Modifier.fillMaxWidth().height(52.dp),
                enabled = uiState.value !is SucursalUiState.Loading,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = BluePrimary)
            ) {
                // The button's content is delegated along with its RowScope receiver, so the
                // helper can lay items out in the button's row. What it shows depends on
                // isEditMode.
                guardarButtonContent(isEditMode, this)
            }

            // Together with the column's 16dp padding and 16dp spacing, this leaves room below the
            // button at the end of the scroll.
            Spacer(modifier = Modifier.height(16.dp))
        }

        // ── Overlay de carga ──────────────────────────────────────────────────
        if (uiState.value is SucursalUiState.Loading) {
            // The overlay is declared after the column inside the same Box, so it draws on top of
            // the form and covers it with 30% black while the state is Loading.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.3f)),
                contentAlignment = Alignment.Center
            ) {
                // The spinner has no progress value, so it animates indefinitely until uiState
                // stops being Loading and the overlay is removed.
                CircularProgressIndicator(color = BluePrimary)
            }
        }
    }
}
