/*
 * Holds the brand list for the session's company and runs its search, create, update and delete
 * actions. loadMarcas reads the company id from SessionManager, asks ProductoRepository for brands
 * matching the current query and copies each emitted result into marcasState. It runs at
 * construction and after each query change or successful write. saveMarca and deleteMarca report
 * through actionState instead, going Loading then Success with a fixed message or Error with the
 * repository's message, and clearActionState resets it.
 */
package com.zentavan.jeloda.ui.productos.marcas

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.Marca
import com.zentavan.jeloda.data.repository.ProductoRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class MarcaViewModel(
    private val productoRepository: ProductoRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    private val _marcasState = MutableStateFlow<NetworkResult<List<Marca>>>(NetworkResult.Loading)
    val marcasState: StateFlow<NetworkResult<List<Marca>>> = _marcasState.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _actionState = MutableStateFlow<NetworkResult<String>?>(null)
    val actionState: StateFlow<NetworkResult<String>?> = _actionState.asStateFlow()

    /**
     * Each load cancels this job first, so a slower earlier collection cannot overwrite newer
     * results.
     */
    private var loadJob: Job? = null

    init {
        loadMarcas()
    }

    fun loadMarcas(forceRefresh: Boolean = false) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // A missing company id becomes 0 and ends the load with an error instead of querying
            // the repository.
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            if (empresaId <= 0L) {
                _marcasState.value = NetworkResult.Error("No se encontró información de la empresa")
                return@launch
            }

            // A blank or whitespace-only query is sent as null, meaning no filter.
            val searchQueryValue = _searchQuery.value.takeIf { it.isNotBlank() }
            productoRepository.getMarcas(empresaId, searchQueryValue, forceRefresh)
                .collect { result ->
                    _marcasState.value = result
                }
        }
    }

    /**
     * Each change restarts the load, so fast typing leaves only the last query's results.
     */
    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
        loadMarcas()
    }

    fun saveMarca(id: Long?, nombre: String, onSuccess: () -> Unit) {
        // Blank names return without touching actionState, so the UI gets no error.
        if (nombre.isBlank()) return
        viewModelScope.launch {
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            val userId = sessionManager.getUserId().firstOrNull()
            _actionState.value = NetworkResult.Loading

            // An id of null or 0 means a new brand, e.g. saveMarca(0, " Nike ", ...) creates
            // "Nike"; any other id updates that brand.
            val result = if (id != null && id != 0L) {
                productoRepository.updateMarca(id, nombre.trim())
            } else {
                productoRepository.createMarca(empresaId, nombre.trim(), userId)
            }

            if (result is NetworkResult.Success) {
                _actionState.value = NetworkResult.Success("Marca guardada exitosamente")
                // onSuccess runs right after the forced reload starts, not after it finishes.
                loadMarcas(forceRefresh = true)
                onSuccess()
            } else if (result is NetworkResult.Error) {
                _actionState.value = NetworkResult.Error(result.message)
            }
        }
    }

    fun deleteMarca(marca: Marca) {
        viewModelScope.launch {
            val empresaId = sessionManager.getEmpresaId().firstOrNull() ?: 0L
            _actionState.value = NetworkResult.Loading

            val result = productoRepository.deleteMarca(marca.id, empresaId)
            if (result is NetworkResult.Success) {
                _actionState.value = NetworkResult.Success("Marca eliminada")
                loadMarcas(forceRefresh = true)
            } else if (result is NetworkResult.Error) {
                _actionState.value = NetworkResult.Error(result.message)
            }
        }
    }

    /**
     * Resets to null so an already shown outcome is not handled again.
     */
    fun clearActionState() {
        _actionState.value = null
    }
}
