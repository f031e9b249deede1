/*
 * Registers the purchase and debt screens as Compose navigation destinations, using private
 * extension functions that can only be called inside a NavGraphBuilder block such as a NavHost
 * builder. Each function adds one composable at a route the caller chooses and passes the shared
 * NavHostController to its screen, so the screen can navigate onward. The detail destinations read
 * an "id" argument from the back stack entry.
 */
package com.zentavan.jeloda

import androidx.activity.ComponentActivity
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.zentavan.jeloda.ui.compras.CompraDetailScreen
import com.zentavan.jeloda.ui.compras.CompraFormScreen
import com.zentavan.jeloda.ui.compras.ComprasAnulacionesListScreen
import com.zentavan.jeloda.ui.compras.ComprasCotizacionesListScreen
import com.zentavan.jeloda.ui.compras.ComprasRemisionesListScreen
import com.zentavan.jeloda.ui.deudas.CuentaCobrarDetailScreen
import com.zentavan.jeloda.ui.deudas.CuentaPagarDetailScreen
import com.zentavan.jeloda.ui.deudas.DeudasHubScreen

// Navigation destinations that open the purchase and debt screens.
class MainActivity : ComponentActivity() {

    /**
     * The route string is taken as given, so the caller decides the path and any argument
     * placeholders.
     */
    private fun NavGraphBuilder.comprasRemisionesRoute(route: String, navController: NavHostController) {
        composable(route) {
            ComprasRemisionesListScreen(navController = navController)
        }
    }

    private fun NavGraphBuilder.comprasCotizacionesRoute(route: String, navController: NavHostController) {
        composable(route) {
            ComprasCotizacionesListScreen(navController = navController)
        }
    }

    private fun NavGraphBuilder.comprasAnulacionesRoute(route: String, navController: NavHostController) {
        composable(route) {
            ComprasAnulacionesListScreen(navController = navController)
        }
    }

    // A missing or non-numeric "id" argument falls back to 0.
    private fun NavGraphBuilder.compraDetailRoute(route: String, navController: NavHostController) {
        // The "id" value is read as a String and then parsed, so "42" becomes 42L and "abc"
        // becomes 0L. The screen therefore always gets a non-null Long.
        composable(route) { backStackEntry ->
            val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
            CompraDetailScreen(navController = navController, transaccionId = id)
        }
    }

    private fun NavGraphBuilder.compraFormRoute(route: String, navController: NavHostController) {
        composable(route) {
            CompraFormScreen(navController = navController)
        }
    }

    /**
     * initialTab is fixed when the graph is built, not read from the route. Every visit to this
     * route opens the same tab; a different starting tab needs a separate route.
     */
    private fun NavGraphBuilder.deudasHubRoute(route: String, initialTab: Int, navController: NavHostController) {
        composable(route) {
            DeudasHubScreen(initialTab = initialTab, navController = navController)
        }
    }

    private fun NavGraphBuilder.cuentaCobrarDetailRoute(route: String, navController: NavHostController) {
        // Parses "id" the same way as the purchase detail route, with the same fallback to 0L.
        composable(route) { backStackEntry ->
            val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
            CuentaCobrarDetailScreen(id = id, navController = navController)
        }
    }

    /**
     * Uses the same String-to-Long parsing and the same 0L fallback as the receivable route.
     */
    private fun NavGraphBuilder.cuentaPagarDetailRoute(route: String, navController: NavHostController) {
        composable(route) { backStackEntry ->
            val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
            CuentaPagarDetailScreen(id = id, navController = navController)
        }
    }

}
