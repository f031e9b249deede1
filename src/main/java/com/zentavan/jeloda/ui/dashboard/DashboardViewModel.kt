/*
 * Drives the dashboard screen by turning session values, the chosen date and branch, and a refresh
 * counter into one stream of dashboard results from the repository. Private MutableStateFlows hold
 * the state and are exposed read-only. The derived flows are shared with stateIn and stay active
 * only while collected, plus five seconds. Any input change cancels the running repository flow
 * through flatMapLatest and starts a new request. Branches are loaded at construction and reloaded
 * whenever the session's empresaId emits.
 */
package com.zentavan.jeloda.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.database.dao.VentaOfflineDao
import com.zentavan.jeloda.data.model.DashboardRequest
import com.zentavan.jeloda.data.model.DashboardResponse
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.data.repository.DashboardRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
class DashboardViewModel(
    private val dashboardRepository: DashboardRepository,
    private val sessionManager: SessionManager,
    private val ventaOfflineDao: VentaOfflineDao
) : ViewModel() {

    /**
     * Defaults to today's date in yyyy-MM-dd form; Locale.US keeps the digits ASCII whatever the
     * device locale.
     */
    private val _selectedDate = MutableStateFlow(
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    )
    val selectedDate: StateFlow<String> = _selectedDate.asStateFlow()

    private val _sucursales = MutableStateFlow<List<Sucursal>>(emptyList())
    val sucursales: StateFlow<List<Sucursal>> = _sucursales.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    // Sucursal guardada en la sesión, o 0 si no hay ninguna
    val selectedSucursalId: StateFlow<Long> = combine(
        sessionManager.sucursalId,
        flowOf(0L) // Valor por defecto cuando la sesión no tiene sucursal
    ) { sessionId, defaultId ->
        sessionId ?: defaultId
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = 0L
    )

    // Cada incremento fuerza a recargar el dashboard
    private val _triggerRefresh = MutableStateFlow(0)

    /**
     * Switches to the DAO count flow of the current empresaId whenever it changes, and emits 0
     * while there is no session company.
     */
    val ventasPendientesCount: StateFlow<Int> = sessionManager.empresaId
        .flatMapLatest { empresaId ->
            if (empresaId != null) ventaOfflineDao.getCountVentasPendientes(empresaId)
            else flowOf(0)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * Emits whenever any of the five inputs changes; the refresh counter's value is discarded,
     * since only its change matters.
     */
    val dashboardState: StateFlow<NetworkResult<DashboardResponse>> = combine(
        sessionManager.empresaId,
        sessionManager.userId,
        selectedSucursalId,
        _selectedDate,
        _triggerRefresh
    ) { empresaId, userId, sucursalId, date, _ ->
        Triple(empresaId, userId, Pair(sucursalId, date))
    }.flatMapLatest { (empresaId, userId, params) ->
        val (sucursalId, date) = params
        if (empresaId != null && userId != null) {
            val request = DashboardRequest(
                date,
                userId,
                if (sucursalId != 0L) sucursalId else null
            )
            // Any emitted result that is not Loading, success or error alike, clears the
            // refreshing flag that refreshDashboard sets.
            dashboardRepository.getDashboardData(empresaId, request)
        } else {
            // Emitted if either empresaId or userId is null, so no request is made without both.
            flowOf(NetworkResult.Error("No hay sesión activa"))
        }
    }.onEach { result ->
        if (result !is NetworkResult.Loading) _isRefreshing.value = false
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = NetworkResult.Loading
    )

    init {
        loadSucursales()
    }

    fun loadSucursales() {
        viewModelScope.launch {
            // Re-fetches branches each time empresaId emits. A null id is skipped, and a
            // non-success result keeps the previous list.
            sessionManager.empresaId.collect { empresaId ->
                if (empresaId != null) {
                    val result = dashboardRepository.getSucursales(empresaId)
                    if (result is NetworkResult.Success) {
                        _sucursales.value = result.data
                    }
                }
            }
        }
    }

    /**
     * Only stores the choice in the session; selectedSucursalId picks it up from there, which
     * restarts the dashboard request.
     */
    fun selectSucursal(sucursalId: Long) {
        viewModelScope.launch {
            sessionManager.setSucursalId(sucursalId)
        }
    }

    fun selectDate(date: String) {
        // Passed to DashboardRequest as given, without any format check.
        _selectedDate.value = date
    }

    fun refreshDashboard() {
        viewModelScope.launch {
            // Raised before the counter changes, so the flag is on when the new request starts. A
            // StateFlow emits only on change, so the increment forces a reload even when no other
            // input changed.
            _isRefreshing.value = true
            _triggerRefresh.value += 1
        }
    }
}
