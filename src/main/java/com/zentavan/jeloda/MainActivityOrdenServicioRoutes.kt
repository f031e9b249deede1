/*
 * The service-order routes (orden_servicio, orden_servicio/form, orden_servicio/detalle/{id},
 * orden_servicio/servicios), moved from the route bodies of MainActivity.16 and pointed at the one
 * OrdenServicioViewModel the activity holds. Company and branch ids are read from the session
 * States when the route composes.
 */
package com.zentavan.jeloda

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.ordenservicio.OrdenServicioDetailScreen
import com.zentavan.jeloda.ui.ordenservicio.OrdenServicioFormScreen
import com.zentavan.jeloda.ui.ordenservicio.OrdenServicioListScreen
import com.zentavan.jeloda.ui.ordenservicio.OrdenServicioViewModel
import com.zentavan.jeloda.ui.ordenservicio.ServicioCatalogoScreen

@Composable
internal fun ordenServicioRoute(
    ordenServicioViewModel: OrdenServicioViewModel,
    navController: NavHostController,
    idSucursalState: State<Long?>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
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

@Composable
internal fun ordenServicioDetalleRoute(
    ordenServicioViewModel: OrdenServicioViewModel,
    navController: NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
    // A missing or non-numeric id argument becomes 0L, so a route such as
    // "orden_servicio/detalle/abc" opens the detail screen with id 0.
    OrdenServicioDetailScreen(
        id,
        ordenServicioViewModel,
        { navController.popBackStack() }
    )
}

@Composable
internal fun ordenServicioFormRoute(
    ordenServicioViewModel: OrdenServicioViewModel,
    app: JelodaApplication,
    navController: NavHostController,
    idEmpresaState: State<Long?>,
    idSucursalState: State<Long?>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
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

@Composable
internal fun ordenServicioServiciosRoute(
    ordenServicioViewModel: OrdenServicioViewModel,
    navController: NavHostController,
    idSucursalState: State<Long?>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    ServicioCatalogoScreen(
        ordenServicioViewModel,
        idSucursalState.value,
        { navController.popBackStack() }
    )
}
