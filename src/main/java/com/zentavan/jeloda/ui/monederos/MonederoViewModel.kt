/*
 * Holds the screen state for cash boxes of a company: their list, the branch selection, movement
 * logs, withdrawals and investments, and a paid wallet-creation flow with status polling. Each
 * loader launches in viewModelScope, sets its StateFlow to Loading, reads company and branch ids
 * from SessionManager and the selected branch, and then copies repository results into that flow.
 * Filter flows are read only when a loader starts, so callers must call loadLogs or
 * loadRetirosInversiones again after changing them. Actions that change data report through
 * uiState or paymentState and, on success, reload the affected lists.
 */
package com.zentavan.jeloda.ui.monederos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.CrearRetiroInversionRequest
import com.zentavan.jeloda.data.model.Monedero
import com.zentavan.jeloda.data.model.MonederoLogsListResponse
import com.zentavan.jeloda.data.model.MonederoPaymentDetails
import com.zentavan.jeloda.data.model.ProcessMonederoPaymentRequest
import com.zentavan.jeloda.data.model.RetiroInversionsListResponse
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.data.model.TurnoMonto
import com.zentavan.jeloda.data.repository.MonederoRepository
import com.zentavan.jeloda.data.repository.SucursalRepository

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * When sucursalRepository is null, loadSucursales returns at once, so sucursalesList stays at its
 * initial Loading value for the life of the ViewModel.
 */
class MonederoViewModel(
    internal val repository: MonederoRepository,
    internal val sessionManager: SessionManager,
    private val sucursalRepository: SucursalRepository? = null
) : ViewModel() {

    /**
     * Starts as Loading and is replaced by each loadMonederos run; crearRetiroInversion also reads
     * its Success data to find a wallet's branch.
     */
    internal val _monederosList = MutableStateFlow<NetworkResult<List<Monedero>>>(NetworkResult.Loading)
    val monederosList: StateFlow<NetworkResult<List<Monedero>>> = _monederosList.asStateFlow()

    // Listado de sucursales disponibles (solo se carga si sucursalRepository != null)
    internal val _sucursalesList = MutableStateFlow<NetworkResult<List<Sucursal>>>(NetworkResult.Loading)
    val sucursalesList: StateFlow<NetworkResult<List<Sucursal>>> = _sucursalesList.asStateFlow()

    // Sucursal activa seleccionada (null = usar la sucursal de la sesión)
    internal val _selectedSucursalId = MutableStateFlow<Long?>(null)
    /**
     * Null makes loaders fall back to the session's branch; 0L makes loadMonederos list the boxes
     * of every branch in the company.
     */
    val selectedSucursalId: StateFlow<Long?> = _selectedSucursalId.asStateFlow()
    
    internal val _monederoLogs = MutableStateFlow<NetworkResult<MonederoLogsListResponse>>(NetworkResult.Loading)
    val monederoLogs: StateFlow<NetworkResult<MonederoLogsListResponse>> = _monederoLogs.asStateFlow()
    
    internal val _retirosInversiones = MutableStateFlow<NetworkResult<RetiroInversionsListResponse>>(NetworkResult.Loading)
    val retirosInversiones: StateFlow<NetworkResult<RetiroInversionsListResponse>> = _retirosInversiones.asStateFlow()
    
    private val _uiState = MutableStateFlow<MonederoUiState>(MonederoUiState.Idle)
    val uiState: StateFlow<MonederoUiState> = _uiState.asStateFlow()
    
    private val _paymentState = MutableStateFlow<PaymentState>(PaymentState.Idle)
    val paymentState: StateFlow<PaymentState> = _paymentState.asStateFlow()
    
    /**
     * At most one polling loop runs at a time: startPolling cancels the previous job before
     * launching, and resetPaymentState cancels it.
     */
    private var pollingJob: Job? = null

    /**
     * Cancelling the previous list load keeps a slower, older request from overwriting the list
     * produced by a newer branch choice.
     */
    private var monederosJob: Job? = null

    /**
     * Null means there is no result to show; resetNameAvailability returns it to null.
     */
    internal val _isNameAvailable = MutableStateFlow<Boolean?>(null)
    val isNameAvailable: StateFlow<Boolean?> = _isNameAvailable.asStateFlow()

    // Estado de filtros expuesto a la UI
    val filterTipo = MutableStateFlow("TODOS")
    /**
     * These filter flows do not trigger any load when they change; loadLogs and
     * loadRetirosInversiones read their current values each time they launch.
     */
    val filterMonederoId = MutableStateFlow<Long?>(null)
    val filterDateRange = MutableStateFlow("ESTE_MES")
    
    // Explicit fecha desde & fecha hasta (YYYY-MM-DD)
    val fechaDesde = MutableStateFlow<String?>(null)
    val fechaHasta = MutableStateFlow<String?>(null)
    /**
     * A blank query is sent to the repository as null, meaning no search.
     */
    val searchQuery = MutableStateFlow("")

    private var logsJob: Job? = null
    private var retirosJob: Job? = null

    /**
     * The date preset runs before anything else so fechaDesde and fechaHasta already hold this
     * month's range when the first logs load runs; the cash box list itself is not loaded here, so
     * the screen must call loadMonederos.
     */
    init {
        // Default date range: Este mes
        applyDatePreset("ESTE_MES")
        loadSucursales()
    }

    fun loadSucursales() {
        val repo = sucursalRepository ?: return
        viewModelScope.launch {
            _sucursalesList.value = NetworkResult.Loading
            val idEmpresaFlow = sessionManager.empresaId
            // Suspends until the session publishes a company id, so a load started before login
            // data is ready waits instead of failing.
            val idEmpresa = idEmpresaFlow.filterNotNull().first()
            repo.getSucursales(idEmpresa).collect { result ->
                _sucursalesList.value = result
            }
        }
    }

    /**
     * Stores the choice first so later loaders without an override, such as loadLogs and
     * actualizarMonedero's reload, use the same branch.
     */
    fun setSucursal(idSucursal: Long?) {
        _selectedSucursalId.value = idSucursal
        loadMonederos(idSucursal)
    }

    fun loadMonederos(overrideSucursalId: Long? = null) {
        monederosJob?.cancel()
        monederosJob = viewModelScope.launch {
            _monederosList.value = NetworkResult.Loading
            // Resolution order is the explicit argument, then the selected branch, then the first
            // session value; unlike registrarMonedero, this accepts a null session value and then
            // lists the whole company.
            val idSucursal = overrideSucursalId
                ?: _selectedSucursalId.value
                ?: sessionManager.sucursalId.firstOrNull()

            // Both null and 0L mean all branches; for example setSucursal(0L) reaches the else
            // branch and loads getAllMonederos for the company.
            if (idSucursal != null && idSucursal != 0L) {
                // Sucursal específica seleccionada → cajas de esa sucursal
                repository.getMonederos(idSucursal).collect { result ->
                    _monederosList.value = result
                }
            } else {
                // "Todas las sucursales" → todas las cajas de la empresa
                val idEmpresa = sessionManager.empresaId.filterNotNull().first()
                // The company-wide path is a single suspending call, not a flow, so the list moves
                // straight from Loading to its one result.
                val result = repository.getAllMonederos(idEmpresa)
                _monederosList.value = result
            }
        }
    }

    /** Carga las cajas de una sucursal concreta */
    fun loadMonederosForSucursal(idSucursal: Long) = loadMonederos(overrideSucursalId = idSucursal)
    
    /**
     * The preset name is stored even when it matches no branch below, in which case the previous
     * dates are left unchanged.
     */
    fun applyDatePreset(preset: String) {
        filterDateRange.value = preset
        // Locale.US keeps the digits ASCII whatever the device language is, so the yyyy-MM-dd
        // strings stay in the form the API filters use.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val calendar = Calendar.getInstance()
        
        when (preset) {
            "HOY" -> {
                val currentDate = sdf.format(calendar.time)
                fechaDesde.value = currentDate
                fechaHasta.value = currentDate
            }
            "ESTE_MES" -> {
                fechaHasta.value = sdf.format(calendar.time)
                // The end date is formatted before the calendar is moved; for example on day 15 of
                // a month hasta becomes day 15 and desde becomes day 1 of that month.
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                fechaDesde.value = sdf.format(calendar.time)
            }
            "ESTE_ANIO" -> {
                fechaHasta.value = sdf.format(calendar.time)
                calendar.set(Calendar.DAY_OF_YEAR, 1)
                fechaDesde.value = sdf.format(calendar.time)
            }
            "7_DIAS" -> {
                fechaHasta.value = sdf.format(calendar.time)
                // Counting back seven days gives an eight-day inclusive range; on day 3 of a month
                // desde rolls into the previous month, because add adjusts the larger fields.
                calendar.add(Calendar.DAY_OF_YEAR, -7)
                fechaDesde.value = sdf.format(calendar.time)
            }
            "TODOS" -> {
                // Null dates are passed through to the repository as no date limit.
                fechaDesde.value = null
                fechaHasta.value = null
            }
        }
    }

    /**
     * A non-null idMonederoDirecto narrows this one load to that wallet without changing
     * filterMonederoId, so the next plain loadLogs call goes back to the filter value.
     */
    fun loadLogs(idMonederoDirecto: Long? = null) {
        logsJob?.cancel()
        logsJob = viewModelScope.launch {
            _monederoLogs.value = NetworkResult.Loading
            val idEmpresa = sessionManager.empresaId.filterNotNull().first()
            
            val currentSucursalId = _selectedSucursalId.value
            val currentTipo = if (filterTipo.value == "TODOS") null else filterTipo.value
            val currentFilterMonederoId = idMonederoDirecto ?: filterMonederoId.value
            val currentQuery = searchQuery.value.ifBlank { null }
            
            // Only the first page of up to 100 rows is requested; older rows beyond that are not
            // fetched by this ViewModel.
            repository.getMonederoLogs(
                idEmpresa = idEmpresa,
                idSucursal = currentSucursalId,
                idMonedero = currentFilterMonederoId,
                tipo = currentTipo,
                desde = fechaDesde.value,
                hasta = fechaHasta.value,
                page = 1,
                limit = 100,
                search = currentQuery
            ).collect { result ->
                _monederoLogs.value = result
            }
        }
    }

    /**
     * Uses the same filters as loadLogs, apart from the direct wallet override, and cancels its
     * previous run so that results from older filter values are discarded.
     */
    fun loadRetirosInversiones() {
        retirosJob?.cancel()
        retirosJob = viewModelScope.launch {
            _retirosInversiones.value = NetworkResult.Loading
            val idEmpresa = sessionManager.empresaId.filterNotNull().first()
            
            val currentSucursalId = _selectedSucursalId.value
            val currentTipo = if (filterTipo.value == "TODOS") null else filterTipo.value
            val currentFilterMonederoId = filterMonederoId.value
            val currentQuery = searchQuery.value.ifBlank { null }
            
            repository.getRetiroInversions(
                idEmpresa = idEmpresa,
                idSucursal = currentSucursalId,
                idMonedero = currentFilterMonederoId,
                tipo = currentTipo,
                desde = fechaDesde.value,
                hasta = fechaHasta.value,
                page = 1,
                limit = 100,
                search = currentQuery
            ).collect { result ->
                _retirosInversiones.value = result
            }
        }
    }

    fun registrarMonedero(nombre: String, tipo: String, idSucursalOverride: Long? = null, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = MonederoUiState.Loading
            // Here the session branch is awaited with filterNotNull, so this call suspends until a
            // branch id exists instead of continuing with null.
            val idSucursal = idSucursalOverride ?: _selectedSucursalId.value ?: sessionManager.sucursalId.filterNotNull().first()
            val idEmpresa = sessionManager.empresaId.filterNotNull().first()
            val idUsuario = sessionManager.userId.filterNotNull().first()

            // A zero id from an override, the selection or the session is rejected before any
            // request is made.
            if (idSucursal == 0L || idEmpresa == 0L) {
                _uiState.value = MonederoUiState.Error("No hay sesión o sucursal activa.")
                return@launch
            }

            val nuevoMonedero = Monedero(
                0L, nombre, tipo, 0.0, null, 0.0,
                idSucursal, idEmpresa, idUsuario, "SI", "NO"
            )

            val result = repository.createMonedero(nuevoMonedero)
            if (result is NetworkResult.Success) {
                _uiState.value = MonederoUiState.Success("Caja registrada correctamente.")
                // Reloads the branch the box was created in, even if that branch differs from the
                // current selection.
                loadMonederos(idSucursal)
                onSuccess()
            } else if (result is NetworkResult.Error) {
                _uiState.value = MonederoUiState.Error(result.message)
            }
        }
    }

    /**
     * If the repository returns anything other than Success or Error, uiState stays at Loading and
     * onSuccess is not called; the same holds for the other create, delete and shift actions.
     */
    fun actualizarMonedero(id: Long, monedero: Monedero, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = MonederoUiState.Loading
            val result = repository.updateMonedero(id, monedero)
            if (result is NetworkResult.Success) {
                _uiState.value = MonederoUiState.Success("Caja actualizada correctamente.")
                // With no override, the reload uses the selected branch or falls back to the
                // session's branch.
                loadMonederos()
                onSuccess()
            } else if (result is NetworkResult.Error) {
                _uiState.value = MonederoUiState.Error(result.message)
            }
        }
    }

    /**
     * Unlike the other actions, this one takes no callback; callers watch uiState for the result.
     */
    fun eliminarMonedero(id: Long) {
        viewModelScope.launch {
            _uiState.value = MonederoUiState.Loading
            val result = repository.deleteMonedero(id)
            if (result is NetworkResult.Success) {
                _uiState.value = MonederoUiState.Success("Caja eliminada correctamente.")
                loadMonederos()
            } else if (result is NetworkResult.Error) {
                _uiState.value = MonederoUiState.Error(result.message)
            }
        }
    }

    // ── Validar nombre ────────────────────────────────────────────────────────
    fun validarNombre(
        nombre: String,
        idSucursal: Long? = null,
        onResult: ((disponible: Boolean, mensaje: String?) -> Unit)? = null
    ) {
        // The name is trimmed before the check, matching how names are trimmed when the
        // payment request is built. The check is the repository's validateMonederoName, run by
        // the extension in CheckNombreAvailable.kt: a taken name comes back as not available.
        validarNombre(idSucursal, nombre.trim(), onResult)
    }

    fun resetNameAvailability() {
        _isNameAvailable.value = null
    }

    // ── Reset / cancelar pago ────────────────────────────────────────────────
    fun resetPaymentState() {
        // Cancelling first stops a pending poll from later replacing Idle with Approved or an
        // error.
        pollingJob?.cancel()
        _paymentState.value = PaymentState.Idle
    }

    // ── Procesar compra monedero ─────────────────────────────────────────────
    fun procesarCompraMonedero(
        nombreMonedero: String,
        idSucursal: Long? = null,
        method: String,
        paymentDetails: MonederoPaymentDetails,
        onApproved: () -> Unit
    ) {
        viewModelScope.launch {
            // The branch falls back as in registrarMonedero and waits for a non-null session value
            // when nothing else is set.
            _paymentState.value = PaymentState.Processing

            val sucursalId = idSucursal
                ?: _selectedSucursalId.value
                ?: sessionManager.sucursalId.filterNotNull().first()
            val idEmpresa  = sessionManager.empresaId.filterNotNull().first()
            val idUsuario  = sessionManager.userId.filterNotNull().first()

            // The reference is "wallet_", ten random hex characters, an underscore and the current
            // time in milliseconds; with a 13-digit timestamp that is 31 characters, so take(32)
            // only trims once the timestamp grows longer.
            val rawReference = "wallet_${(1..10).map { "0123456789abcdef".random() }.joinToString("")}_${System.currentTimeMillis()}"
            val reference = if (rawReference.length > 32) rawReference.take(32) else rawReference

            val req = ProcessMonederoPaymentRequest(
                idEmpresa = idEmpresa,
                idSucursal = sucursalId,
                idUsuario = idUsuario,
                method = method,
                nombreMonedero = nombreMonedero.trim(),
                monto = 10_000_000L,
                referencia = reference,
                payment = paymentDetails
            )

            val result = repository.processMonederoPayment(req)
            when (result) {
                is NetworkResult.Success -> {
                    val tx = result.data.transaction
                    // A missing transaction or status counts as PENDING, and uppercasing makes the
                    // comparisons below case-insensitive.
                    val status = (tx?.status ?: "PENDING").uppercase()
                    val txId = tx?.id

                    when {
                        status == "APPROVED" -> {
                            _paymentState.value = PaymentState.Approved(nombreMonedero)
                            loadMonederos(sucursalId)
                            onApproved()
                        }
                        // A pending payment without a transaction id cannot be polled, so it falls
                        // through to the generic error branch.
                        status == "PENDING" && !txId.isNullOrBlank() -> {
                            _paymentState.value = PaymentState.WaitingConfirmation(txId, method, nombreMonedero)
                            startPolling(txId, nombreMonedero, sucursalId, onApproved)
                        }
                        status == "DECLINED" -> {
                            _paymentState.value = PaymentState.Error("Pago rechazado por la entidad bancaria. Intenta con otro método.")
                        }
                        else -> {
                            // The server's message is preferred, then its error field, then a
                            // fixed text.
                            _paymentState.value = PaymentState.Error(
                                result.data.message ?: result.data.error ?: "Error al procesar el pago"
                            )
                        }
                    }
                }
                is NetworkResult.Error -> {
                    // Transport or server errors from the payment call go straight to the error
                    // state; no polling is started.
                    _paymentState.value = PaymentState.Error(result.message)
                }
                else -> {}
            }
        }
    }

    /**
     * Each call replaces any earlier poll, so only the latest transaction is tracked.
     */
    private fun startPolling(txId: String, nombreMonedero: String, idSucursal: Long, onApproved: () -> Unit) {
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            var attempts = 0
            val maxAttempts = 60 // 5 minutes
            
            while (attempts < maxAttempts) {
                // The wait comes before each check, so the first status request goes out 5 s after
                // the payment call returns and the last one at 60 × 5 s = 300 s.
                delay(5000)
                attempts++
                
                val statusResult = repository.checkMonederoTransactionStatus(txId)
                // Failed status requests and statuses other than the ones below are not treated as
                // final; they only use up one of the 60 attempts.
                if (statusResult is NetworkResult.Success) {
                    val status = statusResult.data.uppercase()
                    if (status == "APPROVED") {
                        _paymentState.value = PaymentState.Approved(nombreMonedero)
                        loadMonederos(idSucursal)
                        onApproved()
                        return@launch
                    } else if (status == "DECLINED" || status == "ERROR") {
                        _paymentState.value = PaymentState.Error("El pago fue rechazado en Nequi o la entidad bancaria.")
                        return@launch
                    }
                }
            }
            // Reached only after all 60 checks end without a final status.
            _paymentState.value = PaymentState.Error("Tiempo de espera agotado. Si el débito se realizó, comunícate con soporte.")
        }
    }

    // ── Movimientos (INVERSION / RETIRO) de monedero ─────────────────────────
    fun crearRetiroInversion(
        idMonedero: Long,
        tipo: String,
        monto: Double,
        concepto: String,
        observacion: String? = null,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch {
            _uiState.value = MonederoUiState.Loading
            val idEmpresa = sessionManager.empresaId.filterNotNull().first()
            val idUsuario = sessionManager.userId.filterNotNull().first()
            // The selected branch, then the session's, then the wallet's own; with none, nothing is recorded.
            val idSucursal = _selectedSucursalId.value
                ?: sessionManager.sucursalId.firstOrNull()
                ?: (_monederosList.value as? NetworkResult.Success)?.data?.find { it.id == idMonedero }?.sucursalId
                ?: run {
                    // return@launch leaves the coroutine before any request is built, so nothing
                    // is recorded without a branch.
                    _uiState.value = MonederoUiState.Error("No hay sesión o sucursal activa.")
                    return@launch
                }

            // The date is taken from the device clock in its default time zone, in the yyyy-MM-dd
            // HH:mm:ss form.
            val req = CrearRetiroInversionRequest(
                idEmpresa   = idEmpresa,
                idSucursal  = idSucursal,
                idMonedero  = idMonedero,
                tipo        = tipo,
                monto       = monto,
                concepto    = concepto,
                observacion = observacion,
                fecha       = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()),
                idUsuario   = idUsuario
            )

            val result = repository.createRetiroInversion(req)
            if (result is NetworkResult.Success) {
                // Any tipo other than RETIRO, in any letter case, is reported as an investment in
                // the message.
                val label = if (tipo.equals("RETIRO", ignoreCase = true)) "Retiro" else "Inversión"
                _uiState.value = MonederoUiState.Success("$label registrado con éxito.")
                // Refrescar saldos, historial de movimientos y retiros/inversiones
                loadMonederos()
                // Called without a wallet id, so the logs reload with the current filters instead
                // of being narrowed to idMonedero.
                loadLogs()
                loadRetirosInversiones()
                onSuccess()
            } else if (result is NetworkResult.Error) {
                _uiState.value = MonederoUiState.Error(result.message)
            }
        }
    }

    // ── Alias con firma simplificada ──────────────────────────────────────────
    fun registrarRetiroInversion(
        monederoId: Long,
        tipo: String,
        monto: Double,
        descripcion: String,
        onSuccess: () -> Unit
    ) = crearRetiroInversion(monederoId, tipo, monto, descripcion, descripcion, onSuccess)

    // ── Apertura / Cierre de turno ────────────────────────────────────────────
    fun registrarAperturaTurno(monederoId: Long, monto: Double, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = MonederoUiState.Loading
            val idUsuario = sessionManager.userId.filterNotNull().first()
            // Apertura and cierre build the same TurnoMonto and differ only in the type text and
            // the repository call; the time is the device's local time.
            val turno = TurnoMonto(
                0L, null, null, monederoId, null, "APERTURA",
                monto, null, null, null, null, null, idUsuario,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
            )
            val result = repository.registrarAperturaTurno(turno)
            if (result is NetworkResult.Success) {
                _uiState.value = MonederoUiState.Success("Apertura de turno registrada.")
                loadMonederos()
                // Passing the wallet id narrows the logs to the box whose shift changed, without
                // touching filterMonederoId.
                loadLogs(monederoId)
                onSuccess()
            } else if (result is NetworkResult.Error) {
                _uiState.value = MonederoUiState.Error(result.message)
            }
        }
    }

    /**
     * Mirrors registrarAperturaTurno with type CIERRE and the closing repository call, with the
     * same reloads afterwards.
     */
    fun registrarCierreTurno(monederoId: Long, monto: Double, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = MonederoUiState.Loading
            val idUsuario = sessionManager.userId.filterNotNull().first()
            val turno = TurnoMonto(
                0L, null, null, monederoId, null, "CIERRE",
                monto, null, null, null, null, null, idUsuario,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
            )
            val result = repository.registrarCierreTurno(turno)
            if (result is NetworkResult.Success) {
                _uiState.value = MonederoUiState.Success("Cierre de turno registrado.")
                loadMonederos()
                loadLogs(monederoId)
                onSuccess()
            } else if (result is NetworkResult.Error) {
                _uiState.value = MonederoUiState.Error(result.message)
            }
        }
    }

    /**
     * The screen calls this after showing a Success or Error so the same message is not shown
     * again.
     */
    fun resetUiState() {
        _uiState.value = MonederoUiState.Idle
    }
}
