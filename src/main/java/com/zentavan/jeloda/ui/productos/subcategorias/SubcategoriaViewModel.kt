/*
 * Holds the screen state for listing, searching, saving and deleting the current company's
 * subcategories, exposed as read-only StateFlows backed by private mutable ones. Loading reads the
 * company id from the session, then starts two child coroutines that collect categories and
 * subcategories from the repository side by side. Save and delete report progress through
 * actionState and, on success, start a forced reload so the lists reflect the change. The last
 * action result stays in actionState until clearActionState is called.
 */
package com.zentavan.jeloda.ui.productos.subcategorias

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.Categoria
import com.zentavan.jeloda.data.model.Subcategoria
import com.zentavan.jeloda.data.repository.ProductoRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class SubcategoriaViewModel(
    private val productoRepository: ProductoRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Starts as Loading so the screen shows progress before the first emission; loadData sets
     * Error when no valid company id is found.
     */
    private val _subcategoriasState = MutableStateFlow<NetworkResult<List<Subcategoria>>>(NetworkResult.Loading)
    val subcategoriasState: StateFlow<NetworkResult<List<Subcategoria>>> = _subcategoriasState.asStateFlow()

    /**
     * Only Success emissions are written here, so loading or error results for categories keep the
     * previous list.
     */
    private val _categorias = MutableStateFlow<List<Categoria>>(emptyList())
    val categorias: StateFlow<List<Categoria>> = _categorias.asStateFlow()

    /**
     * Only stored and exposed; this code does no filtering with it.
     */
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * null means no pending action message, while Loading, Success or Error describe the latest
     * save or delete.
     */
    private val _actionState = MutableStateFlow<NetworkResult<String>?>(null)
    val actionState: StateFlow<NetworkResult<String>?> = _actionState.asStateFlow()

    init {
        loadData()
    }

    fun loadData(forceRefresh: Boolean = false) {
        viewModelScope.launch {
            // A missing id becomes 0, which the next check rejects along with any negative id.
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            if (empresaId <= 0L) {
                _subcategoriasState.value = NetworkResult.Error("No se encontró información de la empresa")
                return@launch
            }
            
            // Cargar categorías
            launch {
                // forceRefresh reaches only the category call, since the subcategory call takes no
                // such argument.
                productoRepository.getCategorias(empresaId, forceRefresh = forceRefresh).collect {
                    if (it is NetworkResult.Success) _categorias.value = it.data
                }
            }

            // Cargar subcategorías de la empresa
            launch {
                // Every emission replaces the state, including Loading and Error. Each loadData
                // call launches new collectors without cancelling earlier ones.
                productoRepository.getSubcategorias(empresaId).collect {
                    _subcategoriasState.value = it
                }
            }
        }
    }

    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
    }

    fun saveSubcategoria(id: Long?, idCategoria: Long?, nombre: String, descripcion: String?, onSuccess: () -> Unit) {
        // Blank names return before any coroutine starts, so actionState is unchanged and
        // onSuccess is not called.
        if (nombre.isBlank()) return
        viewModelScope.launch {
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            val userId = sessionManager.getUserId().firstOrNull()
            _actionState.value = NetworkResult.Loading
            
            // Both null and 0 select create: id = 5 updates, id = 0 creates.
            val result = if (id != null && id != 0L) {
                productoRepository.updateSubcategoria(id, idCategoria, nombre.trim(), descripcion?.trim())
            } else {
                productoRepository.createSubcategoria(empresaId, idCategoria, nombre.trim(), descripcion?.trim(), userId)
            }
            
            // Results other than Success and Error leave actionState at Loading.
            if (result is NetworkResult.Success) {
                _actionState.value = NetworkResult.Success("Subcategoría guardada exitosamente")
                // loadData only schedules the reload, so onSuccess runs before the lists may be
                // refreshed.
                loadData(forceRefresh = true)
                onSuccess()
            } else if (result is NetworkResult.Error) {
                _actionState.value = NetworkResult.Error(result.message)
            }
        }
    }

    fun deleteSubcategoria(subcategoria: Subcategoria) {
        viewModelScope.launch {
            _actionState.value = NetworkResult.Loading
            val result = productoRepository.deleteSubcategoria(subcategoria.id)
            if (result is NetworkResult.Success) {
                _actionState.value = NetworkResult.Success("Subcategoría eliminada")
                loadData(forceRefresh = true)
            } else if (result is NetworkResult.Error) {
                _actionState.value = NetworkResult.Error(result.message)
            }
        }
    }

    /**
     * Resets to null, the idle value, once the UI has handled a result.
     */
    fun clearActionState() {
        _actionState.value = null
    }
}
