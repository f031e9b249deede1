/*
 * Route functions for DIAN e-invoicing: the e-invoices and their detail, the setup, the
 * numbering resolutions and the package catalogue. The bodies are the first commit's, from
 * MainActivity.12.kt, under the names the graph in MainActivity.3.kt calls; every route gets the same
 * DianViewModel, so what one DIAN screen loads is held when the user moves to another.
 */
package com.zentavan.jeloda

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.dian.DianViewModel
import com.zentavan.jeloda.ui.dian.ResolucionesDianScreen
import com.zentavan.jeloda.ui.dian.config.DianConfigScreen
import com.zentavan.jeloda.ui.dian.fe.FacturaElectronicaDetailScreen
import com.zentavan.jeloda.ui.dian.fe.FacturaElectronicaListScreen
import com.zentavan.jeloda.ui.dian.paquetes.PaquetesFeScreen

@Composable
internal fun dianRoute(navController: NavHostController, dianViewModel: DianViewModel, animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    FacturaElectronicaListScreen(navController = navController, dianViewModel = dianViewModel)
}

@Composable
internal fun dianResolucionesRoute(dianViewModel: DianViewModel, navController: NavHostController, animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    ResolucionesDianScreen(viewModel = dianViewModel, onBack = onBack)
}

@Composable
internal fun dianConfigRoute(dianViewModel: DianViewModel, navController: NavHostController, animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    // popBackStack returns a Boolean; the explicit type drops it.
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    DianConfigScreen(viewModel = dianViewModel, onBack = onBack)
}

@Composable
internal fun dianPaquetesFeRoute(dianViewModel: DianViewModel, navController: NavHostController, animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
    PaquetesFeScreen(viewModel = dianViewModel, onBack = onBack)
}

@Composable
internal fun dianFeDetalleRoute(navController: NavHostController, dianViewModel: DianViewModel, animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
    FacturaElectronicaDetailScreen(facturaElectronicaId = id, navController = navController, dianViewModel = dianViewModel)
}
