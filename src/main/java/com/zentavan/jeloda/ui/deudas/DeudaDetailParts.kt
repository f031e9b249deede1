/*
 * Renders the detail of one receivable or payable, shared by both kinds through DeudaResumen and
 * the callbacks. The screen keeps the payment form's input locally. On a valid submit it calls
 * onAbonar with a success callback that clears the amount and note. The load state of the list,
 * the wallets and the payments each pick their own spinner, error or content. uiState disables
 * both action buttons while an action is running and shows its outcome.
 */
package com.zentavan.jeloda.ui.deudas

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.AbonoDeuda
import com.zentavan.jeloda.data.model.Monedero
import com.zentavan.jeloda.data.model.MoraInfo

/** What a debt's detail shows of it, for either kind. */
internal class DeudaResumen(
    val documento: String,
    val tercero: String,
    val nit: String,
    val total: Double,
    val saldo: Double,
    val vence: String,
    val mora: MoraInfo,
    val pagada: Boolean
)

/**
 * The detail of one debt: its figures, the payment form (amount, wallet, note; pay or settle the
 * rest) while something is owed, and the payments made.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DeudaDetail(
    titulo: String,
    navController: NavController,
    lista: NetworkResult<*>,
    deuda: DeudaResumen?,
    monederos: NetworkResult<List<Monedero>>,
    abonos: NetworkResult<List<AbonoDeuda>>,
    uiState: DeudaUiState,
    onAbonar: (monto: Double, idMonedero: Long, observacion: String?, onSuccess: () -> Unit) -> Unit,
    onLiquidar: () -> Unit
) {
    /**
     * These inputs survive recomposition. Only the success callback clears amount and note, and
     * the chosen wallet stays selected after a payment.
     */
    var monto by remember { mutableStateOf("") }
    var idMonedero by remember { mutableStateOf<Long?>(null) }
    var observacion by remember { mutableStateOf("") }
    var formError by remember { mutableStateOf<String?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(titulo, fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // A failed list load always shows its message, whether or not a debt was found.
            if (lista is NetworkResult.Error) Text(lista.message, color = MaterialTheme.colorScheme.error)
            if (deuda == null) {
                // With no debt, a Success list means no match and Error has already been shown.
                // Any other list state shows a spinner, and return@Column skips the rest of the
                // detail.
                if (lista is NetworkResult.Success<*>) Text("No se encontró la cuenta") else if (lista !is NetworkResult.Error) CircularProgressIndicator()
                return@Column
            }
            Text(deuda.tercero, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            Text("NIT: ${deuda.nit} · ${deuda.documento}")
            Text("Total: ${pesos(deuda.total)}")
            Text("Saldo: ${pesos(deuda.saldo)}", fontWeight = FontWeight.Bold)
            Text("Vence: ${deuda.vence} · ${deuda.mora.label}")
            when (uiState) {
                is DeudaUiState.Error -> Text(uiState.message, color = MaterialTheme.colorScheme.error)
                is DeudaUiState.Success -> Text(uiState.mensaje, color = MaterialTheme.colorScheme.primary)
                else -> Unit
            }
            // The payment form is offered only while the debt is not marked paid. The payment list
            // below is always shown.
            if (!deuda.pagada) {
                Text("Nuevo abono", style = MaterialTheme.typography.titleMedium)
                OutlinedTextField(
                    value = monto,
                    onValueChange = { monto = it },
                    label = { Text("Monto del abono") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    modifier = Modifier.fillMaxWidth()
                )
                Text("Monedero", style = MaterialTheme.typography.labelLarge)
                // A wallet must be picked from the chips, because the submit check rejects a null
                // id.
                when (monederos) {
                    is NetworkResult.Loading -> Text("Cargando monederos...")
                    is NetworkResult.Error -> Text(monederos.message, color = MaterialTheme.colorScheme.error)
                    is NetworkResult.Success -> LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(monederos.data) { monedero ->
                            FilterChip(
                                selected = idMonedero == monedero.id,
                                onClick = { idMonedero = monedero.id },
                                label = { Text(monedero.nombre ?: "Monedero ${monedero.id}") }
                            )
                        }
                    }
                }
                OutlinedTextField(
                    value = observacion,
                    onValueChange = { observacion = it },
                    label = { Text("Observación") },
                    modifier = Modifier.fillMaxWidth()
                )
                formError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Commas become dots before parsing, so "1500,50" gives 1500.5, but "1.500,50"
                    // becomes "1.500.50" and fails. Either failure or a missing wallet sets
                    // formError and skips onAbonar, and a blank note is sent as null.
                    Button(
                        onClick = {
                            val valor = monto.replace(",", ".").toDoubleOrNull()
                            val monedero = idMonedero
                            if (valor == null || monedero == null) {
                                formError = "Indique el monto y el monedero"
                                return@Button
                            }
                            formError = null
                            onAbonar(valor, monedero, observacion.ifBlank { null }) { monto = ""; observacion = "" }
                        },
                        enabled = uiState !is DeudaUiState.Loading
                    ) { Text("Registrar abono") }
                    // Settling needs no amount or wallet from the form. Both buttons stay disabled
                    // while uiState is Loading.
                    OutlinedButton(onClick = onLiquidar, enabled = uiState !is DeudaUiState.Loading) { Text("Liquidar deuda") }
                }
            }
            Text("Abonos", style = MaterialTheme.typography.titleMedium)
            // The payments have their own load state, independent of the debt list.
            when (abonos) {
                is NetworkResult.Loading -> CircularProgressIndicator()
                is NetworkResult.Error -> Text(abonos.message, color = MaterialTheme.colorScheme.error)
                is NetworkResult.Success -> {
                    if (abonos.data.isEmpty()) Text("Sin abonos registrados")
                    // The cards are composed all at once inside the scrolling Column. A note is
                    // shown only when it is not blank.
                    abonos.data.forEach { abono ->
                        Card(modifier = Modifier.fillMaxWidth()) {
                            Column(modifier = Modifier.padding(12.dp)) {
                                Text("Abono ${pesos(abono.displayMonto)}", fontWeight = FontWeight.Bold)
                                Text("${abono.displayFecha} · ${abono.displayMonederoNombre}", style = MaterialTheme.typography.bodySmall)
                                abono.observacion?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                            }
                        }
                    }
                }
            }
        }
    }
}
