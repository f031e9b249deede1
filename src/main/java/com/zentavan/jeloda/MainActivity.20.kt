/*
 * Registers the navigation destinations for the accounting, profile, password change, user
 * management, audit and payment screens on a NavGraphBuilder. Each route reads its Compose State
 * values when its destination composes, so the screens receive the company, user and role values
 * current at that moment. A null company or user id is passed as 0L, and a null user name as an
 * empty string. Every back callback pops the shared NavHostController back stack, returning to
 * whatever destination pushed the screen.
 */
package com.zentavan.jeloda

import androidx.activity.ComponentActivity
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

import com.zentavan.jeloda.ui.auditoria.AuditoriaShellScreen
import com.zentavan.jeloda.ui.contabilidad.ContabilidadViewModel
import com.zentavan.jeloda.ui.contabilidad.EstadosFinancierosScreen
import com.zentavan.jeloda.ui.payment.PaymentPortalScreen
import com.zentavan.jeloda.ui.payment.PaymentViewModel
import com.zentavan.jeloda.ui.usuario.CambiarPasswordAuthScreen
import com.zentavan.jeloda.ui.usuario.GestionUsuariosScreen
import com.zentavan.jeloda.ui.usuario.PerfilScreen
import com.zentavan.jeloda.ui.usuario.UsuarioViewModel

// This file shows one part of the MainActivity class: the composable route
// builders for the contabilidad, perfil, usuarios, auditoria and pagos screens.
// The members below are declared in other parts of the class and are used here:
//   internal fun gestionUsuariosAction(app: JelodaApplication, idEmpresaState: State<Long?>): suspend () -> Unit
//   internal fun pagosOpenUrl(navController: NavHostController, url: String)
class MainActivity : ComponentActivity() {

    /**
     * Only this route is wrapped in ProtectedRoute, so the accounting screen composes inside that
     * gate rather than directly.
     */
    private fun NavGraphBuilder.contabilidadRoute(
        navController: NavHostController,
        rolState: androidx.compose.runtime.State<String?>,
        privilegiosState: androidx.compose.runtime.State<Map<String, String>>,
        modulosContratadosState: androidx.compose.runtime.State<List<String>>,
        contabilidadViewModel: ContabilidadViewModel,
        idEmpresaState: androidx.compose.runtime.State<Long?>
    ) {
        composable("contabilidad") {
            // The verifier accepts the ADMINISTRADOR role, or any privilege whose key starts with
            // mod_contabilidad_ and whose value is exactly Y. For example, {mod_contabilidad_ver:
            // Y} passes. {mod_contabilidad_ver: N} fails unless the role is ADMINISTRADOR. The key
            // prefix and the module list are passed to ProtectedRoute separately.
            ProtectedRoute(
                rol = rolState.value,
                privilegios = privilegiosState.value,
                clavePermiso = "contabilidad",
                modulosContratados = modulosContratadosState.value,
                verificador = { rol, priv -> rol == "ADMINISTRADOR" || priv.any { it.key.startsWith("mod_contabilidad_") && priv[it.key] == "Y" } },
                navController = navController
            ) {
                // empresaId falls back to 0L when idEmpresaState holds null.
                EstadosFinancierosScreen(
                    viewModel     = contabilidadViewModel,
                    empresaId     = idEmpresaState.value ?: 0L,
                    onBack        = { navController.popBackStack() },
                )
            }
        }
    }

    /**
     * Both destinations share one UsuarioViewModel and the application's sessionManager, so state
     * held there carries over between the profile screen and the password change screen.
     */
    private fun NavGraphBuilder.perfilRoute(
        usuarioViewModel: UsuarioViewModel,
        app: JelodaApplication,
        navController: NavHostController
    ) {
        // From the profile, the change-password and user-management screens are pushed on top of
        // perfil, so their back action returns here.
        composable("perfil") {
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

        // ── Change Password (In-Auth) ──────────────────────────────────────────
        composable("perfil/cambiar_password") {
            // The in-session password change uses the same sessionManager that the profile screen
            // receives.
            CambiarPasswordAuthScreen(
                viewModel = usuarioViewModel,
                sessionManager = app.sessionManager,
                onBack = { navController.popBackStack() }
            )
        }
    }

    private fun NavGraphBuilder.usuariosRoute(
        usuarioViewModel: UsuarioViewModel,
        app: JelodaApplication,
        idEmpresaState: androidx.compose.runtime.State<Long?>,
        navController: NavHostController,
        idUsuarioState: androidx.compose.runtime.State<Long?>
    ) {
        composable("usuarios") {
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
    }

    private fun NavGraphBuilder.auditoriaRoute(
        navController: NavHostController
    ) {
        // The audit shell receives the NavHostController itself, so any navigation inside it goes
        // through the shared controller.
        composable("auditoria") {
            AuditoriaShellScreen(navController = navController)
        }
    }

    private fun NavGraphBuilder.pagosRoute(
        paymentViewModel: PaymentViewModel,
        navController: NavHostController,
        idEmpresaState: androidx.compose.runtime.State<Long?>,
        userNameState: androidx.compose.runtime.State<String?>
    ) {
        composable("pagos") {
            // usuarioId is always passed as 0 here. usuarioNombre becomes an empty string when no
            // name is held. URL opening is delegated to pagosOpenUrl together with the controller.
            PaymentPortalScreen(
                viewModel     = paymentViewModel,
                empresaId     = idEmpresaState.value ?: 0L,
                usuarioNombre = userNameState.value ?: "",
                usuarioId     = 0,
                onBack        = { navController.popBackStack() },
                onOpenUrl     = { url -> pagosOpenUrl(navController, url) },
            )
        }
    }
}
