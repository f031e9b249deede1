/*
 * Renders the body of one rate card from a Gson JsonObject. A weighted text column shows the name,
 * a line with modality, duration and room type, and the formatted base and extra-hour prices. Two
 * icon buttons return that same object to the caller through the edit and delete callbacks. The
 * object and callbacks are fixed at construction, and invoke must run inside composition.
 */
package com.zentavan.jeloda.ui.hospedaje

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.doubleOrNull
import com.zentavan.jeloda.ui.generado.str

// Card body for one rate: details on the left, edit/delete actions on the right.
internal class TarifaCardContent(
    private val tarifa: JsonObject,
    private val onEdit: (JsonObject) -> Unit,
    private val onDelete: (JsonObject) -> Unit
) {

    @Composable
    operator fun invoke(card: ColumnScope) {
        // The weighted column takes all the width left over, so the buttons end up at the right
        // edge. SpaceBetween only decides placement when no child is weighted.
        Row(
            modifier = Modifier.padding(14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) here uses the enclosing Row's scope, so long names wrap or shrink instead
            // of pushing the action buttons off the card.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(str(tarifa, "nombre"), fontWeight = FontWeight.Bold, fontSize = 15.sp)

                // For modality, duration and room type, the third argument given to str is the
                // text used when that field is absent, for example NOCHE • 12h • Tipo: Todas.
                Text(
                    "${str(tarifa, "modalidad", "NOCHE")} • ${str(tarifa, "duracion_horas", "12")}h • Tipo: ${str(tarifa, "tipo_habitacion", "Todas")}",
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // When doubleOrNull returns null, the elvis operator substitutes 0.0, so both
                // prices are always formatted.
                Text(
                    "Base: ${formatCopHosp(doubleOrNull(tarifa, "precio_base") ?: 0.0)} • Hora Adic.: ${formatCopHosp(doubleOrNull(tarifa, "precio_hora_adicional") ?: 0.0)}",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    color = hospGreen
                )
            }
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // Edit and delete both receive the whole JsonObject, so the caller chooses which
                // field identifies the rate.
                IconButton(onClick = { onEdit(tarifa) }) {
                    Icon(
                        Icons.Default.Edit,
                        "Editar",
                        tint = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.size(20.dp)
                    )
                }
                IconButton(onClick = { onDelete(tarifa) }) {
                    Icon(
                        Icons.Default.Delete,
                        "Eliminar",
                        tint = MaterialTheme.colorScheme.error,
                        modifier = Modifier.size(20.dp)
                    )
                }
            }
        }
    }
}
