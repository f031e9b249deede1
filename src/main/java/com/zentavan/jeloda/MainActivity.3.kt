/*
 * Builds the app's whole navigation graph. Start-up runs from splash to login to home_shell, and
 * each hop trims the back stack. Every other route string is mapped to a route function that
 * receives the NavHostController, the AnimatedContentScope (the receiver `this` inside each
 * composable lambda) and the NavBackStackEntry, plus any view models, the JelodaApplication or the
 * session State holders that screen needs. The caller creates the view models and State objects
 * once, and the lambdas capture them. Every destination that takes a given view model therefore
 * shares one instance, not a copy per back stack entry. The builder must be the one the NavHost
 * for this same navController is building, because all navigate and pop calls go through that
 * controller.
 */
package com.zentavan.jeloda

import androidx.activity.ComponentActivity
import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.zentavan.jeloda.ui.contabilidad.ContabilidadViewModel
import com.zentavan.jeloda.ui.dian.DianViewModel
import com.zentavan.jeloda.ui.food.FoodViewModel
import com.zentavan.jeloda.ui.impresion.ImpresionViewModel
import com.zentavan.jeloda.ui.nomina.NominaViewModel
import com.zentavan.jeloda.ui.notificacion.NotificacionViewModel
import com.zentavan.jeloda.ui.ordenservicio.OrdenServicioViewModel
import com.zentavan.jeloda.ui.payment.PaymentViewModel
import com.zentavan.jeloda.ui.transpilado.TranspiledModuleRegistry
import com.zentavan.jeloda.ui.usuario.UsuarioViewModel
import com.zentavan.jeloda.ui.yros.YrosViewModel

// Registers the app's navigation routes on the NavGraphBuilder. Apart from a few simple screens,
// each route's content is a composable member of this class that receives the values it needs,
// the AnimatedContentScope and the NavBackStackEntry.
class MainActivity : ComponentActivity() {

    /**
     * buildNavGraph is placed in the companion so it can be called as
     * MainActivity.buildNavGraph(...) without an Activity instance. Everything it uses comes in
     * through its parameters.
     */
    companion object {
        /**
         * Session values such as sucursal, empresa, rol, privilegios, contracted modules, user id
         * and user name arrive as State holders, not plain values. Each route therefore reads the
         * current value when it composes, rather than a value frozen when the graph was built. A
         * later change to the branch or company reaches the screens without rebuilding the graph.
         */
        fun buildNavGraph(
            navController: NavHostController,
            app: JelodaApplication,
            dianViewModel: DianViewModel,
            notifVm: NotificacionViewModel,
            idSucursalStateDelegate: State<Int?>,
            foodViewModel: FoodViewModel,
            yrosViewModel: YrosViewModel,
            impresionViewModel: ImpresionViewModel,
            ordenServicioViewModel: OrdenServicioViewModel,
            idEmpresaStateDelegate: State<Int>,
            paymentViewModel: PaymentViewModel,
            rolStateDelegate: State<String?>,
            privilegiosStateDelegate: State<String>,
            modulosContratadosStateDelegate: State<Int>,
            nominaViewModel: NominaViewModel,
            contabilidadViewModel: ContabilidadViewModel,
            usuarioViewModel: UsuarioViewModel,
            idUsuarioStateDelegate: State<Int>,
            userNameStateDelegate: State<String>,
            navHost: NavGraphBuilder,
        ) {
            // splash: pantalla de carga.
            navHost.composable("splash") {
                // When the splash finishes, the user goes to login and splash is removed from the
                // back stack. Pressing Back on login then leaves the app instead of replaying the
                // splash.
                SplashScreen(
                    onTimeout = {
                        navController.navigate("login") {
                            // inclusive = true pops the splash entry itself as well as anything
                            // above it. Without it, splash would stay under login.
                            popUpTo("splash") { inclusive = true }
                        }
                    }
                )
            }

            // Password recovery is pushed on top of login, so login stays in the back stack. When
            // RecuperarPasswordScreen pops itself, the user is back on the login screen with its
            // state intact.
            navHost.composable("login") { backStackEntry ->
                LoginScreen(
                    onLoginSuccess    = { usuario ->
                        // Limpiar el grafo de navegación para que el usuario no pueda
                        // volver al login con el botón Atrás.
                        navController.navigate("home_shell") {
                            popUpTo("login") { inclusive = true }
                        }
                    },
                    onRecuperarClave  = { navController.navigate("recuperar_password") },
                )
            }

            // onBack only pops this entry. It returns to whichever destination navigated here,
            // which in this graph is login.
            navHost.composable("recuperar_password") {
                RecuperarPasswordScreen(
                    onBack = { navController.popBackStack() }
                )
            }

            // This screen has two exits. A successful change navigates to login with a popUpTo on
            // destination id 0, inclusive. onBack only removes this entry and resumes the screen
            // that opened it.
            navHost.composable(route = "cambiar_password") {
                // onPasswordChanged runs only after CambiarPasswordScreen reports success. The
                // navigation therefore happens once per completed change, not on every
                // recomposition.
                CambiarPasswordScreen(
                    onPasswordChanged = {
                        navController.navigate("login") {
                            popUpTo(0) { inclusive = true }
                        }
                    },
                    onBack = { navController.popBackStack() }
                )
            }

            // home_shell is the target of a successful login. Like most routes below, it hands the
            // lambda's AnimatedContentScope receiver and the back stack entry to a route function
            // instead of building UI inline.
            navHost.composable("home_shell") { entry -> homeShellRoute(navController, this, entry) }

            // The product list takes only the controller, the scope and the entry. It gets no view
            // model from this builder, so any state it needs comes from its own route function.
            navHost.composable("productos") { entry -> productosRoute(navController, this, entry) }
            // {id} is a required path segment. "productos/detalle/42" matches and exposes id "42"
            // through the entry, while "productos/detalle" alone does not match this destination.
            navHost.composable("productos/detalle/{id}") { entry -> productosDetalleRoute(navController, this, entry) }
            // The form is registered both with an id query parameter and as the plain path. The
            // same form can be opened to edit, as in "productos/form?id=7", or to create, as in
            // "productos/form", each through its own route function.
            navHost.composable("productos/form?id={id}") { entry -> productosFormIdRoute(navController, this, entry) }
            navHost.composable("productos/form") { entry -> productosFormRoute(navController, this, entry) }
            navHost.composable("categorias") { entry -> categoriasRoute(navController, this, entry) }
            // MarcaScreen is built inline and gets only a back callback. It receives no scope,
            // entry or view model from this graph.
            navHost.composable("marcas") {
                MarcaScreen(onBack = { navController.popBackStack() })
            }
            // Subcategorías sits next to categorías and marcas as a separate destination. Its
            // content comes from its own route function.
            navHost.composable("subcategorias") { entry -> subcategoriasRoute(navController, this, entry) }

            // ── Módulo Inventario ─────────────────────────────────────────────
            navHost.composable("inventario") { entry -> inventarioRoute(navController, this, entry) }
            navHost.composable("inventario/traslados") { entry -> inventarioTrasladosRoute(navController, this, entry) }
            navHost.composable("inventario/traslados") { entry -> inventarioTrasladosAltRoute(navController, this, entry) }
            // Several inventory screens are reachable under more than one string, such as
            // "inventario/traslados" and "traslados". Each string is its own destination, and a
            // navigate call matches only the exact pattern, so renaming one string does not affect
            // the others.
            navHost.composable("traslados") { entry -> trasladosRoute(navController, this, entry) }
            // Lotes appears under the "inventario/" prefix, the "modulo-inventario/" prefix and
            // bare "lotes". Every caller must use one of these exact strings.
            navHost.composable("inventario/lotes") { entry -> inventarioLotesRoute(navController, this, entry) }
            navHost.composable("inventario/lotes") { entry -> inventarioLotesAltRoute(navController, this, entry) }
            navHost.composable("modulo-inventario/lotes-vencimiento") { entry -> moduloInventarioLotesVencimientoRoute(navController, this, entry) }
            navHost.composable("lotes") { entry -> lotesRoute(navController, this, entry) }
            // The batch-creation screen also has several spellings: "inventario/lotes/crear",
            // "inventario/lote-crear", "modulo-inventario/lote-vencimiento-crear" and
            // "lote-crear". Each maps to its own route function.
            navHost.composable("inventario/lotes/crear") { entry -> inventarioLotesCrearRoute(navController, this, entry) }
            navHost.composable("inventario/lotes/crear") { entry -> inventarioLotesCrearAltRoute(navController, this, entry) }
            navHost.composable("inventario/lote-crear") { entry -> inventarioLoteCrearRoute(navController, this, entry) }
            navHost.composable("modulo-inventario/lote-vencimiento-crear") { entry -> moduloInventarioLoteVencimientoCrearRoute(navController, this, entry) }
            navHost.composable("lote-crear") { entry -> loteCrearRoute(navController, this, entry) }
            // Ubicaciones and sub-ubicaciones are registered in plural list and singular item
            // forms, with and without the "inventario/" prefix. They also appear with and without
            // a hyphen, for example "sub-ubicaciones" and "sububicaciones".
            navHost.composable("inventario/ubicaciones") { entry -> inventarioUbicacionesRoute(navController, this, entry) }
            navHost.composable("inventario/ubicacion") { entry -> inventarioUbicacionRoute(navController, this, entry) }
            navHost.composable("ubicaciones") { entry -> ubicacionesRoute(navController, this, entry) }
            navHost.composable("ubicacion") { entry -> ubicacionRoute(navController, this, entry) }
            navHost.composable("inventario/sub-ubicaciones") { entry -> inventarioSubUbicacionesRoute(navController, this, entry) }
            navHost.composable("inventario/sub-ubicaciones") { entry -> inventarioSubUbicacionesAltRoute(navController, this, entry) }
            navHost.composable("inventario/sub-ubicacion") { entry -> inventarioSubUbicacionRoute(navController, this, entry) }
            navHost.composable("inventario/sububicaciones") { entry -> inventarioSububicacionesRoute(navController, this, entry) }
            navHost.composable("inventario/sububicacion") { entry -> inventarioSububicacionRoute(navController, this, entry) }
            navHost.composable("sub-ubicaciones") { entry -> subUbicacionesRoute(navController, this, entry) }
            navHost.composable("sub-ubicacion") { entry -> subUbicacionRoute(navController, this, entry) }
            navHost.composable("sububicaciones") { entry -> sububicacionesRoute(navController, this, entry) }
            navHost.composable("sububicacion") { entry -> sububicacionRoute(navController, this, entry) }
            // The stock-totals screen has six spellings, from "inventario/totales" down to bare
            // "totales". Bare names like "totales" share one flat namespace with every other
            // module in this graph.
            navHost.composable("inventario/totales") { entry -> inventarioTotalesRoute(navController, this, entry) }
            navHost.composable("inventario/totales") { entry -> inventarioTotalesAltRoute(navController, this, entry) }
            navHost.composable("inventario-totales") { entry -> inventarioGuionTotalesRoute(navController, this, entry) }
            navHost.composable("modulo-inventario/inventario-totales") { entry -> moduloInventarioTotalesRoute(navController, this, entry) }
            navHost.composable("totales-inventario") { entry -> totalesInventarioRoute(navController, this, entry) }
            navHost.composable("totales") { entry -> totalesRoute(navController, this, entry) }
            // The out-of-stock screen follows the same pattern as the totals screen, adding
            // "agotados" as a further alias. All six spellings are listed together here.
            navHost.composable("inventario/sin-stock") { entry -> inventarioSinStockRoute(navController, this, entry) }
            navHost.composable("inventario/sin-stock") { entry -> inventarioSinStockAltRoute(navController, this, entry) }
            navHost.composable("inventario-sin-stock") { entry -> inventarioGuionSinStockRoute(navController, this, entry) }
            navHost.composable("modulo-inventario/inventario-sin-stock") { entry -> moduloInventarioSinStockRoute(navController, this, entry) }
            navHost.composable("sin-stock") { entry -> sinStockRoute(navController, this, entry) }
            navHost.composable("agotados") { entry -> agotadosRoute(navController, this, entry) }
            // The kardex needs a product id in the path. For example, "inventario/kardex/15" fills
            // id with "15", and there is no variant without an id.
            navHost.composable("inventario/kardex/{id}") { entry -> inventarioKardexRoute(navController, this, entry) }

            // ── POS ───────────────────────────────────────────────────────────
            navHost.composable("pos") { entry -> posRoute(app, navController, this, entry) }
            // The order of arguments differs between route functions. posRoute takes app before
            // navController, while posPagoRoute takes navController first. Each call has to follow
            // its own function's signature.
            navHost.composable("pos/pago") { entry -> posPagoRoute(navController, app, this, entry) }
            // The receipt route requires the sale id as a path segment, as in "pos/recibo/103".
            // "pos/historial" is a separate literal route and is not read as an id.
            navHost.composable("pos/recibo/{id}") { entry -> posReciboRoute(navController, this, entry) }
            navHost.composable("pos/historial") { entry -> posHistorialRoute(navController, this, entry) }

            // ── Terceros ──────────────────────────────────────────────────────
            navHost.composable("terceros")              { entry -> tercerosRoute(navController, this, entry) }
            // Terceros follows the same list, detail and form layout as productos: the detail
            // requires {id} in the path, and the form accepts an optional id query or none.
            navHost.composable("terceros/detalle/{id}") { entry -> tercerosDetalleRoute(navController, this, entry) }
            navHost.composable("terceros/form?id={id}") { entry -> tercerosFormIdRoute(navController, this, entry) }
            navHost.composable("terceros/form")         { entry -> tercerosFormRoute(navController, this, entry) }

            // ── Configuración / Empresa ───────────────────────────────────────
            navHost.composable("empresa")  { entry -> empresaRoute(navController, this, entry) }
            // The branch form has three shapes. "sucursales/form/5" uses a path id,
            // "sucursales/form?id=5" uses a query id, and "sucursales/form" has none. Each shape
            // is a distinct destination with its own route function, so callers may use any of
            // them.
            navHost.composable("sucursales") { entry -> sucursalesRoute(navController, this, entry) }
            navHost.composable("sucursales/form/{id}") { entry -> sucursalesFormIdRoute(navController, this, entry) }
            navHost.composable("sucursales/form?id={id}") { entry -> sucursalesFormQueryRoute(navController, this, entry) }
            navHost.composable("sucursales/form")    { entry -> sucursalesFormRoute(navController, this, entry) }
            // Branch configuration always needs the branch id in the path. Unlike the form, it has
            // no id-less or query variant.
            navHost.composable("sucursales/config/{id}") { entry -> sucursalesConfigRoute(navController, this, entry) }

            // ── Empleados ─────────────────────────────────────────────────────
            navHost.composable("empleados") { entry -> empleadosRoute(navController, this, entry) }
            // The employee form follows the optional-id convention: the query form for editing and
            // the plain path for a new record.
            navHost.composable("empleados/form?id={id}") { entry -> empleadosFormIdRoute(navController, this, entry) }
            navHost.composable("empleados/form") { entry -> empleadosFormRoute(navController, this, entry) }

            // ── Monederos ───────────────────────────────────────────────────
            navHost.composable("monederos") { entry -> monederosRoute(navController, this, entry) }
            // Wallet movements and investment withdrawal are literal sub-paths under "monederos",
            // so they never collide with the "monederos/detalle/{id}" pattern.
            navHost.composable("monederos/movimientos") { entry -> monederosMovimientosRoute(navController, this, entry) }
            navHost.composable("monederos/retiro-inversion") { entry -> monederosRetiroInversionRoute(navController, this, entry) }
            // turno_caja is registered among the wallet routes but uses an underscore, top-level
            // string. Callers must use exactly "turno_caja".
            navHost.composable("turno_caja") { entry -> turnoCajaRoute(navController, this, entry) }
            navHost.composable("monederos/detalle/{id}") { entry -> monederosDetalleRoute(navController, this, entry) }
            navHost.composable("monederos/form?id={id}") { entry -> monederosFormIdRoute(navController, this, entry) }
            navHost.composable("monederos/form") { entry -> monederosFormRoute(navController, this, entry) }

            // ── Deudas ────────────────────────────────────────────────────────
            navHost.composable("deudas") { entry -> deudasRoute(navController, this, entry) }
            // Receivables and payables each have a list route and an id route. "deudas/cxc" has
            // two segments and "deudas/cxc/8" has three, so each matches only its own destination.
            navHost.composable("deudas/cxc") { entry -> deudasCxcRoute(navController, this, entry) }
            navHost.composable("deudas/cxp") { entry -> deudasCxpRoute(navController, this, entry) }
            navHost.composable("cartera") { entry -> carteraRoute(navController, this, entry) }
            navHost.composable("cuentas-cobrar") { entry -> cuentasCobrarRoute(navController, this, entry) }
            navHost.composable("cuentas-pagar") { entry -> cuentasPagarRoute(navController, this, entry) }
            navHost.composable("deudas/cxc/{id}") { entry -> deudasCxcDetalleRoute(navController, this, entry) }
            // The same debt detail is also reachable as "cxc/detalle/{id}" and "cxp/detalle/{id}".
            // A caller can open it from outside the "deudas" prefix.
            navHost.composable("cxc/detalle/{id}") { entry -> cxcDetalleRoute(navController, this, entry) }
            navHost.composable("deudas/cxp/{id}") { entry -> deudasCxpDetalleRoute(navController, this, entry) }
            navHost.composable("cxp/detalle/{id}") { entry -> cxpDetalleRoute(navController, this, entry) }
            // More routes are added to the same builder and controller through
            // TranspiledModuleRegistry. Their strings share one namespace with every route
            // registered in this method.
            TranspiledModuleRegistry.registerComposeRoutes(navHost, navController)

            // ── Informes ────────────────────────────────────────────────────────
            // Detalle de ventas
            navHost.composable("informes/ventas/detalle/{id}") { entry ->
                informesVentasDetalleRoute(navController, this, entry)
            }

            // ── Gastos ────────────────────────────────────────────────────────
            navHost.composable("gastos") { entry -> gastosRoute(navController, this, entry) }
            // Expenses are reachable under "gastos" and under a "modulo-gastos" prefix. The module
            // prefix uses singular item paths such as "modulo-gastos/gasto" and
            // "modulo-gastos/centro-costo".
            navHost.composable("modulo-gastos/gasto") { entry -> moduloGastoRoute(navController, this, entry) }
            navHost.composable("modulo-gastos") { entry -> moduloGastosRoute(navController, this, entry) }
            // The expense form follows the optional-id convention: "gastos/form?id=3" to edit and
            // "gastos/form" to create.
            navHost.composable("gastos/form?id={id}") { entry -> gastosFormIdRoute(navController, this, entry) }
            navHost.composable("gastos/form") { entry -> gastosFormRoute(navController, this, entry) }
            navHost.composable("gastos/form") { entry -> gastosFormAltRoute(navController, this, entry) }
            // Cost centres are reached as "gastos/centros-costo" or as the singular
            // "modulo-gastos/centro-costo".
            navHost.composable("gastos/centros-costo") { entry -> gastosCentrosCostoRoute(navController, this, entry) }
            navHost.composable("modulo-gastos/centro-costo") { entry -> moduloCentroCostoRoute(navController, this, entry) }
            navHost.composable("gastos/centros-costo") { entry -> gastosCentrosCostoAltRoute(navController, this, entry) }

            // ── Compras ───────────────────────────────────────────────────────
            navHost.composable("compras") { entry -> comprasRoute(navController, this, entry) }
            // Purchases split by document type into separate literal sub-paths: pos, electronica,
            // remision, cotizacion and anulaciones.
            navHost.composable("compras/pos") { entry -> comprasPosRoute(navController, this, entry) }
            navHost.composable("compras/electronica") { entry -> comprasElectronicaRoute(navController, this, entry) }
            // The support document is registered under the "contabilidad/" prefix inside the
            // purchases group, and also as "compras/documento-soporte".
            navHost.composable("contabilidad/documento-soporte") { entry -> contabilidadDocumentoSoporteRoute(navController, this, entry) }
            navHost.composable("contabilidad/documento-soporte") { entry -> contabilidadDocumentoSoporteAltRoute(navController, this, entry) }
            navHost.composable("compras/documento-soporte") { entry -> comprasDocumentoSoporteRoute(navController, this, entry) }
            navHost.composable("compras/remision") { entry -> comprasRemisionRoute(navController, this, entry) }
            navHost.composable("compras/cotizacion") { entry -> comprasCotizacionRoute(navController, this, entry) }
            navHost.composable("compras/anulaciones") { entry -> comprasAnulacionesRoute(navController, this, entry) }
            // The purchase detail requires the id in the path, as in "compras/detalle/21". The
            // form has no id variant.
            navHost.composable("compras/detalle/{id}") { entry -> comprasDetalleRoute(navController, this, entry) }
            navHost.composable("compras/detalle/{id}") { entry -> comprasDetalleAltRoute(navController, this, entry) }
            navHost.composable("compras/form") { entry -> comprasFormRoute(navController, this, entry) }
            navHost.composable("compras/form") { entry -> comprasFormAltRoute(navController, this, entry) }

            navHost.composable("deudas") { entry -> deudasAltRoute(navController, this, entry) }
            navHost.composable("deudas/cxc") { entry -> deudasCxcAltRoute(navController, this, entry) }
            navHost.composable("deudas/cxp") { entry -> deudasCxpAltRoute(navController, this, entry) }
            navHost.composable("cartera") { entry -> carteraAltRoute(navController, this, entry) }
            navHost.composable("cuentas-cobrar") { entry -> cuentasCobrarAltRoute(navController, this, entry) }
            navHost.composable("cuentas-pagar") { entry -> cuentasPagarAltRoute(navController, this, entry) }
            navHost.composable("deudas/cxc/{id}") { entry -> deudasCxcDetalleAltRoute(navController, this, entry) }
            navHost.composable("deudas/cxp/{id}") { entry -> deudasCxpDetalleAltRoute(navController, this, entry) }
            // Receivable and payable detail can also be reached under
            // "cuentas-cobrar/detalle/{id}" and "cuentas-pagar/detalle/{id}". With the earlier
            // forms, that makes three path shapes for the same kind of detail.
            navHost.composable("cuentas-cobrar/detalle/{id}") { entry -> cuentasCobrarDetalleRoute(navController, this, entry) }
            navHost.composable("cuentas-pagar/detalle/{id}") { entry -> cuentasPagarDetalleRoute(navController, this, entry) }

            // ── Cotizaciones ──────────────────────────────────────────────────
            navHost.composable("cotizaciones") { entry -> cotizacionesRoute(navController, this, entry) }
            // Cotizaciones registers only the plain form path. Unlike productos or empleados, it
            // has no "?id=" variant, so the form cannot be given an id through the route.
            navHost.composable("cotizaciones/form") { entry -> cotizacionesFormRoute(navController, this, entry) }

            // ── DIAN ──────────────────────────────────────────────────────────
            navHost.composable("dian") { entry -> dianRoute(navController, dianViewModel, this, entry) }
            // Every DIAN route receives the same DianViewModel instance captured by this method.
            // Data it loads on one DIAN screen is still held when the user moves to another. The
            // parameter order also differs from dianRoute, which takes navController first.
            navHost.composable("dian/resoluciones") { entry -> dianResolucionesRoute(dianViewModel, navController, this, entry) }
            navHost.composable("dian/config") { entry -> dianConfigRoute(dianViewModel, navController, this, entry) }
            // The FE packages screen is reachable as both "dian/paquetes_fe" and
            // "dian/paquetes-fe". Callers may use either spelling.
            navHost.composable("dian/paquetes_fe") { entry -> dianPaquetesFeRoute(dianViewModel, navController, this, entry) }
            navHost.composable("dian/paquetes-fe") { entry -> dianPaquetesFeAltRoute(dianViewModel, navController, this, entry) }
            // The electronic-invoice detail requires the document id in the path, as in
            // "dian/fe/detalle/77".
            navHost.composable("dian/fe/detalle/{id}") { entry -> dianFeDetalleRoute(navController, dianViewModel, this, entry) }

            // Notifications get the branch id as a State holder. The screen can then follow a
            // branch change while it is showing.
            navHost.composable("notificaciones") { entry -> notificacionesRoute(navController, notifVm, idSucursalStateDelegate, this, entry) }

            // ── Food ────────────────────────────────────────────────────────────
            navHost.composable("food") { entry -> foodRoute(foodViewModel, navController, this, entry) }
            // All food routes share the single FoodViewModel. Tables, services and kitchen views
            // opened under either "food/" or "modulo-food/" therefore see the same view model
            // data.
            navHost.composable("food/mesas") { entry -> foodMesasRoute(foodViewModel, navController, this, entry) }
            navHost.composable("food/servicios") { entry -> foodServiciosRoute(foodViewModel, navController, this, entry) }
            navHost.composable("food") { entry -> foodAltRoute(foodViewModel, navController, this, entry) }
            navHost.composable(route = "modulo-food") { entry -> moduloFoodRoute(foodViewModel, navController, this, entry) }
            navHost.composable(route = "modulo-food/mesas") { entry -> moduloFoodMesasRoute(foodViewModel, navController, this, entry) }
            navHost.composable(route = "modulo-food/servicios") { entry -> moduloFoodServiciosRoute(foodViewModel, navController, this, entry) }
            navHost.composable(route = "modulo-food/food_mesas") { entry -> moduloFoodFoodMesasRoute(foodViewModel, navController, this, entry) }
            // Delivery and para-llevar exist only under the "modulo-food/" prefix. "food/delivery"
            // is not a destination.
            navHost.composable(route = "modulo-food/delivery") { entry -> moduloFoodDeliveryRoute(foodViewModel, navController, this, entry) }
            navHost.composable(route = "modulo-food/para-llevar") { entry -> moduloFoodParaLlevarRoute(foodViewModel, navController, this, entry) }
            // The service detail needs the service id in the path. It also gets the branch State
            // and the application object, which the plainer food routes do not receive.
            navHost.composable(route = "food/servicio/{id}") { entry -> foodServicioDetalleRoute(foodViewModel, idSucursalStateDelegate, app, navController, this, entry) }
            navHost.composable(route = "modulo-food/servicio/{id}") { entry -> moduloFoodServicioDetalleRoute(foodViewModel, idSucursalStateDelegate, app, navController, this, entry) }
            // The kitchen view can be opened as "food/cocina" or "modulo-food/cocina". Both share
            // the same FoodViewModel.
            navHost.composable(route = "food/cocina") { entry -> foodCocinaRoute(foodViewModel, navController, this, entry) }
            navHost.composable(route = "food/cocina") { entry -> foodCocinaAltRoute(foodViewModel, navController, this, entry) }
            navHost.composable(route = "modulo-food/cocina") { entry -> moduloFoodCocinaRoute(foodViewModel, navController, this, entry) }

            // ── Yros Chat ──────────────────────────────────────────────────────
            navHost.composable("yros_chat") { entry -> yrosChatRoute(yrosViewModel, navController, this, entry) }

            // ── Impresión ──────────────────────────────────────────────────────────────
            navHost.composable("impresion") { entry -> impresionRoute(impresionViewModel, navController, this, entry) }
            // Print configuration follows the optional-id form convention, and all three routes
            // share one ImpresionViewModel.
            navHost.composable("impresion/form?id={id}") { entry -> impresionFormIdRoute(impresionViewModel, navController, this, entry) }
            navHost.composable("impresion/form") { entry -> impresionFormRoute(impresionViewModel, navController, this, entry) }

            // ── Órdenes de Servicio ──────────────────────────────────────────────────────
            navHost.composable("orden_servicio") { entry -> ordenServicioRoute(ordenServicioViewModel, navController, idSucursalStateDelegate, this, entry) }
            // Creating a service order needs both the company and branch States and the
            // application object. It has no id variant.
            navHost.composable("orden_servicio/form") { entry -> ordenServicioFormRoute(ordenServicioViewModel, app, navController, idEmpresaStateDelegate, idSucursalStateDelegate, this, entry) }
            // The order detail requires the order id in the path, as in
            // "orden_servicio/detalle/12".
            navHost.composable("orden_servicio/detalle/{id}") { entry -> ordenServicioDetalleRoute(ordenServicioViewModel, navController, this, entry) }
            navHost.composable("orden_servicio/servicios") { entry -> ordenServicioServiciosRoute(ordenServicioViewModel, navController, idSucursalStateDelegate, this, entry) }

            // The payment screen gets the application object, the shared PaymentViewModel and the
            // company id State.
            navHost.composable("payment") { entry -> paymentRoute(app, paymentViewModel, navController, idEmpresaStateDelegate, this, entry) }
            // The checkout url travels as a query parameter. The caller must URL-encode it first,
            // or any '?', '&' or '=' inside the url would be parsed as part of this route's query.
            navHost.composable("wompi_checkout?url={url}") { entry -> wompiCheckoutRoute(navController, paymentViewModel, idEmpresaStateDelegate, this, entry) }
            // Payroll and accounting routes receive the rol, privilegios and contracted-module
            // States along with the company id. Each route function therefore sees the session's
            // current values when it composes.
            navHost.composable("nomina") { entry -> nominaRoute(navController, rolStateDelegate, privilegiosStateDelegate, modulosContratadosStateDelegate, nominaViewModel, idEmpresaStateDelegate, idSucursalStateDelegate, this, entry) }
            navHost.composable("nomina/contratos") { entry -> nominaContratosRoute(navController, rolStateDelegate, privilegiosStateDelegate, modulosContratadosStateDelegate, nominaViewModel, app, idEmpresaStateDelegate, this, entry) }
            navHost.composable("nomina/novedades") { entry -> nominaNovedadesRoute(navController, rolStateDelegate, privilegiosStateDelegate, modulosContratadosStateDelegate, nominaViewModel, idEmpresaStateDelegate, this, entry) }
            // This route's path argument is named periodoId, not id. For example,
            // "nomina/liquidacion/4" exposes periodoId "4", and the route function must read the
            // argument under that name.
            navHost.composable(route = "nomina/liquidacion/{periodoId}") { entry -> nominaLiquidacionRoute(navController, rolStateDelegate, privilegiosStateDelegate, modulosContratadosStateDelegate, nominaViewModel, idEmpresaStateDelegate, this, entry) }
            // The accounting landing route gets the session States but no ContabilidadViewModel.
            // Only its sub-routes below receive the shared view model.
            navHost.composable("contabilidad") { entry -> contabilidadRoute(navController, rolStateDelegate, privilegiosStateDelegate, modulosContratadosStateDelegate, this, entry) }
            navHost.composable("contabilidad/puc") { entry -> contabilidadPucRoute(navController, rolStateDelegate, privilegiosStateDelegate, modulosContratadosStateDelegate, contabilidadViewModel, idEmpresaStateDelegate, this, entry) }
            // The journal-entry screen is the only accounting sub-route that also receives the
            // application object.
            navHost.composable("contabilidad/asientos") { entry -> contabilidadAsientosRoute(navController, rolStateDelegate, privilegiosStateDelegate, modulosContratadosStateDelegate, contabilidadViewModel, app, idEmpresaStateDelegate, this, entry) }
            navHost.composable("contabilidad/activos") { entry -> contabilidadActivosRoute(navController, rolStateDelegate, privilegiosStateDelegate, modulosContratadosStateDelegate, contabilidadViewModel, idEmpresaStateDelegate, this, entry) }
            navHost.composable("contabilidad/estados") { entry -> contabilidadEstadosRoute(navController, rolStateDelegate, privilegiosStateDelegate, modulosContratadosStateDelegate, contabilidadViewModel, idEmpresaStateDelegate, this, entry) }

            // ── Usuarios ────────────────────────────────────────────────────
            navHost.composable("perfil") { entry -> perfilRoute(usuarioViewModel, app, navController, this, entry) }
            // The profile's password change is a separate destination under "perfil/". It is
            // distinct from the top-level "cambiar_password" route used in the login flow.
            navHost.composable("perfil/cambiar_password") { entry -> perfilCambiarPasswordRoute(usuarioViewModel, app, navController, this, entry) }
            // User administration receives the current user's id State in addition to the company
            // id State. It is the only route here that gets idUsuarioStateDelegate.
            navHost.composable("usuarios") { entry -> usuariosRoute(usuarioViewModel, app, idEmpresaStateDelegate, navController, idUsuarioStateDelegate, this, entry) }
            navHost.composable("auditoria") { entry -> auditoriaRoute(navController, this, entry) }
            navHost.composable("payment") { entry -> paymentAltRoute(paymentViewModel, navController, idEmpresaStateDelegate, userNameStateDelegate, this, entry) }
            // The plan, payment-method and invoice screens each receive the shared
            // PaymentViewModel with the company id and user name States.
            navHost.composable("payment/mi_plan") { entry -> paymentMiPlanRoute(paymentViewModel, navController, idEmpresaStateDelegate, userNameStateDelegate, this, entry) }
            navHost.composable("payment/metodos") { entry -> paymentMetodosRoute(paymentViewModel, navController, idEmpresaStateDelegate, userNameStateDelegate, this, entry) }
            navHost.composable("payment/facturas") { entry -> paymentFacturasRoute(paymentViewModel, navController, idEmpresaStateDelegate, userNameStateDelegate, this, entry) }
            // This checkout registration declares url as a String navArgument. The value is read
            // back from the entry as a string, and it still has to be URL-encoded by whoever
            // builds the route.
            navHost.composable(
                route = "wompi_checkout?url={url}",
                arguments = listOf(navArgument("url") { type = androidx.navigation.NavType.StringType }),
            ) { entry -> wompiCheckoutAltRoute(navController, paymentViewModel, idEmpresaStateDelegate, this, entry) }

            // ── GenericModule ──────────────────────────────────────────────
            navHost.composable(
                route             = "generic_module?title={title}&routeKey={routeKey}",
                arguments         = listOf(
                    navArgument("title") { type = androidx.navigation.NavType.StringType },
                    navArgument("routeKey") { type = androidx.navigation.NavType.StringType },
                ),
            ) { backStackEntry ->
                val title    = backStackEntry.arguments?.getString("title")    ?: "Módulo"
                // Both arguments fall back when absent: title becomes "Módulo" and routeKey
                // becomes an empty string. A caller that sends only a title, as in
                // "generic_module?title=Caja", still reaches this screen.
                val routeKey = backStackEntry.arguments?.getString("routeKey") ?: ""
                // GenericModuleScreen gets the decoded title and routeKey. Its onBack pops this
                // entry and returns to the screen that opened the generic module.
                GenericModuleScreen(
                    title    = title,
                    routeKey = routeKey,
                    onBack   = { navController.popBackStack() },
                    onWeb    = { _ -> },
                )
            }
        }
    }
}
