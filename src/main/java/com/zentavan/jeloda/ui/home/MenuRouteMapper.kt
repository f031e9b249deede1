/*
 * Turns backend menu data (link strings, item names, module names and numeric module ids) into
 * Compose navigation route strings, and picks an icon and colour for each module and item. The
 * mapping functions work by ordered keyword matching: the first `when` branch or `if` block whose
 * substring test passes decides the result. `mapItemOrEnlaceToRoute` and `mapModuloToDefaultRoute`
 * call `mapEnlaceToRoute` and accept its answer only when it is non-empty and passes
 * `isRouteKnown`; otherwise they fall back to name-based rules. An empty result marks a generated
 * vertical module or an unmapped entry. `navigateSafely` then navigates to the chosen route, or to
 * the generic module screen when the route is blank, unknown or throws.
 */
package com.zentavan.jeloda.ui.home

import android.util.Log
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.AccountTree
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.material.icons.filled.Apartment
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.Assignment
import androidx.compose.material.icons.filled.AttachMoney
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.ContentCut
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Diamond
import androidx.compose.material.icons.filled.Domain
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Hotel
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Kitchen
import androidx.compose.material.icons.filled.ListAlt
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.MoneyOff
import androidx.compose.material.icons.filled.MoveDown
import androidx.compose.material.icons.filled.NotificationImportant
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Pets
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.PieChart
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.RestaurantMenu
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.ShowChart
import androidx.compose.material.icons.filled.Spa
import androidx.compose.material.icons.filled.Store
import androidx.compose.material.icons.filled.SupervisorAccount
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.TableRestaurant
import androidx.compose.material.icons.filled.TrendingDown
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material.icons.filled.Wallet
import androidx.compose.material.icons.filled.Warning
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavController
import com.zentavan.jeloda.data.model.MenuItemData
import com.zentavan.jeloda.data.model.MenuModulo
import com.zentavan.jeloda.ui.transpilado.TranspiledModuleRegistry
import java.net.URLEncoder

/**
 * Stateless singleton. Every function is a pure mapping except `navigateSafely`, which calls the
 * `NavController`, and the logging, so callers can use it from any composable without holding an
 * instance.
 */
object MenuRouteMapper {

    /**
     * Log tag shared by the warning and error calls in `navigateSafely`.
     */
    private const val TAG = "MenuRouteMapper"

    /**
     * Routes the app treats as registered screens. Repeated entries collapse because this is a
     * `Set`. Entries with placeholders, such as `orden_servicio/detalle/{id}` or
     * `wompi_checkout?url={url}`, never equal a concrete route. They only help through the prefix
     * test in `isRouteKnown`. New native screens must be added here, or `navigateSafely` will send
     * them to the generic module screen.
     */
    val KNOWN_ROUTES = setOf(
        "splash",
        // Auth
        "login", "recuperar_password", "cambiar_password",
        "home_shell", "dashboard",
        // Inventario
        "productos", "categorias", "marcas", "subcategorias",
        "inventario", "inventario/traslados", "inventario/traslados",
        "inventario/lotes", "inventario/lotes/crear", "inventario/lotes", "inventario/lotes/crear", "inventario/lote-crear",
        "modulo-inventario/lote-vencimiento-crear", "lote-vencimiento-crear",
        "lotes", "inventario/ubicaciones", "inventario/ubicaciones", "inventario/ubicacion", "ubicaciones", "ubicacion",
        "inventario/sub-ubicaciones", "inventario/sub-ubicaciones", "inventario/sub-ubicacion",
        "inventario/sububicaciones", "inventario/sububicacion",
        "sub-ubicaciones", "sub-ubicacion", "sububicaciones", "sububicacion",
        "inventario/totales", "inventario/totales", "inventario-totales", "modulo-inventario/inventario-totales", "totales-inventario", "totales",
        "inventario/sin-stock", "inventario/sin-stock", "inventario-sin-stock", "modulo-inventario/inventario-sin-stock", "sin-stock", "agotados",
        // Ventas / POS
        "pos", "pos/pago", "pos/historial",
        // Terceros
        "terceros", "terceros/form",
        // Gestión del Sistema
        "empresa", "sucursales", "sucursales/form",
        "empleados", "empleados/form", "monederos",
        "monederos/movimientos", "monederos/retiro-inversion", "turno_caja",
        "monederos/form", "monederos/form", "monederos/detalle",
        // Deudas
        "deudas", "deudas/cxp", "deudas/cxc",
        // Informes
        "informes", "informes/shell",
        "informes/resumen",
        "informes/ventas-por-producto",
        "informes/rankings",
        "informes/ranking-productos",
        "informes/ranking-mesas",
        "informes/analisis-temporal",
        "informes/diario",
        "informes/historial-ventas",
        "informes/ventas/pos",
        "informes/ventas/electronica",
        "informes/ventas/remision",
        "informes/ventas/cotizacion",
        "informes/ventas/anulaciones",
        "informes/metricas-servicios",
        "informes/domicilios",
        // Gastos
        "gastos", "gastos/form",
        "gastos/centros-costo", "gastos",
        "gastos/form", "gastos/centros-costo",
        "gastos/centro-costo",
        "modulo-gastos/gasto",
        "modulo-gastos/centro-costo",
        "modulo-gastos/gastos",
        "modulo-gastos",
        "gasto",
        "centro-costo",
        "centros-costo",
        "centros_costo",
        // Compras
        "compras", "compras/pos", "compras/electronica",
        "contabilidad/documento-soporte", "contabilidad/documento-soporte",
        "compras/documento-soporte",
        "compras/remision", "compras/cotizacion",
        "compras/anulaciones", "compras/form",
        "compras/form", "compras/detalle",
        "cotizaciones", "cotizaciones/form",
        // DIAN
        "dian", "dian/resoluciones", "dian/paquetes_fe", "dian/config", "dian/paquetes-fe",
        // Food & Ventas Rápidas
        "food", "food/mesas", "food/servicios", "food/cocina", "food/delivery",
        "food/para-llevar", "food/historial",
        "food", "food/mesas", "food/servicios", "food/cocina", "food/delivery", "food/para-llevar", "food/historial",
        "modulo-food", "modulo-food/mesas", "modulo-food/servicios", "modulo-food/cocina",
        "modulo-food/delivery", "modulo-food/para-llevar", "modulo-food/historial",
        "modulo-food/food_mesas",
        "modulo-food/productos-agrupados",
        "yros_chat", "impresion", "impresion/form",
        "orden_servicio", "orden_servicio/form",
        "orden_servicio/detalle/{id}", "orden_servicio/servicios",
        "payment", "payment/mi_plan", "payment/metodos", "payment/facturas",
        "wompi_checkout?url={url}", "nomina", "nomina/contratos", "nomina/novedades",
        "contabilidad", "contabilidad/puc", "contabilidad/asientos",
        "contabilidad/activos", "contabilidad/estados",
        "usuarios", "perfil", "perfil/cambiar_password",
        // Generales / Otros Verticales
        "auditoria", "joyeria", "", "barberia", "hospedaje"
    )

    /**
     * A route passes if it is listed exactly, or if any listed route starts with its first
     * segment. That segment is the text before the first `?` and then before the first `/`. For
     * example, `orden_servicio/detalle/42` reduces to `orden_servicio`; the listed
     * `orden_servicio` starts with it, so the route is accepted. The check is loose:
     * `inventario/xyz` also passes because `inventario` is listed.
     */
    fun isRouteKnown(route: String): Boolean {
        // The `?` cut runs first so query strings are dropped before the `/` cut. For
        // `wompi_checkout?url=a/b` this yields `wompi_checkout`, not `wompi_checkout?url=a`.
        val baseRoute = route.substringBefore('?').substringBefore('/')
        // Revisar rutas estáticas exactas o que coincidan con la raíz
        return KNOWN_ROUTES.contains(route) || KNOWN_ROUTES.any { it.startsWith(baseRoute) }
    }

    /**
     * Builds the route for the generic module screen, passing the title and the route key as query
     * arguments. Both are form-encoded with UTF-8, so `Mi Módulo` becomes `Mi+M%C3%B3dulo`. This
     * keeps `&`, `?` or `/` in a title from breaking the query string.
     */
    fun buildGenericModuleRoute(title: String, routeKey: String = ""): String {
        // If encoding throws, a fixed fallback route with the title `Modulo` and an empty route
        // key is returned, so the caller still gets a usable route string.
        return try {
            val encodedTitle = URLEncoder.encode(title, "UTF-8")
            val encodedRoute = URLEncoder.encode(routeKey, "UTF-8")
            "generic_module?title=${encodedTitle}&routeKey=${encodedRoute}"
        } catch (e: Exception) {
            "generic_module?title=Modulo&routeKey="
        }
    }

    /**
     * Navigates to `targetRoute` when `isRouteKnown` accepts it. Otherwise it navigates to the
     * generic module screen built from `title` and a route key. Exceptions from the
     * `NavController` (for example a route missing from the graph) are caught and logged, and the
     * generic screen is tried once more. A failure on that second try is logged and swallowed.
     */
    fun navigateSafely(
        navController: NavController,
        targetRoute: String?,
        title: String = "Módulo",
        routeKey: String = ""
    ) {
        // An explicit `routeKey` wins. When it is blank, the original target is forwarded instead,
        // so the generic screen still learns which link was requested. For example, target
        // `veterinaria/citas` with no key gives the key `veterinaria/citas`.
        val finalRouteKey = routeKey.ifBlank { targetRoute ?: "" }

        // A null or blank target, or the shell route itself, is not navigated to directly. It
        // opens the generic module screen and returns early, skipping the known-route check below.
        if (targetRoute.isNullOrBlank() || targetRoute == "home_shell") {
            try {
                navController.navigate(buildGenericModuleRoute(title, finalRouteKey))
            } catch (e: Exception) {
                Log.e(TAG, "Error navegando a GenericModuleScreen: ${e.message}", e)
            }
            return
        }

        try {
            // An unknown route is redirected before `navigate` is called, with a warning in the
            // log, instead of relying on the `NavController` to reject it.
            if (isRouteKnown(targetRoute)) {
                navController.navigate(targetRoute)
            } else {
                Log.w(TAG, "Ruta no registrada en Compose NavHost: '$targetRoute'. Redirigiendo a GenericModuleScreen.")
                navController.navigate(buildGenericModuleRoute(title, finalRouteKey))
            }
        } catch (e: Exception) {
            // Covers routes that passed the loose prefix check but are not in the graph. The
            // generic screen is the second attempt; its own failure is caught by the inner
            // handler.
            Log.e(TAG, "Excepción atrapada al navegar a '$targetRoute': ${e.message}. Redirigiendo a GenericModuleScreen.", e)
            try {
                navController.navigate(buildGenericModuleRoute(title, finalRouteKey))
            } catch (inner: Exception) {
                Log.e(TAG, "Error crítico en fallback de navegación: ${inner.message}", inner)
            }
        }
    }

    /**
     * Módulos "verticales" generados: enlaces registrados en [TranspiledModuleRegistry] o de tipo
     * `modulo-<slug>` cuyo slug no es un módulo nativo. No se resuelven con [mapEnlaceToRoute].
     */
    fun isGeneratedVerticalEnlace(enlace: String?): Boolean {
        // Null or blank links are never treated as generated verticals, so callers fall through to
        // their normal mapping.
        if (enlace.isNullOrBlank()) return false
        // The registry check comes first, so a registered generated link is accepted even if it
        // lacks the `modulo-` prefix.
        if (TranspiledModuleRegistry.isTranspiledEnlace(enlace)) return true
        // The link is trimmed and lowercased before the prefix test, so `
        // Modulo-Veterinaria/Citas ` is read as `modulo-veterinaria/citas`.
        val lower = enlace.trim().lowercase()
        val clean = lower.removePrefix("").trim(*charArrayOf())
        if (!clean.startsWith("modulo-")) return false
        // The slug is the text between `modulo-` and the first `/`. For `modulo-veterinaria/citas`
        // the slug is `veterinaria`. It is not in the native set, so the link counts as a
        // generated vertical. For `modulo-food/mesas` the slug `food` is native, so the answer is
        // false.
        val slug = clean.removePrefix("modulo-").substringBefore('/')
        return slug.isNotBlank() && !CORE_NATIVE_MODULO_SLUGS.contains(slug)
    }

    /**
     * Slugs that belong to native screens. A `modulo-<slug>` link whose slug is listed here goes
     * through the normal keyword mapping instead of being treated as generated. Matching is exact
     * against the lowercase slug.
     */
    private val CORE_NATIVE_MODULO_SLUGS = setOf(
        "dashboard", "facturacion", "food", "gastos", "inventario",
        "deudas", "monederos", "informes", "producto", "productos",
        "log", "auditoria", "", "yros", "empresa",
        "orden-servicio", "orden_servicio", "impresion", "dian",
        "usuario", "usuarios", "payment", "nomina", "contabilidad",
        "compras"
    )

    /**
     * Maps one link to a route by testing lowercase substrings in a fixed order; the first
     * matching branch wins. Because these are `contains` tests, a specific phrase must sit above
     * any broader word it includes. The informes and submodule branches sit above `compras`,
     * `facturacion` and `vender` for this reason. A null or blank link returns `defaultRoute`, and
     * the final `else` also returns it.
     */
    fun mapEnlaceToRoute(enlace: String?, defaultRoute: String = ""): String {
        // Null or blank input returns the caller's default unchanged, which lets the item mapper
        // pass an empty default and detect "nothing matched".
        if (enlace.isNullOrBlank()) return defaultRoute
        // Generated verticals return an empty string instead of a native route. Callers treat an
        // empty result as "open the generic module screen".
        if (isGeneratedVerticalEnlace(enlace)) return ""

        // Matching is case-insensitive because the link is lowercased here, and surrounding spaces
        // are trimmed.
        var clean = enlace.trim().lowercase()
        if (clean.startsWith("")) clean = clean.substring(2)
        clean = clean.trimStart(*charArrayOf()).trimEnd(*charArrayOf())

        return when {
            // 0. DASHBOARD Y ASISTENTE VIRTUAL IA / CHAT
            clean.contains("dashboard") -> "dashboard"
            // Any link containing `chat` lands on the assistant, even inside a longer word,
            // because this branch is tested near the top.
            clean.contains("yros") || clean.contains("modulo-ia") || clean.contains("chat") -> "yros_chat"

            // 1. REPORTES ANALÍTICOS (EVALUAR ANTES DE COMPRAS/VENTAS)
            clean.contains("ventas-x-producto") ||
            clean.contains("ventas-por-producto") ||
            clean.contains("venta-x-producto") ||
            clean.contains("venta-por-producto") -> "informes/ventas-por-producto"
            // Both hyphen and underscore spellings are accepted for each report. Links from the
            // backend are not assumed to use one form.
            clean.contains("ranking-productos") ||
            clean.contains("ranking_productos") -> "informes/ranking-productos"
            clean.contains("ranking-mesas") ||
            clean.contains("ranking_mesas") -> "informes/ranking-mesas"
            clean.contains("analisis-temporal") ||
            clean.contains("analisis_temporal") -> "informes/analisis-temporal"
            clean.contains("estado-resultados") ||
            clean.contains("estado_resultados") -> "informes/resumen"
            // Any link containing `domicilio` goes to the service metrics report, because this
            // branch runs before the food branch that handles delivery. For example,
            // `food/domicilios` maps here, not to `food`.
            clean.contains("estadisticas-domicilios") ||
            clean.contains("metricas-servicios") ||
            clean.contains("domicilio") ||
            clean.contains("domicilios") -> "informes/metricas-servicios"
            clean.contains("impuestos-tributarios") ||
            clean.contains("impuestos_tributarios") -> "informes/resumen"
            // Cash count (`arqueo`) links share the daily report.
            clean.contains("informe-diario") ||
            clean.contains("informes/diario") ||
            clean.contains("arqueo") -> "informes/diario"

            // 1.5 SUBMÓDULOS ESPECÍFICOS (EVALUAR ANTES DE HISTORIAL/COMPRAS/VENTAS)
            clean.contains("historial-compra") ||
            clean.contains("historial_compra") ||
            clean.contains("compras/historial") -> {
                // Within purchase history, the document type picks the tab. Electronic and
                // support-document wording is tested first, then remission, quotation and
                // cancellation, with the POS tab as the default. For example,
                // `historial-compra-remision` gives `compras/remision`.
                when {
                    clean.contains("factura-electronica") || clean.contains("documento_soporte") ||
                    clean.contains("documento-soporte") || clean.contains("electronica") ||
                    clean.contains("soporte") -> "compras/electronica"
                    clean.contains("remision") -> "compras/remision"
                    clean.contains("cotizacion") -> "compras/cotizacion"
                    clean.contains("anulacion") || clean.contains("anulad") -> "compras/anulaciones"
                    else -> "compras/pos"
                }
            }
            // Stand-alone support-document links, outside purchase history, also open the
            // electronic purchases screen.
            clean.contains("documento-soporte") ||
            clean.contains("documento_soporte") ||
            clean.contains("doc-soporte") ||
            clean.contains("docsoporte") -> "compras/electronica"
            // Direct purchase sub-route links map one to one to their tabs, before the broad
            // `compras` test below catches everything else.
            clean.contains("compras/pos") ||
            clean.contains("compras/facturas-pos") -> "compras/pos"
            clean.contains("compras/electronica") ||
            clean.contains("compras/electronicas") ||
            clean.contains("compras/documento-soporte") -> "compras/electronica"
            clean.contains("compras/remision") ||
            clean.contains("compras/remisiones") -> "compras/remision"
            clean.contains("compras/cotizacion") ||
            clean.contains("compras/cotizaciones") -> "compras/cotizacion"
            clean.contains("compras/anulacion") ||
            clean.contains("compras/anulaciones") -> "compras/anulaciones"
            clean.contains("historial-ventas") ||
            clean.contains("historial-venta") ||
            clean.contains("facturacion/historial") -> {
                // Same document-type split as purchases, but for sales history. For example,
                // `historial-ventas-remision` reaches this block and returns
                // `informes/ventas/remision`. A link with no type keyword opens the POS sales
                // report.
                when {
                    clean.contains("factura-electronica") || clean.contains("electronica") -> "informes/ventas/electronica"
                    clean.contains("remision") -> "informes/ventas/remision"
                    clean.contains("cotizacion") -> "informes/ventas/cotizacion"
                    clean.contains("anulacion") || clean.contains("anulad") -> "informes/ventas/anulaciones"
                    else -> "informes/ventas/pos"
                }
            }

            // 2. VENTAS / FACTURACIÓN POS (Ventas Reales)
            clean.contains("facturacion/vender") ||
            clean.contains("vender-mobile") ||
            clean.contains("vender") ||
            clean == "pos" ||
            clean == "facturacion/pos" ||
            clean.startsWith("pos/vender") ||
            clean.contains("punto-venta") -> "pos"
            // Any remaining purchase link goes to the purchases root. For example, `compras/form`
            // matches none of the tab branches above and lands here.
            clean.contains("facturacion/comprar") ||
            clean.contains("compras") -> "compras"
            // A quotations link that did not match a history branch opens the quotations screen.
            clean.contains("facturacion/cotizaciones") ||
            clean.contains("cotizaciones") -> "cotizaciones"
            // Any billing link not caught by the sell, purchase or quotation branches opens the
            // POS.
            clean.contains("facturacion") -> "pos"

            // 3. FOOD & VENTAS RÁPIDAS (GASTRONOMÍA)
            clean.contains("food/cocina") ||
            clean.contains("cocina") -> "food/cocina"
            // Tables are tested before the general food branch so `food/mesas` keeps its own
            // screen. Kitchen links are tested before tables for the same reason.
            clean.contains("food/mesas") ||
            clean.contains("mesas") -> "food/mesas"
            // The `bar` test excludes text containing `barb`, so barber links are not sent to the
            // food module.
            clean.contains("food/servicios") ||
            clean.contains("food") ||
            clean.contains("mesero") ||
            clean.contains("delivery") ||
            clean.contains("para-llevar") ||
            clean.contains("productos-agrupados") ||
            clean.contains("menu-digital") ||
            clean.contains("restauran") ||
            (clean.contains("bar") && !clean.contains("barb")) ||
            clean.contains("comanda") -> "food"

            // 4. CENTROS DE COSTO Y GASTOS
            clean.contains("centro-costos") ||
            clean.contains("centro-costo") ||
            clean.contains("centros-costo") ||
            clean.contains("centros_costo") ||
            clean.contains("centro_costo") -> "gastos/centros-costo"
            // Expense forms are tested before the broad `gasto` branch, because `gastos/form` also
            // contains `gasto`.
            clean.contains("gastos/form") ||
            clean.contains("gasto/form") ||
            clean.contains("gasto-form") ||
            clean.contains("gastos-form") -> "gastos/form"
            clean.contains("gasto") ||
            clean.contains("gastos") ||
            clean.contains("egreso") ||
            clean.contains("egresos") -> "gastos"

            // 5. INVENTARIO Y LOGÍSTICA
            clean.contains("inventario-sin-stock") ||
            clean.contains("sin-stock") ||
            clean.contains("agotados") -> "inventario/sin-stock"
            // Bare `totales` must equal the whole link; a longer link merely containing `totales`
            // does not match here.
            clean.contains("inventario-totales") ||
            clean.contains("inventario/totales") ||
            clean.contains("totales-inventario") ||
            clean.contains("totales_inventario") ||
            clean == "totales" -> "inventario/totales"
            // Sub-locations must precede locations, because `sub-ubicacion` also contains
            // `ubicacion`.
            clean.contains("sub-ubicacion") ||
            clean.contains("sub-ubicaciones") ||
            clean.contains("sububicacion") ||
            clean.contains("sububicaciones") -> "inventario/sub-ubicaciones"
            clean.contains("ubicacion") ||
            clean.contains("ubicaciones") ||
            clean.contains("bodega") ||
            clean.contains("estante") -> "inventario/ubicaciones"
            clean.contains("traslado") ||
            clean.contains("traslados") -> "inventario/traslados"
            // Lot creation is tested before the general lot branch, because every creation link
            // also contains `lote`. For example, `modulo-inventario/lote-vencimiento-crear`
            // returns `inventario/lotes/crear`.
            clean.contains("lote-vencimiento-crear") ||
            clean.contains("lote-crear") ||
            clean.contains("lotes-crear") ||
            clean.contains("lotes/crear") ||
            clean.contains("lote/crear") -> "inventario/lotes/crear"
            clean.contains("lotes-vencimiento") ||
            clean.contains("lote-vencimiento") ||
            clean.contains("lote") ||
            clean.contains("lotes") -> "inventario/lotes"
            // The stock ledger (`kardex`) and any remaining inventory link share the main
            // inventory screen.
            clean.contains("kardex") ||
            clean.contains("inventario") -> "inventario" // Global y Kardex
            // Subcategories precede categories, because `subcategoria` also contains `categoria`.
            clean.contains("sub-categoria") ||
            clean.contains("sub-categorias") ||
            clean.contains("subcategoria") ||
            clean.contains("subcategorias") -> "subcategorias"
            clean.contains("categoria") ||
            clean.contains("categorias") -> "categorias"
            clean.contains("marca") ||
            clean.contains("marcas") -> "marcas"
            // Variants, catalogue and product links all open the product list.
            clean.contains("variante") ||
            clean.contains("variantes") ||
            clean.contains("producto") ||
            clean.contains("productos") ||
            clean.contains("catalogo") -> "productos"

            // 6. MONEDEROS Y TURNOS DE CAJA
            clean.contains("log-monederos") ||
            clean.contains("movimiento") ||
            clean.contains("movimientos") -> "monederos/movimientos"
            clean.contains("retiro-inversion") ||
            clean.contains("retiro_inversion") ||
            clean.contains("inversion") ||
            clean.contains("retiro") -> "monederos/retiro-inversion"
            // A `turno` link opens the cash shift screen only when it does not also mention
            // `monto`.
            clean.contains("turno-caja") ||
            clean.contains("turno_caja") ||
            (clean.contains("turno") && !clean.contains("monto")) -> "turno_caja"
            // Any remaining link containing `caja` opens the wallets screen.
            clean.contains("monedero") ||
            clean.contains("monederos") ||
            clean.contains("caja") -> "monederos"

            // 7. DEUDAS / CARTERA
            clean.contains("cuentas-pagar") ||
            clean.contains("cuentas_pagar") ||
            clean.contains("") -> "deudas/cxp"
            clean.contains("cuentas-cobrar") ||
            clean.contains("cuentas_cobrar") ||
            clean.contains("cartera") ||
            clean.contains("") ||
            clean.contains("deuda") ||
            clean.contains("deudas") -> "deudas"

            // 8. TERCEROS
            clean.contains("tercero") ||
            clean.contains("terceros") ||
            clean.contains("cliente") ||
            clean.contains("clientes") ||
            clean.contains("proveedor") ||
            clean.contains("proveedores") -> "terceros"

            // 9. GESTIÓN DEL SISTEMA
            clean.contains("empleado") ||
            clean.contains("empleados") ||
            clean.contains("colaborador") ||
            clean.contains("colaboradores") -> "empleados"
            clean.contains("sucursal") ||
            clean.contains("sucursales") -> "sucursales"
            clean.contains("mi-empresa") ||
            clean.contains("empresa") -> "empresa"
            // Any link containing `log` reaches the audit screen at this point, including words
            // that merely contain those letters.
            clean.contains("log") ||
            clean.contains("eliminacion") ||
            clean.contains("eliminaciones") ||
            clean.contains("auditoria") -> "auditoria"

            // 10. SERVICIOS DE ÓRDENES, HERRAMIENTAS E IMPRESIÓN
            clean.contains("orden-servicio/servicios") || clean.contains("orden_servicio/servicios") -> "orden_servicio/servicios"
            clean.contains("orden-servicio") || clean.contains("orden_servicio") || clean.contains("ordenes") -> "orden_servicio"
            clean.contains("impresion/form") || clean.contains("impresoras/form") -> "impresion/form"
            clean.contains("impresion") || clean.contains("impresoras") || clean.contains("impresora") -> "impresion"
            // DIAN sub-screens (resolutions, electronic invoice packages) come before the bare
            // `dian` test.
            clean.contains("resolucion") || clean.contains("resoluciones") -> "dian/resoluciones"
            clean.contains("paquetes-fe") || clean.contains("paquetes_fe") -> "dian/paquetes_fe"
            clean.contains("dian") -> "dian"
            // Profile links are tested before the general user branch, because `usuario/perfil`
            // also contains `usuario`.
            clean.contains("usuario/perfil") || clean.contains("perfil") -> "perfil"
            clean.contains("usuario") || clean.contains("usuarios") -> "usuarios"

            // 11. PAGOS Y SUSCRIPCIONES
            clean.contains("metodos-pago") || clean.contains("metodos_pago") -> "payment/metodos"
            // Subscription invoices match on `facturas`. Purchase links with `facturas-pos` were
            // already claimed by an earlier branch.
            clean.contains("facturas") || clean.contains("facturas-suscripcion") -> "payment/facturas"
            clean.contains("mi-plan") || clean.contains("mi_plan") -> "payment/mi_plan"
            // `plan` also matches here, so any leftover link containing it opens the payments
            // root.
            clean.contains("payment") || clean.contains("suscripcion") || clean.contains("plan") -> "payment"

            // 12. NÓMINA
            clean.contains("nomina/contratos") || clean.contains("contrato") || clean.contains("contratos") -> "nomina/contratos"
            clean.contains("nomina/novedades") || clean.contains("novedad") || clean.contains("novedades") -> "nomina/novedades"
            clean.contains("nomina") -> "nomina"

            // 13. CONTABILIDAD
            clean.contains("contabilidad/puc") || clean.contains("") -> "contabilidad/puc"
            // Vouchers and journal entries share one accounting screen.
            clean.contains("contabilidad/comprobantes") || clean.contains("contabilidad/asientos") || clean.contains("asientos") || clean.contains("comprobantes") -> "contabilidad/asientos"
            clean.contains("contabilidad/activos") || clean.contains("activos") -> "contabilidad/activos"
            clean.contains("contabilidad/estados") || clean.contains("estados-financieros") -> "contabilidad/estados"
            // Treasury under accounting opens the wallets screen rather than an accounting screen.
            clean.contains("contabilidad/tesoreria") -> "monederos"
            clean.contains("contabilidad") -> "contabilidad"

            // 13.1 VERTICALES COMERCIALES ESTÁNDAR
            clean.contains("joyeria") || clean.contains("") || clean.contains("") -> "joyeria"
            clean.contains("") || clean.contains("estetica") || clean.contains("estilista") -> ""
            // Barber links match on several words, including `corte` and `barba`.
            clean.contains("barberia") || clean.contains("barbero") || clean.contains("barba") || clean.contains("corte") -> "barberia"

            // 13.5 NOTIFICACIONES
            clean.contains("notificacion") || clean.contains("notificaciones") -> "notificaciones"

            else -> defaultRoute
        }
    }

    /**
     * Mapeo contextual para ítems de menú y submenús.
     * Mapea por palabras clave específicas del ítem y nombre del módulo padre.
     */
    fun mapItemOrEnlaceToRoute(
        enlace: String?,
        nombre: String?,
        moduloNombre: String? = null,
        defaultRoute: String = ""
    ): String {
        // Generated verticals are decided from the link alone, before any name-based rule, and
        // return an empty route. A null link is not generated and continues.
        if (isGeneratedVerticalEnlace(enlace)) return ""

        // Item and module names are lowercased for matching; null names become empty strings.
        val cleanNombre = nombre?.lowercase() ?: ""
        val cleanModulo = moduloNombre?.lowercase() ?: ""

        // Documento soporte de compras
        if (cleanNombre.contains("soporte") || (cleanNombre.contains("documento") && cleanNombre.contains("soporte"))) {
            return "compras/electronica"
        }

        // 0. Verticales comerciales y barbería
        if (cleanModulo.contains("joyer") || cleanNombre.contains("") || cleanNombre.contains("") ||
            cleanNombre.contains("bóveda") || cleanNombre.contains("boveda") || cleanNombre.contains("hechura")
        ) {
            return "joyeria"
        }

        if (cleanModulo.contains("") || cleanModulo.contains("estetic") || cleanNombre.contains("") ||
            cleanNombre.contains("estilista") || cleanNombre.contains("ficha técnica") || cleanNombre.contains("fichas")
        ) {
            return ""
        }

        if (cleanModulo.contains("barber") || cleanNombre.contains("barber") || cleanNombre.contains("sillas") ||
            cleanNombre.contains("walk-in") || cleanNombre.contains("cola") || cleanNombre.contains("fidelidad")
        ) {
            return "barberia"
        }

        // Chat IA o Herramientas
        if (cleanModulo.contains("yros") || cleanModulo.contains("") || cleanNombre.contains("yros") ||
            cleanNombre.contains("") || cleanNombre.contains("chat") || cleanNombre.contains("herramientas")) {
            return "yros_chat"
        }

        // Food & Restaurante (Si tiene enlace se respeta, sino va a food o a mesas)
        if (cleanModulo.contains("food") || cleanModulo.contains("restauran") || cleanModulo.contains("bar") ||
            cleanNombre.contains("food") || cleanNombre.contains("restauran") || cleanNombre.contains("bar") ||
            cleanNombre.contains("mesa") || cleanNombre.contains("cocina") || cleanNombre.contains("comanda") ||
            cleanNombre.contains("delivery") || cleanNombre.contains("para llevar")) {
            // An empty default is passed so that "no match" can be told apart from a real route. A
            // blank link also yields an empty string here.
            val contextRoute = mapEnlaceToRoute(enlace, "")
            if (contextRoute.isNotBlank() && isRouteKnown(contextRoute)) return contextRoute
            return when {
                cleanNombre.contains("cocina") || cleanNombre.contains("") -> "food/cocina"
                // Names with `mesa` open tables, and names with `historial` open the POS history,
                // not a food screen.
                cleanNombre.contains("mesa") -> "food/mesas"
                cleanNombre.contains("historial") -> "pos/historial"
                else -> "food"
            }
        }

        // Gastos y Centros de Costo
        if (cleanModulo.contains("gast") || cleanModulo.contains("egres") || cleanNombre.contains("gast") ||
            cleanNombre.contains("egres") || cleanNombre.contains("centro de costo") ||
            cleanNombre.contains("centros de costo") || cleanNombre.contains("centro costo") ||
            cleanNombre.contains("centros costo")) {
            val contextRoute = mapEnlaceToRoute(enlace, "")
            if (contextRoute.isNotBlank() && isRouteKnown(contextRoute)) return contextRoute
            return when {
                cleanNombre.contains("centro") || cleanNombre.contains("costo") -> "gastos/centros-costo"
                cleanNombre.contains("form") || cleanNombre.contains("crear") || cleanNombre.contains("nuevo") || cleanNombre.contains("registrar") -> "gastos/form"
                else -> "gastos"
            }
        }

        // Monederos y Turnos
        if (cleanModulo.contains("monedero") || cleanModulo.contains("caja")) {
            val contextRoute = mapEnlaceToRoute(enlace, "")
            if (contextRoute.isNotBlank() && isRouteKnown(contextRoute)) return contextRoute
            return when {
                // For example, the item `Arqueo de turno` in module `Caja` with no link returns
                // `turno_caja`. Both the `turno` and `arqueo` tests pass, and this is the first
                // branch.
                cleanNombre.contains("turno") || cleanNombre.contains("arqueo") -> "turno_caja"
                cleanNombre.contains("retiro") || cleanNombre.contains("invers") -> "monederos/retiro-inversion"
                cleanNombre.contains("movimiento") || cleanNombre.contains("log") -> "monederos/movimientos"
                else -> "monederos"
            }
        }

        // Informes, Reportes y Compras
        if (cleanModulo.contains("inform") || cleanModulo.contains("report") ||
            cleanModulo.contains("contab") || cleanModulo.contains("compra")) {
            val contextRoute = mapEnlaceToRoute(enlace, "")
            if (contextRoute.isNotBlank() && isRouteKnown(contextRoute)) return contextRoute
            
            // A support-document name wins over the keyword table below whenever the link gave no
            // usable route.
            if (cleanNombre.contains("soporte")) {
                return "compras/electronica"
            }

            return when {
                // Purchase items pick a tab by document type, with accented and unaccented
                // spellings both accepted. For example, `Compras remisión` returns
                // `compras/remision`. With no type word the POS tab is used.
                cleanNombre.contains("compra") -> {
                    when {
                        cleanNombre.contains("electronica") || cleanNombre.contains("electrónica") || cleanNombre.contains("soporte") -> "compras/electronica"
                        cleanNombre.contains("remision") || cleanNombre.contains("remisión") -> "compras/remision"
                        cleanNombre.contains("cotiz") -> "compras/cotizacion"
                        cleanNombre.contains("anula") -> "compras/anulaciones"
                        cleanNombre.contains("pos") -> "compras/pos"
                        else -> "compras/pos"
                    }
                }
                // Product wording is tested before ranking wording. So `Ranking de productos`
                // returns `informes/ventas-por-producto`, not the rankings screen.
                cleanNombre.contains("producto") || cleanNombre.contains("prod") -> "informes/ventas-por-producto"
                // A name with `mesa` opens the combined rankings screen, not the per-table ranking
                // route.
                cleanNombre.contains("ranking") || cleanNombre.contains("mesa") -> "informes/rankings"
                cleanNombre.contains("temporal") -> "informes/analisis-temporal"
                cleanNombre.contains("resultado") || cleanNombre.contains("") || cleanNombre.contains("resumen") || cleanNombre.contains("impuesto") -> "informes/resumen"
                cleanNombre.contains("diar") || cleanNombre.contains("arqueo") || cleanNombre.contains("turno") -> "informes/diario"
                cleanNombre.contains("pos") -> "informes/ventas/pos"
                cleanNombre.contains("electronica") || cleanNombre.contains("electrónica") || cleanNombre.contains("dian") -> "informes/ventas/electronica"
                cleanNombre.contains("cotiz") -> "informes/ventas/cotizacion"
                cleanNombre.contains("anula") -> "informes/ventas/anulaciones"
                cleanNombre.contains("servicio") || cleanNombre.contains("domicilio") || cleanNombre.contains("metrica") || cleanNombre.contains("delivery") -> "informes/metricas-servicios"
                else -> "informes/ventas/pos"
            }
        }

        // Inventario y Catálogo (Confiar en el enlace generado por el backend si existe)
        if (cleanModulo.contains("inventario") || cleanModulo.contains("producto") ||
            cleanNombre.contains("ubic") || cleanNombre.contains("lote") ||
            cleanNombre.contains("traslad") || cleanNombre.contains("bodega") ||
            cleanNombre.contains("estante") || cleanNombre.contains("stock")) {
            
            // The backend link is preferred here too. The name rules below apply only when the
            // link maps to nothing known.
            val contextRoute = mapEnlaceToRoute(enlace, "")
            if (contextRoute.isNotBlank() && isRouteKnown(contextRoute)) {
                return contextRoute
            }

            return when {
                // Sub-locations are tested before locations, because `sub-ubicaciones` also
                // contains `ubic`.
                cleanNombre.contains("sub-ubic") || cleanNombre.contains("sububic") -> "inventario/sub-ubicaciones"
                cleanNombre.contains("ubic") || cleanNombre.contains("bodega") || cleanNombre.contains("estante") -> "inventario/ubicaciones"
                cleanNombre.contains("traslad") -> "inventario/traslados"
                cleanNombre.contains("lote") -> "inventario/lotes"
                cleanNombre.contains("subcat") || cleanNombre.contains("") || cleanNombre.contains("") -> "subcategorias"
                cleanNombre.contains("") -> "categorias"
                // Brand items match on the stem `marc`.
                cleanNombre.contains("marc") -> "marcas"
                else -> "inventario"
            }
        }

        // Nómina
        if (cleanModulo.contains("nomina") || cleanNombre.contains("nomina") || cleanNombre.contains("nómina")) {
            return when {
                // Contracts and news pick payroll sub-screens; other payroll items open the
                // payroll root.
                cleanNombre.contains("contrato") -> "nomina/contratos"
                cleanNombre.contains("novedad") -> "nomina/novedades"
                else -> "nomina"
            }
        }

        // Contabilidad
        if (cleanModulo.contains("contab") || cleanNombre.contains("contab")) {
            return when {
                cleanNombre.contains("") -> "contabilidad/puc"
                // Accounting vouchers and entries share one screen, assets and statements have
                // their own, and treasury or bank items open wallets.
                cleanNombre.contains("comprobante") || cleanNombre.contains("asiento") -> "contabilidad/asientos"
                cleanNombre.contains("activo") -> "contabilidad/activos"
                cleanNombre.contains("estado") -> "contabilidad/estados"
                cleanNombre.contains("tesoreria") || cleanNombre.contains("banco") -> "monederos"
                else -> "contabilidad"
            }
        }

        // Recurrir al mapeo general por enlace como fallback
        return mapEnlaceToRoute(enlace, defaultRoute)
    }

    /**
     * Chooses the screen a module opens to. A locked module goes to payments. A generated first
     * item returns an empty route. Otherwise the first item's link, then its first sub-item's
     * link, is tried and kept only when it maps to a known route. After that the fixed id table
     * applies, and for other ids the module name is matched by keywords.
     */
    fun mapModuloToDefaultRoute(modulo: MenuModulo): String {
        // The lock check runs before any item is read, so a locked module never opens its own
        // screens from here.
        if (modulo.bloqueado) return "payment"
        // Only the first item, and that item's first sub-item, are examined; later items do not
        // affect the default.
        val firstItem = modulo.items.firstOrNull()
        if (firstItem != null) {
            // Only the first item's link is tested for a generated vertical; a generated sub-item
            // link goes through the normal mapping.
            if (isGeneratedVerticalEnlace(firstItem.enlace)) return ""
            if (!firstItem.enlace.isNullOrBlank()) {
                val mapped = mapEnlaceToRoute(firstItem.enlace, "")
                if (mapped.isNotEmpty() && isRouteKnown(mapped)) return mapped
            }
            firstItem.subItems.firstOrNull()?.let { subItem ->
                if (!subItem.enlace.isNullOrBlank()) {
                    val mapped = mapEnlaceToRoute(subItem.enlace, "")
                    if (mapped.isNotEmpty() && isRouteKnown(mapped)) return mapped
                }
            }
        }

        // Fixed routes for module ids the app knows. Any other id falls through to name matching.
        return when (modulo.id) {
            1L -> "dashboard"
            2L -> "pos"
            3L -> "food"
            4L -> "gastos"
            5L -> "inventario"
            6L -> "deudas"
            7L -> "monederos"
            8L -> "informes"
            9L -> "productos"
            10L -> "auditoria"
            11L -> "yros_chat"
            999L -> "empresa"
            1000L -> "orden_servicio"
            1001L -> "impresion"
            1002L -> "dian"
            1003L -> "usuarios"
            1004L -> "payment"
            1005L -> "nomina"
            1006L -> "contabilidad"
            1007L -> "joyeria"
            1008L -> ""
            1009L -> "barberia"
            else -> {
                // Unknown ids are matched by lowercase module name in the order written; the first
                // matching stem wins.
                val name = modulo.nombre.lowercase()
                when {
                    name.contains("dash") -> "dashboard"
                    name.contains("fact") || name.contains("vent") -> "pos"
                    // The same `barb` exclusion as in the link mapper keeps barber modules out of
                    // the food route.
                    name.contains("food") || (name.contains("bar") && !name.contains("barb")) || name.contains("rest") -> "food"
                    name.contains("gast") -> "gastos"
                    // Transfer, lot and location stems are tested before the generic `inv` stem,
                    // so those module names get their sub-screen.
                    name.contains("traslad") -> "inventario/traslados"
                    name.contains("lote") -> "inventario/lotes"
                    name.contains("ubic") -> "inventario/ubicaciones"
                    name.contains("inv") -> "inventario"
                    // Lodging maps to `hospedaje`, which is listed in `KNOWN_ROUTES`.
                    name.contains("hosped") -> "hospedaje"
                    name.contains("deud") ||
                    name.contains("") ||
                    name.contains("") -> "deudas"
                    name.contains("moned") ||
                    name.contains("caja") -> "monederos"
                    name.contains("diar") ||
                    name.contains("arqueo") ||
                    name.contains("") ||
                    name.contains("") -> "informes/diario"
                    name.contains("subcat") ||
                    name.contains("") ||
                    name.contains("") -> "subcategorias"
                    name.contains("") -> "categorias"
                    name.contains("marc") -> "marcas"
                    name.contains("prod") -> "productos"
                    name.contains("log") || name.contains("audit") -> "auditoria"
                    name.contains("") -> "empresa"
                    name.contains("orden") || name.contains("serv") -> "orden_servicio"
                    name.contains("") -> "impresion"
                    name.contains("dian") -> "dian"
                    name.contains("usua") -> "usuarios"
                    name.contains("pay") || name.contains("plan") -> "payment"
                    name.contains("") -> "nomina"
                    name.contains("cont") -> "contabilidad"
                    name.contains("") || name.contains("") -> "joyeria"
                    name.contains("") || name.contains("estet") -> ""
                    name.contains("barb") || name.contains("corte") -> "barberia"
                    name.contains("notif") -> "notificaciones"
                    name.contains("yros") || name.contains("") -> "yros_chat"
                    else -> ""
                }
            }
        }
    }

    /**
     * Icon for a module: fixed per known id, otherwise the first lowercase name stem that matches.
     * Names that match no stem get the menu book icon.
     */
    fun getModuloIcon(modulo: MenuModulo): ImageVector {
        return when (modulo.id) {
            1L -> Icons.Default.Dashboard
            2L -> Icons.Default.PointOfSale
            3L -> Icons.Default.Restaurant
            4L -> Icons.Default.TrendingDown
            5L -> Icons.Default.Inventory
            6L -> Icons.Default.Payments
            7L -> Icons.Default.Wallet
            8L -> Icons.Default.Analytics
            9L -> Icons.Default.ShoppingBag
            10L -> Icons.Default.Warning
            11L -> Icons.Default.AutoAwesome
            999L -> Icons.Default.Domain
            1000L -> Icons.Default.Settings
            1001L -> Icons.Default.Print
            1002L -> Icons.Default.ReceiptLong
            1003L -> Icons.Default.People
            1004L -> Icons.Default.Payments
            1005L -> Icons.Default.SupervisorAccount
            1006L -> Icons.Default.AccountBalance
            1007L -> Icons.Default.Diamond
            1008L -> Icons.Default.Spa
            1009L -> Icons.Default.ContentCut
            else -> {
                val name = modulo.nombre.lowercase()
                when {
                    name.contains("dash") -> Icons.Default.Dashboard
                    name.contains("fact") || name.contains("vent") -> Icons.Default.PointOfSale
                    // Uses the same food test as the route mapper, so a module's icon and route
                    // agree for bar and restaurant names.
                    name.contains("food") || (name.contains("bar") && !name.contains("barb")) || name.contains("rest") -> Icons.Default.Restaurant
                    name.contains("gast") -> Icons.Default.TrendingDown
                    name.contains("inv") -> Icons.Default.Inventory
                    name.contains("deud") ||
                    name.contains("") ||
                    name.contains("") -> Icons.Default.Payments
                    name.contains("moned") ||
                    name.contains("caja") -> Icons.Default.Wallet
                    name.contains("") ||
                    name.contains("") -> Icons.Default.Analytics
                    name.contains("prod") -> Icons.Default.ShoppingBag
                    name.contains("log") || name.contains("audit") -> Icons.Default.Warning
                    name.contains("") -> Icons.Default.Domain
                    name.contains("orden") || name.contains("serv") -> Icons.Default.Settings
                    name.contains("") -> Icons.Default.Print
                    name.contains("dian") -> Icons.Default.ReceiptLong
                    name.contains("usua") -> Icons.Default.People
                    name.contains("pay") || name.contains("plan") -> Icons.Default.Payments
                    name.contains("") -> Icons.Default.SupervisorAccount
                    name.contains("cont") -> Icons.Default.AccountBalance
                    name.contains("") || name.contains("") -> Icons.Default.Diamond
                    name.contains("") || name.contains("estet") -> Icons.Default.Spa
                    name.contains("barb") || name.contains("corte") -> Icons.Default.ContentCut
                    // Vertical stems such as veterinary, butcher, phone repair and lodging have
                    // icons but no matching route branch in `mapModuloToDefaultRoute`.
                    name.contains("veterin") || name.contains("mascot") -> Icons.Default.Pets
                    name.contains("carnic") || name.contains("despost") -> Icons.Default.RestaurantMenu
                    name.contains("celular") || name.contains("tecnolog") || name.contains("técnic") -> Icons.Default.PhoneAndroid
                    name.contains("hosped") || name.contains("hotel") || name.contains("motel") -> Icons.Default.Hotel
                    name.contains("notif") -> Icons.Default.Notifications
                    name.contains("yros") || name.contains("") -> Icons.Default.AutoAwesome
                    else -> Icons.Default.MenuBook
                }
            }
        }
    }

    /**
     * Colour for a module: fixed per known id, otherwise chosen by a few vertical keywords, with
     * one default colour for every other name.
     */
    fun getModuloColor(modulo: MenuModulo): Color {
        return when (modulo.id) {
            1L -> Color(0xFF6366F1) // Dashboard
            2L -> Color(0xFF2563EB) // POS
            3L -> Color(0xFF10B981) // Food
            4L -> Color(0xFFEF4444) // Gastos
            5L -> Color(0xFFD97706) // Inventario
            6L -> Color(0xFF8B5CF6) // Deudas
            7L -> Color(0xFF059669) // Monederos
            8L -> Color(0xFF0284C7) // Reportes
            9L -> Color(0xFF16A34A) // Productos
            10L -> Color(0xFFDC2626) // Auditoría
            11L -> Color(0xFF8B5CF6) // YROS
            999L -> Color(0xFF0EA5E9) // Empresa
            1000L -> Color(0xFF64748B) // Órdenes
            1001L -> Color(0xFF3B82F6) // Impresoras
            1002L -> Color(0xFFF59E0B) // DIAN
            1003L -> Color(0xFF3B82F6) // Usuarios
            1004L -> Color(0xFF14B8A6) // Pagos
            1005L -> Color(0xFF6366F1) // Nómina
            1006L -> Color(0xFF10B981) // Contabilidad
            1007L -> Color(0xFFF59E0B) // Joyería
            1008L -> Color(0xFFEC4899)
            1009L -> Color(0xFF0284C7) // Barbería
            else -> {
                val name = modulo.nombre.lowercase()
                when {
                    // Only these four keyword groups pick a colour by name; every other unknown
                    // module gets the default.
                    name.contains("veterin") || name.contains("mascot") -> Color(0xFF10B981) // Veterinaria
                    name.contains("carnic") || name.contains("despost") -> Color(0xFFB91C1C) // Carnicería
                    name.contains("celular") || name.contains("tecnolog") -> Color(0xFF0EA5E9) // Tecnología
                    name.contains("hosped") || name.contains("hotel") || name.contains("motel") -> Color(0xFF0284C7) // Hotelería
                    else -> Color(0xFF6366F1) // Por defecto
                }
            }
        }
    }

    /**
     * Icon for a menu item, taken from the first matching lowercase stem in the item name; names
     * that match nothing get a chevron. Order matters here. `Historial de compras` gets the cart
     * icon, because the `compra` test runs before the `historial` test.
     */
    fun getItemIcon(item: MenuItemData): ImageVector {
        val name = item.nombre.lowercase()
        return when {
            // Ventas / POS
            name.contains("vender") -> Icons.Default.PointOfSale
            name.contains("comprar") || name.contains("compra") -> Icons.Default.ShoppingCart
            name.contains("cotiz") -> Icons.Default.Receipt
            // Any name containing `pos`, `factura` or `historial` gets the receipt list icon,
            // unless an earlier sell, buy or quote test already matched.
            name.contains("historial") || name.contains("pos") || name.contains("factura") -> Icons.Default.ReceiptLong
            name.contains("remision") -> Icons.Default.Description
            name.contains("anulacion") || name.contains("anulad") -> Icons.Default.Cancel

            // Reportes y Arqueo
            name.contains("estado de resultados") || name.contains("resultado") -> Icons.Default.TrendingUp
            name.contains("ranking") || name.contains("rankings") -> Icons.Default.PieChart
            name.contains("consolidado") || name.contains("diario") -> Icons.Default.CalendarMonth
            // This test sits below the `factura` and `pos` test, so a name containing both gets
            // the receipt icon instead.
            name.contains("venta x producto") || name.contains("x producto") -> Icons.Default.Inventory2
            name.contains("mesas") -> Icons.Default.TableRestaurant
            name.contains("domicilio") || name.contains("domicilios") -> Icons.Default.LocalShipping
            name.contains("temporal") -> Icons.Default.Schedule
            name.contains("impuesto") || name.contains("tribut") -> Icons.Default.ReceiptLong

            // Food & Gastronomía
            name.contains("cocina") -> Icons.Default.Kitchen
            // The `orden` test precedes the service test, so `Orden de servicio` gets the
            // assignment icon.
            name.contains("orden") -> Icons.Default.Assignment
            name.contains("servicios") || name.contains("servicio") -> Icons.Default.Build

            // Inventario y Logística
            name.contains("catalogo") -> Icons.Default.Category
            name.contains("kardex") -> Icons.Default.SwapHoriz
            name.contains("traslados") -> Icons.Default.MoveDown

            // Finanzas / Contabilidad / CxP / CxC
            name.contains("centros") -> Icons.Default.AccountTree
            // Payables and receivables match on `pagar` and `cobrar`, so `Cuentas por pagar` gets
            // the money-off icon.
            name.contains("pagar") -> Icons.Default.MoneyOff
            name.contains("cobrar") -> Icons.Default.AttachMoney

            // Terceros y Gestión
            name.contains("terceros") -> Icons.Default.People
            name.contains("sucursal") -> Icons.Default.Store
            name.contains("emplead") -> Icons.Default.Badge
            // Any item whose name contains `config` gets the settings icon.
            name.contains("config") -> Icons.Default.Settings

            // Contabilidad
            name.contains("") -> Icons.Default.ListAlt
            name.contains("asientos") -> Icons.Default.EditNote
            name.contains("activos") -> Icons.Default.Apartment
            name.contains("estados") -> Icons.Default.Assessment

            // Nómina
            name.contains("contratos") -> Icons.Default.Assignment
            name.contains("novedades") -> Icons.Default.NotificationImportant

            // Dashboard
            name.contains("totales") -> Icons.Default.Dashboard
            name.contains("ventas") -> Icons.Default.ShowChart
            name.contains("") ||
            name.contains("") -> Icons.Default.Diamond
            name.contains("") ||
            name.contains("estilista") -> Icons.Default.Spa
            name.contains("corte") || name.contains("barba") || name.contains("barber") -> Icons.Default.ContentCut
            name.contains("yros") || name.contains("chat") || name.contains("") -> Icons.Default.AutoAwesome

            else -> Icons.Default.ChevronRight
        }
    }
}
