/*
 * Builds the app's single Compose screen. It turns on edge-to-edge drawing, reads session values
 * from the application's session manager as Compose state, and gets one view model per business
 * area through ViewModelFactory. It then passes all of them to AppContent inside JelodaTheme. Any
 * new value from a collected session flow recomposes the theme and the content below it.
 */
package com.zentavan.jeloda

import com.zentavan.jeloda.ui.terceros.TerceroDetailScreen
import com.zentavan.jeloda.ui.terceros.TerceroFormScreen
import com.zentavan.jeloda.ui.terceros.TerceroListScreen
import com.zentavan.jeloda.ui.gastos.GastoListScreen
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
import androidx.compose.runtime.remember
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
import com.zentavan.jeloda.ui.contabilidad.ActivosFijosScreen
import com.zentavan.jeloda.ui.common.GenericModuleScreen
import com.zentavan.jeloda.ui.contabilidad.ContabilidadViewModel
import com.zentavan.jeloda.ui.contabilidad.EstadosFinancierosScreen
import com.zentavan.jeloda.ui.dashboard.DashboardScreen
import com.zentavan.jeloda.ui.dian.DianViewModel
import com.zentavan.jeloda.ui.food.FoodViewModel
import com.zentavan.jeloda.ui.home.HomeShell
import com.zentavan.jeloda.ui.inventario.InventarioDetailScreen
import com.zentavan.jeloda.ui.inventario.InventarioListScreen
import com.zentavan.jeloda.ui.inventario.lotes.LoteCrearScreen
import com.zentavan.jeloda.ui.inventario.lotes.LotesListScreen
import com.zentavan.jeloda.ui.inventario.sinstock.InventarioSinStockScreen
import com.zentavan.jeloda.ui.inventario.sububicaciones.SubUbicacionesListScreen
import com.zentavan.jeloda.ui.inventario.totales.InventarioTotalesScreen
import com.zentavan.jeloda.ui.inventario.traslados.TrasladosListScreen
import com.zentavan.jeloda.ui.inventario.ubicaciones.UbicacionesListScreen
import com.zentavan.jeloda.ui.impresion.ImpresionViewModel
import com.zentavan.jeloda.ui.nomina.NominaViewModel
import com.zentavan.jeloda.ui.notificacion.NotificacionViewModel
import com.zentavan.jeloda.ui.ordenservicio.OrdenServicioViewModel
import com.zentavan.jeloda.ui.payment.PaymentViewModel
import com.zentavan.jeloda.ui.productos.ProductoDetailScreen
import com.zentavan.jeloda.ui.productos.ProductoFormScreen
import com.zentavan.jeloda.ui.productos.categorias.CategoriaListScreen
import com.zentavan.jeloda.ui.productos.marcas.MarcaListScreen
import com.zentavan.jeloda.ui.productos.subcategorias.SubcategoriaListScreen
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
            // At that point it is whatever the branch flow has emitted, or null. The key includes
            // the branch id, so a later value gets its own ImpresionViewModel.
            val impresionViewModel: ImpresionViewModel = viewModel(key = "impresion_${idSucursalState.value}", factory = ViewModelFactory { createImpresionViewModel(app, idSucursalState.value) })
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

    // Contabilidad: each route is gated by ProtectedRoute. The landing route shows the accounting
    // dashboard (MainActivityNominaRoutes.kt), which leads to the financial statements and the rest.
    composable("contabilidad") { entry -> contabilidadRoute(navController, rolStateDelegate, privilegiosStateDelegate, modulosContratadosStateDelegate, this, entry) }
    composable("contabilidad/activos") { contabilidadActivosRoute(navController, rolStateDelegate, privilegiosStateDelegate, modulosContratadosStateDelegate, contabilidadViewModel, idEmpresaStateDelegate) }
    composable("contabilidad/estados") { contabilidadEstadosRoute(navController, rolStateDelegate, privilegiosStateDelegate, modulosContratadosStateDelegate, contabilidadViewModel, idEmpresaStateDelegate) }
    composable("dashboard") { DashboardScreen(navController = navController) }
    // ── Módulo Productos ──────────────────────────────────────────────────
    composable("productos") { inventoryListRoute(navController, this) }
    // {id} is a required path segment: "productos/detalle/42" gives id "42".
    composable("productos/detalle/{id}") { entry -> productDetailRoute(navController, this, entry) }
    // The form opens to edit with an id ("productos/form?id=7") or to create without one.
    composable("productos/form?id={id}") { entry -> productFormRoute(navController, this, entry) }
    composable("productos/form") { newProductFormRoute(navController, this) }
    composable("categorias") { categoriesListRoute(navController, this) }
    composable("marcas") { brandsListRoute(navController, this) }
    composable("subcategorias") { subcategoriesListRoute(navController, this) }
    // ── Terceros: the detail requires {id} in the path; the form takes an optional id query or none.
    composable("terceros") { entry -> tercerosRoute(navController, this, entry) }
    composable("terceros/detalle/{id}") { entry -> tercerosDetalleRoute(navController, this, entry) }
    composable("terceros/form?id={id}") { entry -> tercerosFormIdRoute(navController, this, entry) }
    composable("terceros/form") { entry -> tercerosFormRoute(navController, this, entry) }
    // ── Módulo Inventario: stock, kardex, totals, out of stock, transfers, batches, locations ──
    composable("inventario") { inventarioRoute(navController, this) }
    composable("inventario/traslados") { inventarioTrasladosRoute(navController, this) }
    composable("traslados") { trasladosRoute(navController, this) }
    composable("inventario/lotes") { inventarioLotesRoute(navController, this) }
    composable("modulo-inventario/lotes-vencimiento") { entry -> moduloInventarioLotesVencimientoRoute(navController, this, entry) }
    composable("lotes") { entry -> lotesRoute(navController, this, entry) }
    composable("inventario/lotes/crear") { entry -> inventarioLotesCrearRoute(navController, this, entry) }
    composable("inventario/lote-crear") { entry -> inventarioLoteCrearRoute(navController, this, entry) }
    composable("modulo-inventario/lote-vencimiento-crear") { entry -> moduloInventarioLoteVencimientoCrearRoute(navController, this, entry) }
    composable("lote-crear") { entry -> loteCrearRoute(navController, this, entry) }
    composable("inventario/ubicaciones") { entry -> inventarioUbicacionesRoute(navController, this, entry) }
    composable("inventario/ubicacion") { entry -> inventarioUbicacionRoute(navController, this, entry) }
    composable("ubicaciones") { entry -> ubicacionesRoute(navController, this, entry) }
    composable("ubicacion") { entry -> ubicacionRoute(navController, this, entry) }
    composable("inventario/sub-ubicaciones") { entry -> inventarioSubUbicacionesRoute(navController, this, entry) }
    composable("inventario/sub-ubicacion") { entry -> inventarioSubUbicacionRoute(navController, this, entry) }
    composable("inventario/sububicaciones") { entry -> inventarioSububicacionesRoute(navController, this, entry) }
    composable("inventario/sububicacion") { entry -> inventarioSububicacionRoute(navController, this, entry) }
    composable("sub-ubicaciones") { entry -> subUbicacionesRoute(navController, this, entry) }
    composable("sub-ubicacion") { entry -> subUbicacionRoute(navController, this, entry) }
    composable("sububicaciones") { entry -> sububicacionesRoute(navController, this, entry) }
    composable("sububicacion") { entry -> subUbicacionesList(navController, entry) }
    composable("inventario/totales") { entry -> inventarioTotalesEntry2(navController, entry) }
    composable("inventario-totales") { entry -> inventarioTotalesEntry3(navController, entry) }
    composable("modulo-inventario/inventario-totales") { entry -> inventarioTotalesEntry4(navController, entry) }
    composable("totales-inventario") { entry -> inventarioTotalesEntry5(navController, entry) }
    composable("totales") { entry -> inventarioTotalesEntry6(navController, entry) }
    composable("inventario/sin-stock") { entry -> sinStockEntry2(navController, entry) }
    composable("inventario-sin-stock") { entry -> sinStockEntry3(navController, entry) }
    composable("modulo-inventario/inventario-sin-stock") { entry -> sinStockEntry4(navController, entry) }
    composable("sin-stock") { entry -> sinStockEntry5(navController, entry) }
    composable("agotados") { entry -> sinStockEntry6(navController, entry) }
    composable("inventario/kardex/{id}") { entry -> inventarioDetailEntry(navController, entry) }
    // Expenses are reachable under "gastos" and under a "modulo-gastos" prefix.
    composable("gastos") { entry -> gastoListRouteFirst(navController, entry) }
    composable("modulo-gastos/gasto") { entry -> gastoListRouteSecond(navController, entry) }
    composable("modulo-gastos") { entry -> gastoListRouteThird(navController, entry) }
    // The expense form follows the optional-id convention: "gastos/form?id=3" to edit and
    // "gastos/form" to create.
    composable("gastos/form?id={id}") { entry -> gastoFormRouteWithId(navController, entry) }
    composable("gastos/form") { entry -> gastoFormRouteSecond(navController, entry) }
    // Cost centres are reached as "gastos/centros-costo" or as the singular
    // "modulo-gastos/centro-costo".
    composable("gastos/centros-costo") { entry -> centroCostoRouteThird(navController, entry) }
    composable("modulo-gastos/centro-costo") { entry -> centroCostoRouteSecond(navController, entry) }
    // ── Monederos and the cash shift: wallets, movements, withdrawals/injections, turno ──
    composable("monederos") { entry -> monederosRoute(navController, this, entry) }
    composable("monederos/movimientos") { entry -> monederosMovimientosRoute(navController, this, entry) }
    composable("monederos/retiro-inversion") { entry -> monederosRetiroInversionRoute(navController, this, entry) }
    composable("turno_caja") { entry -> turnoCajaRoute(navController, this, entry) }
    composable("monederos/detalle/{id}") { entry -> monederosDetalleRoute(navController, this, entry) }
    composable("monederos/form?id={id}") { entry -> monederosFormIdRoute(navController, this, entry) }
    composable("monederos/form") { entry -> monederosFormRoute(navController, this, entry) }
    // A module drawn from its manifest: where a menu link has no screen of its own.
    composable(
        "generic_module?title={title}&routeKey={routeKey}",
        arguments = listOf(
            navArgument(MainActivity.ARG_MODULE_TITLE) { moduleTitleArgument() },
            navArgument(MainActivity.ARG_MODULE_ROUTE_KEY) { stringArgumentWithEmptyDefault() }
        )
    ) { entry -> GenericModuleDestination(navController, entry) }
    // ── Deudas (receivables tab 0, payables tab 1) and their detail aliases: MainActivityDeudaRoutes.kt
    composable("deudas") { entry -> deudasHubTabZero(navController, this, entry) }
    composable("deudas/cxc") { entry -> deudasHubTabZeroAlt(navController, this, entry) }
    composable("deudas/cxp") { entry -> deudasHubTabOne(navController, this, entry) }
    composable("cartera") { entry -> deudasHubTabZeroB(navController, this, entry) }
    composable("cuentas-cobrar") { entry -> deudasHubTabZeroC(navController, this, entry) }
    composable("cuentas-pagar") { entry -> deudasHubTabOneAlt(navController, this, entry) }
    composable("deudas/cxc/{id}") { entry -> cuentaCobrarDetailById(navController, this, entry) }
    composable("cxc/detalle/{id}") { entry -> cuentaCobrarDetailByIdAlt(navController, this, entry) }
    cuentaCobrarDetailRoute("cuentas-cobrar/detalle/{id}", navController)
    composable("deudas/cxp/{id}") { entry -> cuentaPagarDetailRouteFirst(navController, entry) }
    composable("cxp/detalle/{id}") { entry -> cuentaPagarDetailRouteSecond(navController, entry) }
    cuentaPagarDetailRoute("cuentas-pagar/detalle/{id}", navController)
    // ── Órdenes de servicio (MainActivityOrdenServicioRoutes.kt) ──
    composable("orden_servicio") { entry -> ordenServicioRoute(ordenServicioViewModel, navController, idSucursalStateDelegate, this, entry) }
    composable("orden_servicio/form") { entry -> ordenServicioFormRoute(ordenServicioViewModel, app, navController, idEmpresaStateDelegate, idSucursalStateDelegate, this, entry) }
    composable("orden_servicio/detalle/{id}") { entry -> ordenServicioDetalleRoute(ordenServicioViewModel, navController, this, entry) }
    composable("orden_servicio/servicios") { entry -> ordenServicioServiciosRoute(ordenServicioViewModel, navController, idSucursalStateDelegate, this, entry) }
    // ── POS: sale, payment, receipt (path id, as in "pos/recibo/103"), history; quotations ──
    composable("pos") { entry -> posRoute(app, navController, this, entry) }
    composable("pos/pago") { entry -> posPagoRoute(navController, app, this, entry) }
    composable("pos/recibo/{id}") { entry -> posReciboRoute(navController, this, entry) }
    composable("pos/historial") { entry -> posHistorialRoute(navController, this, entry) }
    composable("cotizaciones") { entry -> cotizacionesRoute(navController, this, entry) }
    composable("cotizaciones/form") { entry -> cotizacionesFormRoute(navController, this, entry) }
    // ── Company administration: company, branches, employees, users, profile, audit, notifications
    composable("empresa") { entry -> empresaRoute(navController, this, entry) }
    composable("sucursales") { entry -> sucursalesRoute(navController, this, entry) }
    composable("sucursales/form/{id}") { entry -> sucursalesFormIdRoute(navController, this, entry) }
    composable("sucursales/form?id={id}") { entry -> sucursalesFormQueryRoute(navController, this, entry) }
    composable("sucursales/form") { entry -> sucursalesFormRoute(navController, this, entry) }
    composable("sucursales/config/{id}") { entry -> sucursalesConfigRoute(navController, this, entry) }
    composable("empleados") { entry -> empleadosRoute(navController, this, entry) }
    composable("empleados/form?id={id}") { entry -> empleadosFormIdRoute(navController, this, entry) }
    composable("empleados/form") { entry -> empleadosFormRoute(navController, this, entry) }
    composable("usuarios") { entry -> usuariosRoute(usuarioViewModel, app, idEmpresaStateDelegate, navController, idUsuarioStateDelegate, this, entry) }
    composable("perfil") { entry -> perfilRoute(usuarioViewModel, app, navController, this, entry) }
    composable("perfil/cambiar_password") { entry -> perfilCambiarPasswordRoute(usuarioViewModel, app, navController, this, entry) }
    composable("auditoria") { entry -> auditoriaRoute(navController, this, entry) }
    composable("notificaciones") { entry -> notificacionesRoute(navController, notifVm, idSucursalStateDelegate, this, entry) }
    // ── Impresión and the Yros chat (MainActivityImpresionRoutes.kt) ──
    composable("yros_chat") { entry -> yrosChatRoute(yrosViewModel, navController, this, entry) }
    composable("impresion") { entry -> impresionRoute(impresionViewModel, navController, this, entry) }
    composable("impresion/form?id={id}") { entry -> impresionFormIdRoute(impresionViewModel, navController, this, entry) }
    composable("impresion/form") { entry -> impresionFormRoute(impresionViewModel, navController, this, entry) }
    // ── Suscripción y pagos (MainActivityPaymentRoutes.kt) ──
    composable("payment") { entry -> paymentAltRoute(paymentViewModel, navController, idEmpresaStateDelegate, userNameStateDelegate, this, entry) }
    composable("payment/mi_plan") { entry -> paymentMiPlanRoute(paymentViewModel, navController, idEmpresaStateDelegate, userNameStateDelegate, this, entry) }
    composable("payment/metodos") { entry -> paymentMetodosRoute(paymentViewModel, navController, idEmpresaStateDelegate, userNameStateDelegate, this, entry) }
    composable("payment/facturas") { entry -> paymentFacturasRoute(paymentViewModel, navController, idEmpresaStateDelegate, userNameStateDelegate, this, entry) }
    composable(
        route = "wompi_checkout?url={url}",
        arguments = listOf(navArgument("url") { type = NavType.StringType }),
    ) { entry -> wompiCheckoutAltRoute(navController, paymentViewModel, idEmpresaStateDelegate, this, entry) }
    // ── Restaurante (MainActivityFoodRoutes.kt): map modo 0 tables, 1 takeaway, 2 delivery ──
    composable("food") { entry -> foodMapRoute(navController, foodViewModel, 0, this, entry) }
    composable("food/mesas") { entry -> foodMapRoute(navController, foodViewModel, 0, this, entry) }
    composable("food/servicios") { entry -> foodMapRoute(navController, foodViewModel, 0, this, entry) }
    composable("food/para-llevar") { entry -> foodMapRoute(navController, foodViewModel, 1, this, entry) }
    composable("food/delivery") { entry -> foodMapRoute(navController, foodViewModel, 2, this, entry) }
    composable("modulo-food") { entry -> foodMapRoute(navController, foodViewModel, 0, this, entry) }
    composable("modulo-food/mesas") { entry -> foodMapRoute(navController, foodViewModel, 0, this, entry) }
    composable("modulo-food/servicios") { entry -> foodMapRoute(navController, foodViewModel, 0, this, entry) }
    composable("modulo-food/food_mesas") { entry -> foodMapRoute(navController, foodViewModel, 0, this, entry) }
    composable("modulo-food/para-llevar") { entry -> foodMapRoute(navController, foodViewModel, 1, this, entry) }
    composable("modulo-food/delivery") { entry -> foodMapRoute(navController, foodViewModel, 2, this, entry) }
    composable("food/servicio/{id}") { entry -> foodServicioRoute(navController, foodViewModel, idSucursalStateDelegate, app, this, entry) }
    composable("modulo-food/servicio/{id}") { entry -> foodServicioRoute(navController, foodViewModel, idSucursalStateDelegate, app, this, entry) }
    composable("food/cocina") { entry -> foodCocinaRoute(navController, foodViewModel, this, entry) }
    composable("modulo-food/cocina") { entry -> foodCocinaRoute(navController, foodViewModel, this, entry) }
    composable("food/historial") { entry -> foodHistorialRoute(navController, foodViewModel, this, entry) }
    // ── Nómina and contabilidad (MainActivityNominaRoutes.kt) ──
    composable("nomina") { entry -> nominaRoute(navController, rolStateDelegate, privilegiosStateDelegate, modulosContratadosStateDelegate, nominaViewModel, idEmpresaStateDelegate, idSucursalStateDelegate, this, entry) }
    composable("nomina/contratos") { entry -> nominaContratosRoute(navController, rolStateDelegate, privilegiosStateDelegate, modulosContratadosStateDelegate, nominaViewModel, app, idEmpresaStateDelegate, this, entry) }
    composable("nomina/novedades") { entry -> nominaNovedadesRoute(navController, rolStateDelegate, privilegiosStateDelegate, modulosContratadosStateDelegate, nominaViewModel, idEmpresaStateDelegate, this, entry) }
    composable(route = "nomina/liquidacion/{periodoId}") { entry -> nominaLiquidacionRoute(navController, rolStateDelegate, privilegiosStateDelegate, modulosContratadosStateDelegate, nominaViewModel, idEmpresaStateDelegate, this, entry) }
    composable("contabilidad/puc") { contabilidadPucRoute(navController, rolStateDelegate, privilegiosStateDelegate, modulosContratadosStateDelegate, contabilidadViewModel, idEmpresaStateDelegate) }
    composable("contabilidad/asientos") { contabilidadAsientosRoute(navController, rolStateDelegate, privilegiosStateDelegate, modulosContratadosStateDelegate, contabilidadViewModel, app, idEmpresaStateDelegate) }
    // ── Informes and the transpiled modules: the registry's routes; sale detail (MainActivityInformesRoutes.kt) ──
    com.zentavan.jeloda.ui.transpilado.TranspiledModuleRegistry.registerComposeRoutes(this, navController)
    composable("informes/ventas/detalle/{id}") { entry -> informesVentasDetalleRoute(navController, this, entry) }
    // ── Compras (MainActivityCompraRoutes.kt): lists by document type, detail ("compras/detalle/21"), form ──
    composable("compras") { entry -> comprasRoute(navController, this, entry) }
    composable("compras/pos") { entry -> comprasPosRoute(navController, this, entry) }
    composable("compras/electronica") { entry -> comprasElectronicaRoute(navController, this, entry) }
    composable("compras/documento-soporte") { entry -> comprasDocumentoSoporteRoute(navController, this, entry) }
    composable("compras/remision") { entry -> comprasRemisionRoute(navController, this, entry) }
    composable("compras/cotizacion") { entry -> comprasCotizacionRoute(navController, this, entry) }
    composable("compras/anulaciones") { entry -> comprasAnulacionesRoute(navController, this, entry) }
    composable("compras/detalle/{id}") { entry -> comprasDetalleRoute(navController, this, entry) }
    composable("compras/form") { entry -> comprasFormRoute(navController, this, entry) }
    // ── DIAN (MainActivityDianRoutes.kt): e-invoices, detail ("dian/fe/detalle/77"), setup, resolutions, packages ──
    composable("dian") { entry -> dianRoute(navController, dianViewModel, this, entry) }
    composable("dian/fe/detalle/{id}") { entry -> dianFeDetalleRoute(navController, dianViewModel, this, entry) }
    composable("dian/config") { entry -> dianConfigRoute(dianViewModel, navController, this, entry) }
    composable("dian/resoluciones") { entry -> dianResolucionesRoute(dianViewModel, navController, this, entry) }
    composable("dian/paquetes_fe") { entry -> dianPaquetesFeRoute(dianViewModel, navController, this, entry) }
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

/**
 * The fixed-assets screen behind the contabilidad gate (role ADMINISTRADOR or a mod_contabilidad_
 * privilege set to "Y").
 */
@Composable
private fun AnimatedContentScope.contabilidadActivosRoute(
    navController: NavHostController,
    rolState: State<String?>,
    privilegiosState: State<Map<String, String>?>,
    modulosContratadosState: State<List<String>?>,
    contabilidadViewModel: ContabilidadViewModel,
    idEmpresaState: State<Long?>
) {
    // These reads make the route recompose when access data changes.
    val rol = rolState.value
    val privilegios = privilegiosState.value
    val modulosContratados = modulosContratadosState.value
    ProtectedRoute(
        rol = rol, privilegios = privilegios, modulosContratados = modulosContratados,
        requiredModulo = "contabilidad",
        hasPrivilegio = { r, p -> r == "ADMINISTRADOR" || p.keys.any { it.startsWith("mod_contabilidad_") && p[it] == "Y" } },
        navController = navController
    ) {
        // A null company id becomes 0L here too.
        val idEmpresa: Long = idEmpresaState.value ?: 0L
        ActivosFijosScreen(
            viewModel = contabilidadViewModel,
            idEmpresa = idEmpresa,
            onBackClick = remember(navController) { { navController.popBackStack() } },
        )
    }
}

/**
 * The accounting screen composes inside the ProtectedRoute gate rather than directly.
 */
@Composable
private fun contabilidadEstadosRoute(
    navController: NavHostController,
    rolState: State<String?>,
    privilegiosState: State<Map<String, String>?>,
    modulosContratadosState: State<List<String>?>,
    contabilidadViewModel: ContabilidadViewModel,
    idEmpresaState: State<Long?>
) {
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
        // idEmpresa falls back to 0L when idEmpresaState holds null.
        EstadosFinancierosScreen(
            viewModel     = contabilidadViewModel,
            idEmpresa     = idEmpresaState.value ?: 0L,
            onBackClick   = { navController.popBackStack() },
        )
    }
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
    ProductoFormScreen(navController = navController, editProductoId = id)
}

@Composable
private fun newProductFormRoute(
    navController: NavHostController,
    scope: AnimatedContentScope
) {
    // No id is passed, so the form falls back to its own default for that parameter.
    ProductoFormScreen(navController = navController)
}

@Composable
private fun tercerosRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    TerceroListScreen(navController)
}

@Composable
private fun tercerosDetalleRoute(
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
private fun tercerosFormIdRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    // Unlike the detail builder, a missing or unparsable id stays null here, which gives the
    // form the same input as tercerosFormRoute.
    val id = entry.arguments?.getString("id")?.toLongOrNull()
    TerceroFormScreen(id, navController)
}

@Composable
private fun tercerosFormRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    entry: NavBackStackEntry
) {
    TerceroFormScreen(terceroId = null, navController = navController)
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

// --- Inventario: route bodies (one per registered alias) ---

@Composable
private fun inventarioRoute(
    navController: NavHostController,
    scope: AnimatedContentScope
) {
    // The inventory list; it reads nothing from the back stack.
    InventarioListScreen(navController = navController)
}

@Composable
private fun inventarioTrasladosRoute(
    navController: NavHostController,
    scope: AnimatedContentScope
) {
    // The transfers list; trasladosRoute makes the same call for "traslados".
    TrasladosListScreen(navController = navController)
}

@Composable
private fun trasladosRoute(
    navController: NavHostController,
    scope: AnimatedContentScope
) {
    // Also identical; only the route builder differs.
    TrasladosListScreen(navController = navController)
}

@Composable
private fun inventarioLotesRoute(
    navController: NavHostController,
    scope: AnimatedContentScope
) {
    // The lots list; moduloInventarioLotesVencimientoRoute and lotesRoute make the same call for their aliases.
    LotesListScreen(navController = navController)
}

@Composable
private fun moduloInventarioLotesVencimientoRoute(
    navController: androidx.navigation.NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
) {
    // The animation scope and back stack entry are never passed on, so this screen gets no
    // route arguments or transition scope from this call; the controller is its only input.
    LotesListScreen(navController = navController)
}

/**
 * This is the same body as moduloInventarioLotesVencimientoRoute, so either function renders an identical lots list.
 */
@Composable
private fun lotesRoute(
    navController: androidx.navigation.NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
) {
    LotesListScreen(navController = navController)
}

/**
 * The four lot-creation routes (inventarioLotesCrearRoute, inventarioLoteCrearRoute,
 * moduloInventarioLoteVencimientoCrearRoute, loteCrearRoute) match line for line. A change to how the
 * creation screen is launched must be repeated in each of them, or the destinations will
 * behave differently.
 */
@Composable
private fun inventarioLotesCrearRoute(
    navController: androidx.navigation.NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
) {
    LoteCrearScreen(navController = navController)
}

@Composable
private fun inventarioLoteCrearRoute(
    navController: androidx.navigation.NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
) {
    LoteCrearScreen(navController = navController)
}

@Composable
private fun moduloInventarioLoteVencimientoCrearRoute(
    navController: androidx.navigation.NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
) {
    LoteCrearScreen(navController = navController)
}

@Composable
private fun loteCrearRoute(
    navController: androidx.navigation.NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
) {
    LoteCrearScreen(navController = navController)
}

@Composable
private fun inventarioUbicacionesRoute(
    navController: androidx.navigation.NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // This renders the locations list. scope and backStackEntry are accepted but never read,
    // as in the lots builders.
    UbicacionesListScreen(navController = navController)
}

/**
 * inventarioUbicacionRoute, ubicacionesRoute and ubicacionRoute repeat this body exactly, so all four location builders
 * produce the same screen with the same single input.
 */
@Composable
private fun inventarioUbicacionRoute(
    navController: androidx.navigation.NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    UbicacionesListScreen(navController = navController)
}

@Composable
private fun ubicacionesRoute(
    navController: androidx.navigation.NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    UbicacionesListScreen(navController = navController)
}

@Composable
private fun ubicacionRoute(
    navController: androidx.navigation.NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    UbicacionesListScreen(navController = navController)
}

/**
 * The seven sub-location routes, inventarioSubUbicacionesRoute to sububicacionesRoute, are identical, and subUbicacionesList
 * makes the same call, which gives eight interchangeable ways to show one screen.
 */
@Composable
private fun inventarioSubUbicacionesRoute(
    navController: androidx.navigation.NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    SubUbicacionesListScreen(navController = navController)
}

@Composable
private fun inventarioSubUbicacionRoute(
    navController: androidx.navigation.NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    SubUbicacionesListScreen(navController = navController)
}

@Composable
private fun inventarioSububicacionesRoute(
    navController: androidx.navigation.NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    SubUbicacionesListScreen(navController = navController)
}

@Composable
private fun inventarioSububicacionRoute(
    navController: androidx.navigation.NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    SubUbicacionesListScreen(navController = navController)
}

@Composable
private fun subUbicacionesRoute(
    navController: androidx.navigation.NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    SubUbicacionesListScreen(navController = navController)
}

@Composable
private fun subUbicacionRoute(
    navController: androidx.navigation.NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    SubUbicacionesListScreen(navController = navController)
}

@Composable
private fun sububicacionesRoute(
    navController: androidx.navigation.NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // This is the last builder. Like every one above, it emits its screen as the only UI, and
    // this class draws nothing around it.
    SubUbicacionesListScreen(navController = navController)
}

/**
 * Because it is an extension on AnimatedContentScope, it can only be called where such a
 * receiver is in scope, as inside a navigation-compose destination lambda.
 */
@Composable
private fun AnimatedContentScope.subUbicacionesList(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
    // The screen gets only the controller, so any navigation it triggers goes through the same
    // back stack the builder was called from.
    SubUbicacionesListScreen(navController)
}

@Composable
private fun AnimatedContentScope.inventarioTotalesEntry2(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
    InventarioTotalesScreen(navController)
}

@Composable
private fun AnimatedContentScope.inventarioTotalesEntry3(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
    InventarioTotalesScreen(navController)
}

@Composable
private fun AnimatedContentScope.inventarioTotalesEntry4(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
    InventarioTotalesScreen(navController)
}

@Composable
private fun AnimatedContentScope.inventarioTotalesEntry5(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
    InventarioTotalesScreen(navController)
}

@Composable
private fun AnimatedContentScope.inventarioTotalesEntry6(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
    InventarioTotalesScreen(navController)
}

@Composable
private fun AnimatedContentScope.sinStockEntry2(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
    InventarioSinStockScreen(navController)
}

@Composable
private fun AnimatedContentScope.sinStockEntry3(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
    InventarioSinStockScreen(navController)
}

@Composable
private fun AnimatedContentScope.sinStockEntry4(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
    InventarioSinStockScreen(navController)
}

@Composable
private fun AnimatedContentScope.sinStockEntry5(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
    InventarioSinStockScreen(navController)
}

@Composable
private fun AnimatedContentScope.sinStockEntry6(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
    InventarioSinStockScreen(navController)
}

@Composable
private fun AnimatedContentScope.inventarioDetailEntry(navController: androidx.navigation.NavHostController, backStackEntry: NavBackStackEntry) {
    // Any failure falls back to 0L: missing arguments, a missing "id" key, or text that is not
    // a valid Long. For example, "42" gives 42L, while "abc" or "99999999999999999999", which
    // overflows Long, gives 0L.
    val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
    // The screen always receives a non-null Long, so 0L also stands for an absent or
    // unreadable id.
    InventarioDetailScreen(navController, id)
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

// The elvis operator turns a branch id that has not been loaded yet into 1L, the branch the printer form saves under then.
private fun createImpresionViewModel(app: JelodaApplication, idSucursal: Long?) = ImpresionViewModel(app.impresionRepository, app.sessionManager, idSucursal ?: 1L)

private fun createOrdenServicioViewModel(app: JelodaApplication) = OrdenServicioViewModel(app.ordenServicioRepository, app.terceroRepository, app.sessionManager)

// This view model and the three below it get only their repository and no session manager or ids.
private fun createPaymentViewModel(app: JelodaApplication) = PaymentViewModel(app.paymentRepository)

private fun createNominaViewModel(app: JelodaApplication) = NominaViewModel(app.nominaRepository)

private fun createContabilidadViewModel(app: JelodaApplication) = ContabilidadViewModel(app.contabilidadRepository)

private fun createUsuarioViewModel(app: JelodaApplication) = UsuarioViewModel(app.usuarioRepository)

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
    // gastoFormRouteSecond, while "5" passes 5L.
    val id = backStackEntry.arguments?.getString("id")?.toLongOrNull()
    com.zentavan.jeloda.ui.gastos.GastoFormScreen(id, navController)
}

@Composable
private fun AnimatedContentScope.gastoFormRouteSecond(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    com.zentavan.jeloda.ui.gastos.GastoFormScreen(null, navController)
}

@Composable
private fun AnimatedContentScope.centroCostoRouteSecond(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    // Both centroCosto variants make this same call with only the controller.
    com.zentavan.jeloda.ui.gastos.CentroCostoListScreen(navController)
}

@Composable
private fun AnimatedContentScope.centroCostoRouteThird(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    com.zentavan.jeloda.ui.gastos.CentroCostoListScreen(navController)
}
