/*
 * Wraps the billing and payment endpoints of ApiService in cold Flows of NetworkResult, so nothing
 * runs until a collector subscribes, and every collection repeats the network call. Each flow
 * first emits Loading, then checks the response's success flag (and usually a non-null data), and
 * ends in Success or Error. Error text is taken from the response's error, then mensaje, then a
 * fixed Spanish message. Two flows also touch a local cache through helper functions that receive
 * the repository itself. Exceptions are caught inside each flow and turned into Error values
 * rather than thrown to the collector.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.database.dao.PaymentDao
import com.zentavan.jeloda.data.model.CrearLinkPagoRequest
import com.zentavan.jeloda.data.model.FacturaSuscripcion
import com.zentavan.jeloda.data.model.LinkPagoData
import com.zentavan.jeloda.data.model.MetodoPagoEmpresa
import com.zentavan.jeloda.data.model.MiSuscripcionData
import com.zentavan.jeloda.data.model.PagarModuloRequest
import com.zentavan.jeloda.data.model.PagoHistorialItem
import com.zentavan.jeloda.data.model.PlanModulo
import com.zentavan.jeloda.data.model.PlanSuscripcion
import com.zentavan.jeloda.data.model.ProcessSubscriptionRequest
import com.zentavan.jeloda.data.model.RegistrarMetodoPagoRequest
import com.zentavan.jeloda.data.model.SolicitarModuloRequest
import com.zentavan.jeloda.data.model.SolicitarModuloResponseData
import com.zentavan.jeloda.data.model.SuscripcionActiva
import com.zentavan.jeloda.data.model.WompiInitRequest
import com.zentavan.jeloda.data.model.WompiInitResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Both dependencies are internal rather than private, so module-level code can reach them. This
 * matters because the cache helpers here are handed this repository, not the DAO.
 */
class PaymentRepository(
    internal val apiService: ApiService,
    internal val paymentDao: PaymentDao
) {

    // ─── Suscripción ─────────────────────────────────────────────────────────

    fun getMiSuscripcion(idEmpresa: Long): Flow<NetworkResult<MiSuscripcionData>> = flow {
        // Loading always comes first, so a collector can show progress before the request
        // completes.
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getMiSuscripcion(idEmpresa)
            // Success needs both the flag and non-null data. A response with success=true but
            // data=null falls to the Error branch.
            if (response.success && response.data != null) {
                val data = response.data
                // The cache is written only when a subscription is present. If the response has
                // none, nothing is written and any earlier cached value stays.
                if (data.suscripcion != null) {
                    // Only the DAO write moves to Dispatchers.IO. emit stays outside withContext
                    // because a flow builder must emit from the collector's context.
                    withContext(Dispatchers.IO) {
                        // this@PaymentRepository is needed because inside withContext the receiver
                        // is the CoroutineScope, not the repository.
                        guardarSuscripcionCache(this@PaymentRepository, idEmpresa, data.suscripcion)
                    }
                }
                // Success is emitted only after the cache write returns, so the cache is current
                // when collectors see data. If the write throws, the catch below reports a
                // connection error even though the network call succeeded.
                emit(NetworkResult.Success(data))
            } else {
                emit(NetworkResult.Error(response.error ?: response.mensaje ?: "Error al obtener la suscripción"))
            }
        } catch (e: Exception) {
            // The exception is passed as the cause, and its localized message goes into the text
            // the user sees.
            emit(NetworkResult.Error("Error de conexión: ${e.localizedMessage}", e))
        }
    }

    // ─── Módulos disponibles ──────────────────────────────────────────────────

    fun getModulosDisponibles(idEmpresa: Long): Flow<NetworkResult<List<PlanModulo>>> = flow {
        // Same Loading, success-and-data, fallback-message shape as getMiSuscripcion, but with no
        // caching.
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getModulosDisponibles(idEmpresa)
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.error ?: response.mensaje ?: "Error al obtener módulos disponibles"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de conexión: ${e.localizedMessage}", e))
        }
    }

    // ─── Catálogo de planes ───────────────────────────────────────────────────

    fun getCatalogoPlanes(): Flow<NetworkResult<List<PlanModulo>>> = flow {
        emit(NetworkResult.Loading)
        try {
            // This is the same endpoint getPlanes calls. Here the raw PlanModulo list is returned,
            // and server error text is kept.
            val response = apiService.getCatalogoPlanes()
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.error ?: response.mensaje ?: "Error al obtener catálogo"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de conexión: ${e.localizedMessage}", e))
        }
    }

    // ─── Link de pago ─────────────────────────────────────────────────────────

    fun crearLinkPago(
        idEmpresa: Long,
        idModulo: Long? = null,
        tipoPeriodo: String = "MENSUAL"
    ): Flow<NetworkResult<LinkPagoData>> = flow {
        emit(NetworkResult.Loading)
        try {
            // idModulo defaults to null and tipoPeriodo to "MENSUAL"; both are sent exactly as
            // given.
            val response = apiService.crearLinkPago(CrearLinkPagoRequest(idEmpresa, idModulo, tipoPeriodo))
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.error ?: response.mensaje ?: "Error al generar pago"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de conexión: ${e.localizedMessage}", e))
        }
    }

    // ─── Solicitar módulo adicional ───────────────────────────────────────────

    fun solicitarModulo(
        idEmpresa: Long,
        idPlanModulo: Long
    ): Flow<NetworkResult<SolicitarModuloResponseData>> = flow {
        emit(NetworkResult.Loading)
        try {
            // Same shape as the other data-returning calls; only the request body and the fallback
            // text differ.
            val response = apiService.solicitarModulo(SolicitarModuloRequest(idEmpresa, idPlanModulo))
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.error ?: response.mensaje ?: "Error al solicitar módulo"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de conexión: ${e.localizedMessage}", e))
        }
    }

    // ─── Pagar módulo ─────────────────────────────────────────────────────────

    fun pagarModulo(request: PagarModuloRequest): Flow<NetworkResult<String>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.pagarModulo(request)
            // Only the success flag is checked, and no data is read. The success text prefers
            // mensaje, then message, then a fixed approval message.
            if (response.success) {
                emit(NetworkResult.Success(response.mensaje ?: response.message ?: "Pago aprobado. Módulo activado."))
            } else {
                // Unlike most other calls, message is a third fallback before the fixed text.
                emit(NetworkResult.Error(response.error ?: response.mensaje ?: response.message ?: "Pago no completado"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al procesar pago: ${e.localizedMessage}", e))
        }
    }

    // ─── Pagar (renovar) suscripción ─────────────────────────────────────────

    fun pagarSuscripcion(request: ProcessSubscriptionRequest): Flow<NetworkResult<String>> = flow {
        emit(NetworkResult.Loading)
        try {
            // Handled exactly like pagarModulo but against processSubscription. The two differ
            // only in the default success message.
            val response = apiService.processSubscription(request)
            if (response.success) {
                emit(NetworkResult.Success(response.mensaje ?: response.message ?: "Pago aprobado. Suscripción renovada con éxito."))
            } else {
                emit(NetworkResult.Error(response.error ?: response.mensaje ?: response.message ?: "Pago no completado"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al procesar pago: ${e.localizedMessage}", e))
        }
    }

    // ─── Cancelar módulo adicional ────────────────────────────────────────────

    fun cancelarModulo(idEmpresa: Long, idModulo: Long): Flow<NetworkResult<String>> = flow {
        emit(NetworkResult.Loading)
        try {
            // The module id goes as its own argument, while the company id travels in a one-entry
            // map keyed "id_empresa".
            val response = apiService.cancelarModulo(idModulo, mapOf("id_empresa" to idEmpresa))
            if (response.success) {
                emit(NetworkResult.Success(response.mensaje ?: "Módulo cancelado exitosamente"))
            } else {
                emit(NetworkResult.Error(response.error ?: response.mensaje ?: "Error al cancelar módulo"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de conexión: ${e.localizedMessage}", e))
        }
    }

    // ─── Métodos de pago ──────────────────────────────────────────────────────

    fun getMetodosPago(idEmpresa: Long): Flow<NetworkResult<List<MetodoPagoEmpresa>>> = flow {
        emit(NetworkResult.Loading)
        try {
            // Same shape as the other list fetches: an empty list with success=true still counts
            // as Success.
            val response = apiService.getMetodosPago(idEmpresa)
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.error ?: response.mensaje ?: "Error al obtener métodos de pago"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de conexión: ${e.localizedMessage}", e))
        }
    }

    fun registrarMetodoPago(request: RegistrarMetodoPagoRequest): Flow<NetworkResult<MetodoPagoEmpresa>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.registrarMetodoPago(request)
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.error ?: response.mensaje ?: "Error al registrar método de pago"))
            }
        } catch (e: Exception) {
            // The exception prefix here names card registration rather than a connection error.
            emit(NetworkResult.Error("Error al registrar tarjeta: ${e.localizedMessage}", e))
        }
    }

    fun marcarMetodoPrincipal(idEmpresa: Long, idMetodo: Long): Flow<NetworkResult<String>> = flow {
        emit(NetworkResult.Loading)
        try {
            // As in cancelarModulo, the company id is wrapped in a map keyed "id_empresa" next to
            // the method id.
            val response = apiService.marcarMetodoPrincipal(idMetodo, mapOf("id_empresa" to idEmpresa))
            if (response.success) {
                emit(NetworkResult.Success(response.mensaje ?: "Método establecido como principal"))
            } else {
                emit(NetworkResult.Error(response.error ?: response.mensaje ?: "Error al actualizar método principal"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de conexión: ${e.localizedMessage}", e))
        }
    }

    fun eliminarMetodoPago(idEmpresa: Long, idMetodo: Long): Flow<NetworkResult<String>> = flow {
        emit(NetworkResult.Loading)
        try {
            // Here the company id is passed directly as a second argument, not in a map.
            val response = apiService.eliminarMetodoPago(idMetodo, idEmpresa)
            if (response.success) {
                emit(NetworkResult.Success(response.mensaje ?: "Método de pago eliminado"))
            } else {
                emit(NetworkResult.Error(response.error ?: response.mensaje ?: "Error al eliminar método de pago"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de conexión: ${e.localizedMessage}", e))
        }
    }

    // ─── Historial de pagos ───────────────────────────────────────────────────

    fun getHistorialPagos(idEmpresa: Long): Flow<NetworkResult<List<PagoHistorialItem>>> = flow {
        emit(NetworkResult.Loading)
        // Intentar primero el endpoint dedicado de facturas/listar
        val facturasResponse = try {
            // This call has its own try that turns any exception into null, so a failure here
            // never aborts the flow. The fallback path below still runs with the same 1 and 100
            // arguments.
            apiService.getFacturasListar(idEmpresa, 1, 100)
        } catch (e: Exception) { null }

        try {
            // The facturas list is used only if it is non-empty. success=true with an empty list
            // falls through to the fallback endpoint.
            if (facturasResponse != null && facturasResponse.success && !facturasResponse.data.isNullOrEmpty()) {
                // Éxito con el endpoint de facturas
                @Suppress("UNCHECKED_CAST")
                emit(NetworkResult.Success(facturasResponse.data as List<PagoHistorialItem>))
                // return@flow ends the flow after the facturas Success, so the fallback call never
                // runs.
                return@flow
            }
            // Fallback al historial de pagos
            val response = apiService.getHistorialPagos(idEmpresa, 1, 100)
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                // Si ambos fallan usar lo que devolvió el endpoint de facturas
                if (facturasResponse != null && facturasResponse.data != null) {
                    @Suppress("UNCHECKED_CAST")
                    emit(NetworkResult.Success(facturasResponse.data as List<PagoHistorialItem>))
                } else {
                    emit(NetworkResult.Error(response.error ?: response.mensaje ?: "Error al cargar facturas"))
                }
            }
        } catch (e: Exception) {
            // Only exceptions from the fallback call land here, since facturas exceptions were
            // already turned into null.
            emit(NetworkResult.Error("Error de conexión: ${e.localizedMessage}", e))
        }
    }

    // ─── Suscripción activa (caché local + red) ───────────────────────────────

    fun obtenerSuscripcion(idEmpresa: Long): Flow<NetworkResult<SuscripcionActiva>> = flow {
        emit(NetworkResult.Loading)
        // The cache read runs on Dispatchers.IO, and its result decides how every later failure is
        // handled.
        val cached = withContext(Dispatchers.IO) {
            obtenerSuscripcionCached(this@PaymentRepository, idEmpresa)
        }
        // When a cached value exists, collectors get two Success values, cached first and then
        // fresh. If the network fails, they get only the cached one.
        if (cached != null) emit(NetworkResult.Success(cached))
        try {
            val response = apiService.getMiSuscripcion(idEmpresa)
            if (response.success && response.data?.suscripcion != null) {
                val s = response.data.suscripcion
                // The plan name is fixed. The date falls back from fechaProximoCobro to fechaFin
                // to "", so a subscription with neither date gets an empty string.
                val activa = SuscripcionActiva(s.id, "Suscripción Jeloda", s.fechaProximoCobro ?: s.fechaFin ?: "", s.estadoSuscripcion)
                withContext(Dispatchers.IO) {
                    guardarSuscripcionActiva(this@PaymentRepository, idEmpresa, activa)
                }
                emit(NetworkResult.Success(activa))
            } else if (cached == null) {
                emit(NetworkResult.Error(response.error ?: "Sin suscripción activa"))
            }
        } catch (e: Exception) {
            // Network exceptions are likewise hidden when a cached value was already emitted.
            if (cached == null) emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    fun getPlanes(): Flow<NetworkResult<List<PlanSuscripcion>>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getCatalogoPlanes()
            if (response.success && response.data != null) {
                // Each catalog PlanModulo is mapped to a PlanSuscripcion, with a null descripcion
                // becoming "". Failures use a fixed message and ignore the server's error text.
                emit(NetworkResult.Success(response.data.map { p ->
                    PlanSuscripcion(p.id, p.nombre, p.descripcion ?: "", p.precioMensual, p.features)
                }))
            } else emit(NetworkResult.Error("Error al cargar planes"))
        } catch (e: Exception) { emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e)) }
    }

    fun getFacturas(idEmpresa: Long): Flow<NetworkResult<List<FacturaSuscripcion>>> = flow {
        emit(NetworkResult.Loading)
        try {
            // Unlike getHistorialPagos, this reads only the historial endpoint, with no facturas
            // attempt and no paging arguments given.
            val response = apiService.getHistorialPagos(idEmpresa)
            if (response.success && response.data != null) {
                // Each history item becomes a FacturaSuscripcion built from its display reference
                // and display date.
                emit(NetworkResult.Success(response.data.map { p ->
                    FacturaSuscripcion(p.id, p.displayReferencia, p.monto, p.displayFecha, p.estado)
                }))
            } else emit(NetworkResult.Error("Error al cargar facturas"))
        } catch (e: Exception) { emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e)) }
    }

    fun iniciarCheckout(request: WompiInitRequest): Flow<NetworkResult<WompiInitResponse>> = flow {
        emit(NetworkResult.Loading)
        try {
            // A plan id of zero or less is sent as null; for example, idPlan=0 gives a link
            // request with no module. No period argument is given here.
            val response = apiService.crearLinkPago(CrearLinkPagoRequest(request.idEmpresa, if (request.idPlan > 0) request.idPlan else null))
            if (response.success && response.data != null)
                // The status string is always "success", the URL comes from getFinalUrl, and a
                // null referencia becomes "".
                emit(NetworkResult.Success(WompiInitResponse("success", response.data.getFinalUrl(), response.data.referencia ?: "")))
            else emit(NetworkResult.Error(response.error ?: "Error al generar pago"))
        } catch (e: Exception) { emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e)) }
    }
}
