/*
 * Backs the accounting screens by turning repository flows into observable UI state and by holding
 * the input of two creation forms. Each load method launches a coroutine in viewModelScope,
 * collects a flow of NetworkResult from ContabilidadRepository, and maps Loading, Success and
 * Error onto the matching UiState of one private MutableStateFlow, which is exposed read-only. The
 * UI writes form fields straight into public MutableStateFlows. The create methods read those
 * fields into a request and, only on Success, reload the related list, clear the form and run the
 * caller's callback.
 */
package com.zentavan.jeloda.ui.contabilidad

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.ActivoFijo
import com.zentavan.jeloda.data.model.AsientoContable
import com.zentavan.jeloda.data.model.ComprobanteContable
import com.zentavan.jeloda.data.model.CrearActivoFijoRequest
import com.zentavan.jeloda.data.model.CrearAsientoDetalleRequest
import com.zentavan.jeloda.data.model.CrearAsientoRequest
import com.zentavan.jeloda.data.model.EstadoFinanciero
import com.zentavan.jeloda.data.model.PucCuenta
import com.zentavan.jeloda.data.repository.ContabilidadRepository
import com.zentavan.jeloda.utils.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ContabilidadViewModel(
    private val contabilidadRepository: ContabilidadRepository
) : ViewModel() {

    /**
     * Lists start as Loading, so a screen shows progress until its load method emits.
     */
    private val _pucState = MutableStateFlow<UiState<List<PucCuenta>>>(UiState.Loading)
    val pucState: StateFlow<UiState<List<PucCuenta>>> = _pucState.asStateFlow()

    private val _comprobantesState = MutableStateFlow<UiState<List<ComprobanteContable>>>(UiState.Loading)
    val comprobantesState: StateFlow<UiState<List<ComprobanteContable>>> = _comprobantesState.asStateFlow()

    private val _asientosState = MutableStateFlow<UiState<List<AsientoContable>>>(UiState.Loading)
    val asientosState: StateFlow<UiState<List<AsientoContable>>> = _asientosState.asStateFlow()

    private val _activosFijosState = MutableStateFlow<UiState<List<ActivoFijo>>>(UiState.Loading)
    val activosFijosState: StateFlow<UiState<List<ActivoFijo>>> = _activosFijosState.asStateFlow()

    /**
     * Starts as Idle, not Loading, because a statement exists only after generarEstadoFinanciero
     * is called with its filters.
     */
    private val _estadoFinancieroState = MutableStateFlow<UiState<EstadoFinanciero>>(UiState.Idle)
    val estadoFinancieroState: StateFlow<UiState<EstadoFinanciero>> = _estadoFinancieroState.asStateFlow()

    // Asiento form
    val fechaAsiento = MutableStateFlow("")
    /**
     * 0L means no comprobante chosen; limpiarFormularioAsiento resets it to this value.
     */
    val comprobanteIdAsiento = MutableStateFlow(0L)
    val numeroAsiento = MutableStateFlow("")
    val descripcionAsiento = MutableStateFlow("")
    /**
     * Grows through agregarDetalleAsiento and shrinks through removerDetalleAsiento; it is sent
     * whole as the request's detalles.
     */
    val asientoDetallesList = MutableStateFlow<List<CrearAsientoDetalleRequest>>(emptyList())

    // Activo Fijo form
    val codigoActivo = MutableStateFlow("")
    val nombreActivo = MutableStateFlow("")
    val descripcionActivo = MutableStateFlow("")
    val fechaAdquisicionActivo = MutableStateFlow("")
    /**
     * Kept as raw text from the input; registrarActivoFijo parses it and vidaUtilActivo only when
     * submitting.
     */
    val valorAdquisicionActivo = MutableStateFlow("")
    val vidaUtilActivo = MutableStateFlow("")
    /**
     * Default depreciation method, restored by limpiarFormularioActivo.
     */
    val metodoDepreciacionActivo = MutableStateFlow("LINEA_RECTA")

    /**
     * Every call starts a new coroutine and collector, so repeated calls each write their
     * emissions into _pucState.
     */
    fun cargarPuc(idEmpresa: Long) {
        viewModelScope.launch {
            contabilidadRepository.getPuc(idEmpresa).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _pucState.value = UiState.Loading
                    is NetworkResult.Success -> _pucState.value = UiState.Success(result.data)
                    is NetworkResult.Error -> _pucState.value = UiState.Error(result.message)
                }
            }
        }
    }

    fun cargarComprobantes(idEmpresa: Long) {
        viewModelScope.launch {
            contabilidadRepository.getComprobantes(idEmpresa).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _comprobantesState.value = UiState.Loading
                    is NetworkResult.Success -> _comprobantesState.value = UiState.Success(result.data)
                    is NetworkResult.Error -> _comprobantesState.value = UiState.Error(result.message)
                }
            }
        }
    }

    fun cargarAsientos(idEmpresa: Long) {
        viewModelScope.launch {
            contabilidadRepository.getAsientos(idEmpresa).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _asientosState.value = UiState.Loading
                    is NetworkResult.Success -> _asientosState.value = UiState.Success(result.data)
                    is NetworkResult.Error -> _asientosState.value = UiState.Error(result.message)
                }
            }
        }
    }

    /**
     * Only Success is acted on. On Loading or Error the form keeps its values and onSuccess is not
     * called. A blank description is sent as null through ifEmpty.
     */
    fun crearAsientoContable(idEmpresa: Long, onSuccess: () -> Unit) {
        viewModelScope.launch {
            val request = CrearAsientoRequest(
                fecha = fechaAsiento.value,
                comprobanteId = comprobanteIdAsiento.value,
                numero = numeroAsiento.value,
                descripcion = descripcionAsiento.value.ifEmpty { null },
                detalles = asientoDetallesList.value
            )
            contabilidadRepository.crearAsiento(request).collect { result ->
                if (result is NetworkResult.Success) {
                    // cargarAsientos launches its own coroutine, so the reload runs alongside the
                    // form reset and callback rather than before them.
                    cargarAsientos(idEmpresa)
                    // Clearing comes after the request was built at submission, so it cannot
                    // change what was sent.
                    limpiarFormularioAsiento()
                    onSuccess()
                }
            }
        }
    }

    /**
     * Takes the asiento id and refreshes asientosState after a Success. Failures leave every state
     * unchanged.
     */
    fun asentarComprobante(idEmpresa: Long, asientoId: Long) {
        viewModelScope.launch {
            contabilidadRepository.asentarAsiento(asientoId).collect { result ->
                if (result is NetworkResult.Success) {
                    cargarAsientos(idEmpresa)
                }
            }
        }
    }

    fun cargarActivosFijos(idEmpresa: Long) {
        viewModelScope.launch {
            contabilidadRepository.getActivosFijos(idEmpresa).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _activosFijosState.value = UiState.Loading
                    is NetworkResult.Success -> _activosFijosState.value = UiState.Success(result.data)
                    is NetworkResult.Error -> _activosFijosState.value = UiState.Error(result.message)
                }
            }
        }
    }

    fun registrarActivoFijo(idEmpresa: Long, onSuccess: () -> Unit) {
        viewModelScope.launch {
            val request = CrearActivoFijoRequest(
                codigo = codigoActivo.value,
                nombre = nombreActivo.value,
                descripcion = descripcionActivo.value.ifEmpty { null },
                fechaAdquisicion = fechaAdquisicionActivo.value,
                valorAdquisicion = valorAdquisicionActivo.value.toDoubleOrNull() ?: 0.0,
                vidaUtilMeses = vidaUtilActivo.value.toIntOrNull() ?: 12,
                metodoDepreciacion = metodoDepreciacionActivo.value
            )
            // Same handling as crearAsientoContable: the list is reloaded, the form cleared and
            // the callback run, in that order, only on Success.
            contabilidadRepository.crearActivoFijo(request).collect { result ->
                if (result is NetworkResult.Success) {
                    cargarActivosFijos(idEmpresa)
                    limpiarFormularioActivo()
                    onSuccess()
                }
            }
        }
    }

    fun generarEstadoFinanciero(idEmpresa: Long, tipo: String, desde: String, hasta: String) {
        viewModelScope.launch {
            // tipo, desde and hasta are passed through unchanged; any validation is left to the
            // repository or server.
            contabilidadRepository.getEstadoFinanciero(idEmpresa, tipo, desde, hasta).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _estadoFinancieroState.value = UiState.Loading
                    is NetworkResult.Success -> _estadoFinancieroState.value = UiState.Success(result.data)
                    is NetworkResult.Error -> _estadoFinancieroState.value = UiState.Error(result.message)
                }
            }
        }
    }

    fun agregarDetalleAsiento(detalle: CrearAsientoDetalleRequest) {
        // Assigns a new list instead of mutating, so the StateFlow sees a value unequal to the old
        // one and emits. Adding an equal detail twice still yields a longer list.
        asientoDetallesList.value = asientoDetallesList.value + detalle
    }

    fun removerDetalleAsiento(index: Int) {
        // Works on a copy and assigns it back only when the index is valid. With two details,
        // index 2 or -1 leaves the list and the flow untouched.
        val list = asientoDetallesList.value.toMutableList()
        if (index in list.indices) {
            list.removeAt(index)
            asientoDetallesList.value = list
        }
    }

    /**
     * Public so the UI can reset the form; crearAsientoContable also calls it after a successful
     * creation.
     */
    fun limpiarFormularioAsiento() {
        fechaAsiento.value = ""
        // The integer literal is taken as Long here, matching the 0L initial value.
        comprobanteIdAsiento.value = 0
        numeroAsiento.value = ""
        descripcionAsiento.value = ""
        asientoDetallesList.value = emptyList()
    }

    /**
     * Returns every asset field to its initial value, including the depreciation default.
     */
    fun limpiarFormularioActivo() {
        codigoActivo.value = ""
        nombreActivo.value = ""
        descripcionActivo.value = ""
        fechaAdquisicionActivo.value = ""
        valorAdquisicionActivo.value = ""
        vidaUtilActivo.value = ""
        metodoDepreciacionActivo.value = "LINEA_RECTA"
    }
}
