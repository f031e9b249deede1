/*
 * Shows one receivable by finding it in the view model's cxcList and handing a DeudaResumen to
 * DeudaDetail. The payments are loaded by sale id. A partial payment is sent with the sale id,
 * while settling uses the matched receivable's own id.
 */
package com.zentavan.jeloda.ui.deudas

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavController
import com.zentavan.jeloda.data.api.NetworkResult

/** A receivable, keyed by its sale ([id] is the hub's targetVentaId): pay it in part, settle it, see its payments. */
@Composable
fun CuentaCobrarDetailScreen(id: Long, navController: NavController) {
    val viewModel = deudasViewModel()
    val cxcList by viewModel.cxcList.collectAsState()
    val monederos by viewModel.monederosList.collectAsState()
    val abonos by viewModel.abonosList.collectAsState()
    val uiState by viewModel.uiState.collectAsState()

    // Payments load again whenever id changes.
    LaunchedEffect(id) { viewModel.loadAbonosCxC(id) }
    // Leaving the screen resets the shared view model's uiState, so a message from here does not
    // appear on the next screen using it.
    DisposableEffect(Unit) { onDispose { viewModel.resetUiState() } }

    // Stays null until cxcList is a Success containing a receivable whose targetVentaId equals id.
    // DeudaDetail shows a spinner or "not found" in that case.
    val cuenta = (cxcList as? NetworkResult.Success)?.data?.firstOrNull { it.targetVentaId == id }
    DeudaDetail(
        titulo = "Cuenta por cobrar",
        navController = navController,
        lista = cxcList,
        deuda = cuenta?.let {
            // A missing client name or NIT falls back to "Cliente General" and "S/N".
            DeudaResumen(it.displayNumeroDoc, it.displayClienteNombre ?: "Cliente General", it.displayClienteNit ?: "S/N",
                it.displayTotal, it.displaySaldo, it.displayFechaVencimiento, it.infoMora, it.isPagada)
        },
        monederos = monederos,
        abonos = abonos,
        uiState = uiState,
        onAbonar = { monto, idMonedero, observacion, onSuccess -> viewModel.registrarAbonoCxC(id, monto, idMonedero, observacion, onSuccess) },
        onLiquidar = { cuenta?.let { viewModel.liquidarCxC(it.id) } }
    )
}
