/*
 * Turns navigation back-stack entries into screen calls for the terceros, empresa, sucursales and
 * empleados sections. Each builder reads the optional string argument "id" from the entry,
 * converts it to Long and passes it to the screen along with the NavHostController. List screens
 * instead receive lambdas that build form or config routes, or that pop the back stack. The
 * builders keep no state, so their output depends only on the entry's arguments and the
 * controller.
 */
package com.zentavan.jeloda

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.empresa.EmpleadoListScreen
import com.zentavan.jeloda.ui.empresa.EmpresaScreen
import com.zentavan.jeloda.ui.empresa.SucursalConfigScreen
import com.zentavan.jeloda.ui.empresa.SucursalFormScreen
import com.zentavan.jeloda.ui.empresa.SucursalListScreen
import com.zentavan.jeloda.ui.terceros.TerceroDetailScreen
import com.zentavan.jeloda.ui.terceros.TerceroFormScreen
import com.zentavan.jeloda.ui.terceros.TerceroListScreen

// Composable destination builders for the list, detail, form and configuration
// screens of the navigation graph.
class MainActivity : ComponentActivity() {

    @Composable
    private fun terceroListContent(
        navController: NavHostController,
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        TerceroListScreen(navController)
    }

    @Composable
    private fun terceroDetailContent(
        navController: NavHostController,
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // A missing or non-numeric id becomes 0L, so "42" yields 42 and "abc" yields 0. The detail
        // screen therefore always receives a non-null id.
        val id = entry.arguments?.getString("id")?.toLongOrNull() ?: 0L
        TerceroDetailScreen(id, navController)
    }

    @Composable
    private fun terceroFormContent(
        navController: NavHostController,
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Unlike the detail builder, a missing or unparsable id stays null here, which gives the
        // form the same input as terceroFormNewContent.
        val id = entry.arguments?.getString("id")?.toLongOrNull()
        TerceroFormScreen(id, navController)
    }

    @Composable
    private fun terceroFormNewContent(
        navController: NavHostController,
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        TerceroFormScreen(terceroId = null, navController = navController)
    }

    @Composable
    private fun empresaContent(
        navController: NavHostController,
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Back navigation pops the current entry off the controller's stack.
        EmpresaScreen(onNavigateBack = { navController.popBackStack() })
    }

    @Composable
    private fun sucursalListContent(
        navController: NavHostController,
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Sucursal routes carry the id as a path segment, so id 7 navigates to
        // "sucursales/form/7". A null id goes to the bare form route, and the config route always
        // embeds the id.
        SucursalListScreen(
            onNavigateBack = { navController.popBackStack() },
            onNavigateToForm = { id ->
                if (id != null) navController.navigate("sucursales/form/$id")
                else navController.navigate("sucursales/form")
            },
            onNavigateToConfig = { id -> navController.navigate("sucursales/config/$id") }
        )
    }

    @Composable
    private fun sucursalFormContent(
        navController: NavHostController,
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        val id = entry.arguments?.getString("id")?.toLongOrNull()
        SucursalFormScreen(id, navController)
    }

    @Composable
    private fun sucursalFormEntryContent(
        navController: NavHostController,
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Parses the id the same way as sucursalFormContent, so a null result reaches
        // SucursalFormScreen just as in sucursalFormNewContent.
        val id = entry.arguments?.getString("id")?.toLongOrNull()
        SucursalFormScreen(id, navController)
    }

    @Composable
    private fun sucursalFormNewContent(
        navController: NavHostController,
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        SucursalFormScreen(null, navController)
    }

    @Composable
    private fun sucursalConfigContent(
        navController: NavHostController,
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Like the tercero detail builder, this falls back to 0L when the id is absent or not a
        // number.
        val id = entry.arguments?.getString("id")?.toLongOrNull() ?: 0L
        SucursalConfigScreen(id, navController)
    }

    @Composable
    private fun empleadoListContent(
        navController: NavHostController,
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Empleado form routes pass the id as a query parameter, so id 5 gives
        // "empleados/form?id=5", unlike the path segment used for sucursales.
        EmpleadoListScreen(
            onNavigateBack = { navController.popBackStack() },
            onNavigateToForm = { id ->
                if (id != null) navController.navigate("empleados/form?id=$id")
                else navController.navigate("empleados/form")
            }
        )
    }

}
