/*
 * Gathers the app's screen destinations as string constants in one object, so the same literal can
 * be shared wherever a screen is named. Values form a slash-separated path whose first segment
 * names the module, such as inventario/lotes under inventario. A segment in braces, such as {id},
 * marks a slot that a concrete destination fills with a value. Patterns with ?name={name} carry
 * their arguments as query parameters instead. Each value must stay unique, because two equal
 * strings would point at one destination.
 */
package com.zentavan.jeloda.ui.navigation

object Routes {
    // Autenticación
    const val SPLASH = "splash"
    const val LOGIN = "login"
    /**
     * This top-level route is a separate string from CAMBIAR_PASSWORD_AUTH, which sits under
     * perfil, so the two values must not be made equal.
     */
    const val CAMBIAR_PASSWORD = "cambiar_password"
    const val RECUPERAR_PASSWORD = "recuperar_password"
    const val PAYMENT = "payment"  // Pantalla de pago

    // Home con bottom CRM
    const val HOME_SHELL = "home_shell"

    // CRM
    const val DASHBOARD = "dashboard"
    const val POS = "pos"
    const val POS_PAGO = "pos/pago"
    const val POS_HISTORIAL = "pos/historial"
    /**
     * The braced string is only the pattern; a concrete target such as pos/recibo/42 replaces {id}
     * with the receipt's value.
     */
    const val POS_RECIBO = "pos/recibo/{id}"
    const val PRODUCTOS = "productos"
    const val PRODUCTO_CREAR = "productos/form"
    const val TERCEROS = "terceros"
    const val GASTOS = "gastos"
    const val GASTOS_FORM = "gastos/form"
    const val NOTIFICACIONES = "notificaciones"
    const val MONEDEROS = "monederos"
    const val MONEDEROS_MOVIMIENTOS = "monederos/movimientos"
    const val MONEDERO_FORM = "monederos/form"
    const val MONEDERO_DETALLE = "monederos/detalle/{id}"
    const val RETIRO_INVERSION = "monederos/retiro-inversion"
    const val INVENTARIO = "inventario"
    const val INVENTARIO_SIN_STOCK = "inventario/sin-stock"
    const val INVENTARIO_TOTALES = "inventario/totales"
    const val TRASLADOS = "inventario/traslados"
    const val SUB_UBICACIONES = "inventario/sub-ubicaciones"
    const val LOTES = "inventario/lotes"
    const val LOTE_CREAR = "inventario/lotes/crear"
    const val PERFIL = "perfil"
    const val CAMBIAR_PASSWORD_AUTH = "perfil/cambiar_password"
    const val EMPRESA = "empresa"
    const val SUCURSALES = "sucursales"
    const val USUARIOS = "usuarios"
    const val PAYMENT_METODOS = "payment/metodos"
    const val PAYMENT_MI_PLAN = "payment/mi_plan"
    const val PAYMENT_FACTURAS = "payment/facturas"
    /**
     * The value placed in {url} is itself a URL, so it needs percent-encoding; an unencoded & or ?
     * inside it would end the url parameter early and cut the checkout address.
     */
    const val WOMPI_CHECKOUT = "wompi_checkout?url={url}"
    const val CATEGORIAS = "categorias"
    const val SUBCATEGORIAS = "subcategorias"
    const val MARCAS = "marcas"
    const val UBICACIONES = "inventario/ubicaciones"
    const val AUDITORIA = "auditoria"
    const val DIAN = "dian"
    const val DIAN_RESOLUCIONES = "dian/resoluciones"
    const val DIAN_PAQUETES_FE = "dian/paquetes_fe"
    /**
     * Two query parameters are joined by &, so a title holding & or = would also need encoding;
     * for example, title=Caja&routeKey=caja fills both slots.
     */
    const val GENERIC_MODULE = "generic_module?title={title}&routeKey={routeKey}"
    const val CONTABILIDAD = "contabilidad"
    const val CONTABILIDAD_PUC = "contabilidad/puc"
    const val CONTABILIDAD_ASIENTOS = "contabilidad/asientos"
    const val CONTABILIDAD_ACTIVOS = "contabilidad/activos"
    const val CONTABILIDAD_ESTADOS = "contabilidad/estados"
    const val FOOD = "food"
    const val FOOD_SERVICIOS = "food/servicios"
    /**
     * This differs from FOOD_SERVICIOS only by the singular name and the {id} slot, for example
     * food/servicio/7 for one service.
     */
    const val FOOD_SERVICIO = "food/servicio/{id}"
    const val FOOD_COCINA = "food/cocina"
    const val FOOD_MESAS = "food/mesas"
    /**
     * Segments mix hyphens and underscores, as para-llevar here and cambiar_password above, so a
     * route must be matched character for character.
     */
    const val FOOD_LLEVAR = "food/para-llevar"
    const val FOOD_DELIVERY = "food/delivery"
    const val FOOD_HISTORIAL = "food/historial"

    // ── Módulo Empleados ──────────────────────────────────────────────────────
    const val EMPLEADOS = "empleados"

    // ── Módulos ───────────────────────────────────────────────────────────────
    const val SPA = "spa"
    const val JOYERIA = "joyeria"
    const val BARBERIA = "barberia"
    const val COTIZACIONES = "cotizaciones"
    const val DEUDAS = "deudas"
    const val YROS_CHAT = "yros_chat"
    const val TURNO_CAJA = "turno_caja"
    const val IMPRESION = "impresion"

    // ── Operaciones / Informes ─────────────────────────────────────────────────
    const val INFORMES = "informes"
    const val HISTORIAL_VENTAS = "informes/historial-ventas"
    const val VENTA_DETALLE = "informes/ventas/detalle/{id}"
    const val INFORME_DIARIO = "informes/diario"

    // ── Grupo Prestación de Servicios ─────────────────────────────────────────
    const val ORDEN_SERVICIO = "orden_servicio"
    const val ORDEN_SERVICIO_FORM = "orden_servicio/form"

    // ── Catálogo de Servicios ────────────────────────────────────────────────
    const val ORDEN_SERVICIO_SERVICIOS = "orden_servicio/servicios"
    const val ORDEN_SERVICIO_DETALLE   = "orden_servicio/detalle/{id}"

    // ── Compras ─────────────────────────────────────────────────────────────
    const val COMPRAS                      = "compras"
    const val COMPRA_FORM                  = "compras/form"
    const val COMPRA_DETALLE               = "compras/detalle/{id}"
    /**
     * Although it is declared in the Compras block, its path starts with gastos, which places it
     * under the GASTOS prefix rather than compras.
     */
    const val GASTOS_CENTROS_COSTO         = "gastos/centros-costo"

    // ── Informes de Ventas ─────────────────────────────────────────────────
    const val INFORMES_SHELL               = "informes/shell"
    const val INFORMES_RESUMEN             = "informes/resumen"
    const val INFORMES_COTIZACIONES        = "informes/ventas/cotizacion"
    const val INFORMES_REMISIONES          = "informes/ventas/remision"
    const val INFORMES_FACTURAS_POS        = "informes/ventas/pos"
    const val INFORMES_FACTURAS_ELECTRONICAS = "informes/ventas/electronica"
    const val INFORMES_ANULACIONES         = "informes/ventas/anulaciones"

    // ── Compras — Informes (pestañas) ──────────────────────────────────────
    const val COMPRAS_COTIZACIONES         = "compras/cotizacion"
    const val COMPRAS_REMISIONES           = "compras/remision"
    const val COMPRAS_FACTURAS_POS         = "compras/pos"
    const val COMPRAS_FACTURAS_ELECTRONICAS= "compras/electronica"
    const val COMPRAS_ANULACIONES          = "compras/anulaciones"

    // ── Informes — Rankings y análisis ─────────────────────────────────────
    const val INFORMES_RANKINGS            = "informes/rankings"
    const val INFORMES_RANKING_MESAS       = "informes/ranking-mesas"
    const val INFORMES_RANKING_PRODUCTOS   = "informes/ranking-productos"
    const val INFORMES_VENTAS_X_PRODUCTO   = "informes/ventas-por-producto"
    const val INFORMES_DOMICILIOS          = "informes/domicilios"
    const val INFORMES_METRICAS_SERVICIOS  = "informes/metricas-servicios"
    const val INFORMES_ANALISIS_TEMPORAL   = "informes/analisis-temporal"

    // ── Módulo Documento Soporte ─────────────────────────────────────────────
    const val DOCUMENTO_SOPORTE            = "contabilidad/documento-soporte"

    // ── Nomina ────────────────────────────────────────────────────────────────
    const val NOMINA                        = "nomina"
    const val NOMINA_CONTRATOS              = "nomina/contratos"
    const val NOMINA_NOVEDADES              = "nomina/novedades"
    /**
     * The slot is named periodoId rather than id, so the argument must be read under that exact
     * name; for example, nomina/liquidacion/2 targets period 2.
     */
    const val NOMINA_LIQUIDACION            = "nomina/liquidacion/{periodoId}"
}
