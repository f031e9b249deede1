package com.zentavan.jeloda.ui.gastos

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.utils.ViewModelFactory

/** The expenses view model of the current back-stack entry, built from the application's repositories. */
@Composable
internal fun gastoViewModel(): GastoViewModel {
    val app = LocalContext.current.applicationContext as JelodaApplication
    return viewModel(factory = ViewModelFactory {
        GastoViewModel(app.gastoRepository, app.centroCostoRepository, app.sessionManager)
    })
}
