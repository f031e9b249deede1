/*
 * Renders the entry at index in items as a clickable row inside a lazy list. A tap calls
 * viewModel.selectSucursal with that entry's id and then closes the dialog by setting
 * showSucursalDialog to false. The check mark is driven by rawSucursalId, which is read during
 * composition. When the view model changes that state, the rows recompose and the mark moves to
 * the new entry.
 */
package com.zentavan.jeloda.ui.pos

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zentavan.jeloda.data.model.Sucursal

// One row of the branch picker; the currently selected branch gets a check mark.
class SucursalItemContent(
    private val items: List<Sucursal>,
    private val viewModel: POSViewModel,
    private val showSucursalDialog: MutableState<Boolean>,
    private val rawSucursalId: State<Long?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or this lookup throws.
        val sucursal = items[index]
        // Keyed on viewModel and sucursal, the same lambda is reused across recompositions and is
        // rebuilt only when either of them changes.
        val onClick = remember(viewModel, sucursal) {
            {
                viewModel.selectSucursal(sucursal.id)
                showSucursalDialog.value = false
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null rawSucursalId matches no id, so no row is marked until a selection exists.
            if (rawSucursalId.value == sucursal.id) {
                Icon(
                    Icons.Default.Check,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            // Uses the same id fallback as the card: a null nombre with id 7 reads "Sucursal 7".
            Text(sucursal.nombre ?: "Sucursal ${sucursal.id}", style = MaterialTheme.typography.bodyLarge)
        }
    }
}
