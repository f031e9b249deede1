/*
 * Builds the Compose content for one room's card from a Gson JsonObject and the room's current
 * state string. The state string picks the colour of the state label and which action buttons
 * appear. Each button only reports the room id, plus a target state for the outlined ones, to the
 * callbacks the caller passes in. The returned lambda has a ColumnScope receiver, so the caller
 * places it inside its own column-based container.
 */
package com.zentavan.jeloda.ui.hospedaje

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.str

// Card content for one room in the cleaning control view: header, details and the actions allowed by its state.
internal fun controlAseoColumnContent(
    habitacion: JsonObject,
    estado: String,
    onIniciarAseo: (Long) -> Unit,
    idHab: Long,
    onFinalizarAseo: (Long) -> Unit,
    onCambiarEstadoHab: (Long, String, String) -> Unit
): @Composable ColumnScope.() -> Unit = {
    val colorEstado = if (estado == "LIBRE") {
        hospGreen
    } else if (estado == "EN_LIMPIEZA") {
        hospCyan
    } else {
        hospRed
    }
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The header reads nombre and piso from the JSON through str. Here "1" is passed as
            // the extra argument for piso, just as "LIMPIA" is for estado_aseo on the next line.
            Text("Hab. ${str(habitacion, "nombre")} • Piso ${str(habitacion, "piso", "1")}", fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // The label colour comes from colorEstado. Only LIBRE and EN_LIMPIEZA get their own
            // colours; every other string, whether SUCIA, INSPECCION, MANTENIMIENTO or an unknown
            // state, is shown in hospRed.
            Text(estado, color = colorEstado, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
        }
        Text("Tipo: ${str(habitacion, "tipo_habitacion")} • Estado Aseo: ${str(habitacion, "estado_aseo", "LIMPIA")}", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        // SUCIA and INSPECCION show both cleaning buttons, EN_LIMPIEZA and MANTENIMIENTO show only
        // Finalizar, and LIBRE shows the two outlined buttons. Any other state leaves this row
        // empty. Every button has weight 1f, so visible buttons split the width equally; two
        // buttons each take half.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            if (estado in listOf("SUCIA", "INSPECCION")) {
                val colors = ButtonDefaults.buttonColors(containerColor = hospAmber)
                // Keying remember on the callback and idHab keeps the same click lambda across
                // recompositions. A new lambda is built only when either key changes.
                val clickIniciar = remember(onIniciarAseo, idHab) { { onIniciarAseo(idHab) } }
                Button(
                    onClick = clickIniciar,
                    modifier = Modifier.weight(1f),
                    colors = colors
                ) {
                    Text("Iniciar aseo")
                }
            }
            if (estado in listOf("SUCIA", "EN_LIMPIEZA", "INSPECCION", "MANTENIMIENTO")) {
                val colors = ButtonDefaults.buttonColors(containerColor = hospGreen)
                val clickFinalizar = remember(onFinalizarAseo, idHab) { { onFinalizarAseo(idHab) } }
                Button(
                    onClick = clickFinalizar,
                    modifier = Modifier.weight(1f),
                    colors = colors
                ) {
                    Text("Finalizar aseo")
                }
            }
            if (estado == "LIBRE") {
                // LIBRE changes go through onCambiarEstadoHab, which receives the target state and
                // an empty string as its third argument. Both remembered lambdas use the same
                // keys.
                val clickLibre1 = remember(onCambiarEstadoHab, idHab) { { onCambiarEstadoHab(idHab, "SUCIA", "") } }
                OutlinedButton(
                    onClick = clickLibre1,
                    modifier = Modifier.weight(1f)
                ) {
                    Text("Marcar sucia")
                }
                val clickLibre2 = remember(onCambiarEstadoHab, idHab) { { onCambiarEstadoHab(idHab, "MANTENIMIENTO", "") } }
                OutlinedButton(
                    onClick = clickLibre2,
                    modifier = Modifier.weight(1f)
                ) {
                    Text("Mantenimiento")
                }
            }
        }
    }
}
