/*
 * The restaurant routes (food, food/mesas, food/servicios, food/para-llevar, food/delivery,
 * food/servicio/{id}, food/cocina, food/historial and their modulo-food/ forms), moved from the
 * route bodies of MainActivity.14 and .15 and pointed at the one FoodViewModel the activity holds.
 * The map takes .14's callback set; its modo is 0 for tables, 1 for takeaway, 2 for delivery.
 */
package com.zentavan.jeloda

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.food.CocinaScreen
import com.zentavan.jeloda.ui.food.FoodHistorialScreen
import com.zentavan.jeloda.ui.food.FoodMapScreen
import com.zentavan.jeloda.ui.food.FoodServicioScreen
import com.zentavan.jeloda.ui.food.FoodViewModel

@Composable
internal fun foodMapRoute(
    navController: NavHostController,
    foodViewModel: FoodViewModel,
    modo: Int,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    FoodMapScreen(
        viewModel = foodViewModel,
        modo = modo,
        onServicioClick = { id -> navController.navigate("food/servicio/$id") },
        onCocinaClick = { navController.navigate("food/cocina") },
        onVolver = { navController.popBackStack() }
    )
}

@Composable
internal fun foodServicioRoute(
    navController: NavHostController,
    foodViewModel: FoodViewModel,
    idSucursalState: State<Long?>,
    app: JelodaApplication,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // Argumento de ruta "id"; 0 si falta o no es numérico
    val servicioId = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L

    // Keyed on servicioId, so the load runs on first composition and again only when the id
    // changes. It does not repeat on every recomposition, and a route such as "food/servicio/abc"
    // loads id 0.
    LaunchedEffect(servicioId) { selectServicioDeRuta(foodViewModel, servicioId) }

    FoodServicioScreen(
        viewModel = foodViewModel,
        onConfirmar = { loadMonederosDeSucursal(foodViewModel, app, idSucursalState) },
        onVolver = { navController.popBackStack() }
    )
}

@Composable
internal fun foodCocinaRoute(
    navController: NavHostController,
    foodViewModel: FoodViewModel,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // Popping the back stack returns to whichever destination opened the kitchen screen.
    CocinaScreen(
        viewModel = foodViewModel,
        onBack = { navController.popBackStack() }
    )
}

@Composable
internal fun foodHistorialRoute(
    navController: NavHostController,
    foodViewModel: FoodViewModel,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    FoodHistorialScreen(
        viewModel = foodViewModel,
        onVolver = { navController.popBackStack() }
    )
}
