/*
 * Route bodies of company administration (moved from the first commit's MainActivity.8, .9, .12
 * and .20 copies): the company profile, branches and their alert settings, employees, users and
 * privileges, the own profile and password, the audit logs and the notifications inbox.
 */
package com.zentavan.jeloda

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.empresa.EmpleadoFormScreen
import com.zentavan.jeloda.ui.empresa.EmpleadoListScreen
import com.zentavan.jeloda.ui.empresa.EmpresaScreen
import com.zentavan.jeloda.ui.empresa.SucursalConfigScreen
import com.zentavan.jeloda.ui.empresa.SucursalFormScreen
import com.zentavan.jeloda.ui.empresa.SucursalListScreen

@Composable
internal fun empresaRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // Back navigation pops the current entry off the controller's stack.
    EmpresaScreen(onNavigateBack = { navController.popBackStack() })
}

@Composable
internal fun sucursalesRoute(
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
internal fun sucursalesFormIdRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    val id = entry.arguments?.getString("id")?.toLongOrNull()
    SucursalFormScreen(id, navController)
}

@Composable
internal fun sucursalesFormQueryRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // Parses the id the same way as sucursalesFormIdRoute, so a null result reaches
    // SucursalFormScreen just as in sucursalesFormRoute.
    val id = entry.arguments?.getString("id")?.toLongOrNull()
    SucursalFormScreen(id, navController)
}

@Composable
internal fun sucursalesFormRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    SucursalFormScreen(null, navController)
}

@Composable
internal fun sucursalesConfigRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // Falls back to 0L when the id is absent or not a number.
    val id = entry.arguments?.getString("id")?.toLongOrNull() ?: 0L
    SucursalConfigScreen(id, navController)
}

@Composable
internal fun empleadosRoute(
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

@Composable
internal fun empleadosFormIdRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // "42" becomes 42L, while "4a" becomes null: the form then opens as empleadosFormRoute does.
    val id = entry.arguments?.getString("id")?.toLongOrNull()
    EmpleadoFormScreen(id, navController)
}

@Composable
internal fun empleadosFormRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    EmpleadoFormScreen(null, navController)
}
