/*
 * Renders one occupancy record, read from a Gson JsonObject, as the body of a card: room and
 * occupancy number with a status badge, guest name, modality and plate, entry and exit dates, base
 * and total amounts, then action buttons. The class holds no mutable state; all text is re-read
 * from o on each composition. Each button only forwards idOc, together with habNombre or a true
 * flag, to a callback supplied by the caller. The activa flag sets the badge tint and decides
 * whether the check-out and consumption buttons appear.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.doubleOrNull
import com.zentavan.jeloda.ui.generado.str

class OcupacionesHistorialCardContent(val o: JsonObject, val habNombre: String, val idOc: Long, val activa: Boolean, val onOpenCheckout: (Long, Boolean) -> Unit, val onOpenConsumos: (Long, String) -> Unit, val onOpenHuespedes: (Long, String) -> Unit, val onOpenContrato: (Long) -> Unit) {
    @Composable
    operator fun invoke(card: ColumnScope) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                Text("Hab. ${habNombre} • #${idOc}", color = hospSky, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
                // The badge is tinted amber while the occupancy is active and green otherwise,
                // both at 14% alpha. EstadoBadge receives the same activa flag.
                Surface(shape = RoundedCornerShape(50), color = (if (activa) hospAmber else hospGreen).copy(alpha = .14f)) { EstadoBadge(o, activa) }
            }
            // The holder's name is passed as the fallback argument to str for the guest name, and
            // a walk-in label is the fallback for that.
            Text(
                o.str("huesped_nombre", o.str("nombre_titular", "Cliente Walk-in")),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
            // The plate segment is added only when the plate is non-blank. Otherwise an empty
            // string follows the modality, which leaves a trailing space.
            Text("Modalidad: ${o.str("modalidad")} ${if (o.str("placa_vehiculo").isNotBlank()) "• 🚗 ${o.str("placa_vehiculo")}" else ""}", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
            // The actual exit time is shown, with the planned exit passed as its fallback. Both
            // dates go through cleanDateHosp before display.
            Text("Entrada: ${cleanDateHosp(o.str("fecha_hora_entrada"))} • Salida: ${cleanDateHosp(o.str("fecha_hora_salida_real", o.str("fecha_hora_salida_prevista")))}", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.Top) {
                Text("Hospedaje: ${formatCopHosp(o.doubleOrNull("valor_base") ?: 0.0)}", fontSize = 12.sp)
                // The Elvis chain picks the first present value. For example, with no
                // total_facturado and a valor_base of 80000, the total shows 80000, and it shows
                // 0.0 when neither value is present.
                Text("Total: ${formatCopHosp(o.doubleOrNull("total_facturado") ?: o.doubleOrNull("valor_base") ?: 0.0)}", color = hospGreen, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                // Only an active occupancy offers check-out and consumptions. Check-out passes
                // true as its flag and takes the leftover row width through weight(1f).
                if (activa) {
                    Button(
                        onClick = { onOpenCheckout(idOc, true) },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = hospGreen)
                    ) { Text("🚪 Check-Out") }
                    OutlinedButton(
                        onClick = { onOpenConsumos(idOc, habNombre) },
                        shape = RoundedCornerShape(10.dp)
                    ) { Text("➕ Consumos") }
                }
                // The guests and contract buttons are shown whether or not the occupancy is
                // active, so closed occupancies still reach them.
                OutlinedButton(onClick = { onOpenHuespedes(idOc, habNombre) }, shape = RoundedCornerShape(10.dp)) {
                    Text("👥 Huéspedes")
                }
                OutlinedButton(onClick = { onOpenContrato(idOc) }, shape = RoundedCornerShape(10.dp)) {
                    Text("📝 Contrato")
                }
            }
        }
    }
}
