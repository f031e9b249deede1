/*
 * Each route composable reads the current role, privilege map and contracted-module list from its
 * State holders and passes them to ProtectedRoute, along with a module key, an access predicate
 * and the screen to show. The predicate accepts the role "ADMINISTRADOR", or any privilege key
 * with the module's prefix whose value is exactly "Y". The two nómina routes share one
 * NominaViewModel and read the company id from State, using 0L when it is null. Callbacks are
 * wrapped in remember, so recompositions reuse the same lambda instances.
 */
package com.zentavan.jeloda

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.contabilidad.ContabilidadDashboardScreen
import com.zentavan.jeloda.ui.nomina.LiquidacionScreen
import com.zentavan.jeloda.ui.nomina.NominaViewModel
import com.zentavan.jeloda.ui.nomina.NovedadesScreen

// Route content for the nomina and contabilidad screens, with their access checks
// and navigation callbacks. The contabilidad dashboard handlers are declared
// elsewhere in the class:
//   fun contabilidadBackA(navController: NavHostController)
//   fun contabilidadBackB(navController: NavHostController)
//   fun contabilidadBackC(navController: NavHostController)
//   fun contabilidadBackD(navController: NavHostController)
//   fun contabilidadBackE(navController: NavHostController)
class MainActivity : ComponentActivity() {

    // ── Nómina ───────────────────────────────────────────────────────────────────
    @Composable
    private fun nominaRoute(
        navController: NavHostController,
        rolState: State<String>,
        privilegiosState: State<Map<String, String>>,
        modulosContratadosState: State<List<String>>,
        nominaViewModel: NominaViewModel,
        idEmpresaState: State<Long?>,
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // The predicate is remembered without keys, so one instance lives for the route's
        // lifetime. For example, {"mod_nomina_ver" to "Y"} passes, while {"mod_nomina_ver" to "N"}
        // fails unless the role is ADMINISTRADOR. The trailing Unit in onBack discards
        // popBackStack's Boolean, so the lambda is typed () -> Unit.
        ProtectedRoute(
            rol                = rolState.value,
            privilegios        = privilegiosState.value,
            modulosContratados = modulosContratadosState.value,
            modulo             = "nomina",
            isAllowed          = remember { { r: String, p: Map<String, String> -> r == "ADMINISTRADOR" || p.keys.any { k -> k.startsWith("mod_nomina_") && p[k] == "Y" } } },
            navController      = navController,
            content            = {
                val idEmpresa = idEmpresaState.value ?: 0L
                NovedadesScreen(
                    viewModel  = nominaViewModel,
                    idEmpresa  = idEmpresa,
                    onBack     = remember(navController) { { navController.popBackStack(); Unit } }
                )
            }
        )
    }

    /**
     * Uses the same nómina gate as nominaRoute, but opens the liquidación screen for the period
     * named in the back-stack entry's arguments.
     */
    @Composable
    private fun nominaLiquidacionRoute(
        navController: NavHostController,
        rolState: State<String>,
        privilegiosState: State<Map<String, String>>,
        modulosContratadosState: State<List<String>>,
        nominaViewModel: NominaViewModel,
        idEmpresaState: State<Long?>,
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // The argument arrives as a string. A missing argument or non-numeric text such as "abc"
        // falls back to 0L, and "42" becomes 42L. The value is read before the gate, so it is
        // ready whenever the content is composed.
        val pId = entry.arguments?.getString("periodoId")?.toLongOrNull() ?: 0L
        // The predicate and the company-id default are the same as in nominaRoute. Only the screen
        // and the extra periodoId differ.
        ProtectedRoute(
            rol                = rolState.value,
            privilegios        = privilegiosState.value,
            modulosContratados = modulosContratadosState.value,
            modulo             = "nomina",
            isAllowed          = remember { { r: String, p: Map<String, String> -> r == "ADMINISTRADOR" || p.keys.any { k -> k.startsWith("mod_nomina_") && p[k] == "Y" } } },
            navController      = navController,
            content            = {
                val idEmpresa = idEmpresaState.value ?: 0L
                LiquidacionScreen(
                    viewModel  = nominaViewModel,
                    idEmpresa  = idEmpresa,
                    periodoId  = pId,
                    onBack     = remember(navController) { { navController.popBackStack(); Unit } }
                )
            }
        )
    }

    // ── Contabilidad: menú central ───────────────────────────────────────────────
    @Composable
    private fun contabilidadRoute(
        navController: NavHostController,
        rolState: State<String>,
        privilegiosState: State<Map<String, String>>,
        modulosContratadosState: State<List<String>>,
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // This gate uses the "mod_contabilidad_" prefix, so nómina privileges alone never pass it.
        // Each dashboard callback is remembered with navController as its key and delegates to one
        // of the class's contabilidadBack handlers.
        ProtectedRoute(
            rol                = rolState.value,
            privilegios        = privilegiosState.value,
            modulosContratados = modulosContratadosState.value,
            modulo             = "contabilidad",
            isAllowed          = remember { { r: String, p: Map<String, String> -> r == "ADMINISTRADOR" || p.keys.any { k -> k.startsWith("mod_contabilidad_") && p[k] == "Y" } } },
            navController      = navController,
            content            = {
                ContabilidadDashboardScreen(
                    onEmpresaClick = remember(navController) { { contabilidadBackA(navController) } },
                    onMonedaClick   = remember(navController) { { contabilidadBackB(navController) } },
                    onCuentasClick  = remember(navController) { { contabilidadBackC(navController) } },
                    onAsientoClick   = remember(navController) { { contabilidadBackD(navController) } },
                    onLibrosClick    = remember(navController) { { contabilidadBackE(navController) } }
                )
            }
        )
    }

}
