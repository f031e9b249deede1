/*
 * Shows the food map screen inside a navigation destination and turns its three user actions into
 * changes on the shared NavHostController. Each of the five entry composables passes the same view
 * model to FoodMapScreen and wires service selection, kitchen selection and back to its own
 * private helpers. All five sets act the same way: they push "food/servicio/{id}", push
 * "food/cocina" or pop the back stack. The entries extend AnimatedContentScope, so they can only
 * be called from inside animated destination content.
 */
package com.zentavan.jeloda

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.food.FoodMapScreen
import com.zentavan.jeloda.ui.food.FoodViewModel

// Food map destination entries and the navigation callbacks they pass to the map screen.
class MainActivity : ComponentActivity() {
    /**
     * Renders the map for one destination; the callbacks are lambdas capturing navController, so
     * they run when FoodMapScreen reports a user action, not during composition.
     */
    @Composable
    fun AnimatedContentScope.foodMapEntry1(
        foodViewModel: FoodViewModel,
        navController: NavHostController,
        entry: NavBackStackEntry
    ) {
        // Every route change goes through the helpers below, so the activity keeps no navigation
        // state of its own and the controller owns the back stack.
        FoodMapScreen(
            viewModel = foodViewModel,
            onServiceSelected = { id -> navigateToService1(navController, id) },
            onKitchenSelected = { navigateToKitchen1(navController) },
            onBack = { popBack1(navController) }
        )
    }

    private fun navigateToService1(navController: NavHostController, id: Long) {
        // The id is written as a plain decimal, so id 42 becomes "food/servicio/42"; navigate
        // throws IllegalArgumentException if no registered destination matches that route.
        navController.navigate("food/servicio/$id")
    }

    private fun navigateToKitchen1(navController: NavHostController) {
        // No launchSingleTop option is given, so each call pushes a new kitchen entry even if one
        // is already on top.
        navController.navigate("food/cocina")
    }

    private fun popBack1(navController: NavHostController) {
        // The Boolean result is ignored; when nothing can be popped, popBackStack returns false
        // and the tap has no effect.
        navController.popBackStack()
    }

    /**
     * Same wiring as foodMapEntry1, routed through the helpers numbered 2.
     */
    @Composable
    fun AnimatedContentScope.foodMapEntry2(
        foodViewModel: FoodViewModel,
        navController: NavHostController,
        entry: NavBackStackEntry
    ) {
        FoodMapScreen(
            viewModel = foodViewModel,
            onServiceSelected = { id -> navigateToService2(navController, id) },
            onKitchenSelected = { navigateToKitchen2(navController) },
            onBack = { popBack2(navController) }
        )
    }

    private fun navigateToService2(navController: NavHostController, id: Long) {
        // Builds the same route shape as navigateToService1.
        navController.navigate("food/servicio/$id")
    }

    private fun navigateToKitchen2(navController: NavHostController) {
        navController.navigate("food/cocina")
    }

    private fun popBack2(navController: NavHostController) {
        navController.popBackStack()
    }

    /**
     * Same wiring as foodMapEntry1, routed through the helpers numbered 3.
     */
    @Composable
    fun AnimatedContentScope.foodMapEntry3(
        foodViewModel: FoodViewModel,
        navController: NavHostController,
        entry: NavBackStackEntry
    ) {
        FoodMapScreen(
            viewModel = foodViewModel,
            onServiceSelected = { id -> navigateToService3(navController, id) },
            onKitchenSelected = { navigateToKitchen3(navController) },
            onBack = { popBack3(navController) }
        )
    }

    private fun navigateToService3(navController: NavHostController, id: Long) {
        navController.navigate("food/servicio/$id")
    }

    private fun navigateToKitchen3(navController: NavHostController) {
        navController.navigate("food/cocina")
    }

    private fun popBack3(navController: NavHostController) {
        navController.popBackStack()
    }

    /**
     * Same wiring as foodMapEntry1, routed through the helpers numbered 4.
     */
    @Composable
    fun AnimatedContentScope.foodMapEntry4(
        foodViewModel: FoodViewModel,
        navController: NavHostController,
        entry: NavBackStackEntry
    ) {
        FoodMapScreen(
            viewModel = foodViewModel,
            onServiceSelected = { id -> navigateToService4(navController, id) },
            onKitchenSelected = { navigateToKitchen4(navController) },
            onBack = { popBack4(navController) }
        )
    }

    private fun navigateToService4(navController: NavHostController, id: Long) {
        navController.navigate("food/servicio/$id")
    }

    private fun navigateToKitchen4(navController: NavHostController) {
        navController.navigate("food/cocina")
    }

    private fun popBack4(navController: NavHostController) {
        navController.popBackStack()
    }

    /**
     * Same wiring as foodMapEntry1, routed through the helpers numbered 5.
     */
    @Composable
    fun AnimatedContentScope.foodMapEntry5(
        foodViewModel: FoodViewModel,
        navController: NavHostController,
        entry: NavBackStackEntry
    ) {
        FoodMapScreen(
            viewModel = foodViewModel,
            onServiceSelected = { id -> navigateToService5(navController, id) },
            onKitchenSelected = { navigateToKitchen5(navController) },
            onBack = { popBack5(navController) }
        )
    }

    private fun navigateToService5(navController: NavHostController, id: Long) {
        navController.navigate("food/servicio/$id")
    }

    private fun navigateToKitchen5(navController: NavHostController) {
        navController.navigate("food/cocina")
    }

    private fun popBack5(navController: NavHostController) {
        // Like popBack1, this pops one entry off the back stack.
        navController.popBackStack()
    }
}
