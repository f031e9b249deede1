/*
 * Turns one payment-link request into a stream of results for a flow collector. It emits Loading
 * first, then calls the API and emits either Success with the link data or Error.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.CrearLinkPagoRequest
import com.zentavan.jeloda.data.model.LinkPagoData

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<NetworkResult<LinkPagoData>>.emitCrearLinkPago(idEmpresa: Long, idModulo: Long?, tipoPeriodo: String, repository: PaymentRepository) {
        emit(NetworkResult.Loading);
        try {
            val request = CrearLinkPagoRequest(idEmpresa, idModulo, tipoPeriodo);
            val response = repository.apiService.crearLinkPago(request);
            
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data));
            } else {
                // The error text falls back from error to mensaje to a fixed message, so a failed
                // reply always carries some text.
                val errorMsg = response.error ?: response.mensaje ?: "Error al generar enlace de pago";
                emit(NetworkResult.Error(errorMsg));
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al conectar con la pasarela de pagos: " + e.localizedMessage, e));
        }
    }
