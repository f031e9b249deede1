/*
 * Builds the app's whole Compose UI inside one activity: a themed navigation graph that opens on
 * login, moves to home once login succeeds, and branches from there to catalogue, orders, time
 * control, service orders and payment screens. The view models are created once, above the
 * navigation host, with factories fed from repositories held by the application object, so every
 * destination that uses one shares the same instance. Company and branch ids come from the session
 * manager's flows as Compose state and stay null until the first emission. Destinations read those
 * ids when they compose, and route strings carry item ids between screens.
 */
package com.zentavan.jeloda

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.annotation.RequiresApi
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.zentavan.jeloda.ui.ordenservicio.OrdenServicioDetailScreen
import com.zentavan.jeloda.ui.ordenservicio.OrdenServicioFormScreen
import com.zentavan.jeloda.ui.ordenservicio.OrdenServicioListScreen
import com.zentavan.jeloda.ui.ordenservicio.ServicioCatalogoScreen
import com.zentavan.jeloda.ui.payment.PaymentPortalScreen

class MainActivity : ComponentActivity() {

    /**
     * The API 33 requirement applies to everything composed here. The experimental opt-in is
     * needed because SharedTransitionLayout is still an experimental animation API.
     */
    @SuppressLint("SuspiciousIndentation")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @OptIn(ExperimentalSharedTransitionApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // The controller is remembered across recompositions, and every navigation lambda
            // below captures this one instance.
            val navController = rememberNavController()

            JelodaTheme(
                darkTheme = true,
                dynamicColor = true
            ) {
                SharedTransitionLayout {
                    // This view model is created outside the NavHost, so it is scoped to the
                    // activity and not to a back-stack entry. Login state, the loaded companies
                    // and the current selection therefore outlive navigation between destinations.
                    val viewModel: LoginViewModel = viewModel()
                    val context = LocalContext.current
                    // The manifest must declare JelodaApplication as the application class, or
                    // this cast throws when the UI is first composed.
                    val app = context.applicationContext as JelodaApplication
                    val ordenServicioViewModel = viewModel<com.zentavan.jeloda.ui.ordenservicio.OrdenServicioViewModel>(factory = com.zentavan.jeloda.ui.ordenservicio.OrdenServicioViewModelFactory(app.posRepository))
                    val paymentViewModel = viewModel<com.zentavan.jeloda.ui.payment.PaymentViewModel>(factory = com.zentavan.jeloda.ui.payment.PaymentViewModelFactory(app.posRepository))
                    val controlHorarioViewModel = viewModel<com.zentavan.jeloda.ui.controlDeTiempo.ControlHorarioViewModel>(factory = com.zentavan.jeloda.ui.controlDeTiempo.ControlHorarioViewModelFactory(app.controlHorarioRepository))
                    // Both ids start as null, and screens built before the session flows emit
                    // receive null or the 0L fallbacks used below.
                    val idEmpresaState = app.sessionManager.idEmpresaFlow.collectAsState(initial = null)
                    val idSucursalState = app.sessionManager.idSucursalFlow.collectAsState(initial = null)


                    val startDestination: String = LOGIN_ROUTE


                    // Forward navigation slides in from the start edge and fades the old screen
                    // out. Going back fades the previous screen in and slides the current one
                    // toward the end edge. Every transition lasts 600 ms.
                    NavHost(
                        navController,
                        startDestination = startDestination,
                        enterTransition = {
                            slideIntoContainer(
                                towards = AnimatedContentTransitionScope.SlideDirection.Start,
                                animationSpec = tween(600)
                            )
                        },
                        exitTransition = { fadeOut(tween(600)) },
                        popEnterTransition = { fadeIn(tween(600)) },
                        popExitTransition = {
                            slideOutOfContainer(
                                towards = AnimatedContentTransitionScope.SlideDirection.End,
                                animationSpec = tween(600)
                            )
                        }
                    ) {
                        composable(LOGIN_ROUTE) {
                            LoginScreen(
                                loginResult = viewModel.loginResult.collectAsState().value,
                                onLogin = viewModel::login
                            )

                            // The effect is keyed on the collected login result, so it restarts
                            // whenever that value changes but only navigates when it is true.
                            LaunchedEffect(viewModel.loginResult.collectAsState().value) {
                                if (viewModel.loginResult.value) {

                                    navController.navigate(HOME_ROUTE) {
                                        // Removing the login entry inclusively means pressing back
                                        // on home leaves the app instead of returning to the login
                                        // form.
                                        popUpTo(LOGIN_ROUTE) { inclusive = true }
                                        launchSingleTop = true
                                    }
                                }
                            }
                        }

                        composable(HOME_ROUTE) { backStackEntry ->

                                HomeScreen(
                                    userEmail = "usuario@example.com",
                                    loadedPlacesFlow = viewModel.usuariosEmpresas.collectAsState().value,
                                    selectedEmpresa = viewModel.selectedEmpresa.collectAsState().value,
                                    selectedSucursal = viewModel.selectedSucursal.collectAsState().value,
                                    onEmpresaSeleccionada = { viewModel.selectEmpresa(it) },
                                    onSucursalSeleccionada = { ids -> viewModel.selectSucursal(ids) },
                                    idEmpresaFlow = app.sessionManager.idEmpresaFlow,
                                    onProductClick = { idProd ->

                                        navController.navigate("catalogo/$idProd") {
                                            // A repeated tap while the catalogue is already on top
                                            // does not stack a second copy.
                                            launchSingleTop = true
                                        }
                                    },
                                    onNavigate = { route ->
                                        navController.navigate(route) {
                                            // Popping to home with saveState and then restoring
                                            // state gives tab-like behaviour, where each section
                                            // keeps its back stack and scroll state between
                                            // visits.
                                            popUpTo(HOME_ROUTE) { saveState = true }
                                            launchSingleTop = true
                                            restoreState = true
                                        }
                                    }
                                )

                        }

                        composable(LICENSER_ROUTE) { licenserDestination(navController) }

                        composable(ADD_PLACE_ROUTE) { addPlaceDestination(navController) }

                        // The catalogue receives the state holders rather than their current
                        // values, so it can read ids that arrive after it first composes.
                        composable(CATALOGO_ROUTE) { backStackEntry ->

                            catalogoDestination(
                                backStackEntry,
                                navController,
                                idEmpresaState,
                                idSucursalState
                            )

                        }

                        composable(ORDERS_ROUTE) {
                            ordersDestination(navController)
                        }

                        composable("control_tiempo") {
                            com.zentavan.jeloda.ui.controlTiempo.ControlTiempoScreen(
                                viewModel = controlHorarioViewModel,
                                onBack = { navController.popBackStack() }
                            )
                        }

                        composable("ordenes_servicio") {
                            // The branch id is passed as its current value and may be null before
                            // the session emits, in which case the list screen gets null.
                            OrdenServicioListScreen(
                                ordenServicioViewModel,
                                idSucursalState.value,
                                { navController.popBackStack() },
                                { id -> navController.navigate("orden_servicio/detalle/$id") },
                                { navController.navigate("orden_servicio/form") },
                                { navController.navigate("orden_servicio/servicios") }
                            )
                        }

                        composable(
                            route = "orden_servicio/detalle/{id}",
                            arguments = listOf(androidx.navigation.navArgument("id") { type = androidx.navigation.NavType.StringType })
                        ) { backStackEntry ->
                            val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
                            // A missing or non-numeric id argument becomes 0L, so a route such as
                            // "orden_servicio/detalle/abc" opens the detail screen with id 0.
                            OrdenServicioDetailScreen(
                                id,
                                ordenServicioViewModel,
                                { navController.popBackStack() }
                            )
                        }

                        composable("orden_servicio/form") {
                            // Company and branch ids fall back to 0L while the session is still
                            // empty, so the form can be created with zero ids.
                            OrdenServicioFormScreen(
                                idEmpresaState.value ?: 0L,
                                idSucursalState.value ?: 0L,
                                ordenServicioViewModel,
                                app.terceroRepository,
                                { navController.popBackStack() },
                                { id ->
                                    // Replace the form with the detail of the saved order
                                    navController.popBackStack()
                                    // Popping before navigating means back from the detail screen
                                    // returns to the list, not to the already-saved form.
                                    navController.navigate("orden_servicio/detalle/$id")
                                }
                            )
                        }

                        composable("orden_servicio/servicios") {
                            ServicioCatalogoScreen(
                                ordenServicioViewModel,
                                idSucursalState.value,
                                { navController.popBackStack() }
                            )
                        }

                        composable("payment_portal") {
                            // The email starts as an empty string and a null emission is also
                            // mapped to "", so the portal always gets a non-null value.
                            val userEmail by app.sessionManager.userEmail.collectAsState(initial = "")
                            PaymentPortalScreen(
                                paymentViewModel,
                                idEmpresaState.value ?: 0L,
                                userEmail ?: "",
                                onBack = { navController.popBackStack() },
                                onCheckout = { checkoutUrl ->
                                    // The checkout URL travels as a query argument, so it is percent-encoded
                                    val encodedUrl = Uri.encode(checkoutUrl)
                                    navController.navigate("wompi_checkout?url=$encodedUrl")
                                }
                            )
                        }

                        composable(
                            route = WOMPI_LIB_CHECKOUT_ROUTE,
                        ) {
                            // If the route carries no url argument, the destination returns early
                            // and renders nothing.
                            backStackEntry ->

                            val url = backStackEntry.arguments?.getString("url") ?: return@composable
                            // Navigation has already reversed the Uri.encode step in the payment
                            // portal's onCheckout, so the web view receives the checkout address
                            // exactly as the portal produced it.
                            val decodedUrl = url
                            // Back only pops this entry and returns to the payment portal. Nothing
                            // here reads a checkout result before leaving.
                            WompiCheckoutWebViewScreen(
                                url = decodedUrl,
                                onBack = { navController.popBackStack() }
                            )
                        }
                    }
                }

            }
        }
    }
}
