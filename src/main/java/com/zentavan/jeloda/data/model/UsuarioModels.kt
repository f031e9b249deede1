package com.zentavan.jeloda.data.model

// =====================================================================
// Catalogo de modulos y permisos.
// =====================================================================
val MODULOS_PERMISOS_CATALOGO: List<ModuloPermisoInfo> = listOf(
    ModuloPermisoInfo("dashboard", "Dashboard", "📊", listOf(
        ItemPermisoInfo("mod_dash_totales", "Totales y Métricas Generales"),
        ItemPermisoInfo("mod_dash_ventas",  "Gráficas de Ventas del Día")
    )),
    ModuloPermisoInfo("facturacion", "Facturación y Compras", "🛒", listOf(
        ItemPermisoInfo("mod_fact_comprar", "Módulo de Compras a Proveedores")
    )),
    ModuloPermisoInfo("productos", "Catálogo de Productos", "🏷️", listOf(
        ItemPermisoInfo("mod_prod_productos", "Administración de Productos"),
        ItemPermisoInfo("mod_prod_categoria", "Categorías de Productos"),
        ItemPermisoInfo("mod_prod_marca",     "Marcas de Productos")
    )),
    ModuloPermisoInfo("inventario", "Inventario y Stock", "📦", listOf(
        ItemPermisoInfo("mod_inv_inventario",  "Inventario y Existencias"),
        ItemPermisoInfo("mod_inv_ubicacion",   "Ubicaciones y Bodegas")
    )),
    ModuloPermisoInfo("food", "Restaurante / Food", "🍔", listOf(
        ItemPermisoInfo("mod_fb_ges_servicios", "Gestión de Servicios y Comandas"),
        ItemPermisoInfo("mod_fb_adm_mesas",     "Administración de Mesas"),
        ItemPermisoInfo("mod_fb_cocina",        "Pantalla de Cocina / KDS"),
        ItemPermisoInfo("mod_fb_mesero",        "Modo Mesero"),
        ItemPermisoInfo("mod_fb_prod_agrup",    "Productos Agrupados / Combos"),
        ItemPermisoInfo("mod_fb_delivery",      "Servicios de Domicilios")
    )),
    ModuloPermisoInfo("gastos", "Gastos y Costos", "💸", listOf(
        ItemPermisoInfo("mod_gastos_gastos",         "Registro y Control de Gastos"),
        ItemPermisoInfo("mod_gastos_centro_costos",  "Centros de Costos")
    )),
    ModuloPermisoInfo("deudas", "Deudas y Cartera", "💳", listOf(
        ItemPermisoInfo("mod_deudas_cuentas_x_cobrar", "Cuentas por Cobrar (Clientes)"),
        ItemPermisoInfo("mod_deudas_cuentas_x_pagar",  "Cuentas por Pagar (Proveedores)")
    )),
    ModuloPermisoInfo("monedero", "Caja y Monederos", "💰", listOf(
        ItemPermisoInfo("mod_monedero_movimientos", "Movimientos de Caja"),
        ItemPermisoInfo("mod_monedero_retiro",       "Retiros y Egresos de Caja")
    )),
    ModuloPermisoInfo("terceros", "Terceros y Sucursales", "🏢", listOf(
        ItemPermisoInfo("mod_empr_tercero",  "Clientes y Proveedores (Terceros)"),
        ItemPermisoInfo("mod_empr_sucursal", "Gestión de Sucursales")
    )),
    ModuloPermisoInfo("informes", "Informes y Reportes", "📈", listOf(
        ItemPermisoInfo("mod_inf_hv",                "Historial de Ventas"),
        ItemPermisoInfo("mod_inf_hc",                "Historial de Compras"),
        ItemPermisoInfo("mod_inf_er",                "Estado de Resultados"),
        ItemPermisoInfo("mod_inf_rp",                "Rentabilidad por Producto"),
        ItemPermisoInfo("mod_inf_con_dia",           "Consolidado Diario"),
        ItemPermisoInfo("mod_inf_venta_x_prod",      "Ventas por Producto"),
        ItemPermisoInfo("mf_info_venta_x_prod",      "Reporte Detallado de Ventas")
    )),
    ModuloPermisoInfo("nomina", "Nómina", "👥", listOf(
        ItemPermisoInfo("mod_nomina_dashboard",      "Panel de Nómina"),
        ItemPermisoInfo("mod_nomina_empleados",      "Gestión de Empleados"),
        ItemPermisoInfo("mod_nomina_contratos",      "Contratos Laborales"),
        ItemPermisoInfo("mod_nomina_novedades",      "Novedades e Incapacidades"),
        ItemPermisoInfo("mod_nomina_periodos",       "Periodos de Nómina"),
        ItemPermisoInfo("mod_nomina_liquidacion",    "Liquidaciones de Nómina"),
        ItemPermisoInfo("mod_nomina_prestamos",      "Préstamos a Empleados"),
        ItemPermisoInfo("mod_nomina_conceptos",      "Conceptos Salariales"),
        ItemPermisoInfo("mod_nomina_informes",       "Informes y Planilla PILA"),
        ItemPermisoInfo("mod_nomina_config",         "Configuración de Nómina")
    )),
    ModuloPermisoInfo("contabilidad", "Contabilidad", "📑", listOf(
        ItemPermisoInfo("mod_contabilidad_dashboard",   "Panel Contable"),
        ItemPermisoInfo("mod_contabilidad_puc",         "Plan Único de Cuentas (PUC)"),
        ItemPermisoInfo("mod_contabilidad_comprobantes","Comprobantes Contables"),
        ItemPermisoInfo("mod_contabilidad_terceros",    "Terceros Contables"),
        ItemPermisoInfo("mod_contabilidad_informes",    "Balances e Informes"),
        ItemPermisoInfo("mod_contabilidad_conciliacion","Conciliación Bancaria"),
        ItemPermisoInfo("mod_contabilidad_impuestos",   "Impuestos y Retenciones"),
        ItemPermisoInfo("mod_contabilidad_config",      "Configuración Contable")
    )),
    ModuloPermisoInfo("configuracion", "Sistema y Ajustes", "⚙️", listOf(
        ItemPermisoInfo("mod_impresion",            "Configuración de Impresoras"),
        ItemPermisoInfo("mod_dian_resolucion",      "Resoluciones DIAN"),
        ItemPermisoInfo("mod_usuarios",             "Gestión de Usuarios"),
        ItemPermisoInfo("mod_payment_suscripcion",  "Plan y Suscripción"),
        ItemPermisoInfo("mod_payment_facturas",     "Facturas de Pago")
    ))
)
