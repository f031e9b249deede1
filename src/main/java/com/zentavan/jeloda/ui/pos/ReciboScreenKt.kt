/*
 * Asks the invoice repository to process an electronic invoice for a sale receipt on behalf of the
 * logged-in user. It reports the outcome through Compose state holders: a busy flag, an error
 * message and the resulting FacturaElectronica.
 */
package com.zentavan.jeloda.ui.pos

import androidx.compose.runtime.MutableState
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.FacturaElectronica
import com.zentavan.jeloda.data.model.VentaRecibo
import kotlinx.coroutines.flow.firstOrNull

internal suspend fun procesarFe(
    app: JelodaApplication,
    r: VentaRecibo,
    procesandoFE: MutableState<Boolean>,
    feError: MutableState<String?>,
    feProcesada: MutableState<FacturaElectronica?>
) {
    procesandoFE.value = true
    feError.value = null
    // A missing user id becomes 0, which the check below rejects as no active session.
    val userId = app.sessionManager.userId.firstOrNull() ?: 0L
    if (userId <= 0) {
        feError.value = "No se encontró sesión de usuario activa."
        procesandoFE.value = false
        return
    }
    // A result that is neither Success nor Error changes none of the state holders.
    when (val res = app.dianRepository.procesarFacturaElectronica(r.id, userId)) {
        is NetworkResult.Success -> {
            feProcesada.value = res.data
            procesandoFE.value = false
        }
        is NetworkResult.Error -> {
            feError.value = res.message
            procesandoFE.value = false
        }
        else -> {}
    }
}
