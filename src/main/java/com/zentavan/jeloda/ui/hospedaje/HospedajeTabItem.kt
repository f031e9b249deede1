/*
 * Renders the tab at index as a chip whose click writes that tab into the shared activeTab state,
 * which this chip compares against to show its selection.
 */
package com.zentavan.jeloda.ui.hospedaje

import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Chip de filtro para una pestaña de hospedaje; al pulsarlo se vuelve la pestaña activa.
 */
@Composable
internal fun HospedajeTabItem(
    items: List<HospedajeTab>,
    activeTab: MutableState<HospedajeTab>,
    index: Int,
) {
    // index must lie within items, or this throws IndexOutOfBoundsException.
    val item = items[index]
    val isSelected = item == activeTab.value
    // The click lambda is cached by tab ordinal, so recompositions reuse it until the chip shows a
    // different tab.
    val selectTabAction = remember(item.ordinal) { { activeTab.value = item; Unit } }
    FilterChip(
        selected = isSelected,
        onClick = selectTabAction,
        label = { HospedajeTabLabel(item = item, isSelected = isSelected) },
        leadingIcon = { HospedajeTabIcon(item = item) },
        colors = FilterChipDefaults.filterChipColors(
            selectedContainerColor = hospSky.copy(alpha = 0.15f),
            selectedLabelColor = hospSky,
            selectedLeadingIconColor = hospSky,
        ),
    )
}
