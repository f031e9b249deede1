/*
 * Holds the filters, the paged list and the action messages of the POS invoice history screen as
 * state flows, and loads invoices from the sales repository with the chosen branch, user, date
 * range and search text. Each filter setter writes its flow and then calls loadVentas with a page
 * reset, so the list is always rebuilt from page 1 after a filter change. loadVentas and
 * loadMoreVentas share the page cursor, and loadMoreVentas only runs once a successful first load
 * exists. The wallet filter is applied locally to each page after it arrives, and the text export
 * reads the current date range.
 */
package com.zentavan.jeloda.ui.informes.ventas

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.Empleado
import com.zentavan.jeloda.data.model.HistorialVentaItem
import com.zentavan.jeloda.data.model.HistorialVentasResponse
import com.zentavan.jeloda.data.model.HistorialVentasResumen
import com.zentavan.jeloda.data.model.Monedero
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.data.repository.EmpleadoRepository
import com.zentavan.jeloda.data.repository.MonederoRepository
import com.zentavan.jeloda.data.repository.SucursalRepository
import com.zentavan.jeloda.data.repository.VentaRepository

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class FacturasPosViewModel(
    private val ventaRepository: VentaRepository,
    private val sucursalRepository: SucursalRepository,
    private val empleadoRepository: EmpleadoRepository,
    private val monederoRepository: MonederoRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _fechaInicio = MutableStateFlow("")
    val fechaInicio: StateFlow<String> = _fechaInicio.asStateFlow()

    private val _fechaFin = MutableStateFlow("")
    val fechaFin: StateFlow<String> = _fechaFin.asStateFlow()

    /**
     * 0 means no branch filter; loadVentas sends null for any value not above 0.
     */
    private val _selectedSucursalId = MutableStateFlow(0L)
    val selectedSucursalId: StateFlow<Long> = _selectedSucursalId.asStateFlow()

    /**
     * null means sales from all users.
     */
    private val _selectedUsuarioId = MutableStateFlow<Long?>(null)
    val selectedUsuarioId: StateFlow<Long?> = _selectedUsuarioId.asStateFlow()

    /**
     * null or any id not above 0 turns the local wallet filter off.
     */
    private val _selectedMonederoId = MutableStateFlow<Long?>(null)
    val selectedMonederoId: StateFlow<Long?> = _selectedMonederoId.asStateFlow()

    private val _sucursales = MutableStateFlow<List<Sucursal>>(emptyList())
    val sucursales: StateFlow<List<Sucursal>> = _sucursales.asStateFlow()

    private val _usuarios = MutableStateFlow<List<Empleado>>(emptyList())
    val usuarios: StateFlow<List<Empleado>> = _usuarios.asStateFlow()

    private val _monederos = MutableStateFlow<List<Monedero>>(emptyList())
    val monederos: StateFlow<List<Monedero>> = _monederos.asStateFlow()

    /**
     * Starts as Loading so the screen shows progress before the first response arrives.
     */
    private val _ventasState = MutableStateFlow<NetworkResult<HistorialVentasResponse>>(NetworkResult.Loading)
    val ventasState: StateFlow<NetworkResult<HistorialVentasResponse>> = _ventasState.asStateFlow()

    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    /**
     * Page cursor shared by loadVentas and loadMoreVentas; canLoadMore compares it with
     * totalPages.
     */
    private var currentPage = 1
    private var totalPages = 1
    /**
     * Raised on every loadVentas call, so a response is used only if no newer load started while
     * it was in flight.
     */
    private var loadSeq = 0

    /**
     * null means there is no pending message; clearActionState restores it after the screen has
     * shown one.
     */
    private val _actionState = MutableStateFlow<NetworkResult<String>?>(null)
    val actionState: StateFlow<NetworkResult<String>?> = _actionState.asStateFlow()

    init {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The default range runs from the first day of the current month to today; if today is the
        // 17th, the range covers the 1st through the 17th.
        _fechaFin.value = sdf.format(calendar.time)
        calendar.set(Calendar.DAY_OF_MONTH, 1) // Primer día del mes
        _fechaInicio.value = sdf.format(calendar.time)

        // Cargar sucursales, usuarios y monederos Iniciales
        loadMetadata()
        
        // Cargar primera página de facturas POS
        loadVentas(resetPage = true)
    }

    /**
     * The company, user and branch ids are read once from the session, with 0 when absent, and
     * nothing loads for company 0. Each list loads in its own child coroutine, so they run
     * concurrently. Only Success emissions replace a list, so a Loading or Error emission keeps
     * the previous contents.
     */
    private fun loadMetadata() {
        viewModelScope.launch {
            val empId = sessionManager.empresaId.firstOrNull() ?: 0L
            val userId = sessionManager.userId.firstOrNull() ?: 0L
            val sucId = sessionManager.sucursalId.firstOrNull() ?: 0L
            
            if (empId > 0L) {
                // Sucursales
                launch {
                    sucursalRepository.getSucursales(empId).collect { res ->
                        if (res is NetworkResult.Success) {
                            _sucursales.value = res.data
                        }
                    }
                }
                // Usuarios
                launch {
                    empleadoRepository.getEmpleados(empId, userId, null, "").collect { res ->
                        if (res is NetworkResult.Success) {
                            _usuarios.value = res.data
                        }
                    }
                }
                // Monederos de la sucursal activa
                if (sucId > 0L) {
                    // Wallets start with the session's branch, and only when that id is above 0;
                    // selectSucursal replaces them later.
                    launch {
                        monederoRepository.getMonederos(sucId).collect { res ->
                            if (res is NetworkResult.Success) {
                                _monederos.value = res.data
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A sale matches if any of its multiple payments has the selected wallet id, or the same
     * wallet name ignoring case, or if the sale's own wallet text contains that name. The filter
     * runs after server paging, so a page can shrink below 20 items, or become empty, while more
     * pages remain.
     */
    private fun filterByMonedero(list: List<HistorialVentaItem>): List<HistorialVentaItem> {
        val mId = _selectedMonederoId.value
        if (mId == null || mId <= 0L) return list
        val monederoName = _monederos.value.find { it.id == mId }?.nombre?.lowercase() ?: ""
        
        return list.filter { venta ->
            val hasPago = venta.pagosMultiples?.any { pago ->
                pago.idMonedero == mId || 
                pago.nombreMonedero?.lowercase() == monederoName ||
                pago.monedero?.nombre?.lowercase() == monederoName
            } ?: false
            
            // Without the non-empty guard, contains would be true for every sale when the selected
            // id is missing from the loaded wallet list.
            val matchMonederoVenta = monederoName.isNotEmpty() &&
                (venta.monedero?.lowercase()?.contains(monederoName) ?: false)
            
            hasPago || matchMonederoVenta
        }
    }

    /**
     * With resetPage false, the page in currentPage is fetched again instead of page 1. The
     * filters are read when the coroutine runs, not when the call is made.
     */
    fun loadVentas(resetPage: Boolean = true) {
        val seq = ++loadSeq
        viewModelScope.launch {
            if (resetPage) {
                currentPage = 1
                totalPages = 1
                _ventasState.value = NetworkResult.Loading
            }

            val empId = sessionManager.empresaId.firstOrNull() ?: 0L
            if (empId == 0L) {
                _ventasState.value = NetworkResult.Error("No se encontró información de la empresa")
                return@launch
            }

            // Blank strings and non-positive branch ids become null, so the repository receives no
            // filter for them.
            val sId = _selectedSucursalId.value.takeIf { it > 0L }
            val uId = _selectedUsuarioId.value
            val start = _fechaInicio.value.takeIf { it.isNotBlank() }
            val end = _fechaFin.value.takeIf { it.isNotBlank() }
            val search = _searchQuery.value.takeIf { it.isNotBlank() }

            val result = ventaRepository.getFacturasPos(
                idEmpresa = empId,
                idSucursal = sId,
                idUsuario = uId,
                fechaInicio = start,
                fechaFin = end,
                page = currentPage,
                limit = 20,
                search = search
            )

            // Drops the result if a newer loadVentas started, so rapid filter changes cannot show
            // an older list.
            if (seq != loadSeq) return@launch
            result.onSuccess { res ->
                currentPage = res.meta?.page ?: 1
                totalPages = res.meta?.pages ?: 1
                
                // Aplicar filtrado de monedero localmente
                val filteredData = filterByMonedero(res.data)
                // Only the rows are filtered; resumen and meta stay as the server sent them.
                _ventasState.value = NetworkResult.Success(res.copy(data = filteredData))
            }.onFailure { e ->
                _ventasState.value = NetworkResult.Error(e.localizedMessage ?: "Error al obtener facturas POS")
            }
        }
    }

    fun loadMoreVentas() {
        val currentState = _ventasState.value
        // Needs a successful state to append to. The isLoadingMore flag stops a second request
        // from starting while one is pending.
        if (_isLoadingMore.value || !canLoadMore || currentState !is NetworkResult.Success) return

        viewModelScope.launch {
            _isLoadingMore.value = true
            val empId = sessionManager.empresaId.firstOrNull() ?: 0L
            val nextPage = currentPage + 1

            val sId = _selectedSucursalId.value.takeIf { it > 0L }
            val uId = _selectedUsuarioId.value
            val start = _fechaInicio.value.takeIf { it.isNotBlank() }
            val end = _fechaFin.value.takeIf { it.isNotBlank() }
            val search = _searchQuery.value.takeIf { it.isNotBlank() }

            val result = ventaRepository.getFacturasPos(
                idEmpresa = empId,
                idSucursal = sId,
                idUsuario = uId,
                fechaInicio = start,
                fechaFin = end,
                page = nextPage,
                limit = 20,
                search = search
            )

            result.onSuccess { nuevoRes ->
                if (_ventasState.value !== currentState) return@onSuccess
                currentPage = nuevoRes.meta?.page ?: nextPage
                // Keeps the old page count when the response has no meta.
                totalPages = nuevoRes.meta?.pages ?: totalPages
                
                val filteredNewData = filterByMonedero(nuevoRes.data)
                
                // distinctBy keeps the first copy of each id, so rows that shift across a page
                // boundary are not shown twice; pages with ids 1–20 and 20–39 merge into 39 rows.
                val mergedData = (currentState.data.data + filteredNewData).distinctBy { it.id }
                
                _ventasState.value = NetworkResult.Success(
                    currentState.data.copy(
                        data = mergedData,
                        resumen = nuevoRes.resumen ?: currentState.data.resumen,
                        meta = nuevoRes.meta ?: currentState.data.meta
                    )
                )
            }
            // This line runs after both success and failure, so the flag is always cleared.
            _isLoadingMore.value = false
        }
    }

    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
        loadVentas(resetPage = true)
    }

    fun setFechas(inicio: String, fin: String) {
        _fechaInicio.value = inicio
        _fechaFin.value = fin
        loadVentas(resetPage = true)
    }
    
    /**
     * A positive dias gives an inclusive window that ends today; for dias = 7 the start moves back
     * 6 days, so 7 days are covered. With -1 the range begins on the first of the month. Any other
     * value makes the start today.
     */
    fun setRangoPreset(dias: Int) {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        _fechaFin.value = sdf.format(calendar.time)
        
        if (dias > 0) {
            calendar.add(Calendar.DAY_OF_YEAR, -dias + 1)
        } else if (dias == -1) { // Mes Actual
            calendar.set(Calendar.DAY_OF_MONTH, 1)
        }
        _fechaInicio.value = sdf.format(calendar.time)
        loadVentas(resetPage = true)
    }

    /**
     * Wallets reload only for a real branch; choosing 0 keeps the previous branch's wallets, and
     * the selected wallet is not cleared.
     */
    fun selectSucursal(id: Long) {
        _selectedSucursalId.value = id
        // Refrescar los monederos para la sucursal seleccionada
        if (id > 0L) {
            viewModelScope.launch {
                monederoRepository.getMonederos(id).collect { res ->
                    if (res is NetworkResult.Success) {
                        _monederos.value = res.data
                    }
                }
            }
        }
        loadVentas(resetPage = true)
    }

    fun selectUsuario(id: Long?) {
        _selectedUsuarioId.value = id
        loadVentas(resetPage = true)
    }

    fun selectMonedero(id: Long?) {
        _selectedMonederoId.value = id
        loadVentas(resetPage = true)
    }

    /**
     * Restores the same date defaults as init and clears every other filter. The wallet list is
     * not reloaded.
     */
    fun resetFilters() {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        _fechaFin.value = sdf.format(calendar.time)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        _fechaInicio.value = sdf.format(calendar.time)
        _searchQuery.value = ""
        _selectedSucursalId.value = 0L
        _selectedUsuarioId.value = null
        _selectedMonederoId.value = null
        loadVentas(resetPage = true)
    }

    /**
     * On success the first page is reloaded, so the annulled invoice appears in its new state; a
     * failure leaves the list as it is.
     */
    fun anularVenta(idVenta: Long, motivo: String) {
        viewModelScope.launch {
            _actionState.value = NetworkResult.Loading
            val result = ventaRepository.anularFacturaPos(idVenta, motivo)
            result.onSuccess {
                _actionState.value = NetworkResult.Success("Factura POS #$idVenta anulada correctamente")
                loadVentas(resetPage = true) // Recargar lista
            }.onFailure { e ->
                _actionState.value = NetworkResult.Error(e.localizedMessage ?: "Error al anular factura")
            }
        }
    }

    /**
     * A success message also reloads the list, but an error message does not.
     */
    fun showActionSuccess(msg: String) {
        _actionState.value = NetworkResult.Success(msg)
        loadVentas(resetPage = true)
    }

    fun showActionError(msg: String) {
        _actionState.value = NetworkResult.Error(msg)
    }

    fun clearActionState() {
        _actionState.value = null
    }

    /**
     * Computed on each read, not exposed as a flow, so the screen must read it again after
     * ventasState changes.
     */
    val canLoadMore: Boolean
        get() = currentPage < totalPages

    /**
     * Builds a plain-text report from the rows and summary passed in; the only view model state it
     * reads is the date range.
     */
    fun generarReporteExportacion(
        ventas: List<HistorialVentaItem>,
        resumen: HistorialVentasResumen?
    ): String {
        val builder = StringBuilder()
        builder.appendLine("==========================================")
        builder.appendLine("     REPORTE DE FACTURAS POS - JELODA     ")
        builder.appendLine("==========================================")
        builder.appendLine("Rango: ${_fechaInicio.value} al ${_fechaFin.value}")
        // The count comes from the summary when one is present, so it can differ from the number
        // of detail rows listed below.
        builder.appendLine("Total Facturas: ${resumen?.totalDocumentos ?: ventas.size}")
        
        // Without a summary, the total adds each row's totalFinal, or its totalVenta when
        // totalFinal is null.
        val totalGeneral = resumen?.totalGeneral ?: ventas.sumOf { it.totalFinal ?: it.totalVenta }
        builder.appendLine("Total Facturado: ${com.zentavan.jeloda.utils.CurrencyFormatter.formatCOP(totalGeneral)}")
        
        val desgloseMonedero = resumen?.porMonedero ?: emptyList()
        if (desgloseMonedero.isNotEmpty()) {
            builder.appendLine("------------------------------------------")
            builder.appendLine("TOTALES POR MONEDERO:")
            desgloseMonedero.forEach { item ->
                val name = item.nombre ?: "Sin monedero"
                builder.appendLine("  • $name: ${com.zentavan.jeloda.utils.CurrencyFormatter.formatCOP(item.total)}")
            }
        }
        
        builder.appendLine("------------------------------------------")
        builder.appendLine("DETALLE DE COMPROBANTES (${ventas.size}):")
        ventas.forEach { f ->
            val fechaStr = formatHumanDateTimePos(f.fecha)
            // A missing client prints as "Consumidor Final" and a missing wallet as "CAJA".
            builder.appendLine("#${f.id} | $fechaStr | ${f.cliente ?: "Consumidor Final"}")
            builder.appendLine("  Total: ${com.zentavan.jeloda.utils.CurrencyFormatter.formatCOP(f.totalFinal ?: f.totalVenta)} | Medios: ${f.monedero ?: "CAJA"} | Estado: ${f.estado}")
        }
        builder.appendLine("==========================================")
        builder.appendLine("Generado automáticamente desde Jeloda App")
        return builder.toString()
    }
}
