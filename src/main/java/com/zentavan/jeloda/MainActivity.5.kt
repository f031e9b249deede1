/*
 * Each private composable takes a NavHostController, an AnimatedContentScope and a
 * NavBackStackEntry, and renders exactly one inventory screen, passing it only the controller.
 * Control flows from the caller into one of these functions and then into the screen, which
 * handles any further navigation through that shared controller. The class keeps no state of its
 * own. Many of the functions have identical bodies, so the one chosen for a destination changes
 * nothing the user sees; only the screen each one calls matters.
 */
package com.zentavan.jeloda

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.zentavan.jeloda.ui.inventario.lotes.LoteCrearScreen
import com.zentavan.jeloda.ui.inventario.lotes.LotesListScreen
import com.zentavan.jeloda.ui.inventario.sububicaciones.SubUbicacionesListScreen
import com.zentavan.jeloda.ui.inventario.ubicaciones.UbicacionesListScreen

// Composable destination builders that route the navigation graph to the lots,
// locations and sub-locations screens.
class MainActivity : ComponentActivity() {

    // ─── LOTES ───────────────────────────────────────────────────────────────

    @Composable
    private fun lotesList46(
        navController: androidx.navigation.NavHostController,
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The animation scope and back stack entry are never passed on, so this screen gets no
        // route arguments or transition scope from this call; the controller is its only input.
        LotesListScreen(navController = navController)
    }

    /**
     * This is the same body as lotesList46, so either function renders an identical lots list.
     */
    @Composable
    private fun lotesList47(
        navController: androidx.navigation.NavHostController,
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        LotesListScreen(navController = navController)
    }

    @Composable
    private fun loteCrear48(
        navController: androidx.navigation.NavHostController,
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Nothing is read from backStackEntry here, so any values the creation screen starts with
        // cannot come from this call's arguments.
        LoteCrearScreen(navController = navController)
    }

    /**
     * loteCrear49 through loteCrear52 match loteCrear48 line for line. A change to how the
     * creation screen is launched must be repeated in each of them, or the destinations will
     * behave differently.
     */
    @Composable
    private fun loteCrear49(
        navController: androidx.navigation.NavHostController,
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        LoteCrearScreen(navController = navController)
    }

    @Composable
    private fun loteCrear50(
        navController: androidx.navigation.NavHostController,
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        LoteCrearScreen(navController = navController)
    }

    @Composable
    private fun loteCrear51(
        navController: androidx.navigation.NavHostController,
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        LoteCrearScreen(navController = navController)
    }

    @Composable
    private fun loteCrear52(
        navController: androidx.navigation.NavHostController,
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        LoteCrearScreen(navController = navController)
    }

    // ─── UBICACIONES ─────────────────────────────────────────────────────────

    @Composable
    private fun ubicaciones53(
        navController: androidx.navigation.NavHostController,
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // This renders the locations list. scope and backStackEntry are accepted but never read,
        // as in the lots builders.
        UbicacionesListScreen(navController = navController)
    }

    /**
     * ubicaciones54 to ubicaciones56 repeat this body exactly, so all four location builders
     * produce the same screen with the same single input.
     */
    @Composable
    private fun ubicaciones54(
        navController: androidx.navigation.NavHostController,
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        UbicacionesListScreen(navController = navController)
    }

    @Composable
    private fun ubicaciones55(
        navController: androidx.navigation.NavHostController,
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        UbicacionesListScreen(navController = navController)
    }

    @Composable
    private fun ubicaciones56(
        navController: androidx.navigation.NavHostController,
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        UbicacionesListScreen(navController = navController)
    }

    // ─── SUB-UBICACIONES ─────────────────────────────────────────────────────

    @Composable
    private fun subUbicaciones57(
        navController: androidx.navigation.NavHostController,
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // This renders the sub-locations list, again passing only the controller and dropping the
        // scope and entry.
        SubUbicacionesListScreen(navController = navController)
    }

    /**
     * The functions from subUbicaciones58 to subUbicaciones64 are identical to subUbicaciones57,
     * which gives eight interchangeable ways to show one screen.
     */
    @Composable
    private fun subUbicaciones58(
        navController: androidx.navigation.NavHostController,
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        SubUbicacionesListScreen(navController = navController)
    }

    @Composable
    private fun subUbicaciones59(
        navController: androidx.navigation.NavHostController,
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        SubUbicacionesListScreen(navController = navController)
    }

    @Composable
    private fun subUbicaciones60(
        navController: androidx.navigation.NavHostController,
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        SubUbicacionesListScreen(navController = navController)
    }

    @Composable
    private fun subUbicaciones61(
        navController: androidx.navigation.NavHostController,
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        SubUbicacionesListScreen(navController = navController)
    }

    @Composable
    private fun subUbicaciones62(
        navController: androidx.navigation.NavHostController,
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        SubUbicacionesListScreen(navController = navController)
    }

    @Composable
    private fun subUbicaciones63(
        navController: androidx.navigation.NavHostController,
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        SubUbicacionesListScreen(navController = navController)
    }

    @Composable
    private fun subUbicaciones64(
        navController: androidx.navigation.NavHostController,
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // This is the last builder. Like every one above, it emits its screen as the only UI, and
        // this class draws nothing around it.
        SubUbicacionesListScreen(navController = navController)
    }
}
