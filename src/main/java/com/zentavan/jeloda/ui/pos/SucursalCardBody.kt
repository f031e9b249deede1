/*
 * Draws one sucursal as a full-width padded row, with a text column for the name and an optional
 * address on the left and a primary-tinted arrow on the right. The text column takes the leftover
 * width, so the arrow stays in view however long the text is. The ColumnScope passed to invoke is
 * only taken as an argument.
 */
package com.zentavan.jeloda.ui.pos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.ui.theme.SlateSecondary

class SucursalCardBody(
    private val sucursal: Sucursal
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this column all the width left after the arrow, so long text wraps
            // or clips here instead of pushing the icon out of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null nombre falls back to the id: id 7 shows "Sucursal 7".
                Text(sucursal.nombre ?: "Sucursal ${sucursal.id}", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                // The address line is left out when direccion is null, empty or whitespace only,
                // so the ?: "" below never takes effect once this check passes.
                if (!sucursal.direccion.isNullOrBlank()) {
                    Text(sucursal.direccion ?: "", color = SlateSecondary, style = MaterialTheme.typography.bodySmall)
                }
            }
            // The arrow is decorative and has no content description, so accessibility services
            // skip it.
            Icon(Icons.Default.KeyboardArrowRight, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
        }
    }
}
