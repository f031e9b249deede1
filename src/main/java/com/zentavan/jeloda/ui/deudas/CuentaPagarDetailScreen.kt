/*
 * Shows one payable by finding it in the view model's cxpList and handing a DeudaResumen to
 * DeudaDetail. The payments are loaded by purchase id. A partial payment is sent with the purchase
 * id, while settling uses the matched payable's own id.
 */
package com.zentavan.jeloda.ui.deudas

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavController
import com.zentavan.jeloda.data.api.NetworkResult

/** A payable, keyed by its purchase ([id] is the hub's targetCompraId): pay it in part, settle it, see its payments. */
@Composable
fun CuentaPagarDetailScreen(id: Long, navController: NavController) {
    val viewModel = deudasViewModel()
    val cxpList by viewModel.cxpList.collectAsState()
    val monederos by viewModel.monederosList.collectAsState()
    val abonos by viewModel.abonosList.collectAsState()
    val uiState by viewModel.uiState.collectAsState()

    // Payments load again whenever id changes.
    LaunchedEffect(id) { viewModel.loadAbonosCxP(id) }
    // Leaving the screen resets the shared view model's uiState.
    DisposableEffect(Unit) { onDispose { viewModel.resetUiState() } }

    // Stays null until cxpList is a Success containing a payable whose targetCompraId equals id.
    val cuenta = (cxpList as? NetworkResult.Success)?.data?.firstOrNull { it.targetCompraId == id }
    DeudaDetail(
        titulo = "Cuenta por pagar",
        navController = navController,
        lista = cxpList,
        deuda = cuenta?.let {
            // Supplier name and NIT are passed as they are, with no fallback text, and the arrears
            // come from getInfoMora().
            DeudaResumen(it.displayNumeroDoc, it.displayProveedorNombre, it.displayProveedorNit,
                it.displayTotal, it.displaySaldo, it.displayFechaVencimiento, it.getInfoMora(), it.isPagada)
        },
        monederos = monederos,
        abonos = abonos,
        uiState = uiState,
        onAbonar = { monto, idMonedero, observacion, onSuccess -> viewModel.registrarAbonoCxP(id, monto, idMonedero, observacion, onSuccess) },
        onLiquidar = { cuenta?.let { viewModel.liquidarCxP(it.id) } }
    )
}
