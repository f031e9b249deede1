/*
 * Builds the navigation destinations for the food screens, each as a composable that runs inside
 * an animated navigation transition. The four map entries show FoodMapScreen with the same
 * callbacks and differ only in the modo they pass. Tapping a service goes to "food/servicio/{id}",
 * the kitchen action goes to "food/cocina", and back pops the stack. The service entry reads that
 * id from the route, loads the service into the shared FoodViewModel, and confirms it against the
 * current branch id.
 */
package com.zentavan.jeloda

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.food.FoodMapScreen
import com.zentavan.jeloda.ui.food.FoodServicioScreen
import com.zentavan.jeloda.ui.food.FoodViewModel

class MainActivity : ComponentActivity()

@Composable
private fun AnimatedContentScope.foodMapEntry4(
    navController: NavHostController,
    foodViewModel: FoodViewModel
) {
    /**
     * Passes modo 2; the callbacks match the other map entries, so a route change here must be
     * repeated in each.
     */
    FoodMapScreen(
        viewModel = foodViewModel,
        modo = 2,
        onServicioClick = { id -> navController.navigate("food/servicio/$id") },
        onCocinaClick = { navController.navigate("food/cocina") },
        onVolver = { navController.popBackStack() }
    )
}

@Composable
private fun AnimatedContentScope.foodMapEntry3(
    navController: NavHostController,
    foodViewModel: FoodViewModel
) {
    FoodMapScreen(
        viewModel = foodViewModel,
        modo = 1,
        onServicioClick = { id -> navController.navigate("food/servicio/$id") },
        onCocinaClick = { navController.navigate("food/cocina") },
        onVolver = { navController.popBackStack() }
    )
}

@Composable
private fun AnimatedContentScope.foodMapEntry2(
    navController: NavHostController,
    foodViewModel: FoodViewModel
) {
    FoodMapScreen(
        viewModel = foodViewModel,
        modo = 0,
        onServicioClick = { id -> navController.navigate("food/servicio/$id") },
        onCocinaClick = { navController.navigate("food/cocina") },
        onVolver = { navController.popBackStack() }
    )
}

@Composable
private fun AnimatedContentScope.foodMapEntry1(
    navController: NavHostController,
    foodViewModel: FoodViewModel
) {
    // Usa el modo por defecto de FoodMapScreen
    FoodMapScreen(
        viewModel = foodViewModel,
        onServicioClick = { id -> navController.navigate("food/servicio/$id") },
        onCocinaClick = { navController.navigate("food/cocina") },
        onVolver = { navController.popBackStack() }
    )
}

@Composable
private fun AnimatedContentScope.foodServicioEntry(
    navController: NavHostController,
    foodViewModel: FoodViewModel,
    idSucursalState: State<Long>,
    app: JelodaApplication,
    backStackEntry: NavBackStackEntry
) {
    // Argumento de ruta "id"; 0 si falta o no es numérico
    val servicioId = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L

    // Keyed on servicioId, so the load runs on first composition and again only when the id
    // changes. It does not repeat on every recomposition, and a route such as "food/servicio/abc"
    // loads id 0.
    LaunchedEffect(servicioId) { foodViewModel.cargarServicio(servicioId) }

    FoodServicioScreen(
        viewModel = foodViewModel,
        onConfirmar = { foodViewModel.confirmarServicio(app, idSucursalState.value) },
        onVolver = { navController.popBackStack() }
    )
}
