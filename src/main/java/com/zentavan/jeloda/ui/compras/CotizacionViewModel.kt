/*
 * Holds the state for a quotation screen: a paginated list of quotations loaded from the
 * repository, and a draft quotation (cart, client, validity, note, discount) built in memory. Each
 * piece of state is a private MutableStateFlow exposed read-only, and the UI changes it only
 * through the methods here. List loads are tied to one Job, so a newer load cancels an older one.
 * registrarCotizacion reads the draft flows, sends one request, then clears the draft and reloads
 * the list. The convert and delete actions report through the shared uiState and reload the list
 * on success.
 */
package com.zentavan.jeloda.ui.compras

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.CotizacionPaginatedResponse
import com.zentavan.jeloda.data.model.CrearCotizacionRequest
import com.zentavan.jeloda.data.model.CrearCotizacionRequestItem
import com.zentavan.jeloda.data.model.Producto
import com.zentavan.jeloda.data.model.Tercero
import com.zentavan.jeloda.data.repository.CotizacionRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CotizacionViewModel(
    private val cotizacionRepository: CotizacionRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Starts as Loading because init triggers a load straight away.
     */
    private val _cotizacionesList = MutableStateFlow<NetworkResult<CotizacionPaginatedResponse>>(NetworkResult.Loading)
    val cotizacionesList: StateFlow<NetworkResult<CotizacionPaginatedResponse>> = _cotizacionesList.asStateFlow()

    /**
     * Result of single actions (create, convert, delete), kept apart from the list state;
     * resetUiState returns it to Idle once the UI has handled a message.
     */
    private val _uiState = MutableStateFlow<CotizacionUiState>(CotizacionUiState.Idle)
    val uiState: StateFlow<CotizacionUiState> = _uiState.asStateFlow()

    /**
     * Every mutator assigns a new list instead of changing one in place, so the StateFlow sees a
     * new value and emits.
     */
    private val _carrito = MutableStateFlow<List<CotizacionCartItem>>(emptyList())
    val carrito: StateFlow<List<CotizacionCartItem>> = _carrito.asStateFlow()

    private val _cliente = MutableStateFlow<Tercero?>(null)
    val cliente: StateFlow<Tercero?> = _cliente.asStateFlow()

    /**
     * Default validity of 30 days, restored by vaciarCarrito.
     */
    private val _validezDias = MutableStateFlow(30)
    val validezDias: StateFlow<Int> = _validezDias.asStateFlow()

    private val _observacion = MutableStateFlow("")
    val observacion: StateFlow<String> = _observacion.asStateFlow()

    /**
     * An absolute amount subtracted in calcularTotal, not a percentage.
     */
    private val _descuento = MutableStateFlow(0.0)
    val descuento: StateFlow<Double> = _descuento.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * A blank string means no date bound; loadCotizaciones sends null in that case.
     */
    private val _fechaDesde = MutableStateFlow("")
    val fechaDesde: StateFlow<String> = _fechaDesde.asStateFlow()

    private val _fechaHasta = MutableStateFlow("")
    val fechaHasta: StateFlow<String> = _fechaHasta.asStateFlow()

    /**
     * Updated only from a successful list response, so they keep their old values while loading or
     * after an error.
     */
    var currentPage = 1
    var totalPages = 1

    /**
     * Kept so each new load can cancel the previous one; otherwise a slower, older response could
     * overwrite newer results.
     */
    private var loadJob: Job? = null

    init {
        loadCotizaciones()
    }

    /**
     * Resets to page 1 because the old page number may not exist under the new filters.
     */
    fun setFiltros(search: String, desde: String, hasta: String) {
        _searchQuery.value = search
        _fechaDesde.value = desde
        _fechaHasta.value = hasta
        currentPage = 1
        loadCotizaciones()
    }

    fun loadCotizaciones(page: Int = 1) {
        // Cancelling first means only the most recent call can write to _cotizacionesList.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _cotizacionesList.value = NetworkResult.Loading
            // Takes the current session value once; a missing value becomes 0L, which counts as no
            // session.
            val empresaId = sessionManager.empresaId.firstOrNull() ?: 0L
            val sucursalId = sessionManager.sucursalId.firstOrNull() ?: 0L
            if (empresaId == 0L) {
                _cotizacionesList.value = NetworkResult.Error("No hay sesión activa.")
                return@launch
            }
            // Blank filters and a zero branch id become null, so the repository gets no filter for
            // them.
            cotizacionRepository.getCotizacionesPaginated(
                idEmpresa = empresaId,
                page = page,
                limit = 20,
                idSucursal = sucursalId.takeIf { it != 0L },
                search = _searchQuery.value.takeIf { it.isNotBlank() },
                desde = _fechaDesde.value.takeIf { it.isNotBlank() },
                hasta = _fechaHasta.value.takeIf { it.isNotBlank() }
            ).collect {
                // Every emission, including Loading and Error, is forwarded to the list state.
                _cotizacionesList.value = it
                if (it is NetworkResult.Success) {
                    currentPage = it.data.page
                    totalPages = it.data.totalPages
                }
            }
        }
    }

    /**
     * Merges by product id. Example: 2 units at 1000 already in the cart, then adding 3 at 1200
     * gives one line of 5 at 1200. The latest price replaces the old one, but the tax rate kept is
     * the one from when the line was first added.
     */
    fun agregarProducto(producto: Producto, cantidad: Double, precioVenta: Double) {
        val currentList = _carrito.value.toMutableList()
        val index = currentList.indexOfFirst { it.producto.id == producto.id }
        
        // Find tax rate
        val tasa = producto.impuestos?.firstOrNull()?.tasa ?: 19.0
        
        // The tax rate is the first tax's rate, or 19.0 when the product has no taxes or an empty
        // list.
        if (index >= 0) {
            val item = currentList[index]
            currentList[index] = item.copy(
                cantidad = item.cantidad + cantidad,
                precioVenta = precioVenta // Update price
            )
        } else {
            currentList.add(
                CotizacionCartItem(
                    producto = producto,
                    cantidad = cantidad,
                    precioVenta = precioVenta,
                    tasaImpuesto = tasa
                )
            )
        }
        _carrito.value = currentList
    }

    /**
     * Removes one unit at a time, and a line with 1.0 or fewer units is dropped. Example: 1.5
     * becomes 0.5, and 0.5 is removed. An unknown product leaves the cart unchanged.
     */
    fun quitarProducto(producto: Producto) {
        val currentList = _carrito.value.toMutableList()
        val index = currentList.indexOfFirst { it.producto.id == producto.id }
        if (index >= 0) {
            val item = currentList[index]
            if (item.cantidad > 1.0) {
                currentList[index] = item.copy(cantidad = item.cantidad - 1.0)
            } else {
                currentList.removeAt(index)
            }
        }
        _carrito.value = currentList
    }

    /**
     * Drops the whole line whatever its quantity.
     */
    fun eliminarItem(producto: Producto) {
        _carrito.value = _carrito.value.filterNot { it.producto.id == producto.id }
    }

    /**
     * Overwrites quantity and price rather than adding; does nothing if the product is not in the
     * cart.
     */
    fun actualizarItem(producto: Producto, cantidad: Double, precioVenta: Double) {
        val currentList = _carrito.value.toMutableList()
        val index = currentList.indexOfFirst { it.producto.id == producto.id }
        if (index >= 0) {
            currentList[index] = currentList[index].copy(
                cantidad = cantidad,
                precioVenta = precioVenta
            )
        }
        _carrito.value = currentList
    }

    /**
     * Clears only the draft; list filters and the loaded list stay as they are.
     */
    fun vaciarCarrito() {
        _carrito.value = emptyList()
        _cliente.value = null
        _validezDias.value = 30
        _observacion.value = ""
        _descuento.value = 0.0
    }

    fun seleccionarCliente(c: Tercero?) {
        _cliente.value = c
    }

    fun setValidezDias(dias: Int) {
        _validezDias.value = dias
    }

    fun setObservacion(obs: String) {
        _observacion.value = obs
    }

    fun setDescuento(desc: Double) {
        _descuento.value = desc
    }

    /**
     * Totals are recomputed from the cart each call, not cached.
     */
    fun calcularSubtotal(): Double = _carrito.value.sumOf { it.totalItem }
    fun calcularTotalIva(): Double = _carrito.value.sumOf { it.ivaItem }
    /**
     * Clamped at zero. Example: subtotal 1000 plus VAT 190 with a 1500 discount gives 0, not -310.
     */
    fun calcularTotal(): Double = (calcularSubtotal() + calcularTotalIva() - _descuento.value).coerceAtLeast(0.0)

    fun registrarCotizacion(onSuccess: () -> Unit) {
        viewModelScope.launch {
            // The client is checked before the cart, and both checks run before Loading is shown,
            // so a validation error never flashes a spinner.
            if (_cliente.value == null) {
                _uiState.value = CotizacionUiState.Error("Debe seleccionar un cliente.")
                return@launch
            }
            if (_carrito.value.isEmpty()) {
                _uiState.value = CotizacionUiState.Error("El carrito está vacío.")
                return@launch
            }

            _uiState.value = CotizacionUiState.Loading
            val sucursalId = sessionManager.sucursalId.firstOrNull() ?: 0L
            // Unlike list loading, creation needs a real branch id and stops on 0L.
            if (sucursalId == 0L) {
                _uiState.value = CotizacionUiState.Error("Sucursal no encontrada.")
                return@launch
            }

            val itemsRequests = _carrito.value.map {
                CrearCotizacionRequestItem(
                    idProducto = it.producto.id,
                    cantidad = it.cantidad,
                    precioVenta = it.precioVenta,
                    ivaPorcentaje = it.tasaImpuesto
                )
            }

            val request = CrearCotizacionRequest(
                idSucursal = sucursalId,
                idTercero = _cliente.value!!.id,
                validezDias = _validezDias.value,
                observacion = _observacion.value.takeIf { it.isNotBlank() },
                descuento = _descuento.value,
                items = itemsRequests
            )

            val result = cotizacionRepository.createCotizacion(request)
            when (result) {
                is NetworkResult.Success -> {
                    _uiState.value = CotizacionUiState.Success("Cotización registrada exitosamente.")
                    // The draft is cleared and the list reloaded before onSuccess runs, so the
                    // caller sees fresh state.
                    vaciarCarrito()
                    loadCotizaciones()
                    onSuccess()
                }
                is NetworkResult.Error -> {
                    _uiState.value = CotizacionUiState.Error(result.message)
                }
                else -> {}
            }
        }
    }

    /**
     * Missing user or branch ids reach the repository as 0L; nothing is checked here. On success,
     * onSuccess receives the id from the response data.
     */
    fun convertirAPos(id: Long, onSuccess: (Long) -> Unit) {
        viewModelScope.launch {
            _uiState.value = CotizacionUiState.Loading
            val userId = sessionManager.userId.firstOrNull() ?: 0L
            val sucursalId = sessionManager.sucursalId.firstOrNull() ?: 0L
            val result = cotizacionRepository.convertirCotizacionAPos(id, userId, sucursalId)
            when (result) {
                is NetworkResult.Success -> {
                    _uiState.value = CotizacionUiState.Success("Cotización convertida a Venta POS.")
                    loadCotizaciones()
                    onSuccess(result.data.id)
                }
                is NetworkResult.Error -> {
                    _uiState.value = CotizacionUiState.Error(result.message)
                }
                else -> {}
            }
        }
    }

    /**
     * Same flow as convertirAPos but with no callback; success shows only in uiState and the
     * reloaded list.
     */
    fun convertirAFe(id: Long) {
        viewModelScope.launch {
            _uiState.value = CotizacionUiState.Loading
            val userId = sessionManager.userId.firstOrNull() ?: 0L
            val sucursalId = sessionManager.sucursalId.firstOrNull() ?: 0L
            val result = cotizacionRepository.convertirCotizacionAFe(id, userId, sucursalId)
            when (result) {
                is NetworkResult.Success -> {
                    _uiState.value = CotizacionUiState.Success("Cotización convertida a Factura Electrónica.")
                    loadCotizaciones()
                }
                is NetworkResult.Error -> {
                    _uiState.value = CotizacionUiState.Error(result.message)
                }
                else -> {}
            }
        }
    }

    /**
     * Success reloads page 1 of the list with the current filters.
     */
    fun eliminarCotizacion(id: Long) {
        viewModelScope.launch {
            _uiState.value = CotizacionUiState.Loading
            val result = cotizacionRepository.deleteCotizacion(id)
            when (result) {
                is NetworkResult.Success -> {
                    _uiState.value = CotizacionUiState.Success("Cotización anulada/eliminada exitosamente.")
                    loadCotizaciones()
                }
                is NetworkResult.Error -> {
                    _uiState.value = CotizacionUiState.Error(result.message)
                }
                else -> {}
            }
        }
    }

    fun resetUiState() {
        // Clears the last message so that it does not show again.
        _uiState.value = CotizacionUiState.Idle
    }
}
