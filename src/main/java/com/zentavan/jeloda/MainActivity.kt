/*
 * Builds the app's single Compose screen. It turns on edge-to-edge drawing, reads session values
 * from the application's session manager as Compose state, and gets one view model per business
 * area through ViewModelFactory. It then passes all of them to AppContent inside JelodaTheme. Any
 * new value from a collected session flow recomposes the theme and the content below it.
 */
package com.zentavan.jeloda

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.compose.rememberNavController
import com.zentavan.jeloda.ui.auth.CambiarPasswordScreen
import com.zentavan.jeloda.ui.auth.LoginScreen
import com.zentavan.jeloda.ui.auth.RecuperarPasswordScreen
import com.zentavan.jeloda.ui.auth.SplashScreen
import com.zentavan.jeloda.ui.common.GenericModuleScreen
import com.zentavan.jeloda.ui.contabilidad.ContabilidadViewModel
import com.zentavan.jeloda.ui.dian.DianViewModel
import com.zentavan.jeloda.ui.food.FoodViewModel
import com.zentavan.jeloda.ui.home.HomeShell
import com.zentavan.jeloda.ui.impresion.ImpresionViewModel
import com.zentavan.jeloda.ui.nomina.NominaViewModel
import com.zentavan.jeloda.ui.notificacion.NotificacionViewModel
import com.zentavan.jeloda.ui.ordenservicio.OrdenServicioViewModel
import com.zentavan.jeloda.ui.payment.PaymentViewModel
import com.zentavan.jeloda.ui.theme.JelodaTheme
import com.zentavan.jeloda.ui.usuario.UsuarioViewModel
import com.zentavan.jeloda.ui.yros.YrosViewModel
import com.zentavan.jeloda.utils.ViewModelFactory
import java.net.URLDecoder

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // The cast throws ClassCastException if the running Application is not a
            // JelodaApplication, so every view model factory below depends on it.
            val app = applicationContext as JelodaApplication

            // viewModel() keeps one instance per key in the activity's ViewModelStore. The factory
            // lambda runs only when no instance is stored, and recompositions and configuration
            // changes get the same object back.
            val dianViewModel: DianViewModel = viewModel(factory = ViewModelFactory { createDianViewModel(app) })
            // Each collectAsState holds its initial value until the flow emits. On the first
            // frames the ids are null, the role is "VENDEDOR", privileges and modules are empty
            // and the name is "", so AppContent must handle these values before the session loads.
            val idEmpresaState = app.sessionManager.empresaId.collectAsState(initial = null)
            val idUsuarioState = app.sessionManager.userId.collectAsState(initial = null)
            
            val idSucursalState = app.sessionManager.sucursalId.collectAsState(initial = null)

            val themeModeState by app.sessionManager.themeMode.collectAsState(initial = "SYSTEM")
            val rolState = app.sessionManager.userRole.collectAsState(initial = "VENDEDOR")
            val privilegiosState = app.sessionManager.userPrivileges.collectAsState(initial = emptyMap())
            val modulosContratadosState = app.sessionManager.modulosContratados.collectAsState(initial = emptyList())
            val userNameState = app.sessionManager.userName.collectAsState(initial = "")
            
            val notificacionViewModel: NotificacionViewModel = viewModel(factory = ViewModelFactory { createNotificacionViewModel(app) })
            val foodViewModel: FoodViewModel = viewModel(factory = ViewModelFactory { createFoodViewModel(app) })
            val yrosViewModel: YrosViewModel = viewModel(factory = ViewModelFactory { createYrosViewModel(app) })
            // The factory reads idSucursalState only at the moment the instance is first created.
            // At that point it is whatever the branch flow has emitted, or null. Later values do
            // not rebuild the stored ImpresionViewModel.
            val impresionViewModel: ImpresionViewModel = viewModel(factory = ViewModelFactory { createImpresionViewModel(app, idSucursalState.value) })
            val ordenServicioViewModel: OrdenServicioViewModel = viewModel(factory = ViewModelFactory { createOrdenServicioViewModel(app) })
            val paymentViewModel: PaymentViewModel = viewModel(factory = ViewModelFactory { createPaymentViewModel(app) })
            val nominaViewModel: NominaViewModel = viewModel(factory = ViewModelFactory { createNominaViewModel(app) })
            val contabilidadViewModel: ContabilidadViewModel = viewModel(factory = ViewModelFactory { createContabilidadViewModel(app) })
            val usuarioViewModel: UsuarioViewModel = viewModel(factory = ViewModelFactory { createUsuarioViewModel(app) })

            // For example, "DARK" gives true and "LIGHT" gives false. Any other string, including
            // the initial "SYSTEM", follows the device setting through isSystemInDarkTheme.
            val darkTheme = when (themeModeState) {
                "DARK" -> true
                "LIGHT" -> false
                else -> isSystemInDarkTheme()
            }

            JelodaTheme(darkTheme = darkTheme) {
                // AppContent gets the session State holders beside the view models, so it can render
                // roles, privileges and contracted modules directly from these states.
                AppContent(
                    app = app,
                    dianViewModel = dianViewModel,
                    idSucursalState = idSucursalState,
                    notificacionViewModel = notificacionViewModel,
                    foodViewModel = foodViewModel,
                    yrosViewModel = yrosViewModel,
                    impresionViewModel = impresionViewModel,
                    ordenServicioViewModel = ordenServicioViewModel,
                    idEmpresaState = idEmpresaState,
                    paymentViewModel = paymentViewModel,
                    rolState = rolState,
                    privilegiosState = privilegiosState,
                    modulosContratadosState = modulosContratadosState,
                    nominaViewModel = nominaViewModel,
                    contabilidadViewModel = contabilidadViewModel,
                    usuarioViewModel = usuarioViewModel,
                    idUsuarioState = idUsuarioState,
                    userNameState = userNameState
                )
            }
        }
    }

    companion object {
        /**
         * These keys must match the placeholders in the route pattern, or the destination reads
         * only the defaults.
         */
        const val ARG_MODULE_TITLE = "title"
        const val ARG_MODULE_ROUTE_KEY = "routeKey"
    }
}

@Composable
private fun AppContent(app: JelodaApplication, dianViewModel: DianViewModel, idSucursalState: State<Long?>, notificacionViewModel: NotificacionViewModel, foodViewModel: FoodViewModel, yrosViewModel: YrosViewModel, impresionViewModel: ImpresionViewModel, ordenServicioViewModel: OrdenServicioViewModel, idEmpresaState: State<Long?>, paymentViewModel: PaymentViewModel, rolState: State<String?>, privilegiosState: State<Map<String, String>?>, modulosContratadosState: State<List<String>?>, nominaViewModel: NominaViewModel, contabilidadViewModel: ContabilidadViewModel, usuarioViewModel: UsuarioViewModel, idUsuarioState: State<Long?>, userNameState: State<String?>) {
    // rememberNavController keeps the same controller and back stack across recompositions of
    // AppContent.
    val navController = rememberNavController()
    Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
        // Grafo de navegación de la aplicación; arranca en la pantalla de splash
        NavHost(navController = navController, startDestination = "splash") {
            // The start route "splash" must be one of the routes this builder registers, or
            // NavHost fails when it builds the graph.
            mainNavGraph(navController, app, dianViewModel, notificacionViewModel, idSucursalState, foodViewModel, yrosViewModel, impresionViewModel, ordenServicioViewModel, idEmpresaState, paymentViewModel, rolState, privilegiosState, modulosContratadosState, nominaViewModel, contabilidadViewModel, usuarioViewModel, idUsuarioState, userNameState)
        }
    }
}

/**
 * Session values such as sucursal, empresa, rol, privilegios, contracted modules, user id
 * and user name arrive as State holders, not plain values. Each route therefore reads the
 * current value when it composes, rather than a value frozen when the graph was built. A
 * later change to the branch or company reaches the screens without rebuilding the graph.
 */
private fun NavGraphBuilder.mainNavGraph(
    navController: NavHostController,
    app: JelodaApplication,
    dianViewModel: DianViewModel,
    notifVm: NotificacionViewModel,
    idSucursalStateDelegate: State<Long?>,
    foodViewModel: FoodViewModel,
    yrosViewModel: YrosViewModel,
    impresionViewModel: ImpresionViewModel,
    ordenServicioViewModel: OrdenServicioViewModel,
    idEmpresaStateDelegate: State<Long?>,
    paymentViewModel: PaymentViewModel,
    rolStateDelegate: State<String?>,
    privilegiosStateDelegate: State<Map<String, String>?>,
    modulosContratadosStateDelegate: State<List<String>?>,
    nominaViewModel: NominaViewModel,
    contabilidadViewModel: ContabilidadViewModel,
    usuarioViewModel: UsuarioViewModel,
    idUsuarioStateDelegate: State<Long?>,
    userNameStateDelegate: State<String?>,
) {
    // splash: pantalla de carga. It goes on to home_shell or login by itself and pops itself.
    composable("splash") { splashRoute(navController, this) }

    // Password recovery is pushed on top of login, so login stays in the back stack.
    composable("login") { loginRoute(navController, this) }

    composable("recuperar_password") { recoverPasswordRoute(navController, this) }

    composable(route = "cambiar_password") { changePasswordRoute(navController, this) }

    // home_shell is the target of a successful login and of the splash with a saved session.
    composable("home_shell") { homeRoute(navController, this) }

    // A module drawn from its manifest: where a menu link has no screen of its own.
    composable(
        "generic_module?title={title}&routeKey={routeKey}",
        arguments = listOf(
            navArgument(MainActivity.ARG_MODULE_TITLE) { moduleTitleArgument() },
            navArgument(MainActivity.ARG_MODULE_ROUTE_KEY) { stringArgumentWithEmptyDefault() }
        )
    ) { entry -> GenericModuleDestination(navController, entry) }
}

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
private fun AnimatedContentScope.GenericModuleDestination(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry
) {
    // These fallbacks match the defaults set by moduleTitleArgument and
    // stringArgumentWithEmptyDefault.
    val rawTitle = backStackEntry.arguments?.getString(MainActivity.ARG_MODULE_TITLE) ?: "Módulo"
    val rawRouteKey = backStackEntry.arguments?.getString(MainActivity.ARG_MODULE_ROUTE_KEY) ?: ""
    // Si un valor no se puede decodificar se usa tal cual llegó
    val title = try {
        URLDecoder.decode(rawTitle, "UTF-8")
    } catch (e: Exception) {
        rawTitle
    }
    val routeKey = try {
        URLDecoder.decode(rawRouteKey, "UTF-8")
    } catch (e: Exception) {
        rawRouteKey
    }
    GenericModuleScreen(
        title,
        routeKey,
        { navController.popBackStack() }
    )
}

/**
 * An empty default lets the route be opened without this argument.
 */
private fun NavArgumentBuilder.stringArgumentWithEmptyDefault() {
    type = NavType.StringType
    defaultValue = ""
}

private fun NavArgumentBuilder.moduleTitleArgument() {
    type = NavType.StringType
    defaultValue = "Módulo"
}

private fun createDianViewModel(app: JelodaApplication) = DianViewModel(app.dianRepository, app.sessionManager)

private fun createNotificacionViewModel(app: JelodaApplication) = NotificacionViewModel(app.notificacionRepository, app.sessionManager)

private fun createFoodViewModel(app: JelodaApplication) = FoodViewModel(app.foodRepository, app.sessionManager, app.apiService)

private fun createYrosViewModel(app: JelodaApplication) = YrosViewModel(app.yrosRepository, app.empresaRepository, app.sessionManager)

// The elvis operator turns a branch id that has not been loaded yet into 0L.
private fun createImpresionViewModel(app: JelodaApplication, idSucursal: Long?) = ImpresionViewModel(app.impresionRepository, app.sessionManager, idSucursal ?: 0L)

private fun createOrdenServicioViewModel(app: JelodaApplication) = OrdenServicioViewModel(app.ordenServicioRepository, app.terceroRepository, app.sessionManager)

// This view model and the three below it get only their repository and no session manager or ids.
private fun createPaymentViewModel(app: JelodaApplication) = PaymentViewModel(app.paymentRepository)

private fun createNominaViewModel(app: JelodaApplication) = NominaViewModel(app.nominaRepository)

private fun createContabilidadViewModel(app: JelodaApplication) = ContabilidadViewModel(app.contabilidadRepository)

private fun createUsuarioViewModel(app: JelodaApplication) = UsuarioViewModel(app.usuarioRepository)
