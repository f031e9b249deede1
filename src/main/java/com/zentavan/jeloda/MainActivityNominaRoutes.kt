/*
 * The payroll and accounting routes (nomina, nomina/contratos, nomina/novedades,
 * nomina/liquidacion/{periodoId}, contabilidad, contabilidad/puc, contabilidad/asientos), moved from
 * the route bodies of MainActivity.17 (payroll dashboard and contracts), .18 (novelties,
 * liquidación and the accounting dashboard) and .19 (PUC, entries and the dashboard's navigate
 * helpers). Each screen composes inside ProtectedRoute with the gate its body has.
 */
package com.zentavan.jeloda

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.contabilidad.AsientosScreen
import com.zentavan.jeloda.ui.contabilidad.ContabilidadDashboardScreen
import com.zentavan.jeloda.ui.contabilidad.ContabilidadViewModel
import com.zentavan.jeloda.ui.contabilidad.PucScreen
import com.zentavan.jeloda.ui.nomina.ContratosScreen
import com.zentavan.jeloda.ui.nomina.LiquidacionScreen
import com.zentavan.jeloda.ui.nomina.NominaDashboardScreen
import com.zentavan.jeloda.ui.nomina.NominaViewModel
import com.zentavan.jeloda.ui.nomina.NovedadesScreen

// ── Nómina ───────────────────────────────────────────────────────────────────

@Composable
internal fun nominaRoute(
    navController: NavHostController,
    rolState: State<String?>,
    privilegiosState: State<Map<String, String>?>,
    modulosContratadosState: State<List<String>?>,
    nominaViewModel: NominaViewModel,
    idEmpresaState: State<Long?>,
    idSucursalState: State<Long?>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // Access passes when the role is exactly "ADMINISTRADOR", or when any privilege key starting
    // with "mod_nomina_" maps to "Y".
    ProtectedRoute(
        rol = rolState.value,
        privilegios = privilegiosState.value,
        modulosContratados = modulosContratadosState.value,
        modulo = "nomina",
        accessCheck = { r, p -> r == "ADMINISTRADOR" || p.keys.any { it.startsWith("mod_nomina_") && p[it] == "Y" } },
        navController = navController
    ) {
        // A null company or branch id is passed on as 0L. The liquidation route embeds the id it
        // is given, so pId 7 navigates to "nomina/liquidacion/7".
        NominaDashboardScreen(
            viewModel = nominaViewModel,
            idEmpresa = idEmpresaState.value ?: 0L,
            idSucursal = idSucursalState.value ?: 0L,
            onBack = { navController.popBackStack() },
            onNavigateToContratos = { navController.navigate("nomina/contratos") },
            onNavigateToNovedades = { navController.navigate("nomina/novedades") },
            onNavigateToLiquidacion = { pId -> navController.navigate("nomina/liquidacion/$pId") }
        )
    }
}

@Composable
internal fun nominaContratosRoute(
    navController: NavHostController,
    rolState: State<String?>,
    privilegiosState: State<Map<String, String>?>,
    modulosContratadosState: State<List<String>?>,
    nominaViewModel: NominaViewModel,
    app: JelodaApplication,
    idEmpresaState: State<Long?>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    ProtectedRoute(
        rol = rolState.value,
        privilegios = privilegiosState.value,
        modulosContratados = modulosContratadosState.value,
        modulo = "nomina",
        accessCheck = { r, p -> r == "ADMINISTRADOR" || p.keys.any { it.startsWith("mod_nomina_") && p[it] == "Y" } },
        navController = navController
    ) {
        // The branches are loaded for the company the session holds when the lambda runs, with
        // 0L used when the id is null.
        ContratosScreen(
            viewModel = nominaViewModel,
            idEmpresa = idEmpresaState.value ?: 0L,
            cargarSucursales = { loadSucursalesDeEmpresa(app, idEmpresaState) },
            onBack = { navController.popBackStack() }
        )
    }
}

@Composable
internal fun nominaNovedadesRoute(
    navController: NavHostController,
    rolState: State<String?>,
    privilegiosState: State<Map<String, String>?>,
    modulosContratadosState: State<List<String>?>,
    nominaViewModel: NominaViewModel,
    idEmpresaState: State<Long?>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // The predicate is remembered without keys, so one instance lives for the route's lifetime.
    // The trailing Unit in onBackClick discards popBackStack's Boolean.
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
                onBackClick = remember(navController) { { navController.popBackStack(); Unit } }
            )
        }
    )
}

/**
 * Uses the same nómina gate as nominaNovedadesRoute, but opens the liquidación screen for the
 * period named in the back-stack entry's arguments.
 */
@Composable
internal fun nominaLiquidacionRoute(
    navController: NavHostController,
    rolState: State<String?>,
    privilegiosState: State<Map<String, String>?>,
    modulosContratadosState: State<List<String>?>,
    nominaViewModel: NominaViewModel,
    idEmpresaState: State<Long?>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // A missing argument or non-numeric text such as "abc" falls back to 0L, and "42" becomes 42L.
    val pId = entry.arguments?.getString("periodoId")?.toLongOrNull() ?: 0L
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
internal fun contabilidadRoute(
    navController: NavHostController,
    rolState: State<String?>,
    privilegiosState: State<Map<String, String>?>,
    modulosContratadosState: State<List<String>?>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // This gate uses the "mod_contabilidad_" prefix, so nómina privileges alone never pass it.
    // Each dashboard callback is remembered with navController as its key and delegates to one
    // of the contabilidadBack handlers.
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

// The dashboard's handlers: the navigate helpers of MainActivity.19. The route strings must match
// the routes registered with the NavHost.
private fun contabilidadBackA(navController: NavHostController) { navController.popBackStack() }
private fun contabilidadBackB(navController: NavHostController) { navController.navigate("contabilidad/activos") }
private fun contabilidadBackC(navController: NavHostController) { navController.navigate("contabilidad/puc") }
private fun contabilidadBackD(navController: NavHostController) { navController.navigate("contabilidad/asientos") }
private fun contabilidadBackE(navController: NavHostController) { navController.navigate("contabilidad/estados") }

@Composable
internal fun AnimatedContentScope.contabilidadPucRoute(
    navController: NavHostController,
    rolState: State<String?>,
    privilegiosState: State<Map<String, String>?>,
    modulosContratadosState: State<List<String>?>,
    contabilidadViewModel: ContabilidadViewModel,
    idEmpresaState: State<Long?>
) {
    // Reading each .value during composition subscribes this route, so any change to the role,
    // privileges or modules recomposes it and re-runs the gate.
    val rol = rolState.value
    val privilegios = privilegiosState.value
    val modulosContratados = modulosContratadosState.value
    ProtectedRoute(
        rol = rol, privilegios = privilegios, modulosContratados = modulosContratados,
        requiredModulo = "contabilidad",
        hasPrivilegio = { r, p -> r == "ADMINISTRADOR" || p.keys.any { it.startsWith("mod_contabilidad_") && p[it] == "Y" } },
        navController = navController
    ) {
        // A null company id becomes 0L, so the screen always receives a non-null Long.
        val idEmpresa: Long = idEmpresaState.value ?: 0L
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
internal fun AnimatedContentScope.contabilidadAsientosRoute(
    navController: NavHostController,
    rolState: State<String?>,
    privilegiosState: State<Map<String, String>?>,
    modulosContratadosState: State<List<String>?>,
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
        val idEmpresa: Long = idEmpresaState.value ?: 0L
        AsientosScreen(
            viewModel = contabilidadViewModel,
            idEmpresa = idEmpresa,
            onSync = remember(app, idEmpresaState) {
                // The lambda reads the company id each time it is invoked; with no company
                // selected, the sync call is skipped instead of running with the 0L fallback.
                suspend {
                    val empresa = idEmpresaState.value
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
 * The accounting sync the entries screen asks for: refreshes the company's cached chart of
 * accounts and vouchers (ContabilidadRepository writes them to Room) from the server.
 */
internal suspend fun JelodaApplication.syncNow(idEmpresa: Long) {
    contabilidadRepository.getPuc(idEmpresa).collect { }
    contabilidadRepository.getComprobantes(idEmpresa).collect { }
}
