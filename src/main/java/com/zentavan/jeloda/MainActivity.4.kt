/*
 * Maps each navigation route to the Compose screen it shows, handing every screen the shared
 * NavHostController so it can navigate onward. Every builder takes the controller and an
 * AnimatedContentScope. The detail and edit-form builders also take the NavBackStackEntry and read
 * the string argument "id" from its arguments bundle. The builders keep no state and need no call
 * order, since all navigation state lives in the controller passed in. Several routes lead to the
 * same screen, so another route can be added with a builder that calls an existing screen.
 */
package com.zentavan.jeloda

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.auth.LoginScreen
import com.zentavan.jeloda.ui.auth.CambiarPasswordScreen
import com.zentavan.jeloda.ui.auth.RecuperarPasswordScreen
import com.zentavan.jeloda.ui.auth.SplashScreen
import com.zentavan.jeloda.ui.home.HomeShell
import com.zentavan.jeloda.ui.inventario.InventarioListScreen
import com.zentavan.jeloda.ui.inventario.lotes.LotesListScreen
import com.zentavan.jeloda.ui.inventario.traslados.TrasladosListScreen
import com.zentavan.jeloda.ui.productos.ProductoDetailScreen
import com.zentavan.jeloda.ui.productos.ProductoFormScreen
import com.zentavan.jeloda.ui.productos.categorias.CategoriaListScreen
import com.zentavan.jeloda.ui.productos.marcas.MarcaListScreen
import com.zentavan.jeloda.ui.productos.subcategorias.SubcategoriaListScreen

/**
 * Holds the composable route builders used by the navigation host;
 * each one shows the screen for a single route.
 */
class MainActivity : ComponentActivity() {

    /**
     * Entry route. The splash screen gets only the controller, the same one every other route
     * receives.
     */
    @Composable
    private fun splashRoute(
        navController: NavHostController,
        scope: AnimatedContentScope
    ) {
        SplashScreen(navController = navController)
    }

    // --- Pantallas conectadas: cada ruta apunta a su Screen concreto. ---

    @Composable
    private fun loginRoute(
        navController: NavHostController,
        scope: AnimatedContentScope
    ) {
        // Reads nothing from the back stack; the login screen works from the controller alone.
        LoginScreen(navController = navController)
    }

    @Composable
    private fun recoverPasswordRoute(
        navController: NavHostController,
        scope: AnimatedContentScope
    ) {
        // The recovery screen gets only the controller, with no route arguments.
        RecuperarPasswordScreen(navController = navController)
    }

    @Composable
    private fun changePasswordRoute(
        navController: NavHostController,
        scope: AnimatedContentScope
    ) {
        // The change-password screen likewise receives no argument and uses only the controller.
        CambiarPasswordScreen(navController = navController)
    }

    @Composable
    private fun homeRoute(
        navController: NavHostController,
        scope: AnimatedContentScope
    ) {
        // HomeShell gets the same controller, so its navigation goes through the same back stack
        // as these routes.
        HomeShell(navController = navController)
    }

    @Composable
    private fun inventoryListRoute(
        navController: NavHostController,
        scope: AnimatedContentScope
    ) {
        // One of two builders that show this inventory list.
        InventarioListScreen(navController = navController)
    }

    @Composable
    private fun productDetailRoute(
        navController: NavHostController,
        scope: AnimatedContentScope, backStackEntry: NavBackStackEntry
    ) {
        // A missing bundle, a missing "id" or non-numeric text all become 0L, so the detail screen
        // always gets a Long. For example, "42" gives 42, while "abc" or no argument gives 0.
        val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
        ProductoDetailScreen(navController = navController, productoId = id)
    }

    @Composable
    private fun productFormRoute(
        navController: NavHostController,
        scope: AnimatedContentScope, backStackEntry: NavBackStackEntry
    ) {
        // Unlike the detail route, there is no fallback here. A missing or non-numeric id reaches
        // the form as null, so "7" gives 7 but "" gives null.
        val id = backStackEntry.arguments?.getString("id")?.toLongOrNull()
        ProductoFormScreen(navController = navController, productoId = id)
    }

    @Composable
    private fun newProductFormRoute(
        navController: NavHostController,
        scope: AnimatedContentScope
    ) {
        // No productoId is passed, so the form falls back to its own default for that parameter.
        ProductoFormScreen(navController = navController)
    }

    @Composable
    private fun categoriesListRoute(
        navController: NavHostController,
        scope: AnimatedContentScope
    ) {
        // Category list; it needs only the controller.
        CategoriaListScreen(navController = navController)
    }

    @Composable
    private fun brandsListRoute(
        navController: NavHostController,
        scope: AnimatedContentScope
    ) {
        // Brand list; it takes no route arguments.
        MarcaListScreen(navController = navController)
    }

    @Composable
    private fun subcategoriesListRoute(
        navController: NavHostController,
        scope: AnimatedContentScope
    ) {
        // Subcategory list; it likewise reads nothing from the back stack.
        SubcategoriaListScreen(navController = navController)
    }

    @Composable
    private fun inventoryListRoute2(
        navController: NavHostController,
        scope: AnimatedContentScope
    ) {
        // Same screen and same call as inventoryListRoute, so both routes show an identical
        // inventory list.
        InventarioListScreen(navController = navController)
    }

    // Traslados: las 3 rutas muestran la misma pantalla de lista.
    @Composable
    private fun transfersListRoute(
        navController: NavHostController,
        scope: AnimatedContentScope
    ) {
        TrasladosListScreen(navController = navController)
    }

    @Composable
    private fun transfersListRoute2(
        navController: NavHostController,
        scope: AnimatedContentScope
    ) {
        // Identical to transfersListRoute.
        TrasladosListScreen(navController = navController)
    }

    @Composable
    private fun transfersListRoute3(
        navController: NavHostController,
        scope: AnimatedContentScope
    ) {
        // Also identical; only the route builder differs.
        TrasladosListScreen(navController = navController)
    }

    // Lotes: las 2 rutas muestran la misma pantalla de lista.
    @Composable
    private fun lotesListRoute(
        navController: NavHostController,
        scope: AnimatedContentScope
    ) {
        LotesListScreen(navController = navController)
    }

    @Composable
    private fun lotesListRoute2(
        navController: NavHostController,
        scope: AnimatedContentScope
    ) {
        // Same call as lotesListRoute.
        LotesListScreen(navController = navController)
    }
}
