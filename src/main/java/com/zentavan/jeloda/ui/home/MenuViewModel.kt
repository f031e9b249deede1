/*
 * Exposes the menu tree and a search query to the UI as read-only StateFlows, and starts loading
 * as soon as it is created. Each load collects the repository's result flow in viewModelScope,
 * which stops collecting when the ViewModel is cleared. Once a tree has been shown, later Loading
 * and Error results leave it in place, and only a new Success replaces it.
 */
package com.zentavan.jeloda.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.MenuTreeResponse
import com.zentavan.jeloda.data.repository.MenuRepository
import com.zentavan.jeloda.utils.UiState

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MenuViewModel(private val menuRepository: MenuRepository) : ViewModel() {
    private val _menuState = MutableStateFlow<UiState<MenuTreeResponse>>(UiState.Loading)
    val menuState: StateFlow<UiState<MenuTreeResponse>> = _menuState.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    init {
        loadMenu()
    }

    /**
     * Each call starts another collector without cancelling earlier ones, and forceRefresh is
     * passed straight to the repository.
     */
    fun loadMenu(forceRefresh: Boolean = false) {
        viewModelScope.launch {
            menuRepository.getMenuTree(forceRefresh).collect { result ->
                when (result) {
                    is NetworkResult.Loading -> {
                        // For example, a refresh that emits Loading while a tree is already shown
                        // keeps the Success state, so the screen does not fall back to a loading
                        // view.
                        if (_menuState.value !is UiState.Success) {
                            _menuState.value = UiState.Loading
                        }
                    }
                    is NetworkResult.Success -> {
                        _menuState.value = UiState.Success(result.data)
                    }
                    is NetworkResult.Error -> {
                        if (_menuState.value !is UiState.Success) {
                            _menuState.value = UiState.Error(result.message)
                        }
                    }
                }
            }
        }
    }

    fun onSearchQueryChange(query: String) {
        _searchQuery.value = query
    }
}
