/*
 * The point-of-sale routes (pos, pos/pago, pos/recibo/{id}, pos/historial; cotizaciones), moved from the route
 * bodies of MainActivity.7: the sales and payment routes share one POSViewModel, scoped to the
 * "pos" back stack entry; moving to a receipt trims the back stack down to "pos", and leaving a
 * receipt replaces that entry with a new one.
 */
package com.zentavan.jeloda

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.compras.CotizacionFormScreen
import com.zentavan.jeloda.ui.compras.CotizacionListScreen
import com.zentavan.jeloda.ui.pos.HistorialVentasScreen
import com.zentavan.jeloda.ui.pos.POSScreen
import com.zentavan.jeloda.ui.pos.POSViewModel
import com.zentavan.jeloda.ui.pos.PagoScreen
import com.zentavan.jeloda.ui.pos.ReciboScreen
import com.zentavan.jeloda.utils.ViewModelFactory

@Composable
internal fun posRoute(
    app: JelodaApplication,
    navController: NavHostController,
    scope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    // The view model is scoped to this route's own back stack entry, so it lives until
    // that entry is popped. The factory runs only when that owner holds no POSViewModel
    // yet, for example on the first composition.
    val posViewModel: POSViewModel = viewModel(
        viewModelStoreOwner = it,
        factory = ViewModelFactory { createPosViewModel(app) }
    )
    POSScreen(
        viewModel = posViewModel,
        onBack = { popBackFromPos(navController) },
        onReciboClick = { ventaId -> navigateToRecibo(navController, ventaId) },
        onHistorialClick = { navigateToHistorial(navController) }
    )
}

/**
 * The POSViewModel gets the application together with its venta and inventario
 * repositories, the session manager, and DAOs taken from the database.
 */
private fun createPosViewModel(app: JelodaApplication): POSViewModel {
    return POSViewModel(
        application = app,
        ventaRepository = app.ventaRepository,
        inventarioRepository = app.inventarioRepository,
        sessionManager = app.sessionManager,
        inventarioDao = app.database.inventarioDao(),
        productoDao = app.database.productoDao()
    )
}

private fun popBackFromPos(navController: NavHostController) {
    navController.popBackStack()
}

private fun navigateToRecibo(navController: NavHostController, ventaId: Long) {
    navController.navigate("pos/recibo/$ventaId") {
        // Everything above "pos" is popped before the receipt is pushed, while "pos"
        // itself stays. For example, [pos, pos/pago] becomes [pos, pos/recibo/42], so
        // going back from the receipt skips the payment screen.
        popUpTo("pos") { inclusive = false }
    }
}

private fun navigateToHistorial(navController: NavHostController) {
    navController.navigate("pos/historial")
}

// The payment screen shares the view model scoped to the "pos" back stack entry.
@Composable
internal fun posPagoRoute(
    navController: NavHostController,
    app: JelodaApplication,
    scope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    // getBackStackEntry throws if no "pos" entry is on the back stack, so this route may
    // only be reached while "pos" is below it.
    val posEntry = navController.getBackStackEntry("pos")
    // If a POSViewModel already exists for the "pos" owner, the factory is never called
    // and the payment screen works on the same sale state as the sales screen.
    val posViewModel: POSViewModel = viewModel(
        viewModelStoreOwner = posEntry,
        factory = ViewModelFactory { createPagoViewModel(app) }
    )
    PagoScreen(
        viewModel = posViewModel,
        onBack = { popBackFromPago(navController) },
        onReciboClick = { ventaId -> navigateToReciboFromPago(navController, ventaId) }
    )
}

private fun createPagoViewModel(app: JelodaApplication): POSViewModel {
    return POSViewModel(
        application = app,
        ventaRepository = app.ventaRepository,
        inventarioRepository = app.inventarioRepository,
        sessionManager = app.sessionManager,
        inventarioDao = app.database.inventarioDao(),
        productoDao = app.database.productoDao()
    )
}

private fun popBackFromPago(navController: NavHostController) {
    navController.popBackStack()
}

private fun navigateToReciboFromPago(navController: NavHostController, ventaId: Long) {
    navController.navigate("pos/recibo/$ventaId") {
        // The back stack is trimmed the same way as in navigateToRecibo, so the payment
        // entry is dropped once the receipt opens.
        popUpTo("pos") { inclusive = false }
    }
}

@Composable
internal fun posReciboRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    // A missing "id" argument, or one that is not numeric such as "abc", gives 0L and not
    // an error.
    val ventaId = it.arguments?.getString("id")?.toLongOrNull() ?: 0L
    ReciboScreen(
        ventaId = ventaId,
        onBack = { navigateToPos(navController) }
    )
}

private fun navigateToPos(navController: NavHostController) {
    navController.navigate("pos") {
        // Inclusive popping removes the old "pos" entry and everything above it before a
        // new "pos" is pushed. The new entry has its own view model store, so posRoute
        // builds a new POSViewModel for the next sale.
        popUpTo("pos") { inclusive = true }
    }
}

@Composable
internal fun posHistorialRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    // The history screen gets only a back callback, and going back just pops its own
    // entry.
    HistorialVentasScreen(
        onBack = { popBackFromHistorial(navController) }
    )
}

private fun popBackFromHistorial(navController: NavHostController) {
    navController.popBackStack()
}

// ── Cotizaciones (from MainActivity.12): the list and the new-quotation form ──

@Composable
internal fun cotizacionesRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    CotizacionListScreen(navController = navController)
}

@Composable
internal fun cotizacionesFormRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    it: NavBackStackEntry
) {
    CotizacionFormScreen(navController = navController)
}
