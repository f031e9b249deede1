/*
 * Builds the activity's whole Compose UI. It takes the shared repository from the application,
 * creates each view model through a ViewModelFactory built on that repository, and collects the
 * auth view model's session flows as Compose state. That state feeds a navigation graph: the start
 * route depends on authentication, and each payroll route is wrapped in a ProtectedRoute that
 * receives role, privileges and contracted modules. Both payroll screens share one
 * NominaViewModel. The checkout route decodes its URL argument, and on success it refreshes the
 * subscription before popping back.
 */
package com.zentavan.jeloda

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

// Composable routes for the Wompi checkout, the payroll dashboard and the payroll screens it opens
// (contracts, novelties, liquidation), with their navigation and permission checks.
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val app = application as JelodaApplication
            val repository = app.repository
            val navController = androidx.navigation.compose.rememberNavController()
            // viewModel() is scoped to the activity, so recompositions and configuration changes
            // return the same instance rather than a new one.
            val authViewModel: AuthViewModel = androidx.lifecycle.viewmodel.compose.viewModel(
                factory = ViewModelFactory(repository)
            )

            // Each collected value recomposes this content when its flow emits, so the graph below
            // always reads the current session values.
            val isAuthenticated by authViewModel.isAuthenticated.collectAsState()
            val idEmpresa by authViewModel.idEmpresa.collectAsState()

            val paymentViewModel: com.zentavan.jeloda.ui.payment.PaymentViewModel = androidx.lifecycle.viewmodel.compose.viewModel(
                factory = ViewModelFactory(repository)
            )

            // Both payroll routes pass this one instance, so state loaded on the dashboard is
            // still there on the contracts screen.
            val nominaViewModel: com.zentavan.jeloda.ui.nomina.NominaViewModel =
                androidx.lifecycle.viewmodel.compose.viewModel(factory = ViewModelFactory(repository))

            val idSucursal by authViewModel.idSucursal.collectAsState()
            val rol by authViewModel.rol.collectAsState()
            val privilegios by authViewModel.privilegios.collectAsState()
            val modulosContratados by authViewModel.modulosContratados.collectAsState()

            // A true isAuthenticated starts at "companySelection"; false or not yet set starts at
            // "onboarding".
            NavHost(
                navController = navController,
                startDestination = if (isAuthenticated) {
                    "companySelection"
                } else {
                    "onboarding"
                }
            ) {

                composable(
                    route = "wompiCheckout/{url}",
                    exitTransition = { slideOutToLeft },
                    enterTransition = { slideInFromLeft },
                    popEnterTransition = { slideInFromRight },
                    popExitTransition = { slideOutToRight }
                ) { backStackEntry ->
                    val encodedUrl = backStackEntry.arguments?.getString("url") ?: ""
                    // The URL travels percent-encoded because a raw URL's slashes would break the
                    // "wompiCheckout/{url}" pattern. Decoding turns "%2F" into "/" and "+" into a
                    // space. A missing argument becomes "", which decodes to "".
                    val url = java.net.URLDecoder.decode(encodedUrl, "UTF-8")
                    // On success, the checkout state is reset first. The subscription is reloaded
                    // only when idEmpresa is non-null, and the checkout page is popped last.
                    com.zentavan.jeloda.ui.payment.WompiCheckoutScreen(
                        url = url,
                        onBack = { navController.popBackStack() },
                        onSuccess = {
                            paymentViewModel.resetCheckoutState()
                            idEmpresa?.let { paymentViewModel.cargarSuscripcion(it) }
                            navController.popBackStack()
                        }
                    )
                }

                composable(
                    route = "nomina",
                    exitTransition = { slideOutToLeft },
                    enterTransition = { slideInFromLeft },
                    popEnterTransition = { slideInFromRight },
                    popExitTransition = { slideOutToRight }
                ) {
                    // Access passes when the role is exactly "ADMINISTRADOR", or when any
                    // privilege key starting with "mod_nomina_" maps to "Y". For example,
                    // {"mod_nomina_ver":"Y"} passes and {"mod_nomina_ver":"N"} fails. The same
                    // lambda is repeated for the other payroll routes, so any change must be made
                    // in each of them.
                    ProtectedRoute(
                        rol = rol,
                        privilegios = privilegios,
                        modulosContratados = modulosContratados,
                        modulo = "nomina",
                        accessCheck = { r, p -> r == "ADMINISTRADOR" || p.keys.any { it.startsWith("mod_nomina_") && p[it] == "Y" } },
                        navController = navController
                    ) {
                        // A null company or branch id is passed on as 0L. The liquidation route
                        // embeds the id it is given, so pId 7 navigates to "nomina/liquidacion/7".
                        com.zentavan.jeloda.ui.nomina.NominaDashboardScreen(
                            viewModel = nominaViewModel,
                            idEmpresa = idEmpresa ?: 0L,
                            idSucursal = idSucursal ?: 0L,
                            onBack = { navController.popBackStack() },
                            onNavigateToContratos = { navController.navigate("nomina/contratos") },
                            onNavigateToNovedades = { navController.navigate("nomina/novedades") },
                            onNavigateToLiquidacion = { pId -> navController.navigate("nomina/liquidacion/$pId") }
                        )
                    }
                }

                composable(
                    route = "nomina/contratos",
                    exitTransition = { slideOutToLeft },
                    enterTransition = { slideInFromLeft },
                    popEnterTransition = { slideInFromRight },
                    popExitTransition = { slideOutToRight }
                ) {
                    ProtectedRoute(
                        rol = rol,
                        privilegios = privilegios,
                        modulosContratados = modulosContratados,
                        modulo = "nomina",
                        accessCheck = { r, p -> r == "ADMINISTRADOR" || p.keys.any { it.startsWith("mod_nomina_") && p[it] == "Y" } },
                        navController = navController
                    ) {
                        // The branch-loading lambda captures the idEmpresa of the composition that
                        // built it, with 0L used when the id is null.
                        com.zentavan.jeloda.ui.nomina.ContratosScreen(
                            viewModel = nominaViewModel,
                            idEmpresa = idEmpresa ?: 0L,
                            cargarSucursales = { app.cargarSucursales(idEmpresa ?: 0L) },
                            onBack = { navController.popBackStack() }
                        )
                    }
                }

                // The dashboard's two other destinations, behind the same payroll check.
                composable(
                    route = "nomina/novedades",
                    exitTransition = { slideOutToLeft },
                    enterTransition = { slideInFromLeft },
                    popEnterTransition = { slideInFromRight },
                    popExitTransition = { slideOutToRight }
                ) {
                    ProtectedRoute(
                        rol = rol,
                        privilegios = privilegios,
                        modulosContratados = modulosContratados,
                        modulo = "nomina",
                        accessCheck = { r, p -> r == "ADMINISTRADOR" || p.keys.any { it.startsWith("mod_nomina_") && p[it] == "Y" } },
                        navController = navController
                    ) {
                        com.zentavan.jeloda.ui.nomina.NovedadesScreen(
                            viewModel = nominaViewModel,
                            idEmpresa = idEmpresa ?: 0L,
                            onBackClick = { navController.popBackStack() }
                        )
                    }
                }

                composable(
                    route = "nomina/liquidacion/{periodoId}",
                    exitTransition = { slideOutToLeft },
                    enterTransition = { slideInFromLeft },
                    popEnterTransition = { slideInFromRight },
                    popExitTransition = { slideOutToRight }
                ) { backStackEntry ->
                    val periodoId = backStackEntry.arguments?.getString("periodoId")?.toLongOrNull() ?: 0L
                    ProtectedRoute(
                        rol = rol,
                        privilegios = privilegios,
                        modulosContratados = modulosContratados,
                        modulo = "nomina",
                        accessCheck = { r, p -> r == "ADMINISTRADOR" || p.keys.any { it.startsWith("mod_nomina_") && p[it] == "Y" } },
                        navController = navController
                    ) {
                        com.zentavan.jeloda.ui.nomina.LiquidacionScreen(
                            viewModel = nominaViewModel,
                            idEmpresa = idEmpresa ?: 0L,
                            periodoId = periodoId,
                            onBack = { navController.popBackStack() }
                        )
                    }
                }

            }
        }
    }
}
