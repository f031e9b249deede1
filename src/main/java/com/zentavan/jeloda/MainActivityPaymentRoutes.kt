/*
 * The subscription and billing routes (payment, payment/mi_plan, payment/metodos, payment/facturas,
 * wompi_checkout?url={url}), moved from the route bodies of MainActivity.21 (PaymentPortalDestination,
 * WompiCheckoutDestination) under the names the graph of MainActivity.3 gives them. The portal is one
 * screen; each route passes the page it opens on (0 plan, 1 payment methods, 2 invoices). The
 * portal opens checkout by percent-encoding the payment link into the route, and Navigation
 * decodes it back for the checkout destination. When checkout finishes, the payment data is reloaded before the
 * screen pops back to the portal.
 */
package com.zentavan.jeloda

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.payment.PaymentPortalScreen
import com.zentavan.jeloda.ui.payment.PaymentViewModel
import com.zentavan.jeloda.ui.payment.WompiCheckoutScreen

/**
 * Uri.encode percent-encodes the link, so characters like '?', '&' and '/' in the payment link
 * cannot split the route's query. For example, "a b&c" becomes "a%20b%26c", and Navigation
 * decodes it back before wompiCheckoutAltRoute reads it.
 */
private fun navigateToWompiCheckout(navController: NavHostController, paymentUrl: String) {
    // Codificamos la URL para que sea segura dentro de la ruta de navegación
    val encodedUrl = Uri.encode(paymentUrl)
    navController.navigate("wompi_checkout?url=$encodedUrl")
}

@Composable
private fun PaymentPortalDestination(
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
internal fun paymentAltRoute(
    paymentViewModel: PaymentViewModel,
    navController: NavHostController,
    idEmpresaState: State<Long?>,
    userNameState: State<String?>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) = PaymentPortalDestination(0, paymentViewModel, navController, idEmpresaState, userNameState)

@Composable
internal fun paymentMiPlanRoute(
    paymentViewModel: PaymentViewModel,
    navController: NavHostController,
    idEmpresaState: State<Long?>,
    userNameState: State<String?>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) = PaymentPortalDestination(0, paymentViewModel, navController, idEmpresaState, userNameState)

@Composable
internal fun paymentMetodosRoute(
    paymentViewModel: PaymentViewModel,
    navController: NavHostController,
    idEmpresaState: State<Long?>,
    userNameState: State<String?>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) = PaymentPortalDestination(1, paymentViewModel, navController, idEmpresaState, userNameState)

@Composable
internal fun paymentFacturasRoute(
    paymentViewModel: PaymentViewModel,
    navController: NavHostController,
    idEmpresaState: State<Long?>,
    userNameState: State<String?>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) = PaymentPortalDestination(2, paymentViewModel, navController, idEmpresaState, userNameState)

@Composable
internal fun wompiCheckoutAltRoute(
    navController: NavHostController,
    paymentViewModel: PaymentViewModel,
    idEmpresaState: State<Long?>,
    scope: AnimatedContentScope,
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
