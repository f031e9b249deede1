/*
 * Holds the state of the payment, subscription, module and wallet screens as StateFlows, each
 * backed by a private MutableStateFlow. Every load function launches a coroutine in viewModelScope
 * that collects a repository flow and maps NetworkResult Loading, Success and Error onto the
 * matching UiState. Action functions call the repository, write the outcome text to actionMessage,
 * re-run the affected loads so the panels refresh, and then invoke the caller's callbacks. The
 * module and subscription payments also toggle isProcessingPayment, and generarLinkPago publishes
 * the checkout URL. The older compatibility entry points delegate to the newer loads or to
 * generarLinkPago.
 */
package com.zentavan.jeloda.ui.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.FacturaSuscripcion
import com.zentavan.jeloda.data.model.MetodoPagoEmpresa
import com.zentavan.jeloda.data.model.MiSuscripcionData
import com.zentavan.jeloda.data.model.PagarModuloRequest
import com.zentavan.jeloda.data.model.PagoHistorialItem
import com.zentavan.jeloda.data.model.PaymentDetailsPayload
import com.zentavan.jeloda.data.model.PlanModulo
import com.zentavan.jeloda.data.model.PlanSuscripcion
import com.zentavan.jeloda.data.model.ProcessSubscriptionRequest
import com.zentavan.jeloda.data.model.RegistrarMetodoPagoRequest
import com.zentavan.jeloda.data.model.SuscripcionActiva
import com.zentavan.jeloda.data.model.WompiInitResponse
import com.zentavan.jeloda.data.repository.PaymentRepository
import com.zentavan.jeloda.utils.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The repository is injected through the constructor, and every coroutine here runs in
 * viewModelScope, so in-flight collections are cancelled when the ViewModel is cleared.
 */
class PaymentViewModel(
    private val paymentRepository: PaymentRepository
) : ViewModel() {

    // --- Estados Individuales por Sección ---
    private val _suscripcionState = MutableStateFlow<UiState<SuscripcionActiva>>(UiState.Loading)
    val suscripcionState: StateFlow<UiState<SuscripcionActiva>> = _suscripcionState.asStateFlow()

    private val _planesState = MutableStateFlow<UiState<List<PlanSuscripcion>>>(UiState.Loading)
    val planesState: StateFlow<UiState<List<PlanSuscripcion>>> = _planesState.asStateFlow()

    private val _facturasState = MutableStateFlow<UiState<List<FacturaSuscripcion>>>(UiState.Loading)
    val facturasState: StateFlow<UiState<List<FacturaSuscripcion>>> = _facturasState.asStateFlow()

    /**
     * The checkout flows start as Idle rather than Loading because nothing is requested until the
     * user starts a checkout. The list and subscription flows start as Loading because the screen
     * loads them on entry.
     */
    private val _checkoutState = MutableStateFlow<UiState<WompiInitResponse>>(UiState.Idle)
    val checkoutState: StateFlow<UiState<WompiInitResponse>> = _checkoutState.asStateFlow()

    // --- Estados Atómicos para el Panel Comercial Modular ---
    private val _miSuscripcionState = MutableStateFlow<UiState<MiSuscripcionData>>(UiState.Loading)
    val miSuscripcionState: StateFlow<UiState<MiSuscripcionData>> = _miSuscripcionState.asStateFlow()

    private val _modulosDisponiblesState = MutableStateFlow<UiState<List<PlanModulo>>>(UiState.Loading)
    val modulosDisponiblesState: StateFlow<UiState<List<PlanModulo>>> = _modulosDisponiblesState.asStateFlow()

    private val _metodosPagoState = MutableStateFlow<UiState<List<MetodoPagoEmpresa>>>(UiState.Loading)
    val metodosPagoState: StateFlow<UiState<List<MetodoPagoEmpresa>>> = _metodosPagoState.asStateFlow()

    private val _historialPagosState = MutableStateFlow<UiState<List<PagoHistorialItem>>>(UiState.Loading)
    val historialPagosState: StateFlow<UiState<List<PagoHistorialItem>>> = _historialPagosState.asStateFlow()

    /**
     * Holds the final URL produced by generarLinkPago. resetCheckoutState returns it to Idle.
     */
    private val _checkoutUrlState = MutableStateFlow<UiState<String>>(UiState.Idle)
    val checkoutUrlState: StateFlow<UiState<String>> = _checkoutUrlState.asStateFlow()

    /**
     * Set to true while a module or subscription payment is in flight. It returns to false only on
     * a Success or Error result.
     */
    private val _isProcessingPayment = MutableStateFlow(false)
    val isProcessingPayment: StateFlow<Boolean> = _isProcessingPayment.asStateFlow()

    /**
     * Each action overwrites this value, so whichever action finishes last wins.
     */
    private val _actionMessage = MutableStateFlow<String?>(null) // Mensaje de resultado de la última acción
    val actionMessage: StateFlow<String?> = _actionMessage.asStateFlow()

    // --- Funciones de Carga ---
    fun cargarTodo(idEmpresa: Long) {
        // Each call launches its own coroutine and returns at once, so the four requests run
        // concurrently in no fixed order. Each one writes only to its own flow.
        cargarMiSuscripcion(idEmpresa)
        cargarModulosDisponibles(idEmpresa)
        cargarMetodosPago(idEmpresa)
        cargarHistorialPagos(idEmpresa)
    }

    fun cargarMiSuscripcion(idEmpresa: Long) {
        viewModelScope.launch {
            // Every call starts a new collector. Repeated calls can therefore leave several
            // collectors writing to the same state, and the latest emission wins.
            paymentRepository.getMiSuscripcion(idEmpresa).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _miSuscripcionState.value = UiState.Loading
                    is NetworkResult.Success -> _miSuscripcionState.value = UiState.Success(result.data)
                    is NetworkResult.Error -> _miSuscripcionState.value = UiState.Error(result.message)
                }
            }
        }
    }

    fun cargarModulosDisponibles(idEmpresa: Long) {
        viewModelScope.launch {
            paymentRepository.getModulosDisponibles(idEmpresa).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _modulosDisponiblesState.value = UiState.Loading
                    is NetworkResult.Success -> _modulosDisponiblesState.value = UiState.Success(result.data)
                    is NetworkResult.Error -> _modulosDisponiblesState.value = UiState.Error(result.message)
                }
            }
        }
    }

    fun cargarMetodosPago(idEmpresa: Long) {
        viewModelScope.launch {
            paymentRepository.getMetodosPago(idEmpresa).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _metodosPagoState.value = UiState.Loading
                    is NetworkResult.Success -> _metodosPagoState.value = UiState.Success(result.data)
                    is NetworkResult.Error -> _metodosPagoState.value = UiState.Error(result.message)
                }
            }
        }
    }

    fun cargarHistorialPagos(idEmpresa: Long) {
        viewModelScope.launch {
            paymentRepository.getHistorialPagos(idEmpresa).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _historialPagosState.value = UiState.Loading
                    is NetworkResult.Success -> _historialPagosState.value = UiState.Success(result.data)
                    is NetworkResult.Error -> _historialPagosState.value = UiState.Error(result.message)
                }
            }
        }
    }

    // --- Flujo Unificado (Solicitar y Luego Pagar Módulo) ---
    fun solicitarYProcesarPagoModulo(
        idEmpresa: Long,
        idPlanModulo: Long,
        metodo: String,
        paymentPayload: PaymentDetailsPayload,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        // The payment flow is collected inside the Success branch of the request flow. Payment
        // therefore starts only after the request succeeds, and the outer collect waits until the
        // inner flow completes.
        viewModelScope.launch {
            // Paso 1: Solicitar flujo de activación
            paymentRepository.solicitarModulo(idEmpresa, idPlanModulo).collect { solResult ->
                when (solResult) {
                    is NetworkResult.Loading -> {
                        // The flag stays true from this step into the payment step. Only a final
                        // Success or Error clears it.
                        _isProcessingPayment.value = true
                    }
                    is NetworkResult.Success -> {
                        val solData = solResult.data
                        // Si no requiere pago, el módulo queda activado directamente.
                        // Si requiere pago, procedemos a cobrar el módulo.
                        if (solData.requierePago) {
                            // idEmpresaModulo and referencia come from the step-one response,
                            // which ties the charge to that specific activation request.
                            val payRequest = PagarModuloRequest(
                                idEmpresa = idEmpresa,
                                idEmpresaModulo = solData.idEmpresaModulo,
                                method = metodo,
                                referencia = solData.referencia, // Referencia devuelta por la solicitud
                                payment = paymentPayload
                            )
                            paymentRepository.pagarModulo(payRequest).collect { payResult ->
                                when (payResult) {
                                    is NetworkResult.Loading -> _isProcessingPayment.value = true
                                    is NetworkResult.Success -> {
                                        _isProcessingPayment.value = false
                                        _actionMessage.value = payResult.data
                                        // cargarTodo only launches new coroutines, so onSuccess
                                        // runs before the refreshed data arrives.
                                        cargarTodo(idEmpresa) // Refrescar paneles
                                        onSuccess()
                                    }
                                    is NetworkResult.Error -> {
                                        _isProcessingPayment.value = false
                                        _actionMessage.value = payResult.message
                                        onError(payResult.message)
                                    }
                                }
                            }
                        } else {
                            // Módulo activado sin pago
                            _isProcessingPayment.value = false
                            // This message is fixed because there is no payment response to take
                            // text from.
                            _actionMessage.value = "Módulo activado exitosamente"
                            cargarTodo(idEmpresa)
                            onSuccess()
                        }
                    }
                    is NetworkResult.Error -> {
                        // If step one fails, pagarModulo is never called and the error text goes
                        // to both actionMessage and onError.
                        _isProcessingPayment.value = false
                        _actionMessage.value = solResult.message
                        onError(solResult.message)
                    }
                }
            }
        }
    }

    // --- Procesar Suscripción Directa Nativa ---
    fun procesarPagoSuscripcionDirecto(
        idEmpresa: Long,
        montoTotal: Double,
        metodo: String,
        paymentPayload: PaymentDetailsPayload,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            // The flag is set before the request is built, so the UI shows processing even before
            // the repository emits Loading.
            _isProcessingPayment.value = true
            // The amount is converted to cents with rounding. For example, 49.99 * 100 evaluates
            // to 4998.999..., which Math.round turns into 4999.
            val montoCentavos = Math.round(montoTotal * 100).toLong()
            // The reference is built from the current time in milliseconds. Two calls in the same
            // millisecond would therefore produce the same reference.
            val referencia = "jeloda_${System.currentTimeMillis()}"

            // mesesPago is fixed at 1, so this path always requests a single period regardless of
            // the amount.
            val request = ProcessSubscriptionRequest(
                idEmpresa = idEmpresa,
                method = metodo,
                monto = montoCentavos,
                mesesPago = 1,
                referencia = referencia,
                payment = paymentPayload
            )

            paymentRepository.pagarSuscripcion(request).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _isProcessingPayment.value = true
                    is NetworkResult.Success -> {
                        _isProcessingPayment.value = false
                        _actionMessage.value = result.data
                        cargarTodo(idEmpresa) // Refrescar paneles
                        onSuccess()
                    }
                    is NetworkResult.Error -> {
                        _isProcessingPayment.value = false
                        _actionMessage.value = result.message
                        onError(result.message)
                    }
                }
            }
        }
    }

    // --- Link de Pago ---
    fun generarLinkPago(
        idEmpresa: Long,
        idModulo: Long? = null,
        tipoPeriodo: String = "MENSUAL",
        onSuccess: (String) -> Unit
    ) {
        // When called with its defaults, this requests a MENSUAL link with no module id.
        viewModelScope.launch {
            paymentRepository.crearLinkPago(idEmpresa, idModulo, tipoPeriodo).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _checkoutUrlState.value = UiState.Loading
                    is NetworkResult.Success -> {
                        val payload = result.data
                        // The state becomes Success even when the URL is blank. Observers of
                        // checkoutUrlState then see success with an empty string, while onSuccess
                        // is skipped and an explanatory message is set instead.
                        _checkoutUrlState.value = UiState.Success(payload.getFinalUrl())
                        if (payload.getFinalUrl().isNotBlank()) {
                            onSuccess(payload.getFinalUrl())
                        } else {
                            _actionMessage.value = "Enlace de pago generado pero la URL no es válida"
                        }
                    }
                    is NetworkResult.Error -> {
                        // The error is published both as the checkout state and as the action
                        // message, so either observer can show it.
                        _checkoutUrlState.value = UiState.Error(result.message)
                        _actionMessage.value = result.message
                    }
                }
            }
        }
    }

    // --- Cancelación de Módulo ---
    fun cancelarModulo(idEmpresa: Long, idModulo: Long, onDone: () -> Unit) {
        viewModelScope.launch {
            // Loading is ignored here and in the wallet actions, so none of these operations
            // touches isProcessingPayment.
            paymentRepository.cancelarModulo(idEmpresa, idModulo).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> {}
                    is NetworkResult.Success -> {
                        _actionMessage.value = result.data
                        // Only the subscription and available-module panels are refreshed. Payment
                        // methods and history keep their current data.
                        cargarMiSuscripcion(idEmpresa)
                        cargarModulosDisponibles(idEmpresa)
                        // onDone runs only on success. On error the caller gets no callback and
                        // must rely on actionMessage.
                        onDone()
                    }
                    is NetworkResult.Error -> _actionMessage.value = result.message
                }
            }
        }
    }

    // --- Wallet: Agregar Método de Pago ---
    fun registrarMetodoPago(request: RegistrarMetodoPagoRequest, onDone: () -> Unit) {
        viewModelScope.launch {
            paymentRepository.registrarMetodoPago(request).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> {}
                    is NetworkResult.Success -> {
                        _actionMessage.value = "Método de pago agregado correctamente"
                        // The list is reloaded for the company id carried inside the request.
                        cargarMetodosPago(request.idEmpresa)
                        onDone()
                    }
                    is NetworkResult.Error -> _actionMessage.value = result.message
                }
            }
        }
    }

    // --- Wallet: Marcar Principal ---
    fun marcarMetodoPrincipal(idEmpresa: Long, idMetodo: Long) {
        viewModelScope.launch {
            paymentRepository.marcarMetodoPrincipal(idEmpresa, idMetodo).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> {}
                    is NetworkResult.Success -> {
                        _actionMessage.value = "Método establecido como principal"
                        // Only the payment method list is refreshed. There is no callback, so the
                        // UI learns the outcome through actionMessage.
                        cargarMetodosPago(idEmpresa)
                    }
                    is NetworkResult.Error -> _actionMessage.value = result.message
                }
            }
        }
    }

    // --- Wallet: Eliminar Tarjeta ---
    fun eliminarMetodoPago(idEmpresa: Long, idMetodo: Long) {
        viewModelScope.launch {
            paymentRepository.eliminarMetodoPago(idEmpresa, idMetodo).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> {}
                    is NetworkResult.Success -> {
                        _actionMessage.value = "Método de pago eliminado"
                        // The list is reloaded after deletion so the removed method disappears.
                        // Failures leave the list untouched and only set the message.
                        cargarMetodosPago(idEmpresa)
                    }
                    is NetworkResult.Error -> _actionMessage.value = result.message
                }
            }
        }
    }

    fun clearActionMessage() {
        // StateFlow skips a value equal to the current one. Without clearing it, two identical
        // consecutive messages would be emitted once.
        _actionMessage.value = null
    }

    // --- Funciones de compatibilidad (la de planes llena su propio estado) ---
    fun cargarSuscripcion(idEmpresa: Long) {
        // This delegates to cargarMiSuscripcion, so the results land in miSuscripcionState.
        cargarMiSuscripcion(idEmpresa)
    }

    fun cargarPlanes() {
        // Unlike the other loads, this takes no company id and fills planesState, which no other
        // function writes.
        viewModelScope.launch {
            paymentRepository.getPlanes().collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _planesState.value = UiState.Loading
                    is NetworkResult.Success -> _planesState.value = UiState.Success(result.data)
                    is NetworkResult.Error -> _planesState.value = UiState.Error(result.message)
                }
            }
        }
    }

    fun cargarFacturas(idEmpresa: Long) {
        // The results land in historialPagosState.
        cargarHistorialPagos(idEmpresa)
    }

    fun iniciarCheckout(
        idEmpresa: Long,
        idPlan: Long,
        email: String,
        monto: Double,
        onSuccess: (String) -> Unit
    ) {
        // A non-positive idPlan is sent as no module. For example, idPlan 0 becomes null and
        // idPlan 7 stays 7. The period is always MENSUAL.
        generarLinkPago(idEmpresa, if (idPlan > 0) idPlan else null, "MENSUAL", onSuccess)
    }

    fun resetCheckoutState() {
        // Both checkout flows return to Idle so that a later checkout starts without showing a
        // stale URL or error.
        _checkoutUrlState.value = UiState.Idle
        _checkoutState.value = UiState.Idle
    }
}
