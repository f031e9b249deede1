/*
 * Route bodies of company administration (moved from the first commit's MainActivity.8, .9, .12
 * and .20 copies): the company profile, branches and their alert settings, employees, users and
 * privileges, the own profile and password, the audit logs and the notifications inbox.
 */
package com.zentavan.jeloda

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.auditoria.AuditoriaShellScreen
import com.zentavan.jeloda.ui.empresa.EmpleadoFormScreen
import com.zentavan.jeloda.ui.empresa.EmpleadoListScreen
import com.zentavan.jeloda.ui.empresa.EmpresaScreen
import com.zentavan.jeloda.ui.empresa.SucursalConfigScreen
import com.zentavan.jeloda.ui.empresa.SucursalFormScreen
import com.zentavan.jeloda.ui.empresa.SucursalListScreen
import com.zentavan.jeloda.ui.notificacion.NotificacionListScreen
import com.zentavan.jeloda.ui.notificacion.NotificacionViewModel
import com.zentavan.jeloda.ui.usuario.CambiarPasswordAuthScreen
import com.zentavan.jeloda.ui.usuario.GestionUsuariosScreen
import com.zentavan.jeloda.ui.usuario.PerfilScreen
import com.zentavan.jeloda.ui.usuario.UsuarioViewModel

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

/**
 * Both profile destinations share one UsuarioViewModel and the application's sessionManager, so
 * state held there carries over between the profile screen and the password change screen.
 */
@Composable
internal fun perfilRoute(
    usuarioViewModel: UsuarioViewModel,
    app: JelodaApplication,
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // From the profile, the change-password and user-management screens are pushed on top of
    // perfil, so their back action returns here.
    PerfilScreen(
        viewModel      = usuarioViewModel,
        sessionManager = app.sessionManager,
        onCambiarClave = {
            navController.navigate("perfil/cambiar_password")
        },
        onUsuarios     = {
            navController.navigate("usuarios")
        },
        onBack         = { navController.popBackStack() },
    )
}

@Composable
internal fun perfilCambiarPasswordRoute(
    usuarioViewModel: UsuarioViewModel,
    app: JelodaApplication,
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // The in-session password change uses the same sessionManager that the profile screen
    // receives.
    CambiarPasswordAuthScreen(
        viewModel = usuarioViewModel,
        sessionManager = app.sessionManager,
        onBack = { navController.popBackStack() }
    )
}

@Composable
internal fun usuariosRoute(
    usuarioViewModel: UsuarioViewModel,
    app: JelodaApplication,
    idEmpresaState: State<Long?>,
    navController: NavHostController,
    idUsuarioState: State<Long?>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // Both ids default to 0L when unset. The logout callback is built once per composition
    // from the app and the company state.
    GestionUsuariosScreen(
        viewModel       = usuarioViewModel,
        empresaId       = idEmpresaState.value ?: 0L,
        currentUserId   = idUsuarioState.value ?: 0L,
        sessionOnLogout = gestionUsuariosAction(app, idEmpresaState),
        onBack          = { navController.popBackStack() },
    )
}

/** What the user administration runs to end the session: the stored session and the cached menu are cleared. */
internal fun gestionUsuariosAction(app: JelodaApplication, idEmpresaState: State<Long?>): suspend () -> Unit =
    { app.sessionManager.clearSession(); app.menuRepository.clearCache() }

@Composable
internal fun auditoriaRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // The audit shell receives the NavHostController itself, so any navigation inside it goes
    // through the shared controller.
    AuditoriaShellScreen(navController = navController)
}

@Composable
internal fun notificacionesRoute(
    navController: NavHostController,
    notificacionViewModel: NotificacionViewModel,
    idSucursalState: State<Long?>,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // The branch id is read when the destination composes, so a branch change while the list
    // shows reaches it.
    NotificacionListScreen(
        idSucursal = idSucursalState.value,
        navController = navController,
        notificacionViewModel = notificacionViewModel
    )
}
