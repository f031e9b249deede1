/*
 * Renders the Compose content for each inventory navigation destination, one private builder per
 * destination. Every builder receives the destination's NavHostController and NavBackStackEntry
 * and shows a single screen. The numbered totales builders all render the same screen with the
 * same argument, and so do the numbered sin-stock builders, so any one of them yields identical
 * content. Only the detail builder reads the back stack entry, and it turns the route's argument
 * into the screen's id.
 */
package com.zentavan.jeloda

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.zentavan.jeloda.ui.inventario.InventarioDetailScreen
import com.zentavan.jeloda.ui.inventario.sinstock.InventarioSinStockScreen
import com.zentavan.jeloda.ui.inventario.sububicaciones.SubUbicacionesListScreen
import com.zentavan.jeloda.ui.inventario.totales.InventarioTotalesScreen

// Composable destination builders for the inventory routes; each passes its screen the
// nav controller, and the detail route also passes the "id" argument.
class MainActivity : ComponentActivity() {

    /**
     * Because it is an extension on AnimatedContentScope, it can only be called where such a
     * receiver is in scope, as inside a navigation-compose destination lambda.
     */
    @Composable
    private fun AnimatedContentScope.subUbicacionesList(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
        // The screen gets only the controller, so any navigation it triggers goes through the same
        // back stack the builder was called from.
        SubUbicacionesListScreen(navController)
    }

    /**
     * Entries 1 through 6 are interchangeable: whichever route is registered with one of them
     * shows the same totals screen.
     */
    @Composable
    private fun AnimatedContentScope.inventarioTotalesEntry1(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
        InventarioTotalesScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.inventarioTotalesEntry2(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
        InventarioTotalesScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.inventarioTotalesEntry3(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
        InventarioTotalesScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.inventarioTotalesEntry4(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
        InventarioTotalesScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.inventarioTotalesEntry5(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
        InventarioTotalesScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.inventarioTotalesEntry6(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
        InventarioTotalesScreen(navController)
    }

    /**
     * Entries 1 through 6 behave identically: each shows the sin-stock screen with just the
     * controller.
     */
    @Composable
    private fun AnimatedContentScope.sinStockEntry1(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
        InventarioSinStockScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.sinStockEntry2(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
        InventarioSinStockScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.sinStockEntry3(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
        InventarioSinStockScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.sinStockEntry4(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
        InventarioSinStockScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.sinStockEntry5(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
        InventarioSinStockScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.sinStockEntry6(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
        InventarioSinStockScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.inventarioDetailEntry(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
        // Any failure falls back to 0L: missing arguments, a missing "id" key, or text that is not
        // a valid Long. For example, "42" gives 42L, while "abc" or "99999999999999999999", which
        // overflows Long, gives 0L.
        val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
        // The screen always receives a non-null Long, so 0L also stands for an absent or
        // unreadable id.
        InventarioDetailScreen(navController, id)
    }
}
