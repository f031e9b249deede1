/*
 * Renders one branch chip from a list by index and toggles a selection state shared through the
 * MutableState, so every chip drawing from it highlights the same branch.
 */
package com.zentavan.jeloda.ui.generado

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

@Composable
fun LazyItemScope.SucursalChipItem(
    items: List<SucursalSimple>,
    idx: Int,
    accent: Color,
    selectedSucursalId: MutableState<Long?>
) {
    // idx must be a valid index into items, otherwise indexing throws.
    val sucursal = items[idx]
    val selected = selectedSucursalId.value == sucursal.id
    // Clicking the selected chip clears the selection to null; for example, with 3 selected,
    // tapping 3 gives null and tapping 5 gives 5.
    AssistChip(
        onClick = {
            selectedSucursalId.value = if (selectedSucursalId.value == sucursal.id) null else sucursal.id
        },
        label = { Text(sucursal.nombre) },
        colors = AssistChipDefaults.assistChipColors(
            containerColor = if (selected) accent.copy(alpha = 0.14f) else Color.Transparent,
            labelColor = if (selected) accent else MaterialTheme.colorScheme.onSurfaceVariant
        )
    )
}
