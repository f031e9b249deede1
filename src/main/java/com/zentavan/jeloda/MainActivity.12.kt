/*
 * Registers the app's navigation destinations as private NavGraphBuilder extensions, each binding
 * one route constant to a screen composable. The DIAN and food destinations receive view models as
 * parameters, so every route given the same instance shares that state. Back and click callbacks
 * are built with remember keyed on the NavHostController, so recomposition reuses the same lambda
 * until the controller changes. The extensions only take effect when called inside a navigation
 * graph builder block.
 */
package com.zentavan.jeloda

import androidx.activity.ComponentActivity
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.zentavan.jeloda.ui.compras.CotizacionFormScreen
import com.zentavan.jeloda.ui.compras.CotizacionListScreen
import com.zentavan.jeloda.ui.dian.DianViewModel
import com.zentavan.jeloda.ui.dian.config.DianConfigScreen
import com.zentavan.jeloda.ui.dian.fe.FacturaElectronicaDetailScreen
import com.zentavan.jeloda.ui.dian.fe.FacturaElectronicaListScreen
import com.zentavan.jeloda.ui.dian.paquetes.PaquetesFeScreen
import com.zentavan.jeloda.ui.food.FoodMapScreen
import com.zentavan.jeloda.ui.food.FoodViewModel
import com.zentavan.jeloda.ui.notificacion.NotificacionListScreen
import com.zentavan.jeloda.ui.notificacion.NotificacionViewModel

class MainActivity : ComponentActivity() {

    private fun NavGraphBuilder.cotizacionListEntry(navController: NavHostController) {
        composable(Routes.COTIZACION_LIST) {
            CotizacionListScreen(navController = navController)
        }
    }

    private fun NavGraphBuilder.cotizacionFormEntry(navController: NavHostController) {
        composable(Routes.COTIZACION_FORM) {
            CotizacionFormScreen(navController = navController)
        }
    }

    private fun NavGraphBuilder.facturaElectronicaListEntry(
        navController: NavHostController,
        dianViewModel: DianViewModel
    ) {
        composable(Routes.FACTURA_ELECTRONICA_LIST) {
            FacturaElectronicaListScreen(navController = navController, dianViewModel = dianViewModel)
        }
    }

    private fun NavGraphBuilder.dianConfigEntry(
        navController: NavHostController,
        dianViewModel: DianViewModel
    ) {
        composable(Routes.DIAN_CONFIG) {
            // The explicit () -> Unit type is needed because popBackStack returns a Boolean, which
            // would otherwise make the lambda () -> Boolean. That result is dropped.
            val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
            DianConfigScreen(viewModel = dianViewModel, onBack = onBack)
        }
    }

    private fun NavGraphBuilder.dianConfigAltEntry(
        navController: NavHostController,
        dianViewModel: DianViewModel
    ) {
        // The alternate route shows the same DianConfigScreen with the same view model, so both
        // routes display and edit one shared state.
        composable(Routes.DIAN_CONFIG_ALT) {
            val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
            DianConfigScreen(viewModel = dianViewModel, onBack = onBack)
        }
    }

    private fun NavGraphBuilder.paquetesFeEntry(
        navController: NavHostController,
        dianViewModel: DianViewModel
    ) {
        composable(Routes.PAQUETES_FE) {
            val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
            PaquetesFeScreen(viewModel = dianViewModel, onBack = onBack)
        }
    }

    private fun NavGraphBuilder.paquetesFeAltEntry(
        navController: NavHostController,
        dianViewModel: DianViewModel
    ) {
        // As with the DIAN config routes, both package routes share one view model instance, so
        // state set through either route is visible through the other.
        composable(Routes.PAQUETES_FE_ALT) {
            val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
            PaquetesFeScreen(viewModel = dianViewModel, onBack = onBack)
        }
    }

    private fun NavGraphBuilder.facturaElectronicaDetailEntry(
        navController: NavHostController,
        dianViewModel: DianViewModel
    ) {
        composable(
            route = Routes.FACTURA_ELECTRONICA_DETAIL
        ) { backStackEntry ->
            val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
            FacturaElectronicaDetailScreen(
                facturaElectronicaId = id,
                navController = navController,
                dianViewModel = dianViewModel
            )
        }
    }

    private fun NavGraphBuilder.notificacionListEntry(
        navController: NavHostController,
        notificacionViewModel: NotificacionViewModel,
        idSucursalState: State<Long?>
    ) {
        composable(Routes.NOTIFICACION_LIST) {
            NotificacionListScreen(
                idSucursal = idSucursalState.value,
                navController = navController,
                notificacionViewModel = notificacionViewModel
            )
        }
    }

    private fun NavGraphBuilder.foodMapEntry(
        navController: NavHostController,
        foodViewModel: FoodViewModel
    ) {
        composable(Routes.FOOD_MAP) {
            // The route is built by string interpolation, so id 42 navigates to
            // "food/servicio/42". navigate throws IllegalArgumentException if no destination in
            // the graph matches the string.
            val onServicioClick = remember(navController) { { id: Long ->
                navController.navigate("food/servicio/$id")
            }}
            // Unlike onBack, no type annotation is needed here because navigate returns Unit, so
            // the inferred type is already () -> Unit.
            val onCocinaClick = remember(navController) { { navController.navigate("food/cocina") } }
            val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
            FoodMapScreen(
                viewModel = foodViewModel,
                onServicioClick = onServicioClick,
                onCocinaClick = onCocinaClick,
                onBack = onBack
            )
        }
    }

}
