/*
 * Holds the state behind the purchases screens: a paged, filtered list of purchases, the detail of
 * one purchase, a purchase cart with its header fields, and a shared status for registering,
 * voiding and invoice OCR. Each piece is a private MutableStateFlow exposed read-only, so the UI
 * reads flows and changes them only through the methods. Any filter change resets the page to 1
 * and calls loadCompras, which reads the filters at launch time. registrarCompra builds a request
 * from the cart and header fields, then clears them and reloads the list on success. Session ids
 * come from SessionManager at the moment each call runs.
 */
package com.zentavan.jeloda.ui.compras

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.Compra
import com.zentavan.jeloda.data.model.CompraOcrIaData
import com.zentavan.jeloda.data.model.CompraPaginatedResponse
import com.zentavan.jeloda.data.model.CrearCompraRequest
import com.zentavan.jeloda.data.model.CrearCompraRequestItem
import com.zentavan.jeloda.data.model.Producto
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.data.model.Tercero
import com.zentavan.jeloda.data.repository.CompraRepository
import com.zentavan.jeloda.data.repository.ProductoRepository
import com.zentavan.jeloda.data.repository.SucursalRepository
import com.zentavan.jeloda.data.repository.TerceroRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The SucursalRepository parameter is optional; without it the branch list in sucursales stays
 * empty, but list filtering by branch still works from the session.
 */
class CompraViewModel(
    private val compraRepository: CompraRepository,
    private val productoRepository: ProductoRepository,
    private val terceroRepository: TerceroRepository,
    private val sessionManager: SessionManager,
    private val sucursalRepository: SucursalRepository? = null
) : ViewModel() {

    /**
     * Formats the date-filter strings as yyyy-MM-dd with a fixed locale, so the digits do not
     * change with the device's language.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    // --- Listado de Compras ---
    private val _comprasList = MutableStateFlow<NetworkResult<CompraPaginatedResponse>>(NetworkResult.Loading)
    val comprasList: StateFlow<NetworkResult<CompraPaginatedResponse>> = _comprasList.asStateFlow()

    // --- Estado de Registro / Anulación / OCR ---
    private val _uiState = MutableStateFlow<CompraUiState>(CompraUiState.Idle)
    val uiState: StateFlow<CompraUiState> = _uiState.asStateFlow()

    // --- Carrito de Compras ---
    private val _carrito = MutableStateFlow<List<CompraCartItem>>(emptyList())
    val carrito: StateFlow<List<CompraCartItem>> = _carrito.asStateFlow()

    private val _proveedor = MutableStateFlow<Tercero?>(null)
    val proveedor: StateFlow<Tercero?> = _proveedor.asStateFlow()

    private val _monederoId = MutableStateFlow<Long?>(null)
    val monederoId: StateFlow<Long?> = _monederoId.asStateFlow()

    private val _formaPago = MutableStateFlow("EFECTIVO")
    val formaPago: StateFlow<String> = _formaPago.asStateFlow()

    private val _documentoNumero = MutableStateFlow("")
    val documentoNumero: StateFlow<String> = _documentoNumero.asStateFlow()

    private val _documentoFecha = MutableStateFlow("")
    val documentoFecha: StateFlow<String> = _documentoFecha.asStateFlow()

    private val _observacion = MutableStateFlow("")
    val observacion: StateFlow<String> = _observacion.asStateFlow()

    private val _descuento = MutableStateFlow(0.0)
    val descuento: StateFlow<Double> = _descuento.asStateFlow()

    // --- Filtros para Listado ---
    private val _tipoDocumento = MutableStateFlow("FACTURA_POS")
    val tipoDocumento: StateFlow<String> = _tipoDocumento.asStateFlow()

    /**
     * A value of 0 means no branch has been picked, and loadCompras then falls back to the
     * session's branch.
     */
    private val _selectedSucursalId = MutableStateFlow<Long>(0L)
    val selectedSucursalId: StateFlow<Long> = _selectedSucursalId.asStateFlow()

    private val _sucursales = MutableStateFlow<List<Sucursal>>(emptyList())
    val sucursales: StateFlow<List<Sucursal>> = _sucursales.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _fechaDesde = MutableStateFlow("")
    val fechaDesde: StateFlow<String> = _fechaDesde.asStateFlow()

    private val _fechaHasta = MutableStateFlow("")
    val fechaHasta: StateFlow<String> = _fechaHasta.asStateFlow()

    private val _compraDetalle = MutableStateFlow<NetworkResult<Compra>>(NetworkResult.Loading)
    val compraDetalle: StateFlow<NetworkResult<Compra>> = _compraDetalle.asStateFlow()

    /**
     * Paging position, set from each successful list response; every filter setter resets
     * currentPage to 1 before reloading.
     */
    var currentPage = 1
    var totalPages = 1

    init {
        // Initialize dates: from the first day of the current month to today
        val cal = Calendar.getInstance()
        // fechaHasta must be formatted before the calendar is moved to day 1, since both dates
        // come from the same Calendar.
        _fechaHasta.value = sdf.format(cal.time)
        cal.set(Calendar.DAY_OF_MONTH, 1)
        _fechaDesde.value = sdf.format(cal.time)

        // Runs in parallel with the loadCompras call below; that call resolves the session branch
        // itself, so it doesn't depend on this coroutine setting selectedSucursalId first.
        viewModelScope.launch {
            val empId = sessionManager.empresaId.firstOrNull() ?: 0L
            val defSucId = sessionManager.sucursalId.firstOrNull() ?: 0L
            if (defSucId > 0) {
                _selectedSucursalId.value = defSucId
            }
            if (empId > 0 && sucursalRepository != null) {
                // Only Success results replace the branch list; Loading and Error emissions leave
                // the previous list in place.
                sucursalRepository.getSucursales(empId).collect { res ->
                    if (res is NetworkResult.Success) {
                        _sucursales.value = res.data
                    }
                }
            }
        }

        loadCompras()
    }

    fun setTipoDocumento(tipo: String) {
        _tipoDocumento.value = tipo
        currentPage = 1
        loadCompras(1)
    }

    fun setSelectedSucursal(id: Long) {
        _selectedSucursalId.value = id
        currentPage = 1
        loadCompras(1)
    }

    /**
     * Both dates come from one Calendar, so today's string is captured before any field is moved.
     * An unknown preset leaves both dates as they were but still reloads page 1.
     */
    fun setPreset(preset: String) {
        val cal = Calendar.getInstance()
        val todayStr = sdf.format(cal.time)
        when (preset) {
            "HOY" -> {
                _fechaDesde.value = todayStr
                _fechaHasta.value = todayStr
            }
            "TODOS" -> {
                _fechaDesde.value = ""
                _fechaHasta.value = ""
            }
            "7_DIAS" -> {
                _fechaHasta.value = todayStr
                // Going back 6 days makes a 7-day range including today; if today is the 10th, the
                // range starts on the 4th.
                cal.add(Calendar.DAY_OF_YEAR, -6)
                _fechaDesde.value = sdf.format(cal.time)
            }
            "ESTE_MES" -> {
                _fechaHasta.value = todayStr
                cal.set(Calendar.DAY_OF_MONTH, 1)
                _fechaDesde.value = sdf.format(cal.time)
            }
            "ESTE_ANIO" -> {
                _fechaHasta.value = todayStr
                cal.set(Calendar.DAY_OF_YEAR, 1)
                _fechaDesde.value = sdf.format(cal.time)
            }
        }
        currentPage = 1
        loadCompras(1)
    }

    /**
     * The values are stored as given; blank strings become null in loadCompras, so an empty date
     * means that side has no bound.
     */
    fun setFiltros(search: String, desde: String, hasta: String) {
        _searchQuery.value = search
        _fechaDesde.value = desde
        _fechaHasta.value = hasta
        currentPage = 1
        loadCompras(1)
    }

    // The list's load in flight; a newer load (another type, page or filter) cancels it, so an older answer never replaces the newer list.
    private var listJob: Job? = null

    fun loadCompras(page: Int = 1) {
        listJob?.cancel()
        listJob = viewModelScope.launch {
            _comprasList.value = NetworkResult.Loading
            val empId = sessionManager.empresaId.firstOrNull() ?: 0L
            val defSucId = sessionManager.sucursalId.firstOrNull() ?: 0L
            
            // Resolve branch filter
            val branchFilterId = if (_selectedSucursalId.value > 0L) {
                _selectedSucursalId.value
            } else if (defSucId > 0L) {
                defSucId
            } else {
                null
            }

            // Checked after Loading is shown, so a missing company turns the Loading state into an
            // error message instead of leaving it.
            if (empId == 0L) {
                _comprasList.value = NetworkResult.Error("No hay sesión activa.")
                return@launch
            }
            compraRepository.getComprasPaginated(
                idEmpresa = empId,
                page = page,
                limit = 20,
                tipoDocumento = _tipoDocumento.value,
                idSucursal = branchFilterId,
                search = _searchQuery.value.takeIf { it.isNotBlank() },
                desde = _fechaDesde.value.takeIf { it.isNotBlank() },
                hasta = _fechaHasta.value.takeIf { it.isNotBlank() }
            ).collect { result ->
                _comprasList.value = result
                // Only successful pages update the paging position; on an error the previous
                // currentPage and totalPages stay.
                if (result is NetworkResult.Success) {
                    currentPage = result.data.page
                    totalPages = result.data.totalPages
                }
            }
        }
    }

    fun loadCompraDetalle(id: Long) {
        viewModelScope.launch {
            // Set to Loading first so a previously opened purchase is not shown while the new one
            // is fetched.
            _compraDetalle.value = NetworkResult.Loading
            val result = compraRepository.getCompraById(id)
            _compraDetalle.value = result
        }
    }

    /** Añade un producto al carrito o incrementa su cantidad */
    fun agregarProducto(producto: Producto, cantidad: Double, precioCompra: Double, precioVentaSugerido: Double? = null) {
        val current = _carrito.value.toMutableList()
        // Items are matched by product id, so each product appears at most once in the cart.
        val existingIndex = current.indexOfFirst { it.producto.id == producto.id }
        
        // Uses the product's first tax rate, or 19.0 if it has none; the rate is only taken when
        // the item is first added, and later additions keep the stored one.
        val tasa = producto.impuestos?.firstOrNull()?.tasa ?: 19.0

        if (existingIndex >= 0) {
            val existing = current[existingIndex]
            // Quantities add up while the purchase price is replaced: an item with 2 at 5.0 plus 3
            // at 6.0 becomes 5 at 6.0. A null suggested sale price keeps the old one.
            current[existingIndex] = existing.copy(
                cantidad = existing.cantidad + cantidad,
                precioCompra = precioCompra, // Actualiza al precio de compra ingresado
                precioVentaSugerido = precioVentaSugerido ?: existing.precioVentaSugerido
            )
        } else {
            current.add(
                CompraCartItem(
                    producto = producto,
                    cantidad = cantidad,
                    precioCompra = precioCompra,
                    precioVentaSugerido = precioVentaSugerido,
                    tasaImpuesto = tasa
                )
            )
        }
        _carrito.value = current
    }

    /** Decrementa cantidad o elimina el producto del carrito */
    fun quitarProducto(producto: Producto) {
        val current = _carrito.value.toMutableList()
        val existingIndex = current.indexOfFirst { it.producto.id == producto.id }
        if (existingIndex >= 0) {
            val existing = current[existingIndex]
            // Removes one unit at a time. 2.5 becomes 1.5, while 1.0 or 0.5 is removed outright,
            // so a fractional remainder never stays in the cart.
            if (existing.cantidad > 1.0) {
                current[existingIndex] = existing.copy(cantidad = existing.cantidad - 1.0)
            } else {
                current.removeAt(existingIndex)
            }
        }
        _carrito.value = current
    }

    /** Elimina completamente un producto del carrito */
    fun eliminarItem(producto: Producto) {
        // Removes every entry with that product id, whatever its quantity.
        _carrito.value = _carrito.value.filter { it.producto.id != producto.id }
    }

    /** Actualiza cantidad y precios de un item directamente */
    fun actualizarItem(producto: Producto, cantidad: Double, precioCompra: Double, precioVentaSugerido: Double?) {
        val current = _carrito.value.toMutableList()
        val index = current.indexOfFirst { it.producto.id == producto.id }
        if (index >= 0) {
            val existing = current[index]
            // Unlike agregarProducto, this replaces the values instead of adding, and a null
            // suggested price clears the stored one.
            current[index] = existing.copy(
                cantidad = cantidad,
                precioCompra = precioCompra,
                precioVentaSugerido = precioVentaSugerido
            )
        }
        // If the product is not in the cart, an equal list is assigned and StateFlow does not emit
        // a change.
        _carrito.value = current
    }

    /**
     * Resets the header fields along with the items, back to the same defaults they start with, so
     * the next purchase starts from a blank form.
     */
    fun vaciarCarrito() {
        _carrito.value = emptyList()
        _proveedor.value = null
        _monederoId.value = null
        _formaPago.value = "EFECTIVO"
        _documentoNumero.value = ""
        _documentoFecha.value = ""
        _observacion.value = ""
        _descuento.value = 0.0
    }

    fun seleccionarProveedor(p: Tercero?) {
        _proveedor.value = p
    }

    fun setMonedero(id: Long?) {
        _monederoId.value = id
    }

    fun setFormaPago(forma: String) {
        _formaPago.value = forma
    }

    fun setDocumentoNumero(num: String) {
        _documentoNumero.value = num
    }

    fun setDocumentoFecha(fecha: String) {
        _documentoFecha.value = fecha
    }

    fun setObservacion(obs: String) {
        _observacion.value = obs
    }

    fun setDescuento(desc: Double) {
        _descuento.value = desc
    }

    // Calculos del TPV de compras
    fun calcularSubtotal(): Double {
        return _carrito.value.sumOf { it.totalItem }
    }

    fun calcularTotalIva(): Double {
        return _carrito.value.sumOf { it.ivaItem }
    }

    /**
     * Subtracts the discount after adding the tax and never returns below zero: subtotal 100, tax
     * 19 and discount 150 give 0.
     */
    fun calcularTotal(): Double {
        val sub = calcularSubtotal()
        val iva = calcularTotalIva()
        return (sub + iva - _descuento.value).coerceAtLeast(0.0)
    }

    /** Registra la compra de inventario */
    fun registrarCompra(onSuccess: () -> Unit) {
        // Provider and cart are checked before Loading is shown, so these validation errors appear
        // without a loading step in between.
        viewModelScope.launch {
            val p = _proveedor.value
            if (p == null) {
                _uiState.value = CompraUiState.Error("Debe seleccionar un proveedor.")
                return@launch
            }
            if (_carrito.value.isEmpty()) {
                _uiState.value = CompraUiState.Error("El carrito de compras está vacío.")
                return@launch
            }

            _uiState.value = CompraUiState.Loading

            // Uses the session's branch, not selectedSucursalId; the list filter does not choose
            // where the purchase is registered.
            val sucursalId = sessionManager.sucursalId.firstOrNull() ?: 0L
            val usuarioId = sessionManager.userId.firstOrNull() ?: 0L

            if (sucursalId == 0L || usuarioId == 0L) {
                _uiState.value = CompraUiState.Error("Sesión de usuario o sucursal no encontrada.")
                return@launch
            }

            // Each cart item carries the tax rate saved when it was added, not the product's
            // current rate.
            val items = _carrito.value.map { item ->
                CrearCompraRequestItem(
                    idProducto = item.producto.id,
                    cantidad = item.cantidad,
                    precioCompra = item.precioCompra,
                    precioVentaSugerido = item.precioVentaSugerido,
                    ivaPorcentaje = item.tasaImpuesto
                )
            }

            val request = CrearCompraRequest(
                idSucursal = sucursalId,
                idTercero = _proveedor.value!!.id,
                idMonedero = _monederoId.value,
                formaPago = _formaPago.value,
                documentoNumero = _documentoNumero.value.takeIf { it.isNotBlank() },
                documentoFecha = _documentoFecha.value.takeIf { it.isNotBlank() },
                observacion = _observacion.value.takeIf { it.isNotBlank() },
                descuento = _descuento.value,
                items = items
            )

            val result = compraRepository.createCompra(request)
            // On success the message is set before the cart is cleared, the list reloads page 1
            // with the current filters, and only then is onSuccess called.
            if (result is NetworkResult.Success) {
                _uiState.value = CompraUiState.Success("Compra registrada exitosamente.")
                vaciarCarrito()
                loadCompras() // Recargar lista
                onSuccess()
            } else if (result is NetworkResult.Error) {
                _uiState.value = CompraUiState.Error(result.message)
            }
        }
    }

    /**
     * Voiding runs without any check on the id; after success the list reloads from page 1, not
     * from currentPage.
     */
    fun anularCompra(id: Long) {
        viewModelScope.launch {
            _uiState.value = CompraUiState.Loading
            val result = compraRepository.deleteCompra(id)
            if (result is NetworkResult.Success) {
                _uiState.value = CompraUiState.Success("Compra anulada exitosamente.")
                loadCompras() // Recargar lista
            } else if (result is NetworkResult.Error) {
                _uiState.value = CompraUiState.Error(result.message)
            }
        }
    }

    /** Procesa la imagen de una factura utilizando IA para autocompletar datos */
    fun procesarFacturaOcr(context: Context, imageUri: Uri, onProcessed: (CompraOcrIaData) -> Unit) {
        viewModelScope.launch {
            _uiState.value = CompraUiState.Loading
            try {
                // Leer imagen seleccionada a bytes
                val inputStream = context.contentResolver.openInputStream(imageUri)
                if (inputStream == null) {
                    _uiState.value = CompraUiState.Error("No se pudo leer la imagen seleccionada.")
                    return@launch
                }
                // Reads the whole image into memory; use closes the stream even if reading throws.
                val bytes = inputStream.use { it.readBytes() }
                
                // Crear cuerpo Multipart
                val requestFile = bytes.toRequestBody("image/*".toMediaTypeOrNull(), 0, bytes.size)
                // The server receives the image as the form field "imagen" with a fixed file name,
                // whatever the real file was called.
                val imagenBody = MultipartBody.Part.createFormData("imagen", "factura_compra.jpg", requestFile)
                
                // Missing session values default to 0 and are still sent as the text "0".
                val empId = sessionManager.empresaId.firstOrNull() ?: 0L
                val sucId = sessionManager.sucursalId.firstOrNull() ?: 0L
                val userId = sessionManager.userId.firstOrNull() ?: 0L
                
                // Campos de texto del formulario
                val empresaIdBody = empId.toString().toRequestBody("text/plain".toMediaTypeOrNull())
                val sucursalIdBody = sucId.toString().toRequestBody("text/plain".toMediaTypeOrNull())
                val usuarioIdBody = userId.toString().toRequestBody("text/plain".toMediaTypeOrNull())
                
                val result = compraRepository.createCompraOcr(imagenBody, empresaIdBody, sucursalIdBody, usuarioIdBody)
                // A successful response without extracted data is treated as an error, and
                // onProcessed is only called when there is data to fill the form.
                if (result is NetworkResult.Success) {
                    val iaData = result.data.iaData
                    if (iaData != null) {
                        _uiState.value = CompraUiState.Success("Factura procesada con éxito.")
                        onProcessed(iaData)
                        return@launch
                    }
                    _uiState.value = CompraUiState.Error("No se pudieron extraer datos de la factura.")
                } else if (result is NetworkResult.Error) {
                    _uiState.value = CompraUiState.Error(result.message)
                }
            } catch (e: Exception) {
                // Any exception from reading the image or building the request ends in an Error
                // state with its message, so Loading is never left showing.
                _uiState.value = CompraUiState.Error("Error al procesar la factura: ${e.localizedMessage}")
            }
        }
    }

    /**
     * Returns the shared status to Idle so a message from a past register, void or OCR call is not
     * shown again.
     */
    fun resetUiState() {
        _uiState.value = CompraUiState.Idle
    }
}
