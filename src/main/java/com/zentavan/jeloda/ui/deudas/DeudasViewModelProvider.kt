package com.zentavan.jeloda.ui.deudas

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.utils.ViewModelFactory

/** The debts view model of the current back-stack entry, built from the application's repositories. */
@Composable
internal fun deudasViewModel(): DeudasViewModel {
    val app = LocalContext.current.applicationContext as JelodaApplication
    return viewModel(factory = ViewModelFactory {
        DeudasViewModel(app.cuentaCobrarRepository, app.cuentaPagarRepository, app.sessionManager, app.sucursalRepository, app.monederoRepository)
    })
}

/** Money as the app's lists show it: "$ 1,234". */
internal fun pesos(valor: Double): String = "$ ${"%,.0f".format(valor)}"
