/*
 * Validates a wallet name for a branch in a view-model coroutine, storing availability in
 * _isNameAvailable and reporting the request outcome through the optional callback.
 */
package com.zentavan.jeloda.ui.monederos

import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

fun MonederoViewModel.validarNombre(
    idSucursal: Long?,
    nombre: String,
    onResult: ((Boolean, String?) -> Unit)?
) {
    viewModelScope.launch {
        // The branch id comes from the argument, then the selected branch, and otherwise suspends
        // until the session emits a non-null id.
        val sucId = idSucursal
            ?: _selectedSucursalId.value
            ?: sessionManager.getSucursalId().filterNotNull().first()
        when (val result = repository.validateMonederoName(sucId, nombre)) {
            is NetworkResult.Success -> {
                _isNameAvailable.value = result.data
                // The callback's Boolean reports whether the request succeeded, not whether the
                // name is free.
                onResult?.invoke(true, null)
            }
            is NetworkResult.Error -> {
                _isNameAvailable.value = false
                onResult?.invoke(false, result.message)
            }
            else -> {}
        }
    }
}
