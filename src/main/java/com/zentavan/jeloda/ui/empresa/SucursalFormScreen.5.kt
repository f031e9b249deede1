/*
 * Renders four labeled on/off toggles and a free-text field, each bound to a MutableState passed
 * in by the caller. Nothing is held locally, so the caller must create and remember all five
 * states, and every edit writes straight back into them, which in turn redraws the matching
 * control.
 */
package com.zentavan.jeloda.ui.empresa

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.ui.theme.BluePrimary

// Tax-status switches and the economic-activity field shown inside the branch form card.
@Composable
private fun SucursalTaxSwitches(
    responsableIva: MutableState<Boolean>,
    granContribuyente: MutableState<Boolean>,
    autorretenedor: MutableState<Boolean>,
    regimenSimple: MutableState<Boolean>,
    actividadEconomica: MutableState<String>
) {
    // Children stack top to bottom with 10 dp gaps inside 14 dp of padding; Start alignment only
    // matters for a child narrower than the column, since each row and the text field fill the
    // width.
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
        // SpaceBetween pushes the label to the left edge and the switch to the right, and
        // CenterVertically lines the label up with the taller switch; the next three rows repeat
        // this layout.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text("Responsable IVA", fontWeight = FontWeight.Medium)
            // The switch is controlled: it shows the state's current value, and without the
            // assignment in the lambda a tap would leave the thumb where it was. Only the checked
            // thumb color is overridden.
            Switch(checked = responsableIva.value, onCheckedChange = { responsableIva.value = it }, colors = SwitchDefaults.colors(checkedThumbColor = BluePrimary))
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text("Gran Contribuyente", fontWeight = FontWeight.Medium)
            Switch(checked = granContribuyente.value, onCheckedChange = { granContribuyente.value = it }, colors = SwitchDefaults.colors(checkedThumbColor = BluePrimary))
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text("Autorretenedor", fontWeight = FontWeight.Medium)
            Switch(checked = autorretenedor.value, onCheckedChange = { autorretenedor.value = it }, colors = SwitchDefaults.colors(checkedThumbColor = BluePrimary))
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text("Régimen Simple de Tributación", fontWeight = FontWeight.Medium)
            Switch(checked = regimenSimple.value, onCheckedChange = { regimenSimple.value = it }, colors = SwitchDefaults.colors(checkedThumbColor = BluePrimary))
        }
        // Each keystroke replaces the whole string with no trimming or checks, and the placeholder
        // shows only while the value is empty.
        OutlinedTextField(value = actividadEconomica.value, onValueChange = { actividadEconomica.value = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Actividad Económica") }, placeholder = { Text("Ingrese actividad económica") }, shape = RoundedCornerShape(10.dp))
    }
}
