package com.zentavan.jeloda.ui.food

import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.model.FoodMesa
import kotlinx.coroutines.launch

/**
 * Table setup through the repository's table CRUD, for the selected branch of the loaded
 * company; the local tables follow through the repository's cache.
 */
fun FoodViewModel.crearMesa(nombre: String) {
    val empresaId = lastLoadedEmpresaId ?: return
    val sucursalId = _selectedSucursalId.value ?: return
    viewModelScope.launch { repository.createMesa(FoodMesa(0, empresaId, sucursalId, nombre)) }
}

fun FoodViewModel.eliminarMesa(id: Long) {
    val sucursalId = _selectedSucursalId.value ?: return
    viewModelScope.launch {
        repository.deleteMesa(id, sucursalId)
        syncData()
    }
}
