/*
 * Supplies product screens with the current company's product list, filtered by search text,
 * category and brand, plus category and brand lists for the selectors and the status of create,
 * update and delete calls. productosState re-queries the repository whenever the company id, a
 * filter or the refresh counter changes, and drops the query that was running. Category and brand
 * loading follows the company id inside a job that is replaced on each refresh. Each mutation
 * posts Loading and then Success or Error to mutationState. On success it calls refresh before the
 * caller's onSuccess callback, and clearMutationState sets the state back to null.
 */
package com.zentavan.jeloda.ui.productos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.Categoria
import com.zentavan.jeloda.data.model.CrearProductoRequest
import com.zentavan.jeloda.data.model.Marca
import com.zentavan.jeloda.data.model.Producto
import com.zentavan.jeloda.data.repository.ProductoRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
class ProductoViewModel(
    private val productoRepository: ProductoRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()

    private val _selectedCategoriaId = MutableStateFlow<Long?>(null)
    val selectedCategoriaId = _selectedCategoriaId.asStateFlow()

    private val _selectedMarcaId = MutableStateFlow<Long?>(null)
    val selectedMarcaId = _selectedMarcaId.asStateFlow()

    // State to hold categories and brands for selectors
    private val _categorias = MutableStateFlow<List<Categoria>>(emptyList())
    val categorias = _categorias.asStateFlow()

    private val _marcas = MutableStateFlow<List<Marca>>(emptyList())
    val marcas = _marcas.asStateFlow()

    /**
     * Its value is ignored. Each increment (0 to 1 to 2) only makes combine emit again, so the
     * list and detail queries re-run with unchanged filters.
     */
    private val _triggerRefresh = MutableStateFlow(0)

    /**
     * combine waits until every source has emitted once. The filter flows start at "" and null, so
     * the first query runs as soon as sessionManager.empresaId emits. Pair and Triple pack the
     * five inputs into one emission, and flatMapLatest cancels the running repository flow
     * whenever any of them changes.
     */
    val productosState: StateFlow<NetworkResult<List<Producto>>> = combine(
        sessionManager.empresaId,
        _searchQuery,
        _selectedCategoriaId,
        _selectedMarcaId,
        _triggerRefresh
    ) { empresaId, search, categoriaId, marcaId, _ ->
        Pair(empresaId, Triple(search, categoriaId, marcaId))
    }.flatMapLatest { (empresaId, filters) ->
        val (search, catId, marcaId) = filters
        if (empresaId == null) {
            flowOf(NetworkResult.Error("No hay sesión de empresa activa"))
        } else {
            // The last argument is false for every list query made here.
            productoRepository.getProductos(empresaId, search, catId, marcaId, false)
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = NetworkResult.Loading
    )

    /**
     * Each call builds a new StateFlow with its own collection in viewModelScope. Unlike the list,
     * a null empresaId is passed straight to the repository instead of becoming an Error.
     */
    fun getProductoDetail(productoId: Long): StateFlow<NetworkResult<Producto>> {
        return combine(sessionManager.empresaId, _triggerRefresh) { empresaId, _ -> empresaId }
            .flatMapLatest { empresaId ->
                productoRepository.getProductoById(productoId, empresaId)
            }.stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = NetworkResult.Loading
            )
    }

    // State for mutations
    private val _mutationState = MutableStateFlow<NetworkResult<Any>?>(null)
    /**
     * A null value means no mutation result is pending. The type is Any because create and update
     * post repository data, while delete posts true.
     */
    val mutationState = _mutationState.asStateFlow()

    // Current metadata collector, replaced on every reload
    private var metadataJob: Job? = null

    /**
     * Runs at construction so the selectors fill as soon as a company id is available.
     */
    init {
        loadMetadata()
    }

    private fun loadMetadata() {
        // Cancelling the previous job also cancels its child launches, so a refresh does not leave
        // two collectors writing the same lists.
        metadataJob?.cancel()
        metadataJob = viewModelScope.launch {
            // A null id starts nothing, so the lists keep whatever they last held.
            sessionManager.empresaId.collect { empresaId ->
                if (empresaId != null) {
                    // Fetch categories
                    launch {
                        productoRepository.getCategorias(empresaId).collect { result ->
                            if (result is NetworkResult.Success) {
                                _categorias.value = result.data
                            }
                        }
                    }
                    // Fetch brands
                    launch {
                        productoRepository.getMarcas(empresaId).collect { result ->
                            if (result is NetworkResult.Success) {
                                _marcas.value = result.data
                            }
                        }
                    }
                }
            }
        }
    }

    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
    }

    fun selectCategoria(id: Long?) {
        _selectedCategoriaId.value = id
    }

    fun selectMarca(id: Long?) {
        _selectedMarcaId.value = id
    }

    fun refresh() {
        // The increment re-triggers productosState and every detail flow, and loadMetadata
        // restarts the category and brand fetches.
        _triggerRefresh.value += 1
        loadMetadata()
    }

    fun createProducto(
        nombre: String,
        codigoBarras: String?,
        precioVenta: Double,
        precioCompra: Double?,
        stockMinimo: Double?,
        idCategoria: Long?,
        idMarca: Long?,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch {
            _mutationState.value = NetworkResult.Loading
            val request = CrearProductoRequest(
                nombre = nombre,
                codigoBarras = codigoBarras,
                precioVenta = precioVenta,
                precioCompra = precioCompra,
                stockMinimo = stockMinimo,
                idCategoria = idCategoria,
                idMarca = idMarca,
                activo = true
            )
            // The call suspends and returns a single result, which is awaited inside this
            // coroutine.
            val result = productoRepository.createProducto(request)
            // A result that is neither Success nor Error leaves mutationState at Loading.
            if (result is NetworkResult.Success) {
                _mutationState.value = NetworkResult.Success(result.data)
                // refresh runs before onSuccess, so the lists are already reloading when the
                // caller reacts.
                refresh()
                onSuccess()
            } else if (result is NetworkResult.Error) {
                _mutationState.value = NetworkResult.Error(result.message)
            }
        }
    }

    fun updateProducto(
        id: Long,
        nombre: String,
        codigoBarras: String?,
        precioVenta: Double,
        precioCompra: Double?,
        stockMinimo: Double?,
        idCategoria: Long?,
        idMarca: Long?,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch {
            _mutationState.value = NetworkResult.Loading
            // Uses the same request type as creation with activo = true, so every update sends the
            // product as active.
            val request = CrearProductoRequest(
                nombre = nombre,
                codigoBarras = codigoBarras,
                precioVenta = precioVenta,
                precioCompra = precioCompra,
                stockMinimo = stockMinimo,
                idCategoria = idCategoria,
                idMarca = idMarca,
                activo = true
            )
            val result = productoRepository.updateProducto(id, request)
            if (result is NetworkResult.Success) {
                _mutationState.value = NetworkResult.Success(result.data)
                refresh()
                onSuccess()
            } else if (result is NetworkResult.Error) {
                _mutationState.value = NetworkResult.Error(result.message)
            }
        }
    }

    fun deleteProducto(id: Long, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _mutationState.value = NetworkResult.Loading
            val result = productoRepository.deleteProducto(id)
            if (result is NetworkResult.Success) {
                // Success carries true instead of the repository's data.
                _mutationState.value = NetworkResult.Success(true)
                refresh()
                onSuccess()
            } else if (result is NetworkResult.Error) {
                _mutationState.value = NetworkResult.Error(result.message)
            }
        }
    }

    fun clearMutationState() {
        // Resetting to null lets the UI tell a new result apart from one it has already handled.
        _mutationState.value = null
    }
}
