/*
 * Keeps the filters for a daily report (date, hour range, branch and user), loads the report
 * through InformesRepository whenever one changes, and exposes all state as read-only StateFlows.
 * On creation it reads session ids to fill the branch and employee pickers, then requests the
 * first report. Each setter writes its flow and calls loadInforme, which cancels the previous
 * report job so only the newest filter set updates informeState. A separate drilldown flow holds
 * per-metric detail results. generarTicketTexto renders a report as fixed-width plain text using
 * the current filter values.
 */
package com.zentavan.jeloda.ui.informes.diario

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.DashboardResponse
import com.zentavan.jeloda.data.model.DetalleMetricaItem
import com.zentavan.jeloda.data.model.Empleado
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.data.repository.EmpleadoRepository
import com.zentavan.jeloda.data.repository.InformesRepository
import com.zentavan.jeloda.data.repository.SucursalRepository
import com.zentavan.jeloda.utils.CurrencyFormatter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class InformeDiarioViewModel(
    private val informesRepository: InformesRepository,
    private val sucursalRepository: SucursalRepository,
    private val empleadoRepository: EmpleadoRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Locale.US keeps the digits ASCII whatever the device locale is. The result is sent as fecha
     * and printed on the ticket.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    
    /**
     * Starts at today's date in the device's default time zone, taken when the ViewModel is built.
     */
    private val _fecha = MutableStateFlow(sdf.format(Date()))
    val fecha: StateFlow<String> = _fecha.asStateFlow()

    /**
     * The defaults 00:00 to 23:59 cover the whole day. Both values are passed to the repository as
     * plain strings.
     */
    private val _horaInicio = MutableStateFlow("00:00")
    val horaInicio: StateFlow<String> = _horaInicio.asStateFlow()

    private val _horaFin = MutableStateFlow("23:59")
    val horaFin: StateFlow<String> = _horaFin.asStateFlow()

    /**
     * 0 means no branch filter. loadInforme turns any value of 0 or less into null before the
     * request.
     */
    private val _selectedSucursalId = MutableStateFlow<Long>(0L) // Todas
    val selectedSucursalId: StateFlow<Long> = _selectedSucursalId.asStateFlow()

    /**
     * null means the report is not filtered by user.
     */
    private val _selectedUsuarioId = MutableStateFlow<Long?>(null)
    val selectedUsuarioId: StateFlow<Long?> = _selectedUsuarioId.asStateFlow()

    private val _sucursales = MutableStateFlow<List<Sucursal>>(emptyList())
    val sucursales: StateFlow<List<Sucursal>> = _sucursales.asStateFlow()

    private val _usuarios = MutableStateFlow<List<Empleado>>(emptyList())
    val usuarios: StateFlow<List<Empleado>> = _usuarios.asStateFlow()

    private val _userName = MutableStateFlow("")
    val userName: StateFlow<String> = _userName.asStateFlow()

    private val _empresaName = MutableStateFlow("")
    val empresaName: StateFlow<String> = _empresaName.asStateFlow()

    /**
     * Starts as Loading so the screen shows progress before the first emission arrives.
     */
    private val _informeState = MutableStateFlow<NetworkResult<DashboardResponse>>(NetworkResult.Loading)
    val informeState: StateFlow<NetworkResult<DashboardResponse>> = _informeState.asStateFlow()

    // Drilldown state for statistics metric clicks
    private val _drilldownState = MutableStateFlow<NetworkResult<List<DetalleMetricaItem>>?>(null)
    /**
     * null means no drilldown is open. consultarDetalles fills it and clearDrilldown resets it.
     */
    val drilldownState: StateFlow<NetworkResult<List<DetalleMetricaItem>>?> = _drilldownState.asStateFlow()

    private val _selectedMetricName = MutableStateFlow("")
    val selectedMetricName: StateFlow<String> = _selectedMetricName.asStateFlow()

    /**
     * Holds the running report collection so the next loadInforme can cancel it before starting
     * another.
     */
    private var informeJob: Job? = null

    /**
     * Both calls launch coroutines, so the first report request does not wait for the picker
     * lists.
     */
    init {
        loadMetadata()
        loadInforme()
    }

    private fun loadMetadata() {
        viewModelScope.launch {
            // firstOrNull reads a single value from each session flow. A missing id falls back to
            // 0.
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            val userId = sessionManager.getUserId().firstOrNull() ?: 0L
            _userName.value = sessionManager.getUserName().firstOrNull() ?: ""

            if (empresaId > 0) {
                // Load sucursales
                launch {
                    // Child launches let both lists load at the same time. Non-Success emissions
                    // are ignored, so the last good list stays.
                    sucursalRepository.getSucursales(empresaId).collect { res ->
                        if (res is NetworkResult.Success) {
                            _sucursales.value = res.data
                        }
                    }
                }
                
                // Load usuarios
                launch {
                    empleadoRepository.getEmpleados(empresaId, userId, null, "").collect { res ->
                        if (res is NetworkResult.Success) {
                            _usuarios.value = res.data
                        }
                    }
                }
            }
        }
    }

    fun loadInforme() {
        // Cancelling first means a slow earlier request cannot overwrite the state of a newer
        // filter set.
        informeJob?.cancel()
        informeJob = viewModelScope.launch {
            _informeState.value = NetworkResult.Loading
            // The session user id is read again on each load, so the request uses the current
            // session.
            val userId = sessionManager.getUserId().firstOrNull() ?: 0L
            
            val currentFecha = _fecha.value
            // For example, 0 becomes null (all branches) and 5 stays 5.
            val currentSucursalId = _selectedSucursalId.value.takeIf { it > 0 }

            // Every emission, including Loading and errors, replaces informeState as it arrives.
            informesRepository.getInformeDiario(
                fecha = currentFecha,
                usuario = userId,
                sucursal = currentSucursalId,
                usuarioFiltro = _selectedUsuarioId.value,
                horaInicio = _horaInicio.value,
                horaFin = _horaFin.value
            ).collect { result ->
                _informeState.value = result
            }
        }
    }

    /**
     * The new date is stored without any format check and is sent as it is.
     */
    fun setFecha(nuevaFecha: String) {
        _fecha.value = nuevaFecha
        loadInforme()
    }

    fun setHoras(inicio: String, fin: String) {
        _horaInicio.value = inicio
        _horaFin.value = fin
        loadInforme()
    }

    fun selectSucursal(id: Long) {
        _selectedSucursalId.value = id
        loadInforme()
    }

    fun selectUsuario(id: Long?) {
        _selectedUsuarioId.value = id
        loadInforme()
    }

    /**
     * Restores the same defaults as the field initializers. The date is recomputed, so it becomes
     * today's date at the moment of reset.
     */
    fun resetFilters() {
        _fecha.value = sdf.format(Date())
        _horaInicio.value = "00:00"
        _horaFin.value = "23:59"
        _selectedSucursalId.value = 0L
        _selectedUsuarioId.value = null
        loadInforme()
    }

    /**
     * Only the date and hour range go with the detail request. The branch and user filters are not
     * sent.
     */
    fun consultarDetalles(tipo: String, idMonedero: Long, titulo: String) {
        _selectedMetricName.value = titulo
        // Set before the coroutine starts, so observers see Loading as soon as the call returns.
        _drilldownState.value = NetworkResult.Loading
        
        viewModelScope.launch {
            // A single suspend call with one result, unlike the flow used for the main report.
            val result = informesRepository.getDetallesMetricas(
                tipo = tipo,
                idMonedero = idMonedero,
                fecha = _fecha.value,
                horaInicio = _horaInicio.value,
                horaFin = _horaFin.value
            )
            _drilldownState.value = result
        }
    }

    fun clearDrilldown() {
        _drilldownState.value = null
    }

    /**
     * Reads the current filter flows, not the values the response was fetched with. If a filter
     * changed after loading, the header can differ from the data.
     */
    fun generarTicketTexto(response: DashboardResponse): String {
        val sb = StringBuilder()
        sb.appendLine("=================================")
        sb.appendLine("        INFORME DIARIO           ")
        sb.appendLine("=================================")
        sb.appendLine("Fecha: ${_fecha.value}")
        sb.appendLine("Horario: ${_horaInicio.value} - ${_horaFin.value}")
        
        // Id 0 normally matches no branch and so falls back to the "all branches" label.
        val sucursalActual = _sucursales.value.find { it.id == _selectedSucursalId.value }?.nombre ?: "Todas las sedes"
        sb.appendLine("Sucursal: $sucursalActual")
        
        // A null user id matches no employee, which gives the "all users" label.
        val usuarioActual = _usuarios.value.find { it.id == _selectedUsuarioId.value }?.displayNombre ?: "Todos los usuarios"
        sb.appendLine("Usuario: $usuarioActual")
        sb.appendLine("---------------------------------")
        
        // Grand totals add up each branch's own total row, not the per-wallet lines printed above
        // it.
        var totalCompras = 0.0
        var totalVentas = 0.0
        var totalGastos = 0.0
        var totalUtilidad = 0.0
        
        response.resultado.forEach { suc ->
            sb.appendLine("[${suc.sucursal.uppercase()}]")
            suc.monederos.forEach { mon ->
                sb.appendLine(" * ${mon.monedero}:")
                sb.appendLine("   Ventas: ${CurrencyFormatter.formatCOP(mon.ventas)}")
                sb.appendLine("   Compras: ${CurrencyFormatter.formatCOP(mon.compras)}")
                sb.appendLine("   Gastos: ${CurrencyFormatter.formatCOP(mon.gastos)}")
                sb.appendLine("   Utilidad: ${CurrencyFormatter.formatCOP(mon.utilidad)}")
            }
            // For example, two branches with sales totals of 100 and 50 give a Total Ventas of
            // 150.
            totalVentas += suc.total.ventas
            totalCompras += suc.total.compras
            totalGastos += suc.total.gastos
            totalUtilidad += suc.total.utilidad
            sb.appendLine("---------------------------------")
        }
        
        sb.appendLine("TOTALES GENERALES:")
        sb.appendLine("Total Ventas:   ${CurrencyFormatter.formatCOP(totalVentas)}")
        sb.appendLine("Total Compras:  ${CurrencyFormatter.formatCOP(totalCompras)}")
        sb.appendLine("Total Gastos:   ${CurrencyFormatter.formatCOP(totalGastos)}")
        sb.appendLine("UTILIDAD NETA:  ${CurrencyFormatter.formatCOP(totalUtilidad)}")
        sb.appendLine("=================================")

        // The shift section and its closing divider appear only when the response has at least one
        // shift.
        if (response.turnos.isNotEmpty()) {
            sb.appendLine("TURNOS DE CAJA DEL DIA:")
            response.turnos.forEach { t ->
                val status = t.estado ?: "REGISTRADO"
                sb.appendLine("#${t.idTurno} | ${t.cajaNombre ?: "Caja"} | $status")
                // Uses the cashier name if present, otherwise the username, otherwise "General".
                sb.appendLine("  Cajero: ${t.cajeroNombre ?: t.cajeroUsuario ?: "General"}")
                // Missing opening or closing amounts print as 0 instead of leaving the line out.
                sb.appendLine("  Base: ${CurrencyFormatter.formatCOP(t.montoApertura ?: 0.0)} | Cierre: ${CurrencyFormatter.formatCOP(t.montoCierre ?: 0.0)}")
                // The difference line is left out when the value is null.
                t.diferencia?.let {
                    sb.appendLine("  Diferencia: ${CurrencyFormatter.formatCOP(it)}")
                }
            }
            sb.appendLine("=================================")
        }
        
        sb.appendLine("Generado desde Jeloda Mobile")
        return sb.toString()
    }
}
