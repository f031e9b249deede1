/*
 * Accounting-module navigation and routes for the main activity. Each route function reads the
 * current role, privilege map, contracted modules and company id from Compose State and passes the
 * first three to ProtectedRoute, which requires the "contabilidad" module. The privilege check is
 * the same in all three routes. Inside the gate, each route renders one accounting screen with the
 * shared ContabilidadViewModel, and backing out pops the back stack.
 */
package com.zentavan.jeloda

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.contabilidad.ActivosFijosScreen
import com.zentavan.jeloda.ui.contabilidad.AsientosScreen
import com.zentavan.jeloda.ui.contabilidad.ContabilidadViewModel
import com.zentavan.jeloda.ui.contabilidad.PucScreen

/**
 * Actividad principal de la aplicación JELODA.
 *
 * Configura la navegación y controla el acceso por módulos y privilegios.
 */
class MainActivity : ComponentActivity() {

    // =========================================================================
    // Navegación — Contabilidad
    // =========================================================================

    private fun navigateBack(navController: NavHostController) { navController.popBackStack() }
    /**
     * Each helper pushes a fixed route string onto the back stack, so the strings must match the
     * routes registered with the NavHost.
     */
    private fun navigateToPuc(navController: NavHostController) { navController.navigate("contabilidad/puc") }
    private fun navigateToAsientos(navController: NavHostController) { navController.navigate("contabilidad/asientos") }
    private fun navigateToActivos(navController: NavHostController) { navController.navigate("contabilidad/activos") }
    private fun navigateToEstados(navController: NavHostController) { navController.navigate("contabilidad/estados") }

    // =========================================================================
    // Rutas — Contabilidad
    // =========================================================================

    @Composable
    private fun AnimatedContentScope.contabilidadPucRoute(
        navController: NavHostController,
        rolState: State<String>,
        privilegiosState: State<Map<String, String>>,
        modulosContratadosState: State<List<String>>,
        contabilidadViewModel: ContabilidadViewModel,
        idEmpresaState: State<Long?>
    ) {
        // Reading each .value during composition subscribes this route, so any change to the role,
        // privileges or modules recomposes it and re-runs the gate.
        val rol = rolState.value
        val privilegios = privilegiosState.value
        val modulosContratados = modulosContratadosState.value
        // The privilege check passes for the exact, case-sensitive role "ADMINISTRADOR", or when
        // any key starting with "mod_contabilidad_" maps to "Y". For example,
        // {"mod_contabilidad_puc":"Y"} passes, while {"mod_contabilidad_puc":"N"} fails for a
        // non-admin.
        ProtectedRoute(
            rol = rol, privilegios = privilegios, modulosContratados = modulosContratados,
            requiredModulo = "contabilidad",
            hasPrivilegio = { r, p -> r == "ADMINISTRADOR" || p.keys.any { it.startsWith("mod_contabilidad_") && p[it] == "Y" } },
            navController = navController
        ) {
            // A null company id becomes 0L, so the screen always receives a non-null Long.
            val idEmpresa: Long = idEmpresaState.value ?: 0L
            // The back lambda is remembered per navController, so recomposition passes the same
            // instance while the controller is unchanged.
            PucScreen(
                viewModel = contabilidadViewModel,
                idEmpresa = idEmpresa,
                onBack = remember(navController) { { navController.popBackStack() } },
            )
        }
    }

    /**
     * Same gate as the PUC route, plus a sync callback that needs the application instance.
     */
    @Composable
    private fun AnimatedContentScope.contabilidadAsientosRoute(
        navController: NavHostController,
        rolState: State<String>,
        privilegiosState: State<Map<String, String>>,
        modulosContratadosState: State<List<String>>,
        contabilidadViewModel: ContabilidadViewModel,
        app: JelodaApplication,
        idEmpresaState: State<Long?>
    ) {
        val rol = rolState.value
        val privilegios = privilegiosState.value
        val modulosContratados = modulosContratadosState.value
        ProtectedRoute(
            rol = rol, privilegios = privilegios, modulosContratados = modulosContratados,
            requiredModulo = "contabilidad",
            hasPrivilegio = { r, p -> r == "ADMINISTRADOR" || p.keys.any { it.startsWith("mod_contabilidad_") && p[it] == "Y" } },
            navController = navController
        ) {
            // This fallback value is only for display, because the sync callback reads the state
            // on its own.
            val idEmpresa: Long = idEmpresaState.value ?: 0L
            AsientosScreen(
                viewModel = contabilidadViewModel,
                idEmpresa = idEmpresa,
                onSync = remember(app, idEmpresaState) {
                    // The lambda is remembered per State object rather than per value. It
                    // therefore reads the company id each time it is invoked, not when it is
                    // created, so later company changes are picked up.
                    suspend {
                        val empresa = idEmpresaState.value
                        // With no company selected, the sync call is skipped instead of running
                        // with the 0L fallback.
                        if (empresa != null) {
                            app.syncNow(idEmpresa = empresa)
                        }
                    }
                },
                onBack = remember(navController) { { navController.popBackStack() } },
            )
        }
    }

    /**
     * Same gate and company-id handling as the PUC route, showing the fixed-assets screen.
     */
    @Composable
    private fun AnimatedContentScope.contabilidadActivosRoute(
        navController: NavHostController,
        rolState: State<String>,
        privilegiosState: State<Map<String, String>>,
        modulosContratadosState: State<List<String>>,
        contabilidadViewModel: ContabilidadViewModel,
        idEmpresaState: State<Long?>
    ) {
        // These reads make the route recompose when access data changes.
        val rol = rolState.value
        val privilegios = privilegiosState.value
        val modulosContratados = modulosContratadosState.value
        ProtectedRoute(
            rol = rol, privilegios = privilegios, modulosContratados = modulosContratados,
            requiredModulo = "contabilidad",
            hasPrivilegio = { r, p -> r == "ADMINISTRADOR" || p.keys.any { it.startsWith("mod_contabilidad_") && p[it] == "Y" } },
            navController = navController
        ) {
            // A null company id becomes 0L here too.
            val idEmpresa: Long = idEmpresaState.value ?: 0L
            ActivosFijosScreen(
                viewModel = contabilidadViewModel,
                idEmpresa = idEmpresa,
                onBack = remember(navController) { { navController.popBackStack() } },
            )
        }
    }
}
