/*
 * Maps navigation back stack entries to Compose screens, with one private composable extension on
 * AnimatedContentScope for each destination. Detail and form destinations read the "id" argument
 * as a string and parse it to Long before passing it to the screen. List destinations pass only
 * the NavHostController. Several numbered variants (First, Second, Third, Fourth) make exactly the
 * same screen call, so they differ only in which destination they are attached to.
 */
package com.zentavan.jeloda

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.gastos.GastoListScreen

// Navigation destinations that render the detail, list and form screens
// from their back stack entries.
class MainActivity : ComponentActivity() {

    @Composable
    private fun AnimatedContentScope.cuentaPagarDetailRouteFirst(
        navController: NavHostController,
        backStackEntry: NavBackStackEntry,
    ) {
        // The argument arrives as a string. A missing bundle, a missing key or text that isn't a
        // whole number all become 0L, so the detail screen always gets a non-null id. For example,
        // "17" gives 17L, while "17a" or an absent argument gives 0L.
        val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
        com.zentavan.jeloda.ui.deudas.CuentaPagarDetailScreen(id, navController)
    }

    @Composable
    private fun AnimatedContentScope.cuentaPagarDetailRouteSecond(
        navController: NavHostController,
        backStackEntry: NavBackStackEntry,
    ) {
        // Same parsing and fallback as cuentaPagarDetailRouteFirst, so both build an identical
        // detail screen for the same argument.
        val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
        com.zentavan.jeloda.ui.deudas.CuentaPagarDetailScreen(id, navController)
    }

    @Composable
    private fun AnimatedContentScope.ventaDetailRoute(
        navController: NavHostController,
        backStackEntry: NavBackStackEntry,
    ) {
        // Parsed the same way as the cuentaPagar ids: a missing or non-numeric id yields 0L, never
        // null.
        val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
        com.zentavan.jeloda.ui.informes.ventas.VentaDetailScreen(id, navController)
    }

    @Composable
    private fun AnimatedContentScope.gastoListRouteFirst(
        navController: NavHostController,
        backStackEntry: NavBackStackEntry,
    ) {
        // The list screen takes only the controller, so the same call is made whatever the
        // arguments bundle holds. gastoListRouteSecond and gastoListRouteThird make this identical
        // call.
        GastoListScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.gastoListRouteSecond(
        navController: NavHostController,
        backStackEntry: NavBackStackEntry,
    ) {
        GastoListScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.gastoListRouteThird(
        navController: NavHostController,
        backStackEntry: NavBackStackEntry,
    ) {
        GastoListScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.gastoFormRouteWithId(
        navController: NavHostController,
        backStackEntry: NavBackStackEntry,
    ) {
        // Unlike the detail routes, there is no 0L fallback here: a missing or unparseable id
        // stays null. So "abc" leads to the same GastoFormScreen(null, navController) call as
        // gastoFormRouteFirst and gastoFormRouteSecond, while "5" passes 5L.
        val id = backStackEntry.arguments?.getString("id")?.toLongOrNull()
        com.zentavan.jeloda.ui.gastos.GastoFormScreen(id, navController)
    }

    @Composable
    private fun AnimatedContentScope.gastoFormRouteFirst(
        navController: NavHostController,
        backStackEntry: NavBackStackEntry,
    ) {
        // Passes a null id directly, matching what gastoFormRouteWithId passes when its id is
        // absent or not a number.
        com.zentavan.jeloda.ui.gastos.GastoFormScreen(null, navController)
    }

    @Composable
    private fun AnimatedContentScope.gastoFormRouteSecond(
        navController: NavHostController,
        backStackEntry: NavBackStackEntry,
    ) {
        com.zentavan.jeloda.ui.gastos.GastoFormScreen(null, navController)
    }

    @Composable
    private fun AnimatedContentScope.centroCostoRouteFirst(
        navController: NavHostController,
        backStackEntry: NavBackStackEntry,
    ) {
        // All three centroCosto variants make this same call with only the controller.
        com.zentavan.jeloda.ui.gastos.CentroCostoListScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.centroCostoRouteSecond(
        navController: NavHostController,
        backStackEntry: NavBackStackEntry,
    ) {
        com.zentavan.jeloda.ui.gastos.CentroCostoListScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.centroCostoRouteThird(
        navController: NavHostController,
        backStackEntry: NavBackStackEntry,
    ) {
        com.zentavan.jeloda.ui.gastos.CentroCostoListScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.comprasPosRouteFirst(
        navController: NavHostController,
        backStackEntry: NavBackStackEntry,
    ) {
        // Both comprasPos variants render the same list from the controller alone.
        com.zentavan.jeloda.ui.compras.ComprasPosListScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.comprasPosRouteSecond(
        navController: NavHostController,
        backStackEntry: NavBackStackEntry,
    ) {
        com.zentavan.jeloda.ui.compras.ComprasPosListScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.comprasElectronicasRouteFirst(
        navController: NavHostController,
        backStackEntry: NavBackStackEntry,
    ) {
        // All four comprasElectronicas variants, up to comprasElectronicasRouteFourth, make this
        // identical call.
        com.zentavan.jeloda.ui.compras.ComprasElectronicasListScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.comprasElectronicasRouteSecond(
        navController: NavHostController,
        backStackEntry: NavBackStackEntry,
    ) {
        com.zentavan.jeloda.ui.compras.ComprasElectronicasListScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.comprasElectronicasRouteThird(
        navController: NavHostController,
        backStackEntry: NavBackStackEntry,
    ) {
        com.zentavan.jeloda.ui.compras.ComprasElectronicasListScreen(navController)
    }

    @Composable
    private fun AnimatedContentScope.comprasElectronicasRouteFourth(
        navController: NavHostController,
        backStackEntry: NavBackStackEntry,
    ) {
        com.zentavan.jeloda.ui.compras.ComprasElectronicasListScreen(navController)
    }
}
