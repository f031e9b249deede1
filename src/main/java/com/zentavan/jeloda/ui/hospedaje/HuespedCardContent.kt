/*
 * Renders one guest's summary as a Compose row: a weighted text column on the left, then an edit
 * icon. The column stacks the full name beside an origin badge, a document and phone line, and a
 * route line with the trip reason. Every text field is read from the guest JsonObject through str,
 * and esExtranjero alone decides the badge's text and colors.
 */
package com.zentavan.jeloda.ui.hospedaje

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.str

internal class HuespedCardContent(
    private val huesped: JsonObject,
    private val esExtranjero: Boolean,
    private val nacionalidad: String?,
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Row(modifier = Modifier.padding(14.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text column all the width the icon leaves free, so long text
            // wraps instead of pushing the icon off the row.
            Column(Modifier.weight(1f)) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                    // trim drops the joining space when a name part is empty, e.g. nombres "Ana"
                    // with empty apellidos shows "Ana" rather than "Ana ".
                    Text((str(huesped, "nombres") + " " + str(huesped, "apellidos")).trim(), fontWeight = FontWeight.Bold, fontSize = 14.sp)
                    // RoundedCornerShape(50) means 50 percent corners, giving a pill. The fill is
                    // the text color at 14% alpha: hospAmber for foreign guests, hospSky
                    // otherwise.
                    Surface(shape = RoundedCornerShape(50), color = (if (esExtranjero) hospAmber else hospSky).copy(alpha = 0.14f)) {
                        Text(
                            if (esExtranjero) hospFlag(nacionalidad) else "🇨🇴 CO",
                            fontSize = 9.sp, fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                            color = if (esExtranjero) hospAmber else hospSky,
                        )
                    }
                }
                Text(str(huesped, "tipo_documento", "CC") + ": " + str(huesped, "numero_documento") + " • Tel: " + str(huesped, "telefono", "—"),
                    color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                Text("Ruta: " + str(huesped, "ciudad_procedencia", "—") + " → " + str(huesped, "ciudad_destino", "—") + " (" + str(huesped, "motivo_viaje", "TURISMO") + ")",
                    color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
            }
            // Nothing here handles taps, so the icon only marks the card as editable.
            Icon(imageVector = Icons.Default.Edit, contentDescription = "Editar", tint = hospSky)
        }
    }
}
