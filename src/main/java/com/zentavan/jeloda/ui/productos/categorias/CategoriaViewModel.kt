/*
 * Holds the category screen's state: the categories of the session's company, filtered by the
 * search text, plus a separate state for the result of the latest save or delete. Each load reads
 * the company id from the session and streams the repository's results into the list state. Every
 * successful save or delete sets a message in the action state and forces a reload. The UI should
 * call clearActionState once it has shown that message.
 */
package com.zentavan.jeloda.ui.productos.categorias

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.Categoria
import com.zentavan.jeloda.data.repository.ProductoRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull

class CategoriaViewModel(
    private val productoRepository: ProductoRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    private val _categoriasState =
        MutableStateFlow<NetworkResult<List<Categoria>>>(NetworkResult.Loading)
    val categoriasState: StateFlow<NetworkResult<List<Categoria>>> =
        _categoriasState.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _actionState = MutableStateFlow<NetworkResult<String>?>(null)
    val actionState: StateFlow<NetworkResult<String>?> = _actionState.asStateFlow()

    private var loadJob: Job? = null

    init {
        loadCategorias()
    }

    fun loadCategorias(forceRefresh: Boolean = false) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // A missing company id becomes 0, which fails the check below and shows an error
            // instead of querying.
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            if (empresaId <= 0L) {
                _categoriasState.value = NetworkResult.Error("No se encontró información de la empresa")
                return@launch
            }
            // Blank or whitespace-only search text is sent as null, so the list is not filtered.
            val query = _searchQuery.value.ifBlank { null }
            // Each call cancels the previous load before launching its own coroutine, so only
            // the latest load sets the state.
            productoRepository.getCategorias(empresaId, query, forceRefresh).collect {
                _categoriasState.value = it
            }
        }
    }

    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
        loadCategorias()
    }

    fun saveCategoria(id: Long?, nombre: String, onSuccess: () -> Unit) {
        // A blank name returns at once without changing the action state.
        if (nombre.isBlank()) return

        viewModelScope.launch {
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            val userId = sessionManager.getUserId().firstOrNull()
            _actionState.value = NetworkResult.Loading

            // A null or 0 id creates a category and any other id updates it, e.g. id 5 updates and
            // id 0 creates.
            val result = if (id != null && id != 0L) {
                productoRepository.updateCategoria(id, nombre.trim())
            } else {
                productoRepository.createCategoria(empresaId, nombre.trim(), userId)
            }

            if (result is NetworkResult.Success) {
                _actionState.value = NetworkResult.Success("Categoría guardada exitosamente")
                loadCategorias(forceRefresh = true)
                // onSuccess runs right after the reload is launched, not after it finishes.
                onSuccess()
            } else if (result is NetworkResult.Error) {
                _actionState.value = NetworkResult.Error(result.message)
            }
        }
    }

    fun deleteCategoria(categoria: Categoria) {
        viewModelScope.launch {
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            _actionState.value = NetworkResult.Loading

            // The delete is scoped by both the category id and the company id.
            val result = productoRepository.deleteCategoria(categoria.id, empresaId)

            if (result is NetworkResult.Success) {
                _actionState.value = NetworkResult.Success("Categoría eliminada")
                loadCategorias(forceRefresh = true)
            } else if (result is NetworkResult.Error) {
                _actionState.value = NetworkResult.Error(result.message)
            }
        }
    }

    /**
     * Setting null keeps the UI from handling the same result twice.
     */
    fun clearActionState() {
        _actionState.value = null
    }
}
