/*
 * Drives the debts screen: it loads accounts receivable (CxC) and accounts payable (CxP) for the
 * current company, filtered by branch and search text, along with the payment (abono) history of
 * one sale or purchase. At construction the session branch is copied into the branch filter, then
 * branches, wallets and both debt lists are loaded. Each debt list and the abono history has its
 * own Job, so a new load cancels the previous collection before starting. Register and settle
 * actions move uiState from Loading to Success or Error and, on success, reload the affected list.
 */
package com.zentavan.jeloda.ui.deudas

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.AbonoDeuda
import com.zentavan.jeloda.data.model.CreateAbonoRequest
import com.zentavan.jeloda.data.model.CuentaCobrar
import com.zentavan.jeloda.data.model.CuentaPagar
import com.zentavan.jeloda.data.model.Monedero
import com.zentavan.jeloda.data.model.MoraRango
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.data.repository.CuentaCobrarRepository
import com.zentavan.jeloda.data.repository.CuentaPagarRepository
import com.zentavan.jeloda.data.repository.MonederoRepository
import com.zentavan.jeloda.data.repository.SucursalRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * The branch and wallet repositories are optional; when one is null its list is never loaded and
 * stays in Loading.
 */
class DeudasViewModel(
    private val cxcRepository: CuentaCobrarRepository,
    private val cxpRepository: CuentaPagarRepository,
    private val sessionManager: SessionManager,
    private val sucursalRepository: SucursalRepository? = null,
    private val monederoRepository: MonederoRepository? = null
) : ViewModel() {

    val selectedTab = MutableStateFlow(0)

    // Filtro de sucursal (null = sucursal de la sesión)
    private val _selectedSucursalId = MutableStateFlow<Long?>(null)
    /**
     * Null means the session's branch is used when a query runs; a value of 0 is sent as no branch
     * filter at all.
     */
    val selectedSucursalId: StateFlow<Long?> = _selectedSucursalId.asStateFlow()

    private val _sucursalesList = MutableStateFlow<NetworkResult<List<Sucursal>>>(NetworkResult.Loading)
    val sucursalesList: StateFlow<NetworkResult<List<Sucursal>>> = _sucursalesList.asStateFlow()

    private val _monederosList = MutableStateFlow<NetworkResult<List<Monedero>>>(NetworkResult.Loading)
    val monederosList: StateFlow<NetworkResult<List<Monedero>>> = _monederosList.asStateFlow()

    // Filtros activos
    val filterMoraRango = MutableStateFlow(MoraRango.TODAS)
    /**
     * Read only when a list load starts, so changing it has no effect until loadAll or one of the
     * list loaders is called again.
     */
    val searchQuery = MutableStateFlow("")

    private val _cxcList = MutableStateFlow<NetworkResult<List<CuentaCobrar>>>(NetworkResult.Loading)
    val cxcList: StateFlow<NetworkResult<List<CuentaCobrar>>> = _cxcList.asStateFlow()

    private val _cxpList = MutableStateFlow<NetworkResult<List<CuentaPagar>>>(NetworkResult.Loading)
    val cxpList: StateFlow<NetworkResult<List<CuentaPagar>>> = _cxpList.asStateFlow()

    /**
     * Starts as an empty Success rather than Loading, so a detail view shows no rows before any
     * account is chosen; clearAbonos returns it to this state.
     */
    private val _abonosList = MutableStateFlow<NetworkResult<List<AbonoDeuda>>>(NetworkResult.Success(emptyList()))
    val abonosList: StateFlow<NetworkResult<List<AbonoDeuda>>> = _abonosList.asStateFlow()
    /**
     * Shared by the CxC and CxP history loads, so opening one account's history cancels a history
     * load still running for another.
     */
    private var abonosJob: Job? = null

    private val _uiState = MutableStateFlow<DeudaUiState>(DeudaUiState.Idle)
    val uiState: StateFlow<DeudaUiState> = _uiState.asStateFlow()

    /**
     * Holding the running collection lets a reload cancel it, so an older flow cannot overwrite
     * newer results in the same StateFlow.
     */
    private var cxcJob: Job? = null
    private var cxpJob: Job? = null

    init {
        viewModelScope.launch {
            // Only a positive session branch is copied; null or 0 leaves the filter null, and the
            // loaders fall back to the session value again.
            val sId = sessionManager.sucursalId.firstOrNull()
            if (sId != null && sId > 0L) _selectedSucursalId.value = sId
            // Runs after the filter is set so every load below sees it; each loader launches its
            // own coroutine, so they run side by side.
            loadSucursales()
            loadMonederos()
            loadAll()
        }
    }

    /** Cambia el filtro de sucursal y recarga todas las tablas. */
    fun setSucursal(idSucursal: Long?) {
        // Wallets are branch-specific, so they reload along with both debt lists.
        _selectedSucursalId.value = idSucursal
        loadMonederos()
        loadAll()
    }

    fun setTab(index: Int) { selectedTab.value = index }

    fun setMoraFilter(rango: MoraRango) { filterMoraRango.value = rango }

    fun loadAll() { loadCuentasCobrar(); loadCuentasPagar() }

    fun loadSucursales() {
        val repo = sucursalRepository ?: return
        viewModelScope.launch {
            // With no company in the session this returns quietly and the list stays in Loading.
            val idEmpresa = sessionManager.empresaId.firstOrNull() ?: return@launch
            repo.getSucursales(idEmpresa).collect { _sucursalesList.value = it }
        }
    }

    fun loadMonederos() {
        val repo = monederoRepository ?: return
        viewModelScope.launch {
            // Falls back from the selected branch to the session branch and then to 0L, e.g.
            // filter null and session branch 4 gives 4.
            val idSucursal = _selectedSucursalId.value ?: sessionManager.sucursalId.firstOrNull() ?: 0L
            repo.getMonederos(idSucursal).collect { _monederosList.value = it }
        }
    }

    fun loadCuentasCobrar() {
        cxcJob?.cancel()
        cxcJob = viewModelScope.launch {
            // Loading is published first so the screen clears stale rows even when the session
            // check below fails.
            _cxcList.value = NetworkResult.Loading
            // A missing company becomes 0, which the check below turns into an error state instead
            // of a request.
            val idEmpresa = sessionManager.empresaId.firstOrNull() ?: 0L
            val idSucursal = _selectedSucursalId.value
                ?: sessionManager.sucursalId.firstOrNull()
            if (idEmpresa == 0L) {
                _cxcList.value = NetworkResult.Error("No hay sesión activa.")
                return@launch
            }
            // Example: filter null with session branch 3 queries branch 3; filter 0 sends null; a
            // search of only spaces sends null.
            cxcRepository.getCuentasCobrar(
                idEmpresa = idEmpresa,
                // Una sucursal 0 se consulta sin filtro de sucursal
                idSucursal = if (idSucursal != 0L) idSucursal else null,
                search = searchQuery.value.takeIf { it.isNotBlank() }
            ).collect { _cxcList.value = it }
        }
    }

    fun loadCuentasPagar() {
        // Same flow as loadCuentasCobrar, writing to the payables list and its own Job.
        cxpJob?.cancel()
        cxpJob = viewModelScope.launch {
            _cxpList.value = NetworkResult.Loading
            val idEmpresa = sessionManager.empresaId.firstOrNull() ?: 0L
            val idSucursal = _selectedSucursalId.value
                ?: sessionManager.sucursalId.firstOrNull()
            if (idEmpresa == 0L) {
                _cxpList.value = NetworkResult.Error("No hay sesión activa.")
                return@launch
            }
            cxpRepository.getCuentasPagar(
                idEmpresa = idEmpresa,
                // Una sucursal 0 se consulta sin filtro de sucursal
                idSucursal = if (idSucursal != 0L) idSucursal else null,
                search = searchQuery.value.takeIf { it.isNotBlank() }
            ).collect { _cxpList.value = it }
        }
    }

    fun loadAbonosCxC(idVenta: Long) {
        abonosJob?.cancel()
        abonosJob = viewModelScope.launch {
            _abonosList.value = NetworkResult.Loading
            cxcRepository.getAbonosByVenta(idVenta).collect { _abonosList.value = it }
        }
    }

    fun loadAbonosCxP(idCompra: Long) {
        abonosJob?.cancel()
        abonosJob = viewModelScope.launch {
            _abonosList.value = NetworkResult.Loading
            cxpRepository.getAbonosByCompra(idCompra).collect { _abonosList.value = it }
        }
    }

    /**
     * Missing company or user ids default to 0 and are sent as they are; the timestamp is the
     * device's local time in the given pattern.
     */
    fun registrarAbonoCxC(idVenta: Long, monto: Double, idMonedero: Long, observacion: String?, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = DeudaUiState.Loading
            val idEmpresa = sessionManager.empresaId.firstOrNull() ?: 0L
            val idUsuario = sessionManager.userId.firstOrNull() ?: 0L
            val request = CreateAbonoRequest(
                idEmpresa = idEmpresa,
                idVenta = idVenta,
                idMonedero = idMonedero,
                monto = monto,
                idUsuario = idUsuario,
                observacion = observacion,
                fechaHora = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
            )
            // A result that is neither Success nor Error leaves uiState at Loading and does not
            // call onSuccess.
            val res = cxcRepository.registrarAbonoCxC(request)
            if (res is NetworkResult.Success) {
                _uiState.value = DeudaUiState.Success("Abono / Recibo de caja registrado con éxito.")
                // Both reloads launch new coroutines, so onSuccess runs before the refreshed data
                // arrives.
                loadCuentasCobrar()
                loadAbonosCxC(idVenta)
                onSuccess()
            } else if (res is NetworkResult.Error) {
                _uiState.value = DeudaUiState.Error(res.message)
            }
        }
    }

    /**
     * Same steps as registrarAbonoCxC, but the request carries idCompra and the payables list and
     * purchase history are refreshed.
     */
    fun registrarAbonoCxP(idCompra: Long, monto: Double, idMonedero: Long, observacion: String?, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = DeudaUiState.Loading
            val idEmpresa = sessionManager.empresaId.firstOrNull() ?: 0L
            val idUsuario = sessionManager.userId.firstOrNull() ?: 0L
            val request = CreateAbonoRequest(
                idEmpresa = idEmpresa,
                idCompra = idCompra,
                idMonedero = idMonedero,
                monto = monto,
                idUsuario = idUsuario,
                observacion = observacion,
                fechaHora = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
            )
            val res = cxpRepository.registrarAbonoCxP(request)
            if (res is NetworkResult.Success) {
                _uiState.value = DeudaUiState.Success("Abono a proveedor registrado con éxito.")
                loadCuentasPagar()
                loadAbonosCxP(idCompra)
                onSuccess()
            } else if (res is NetworkResult.Error) {
                _uiState.value = DeudaUiState.Error(res.message)
            }
        }
    }

    fun liquidarCxC(id: Long) {
        viewModelScope.launch {
            _uiState.value = DeudaUiState.Loading
            // Settles the whole balance in one call; the abono history is not reloaded here, only
            // the receivables list.
            val res = cxcRepository.liquidarCuentaCobrar(id)
            if (res is NetworkResult.Success) {
                _uiState.value = DeudaUiState.Success("Cuenta por cobrar liquidada en su totalidad.")
                loadCuentasCobrar()
            } else if (res is NetworkResult.Error) {
                _uiState.value = DeudaUiState.Error(res.message)
            }
        }
    }

    fun liquidarCxP(id: Long) {
        viewModelScope.launch {
            _uiState.value = DeudaUiState.Loading
            // Mirrors liquidarCxC for payables; on success only the payables list is refreshed.
            val res = cxpRepository.liquidarCuentaPagar(id)
            if (res is NetworkResult.Success) {
                _uiState.value = DeudaUiState.Success("Cuenta por pagar liquidada en su totalidad.")
                loadCuentasPagar()
            } else if (res is NetworkResult.Error) {
                _uiState.value = DeudaUiState.Error(res.message)
            }
        }
    }

    /**
     * Called once the screen has shown a Success or Error message, so that the same message is not
     * shown again.
     */
    fun resetUiState() { _uiState.value = DeudaUiState.Idle }
    /**
     * Resets the history without cancelling abonosJob, so a load still running can replace this
     * empty list when it emits.
     */
    fun clearAbonos() { _abonosList.value = NetworkResult.Success(emptyList()) }
}
