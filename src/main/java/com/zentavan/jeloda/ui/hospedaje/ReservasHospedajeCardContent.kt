/*
 * Renders the body of one lodging reservation card, reading every displayed field from a Gson
 * JsonObject through the str and doubleOrNull helpers. The caller supplies the status label, its
 * accent color and the reservation id, and the composable keeps no state of its own. Check-in,
 * edit and cancel actions are offered only for confirmed or pending reservations. They hand
 * control back through the three callbacks: check-in receives the id, while edit and cancel
 * receive the whole JsonObject.
 */
package com.zentavan.jeloda.ui.hospedaje

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.doubleOrNull
import com.zentavan.jeloda.ui.generado.str

@Composable
fun ColumnScope.ReservasHospedajeCardContent(
    reserva: JsonObject,
    estado: String,
    color: Color,
    idRes: Long,
    onCheckinReserva: (idRes: Long) -> Unit,
    onEditReserva: (JsonObject) -> Unit,
    onCancelReserva: (JsonObject) -> Unit
) {
    // The 14dp padding insets all content from the card edge, and spacedBy adds 6dp between each
    // stacked line.
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The nested str calls form a fallback chain: the assigned room name is used first,
            // then the requested room type, then "Por asignar". So a reservation with only a
            // requested type shows "Hab." followed by that type.
            Text(
                text = "Hab. ${str(reserva, "habitacion_nombre", str(reserva, "tipo_habitacion_solicitada", "Por asignar"))}",
                color = hospSky,
                fontSize = 15.sp,
                fontWeight = FontWeight.ExtraBold
            )
            Surface(
                shape = RoundedCornerShape(50),
                color = color.copy(alpha = .14f)
            ) {
                // Status badge tinted with the reservation's color
                Text(
                    estado,
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                    color = color,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        Text(str(reserva, "nombre_titular", "Sin nombre"), fontSize = 14.sp, fontWeight = FontWeight.Bold)
        // Each contact field falls back to a dash, and the origin falls back to "DIRECTO".
        Text(
            "Doc: ${str(reserva, "documento_titular", "—")} • Tel: ${str(reserva, "telefono_titular", "—")} • Origen: ${str(reserva, "origen_reserva", "DIRECTO")}",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 11.sp
        )
        // Both ends of the stay are read with the two-argument str and passed through
        // cleanDateHosp before display.
        Text(
            "📅 ${cleanDateHosp(str(reserva, "fecha_hora_inicio"))} → ${cleanDateHosp(str(reserva, "fecha_hora_fin"))}",
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // When doubleOrNull returns null, the elvis operator substitutes 0.0, so formatCopHosp
            // always receives a number and the total shows as zero rather than being hidden.
            Text(
                "Total: ${formatCopHosp(doubleOrNull(reserva, "valor_total_estimado") ?: 0.0)}",
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                "Anticipo: ${formatCopHosp(doubleOrNull(reserva, "valor_anticipo") ?: 0.0)}",
                color = hospGreen,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // The comparison is an exact string match against the status label. Any other value,
        // including a different letter case, hides the whole action row.
        if (estado in listOf("CONFIRMADA", "PENDIENTE")) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Only the check-in button gets weight(1f), so it fills the width left over after
                // the two outlined buttons take their natural size.
                Button(
                    onClick = { onCheckinReserva(idRes) },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = hospGreen)
                ) { Text("Check-in") }
                OutlinedButton(
                    onClick = { onEditReserva(reserva) },
                    shape = RoundedCornerShape(10.dp)
                ) { Text("Editar") }
                // Cancel passes the full reservation object rather than idRes, matching the edit
                // callback's signature.
                OutlinedButton(
                    onClick = { onCancelReserva(reserva) },
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = hospRed)
                ) { Text("Cancelar") }
            }
        }
    }
}
