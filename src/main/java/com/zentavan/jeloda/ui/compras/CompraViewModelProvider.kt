package com.zentavan.jeloda.ui.compras

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.utils.ViewModelFactory

/** The purchases view model of the current back-stack entry, built from the application's repositories. */
@Composable
internal fun compraViewModel(): CompraViewModel {
    val app = LocalContext.current.applicationContext as JelodaApplication
    return viewModel(factory = ViewModelFactory {
        CompraViewModel(app.compraRepository, app.productoRepository, app.terceroRepository, app.sessionManager, app.sucursalRepository)
    })
}
