/*
 * Maps navigation destinations to Compose screens for employees, monederos, the cash shift, debts
 * and receivable accounts. Every handler has the same signature (nav controller, animated scope,
 * back stack entry) and passes the controller on to exactly one screen. Handlers with an id parse
 * the "id" argument as a Long. Form handlers keep null for a missing id, while detail handlers
 * substitute 0L. The debts-hub handlers differ only in the fixed number they pass. Nothing is
 * stored between calls, and each call reads its entry again.
 */
package com.zentavan.jeloda

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.caja.turno.TurnoCajaScreen
import com.zentavan.jeloda.ui.deudas.CuentaCobrarDetailScreen
import com.zentavan.jeloda.ui.deudas.DeudasHubScreen
import com.zentavan.jeloda.ui.empresa.EmpleadoFormScreen
import com.zentavan.jeloda.ui.monederos.MonederoDetailScreen
import com.zentavan.jeloda.ui.monederos.MonederoFormScreen
import com.zentavan.jeloda.ui.monederos.MonederoListScreen
import com.zentavan.jeloda.ui.monederos.MonederoMovimientosScreen
import com.zentavan.jeloda.ui.monederos.RetiroInversionScreen

// Navigation route handlers that read an optional id from a back stack entry
// and show the matching screen.
class MainActivity : ComponentActivity() {

    @Composable
    private fun empleadoFormById(
        navController: NavHostController,
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Each step in the chain can produce null: the entry may have no arguments, "id" may be
        // absent, or toLongOrNull may reject the text. For example, "42" becomes 42L, while "4a"
        // or a value above Long.MAX_VALUE becomes null.
        val id = backStackEntry.arguments?.getString("id")?.toLongOrNull()
        // When the id is null, this screen receives the same input that empleadoFormNew passes.
        EmpleadoFormScreen(id, navController)
    }

    @Composable
    private fun empleadoFormNew(
        navController: NavHostController,
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        EmpleadoFormScreen(null, navController)
    }

    /**
     * This handler and the movements, withdrawal and cash-shift handlers below depend only on the
     * controller. They render the same whatever the back stack entry holds.
     */
    @Composable
    private fun monederoListRoute(
        navController: NavHostController,
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        MonederoListScreen(navController)
    }

    @Composable
    private fun monederoMovimientosRoute(
        navController: NavHostController,
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        MonederoMovimientosScreen(navController)
    }

    @Composable
    private fun retiroInversionRoute(
        navController: NavHostController,
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        RetiroInversionScreen(navController)
    }

    @Composable
    private fun turnoCajaRoute(
        navController: NavHostController,
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        TurnoCajaScreen(navController)
    }

    @Composable
    private fun monederoDetailById(
        navController: NavHostController,
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // A missing or non-numeric id falls back to 0
        val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
        // Routes with id "abc" and with id "0" both reach the screen as 0L, so the screen cannot
        // tell them apart.
        MonederoDetailScreen(id, navController)
    }

    @Composable
    private fun monederoFormById(
        navController: NavHostController,
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The id is parsed as in the employee form. A null result gives the same screen input as
        // monederoFormNew.
        val id = backStackEntry.arguments?.getString("id")?.toLongOrNull()
        MonederoFormScreen(id, navController)
    }

    @Composable
    private fun monederoFormNew(
        navController: NavHostController,
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        MonederoFormScreen(null, navController)
    }

    @Composable
    private fun deudasHubTabZero(
        navController: NavHostController,
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The first argument is a fixed Int. Here it is 0, the same value passed by
        // deudasHubTabZeroAlt, deudasHubTabZeroB and deudasHubTabZeroC.
        DeudasHubScreen(0, navController)
    }

    @Composable
    private fun deudasHubTabZeroAlt(
        navController: NavHostController,
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        DeudasHubScreen(0, navController)
    }

    @Composable
    private fun deudasHubTabOne(
        navController: NavHostController,
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // This handler passes 1, which makes the same call as deudasHubTabOneAlt.
        DeudasHubScreen(1, navController)
    }

    @Composable
    private fun deudasHubTabZeroB(
        navController: NavHostController,
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        DeudasHubScreen(0, navController)
    }

    @Composable
    private fun deudasHubTabZeroC(
        navController: NavHostController,
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        DeudasHubScreen(0, navController)
    }

    @Composable
    private fun deudasHubTabOneAlt(
        navController: NavHostController,
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        DeudasHubScreen(1, navController)
    }

    @Composable
    private fun cuentaCobrarDetailById(
        navController: NavHostController,
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // This uses the same fallback as monederoDetailById. For example, "7" becomes 7L, and a
        // missing or non-numeric id becomes 0L.
        val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
        CuentaCobrarDetailScreen(id, navController)
    }

    @Composable
    private fun cuentaCobrarDetailByIdAlt(
        navController: NavHostController,
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The parsing and screen call here are identical to cuentaCobrarDetailById, so both
        // destinations render the same for equal ids.
        val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
        CuentaCobrarDetailScreen(id, navController)
    }
}
