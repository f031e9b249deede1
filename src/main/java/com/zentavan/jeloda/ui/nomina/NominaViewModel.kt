/*
 * Payroll screen state holder: it turns repository flows for contracts, payroll periods, payroll
 * novelties, settlements and the PILA sheet into UiState values exposed as read-only StateFlows.
 * Each load method collects one repository flow and maps Loading, Success and Error onto the
 * matching UiState. Create, register and close methods send one request and react only to a
 * Success result, by reloading the related list and, where there is a form, clearing it before
 * calling onSuccess. Form fields are public MutableStateFlows that the UI writes into and that the
 * submit methods read when they run.
 */
package com.zentavan.jeloda.ui.nomina

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.ContratoEmpleado
import com.zentavan.jeloda.data.model.CrearContratoRequest
import com.zentavan.jeloda.data.model.CrearPeriodoRequest
import com.zentavan.jeloda.data.model.LiquidacionEmpleado
import com.zentavan.jeloda.data.model.NovedadNomina
import com.zentavan.jeloda.data.model.PeriodoNomina
import com.zentavan.jeloda.data.model.PlanillaPila
import com.zentavan.jeloda.data.model.RegistrarNovedadRequest
import com.zentavan.jeloda.data.repository.NominaRepository
import com.zentavan.jeloda.utils.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The repository is the only data source; every public action goes through it inside
 * viewModelScope, so running collections are cancelled when the ViewModel is cleared.
 */
class NominaViewModel(
    private val nominaRepository: NominaRepository
) : ViewModel() {

    // ── Estados de UI ─────────────────────────────────────────────────────────
    private val _contratosState      = MutableStateFlow<UiState<List<ContratoEmpleado>>>(UiState.Loading)
    /**
     * Contracts and periods start in Loading, so their screens show progress until the first load
     * call replaces it.
     */
    val contratosState: StateFlow<UiState<List<ContratoEmpleado>>> = _contratosState.asStateFlow()

    private val _periodosState       = MutableStateFlow<UiState<List<PeriodoNomina>>>(UiState.Loading)
    val periodosState: StateFlow<UiState<List<PeriodoNomina>>> = _periodosState.asStateFlow()

    /**
     * Novelties start as an empty Success, so the list renders as empty, not loading, before any
     * contract is chosen.
     */
    private val _novedadesState      = MutableStateFlow<UiState<List<NovedadNomina>>>(UiState.Success(emptyList()))
    val novedadesState: StateFlow<UiState<List<NovedadNomina>>> = _novedadesState.asStateFlow()

    /**
     * Settlements also start empty and are filled either by cargarLiquidaciones or by
     * liquidarPeriodo.
     */
    private val _liquidacionesState  = MutableStateFlow<UiState<List<LiquidacionEmpleado>>>(UiState.Success(emptyList()))
    val liquidacionesState: StateFlow<UiState<List<LiquidacionEmpleado>>> = _liquidacionesState.asStateFlow()

    /**
     * PILA starts Idle, so nothing is shown until cargarPila runs; resetPilaState returns it here.
     */
    private val _pilaState           = MutableStateFlow<UiState<PlanillaPila>>(UiState.Idle)
    val pilaState: StateFlow<UiState<PlanillaPila>> = _pilaState.asStateFlow()

    // ── Form contratos ────────────────────────────────────────────────────────
    val empleadoId           = MutableStateFlow(0L)
    /**
     * These defaults must match the values restored in limpiarFormularioContrato, or a cleared
     * form would differ from a fresh one.
     */
    val tipoContrato         = MutableStateFlow("TERMINO_INDEFINIDO")
    /**
     * Numeric and date fields hold raw text; they are parsed or converted only when crearContrato
     * builds the request.
     */
    val salarioBase          = MutableStateFlow("")
    val fechaInicio          = MutableStateFlow("")
    /**
     * An empty end date is sent as null, which is how a contract without an end date is expressed.
     */
    val fechaFin             = MutableStateFlow("")
    val eps                  = MutableStateFlow("")
    val pension              = MutableStateFlow("")
    val cajaCompensacion     = MutableStateFlow("")
    val arl                  = MutableStateFlow("RIESGO_1")

    // ── Form novedades ────────────────────────────────────────────────────────
    val contratoIdNovedad    = MutableStateFlow(0L)
    val tipoNovedad          = MutableStateFlow("HORAS_EXTRAS_DIURNAS")
    val cantidadNovedad      = MutableStateFlow("")
    val fechaNovedad         = MutableStateFlow("")

    // ── Contratos ─────────────────────────────────────────────────────────────

    fun cargarContratos(idEmpresa: Long) {
        // Each call launches a new collection without cancelling earlier ones, so with repeated
        // calls the last emission from any of them sets the state.
        viewModelScope.launch {
            nominaRepository.getContratos(idEmpresa).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _contratosState.value = UiState.Loading
                    is NetworkResult.Success -> _contratosState.value = UiState.Success(result.data)
                    is NetworkResult.Error   -> _contratosState.value = UiState.Error(result.message)
                }
            }
        }
    }

    fun crearContrato(idEmpresa: Long, onSuccess: () -> Unit) {
        viewModelScope.launch {
            // Text that does not parse as a number falls back to 0.0; for example "1500000" gives
            // 1500000.0, while "" or "1.500.000" give 0.0.
            val salario = salarioBase.value.toDoubleOrNull() ?: 0.0
            // An empty string becomes null; any other text, even blanks, is sent as typed.
            val fin     = fechaFin.value.ifEmpty { null }

            nominaRepository.crearContrato(
                CrearContratoRequest(
                    empleadoId.value,
                    tipoContrato.value,
                    salario,
                    fechaInicio.value,
                    fin,
                    eps.value,
                    pension.value,
                    cajaCompensacion.value,
                    arl.value
                )
            ).collect { result ->
                if (result is NetworkResult.Success) {
                    // The request was already built from the form, so clearing the fields here
                    // cannot change what was sent; the reload runs in its own coroutine and does
                    // not delay onSuccess.
                    cargarContratos(idEmpresa)
                    limpiarFormularioContrato()
                    onSuccess()
                }
            }
        }
    }

    // ── Períodos ──────────────────────────────────────────────────────────────

    fun cargarPeriodos(idEmpresa: Long, sucursalId: Long) {
        viewModelScope.launch {
            nominaRepository.getPeriodosNomina(idEmpresa, sucursalId).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _periodosState.value = UiState.Loading
                    is NetworkResult.Success -> _periodosState.value = UiState.Success(result.data)
                    is NetworkResult.Error   -> _periodosState.value = UiState.Error(result.message)
                }
            }
        }
    }

    /**
     * The period dates come in as arguments and are passed through unchanged, with no form state
     * involved.
     */
    fun crearPeriodo(idEmpresa: Long, sucursalId: Long, fechaIni: String, fechaFi: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            nominaRepository.crearPeriodoNomina(
                CrearPeriodoRequest(idEmpresa, sucursalId, fechaIni, fechaFi)
            ).collect { result ->
                if (result is NetworkResult.Success) {
                    // Only a Success triggers the reload and the callback; any other result leaves
                    // the period list as it was.
                    cargarPeriodos(idEmpresa, sucursalId)
                    onSuccess()
                }
            }
        }
    }

    fun cerrarPeriodo(idEmpresa: Long, sucursalId: Long, periodoId: Long) {
        viewModelScope.launch {
            // idEmpresa and sucursalId are used only to refresh the period list after a successful
            // close.
            nominaRepository.cerrarPeriodoNomina(periodoId).collect { result ->
                if (result is NetworkResult.Success) cargarPeriodos(idEmpresa, sucursalId)
            }
        }
    }

    // ── Novedades ─────────────────────────────────────────────────────────────

    fun cargarNovedades(contratoId: Long) {
        viewModelScope.launch {
            nominaRepository.getNovedadesNomina(contratoId).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _novedadesState.value = UiState.Loading
                    is NetworkResult.Success -> _novedadesState.value = UiState.Success(result.data)
                    is NetworkResult.Error   -> _novedadesState.value = UiState.Error(result.message)
                }
            }
        }
    }

    fun registrarNovedad(contratoId: Long, onSuccess: () -> Unit) {
        viewModelScope.launch {
            // Same fallback as the salary, for example "2.5" gives 2.5 and "" gives 0.0.
            val cantidad = cantidadNovedad.value.toDoubleOrNull() ?: 0.0
            nominaRepository.registrarNovedadNomina(
                RegistrarNovedadRequest(contratoId, tipoNovedad.value, cantidad, fechaNovedad.value)
            ).collect { result ->
                if (result is NetworkResult.Success) {
                    // The reload uses the same contratoId the novelty was registered under, so the
                    // list shown is that contract's.
                    cargarNovedades(contratoId)
                    limpiarFormularioNovedad()
                    onSuccess()
                }
            }
        }
    }

    // ── Liquidaciones ─────────────────────────────────────────────────────────

    fun cargarLiquidaciones(periodoId: Long) {
        viewModelScope.launch {
            // This shares its state with liquidarPeriodo, so whichever finishes last decides the
            // list shown.
            nominaRepository.getLiquidacionesNomina(periodoId).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _liquidacionesState.value = UiState.Loading
                    is NetworkResult.Success -> _liquidacionesState.value = UiState.Success(result.data)
                    is NetworkResult.Error   -> _liquidacionesState.value = UiState.Error(result.message)
                }
            }
        }
    }

    fun liquidarPeriodo(periodoId: Long) {
        viewModelScope.launch {
            // Running the settlement replaces the settlements state with the result the repository
            // returns, and a failure replaces any loaded list with an error.
            nominaRepository.liquidarPeriodoNomina(periodoId).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _liquidacionesState.value = UiState.Loading
                    is NetworkResult.Success -> _liquidacionesState.value = UiState.Success(result.data)
                    is NetworkResult.Error   -> _liquidacionesState.value = UiState.Error(result.message)
                }
            }
        }
    }

    // ── PILA ──────────────────────────────────────────────────────────────────

    fun cargarPila(idEmpresa: Long, periodoId: Long) {
        viewModelScope.launch {
            nominaRepository.getPlanillaPila(idEmpresa, periodoId).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _pilaState.value = UiState.Loading
                    is NetworkResult.Success -> _pilaState.value = UiState.Success(result.data)
                    is NetworkResult.Error   -> _pilaState.value = UiState.Error(result.message)
                }
            }
        }
    }

    /**
     * It clears a loaded or failed PILA result so the screen goes back to its initial empty state.
     */
    fun resetPilaState() { _pilaState.value = UiState.Idle }

    fun limpiarFormularioContrato() {
        // Resets every contract field to the same defaults used at declaration.
        empleadoId.value         = 0L
        tipoContrato.value       = "TERMINO_INDEFINIDO"
        salarioBase.value        = ""
        fechaInicio.value        = ""
        fechaFin.value           = ""
        eps.value                = ""
        pension.value            = ""
        cajaCompensacion.value   = ""
        arl.value                = "RIESGO_1"
    }

    fun limpiarFormularioNovedad() {
        // Resets the novelty fields, including the form contract id, to their declared defaults.
        contratoIdNovedad.value  = 0L
        tipoNovedad.value        = "HORAS_EXTRAS_DIURNAS"
        cantidadNovedad.value    = ""
        fechaNovedad.value       = ""
    }
}
