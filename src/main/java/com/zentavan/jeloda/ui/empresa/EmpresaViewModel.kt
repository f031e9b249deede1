/*
 * Loads the session's active company and saves edits to it. Two StateFlows are exposed.
 * empresaState holds the loaded record and starts as Loading because construction fetches it at
 * once. uiState tracks only the save action. Both methods read the company id once from the
 * session and report an error when it is absent. A successful save also puts the returned data
 * into empresaState, so observers see the update without a reload.
 */
package com.zentavan.jeloda.ui.empresa

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.model.Empresa
import com.zentavan.jeloda.data.repository.EmpresaRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class EmpresaViewModel(
    private val repository: EmpresaRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    private val _empresaState = MutableStateFlow<NetworkResult<Empresa?>>(NetworkResult.Loading)
    val empresaState: StateFlow<NetworkResult<Empresa?>> = _empresaState.asStateFlow()

    private val _uiState = MutableStateFlow<EmpresaUiState>(EmpresaUiState.Idle)
    val uiState: StateFlow<EmpresaUiState> = _uiState.asStateFlow()

    init {
        loadEmpresa()
    }

    fun loadEmpresa() {
        viewModelScope.launch {
            _empresaState.value = NetworkResult.Loading
            // firstOrNull takes only the first emitted id and stops collecting, so a null id and
            // an empty flow both lead to the error branch.
            val idEmpresa = sessionManager.getEmpresaId().firstOrNull()
            if (idEmpresa == null) {
                _empresaState.value = NetworkResult.Error("No hay empresa activa en la sesión.")
                return@launch
            }
            _empresaState.value = repository.getEmpresaById(idEmpresa)
        }
    }

    fun actualizarEmpresa(empresa: Empresa, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.value = EmpresaUiState.Loading

            val idEmpresa = sessionManager.getEmpresaId().firstOrNull()
            if (idEmpresa == null) {
                _uiState.value = EmpresaUiState.Error("No hay empresa activa en la sesión.")
                return@launch
            }

            // The session's company id overrides whatever id the edited entity carries
            val empresaConId = empresa.copy(id = idEmpresa)
            // Results other than Success or Error leave uiState at Loading.
            when (val result = repository.updateEmpresa(idEmpresa, empresaConId)) {
                is NetworkResult.Success -> {
                    _uiState.value = EmpresaUiState.Success("Empresa actualizada correctamente.")
                    _empresaState.value = NetworkResult.Success(result.data)
                    onSuccess()
                }
                is NetworkResult.Error -> _uiState.value = EmpresaUiState.Error(result.message)
                else -> {}
            }
        }
    }

    /**
     * Call this after a Success or Error has been shown, so that uiState returns to Idle.
     */
    fun resetUiState() {
        _uiState.value = EmpresaUiState.Idle
    }
}
