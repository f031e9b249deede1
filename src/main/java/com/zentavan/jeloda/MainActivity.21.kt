/*
 * Hosts the navigation destinations for the payment portal, the Wompi checkout and a generic
 * module screen, written as composable extensions that take the nav controller and shared state.
 * The portal opens checkout by URL-encoding the payment link into the route, and the checkout
 * destination decodes it back. When checkout finishes, the payment data is reloaded before the
 * screen pops back to the portal. The companion keys and the argument builders set the argument
 * names and defaults that the generic module destination reads.
 */
package com.zentavan.jeloda

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import com.zentavan.jeloda.ui.common.GenericModuleScreen
import com.zentavan.jeloda.ui.payment.PaymentPortalScreen
import com.zentavan.jeloda.ui.payment.PaymentViewModel
import com.zentavan.jeloda.ui.payment.WompiCheckoutScreen
import java.net.URLDecoder

class MainActivity : ComponentActivity() {

    /**
     * Uri.encode percent-encodes the link, so characters like '?', '&' and '/' in the payment link
     * cannot split the route's query. For example, "a b&c" becomes "a%20b%26c", and
     * Navigation decodes it back before WompiCheckoutDestination reads it.
     */
    private fun navigateToWompiCheckout(navController: NavHostController, paymentUrl: String) {
        // Codificamos la URL para que sea segura dentro de la ruta de navegación
        val encodedUrl = Uri.encode(paymentUrl)
        navController.navigate("wompi_checkout?url=$encodedUrl")
    }

    @Composable
    private fun AnimatedContentScope.PaymentPortalDestination(
        page: Int,
        paymentViewModel: PaymentViewModel,
        navController: NavHostController,
        idEmpresaState: State<Long?>,
        userNameState: State<String?>
    ) {
        // Null state values fall back to 0L and an empty name, so the portal can render before the
        // company and user are known.
        PaymentPortalScreen(
            paymentViewModel,
            idEmpresaState.value ?: 0L,
            userNameState.value ?: "",
            page,
            { navController.popBackStack() },
            { url -> navigateToWompiCheckout(navController, url) }
        )
    }

    @Composable
    private fun AnimatedContentScope.WompiCheckoutDestination(
        navController: NavHostController,
        paymentViewModel: PaymentViewModel,
        idEmpresaState: State<Long?>,
        backStackEntry: NavBackStackEntry
    ) {
        // A missing "url" argument becomes an empty string rather than null.
        val rawUrl = backStackEntry.arguments?.getString("url") ?: ""
        // Navigation ya entrega la URL decodificada, se usa tal cual llegó
        val paymentUrl = rawUrl
        WompiCheckoutScreen(
            paymentUrl,
            { navController.popBackStack() },
            {
                // Reloads the view model with the current company id before popping, so the portal
                // shows the updated data when it appears again.
                paymentViewModel.cargarTodo(idEmpresaState.value ?: 0L)
                navController.popBackStack()
            }
        )
    }

    @Composable
    private fun AnimatedContentScope.GenericModuleDestination(
        navController: NavHostController,
        backStackEntry: NavBackStackEntry
    ) {
        // These fallbacks match the defaults set by moduleTitleArgument and
        // stringArgumentWithEmptyDefault.
        val rawTitle = backStackEntry.arguments?.getString(ARG_MODULE_TITLE) ?: "Módulo"
        val rawRouteKey = backStackEntry.arguments?.getString(ARG_MODULE_ROUTE_KEY) ?: ""
        // Si un valor no se puede decodificar se usa tal cual llegó
        val title = try {
            URLDecoder.decode(rawTitle, "UTF-8")
        } catch (e: Exception) {
            rawTitle
        }
        val routeKey = try {
            URLDecoder.decode(rawRouteKey, "UTF-8")
        } catch (e: Exception) {
            rawRouteKey
        }
        GenericModuleScreen(
            title,
            routeKey,
            { navController.popBackStack() }
        )
    }

    /**
     * An empty default lets the route be opened without this argument.
     */
    private fun NavArgumentBuilder.stringArgumentWithEmptyDefault() {
        type = NavType.StringType
        defaultValue = ""
    }

    private fun NavArgumentBuilder.moduleTitleArgument() {
        type = NavType.StringType
        defaultValue = "Módulo"
    }

    companion object {
        /**
         * These keys must match the placeholders in the route pattern, or the destination reads
         * only the defaults.
         */
        const val ARG_MODULE_TITLE = "title"
        const val ARG_MODULE_ROUTE_KEY = "routeKey"
    }
}
