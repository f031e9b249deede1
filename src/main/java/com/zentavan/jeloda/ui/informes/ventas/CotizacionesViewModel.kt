/*
 * Holds the filters and results for a quotation history screen as StateFlows. Each public setter
 * writes its filter and then calls loadVentas. loadVentas cancels any query still running and
 * fetches page 1, up to 100 rows, of documents of type "COTIZACION" for the company id stored in
 * the session. At construction, the branch and employee lists for the filter pickers are also
 * loaded once for that company.
 */
package com.zentavan.jeloda.ui.informes.ventas

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.Empleado
import com.zentavan.jeloda.data.model.HistorialVentasResponse
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.data.repository.EmpleadoRepository
import com.zentavan.jeloda.data.repository.SucursalRepository
import com.zentavan.jeloda.data.repository.VentaRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class CotizacionesViewModel(
    private val ventaRepository: VentaRepository,
    private val sucursalRepository: SucursalRepository,
    private val empleadoRepository: EmpleadoRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * The US locale keeps the digits ASCII in yyyy-MM-dd whatever the device locale is.
     * applyDatePreset is the only method that uses it.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()

    private val _fechaInicio = MutableStateFlow("")
    val fechaInicio = _fechaInicio.asStateFlow()

    private val _fechaFin = MutableStateFlow("")
    val fechaFin = _fechaFin.asStateFlow()

    private val _activePreset = MutableStateFlow("TODO")
    val activePreset = _activePreset.asStateFlow()

    /**
     * 0L means all branches. loadVentas turns it into null before querying.
     */
    private val _selectedSucursalId = MutableStateFlow(0L)
    val selectedSucursalId = _selectedSucursalId.asStateFlow()

    /**
     * null means no user filter.
     */
    private val _selectedUsuarioId = MutableStateFlow<Long?>(null)
    val selectedUsuarioId = _selectedUsuarioId.asStateFlow()

    // Data Sources
    private val _sucursales = MutableStateFlow<List<Sucursal>>(emptyList())
    val sucursales = _sucursales.asStateFlow()

    private val _usuarios = MutableStateFlow<List<Empleado>>(emptyList())
    val usuarios = _usuarios.asStateFlow()

    /**
     * Starts as Loading, so the screen shows progress until the first query settles.
     */
    private val _ventasState = MutableStateFlow<NetworkResult<HistorialVentasResponse>>(NetworkResult.Loading)
    val ventasState = _ventasState.asStateFlow()

    /**
     * Keeps the latest query so that a newer filter change can cancel it.
     */
    private var ventasJob: Job? = null

    init {
        // This call already starts the first loadVentas, before the metadata lists arrive.
        applyDatePreset("TODO")
        loadMetadata()
    }

    fun applyDatePreset(preset: String) {
        _activePreset.value = preset
        val cal = Calendar.getInstance()
        val today = sdf.format(cal.time)
        // An unknown preset leaves both dates unchanged, but it is still stored as active and a
        // reload still runs.
        when (preset) {
            "HOY" -> { 
                _fechaInicio.value = today
                _fechaFin.value = today
            }
            "ESTE_MES" -> { 
                _fechaFin.value = today
                // If today is the 17th, the range runs from the 1st to the 17th of the current
                // month.
                cal.set(Calendar.DATE, 1)
                _fechaInicio.value = sdf.format(cal.time)
            }
            "7_DIAS" -> { 
                _fechaFin.value = today
                // Going back 6 days makes the range span 7 days including today: on the 10th, it
                // starts on the 4th. DAY_OF_YEAR arithmetic rolls over month and year boundaries.
                cal.add(Calendar.DAY_OF_YEAR, -6)
                _fechaInicio.value = sdf.format(cal.time)
            }
            "TODO" -> { _fechaInicio.value = ""; _fechaFin.value = "" }
        }
        loadVentas()
    }

    private fun loadMetadata() {
        viewModelScope.launch {
            // A missing company or user id falls back to 0. A company id of 0 skips both lists.
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            val myId = sessionManager.getUserId().firstOrNull() ?: 0L
            
            if (empresaId > 0) {
                // The two child coroutines load branches and employees at the same time. Each
                // keeps collecting, so any later Success replaces the list, while Loading and
                // Error emissions are ignored.
                launch {
                    sucursalRepository.getSucursales(empresaId).collect {
                        if (it is NetworkResult.Success) _sucursales.value = it.data
                    }
                }
                launch {
                    empleadoRepository.getEmpleados(empresaId, myId, null, "").collect {
                        if (it is NetworkResult.Success) _usuarios.value = it.data
                    }
                }
            }
        }
    }

    fun loadVentas() {
        // Cancelling before relaunching means only the latest filter combination can publish a
        // result.
        ventasJob?.cancel()
        ventasJob = viewModelScope.launch {
            _ventasState.value = NetworkResult.Loading
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            
            if (empresaId == 0L) {
                _ventasState.value = NetworkResult.Error("No se encontró información de la empresa")
                return@launch
            }

            // Any non-positive branch id is sent as null, meaning no branch filter.
            val sId = if (_selectedSucursalId.value > 0) _selectedSucursalId.value else null
            val uId = _selectedUsuarioId.value
            // Blank strings become null, so empty filters are left out of the request.
            val fIni = _fechaInicio.value.ifBlank { null }
            val fFin = _fechaFin.value.ifBlank { null }
            val search = _searchQuery.value.ifBlank { null }

            val result = ventaRepository.getHistorialVentas(
                idEmpresa = empresaId,
                idSucursal = sId,
                idUsuario = uId,
                fechaInicio = fIni,
                fechaFin = fFin,
                tipoDocumento = "COTIZACION",
                search = search,
                page = 1,
                limit = 100
            )
            // If a newer call cancelled this job while the request was running, this throws
            // CancellationException. That stops a stale result from overwriting the newer Loading
            // or result.
            ensureActive()

            result.onSuccess {
                _ventasState.value = NetworkResult.Success(it)
            }.onFailure {
                // Falls back to a fixed message when the exception has no localized message.
                _ventasState.value = NetworkResult.Error(it.localizedMessage ?: "Error al obtener cotizaciones")
            }
        }
    }

    fun updateSearchQuery(query: String) { _searchQuery.value = query; loadVentas() }
    fun setFechas(inicio: String, fin: String) { 
        _activePreset.value = "CUSTOM"
        _fechaInicio.value = inicio
        _fechaFin.value = fin
        loadVentas()
    }
    fun selectSucursal(id: Long) { _selectedSucursalId.value = id; loadVentas() }
    fun selectUsuario(id: Long?) { _selectedUsuarioId.value = id; loadVentas() }
    fun resetFilters() { 
        _searchQuery.value = ""
        _selectedSucursalId.value = 0L
        _selectedUsuarioId.value = null
        // Only this last call reloads, so a reset issues a single query.
        applyDatePreset("TODO")
    }
}
