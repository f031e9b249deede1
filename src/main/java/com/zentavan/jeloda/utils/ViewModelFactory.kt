package com.zentavan.jeloda.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** A factory that builds its view model with the given function: `ViewModelFactory { MyViewModel(repo) }`. */
class ViewModelFactory(private val create: () -> ViewModel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
}
