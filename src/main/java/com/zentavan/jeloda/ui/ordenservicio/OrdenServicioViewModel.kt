/*
 * Drives the service-order screens by holding StateFlows for the paginated order list, order
 * statistics, one order's detail, the service catalogue and the outcome of the latest write. Every
 * method launches a coroutine in viewModelScope that reads the company and user ids from the
 * session where it needs them, using 1 when none is emitted. It then collects a repository flow
 * and copies each NetworkResult into the matching state. All write operations report through the
 * one shared action state and, on success, start reloads of the detail, list, statistics or
 * catalogue they touch. resetActionState puts that shared state back to Idle.
 */
package com.zentavan.jeloda.ui.ordenservicio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.AddProductoOrdenRequest
import com.zentavan.jeloda.data.model.AddServicioOrdenRequest
import com.zentavan.jeloda.data.model.CrearOrdenServicioRequest
import com.zentavan.jeloda.data.model.CrearProductoItemDto
import com.zentavan.jeloda.data.model.CrearServicioCatalogoRequest
import com.zentavan.jeloda.data.model.CrearServicioItemDto
import com.zentavan.jeloda.data.model.EstadisticasOrdenes
import com.zentavan.jeloda.data.model.FacturarOrdenRequest
import com.zentavan.jeloda.data.model.OrdenServicio
import com.zentavan.jeloda.data.model.OrdenesPaginatedResponse
import com.zentavan.jeloda.data.model.ServicioCatalogo
import com.zentavan.jeloda.data.model.UpdateEstadoOrdenRequest
import com.zentavan.jeloda.data.model.UpdateServicioCatalogoRequest
import com.zentavan.jeloda.data.repository.OrdenServicioRepository
import com.zentavan.jeloda.data.repository.TerceroRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * The three dependencies are kept as private constructor properties, and loading starts from init
 * as soon as an instance is created.
 */
class OrdenServicioViewModel(
    private val repository: OrdenServicioRepository,
    private val terceroRepository: TerceroRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    // State for the lists and stats
    internal val _ordenesState = MutableStateFlow<NetworkResult<OrdenesPaginatedResponse>>(NetworkResult.Loading)
    /**
     * Starts as Loading rather than empty because init launches loadOrdenes immediately; the
     * mutable twin is internal, so other code in the module can also write it.
     */
    val ordenesState: StateFlow<NetworkResult<OrdenesPaginatedResponse>> = _ordenesState.asStateFlow()

    /**
     * Like the order list, this starts at Loading because init requests statistics right away.
     */
    internal val _estadisticasState = MutableStateFlow<NetworkResult<EstadisticasOrdenes>>(NetworkResult.Loading)
    val estadisticasState: StateFlow<NetworkResult<EstadisticasOrdenes>> = _estadisticasState.asStateFlow()

    // State for the selected order detail; null until one is fetched
    internal val _detalleOrdenState = MutableStateFlow<NetworkResult<OrdenServicio>?>(null)
    /**
     * A null value means no order has been requested yet, which keeps that case apart from Loading
     * or Error for an order that was fetched.
     */
    val detalleOrdenState: StateFlow<NetworkResult<OrdenServicio>?> = _detalleOrdenState.asStateFlow()

    // State for the catalogue
    internal val _serviciosCatalogoState = MutableStateFlow<NetworkResult<List<ServicioCatalogo>>>(NetworkResult.Loading)
    /**
     * Starts at Loading because init calls loadServiciosCatalogo right away.
     */
    val serviciosCatalogoState: StateFlow<NetworkResult<List<ServicioCatalogo>>> = _serviciosCatalogoState.asStateFlow()

    // Action state for operations like creation, update state, line additions
    internal val _actionState = MutableStateFlow<OrdenServicioActionState>(OrdenServicioActionState.Idle)
    /**
     * Every create, update, remove and billing call shares this one flow, so only the outcome of
     * the most recent operation is visible and overlapping operations overwrite each other's
     * result.
     */
    val actionState: StateFlow<OrdenServicioActionState> = _actionState.asStateFlow()

    // Filters
    val searchQuery = MutableStateFlow("")
    val selectedEstadoFilter = MutableStateFlow("TODOS")
    val selectedPrioridadFilter = MutableStateFlow("TODAS")
    /**
     * Null means no branch filter. Only loadOrdenes reads it, and only when no explicit idSucursal
     * is passed; loadEstadisticas ignores it.
     */
    val selectedSucursalFilter = MutableStateFlow<Long?>(null)

    /**
     * The three launches run concurrently, so their order only decides which coroutine starts
     * first, not which result arrives first.
     */
    init {
        loadEstadisticas()
        loadOrdenes()
        loadServiciosCatalogo()
    }

    /**
     * Always requests the first page with 50 items, so orders beyond that are not loaded here.
     * Each call launches its own collector in viewModelScope, which runs until the repository flow
     * completes or the ViewModel is cleared.
     */
    fun loadOrdenes(idSucursal: Long? = null) {
        viewModelScope.launch {
            // firstOrNull takes only the first emitted company id and stops collecting. If the
            // session flow completes without emitting, or emits null, 1 is used.
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 1L
            val estado = if (selectedEstadoFilter.value == "TODOS") null else selectedEstadoFilter.value
            val prioridad = if (selectedPrioridadFilter.value == "TODAS") null else selectedPrioridadFilter.value
            val cliente = searchQuery.value.takeIf { it.isNotBlank() }
            // An explicit argument wins over the selected filter. With the filter at 7,
            // loadOrdenes() asks for branch 7 while loadOrdenes(3) asks for branch 3.
            val sucursalId = idSucursal ?: selectedSucursalFilter.value

            repository.getOrdenesPaginated(
                idEmpresa = idEmpresa,
                idSucursal = sucursalId,
                estado = estado,
                prioridad = prioridad,
                search = cliente,
                page = 1,
                limit = 50
            ).collect { result ->
                _ordenesState.value = result
            }
        }
    }

    /**
     * Only the argument decides the branch, so calls without one, including those made after
     * writes, ask for company-wide statistics.
     */
    fun loadEstadisticas(idSucursal: Long? = null) {
        viewModelScope.launch {
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 1L
            repository.getEstadisticas(
                idEmpresa = idEmpresa,
                idSucursal = idSucursal
            ).collect { result ->
                _estadisticasState.value = result
            }
        }
    }

    /**
     * Loads the whole catalogue for the company with no paging or branch filter, and each
     * catalogue write calls it again to replace the list.
     */
    fun loadServiciosCatalogo() {
        viewModelScope.launch {
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 1L
            repository.getAllServicios(
                idEmpresa = idEmpresa,
            ).collect { result ->
                _serviciosCatalogoState.value = result
            }
        }
    }

    /**
     * idSucursal is required, while the client, employee, notes and delivery date may be null. The
     * initial service and product lines travel in the same request as the order header.
     */
    fun crearOrden(
        idSucursal: Long,
        idTercero: Long?,
        idEmpleado: Long?,
        descripcionObjeto: String,
        prioridad: String,
        observacion: String?,
        observacionInterna: String?,
        fechaEstimadaEntrega: String?,
        servicios: List<CrearServicioItemDto>,
        productos: List<CrearProductoItemDto>,
        onSuccess: (OrdenServicio) -> Unit
    ) {
        viewModelScope.launch {
            // Set before the session reads so progress shows at once; the repository's own Loading
            // emission sets it again.
            _actionState.value = OrdenServicioActionState.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 1L
            // Falls back to user id 1 in the same way the company id does.
            val idUsuario = sessionManager.getUserId().firstOrNull() ?: 1L

            val request = CrearOrdenServicioRequest(
                idEmpresa = idEmpresa,
                idSucursal = idSucursal,
                idTercero = idTercero,
                idEmpleado = idEmpleado,
                descripcionObjeto = descripcionObjeto,
                prioridad = prioridad,
                observacion = observacion,
                observacionInterna = observacionInterna,
                fechaEstimadaEntrega = fechaEstimadaEntrega,
                idUsuario = idUsuario,
                servicios = servicios,
                productos = productos
            )

            repository.createOrden(request).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _actionState.value = OrdenServicioActionState.Loading
                    is NetworkResult.Success -> {
                        _actionState.value = OrdenServicioActionState.Success("Orden creada correctamente")
                        // The callback gets the created order as the repository returned it. It
                        // runs before the reloads start, and those reloads are launched rather
                        // than awaited, so the list may still hold old data while the callback
                        // runs.
                        onSuccess(result.data)
                        // Called without arguments, so the list keeps the selected branch filter
                        // while the statistics are reloaded company-wide.
                        loadOrdenes()
                        loadEstadisticas()
                    }
                    is NetworkResult.Error -> _actionState.value = OrdenServicioActionState.Error(result.message)
                }
            }
        }
    }

    /**
     * The optional observacion is sent along with the acting user's id, and on success the detail,
     * list and statistics are all refreshed.
     */
    fun updateEstado(id: Long, nuevoEstado: String, observacion: String? = null) {
        viewModelScope.launch {
            _actionState.value = OrdenServicioActionState.Loading
            val idUsuario = sessionManager.getUserId().firstOrNull() ?: 1L

            val request = UpdateEstadoOrdenRequest(
                estado = nuevoEstado,
                observacion = observacion,
                idUsuario = idUsuario
            )

            repository.updateEstado(id, request).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _actionState.value = OrdenServicioActionState.Loading
                    is NetworkResult.Success -> {
                        // The message echoes the requested estado, not a value read back from the
                        // response.
                        _actionState.value = OrdenServicioActionState.Success("Estado actualizado a $nuevoEstado")
                        fetchOrdenById(id)
                        loadOrdenes()
                        loadEstadisticas()
                    }
                    is NetworkResult.Error -> _actionState.value = OrdenServicioActionState.Error(result.message)
                }
            }
        }
    }

    /**
     * By default the order is billed in cash with no extra discount. pagaCliente and idMonedero
     * stay null unless given, and onSuccess defaults to doing nothing.
     */
    fun facturarOrden(
        id: Long,
        formaPago: String = "EFECTIVO",
        pagaCliente: Double? = null,
        descuentoAdicional: Double = 0.0,
        observacion: String? = null,
        idMonedero: Long? = null,
        onSuccess: () -> Unit = {}
    ) {
        viewModelScope.launch {
            _actionState.value = OrdenServicioActionState.Loading
            val idUsuario = sessionManager.getUserId().firstOrNull() ?: 1L

            val request = FacturarOrdenRequest(
                formaPago = formaPago,
                pagaCliente = pagaCliente,
                descuentoAdicional = descuentoAdicional,
                observacion = observacion,
                idUsuario = idUsuario,
                idMonedero = idMonedero
            )

            repository.facturarOrden(id, request).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _actionState.value = OrdenServicioActionState.Loading
                    is NetworkResult.Success -> {
                        _actionState.value = OrdenServicioActionState.Success("Factura generada exitosamente")
                        // onSuccess runs before the detail and lists are refetched, so it cannot
                        // rely on them already showing the billed order.
                        onSuccess()
                        fetchOrdenById(id)
                        loadOrdenes()
                        loadEstadisticas()
                    }
                    is NetworkResult.Error -> _actionState.value = OrdenServicioActionState.Error(result.message)
                }
            }
        }
    }

    /**
     * Whatever the repository emits replaces the detail state, including any Loading or Error, so
     * a failed refresh replaces detail that was shown before.
     */
    fun fetchOrdenById(id: Long) {
        viewModelScope.launch {
            repository.getOrdenById(id).collect { result ->
                _detalleOrdenState.value = result
            }
        }
    }

    /**
     * Adds one service line priced by the caller. cantidad, precioUnitario and iva are sent
     * exactly as passed, next to the catalogue id.
     */
    fun addServicio(idOrden: Long, idServicioCatalogo: Long, idEmpleado: Long?, cantidad: Double, precioUnitario: Double, iva: Double) {
        viewModelScope.launch {
            _actionState.value = OrdenServicioActionState.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 1L
            val idUsuario = sessionManager.getUserId().firstOrNull() ?: 1L

            val request = AddServicioOrdenRequest(
                idEmpresa = idEmpresa,
                idServicioCatalogo = idServicioCatalogo,
                idEmpleado = idEmpleado,
                cantidad = cantidad,
                precioUnitario = precioUnitario,
                iva = iva,
                idUsuario = idUsuario
            )

            repository.addServicio(idOrden, request).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _actionState.value = OrdenServicioActionState.Loading
                    is NetworkResult.Success -> {
                        _actionState.value = OrdenServicioActionState.Success("Servicio adicionado exitosamente")
                        fetchOrdenById(idOrden)
                        // Line changes refresh the detail and the list but not the statistics.
                        loadOrdenes()
                    }
                    is NetworkResult.Error -> _actionState.value = OrdenServicioActionState.Error(result.message)
                }
            }
        }
    }

    /**
     * The repository is addressed by the line id alone; idOrden is only used to refetch that
     * order's detail afterwards.
     */
    fun removeServicio(idOrden: Long, idServicioLinea: Long) {
        viewModelScope.launch {
            _actionState.value = OrdenServicioActionState.Loading
            repository.removeServicio(idServicioLinea).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _actionState.value = OrdenServicioActionState.Loading
                    is NetworkResult.Success -> {
                        _actionState.value = OrdenServicioActionState.Success("Servicio descartado")
                        fetchOrdenById(idOrden)
                        loadOrdenes()
                    }
                    is NetworkResult.Error -> _actionState.value = OrdenServicioActionState.Error(result.message)
                }
            }
        }
    }

    /**
     * Product lines carry both purchase and sale prices, the branch and an optional inventory id.
     * Success refreshes the same views as addServicio.
     */
    fun addProducto(idOrden: Long, idProducto: Long, idInventario: Long?, idSucursal: Long, cantidad: Double, precioCompra: Double, precioVenta: Double, iva: Double) {
        viewModelScope.launch {
            _actionState.value = OrdenServicioActionState.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 1L
            val idUsuario = sessionManager.getUserId().firstOrNull() ?: 1L

            val request = AddProductoOrdenRequest(
                idEmpresa = idEmpresa,
                idProducto = idProducto,
                idInventario = idInventario,
                idSucursal = idSucursal,
                cantidad = cantidad,
                precioCompra = precioCompra,
                precioVenta = precioVenta,
                iva = iva,
                idUsuario = idUsuario
            )

            repository.addProducto(idOrden, request).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _actionState.value = OrdenServicioActionState.Loading
                    is NetworkResult.Success -> {
                        _actionState.value = OrdenServicioActionState.Success("Producto/repuesto adicionado exitosamente")
                        fetchOrdenById(idOrden)
                        loadOrdenes()
                    }
                    is NetworkResult.Error -> _actionState.value = OrdenServicioActionState.Error(result.message)
                }
            }
        }
    }

    /**
     * As in removeServicio, only the line id goes to the repository, and idOrden is used to
     * refresh the detail.
     */
    fun removeProducto(idOrden: Long, idProductoLinea: Long) {
        viewModelScope.launch {
            _actionState.value = OrdenServicioActionState.Loading
            repository.removeProducto(idProductoLinea).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _actionState.value = OrdenServicioActionState.Loading
                    is NetworkResult.Success -> {
                        _actionState.value = OrdenServicioActionState.Success("Producto/repuesto descartado")
                        fetchOrdenById(idOrden)
                        loadOrdenes()
                    }
                    is NetworkResult.Error -> _actionState.value = OrdenServicioActionState.Error(result.message)
                }
            }
        }
    }

    // Catalog Operations
    fun createServicioCatalogo(idSucursal: Long?, idCategoria: Long?, nombre: String, codigo: String?, descripcion: String?, precioSugerido: Double, duracionEstimadaMinutos: Int, activo: Int) {
        // activo is passed through as an Int. The new entry appears in serviciosCatalogoState only
        // after the reload that runs on success.
        viewModelScope.launch {
            _actionState.value = OrdenServicioActionState.Loading
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull() ?: 1L
            val idUsuario = sessionManager.getUserId().firstOrNull() ?: 1L

            val request = CrearServicioCatalogoRequest(
                idEmpresa = idEmpresa,
                idSucursal = idSucursal,
                idCategoria = idCategoria,
                nombre = nombre,
                codigo = codigo,
                descripcion = descripcion,
                precioSugerido = precioSugerido,
                duracionEstimadaMinutos = duracionEstimadaMinutos,
                activo = activo,
                idUsuario = idUsuario
            )

            repository.createServicio(request).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _actionState.value = OrdenServicioActionState.Loading
                    is NetworkResult.Success -> {
                        _actionState.value = OrdenServicioActionState.Success("Servicio de catálogo creado")
                        loadServiciosCatalogo()
                    }
                    is NetworkResult.Error -> _actionState.value = OrdenServicioActionState.Error(result.message)
                }
            }
        }
    }

    /**
     * Every field except the id is nullable and is passed through unchanged. Unlike the create
     * call, this reads no company or user id from the session.
     */
    fun updateServicioCatalogo(id: Long, idCategoria: Long?, nombre: String?, codigo: String?, descripcion: String?, precioSugerido: Double?, duracionEstimadaMinutos: Int?, activo: Int?) {
        viewModelScope.launch {
            _actionState.value = OrdenServicioActionState.Loading
            val request = UpdateServicioCatalogoRequest(
                idCategoria = idCategoria,
                nombre = nombre,
                codigo = codigo,
                descripcion = descripcion,
                precioSugerido = precioSugerido,
                duracionEstimadaMinutos = duracionEstimadaMinutos,
                activo = activo
            )

            repository.updateServicio(id, request).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _actionState.value = OrdenServicioActionState.Loading
                    is NetworkResult.Success -> {
                        _actionState.value = OrdenServicioActionState.Success("Servicio actualizado exitosamente")
                        loadServiciosCatalogo()
                    }
                    is NetworkResult.Error -> _actionState.value = OrdenServicioActionState.Error(result.message)
                }
            }
        }
    }

    /**
     * On success the whole catalogue is reloaded rather than the entry being removed from the
     * current list.
     */
    fun deleteServicioCatalogo(id: Long) {
        viewModelScope.launch {
            _actionState.value = OrdenServicioActionState.Loading
            repository.deleteServicio(id).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> _actionState.value = OrdenServicioActionState.Loading
                    is NetworkResult.Success -> {
                        _actionState.value = OrdenServicioActionState.Success("Servicio eliminado del catálogo")
                        loadServiciosCatalogo()
                    }
                    is NetworkResult.Error -> _actionState.value = OrdenServicioActionState.Error(result.message)
                }
            }
        }
    }

    /**
     * Returning to Idle lets a later result with the same message register as a change, because a
     * StateFlow does not emit a value equal to its current one.
     */
    fun resetActionState() {
        _actionState.value = OrdenServicioActionState.Idle
    }
}
