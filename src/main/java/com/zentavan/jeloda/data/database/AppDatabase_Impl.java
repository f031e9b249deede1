/*
 * Implements the app's Room database: it creates, drops, validates and clears a schema of 38
 * entity tables, sets up a table-change tracker, and hands out one lazily built instance of each
 * of 26 DAO implementations. createOpenHelper wraps a RoomOpenHelper delegate for schema version
 * 25. That helper calls createAllTables on a new file, dropAllTables then createAllTables on a
 * destructive fallback, and onValidateSchema after creation or migration to compare each table's
 * live shape with the expected one. Each DAO receives this database object, so all of them share
 * one open helper, one transaction path and one invalidation tracker.
 */
package com.zentavan.jeloda.data.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zentavan.jeloda.data.database.dao.AuditoriaDao;
import com.zentavan.jeloda.data.database.dao.AuditoriaDao_Impl;
import com.zentavan.jeloda.data.database.dao.CategoriaDao;
import com.zentavan.jeloda.data.database.dao.CategoriaDao_Impl;
import com.zentavan.jeloda.data.database.dao.ContabilidadDao;
import com.zentavan.jeloda.data.database.dao.ContabilidadDao_Impl;
import com.zentavan.jeloda.data.database.dao.DashboardDao;
import com.zentavan.jeloda.data.database.dao.DashboardDao_Impl;
import com.zentavan.jeloda.data.database.dao.DianDao;
import com.zentavan.jeloda.data.database.dao.DianDao_Impl;
import com.zentavan.jeloda.data.database.dao.FoodDao;
import com.zentavan.jeloda.data.database.dao.FoodDao_Impl;
import com.zentavan.jeloda.data.database.dao.ImpresionDao;
import com.zentavan.jeloda.data.database.dao.ImpresionDao_Impl;
import com.zentavan.jeloda.data.database.dao.InventarioDao;
import com.zentavan.jeloda.data.database.dao.InventarioDao_Impl;
import com.zentavan.jeloda.data.database.dao.InventarioPosDao;
import com.zentavan.jeloda.data.database.dao.InventarioPosDao_Impl;
import com.zentavan.jeloda.data.database.dao.LoteDao;
import com.zentavan.jeloda.data.database.dao.LoteDao_Impl;
import com.zentavan.jeloda.data.database.dao.MarcaDao;
import com.zentavan.jeloda.data.database.dao.MarcaDao_Impl;
import com.zentavan.jeloda.data.database.dao.MonederoDao;
import com.zentavan.jeloda.data.database.dao.MonederoDao_Impl;
import com.zentavan.jeloda.data.database.dao.NominaDao;
import com.zentavan.jeloda.data.database.dao.NominaDao_Impl;
import com.zentavan.jeloda.data.database.dao.NotificacionDao;
import com.zentavan.jeloda.data.database.dao.NotificacionDao_Impl;
import com.zentavan.jeloda.data.database.dao.OrdenServicioDao;
import com.zentavan.jeloda.data.database.dao.OrdenServicioDao_Impl;
import com.zentavan.jeloda.data.database.dao.PaymentDao;
import com.zentavan.jeloda.data.database.dao.PaymentDao_Impl;
import com.zentavan.jeloda.data.database.dao.ProductoDao;
import com.zentavan.jeloda.data.database.dao.ProductoDao_Impl;
import com.zentavan.jeloda.data.database.dao.SubUbicacionDao;
import com.zentavan.jeloda.data.database.dao.SubUbicacionDao_Impl;
import com.zentavan.jeloda.data.database.dao.SucursalDao;
import com.zentavan.jeloda.data.database.dao.SucursalDao_Impl;
import com.zentavan.jeloda.data.database.dao.TerceroDao;
import com.zentavan.jeloda.data.database.dao.TerceroDao_Impl;
import com.zentavan.jeloda.data.database.dao.TrasladoDao;
import com.zentavan.jeloda.data.database.dao.TrasladoDao_Impl;
import com.zentavan.jeloda.data.database.dao.UbicacionDao;
import com.zentavan.jeloda.data.database.dao.UbicacionDao_Impl;
import com.zentavan.jeloda.data.database.dao.UsuarioDao;
import com.zentavan.jeloda.data.database.dao.UsuarioDao_Impl;
import com.zentavan.jeloda.data.database.dao.VentaDraftDao;
import com.zentavan.jeloda.data.database.dao.VentaDraftDao_Impl;
import com.zentavan.jeloda.data.database.dao.VentaOfflineDao;
import com.zentavan.jeloda.data.database.dao.VentaOfflineDao_Impl;
import com.zentavan.jeloda.data.database.dao.YrosDao;
import com.zentavan.jeloda.data.database.dao.YrosDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database behind the abstract AppDatabase; the 26 DAO accessors near the end override
 * its methods, and the framework hooks (open helper, tracker, clearing, converters,
 * auto-migrations) are supplied here. The table list appears in createAllTables, dropAllTables,
 * createInvalidationTracker and clearAllTables, and once more as a validation block per table. A
 * table added to only some of these places would be created but never cleared, dropped but never
 * recreated, or unknown to the tracker, so all five places have to change together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO instances, one field per accessor below. Each starts null and is assigned at most
  // once, inside a synchronized block in its accessor. volatile makes that write visible to other
  // threads and keeps a thread on the unlocked fast path from seeing a reference to a half-built
  // object. Nothing in this class sets any of these fields back to null, so each DAO lives as long
  // as this database object.
  private volatile DashboardDao _dashboardDao;

  private volatile ProductoDao _productoDao;

  private volatile CategoriaDao _categoriaDao;

  private volatile MarcaDao _marcaDao;

  private volatile InventarioDao _inventarioDao;

  private volatile InventarioPosDao _inventarioPosDao;

  private volatile TrasladoDao _trasladoDao;

  private volatile LoteDao _loteDao;

  private volatile UbicacionDao _ubicacionDao;

  private volatile SubUbicacionDao _subUbicacionDao;

  private volatile VentaDraftDao _ventaDraftDao;

  private volatile VentaOfflineDao _ventaOfflineDao;

  private volatile TerceroDao _terceroDao;

  private volatile DianDao _dianDao;

  private volatile NotificacionDao _notificacionDao;

  private volatile FoodDao _foodDao;

  private volatile YrosDao _yrosDao;

  private volatile ImpresionDao _impresionDao;

  private volatile OrdenServicioDao _ordenServicioDao;

  private volatile PaymentDao _paymentDao;

  private volatile NominaDao _nominaDao;

  private volatile ContabilidadDao _contabilidadDao;

  private volatile UsuarioDao _usuarioDao;

  private volatile AuditoriaDao _auditoriaDao;

  private volatile SucursalDao _sucursalDao;

  private volatile MonederoDao _monederoDao;

  // Builds the open helper the parent uses for every connection. The anonymous delegate holds all
  // schema knowledge. RoomOpenHelper decides which of its hooks to call by comparing the file's
  // stored version and identity hash with the values passed here, and the factory from config
  // turns that callback into the real helper.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate is built for version 25. A file at a lower version goes through the migrations
    // configured on the builder, or through the destructive fallback. The first string after the
    // delegate must stay equal to the value that createAllTables writes into room_master_table,
    // because RoomOpenHelper rejects at open time a file whose stored hash matches neither that
    // string nor the second, legacy string.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(25) {
      // Runs on a brand-new file, and after dropAllTables on a destructive fallback. Every
      // statement uses IF NOT EXISTS, so a rerun over surviving tables does not fail, but it also
      // never alters an existing table whose shape is wrong; onValidateSchema catches that case
      // afterwards. No foreign keys are declared, so the order of these statements carries no
      // dependency between tables.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // dashboard_cache is keyed by three columns together, so two rows may share id_empresa and
        // fecha as long as sucursal_id differs: (1, F, 3) and (1, F, 4) are distinct keys, while a
        // second (1, F, 3) collides. json_response keeps the whole payload for a key in one text
        // column, and last_updated is a plain INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dashboard_cache` (`id_empresa` INTEGER NOT NULL, `fecha` TEXT NOT NULL, `sucursal_id` INTEGER NOT NULL, `json_response` TEXT NOT NULL, `last_updated` INTEGER NOT NULL, PRIMARY KEY(`id_empresa`, `fecha`, `sucursal_id`))");
        // In productos, id alone is the primary key and is not AUTOINCREMENT, unlike ventas_draft
        // below. Nullable columns such as stock, precio_compra, id_categoria and id_marca hold
        // NULL when no value is stored. impuestos_json keeps a text payload in a single column
        // instead of a child table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `productos` (`id` INTEGER NOT NULL, `id_empresa` INTEGER NOT NULL, `nombre` TEXT NOT NULL, `codigo_barras` TEXT, `precio_venta` REAL NOT NULL, `precio_compra` REAL, `stock_minimo` REAL, `id_categoria` INTEGER, `id_marca` INTEGER, `imagen_url` TEXT, `activo` INTEGER NOT NULL, `stock` REAL, `categoria_nombre` TEXT, `marca_nombre` TEXT, `impuestos_json` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `categorias` (`id` INTEGER NOT NULL, `id_empresa` INTEGER NOT NULL, `nombre` TEXT NOT NULL, `descripcion` TEXT, `id_padre` INTEGER, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `marcas` (`id` INTEGER NOT NULL, `id_empresa` INTEGER NOT NULL, `nombre` TEXT NOT NULL, `descripcion` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `inventarios` (`id` INTEGER NOT NULL, `id_producto` INTEGER NOT NULL, `producto_nombre` TEXT NOT NULL, `codigo_barras` TEXT, `stock` REAL NOT NULL, `valor_costo` REAL, `valor_venta` REAL, `sucursal_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // inventario_pos_items stores display fields (nombre, categoria, marca, imagen) next to
        // the numbers, and it has no foreign key to productos. existencia and all three price
        // columns, plus iva, are NOT NULL, so every insert has to supply each of them, while the
        // three _lista columns may stay NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `inventario_pos_items` (`id` INTEGER NOT NULL, `tipo` TEXT NOT NULL, `id_producto` INTEGER NOT NULL, `id_inventario` INTEGER NOT NULL, `id_lista` INTEGER, `nombre_lista` TEXT, `cantidad_lista` REAL, `nombre` TEXT NOT NULL, `imagen` TEXT, `codigo_barras` TEXT, `categoria` TEXT, `marca` TEXT, `existencia` REAL NOT NULL, `precio_compra` REAL NOT NULL, `precio_venta` REAL NOT NULL, `precio_prom_ponderado` REAL NOT NULL, `iva` TEXT NOT NULL, `sucursal_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Composite index with sucursal_id first and tipo second. SQLite can use it for filters on
        // sucursal_id alone or on both columns, but not for tipo alone, because an index only
        // serves a leading prefix of its columns.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_inventario_pos_items_sucursal_id_tipo` ON `inventario_pos_items` (`sucursal_id`, `tipo`)");
        // The second index leads with id_inventario, then tipo. Both indexes must appear with the
        // same names, column order and ASC ordering in the expected description in
        // onValidateSchema, or validation fails for this table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_inventario_pos_items_id_inventario_tipo` ON `inventario_pos_items` (`id_inventario`, `tipo`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `traslados` (`id` INTEGER NOT NULL, `id_empresa` INTEGER NOT NULL, `id_sucursal_origen` INTEGER NOT NULL, `sucursal_origen_nombre` TEXT, `id_sucursal_destino` INTEGER NOT NULL, `sucursal_destino_nombre` TEXT, `fecha` TEXT NOT NULL, `estado` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `lotes` (`id` INTEGER NOT NULL, `id_producto` INTEGER NOT NULL, `producto_nombre` TEXT, `numero_lote` TEXT NOT NULL, `fecha_vencimiento` TEXT NOT NULL, `stock` REAL NOT NULL, `sucursal_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ubicaciones` (`id` INTEGER NOT NULL, `id_empresa` INTEGER NOT NULL, `id_sucursal` INTEGER, `nombre` TEXT NOT NULL, `ancho` REAL, `alto` REAL, `id_usuario` INTEGER, `eliminado` TEXT, `id_padre` INTEGER, `sucursal_nombre` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sub_ubicaciones` (`id` INTEGER NOT NULL, `id_empresa` INTEGER NOT NULL, `id_sucursal` INTEGER, `id_ubicacion` INTEGER, `nombre` TEXT NOT NULL, `codigo` TEXT, `descripcion` TEXT, `id_usuario` INTEGER, `eliminado` TEXT, `sucursal_nombre` TEXT, `ubicacion_nombre` TEXT, PRIMARY KEY(`id`))");
        // Two separate single-column indexes on sub_ubicaciones, one on id_sucursal and one on
        // id_ubicacion. A query filtering on both columns with AND normally uses only one of them,
        // since SQLite picks one index per table for such a lookup.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_sub_ubicaciones_id_sucursal` ON `sub_ubicaciones` (`id_sucursal`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_sub_ubicaciones_id_ubicacion` ON `sub_ubicaciones` (`id_ubicacion`)");
        // ventas_draft, ventas_offline, yros_messages, impresoras_config and trabajos_impresion
        // use AUTOINCREMENT, so SQLite assigns ids that only grow and are never reused, even after
        // deletes. The high-water mark sits in SQLite's sqlite_sequence table, which
        // clearAllTables does not empty. fecha_creacion is an INTEGER here, unlike the TEXT dates
        // in most other tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ventas_draft` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_empresa` INTEGER NOT NULL, `id_sucursal` INTEGER NOT NULL, `venta_json` TEXT NOT NULL, `fecha_creacion` INTEGER NOT NULL)");
        // ventas_offline has the ventas_draft columns plus estado and mensaje_error. estado is NOT
        // NULL, so each insert has to set it, while mensaje_error may stay NULL. The two tables
        // are separate, so moving a record from one to the other means a delete in one table and
        // an insert in the other.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ventas_offline` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_empresa` INTEGER NOT NULL, `id_sucursal` INTEGER NOT NULL, `venta_json` TEXT NOT NULL, `fecha_creacion` INTEGER NOT NULL, `estado` TEXT NOT NULL, `mensaje_error` TEXT)");
        // Every terceros column except id is nullable, including flag-like columns such as
        // responsable_iva, gran_contribuyente and autorretenedor, which are stored as TEXT rather
        // than INTEGER. Readers have to handle NULL for each field.
        db.execSQL("CREATE TABLE IF NOT EXISTS `terceros` (`id` INTEGER NOT NULL, `id_empresa` INTEGER, `id_tipo_organizacion` INTEGER, `id_municipio` INTEGER, `id_tipo_identificacion` INTEGER, `tipo` TEXT, `empleado` TEXT, `primer_nombre` TEXT, `primer_apellido` TEXT, `num_identificacion` TEXT, `dv_identificacion` TEXT, `direccion` TEXT, `celular` TEXT, `correo` TEXT, `responsable_iva` TEXT, `gran_contribuyente` TEXT, `autorretenedor` TEXT, `regimen_simple` TEXT, `actividad_economica` TEXT, `eliminado` TEXT, PRIMARY KEY(`id`))");
        // The four dian_ tables have no indexes and no SQL links to each other or to other tables.
        // In dian_configs_software every column is NOT NULL, so a partial record cannot be stored.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dian_certificados` (`id` INTEGER NOT NULL, `id_empresa` INTEGER NOT NULL, `nombre_archivo` TEXT NOT NULL, `ruta_certificado` TEXT NOT NULL, `fecha_vencimiento` TEXT NOT NULL, `activo` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `dian_configs_software` (`id` INTEGER NOT NULL, `id_empresa` INTEGER NOT NULL, `id_sucursal` INTEGER NOT NULL, `software_id` TEXT NOT NULL, `pin` TEXT NOT NULL, `set_pruebas_id` TEXT NOT NULL, `ambiente` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // desde and hasta are INTEGER NOT NULL bounds, while fecha_desde and fecha_hasta are TEXT.
        // Nothing in the schema enforces desde <= hasta or a single active row per id_sucursal;
        // any such rule lives in code that writes this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dian_resoluciones` (`id` INTEGER NOT NULL, `id_empresa` INTEGER NOT NULL, `id_sucursal` INTEGER NOT NULL, `numero_resolucion` TEXT NOT NULL, `prefijo` TEXT NOT NULL, `desde` INTEGER NOT NULL, `hasta` INTEGER NOT NULL, `clave_tecnica` TEXT NOT NULL, `fecha_desde` TEXT NOT NULL, `fecha_hasta` TEXT NOT NULL, `tipo_documento` TEXT NOT NULL, `activo` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // id_venta is a plain INTEGER with no constraint, so nothing here stops it from naming a
        // sale that is absent. All ten columns are NOT NULL, so a row can only be written once
        // every text field, including both URLs and log_respuesta, has some value, even an empty
        // string.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dian_facturas_electronicas` (`id` INTEGER NOT NULL, `id_venta` INTEGER NOT NULL, `numero_documento` TEXT NOT NULL, `cufe` TEXT NOT NULL, `codigo_qr` TEXT NOT NULL, `estado_envio` TEXT NOT NULL, `dian_xml_url` TEXT NOT NULL, `dian_pdf_url` TEXT NOT NULL, `log_respuesta` TEXT NOT NULL, `fecha_emision` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // In notificaciones only id, titulo and mensaje are NOT NULL. leido and eliminado are
        // nullable TEXT, so a filter such as leido = X silently skips rows where it is NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `notificaciones` (`id` INTEGER NOT NULL, `id_empresa` INTEGER, `id_sucursal` INTEGER, `id_usuario` INTEGER, `referencia_id` INTEGER, `modulo` TEXT, `canal` TEXT, `evento` TEXT, `titulo` TEXT NOT NULL, `mensaje` TEXT NOT NULL, `tipo` TEXT, `leido` TEXT, `link` TEXT, `fecha_creacion` TEXT, `eliminado` TEXT, PRIMARY KEY(`id`))");
        // food_mesas, food_productos, ordenes_servicio, suscripcion_cache and the nomina_,
        // contab_, user_ and log_ tables spell columns in camelCase (idEmpresa), while most other
        // tables use snake_case (id_empresa). Queries must use each table's exact spelling, and
        // the validation blocks repeat that spelling.
        db.execSQL("CREATE TABLE IF NOT EXISTS `food_mesas` (`id` INTEGER NOT NULL, `idEmpresa` INTEGER NOT NULL, `idSucursal` INTEGER NOT NULL, `nombre` TEXT NOT NULL, `estado` TEXT NOT NULL, `eliminado` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // precioIndependiente is REAL NOT NULL and usarPrecioIndependiente is TEXT NOT NULL, so
        // both are stored even when the flag is off. tiempo is a REAL paired with the text
        // medidaTiempo rather than one fixed unit.
        db.execSQL("CREATE TABLE IF NOT EXISTS `food_productos` (`id` INTEGER NOT NULL, `idEmpresa` INTEGER NOT NULL, `idSucursal` INTEGER NOT NULL, `imagen` TEXT, `nombre` TEXT NOT NULL, `cocina` TEXT NOT NULL, `tiempo` REAL NOT NULL, `medidaTiempo` TEXT NOT NULL, `precioIndependiente` REAL NOT NULL, `usarPrecioIndependiente` TEXT NOT NULL, `eliminado` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Because yros_messages uses AUTOINCREMENT ids, ordering by id gives insertion order
        // within and across session_id values. timestamp is a separate INTEGER supplied by the
        // writer, so it need not follow id order.
        db.execSQL("CREATE TABLE IF NOT EXISTS `yros_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `role` TEXT NOT NULL, `content` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
        // In impresoras_config only agente_uuid is nullable. ancho_papel is INTEGER NOT NULL and
        // direccion_mac_ip is a single TEXT column whatever tipo_conexion says.
        db.execSQL("CREATE TABLE IF NOT EXISTS `impresoras_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_sucursal` INTEGER NOT NULL, `nombre` TEXT NOT NULL, `direccion_mac_ip` TEXT NOT NULL, `ancho_papel` INTEGER NOT NULL, `tipo_conexion` TEXT NOT NULL, `agente_uuid` TEXT)");
        // trabajos_impresion links to a printer only through the nullable impresora_id, with no
        // constraint. intentos is INTEGER NOT NULL, so a counter value must be written on insert.
        // fecha_creacion is nullable TEXT here, while ventas_draft stores its fecha_creacion as
        // INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `trabajos_impresion` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_sucursal` INTEGER NOT NULL, `impresora_id` INTEGER, `contenido` TEXT NOT NULL, `estado` TEXT NOT NULL, `intentos` INTEGER NOT NULL, `fecha_creacion` TEXT)");
        // ordenes_servicio keeps a few fields as columns (numeroOrden, estado, prioridad,
        // totalFinal) and the full record as text in rawJson NOT NULL. Column values and rawJson
        // can drift apart unless every writer updates both.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ordenes_servicio` (`id` INTEGER NOT NULL, `idEmpresa` INTEGER NOT NULL, `sucursalId` INTEGER NOT NULL, `idTercero` INTEGER, `numeroOrden` TEXT NOT NULL, `descripcionObjeto` TEXT, `estado` TEXT NOT NULL, `prioridad` TEXT NOT NULL, `totalFinal` REAL NOT NULL, `rawJson` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // suscripcion_cache uses idEmpresa as its whole primary key, so it holds at most one row
        // per idEmpresa; a second plain insert with the same idEmpresa violates the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `suscripcion_cache` (`idEmpresa` INTEGER NOT NULL, `planNombre` TEXT NOT NULL, `fechaVencimiento` TEXT NOT NULL, `estado` TEXT NOT NULL, `ultimaActualizacion` TEXT NOT NULL, PRIMARY KEY(`idEmpresa`))");
        // Four nomina_ tables follow. They refer to each other only through plain INTEGER columns
        // (contratoId, periodoId, empleadoId) without foreign keys, so deleting a contract leaves
        // its novedades and liquidaciones in place. fechaFin is nullable only in nomina_contratos;
        // in nomina_periodos it is NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `nomina_contratos` (`id` INTEGER NOT NULL, `empleadoId` INTEGER NOT NULL, `empleadoNombre` TEXT NOT NULL, `tipoContrato` TEXT NOT NULL, `salarioBase` REAL NOT NULL, `fechaInicio` TEXT NOT NULL, `fechaFin` TEXT, `eps` TEXT NOT NULL, `pension` TEXT NOT NULL, `cajaCompensacion` TEXT NOT NULL, `arl` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `nomina_periodos` (`id` INTEGER NOT NULL, `idEmpresa` INTEGER NOT NULL, `sucursalId` INTEGER NOT NULL, `fechaInicio` TEXT NOT NULL, `fechaFin` TEXT NOT NULL, `estado` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `nomina_novedades` (`id` INTEGER NOT NULL, `contratoId` INTEGER NOT NULL, `empleadoNombre` TEXT NOT NULL, `tipoNovedad` TEXT NOT NULL, `cantidad` REAL NOT NULL, `fecha` TEXT NOT NULL, `valorCalculado` REAL NOT NULL, PRIMARY KEY(`id`))");
        // nomina_liquidaciones stores totalDevengado, totalDeducciones and netoPagar as separate
        // REAL NOT NULL columns beside their parts. The schema does not derive or check them, so a
        // writer must keep the totals consistent.
        db.execSQL("CREATE TABLE IF NOT EXISTS `nomina_liquidaciones` (`id` INTEGER NOT NULL, `contratoId` INTEGER NOT NULL, `empleadoNombre` TEXT NOT NULL, `periodoId` INTEGER NOT NULL, `salarioDevengado` REAL NOT NULL, `auxilioTransporte` REAL NOT NULL, `totalDevengado` REAL NOT NULL, `deduccionSalud` REAL NOT NULL, `deduccionPension` REAL NOT NULL, `totalDeducciones` REAL NOT NULL, `netoPagar` REAL NOT NULL, PRIMARY KEY(`id`))");
        // contab_puc points at its parent row through the nullable idPadre, with no constraint, so
        // a top-level row has NULL there. nivel and esAuxiliar are INTEGER NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contab_puc` (`id` INTEGER NOT NULL, `codigo` TEXT NOT NULL, `nombre` TEXT NOT NULL, `tipo` TEXT NOT NULL, `naturaleza` TEXT NOT NULL, `idPadre` INTEGER, `nivel` INTEGER NOT NULL, `esAuxiliar` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `contab_comprobantes` (`id` INTEGER NOT NULL, `codigo` TEXT NOT NULL, `nombre` TEXT NOT NULL, `descripcion` TEXT, PRIMARY KEY(`id`))");
        // contab_activos_fijos keeps valorAdquisicion, vidaUtilMeses and depreciacionAcumulada as
        // plain stored values. Nothing in the schema recomputes depreciacionAcumulada from the
        // other two.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contab_activos_fijos` (`id` INTEGER NOT NULL, `codigo` TEXT NOT NULL, `nombre` TEXT NOT NULL, `descripcion` TEXT, `fechaAdquisicion` TEXT NOT NULL, `valorAdquisicion` REAL NOT NULL, `vidaUtilMeses` INTEGER NOT NULL, `depreciacionAcumulada` REAL NOT NULL, `metodoDepreciacion` TEXT NOT NULL, `estado` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // user_profile and user_administrados, on the next statement, have identical columns but
        // are distinct tables, each with its own id key. A row in one is not visible in the other,
        // and both are validated, dropped and cleared separately.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_profile` (`id` INTEGER NOT NULL, `nombre` TEXT, `email` TEXT, `rol` TEXT, `idEmpresa` INTEGER, `idSucursal` INTEGER, `celular` TEXT, `telefono` TEXT, `acceso` TEXT, `activo` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_administrados` (`id` INTEGER NOT NULL, `nombre` TEXT, `email` TEXT, `rol` TEXT, `idEmpresa` INTEGER, `idSucursal` INTEGER, `celular` TEXT, `telefono` TEXT, `acceso` TEXT, `activo` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // log_eliminaciones records tabla and registroId as plain values. They are not tied to the
        // named table, so an entry survives after its target row is gone.
        db.execSQL("CREATE TABLE IF NOT EXISTS `log_eliminaciones` (`id` INTEGER NOT NULL, `tabla` TEXT NOT NULL, `registroId` INTEGER NOT NULL, `fecha` TEXT NOT NULL, `usuarioNombre` TEXT NOT NULL, `detalleJson` TEXT, PRIMARY KEY(`id`))");
        // log_accesos stores lat and lng as nullable REAL, so an entry without a position keeps
        // NULL rather than 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `log_accesos` (`id` INTEGER NOT NULL, `usuarioNombre` TEXT NOT NULL, `fecha` TEXT NOT NULL, `ipAddress` TEXT, `dispositivo` TEXT, `lat` REAL, `lng` REAL, `ciudad` TEXT, `pais` TEXT, PRIMARY KEY(`id`))");
        // sucursales marks every column except id as nullable, including nombre. Readers of this
        // table cannot rely on any field being present.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sucursales` (`id` INTEGER NOT NULL, `id_empresa` INTEGER, `nombre` TEXT, `direccion` TEXT, `celular` TEXT, `id_tipo_organizacion` INTEGER, `id_tipo_identificacion` INTEGER, `num_identificacion` TEXT, `dv_identificacion` TEXT, `id_municipio` INTEGER, `id_departamento` INTEGER, `responsable_iva` TEXT, `gran_contribuyente` TEXT, `autorretenedor` TEXT, `regimen_simple` TEXT, `actividad_economica` TEXT, `logo` TEXT, `eliminado` TEXT, PRIMARY KEY(`id`))");
        // monederos keeps saldo as nullable REAL, and activo as nullable TEXT, while productos and
        // user_profile store activo as INTEGER NOT NULL. Code reading activo across these tables
        // must treat each type on its own terms.
        db.execSQL("CREATE TABLE IF NOT EXISTS `monederos` (`id` INTEGER NOT NULL, `nombre` TEXT, `tipo` TEXT, `saldo` REAL, `sucursal_id` INTEGER, `id_empresa` INTEGER, `activo` TEXT, `eliminado` TEXT, PRIMARY KEY(`id`))");
        // room_master_table is created here but is not listed in dropAllTables, clearAllTables or
        // the tracker. It therefore survives a destructive fallback and a full clear, and keeps
        // the stored hash.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE writes the row with id 42, so running this again overwrites that row
        // instead of adding another. Its identity_hash must equal the first hash passed to
        // RoomOpenHelper, because every later open reads this row back; changing one string
        // without the other makes the file fail the identity check.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2c6feaf5e9932c67844d9e8e757c0e1f')");
      }

      // RoomOpenHelper calls this when the builder allows destructive fallback and no migration
      // path exists for the version change. It drops all 38 entity tables, losing every stored
      // row, and RoomOpenHelper then rebuilds them through createAllTables.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // DROP TABLE also removes the indexes defined on that table, so the four named indexes
        // from createAllTables need no separate statements. IF EXISTS keeps the drop from failing
        // on a file that never had a given table.
        db.execSQL("DROP TABLE IF EXISTS `dashboard_cache`");
        db.execSQL("DROP TABLE IF EXISTS `productos`");
        db.execSQL("DROP TABLE IF EXISTS `categorias`");
        db.execSQL("DROP TABLE IF EXISTS `marcas`");
        db.execSQL("DROP TABLE IF EXISTS `inventarios`");
        db.execSQL("DROP TABLE IF EXISTS `inventario_pos_items`");
        db.execSQL("DROP TABLE IF EXISTS `traslados`");
        db.execSQL("DROP TABLE IF EXISTS `lotes`");
        db.execSQL("DROP TABLE IF EXISTS `ubicaciones`");
        db.execSQL("DROP TABLE IF EXISTS `sub_ubicaciones`");
        db.execSQL("DROP TABLE IF EXISTS `ventas_draft`");
        db.execSQL("DROP TABLE IF EXISTS `ventas_offline`");
        db.execSQL("DROP TABLE IF EXISTS `terceros`");
        db.execSQL("DROP TABLE IF EXISTS `dian_certificados`");
        db.execSQL("DROP TABLE IF EXISTS `dian_configs_software`");
        db.execSQL("DROP TABLE IF EXISTS `dian_resoluciones`");
        db.execSQL("DROP TABLE IF EXISTS `dian_facturas_electronicas`");
        db.execSQL("DROP TABLE IF EXISTS `notificaciones`");
        db.execSQL("DROP TABLE IF EXISTS `food_mesas`");
        db.execSQL("DROP TABLE IF EXISTS `food_productos`");
        db.execSQL("DROP TABLE IF EXISTS `yros_messages`");
        db.execSQL("DROP TABLE IF EXISTS `impresoras_config`");
        db.execSQL("DROP TABLE IF EXISTS `trabajos_impresion`");
        db.execSQL("DROP TABLE IF EXISTS `ordenes_servicio`");
        db.execSQL("DROP TABLE IF EXISTS `suscripcion_cache`");
        db.execSQL("DROP TABLE IF EXISTS `nomina_contratos`");
        db.execSQL("DROP TABLE IF EXISTS `nomina_periodos`");
        db.execSQL("DROP TABLE IF EXISTS `nomina_novedades`");
        db.execSQL("DROP TABLE IF EXISTS `nomina_liquidaciones`");
        db.execSQL("DROP TABLE IF EXISTS `contab_puc`");
        db.execSQL("DROP TABLE IF EXISTS `contab_comprobantes`");
        db.execSQL("DROP TABLE IF EXISTS `contab_activos_fijos`");
        db.execSQL("DROP TABLE IF EXISTS `user_profile`");
        db.execSQL("DROP TABLE IF EXISTS `user_administrados`");
        db.execSQL("DROP TABLE IF EXISTS `log_eliminaciones`");
        db.execSQL("DROP TABLE IF EXISTS `log_accesos`");
        db.execSQL("DROP TABLE IF EXISTS `sucursales`");
        db.execSQL("DROP TABLE IF EXISTS `monederos`");
        // mCallbacks is read once into a local so the loop walks one list. It can be null when the
        // builder registered no callbacks, which the check below covers.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Each callback is told after all tables are gone and before createAllTables runs, so
            // a callback must not query entity tables from here.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs only when the file is first created, after createAllTables has built the tables. It
      // forwards to each registered callback's onCreate, where first-run inserts can use the fresh
      // schema.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open, after creation or migration and after the identity check. The order of
      // its three steps matters to callbacks.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set first so that the parent's query and transaction methods, and any
        // callback's onOpen below, already work against this connection.
        mDatabase = db;
        // Prepares the invalidation tracker on this connection before callbacks run. Writes a
        // callback makes in onOpen are then visible to observers of the affected tables.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Before any migration step runs, drops the triggers that keep full-text tables in sync. The
      // schema here declares no full-text tables and the tracker's shadow map is empty, so there
      // is normally nothing for it to remove.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing runs after migrations. RoomOpenHelper still calls onValidateSchema next, so a
      // migration has to leave every table exactly as described there.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Checks each of the 38 tables, in the same order as createAllTables, against what the file
      // holds, and returns at the first mismatch; later tables are not checked. RoomOpenHelper
      // turns a false result into an exception carrying the message, so a migration that leaves
      // one column with a wrong type or nullability stops the database from opening instead of
      // failing later inside a DAO query.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Initial capacity equals the column count, five here. Each put describes one column as
        // (name, declared type, notNull, primary key position, default value, origin). The map key
        // and the column name must match, since columns are compared by name.
        final HashMap<String, TableInfo.Column> _columnsDashboardCache = new HashMap<String, TableInfo.Column>(5);
        // dashboard_cache's key is (id_empresa, fecha, sucursal_id), so these three columns carry
        // positions 1, 2 and 3 in that order, matching PRIMARY KEY(`id_empresa`, `fecha`,
        // `sucursal_id`) in createAllTables. Swapping the order in only one of the two places
        // makes the table fail validation.
        _columnsDashboardCache.put("id_empresa", new TableInfo.Column("id_empresa", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardCache.put("fecha", new TableInfo.Column("fecha", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardCache.put("sucursal_id", new TableInfo.Column("sucursal_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 0 means the column is not part of the primary key. notNull true mirrors the NOT
        // NULL in the CREATE statement. The default value is null for every column in this method
        // because no CREATE statement declares a DEFAULT.
        _columnsDashboardCache.put("json_response", new TableInfo.Column("json_response", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboardCache.put("last_updated", new TableInfo.Column("last_updated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both expected sets are empty because dashboard_cache has no foreign keys and no indexes.
        // The file's own indexes are read too, so an extra index created on this table outside
        // createAllTables would also count as a difference.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDashboardCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDashboardCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDashboardCache = new TableInfo("dashboard_cache", _columnsDashboardCache, _foreignKeysDashboardCache, _indicesDashboardCache);
        // Reads the live table's columns, foreign keys and indexes from the open file. For a table
        // that does not exist it yields a description with no columns, which cannot equal the
        // expected one.
        final TableInfo _existingDashboardCache = TableInfo.read(db, "dashboard_cache");
        // equals compares the table name, the column map (type, nullability and key position per
        // name), the foreign keys and the indexes. Any single difference sends this table down the
        // failure branch.
        if (!_infoDashboardCache.equals(_existingDashboardCache)) {
          // The message names the table and its entity class, then prints the expected and the
          // found descriptions one after the other, so a failed open shows both shapes for direct
          // comparison.
          return new RoomOpenHelper.ValidationResult(false, "dashboard_cache(com.zentavan.jeloda.data.database.entities.DashboardCacheEntity).\n"
                  + " Expected:\n" + _infoDashboardCache + "\n"
                  + " Found:\n" + _existingDashboardCache);
        }
        // productos has 15 columns, and each notNull flag matches its CREATE statement one for
        // one. id alone carries key position 1.
        final HashMap<String, TableInfo.Column> _columnsProductos = new HashMap<String, TableInfo.Column>(15);
        _columnsProductos.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("id_empresa", new TableInfo.Column("id_empresa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("nombre", new TableInfo.Column("nombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("codigo_barras", new TableInfo.Column("codigo_barras", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("precio_venta", new TableInfo.Column("precio_venta", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("precio_compra", new TableInfo.Column("precio_compra", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("stock_minimo", new TableInfo.Column("stock_minimo", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("id_categoria", new TableInfo.Column("id_categoria", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("id_marca", new TableInfo.Column("id_marca", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("imagen_url", new TableInfo.Column("imagen_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // activo is INTEGER NOT NULL here, while monederos declares activo as nullable TEXT. Each
        // table is checked on its own, so the two columns keep their separate types.
        _columnsProductos.put("activo", new TableInfo.Column("activo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("stock", new TableInfo.Column("stock", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("categoria_nombre", new TableInfo.Column("categoria_nombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("marca_nombre", new TableInfo.Column("marca_nombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductos.put("impuestos_json", new TableInfo.Column("impuestos_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductos = new TableInfo("productos", _columnsProductos, _foreignKeysProductos, _indicesProductos);
        final TableInfo _existingProductos = TableInfo.read(db, "productos");
        if (!_infoProductos.equals(_existingProductos)) {
          return new RoomOpenHelper.ValidationResult(false, "productos(com.zentavan.jeloda.data.database.entities.ProductoEntity).\n"
                  + " Expected:\n" + _infoProductos + "\n"
                  + " Found:\n" + _existingProductos);
        }
        final HashMap<String, TableInfo.Column> _columnsCategorias = new HashMap<String, TableInfo.Column>(5);
        _columnsCategorias.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategorias.put("id_empresa", new TableInfo.Column("id_empresa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategorias.put("nombre", new TableInfo.Column("nombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategorias.put("descripcion", new TableInfo.Column("descripcion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategorias.put("id_padre", new TableInfo.Column("id_padre", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategorias = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategorias = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategorias = new TableInfo("categorias", _columnsCategorias, _foreignKeysCategorias, _indicesCategorias);
        final TableInfo _existingCategorias = TableInfo.read(db, "categorias");
        if (!_infoCategorias.equals(_existingCategorias)) {
          return new RoomOpenHelper.ValidationResult(false, "categorias(com.zentavan.jeloda.data.database.entities.CategoriaEntity).\n"
                  + " Expected:\n" + _infoCategorias + "\n"
                  + " Found:\n" + _existingCategorias);
        }
        final HashMap<String, TableInfo.Column> _columnsMarcas = new HashMap<String, TableInfo.Column>(4);
        _columnsMarcas.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarcas.put("id_empresa", new TableInfo.Column("id_empresa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarcas.put("nombre", new TableInfo.Column("nombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMarcas.put("descripcion", new TableInfo.Column("descripcion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMarcas = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMarcas = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMarcas = new TableInfo("marcas", _columnsMarcas, _foreignKeysMarcas, _indicesMarcas);
        final TableInfo _existingMarcas = TableInfo.read(db, "marcas");
        if (!_infoMarcas.equals(_existingMarcas)) {
          return new RoomOpenHelper.ValidationResult(false, "marcas(com.zentavan.jeloda.data.database.entities.MarcaEntity).\n"
                  + " Expected:\n" + _infoMarcas + "\n"
                  + " Found:\n" + _existingMarcas);
        }
        // inventarios requires id_producto, producto_nombre, stock and sucursal_id. valor_costo
        // and valor_venta are nullable REALs, so a row can hold stock without any value figures.
        final HashMap<String, TableInfo.Column> _columnsInventarios = new HashMap<String, TableInfo.Column>(8);
        _columnsInventarios.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarios.put("id_producto", new TableInfo.Column("id_producto", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarios.put("producto_nombre", new TableInfo.Column("producto_nombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarios.put("codigo_barras", new TableInfo.Column("codigo_barras", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarios.put("stock", new TableInfo.Column("stock", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarios.put("valor_costo", new TableInfo.Column("valor_costo", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarios.put("valor_venta", new TableInfo.Column("valor_venta", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarios.put("sucursal_id", new TableInfo.Column("sucursal_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInventarios = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInventarios = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInventarios = new TableInfo("inventarios", _columnsInventarios, _foreignKeysInventarios, _indicesInventarios);
        final TableInfo _existingInventarios = TableInfo.read(db, "inventarios");
        if (!_infoInventarios.equals(_existingInventarios)) {
          return new RoomOpenHelper.ValidationResult(false, "inventarios(com.zentavan.jeloda.data.database.entities.InventarioEntity).\n"
                  + " Expected:\n" + _infoInventarios + "\n"
                  + " Found:\n" + _existingInventarios);
        }
        // inventario_pos_items has 18 columns. Unlike the other blocks before it, it also declares
        // expected indexes, so both its columns and its two indexes take part in the comparison.
        final HashMap<String, TableInfo.Column> _columnsInventarioPosItems = new HashMap<String, TableInfo.Column>(18);
        _columnsInventarioPosItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarioPosItems.put("tipo", new TableInfo.Column("tipo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarioPosItems.put("id_producto", new TableInfo.Column("id_producto", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarioPosItems.put("id_inventario", new TableInfo.Column("id_inventario", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarioPosItems.put("id_lista", new TableInfo.Column("id_lista", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarioPosItems.put("nombre_lista", new TableInfo.Column("nombre_lista", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarioPosItems.put("cantidad_lista", new TableInfo.Column("cantidad_lista", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarioPosItems.put("nombre", new TableInfo.Column("nombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarioPosItems.put("imagen", new TableInfo.Column("imagen", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarioPosItems.put("codigo_barras", new TableInfo.Column("codigo_barras", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarioPosItems.put("categoria", new TableInfo.Column("categoria", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarioPosItems.put("marca", new TableInfo.Column("marca", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarioPosItems.put("existencia", new TableInfo.Column("existencia", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarioPosItems.put("precio_compra", new TableInfo.Column("precio_compra", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarioPosItems.put("precio_venta", new TableInfo.Column("precio_venta", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarioPosItems.put("precio_prom_ponderado", new TableInfo.Column("precio_prom_ponderado", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarioPosItems.put("iva", new TableInfo.Column("iva", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInventarioPosItems.put("sucursal_id", new TableInfo.Column("sucursal_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInventarioPosItems = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity two, one per index. Each Index takes (name, unique, columns, orders). unique is
        // false to match the plain CREATE INDEX, and the orders list needs one ASC per column.
        final HashSet<TableInfo.Index> _indicesInventarioPosItems = new HashSet<TableInfo.Index>(2);
        // Column order inside an index matters: (sucursal_id, tipo) must match the CREATE INDEX,
        // and a reversed list would count as a different index and fail the table.
        _indicesInventarioPosItems.add(new TableInfo.Index("index_inventario_pos_items_sucursal_id_tipo", false, Arrays.asList("sucursal_id", "tipo"), Arrays.asList("ASC", "ASC")));
        _indicesInventarioPosItems.add(new TableInfo.Index("index_inventario_pos_items_id_inventario_tipo", false, Arrays.asList("id_inventario", "tipo"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoInventarioPosItems = new TableInfo("inventario_pos_items", _columnsInventarioPosItems, _foreignKeysInventarioPosItems, _indicesInventarioPosItems);
        final TableInfo _existingInventarioPosItems = TableInfo.read(db, "inventario_pos_items");
        if (!_infoInventarioPosItems.equals(_existingInventarioPosItems)) {
          return new RoomOpenHelper.ValidationResult(false, "inventario_pos_items(com.zentavan.jeloda.data.database.entities.InventarioPosEntity).\n"
                  + " Expected:\n" + _infoInventarioPosItems + "\n"
                  + " Found:\n" + _existingInventarioPosItems);
        }
        // traslados requires both id_sucursal_origen and id_sucursal_destino. Their display names
        // are nullable, so a transfer row can exist without any branch name text.
        final HashMap<String, TableInfo.Column> _columnsTraslados = new HashMap<String, TableInfo.Column>(8);
        _columnsTraslados.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTraslados.put("id_empresa", new TableInfo.Column("id_empresa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTraslados.put("id_sucursal_origen", new TableInfo.Column("id_sucursal_origen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTraslados.put("sucursal_origen_nombre", new TableInfo.Column("sucursal_origen_nombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTraslados.put("id_sucursal_destino", new TableInfo.Column("id_sucursal_destino", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTraslados.put("sucursal_destino_nombre", new TableInfo.Column("sucursal_destino_nombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTraslados.put("fecha", new TableInfo.Column("fecha", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTraslados.put("estado", new TableInfo.Column("estado", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTraslados = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTraslados = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTraslados = new TableInfo("traslados", _columnsTraslados, _foreignKeysTraslados, _indicesTraslados);
        final TableInfo _existingTraslados = TableInfo.read(db, "traslados");
        if (!_infoTraslados.equals(_existingTraslados)) {
          return new RoomOpenHelper.ValidationResult(false, "traslados(com.zentavan.jeloda.data.database.entities.TrasladoEntity).\n"
                  + " Expected:\n" + _infoTraslados + "\n"
                  + " Found:\n" + _existingTraslados);
        }
        // In lotes, numero_lote and fecha_vencimiento are NOT NULL, so a batch row always has
        // both. producto_nombre is nullable here even though inventarios requires it.
        final HashMap<String, TableInfo.Column> _columnsLotes = new HashMap<String, TableInfo.Column>(7);
        _columnsLotes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLotes.put("id_producto", new TableInfo.Column("id_producto", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLotes.put("producto_nombre", new TableInfo.Column("producto_nombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLotes.put("numero_lote", new TableInfo.Column("numero_lote", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLotes.put("fecha_vencimiento", new TableInfo.Column("fecha_vencimiento", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLotes.put("stock", new TableInfo.Column("stock", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLotes.put("sucursal_id", new TableInfo.Column("sucursal_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLotes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLotes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLotes = new TableInfo("lotes", _columnsLotes, _foreignKeysLotes, _indicesLotes);
        final TableInfo _existingLotes = TableInfo.read(db, "lotes");
        if (!_infoLotes.equals(_existingLotes)) {
          return new RoomOpenHelper.ValidationResult(false, "lotes(com.zentavan.jeloda.data.database.entities.LoteEntity).\n"
                  + " Expected:\n" + _infoLotes + "\n"
                  + " Found:\n" + _existingLotes);
        }
        // ubicaciones points at a parent through the nullable id_padre, and id_sucursal is
        // nullable too. A row without a sucursal passes validation like any other.
        final HashMap<String, TableInfo.Column> _columnsUbicaciones = new HashMap<String, TableInfo.Column>(10);
        _columnsUbicaciones.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUbicaciones.put("id_empresa", new TableInfo.Column("id_empresa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUbicaciones.put("id_sucursal", new TableInfo.Column("id_sucursal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUbicaciones.put("nombre", new TableInfo.Column("nombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUbicaciones.put("ancho", new TableInfo.Column("ancho", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUbicaciones.put("alto", new TableInfo.Column("alto", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUbicaciones.put("id_usuario", new TableInfo.Column("id_usuario", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUbicaciones.put("eliminado", new TableInfo.Column("eliminado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUbicaciones.put("id_padre", new TableInfo.Column("id_padre", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUbicaciones.put("sucursal_nombre", new TableInfo.Column("sucursal_nombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUbicaciones = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUbicaciones = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUbicaciones = new TableInfo("ubicaciones", _columnsUbicaciones, _foreignKeysUbicaciones, _indicesUbicaciones);
        final TableInfo _existingUbicaciones = TableInfo.read(db, "ubicaciones");
        if (!_infoUbicaciones.equals(_existingUbicaciones)) {
          return new RoomOpenHelper.ValidationResult(false, "ubicaciones(com.zentavan.jeloda.data.database.entities.UbicacionEntity).\n"
                  + " Expected:\n" + _infoUbicaciones + "\n"
                  + " Found:\n" + _existingUbicaciones);
        }
        // sub_ubicaciones is the second table with expected indexes. Its eleven columns are all
        // nullable except id, id_empresa and nombre.
        final HashMap<String, TableInfo.Column> _columnsSubUbicaciones = new HashMap<String, TableInfo.Column>(11);
        _columnsSubUbicaciones.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubUbicaciones.put("id_empresa", new TableInfo.Column("id_empresa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubUbicaciones.put("id_sucursal", new TableInfo.Column("id_sucursal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubUbicaciones.put("id_ubicacion", new TableInfo.Column("id_ubicacion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubUbicaciones.put("nombre", new TableInfo.Column("nombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubUbicaciones.put("codigo", new TableInfo.Column("codigo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubUbicaciones.put("descripcion", new TableInfo.Column("descripcion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubUbicaciones.put("id_usuario", new TableInfo.Column("id_usuario", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubUbicaciones.put("eliminado", new TableInfo.Column("eliminado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubUbicaciones.put("sucursal_nombre", new TableInfo.Column("sucursal_nombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubUbicaciones.put("ubicacion_nombre", new TableInfo.Column("ubicacion_nombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubUbicaciones = new HashSet<TableInfo.ForeignKey>(0);
        // Two single-column indexes, each with one ASC entry. Their names must equal those in
        // createAllTables, because indexes are matched by name.
        final HashSet<TableInfo.Index> _indicesSubUbicaciones = new HashSet<TableInfo.Index>(2);
        _indicesSubUbicaciones.add(new TableInfo.Index("index_sub_ubicaciones_id_sucursal", false, Arrays.asList("id_sucursal"), Arrays.asList("ASC")));
        _indicesSubUbicaciones.add(new TableInfo.Index("index_sub_ubicaciones_id_ubicacion", false, Arrays.asList("id_ubicacion"), Arrays.asList("ASC")));
        final TableInfo _infoSubUbicaciones = new TableInfo("sub_ubicaciones", _columnsSubUbicaciones, _foreignKeysSubUbicaciones, _indicesSubUbicaciones);
        final TableInfo _existingSubUbicaciones = TableInfo.read(db, "sub_ubicaciones");
        if (!_infoSubUbicaciones.equals(_existingSubUbicaciones)) {
          return new RoomOpenHelper.ValidationResult(false, "sub_ubicaciones(com.zentavan.jeloda.data.database.entities.SubUbicacionEntity).\n"
                  + " Expected:\n" + _infoSubUbicaciones + "\n"
                  + " Found:\n" + _existingSubUbicaciones);
        }
        // ventas_draft's id carries key position 1 like any other key. The expected description
        // holds only type, nullability and key position, so the AUTOINCREMENT keyword used in
        // createAllTables is not part of what is compared.
        final HashMap<String, TableInfo.Column> _columnsVentasDraft = new HashMap<String, TableInfo.Column>(5);
        _columnsVentasDraft.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasDraft.put("id_empresa", new TableInfo.Column("id_empresa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasDraft.put("id_sucursal", new TableInfo.Column("id_sucursal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasDraft.put("venta_json", new TableInfo.Column("venta_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasDraft.put("fecha_creacion", new TableInfo.Column("fecha_creacion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVentasDraft = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVentasDraft = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVentasDraft = new TableInfo("ventas_draft", _columnsVentasDraft, _foreignKeysVentasDraft, _indicesVentasDraft);
        final TableInfo _existingVentasDraft = TableInfo.read(db, "ventas_draft");
        if (!_infoVentasDraft.equals(_existingVentasDraft)) {
          return new RoomOpenHelper.ValidationResult(false, "ventas_draft(com.zentavan.jeloda.data.database.entities.VentaDraftEntity).\n"
                  + " Expected:\n" + _infoVentasDraft + "\n"
                  + " Found:\n" + _existingVentasDraft);
        }
        // ventas_offline expects seven columns. estado is required, and mensaje_error is the only
        // nullable one.
        final HashMap<String, TableInfo.Column> _columnsVentasOffline = new HashMap<String, TableInfo.Column>(7);
        _columnsVentasOffline.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasOffline.put("id_empresa", new TableInfo.Column("id_empresa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasOffline.put("id_sucursal", new TableInfo.Column("id_sucursal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasOffline.put("venta_json", new TableInfo.Column("venta_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasOffline.put("fecha_creacion", new TableInfo.Column("fecha_creacion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasOffline.put("estado", new TableInfo.Column("estado", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVentasOffline.put("mensaje_error", new TableInfo.Column("mensaje_error", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVentasOffline = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVentasOffline = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVentasOffline = new TableInfo("ventas_offline", _columnsVentasOffline, _foreignKeysVentasOffline, _indicesVentasOffline);
        final TableInfo _existingVentasOffline = TableInfo.read(db, "ventas_offline");
        if (!_infoVentasOffline.equals(_existingVentasOffline)) {
          return new RoomOpenHelper.ValidationResult(false, "ventas_offline(com.zentavan.jeloda.data.database.entities.VentaOfflineEntity).\n"
                  + " Expected:\n" + _infoVentasOffline + "\n"
                  + " Found:\n" + _existingVentasOffline);
        }
        // Capacity 20 for terceros' twenty columns. Only id has notNull true, matching the CREATE
        // statement, where every other column lacks NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTerceros = new HashMap<String, TableInfo.Column>(20);
        _columnsTerceros.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerceros.put("id_empresa", new TableInfo.Column("id_empresa", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerceros.put("id_tipo_organizacion", new TableInfo.Column("id_tipo_organizacion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerceros.put("id_municipio", new TableInfo.Column("id_municipio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerceros.put("id_tipo_identificacion", new TableInfo.Column("id_tipo_identificacion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerceros.put("tipo", new TableInfo.Column("tipo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerceros.put("empleado", new TableInfo.Column("empleado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerceros.put("primer_nombre", new TableInfo.Column("primer_nombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerceros.put("primer_apellido", new TableInfo.Column("primer_apellido", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerceros.put("num_identificacion", new TableInfo.Column("num_identificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerceros.put("dv_identificacion", new TableInfo.Column("dv_identificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerceros.put("direccion", new TableInfo.Column("direccion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerceros.put("celular", new TableInfo.Column("celular", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerceros.put("correo", new TableInfo.Column("correo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerceros.put("responsable_iva", new TableInfo.Column("responsable_iva", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerceros.put("gran_contribuyente", new TableInfo.Column("gran_contribuyente", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerceros.put("autorretenedor", new TableInfo.Column("autorretenedor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerceros.put("regimen_simple", new TableInfo.Column("regimen_simple", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerceros.put("actividad_economica", new TableInfo.Column("actividad_economica", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTerceros.put("eliminado", new TableInfo.Column("eliminado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTerceros = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTerceros = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTerceros = new TableInfo("terceros", _columnsTerceros, _foreignKeysTerceros, _indicesTerceros);
        final TableInfo _existingTerceros = TableInfo.read(db, "terceros");
        if (!_infoTerceros.equals(_existingTerceros)) {
          return new RoomOpenHelper.ValidationResult(false, "terceros(com.zentavan.jeloda.data.database.entities.TerceroEntity).\n"
                  + " Expected:\n" + _infoTerceros + "\n"
                  + " Found:\n" + _existingTerceros);
        }
        // dian_certificados stores activo as INTEGER NOT NULL and every other column as required.
        // The expected description allows no nullable field here.
        final HashMap<String, TableInfo.Column> _columnsDianCertificados = new HashMap<String, TableInfo.Column>(6);
        _columnsDianCertificados.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianCertificados.put("id_empresa", new TableInfo.Column("id_empresa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianCertificados.put("nombre_archivo", new TableInfo.Column("nombre_archivo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianCertificados.put("ruta_certificado", new TableInfo.Column("ruta_certificado", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianCertificados.put("fecha_vencimiento", new TableInfo.Column("fecha_vencimiento", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianCertificados.put("activo", new TableInfo.Column("activo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDianCertificados = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDianCertificados = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDianCertificados = new TableInfo("dian_certificados", _columnsDianCertificados, _foreignKeysDianCertificados, _indicesDianCertificados);
        final TableInfo _existingDianCertificados = TableInfo.read(db, "dian_certificados");
        if (!_infoDianCertificados.equals(_existingDianCertificados)) {
          return new RoomOpenHelper.ValidationResult(false, "dian_certificados(com.zentavan.jeloda.data.database.entities.DianCertificadoEntity).\n"
                  + " Expected:\n" + _infoDianCertificados + "\n"
                  + " Found:\n" + _existingDianCertificados);
        }
        final HashMap<String, TableInfo.Column> _columnsDianConfigsSoftware = new HashMap<String, TableInfo.Column>(7);
        _columnsDianConfigsSoftware.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianConfigsSoftware.put("id_empresa", new TableInfo.Column("id_empresa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianConfigsSoftware.put("id_sucursal", new TableInfo.Column("id_sucursal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianConfigsSoftware.put("software_id", new TableInfo.Column("software_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianConfigsSoftware.put("pin", new TableInfo.Column("pin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianConfigsSoftware.put("set_pruebas_id", new TableInfo.Column("set_pruebas_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianConfigsSoftware.put("ambiente", new TableInfo.Column("ambiente", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDianConfigsSoftware = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDianConfigsSoftware = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDianConfigsSoftware = new TableInfo("dian_configs_software", _columnsDianConfigsSoftware, _foreignKeysDianConfigsSoftware, _indicesDianConfigsSoftware);
        final TableInfo _existingDianConfigsSoftware = TableInfo.read(db, "dian_configs_software");
        if (!_infoDianConfigsSoftware.equals(_existingDianConfigsSoftware)) {
          return new RoomOpenHelper.ValidationResult(false, "dian_configs_software(com.zentavan.jeloda.data.database.entities.DianConfigSoftwareEntity).\n"
                  + " Expected:\n" + _infoDianConfigsSoftware + "\n"
                  + " Found:\n" + _existingDianConfigsSoftware);
        }
        // dian_resoluciones has twelve columns, all required. desde and hasta are checked as
        // INTEGER, so storing them as TEXT in a migration would fail this block.
        final HashMap<String, TableInfo.Column> _columnsDianResoluciones = new HashMap<String, TableInfo.Column>(12);
        _columnsDianResoluciones.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianResoluciones.put("id_empresa", new TableInfo.Column("id_empresa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianResoluciones.put("id_sucursal", new TableInfo.Column("id_sucursal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianResoluciones.put("numero_resolucion", new TableInfo.Column("numero_resolucion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianResoluciones.put("prefijo", new TableInfo.Column("prefijo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianResoluciones.put("desde", new TableInfo.Column("desde", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianResoluciones.put("hasta", new TableInfo.Column("hasta", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianResoluciones.put("clave_tecnica", new TableInfo.Column("clave_tecnica", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianResoluciones.put("fecha_desde", new TableInfo.Column("fecha_desde", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianResoluciones.put("fecha_hasta", new TableInfo.Column("fecha_hasta", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianResoluciones.put("tipo_documento", new TableInfo.Column("tipo_documento", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianResoluciones.put("activo", new TableInfo.Column("activo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDianResoluciones = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDianResoluciones = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDianResoluciones = new TableInfo("dian_resoluciones", _columnsDianResoluciones, _foreignKeysDianResoluciones, _indicesDianResoluciones);
        final TableInfo _existingDianResoluciones = TableInfo.read(db, "dian_resoluciones");
        if (!_infoDianResoluciones.equals(_existingDianResoluciones)) {
          return new RoomOpenHelper.ValidationResult(false, "dian_resoluciones(com.zentavan.jeloda.data.database.entities.DianResolucionEntity).\n"
                  + " Expected:\n" + _infoDianResoluciones + "\n"
                  + " Found:\n" + _existingDianResoluciones);
        }
        // dian_facturas_electronicas expects ten required columns and no indexes. Lookups by
        // id_venta are therefore full table scans, and adding an index would also mean adding it
        // here.
        final HashMap<String, TableInfo.Column> _columnsDianFacturasElectronicas = new HashMap<String, TableInfo.Column>(10);
        _columnsDianFacturasElectronicas.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianFacturasElectronicas.put("id_venta", new TableInfo.Column("id_venta", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianFacturasElectronicas.put("numero_documento", new TableInfo.Column("numero_documento", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianFacturasElectronicas.put("cufe", new TableInfo.Column("cufe", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianFacturasElectronicas.put("codigo_qr", new TableInfo.Column("codigo_qr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianFacturasElectronicas.put("estado_envio", new TableInfo.Column("estado_envio", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianFacturasElectronicas.put("dian_xml_url", new TableInfo.Column("dian_xml_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianFacturasElectronicas.put("dian_pdf_url", new TableInfo.Column("dian_pdf_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianFacturasElectronicas.put("log_respuesta", new TableInfo.Column("log_respuesta", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDianFacturasElectronicas.put("fecha_emision", new TableInfo.Column("fecha_emision", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDianFacturasElectronicas = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDianFacturasElectronicas = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDianFacturasElectronicas = new TableInfo("dian_facturas_electronicas", _columnsDianFacturasElectronicas, _foreignKeysDianFacturasElectronicas, _indicesDianFacturasElectronicas);
        final TableInfo _existingDianFacturasElectronicas = TableInfo.read(db, "dian_facturas_electronicas");
        if (!_infoDianFacturasElectronicas.equals(_existingDianFacturasElectronicas)) {
          return new RoomOpenHelper.ValidationResult(false, "dian_facturas_electronicas(com.zentavan.jeloda.data.database.entities.FacturaElectronicaEntity).\n"
                  + " Expected:\n" + _infoDianFacturasElectronicas + "\n"
                  + " Found:\n" + _existingDianFacturasElectronicas);
        }
        // notificaciones expects fifteen columns, of which only id, titulo and mensaje are
        // required.
        final HashMap<String, TableInfo.Column> _columnsNotificaciones = new HashMap<String, TableInfo.Column>(15);
        _columnsNotificaciones.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("id_empresa", new TableInfo.Column("id_empresa", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("id_sucursal", new TableInfo.Column("id_sucursal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("id_usuario", new TableInfo.Column("id_usuario", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("referencia_id", new TableInfo.Column("referencia_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("modulo", new TableInfo.Column("modulo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("canal", new TableInfo.Column("canal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("evento", new TableInfo.Column("evento", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("titulo", new TableInfo.Column("titulo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("mensaje", new TableInfo.Column("mensaje", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("tipo", new TableInfo.Column("tipo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("leido", new TableInfo.Column("leido", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("fecha_creacion", new TableInfo.Column("fecha_creacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificaciones.put("eliminado", new TableInfo.Column("eliminado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificaciones = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificaciones = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificaciones = new TableInfo("notificaciones", _columnsNotificaciones, _foreignKeysNotificaciones, _indicesNotificaciones);
        final TableInfo _existingNotificaciones = TableInfo.read(db, "notificaciones");
        if (!_infoNotificaciones.equals(_existingNotificaciones)) {
          return new RoomOpenHelper.ValidationResult(false, "notificaciones(com.zentavan.jeloda.data.database.entities.NotificacionEntity).\n"
                  + " Expected:\n" + _infoNotificaciones + "\n"
                  + " Found:\n" + _existingNotificaciones);
        }
        // food_mesas uses camelCase names. Column names here must match createAllTables exactly,
        // so renaming idEmpresa to id_empresa in one place only breaks validation.
        final HashMap<String, TableInfo.Column> _columnsFoodMesas = new HashMap<String, TableInfo.Column>(6);
        _columnsFoodMesas.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodMesas.put("idEmpresa", new TableInfo.Column("idEmpresa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodMesas.put("idSucursal", new TableInfo.Column("idSucursal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodMesas.put("nombre", new TableInfo.Column("nombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodMesas.put("estado", new TableInfo.Column("estado", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodMesas.put("eliminado", new TableInfo.Column("eliminado", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFoodMesas = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFoodMesas = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFoodMesas = new TableInfo("food_mesas", _columnsFoodMesas, _foreignKeysFoodMesas, _indicesFoodMesas);
        final TableInfo _existingFoodMesas = TableInfo.read(db, "food_mesas");
        if (!_infoFoodMesas.equals(_existingFoodMesas)) {
          return new RoomOpenHelper.ValidationResult(false, "food_mesas(com.zentavan.jeloda.data.database.entities.FoodMesaEntity).\n"
                  + " Expected:\n" + _infoFoodMesas + "\n"
                  + " Found:\n" + _existingFoodMesas);
        }
        // food_productos has eleven columns, of which only imagen is nullable.
        final HashMap<String, TableInfo.Column> _columnsFoodProductos = new HashMap<String, TableInfo.Column>(11);
        _columnsFoodProductos.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodProductos.put("idEmpresa", new TableInfo.Column("idEmpresa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodProductos.put("idSucursal", new TableInfo.Column("idSucursal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodProductos.put("imagen", new TableInfo.Column("imagen", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodProductos.put("nombre", new TableInfo.Column("nombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodProductos.put("cocina", new TableInfo.Column("cocina", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodProductos.put("tiempo", new TableInfo.Column("tiempo", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodProductos.put("medidaTiempo", new TableInfo.Column("medidaTiempo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodProductos.put("precioIndependiente", new TableInfo.Column("precioIndependiente", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodProductos.put("usarPrecioIndependiente", new TableInfo.Column("usarPrecioIndependiente", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoodProductos.put("eliminado", new TableInfo.Column("eliminado", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFoodProductos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFoodProductos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFoodProductos = new TableInfo("food_productos", _columnsFoodProductos, _foreignKeysFoodProductos, _indicesFoodProductos);
        final TableInfo _existingFoodProductos = TableInfo.read(db, "food_productos");
        if (!_infoFoodProductos.equals(_existingFoodProductos)) {
          return new RoomOpenHelper.ValidationResult(false, "food_productos(com.zentavan.jeloda.data.database.entities.FoodProductoEntity).\n"
                  + " Expected:\n" + _infoFoodProductos + "\n"
                  + " Found:\n" + _existingFoodProductos);
        }
        // yros_messages has five required columns. session_id is TEXT and is not indexed, so
        // filtering by session scans the table.
        final HashMap<String, TableInfo.Column> _columnsYrosMessages = new HashMap<String, TableInfo.Column>(5);
        _columnsYrosMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYrosMessages.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYrosMessages.put("role", new TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYrosMessages.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYrosMessages.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYrosMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYrosMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYrosMessages = new TableInfo("yros_messages", _columnsYrosMessages, _foreignKeysYrosMessages, _indicesYrosMessages);
        final TableInfo _existingYrosMessages = TableInfo.read(db, "yros_messages");
        if (!_infoYrosMessages.equals(_existingYrosMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "yros_messages(com.zentavan.jeloda.data.database.entities.YrosMessageEntity).\n"
                  + " Expected:\n" + _infoYrosMessages + "\n"
                  + " Found:\n" + _existingYrosMessages);
        }
        // impresoras_config expects agente_uuid as its only nullable column, matching
        // createAllTables.
        final HashMap<String, TableInfo.Column> _columnsImpresorasConfig = new HashMap<String, TableInfo.Column>(7);
        _columnsImpresorasConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpresorasConfig.put("id_sucursal", new TableInfo.Column("id_sucursal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpresorasConfig.put("nombre", new TableInfo.Column("nombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpresorasConfig.put("direccion_mac_ip", new TableInfo.Column("direccion_mac_ip", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpresorasConfig.put("ancho_papel", new TableInfo.Column("ancho_papel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpresorasConfig.put("tipo_conexion", new TableInfo.Column("tipo_conexion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImpresorasConfig.put("agente_uuid", new TableInfo.Column("agente_uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImpresorasConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImpresorasConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImpresorasConfig = new TableInfo("impresoras_config", _columnsImpresorasConfig, _foreignKeysImpresorasConfig, _indicesImpresorasConfig);
        final TableInfo _existingImpresorasConfig = TableInfo.read(db, "impresoras_config");
        if (!_infoImpresorasConfig.equals(_existingImpresorasConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "impresoras_config(com.zentavan.jeloda.data.database.entities.ImpresoraConfigEntity).\n"
                  + " Expected:\n" + _infoImpresorasConfig + "\n"
                  + " Found:\n" + _existingImpresorasConfig);
        }
        // trabajos_impresion expects impresora_id and fecha_creacion as nullable and the rest as
        // required.
        final HashMap<String, TableInfo.Column> _columnsTrabajosImpresion = new HashMap<String, TableInfo.Column>(7);
        _columnsTrabajosImpresion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrabajosImpresion.put("id_sucursal", new TableInfo.Column("id_sucursal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrabajosImpresion.put("impresora_id", new TableInfo.Column("impresora_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrabajosImpresion.put("contenido", new TableInfo.Column("contenido", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrabajosImpresion.put("estado", new TableInfo.Column("estado", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrabajosImpresion.put("intentos", new TableInfo.Column("intentos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrabajosImpresion.put("fecha_creacion", new TableInfo.Column("fecha_creacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrabajosImpresion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrabajosImpresion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrabajosImpresion = new TableInfo("trabajos_impresion", _columnsTrabajosImpresion, _foreignKeysTrabajosImpresion, _indicesTrabajosImpresion);
        final TableInfo _existingTrabajosImpresion = TableInfo.read(db, "trabajos_impresion");
        if (!_infoTrabajosImpresion.equals(_existingTrabajosImpresion)) {
          return new RoomOpenHelper.ValidationResult(false, "trabajos_impresion(com.zentavan.jeloda.data.database.entities.TrabajoImpresionEntity).\n"
                  + " Expected:\n" + _infoTrabajosImpresion + "\n"
                  + " Found:\n" + _existingTrabajosImpresion);
        }
        // ordenes_servicio expects idTercero and descripcionObjeto as nullable. rawJson is a
        // required TEXT column like the other text fields.
        final HashMap<String, TableInfo.Column> _columnsOrdenesServicio = new HashMap<String, TableInfo.Column>(10);
        _columnsOrdenesServicio.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrdenesServicio.put("idEmpresa", new TableInfo.Column("idEmpresa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrdenesServicio.put("sucursalId", new TableInfo.Column("sucursalId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrdenesServicio.put("idTercero", new TableInfo.Column("idTercero", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrdenesServicio.put("numeroOrden", new TableInfo.Column("numeroOrden", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrdenesServicio.put("descripcionObjeto", new TableInfo.Column("descripcionObjeto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrdenesServicio.put("estado", new TableInfo.Column("estado", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrdenesServicio.put("prioridad", new TableInfo.Column("prioridad", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrdenesServicio.put("totalFinal", new TableInfo.Column("totalFinal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrdenesServicio.put("rawJson", new TableInfo.Column("rawJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrdenesServicio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrdenesServicio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrdenesServicio = new TableInfo("ordenes_servicio", _columnsOrdenesServicio, _foreignKeysOrdenesServicio, _indicesOrdenesServicio);
        final TableInfo _existingOrdenesServicio = TableInfo.read(db, "ordenes_servicio");
        if (!_infoOrdenesServicio.equals(_existingOrdenesServicio)) {
          return new RoomOpenHelper.ValidationResult(false, "ordenes_servicio(com.zentavan.jeloda.data.database.entities.OrdenServicioEntity).\n"
                  + " Expected:\n" + _infoOrdenesServicio + "\n"
                  + " Found:\n" + _existingOrdenesServicio);
        }
        // suscripcion_cache has no id column: idEmpresa carries key position 1 and is the whole
        // key, matching PRIMARY KEY(`idEmpresa`).
        final HashMap<String, TableInfo.Column> _columnsSuscripcionCache = new HashMap<String, TableInfo.Column>(5);
        _columnsSuscripcionCache.put("idEmpresa", new TableInfo.Column("idEmpresa", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuscripcionCache.put("planNombre", new TableInfo.Column("planNombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuscripcionCache.put("fechaVencimiento", new TableInfo.Column("fechaVencimiento", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuscripcionCache.put("estado", new TableInfo.Column("estado", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSuscripcionCache.put("ultimaActualizacion", new TableInfo.Column("ultimaActualizacion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSuscripcionCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSuscripcionCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSuscripcionCache = new TableInfo("suscripcion_cache", _columnsSuscripcionCache, _foreignKeysSuscripcionCache, _indicesSuscripcionCache);
        final TableInfo _existingSuscripcionCache = TableInfo.read(db, "suscripcion_cache");
        if (!_infoSuscripcionCache.equals(_existingSuscripcionCache)) {
          return new RoomOpenHelper.ValidationResult(false, "suscripcion_cache(com.zentavan.jeloda.data.database.entities.SuscripcionCacheEntity).\n"
                  + " Expected:\n" + _infoSuscripcionCache + "\n"
                  + " Found:\n" + _existingSuscripcionCache);
        }
        // nomina_contratos expects fechaFin as its only nullable column. The eps, pension,
        // cajaCompensacion and arl fields are required TEXT.
        final HashMap<String, TableInfo.Column> _columnsNominaContratos = new HashMap<String, TableInfo.Column>(11);
        _columnsNominaContratos.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaContratos.put("empleadoId", new TableInfo.Column("empleadoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaContratos.put("empleadoNombre", new TableInfo.Column("empleadoNombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaContratos.put("tipoContrato", new TableInfo.Column("tipoContrato", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaContratos.put("salarioBase", new TableInfo.Column("salarioBase", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaContratos.put("fechaInicio", new TableInfo.Column("fechaInicio", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaContratos.put("fechaFin", new TableInfo.Column("fechaFin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaContratos.put("eps", new TableInfo.Column("eps", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaContratos.put("pension", new TableInfo.Column("pension", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaContratos.put("cajaCompensacion", new TableInfo.Column("cajaCompensacion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaContratos.put("arl", new TableInfo.Column("arl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNominaContratos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNominaContratos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNominaContratos = new TableInfo("nomina_contratos", _columnsNominaContratos, _foreignKeysNominaContratos, _indicesNominaContratos);
        final TableInfo _existingNominaContratos = TableInfo.read(db, "nomina_contratos");
        if (!_infoNominaContratos.equals(_existingNominaContratos)) {
          return new RoomOpenHelper.ValidationResult(false, "nomina_contratos(com.zentavan.jeloda.data.database.entities.ContratoEntity).\n"
                  + " Expected:\n" + _infoNominaContratos + "\n"
                  + " Found:\n" + _existingNominaContratos);
        }
        // nomina_periodos expects all six columns as required, including fechaFin.
        final HashMap<String, TableInfo.Column> _columnsNominaPeriodos = new HashMap<String, TableInfo.Column>(6);
        _columnsNominaPeriodos.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaPeriodos.put("idEmpresa", new TableInfo.Column("idEmpresa", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaPeriodos.put("sucursalId", new TableInfo.Column("sucursalId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaPeriodos.put("fechaInicio", new TableInfo.Column("fechaInicio", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaPeriodos.put("fechaFin", new TableInfo.Column("fechaFin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaPeriodos.put("estado", new TableInfo.Column("estado", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNominaPeriodos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNominaPeriodos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNominaPeriodos = new TableInfo("nomina_periodos", _columnsNominaPeriodos, _foreignKeysNominaPeriodos, _indicesNominaPeriodos);
        final TableInfo _existingNominaPeriodos = TableInfo.read(db, "nomina_periodos");
        if (!_infoNominaPeriodos.equals(_existingNominaPeriodos)) {
          return new RoomOpenHelper.ValidationResult(false, "nomina_periodos(com.zentavan.jeloda.data.database.entities.PeriodoNominaEntity).\n"
                  + " Expected:\n" + _infoNominaPeriodos + "\n"
                  + " Found:\n" + _existingNominaPeriodos);
        }
        // nomina_novedades stores cantidad and valorCalculado as REAL NOT NULL, so both numbers
        // are kept side by side rather than derived on read.
        final HashMap<String, TableInfo.Column> _columnsNominaNovedades = new HashMap<String, TableInfo.Column>(7);
        _columnsNominaNovedades.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaNovedades.put("contratoId", new TableInfo.Column("contratoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaNovedades.put("empleadoNombre", new TableInfo.Column("empleadoNombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaNovedades.put("tipoNovedad", new TableInfo.Column("tipoNovedad", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaNovedades.put("cantidad", new TableInfo.Column("cantidad", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaNovedades.put("fecha", new TableInfo.Column("fecha", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaNovedades.put("valorCalculado", new TableInfo.Column("valorCalculado", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNominaNovedades = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNominaNovedades = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNominaNovedades = new TableInfo("nomina_novedades", _columnsNominaNovedades, _foreignKeysNominaNovedades, _indicesNominaNovedades);
        final TableInfo _existingNominaNovedades = TableInfo.read(db, "nomina_novedades");
        if (!_infoNominaNovedades.equals(_existingNominaNovedades)) {
          return new RoomOpenHelper.ValidationResult(false, "nomina_novedades(com.zentavan.jeloda.data.database.entities.NovedadNominaEntity).\n"
                  + " Expected:\n" + _infoNominaNovedades + "\n"
                  + " Found:\n" + _existingNominaNovedades);
        }
        // nomina_liquidaciones expects eleven required columns, eight of them REAL amounts.
        final HashMap<String, TableInfo.Column> _columnsNominaLiquidaciones = new HashMap<String, TableInfo.Column>(11);
        _columnsNominaLiquidaciones.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaLiquidaciones.put("contratoId", new TableInfo.Column("contratoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaLiquidaciones.put("empleadoNombre", new TableInfo.Column("empleadoNombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaLiquidaciones.put("periodoId", new TableInfo.Column("periodoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaLiquidaciones.put("salarioDevengado", new TableInfo.Column("salarioDevengado", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaLiquidaciones.put("auxilioTransporte", new TableInfo.Column("auxilioTransporte", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaLiquidaciones.put("totalDevengado", new TableInfo.Column("totalDevengado", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaLiquidaciones.put("deduccionSalud", new TableInfo.Column("deduccionSalud", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaLiquidaciones.put("deduccionPension", new TableInfo.Column("deduccionPension", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaLiquidaciones.put("totalDeducciones", new TableInfo.Column("totalDeducciones", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNominaLiquidaciones.put("netoPagar", new TableInfo.Column("netoPagar", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNominaLiquidaciones = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNominaLiquidaciones = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNominaLiquidaciones = new TableInfo("nomina_liquidaciones", _columnsNominaLiquidaciones, _foreignKeysNominaLiquidaciones, _indicesNominaLiquidaciones);
        final TableInfo _existingNominaLiquidaciones = TableInfo.read(db, "nomina_liquidaciones");
        if (!_infoNominaLiquidaciones.equals(_existingNominaLiquidaciones)) {
          return new RoomOpenHelper.ValidationResult(false, "nomina_liquidaciones(com.zentavan.jeloda.data.database.entities.LiquidacionEmpleadoEntity).\n"
                  + " Expected:\n" + _infoNominaLiquidaciones + "\n"
                  + " Found:\n" + _existingNominaLiquidaciones);
        }
        // contab_puc stores esAuxiliar as INTEGER and expects idPadre as the only nullable column.
        final HashMap<String, TableInfo.Column> _columnsContabPuc = new HashMap<String, TableInfo.Column>(8);
        _columnsContabPuc.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContabPuc.put("codigo", new TableInfo.Column("codigo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContabPuc.put("nombre", new TableInfo.Column("nombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContabPuc.put("tipo", new TableInfo.Column("tipo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContabPuc.put("naturaleza", new TableInfo.Column("naturaleza", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContabPuc.put("idPadre", new TableInfo.Column("idPadre", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContabPuc.put("nivel", new TableInfo.Column("nivel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContabPuc.put("esAuxiliar", new TableInfo.Column("esAuxiliar", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContabPuc = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContabPuc = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContabPuc = new TableInfo("contab_puc", _columnsContabPuc, _foreignKeysContabPuc, _indicesContabPuc);
        final TableInfo _existingContabPuc = TableInfo.read(db, "contab_puc");
        if (!_infoContabPuc.equals(_existingContabPuc)) {
          return new RoomOpenHelper.ValidationResult(false, "contab_puc(com.zentavan.jeloda.data.database.entities.PucCuentaEntity).\n"
                  + " Expected:\n" + _infoContabPuc + "\n"
                  + " Found:\n" + _existingContabPuc);
        }
        // contab_comprobantes is the smallest block, with four columns, where only descripcion is
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsContabComprobantes = new HashMap<String, TableInfo.Column>(4);
        _columnsContabComprobantes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContabComprobantes.put("codigo", new TableInfo.Column("codigo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContabComprobantes.put("nombre", new TableInfo.Column("nombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContabComprobantes.put("descripcion", new TableInfo.Column("descripcion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContabComprobantes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContabComprobantes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContabComprobantes = new TableInfo("contab_comprobantes", _columnsContabComprobantes, _foreignKeysContabComprobantes, _indicesContabComprobantes);
        final TableInfo _existingContabComprobantes = TableInfo.read(db, "contab_comprobantes");
        if (!_infoContabComprobantes.equals(_existingContabComprobantes)) {
          return new RoomOpenHelper.ValidationResult(false, "contab_comprobantes(com.zentavan.jeloda.data.database.entities.ComprobanteContableEntity).\n"
                  + " Expected:\n" + _infoContabComprobantes + "\n"
                  + " Found:\n" + _existingContabComprobantes);
        }
        // contab_activos_fijos expects vidaUtilMeses as INTEGER and the two money columns as REAL,
        // all required.
        final HashMap<String, TableInfo.Column> _columnsContabActivosFijos = new HashMap<String, TableInfo.Column>(10);
        _columnsContabActivosFijos.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContabActivosFijos.put("codigo", new TableInfo.Column("codigo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContabActivosFijos.put("nombre", new TableInfo.Column("nombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContabActivosFijos.put("descripcion", new TableInfo.Column("descripcion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContabActivosFijos.put("fechaAdquisicion", new TableInfo.Column("fechaAdquisicion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContabActivosFijos.put("valorAdquisicion", new TableInfo.Column("valorAdquisicion", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContabActivosFijos.put("vidaUtilMeses", new TableInfo.Column("vidaUtilMeses", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContabActivosFijos.put("depreciacionAcumulada", new TableInfo.Column("depreciacionAcumulada", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContabActivosFijos.put("metodoDepreciacion", new TableInfo.Column("metodoDepreciacion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContabActivosFijos.put("estado", new TableInfo.Column("estado", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContabActivosFijos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContabActivosFijos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContabActivosFijos = new TableInfo("contab_activos_fijos", _columnsContabActivosFijos, _foreignKeysContabActivosFijos, _indicesContabActivosFijos);
        final TableInfo _existingContabActivosFijos = TableInfo.read(db, "contab_activos_fijos");
        if (!_infoContabActivosFijos.equals(_existingContabActivosFijos)) {
          return new RoomOpenHelper.ValidationResult(false, "contab_activos_fijos(com.zentavan.jeloda.data.database.entities.ActivoFijoEntity).\n"
                  + " Expected:\n" + _infoContabActivosFijos + "\n"
                  + " Found:\n" + _existingContabActivosFijos);
        }
        // user_profile and user_administrados are checked with identical column sets. A migration
        // has to keep both tables in step even though they are distinct.
        final HashMap<String, TableInfo.Column> _columnsUserProfile = new HashMap<String, TableInfo.Column>(10);
        _columnsUserProfile.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("nombre", new TableInfo.Column("nombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("rol", new TableInfo.Column("rol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("idEmpresa", new TableInfo.Column("idEmpresa", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("idSucursal", new TableInfo.Column("idSucursal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("celular", new TableInfo.Column("celular", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("telefono", new TableInfo.Column("telefono", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("acceso", new TableInfo.Column("acceso", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfile.put("activo", new TableInfo.Column("activo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserProfile = new TableInfo("user_profile", _columnsUserProfile, _foreignKeysUserProfile, _indicesUserProfile);
        final TableInfo _existingUserProfile = TableInfo.read(db, "user_profile");
        if (!_infoUserProfile.equals(_existingUserProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "user_profile(com.zentavan.jeloda.data.database.entities.UserProfileEntity).\n"
                  + " Expected:\n" + _infoUserProfile + "\n"
                  + " Found:\n" + _existingUserProfile);
        }
        // Same ten columns as user_profile, again with only id and activo required.
        final HashMap<String, TableInfo.Column> _columnsUserAdministrados = new HashMap<String, TableInfo.Column>(10);
        _columnsUserAdministrados.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAdministrados.put("nombre", new TableInfo.Column("nombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAdministrados.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAdministrados.put("rol", new TableInfo.Column("rol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAdministrados.put("idEmpresa", new TableInfo.Column("idEmpresa", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAdministrados.put("idSucursal", new TableInfo.Column("idSucursal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAdministrados.put("celular", new TableInfo.Column("celular", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAdministrados.put("telefono", new TableInfo.Column("telefono", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAdministrados.put("acceso", new TableInfo.Column("acceso", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserAdministrados.put("activo", new TableInfo.Column("activo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserAdministrados = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserAdministrados = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserAdministrados = new TableInfo("user_administrados", _columnsUserAdministrados, _foreignKeysUserAdministrados, _indicesUserAdministrados);
        final TableInfo _existingUserAdministrados = TableInfo.read(db, "user_administrados");
        if (!_infoUserAdministrados.equals(_existingUserAdministrados)) {
          return new RoomOpenHelper.ValidationResult(false, "user_administrados(com.zentavan.jeloda.data.database.entities.UsuarioAdministradoEntity).\n"
                  + " Expected:\n" + _infoUserAdministrados + "\n"
                  + " Found:\n" + _existingUserAdministrados);
        }
        // log_eliminaciones expects detalleJson as its only nullable column.
        final HashMap<String, TableInfo.Column> _columnsLogEliminaciones = new HashMap<String, TableInfo.Column>(6);
        _columnsLogEliminaciones.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogEliminaciones.put("tabla", new TableInfo.Column("tabla", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogEliminaciones.put("registroId", new TableInfo.Column("registroId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogEliminaciones.put("fecha", new TableInfo.Column("fecha", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogEliminaciones.put("usuarioNombre", new TableInfo.Column("usuarioNombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogEliminaciones.put("detalleJson", new TableInfo.Column("detalleJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogEliminaciones = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogEliminaciones = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogEliminaciones = new TableInfo("log_eliminaciones", _columnsLogEliminaciones, _foreignKeysLogEliminaciones, _indicesLogEliminaciones);
        final TableInfo _existingLogEliminaciones = TableInfo.read(db, "log_eliminaciones");
        if (!_infoLogEliminaciones.equals(_existingLogEliminaciones)) {
          return new RoomOpenHelper.ValidationResult(false, "log_eliminaciones(com.zentavan.jeloda.data.database.entities.LogEliminacionEntity).\n"
                  + " Expected:\n" + _infoLogEliminaciones + "\n"
                  + " Found:\n" + _existingLogEliminaciones);
        }
        // log_accesos expects nine columns. usuarioNombre and fecha are the only required ones
        // besides id.
        final HashMap<String, TableInfo.Column> _columnsLogAccesos = new HashMap<String, TableInfo.Column>(9);
        _columnsLogAccesos.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogAccesos.put("usuarioNombre", new TableInfo.Column("usuarioNombre", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogAccesos.put("fecha", new TableInfo.Column("fecha", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogAccesos.put("ipAddress", new TableInfo.Column("ipAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogAccesos.put("dispositivo", new TableInfo.Column("dispositivo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogAccesos.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogAccesos.put("lng", new TableInfo.Column("lng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogAccesos.put("ciudad", new TableInfo.Column("ciudad", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogAccesos.put("pais", new TableInfo.Column("pais", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogAccesos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLogAccesos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogAccesos = new TableInfo("log_accesos", _columnsLogAccesos, _foreignKeysLogAccesos, _indicesLogAccesos);
        final TableInfo _existingLogAccesos = TableInfo.read(db, "log_accesos");
        if (!_infoLogAccesos.equals(_existingLogAccesos)) {
          return new RoomOpenHelper.ValidationResult(false, "log_accesos(com.zentavan.jeloda.data.database.entities.LogAccesoEntity).\n"
                  + " Expected:\n" + _infoLogAccesos + "\n"
                  + " Found:\n" + _existingLogAccesos);
        }
        // sucursales has 18 columns, and only id is required, matching createAllTables, where no
        // other column is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSucursales = new HashMap<String, TableInfo.Column>(18);
        _columnsSucursales.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("id_empresa", new TableInfo.Column("id_empresa", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("nombre", new TableInfo.Column("nombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("direccion", new TableInfo.Column("direccion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("celular", new TableInfo.Column("celular", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("id_tipo_organizacion", new TableInfo.Column("id_tipo_organizacion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("id_tipo_identificacion", new TableInfo.Column("id_tipo_identificacion", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("num_identificacion", new TableInfo.Column("num_identificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("dv_identificacion", new TableInfo.Column("dv_identificacion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("id_municipio", new TableInfo.Column("id_municipio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("id_departamento", new TableInfo.Column("id_departamento", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("responsable_iva", new TableInfo.Column("responsable_iva", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("gran_contribuyente", new TableInfo.Column("gran_contribuyente", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("autorretenedor", new TableInfo.Column("autorretenedor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("regimen_simple", new TableInfo.Column("regimen_simple", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("actividad_economica", new TableInfo.Column("actividad_economica", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSucursales.put("eliminado", new TableInfo.Column("eliminado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSucursales = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSucursales = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSucursales = new TableInfo("sucursales", _columnsSucursales, _foreignKeysSucursales, _indicesSucursales);
        final TableInfo _existingSucursales = TableInfo.read(db, "sucursales");
        if (!_infoSucursales.equals(_existingSucursales)) {
          return new RoomOpenHelper.ValidationResult(false, "sucursales(com.zentavan.jeloda.data.database.entities.SucursalEntity).\n"
                  + " Expected:\n" + _infoSucursales + "\n"
                  + " Found:\n" + _existingSucursales);
        }
        // monederos is the last table checked. Its eight columns are nullable except id, with
        // saldo as REAL and activo as TEXT.
        final HashMap<String, TableInfo.Column> _columnsMonederos = new HashMap<String, TableInfo.Column>(8);
        _columnsMonederos.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMonederos.put("nombre", new TableInfo.Column("nombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMonederos.put("tipo", new TableInfo.Column("tipo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMonederos.put("saldo", new TableInfo.Column("saldo", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMonederos.put("sucursal_id", new TableInfo.Column("sucursal_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMonederos.put("id_empresa", new TableInfo.Column("id_empresa", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMonederos.put("activo", new TableInfo.Column("activo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMonederos.put("eliminado", new TableInfo.Column("eliminado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMonederos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMonederos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMonederos = new TableInfo("monederos", _columnsMonederos, _foreignKeysMonederos, _indicesMonederos);
        final TableInfo _existingMonederos = TableInfo.read(db, "monederos");
        if (!_infoMonederos.equals(_existingMonederos)) {
          return new RoomOpenHelper.ValidationResult(false, "monederos(com.zentavan.jeloda.data.database.entities.MonederoEntity).\n"
                  + " Expected:\n" + _infoMonederos + "\n"
                  + " Found:\n" + _existingMonederos);
        }
        // Reached only after all 38 tables matched, which lets RoomOpenHelper finish opening the
        // file.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2c6feaf5e9932c67844d9e8e757c0e1f", "14752562e3c94438e9fa2d209cd8da39");
    // The file name comes from the builder config, and SupportSQLiteOpenHelper treats a null name
    // as an in-memory database. The same code therefore serves both file-backed and in-memory
    // instances.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory also comes from the config, so whichever SupportSQLiteOpenHelper.Factory the
    // builder was given decides how the file is opened. The callback built above is everything it
    // learns about the schema.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    // Building the helper does not open the file, so none of the delegate hooks above has run yet
    // when this returns; they run on the first connection request.
    return _helper;
  }

  // Builds the tracker the parent uses to tell observers which tables changed after a write.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because there are no full-text tables, so no table maps to a shadow content table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because there are no database views, so no view has to be expanded into the tables it
    // reads.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // All 38 entity table names, the same set as createAllTables. Observers can only register for
    // names in this list, and the tracker rejects any other name, so a new table has to be added
    // here as well.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "dashboard_cache","productos","categorias","marcas","inventarios","inventario_pos_items","traslados","lotes","ubicaciones","sub_ubicaciones","ventas_draft","ventas_offline","terceros","dian_certificados","dian_configs_software","dian_resoluciones","dian_facturas_electronicas","notificaciones","food_mesas","food_productos","yros_messages","impresoras_config","trabajos_impresion","ordenes_servicio","suscripcion_cache","nomina_contratos","nomina_periodos","nomina_novedades","nomina_liquidaciones","contab_puc","contab_comprobantes","contab_activos_fijos","user_profile","user_administrados","log_eliminaciones","log_accesos","sucursales","monederos");
  }

  // Empties every entity table in one transaction, then compacts the file. The schema,
  // room_master_table and the cached DAO objects are kept, so the database stays usable right
  // after.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // the deletes, checkpoint and VACUUM below can take long on a large file.
    super.assertNotMainThread();
    // Takes the writable connection for the raw statements, while the transaction itself goes
    // through the parent's methods. That way the invalidation tracker sees the transaction end and
    // can notify observers of the emptied tables.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The parent's beginTransaction runs inside the try, so the finally block's endTransaction
      // pairs with it on every path out of the deletes.
      super.beginTransaction();
      // 38 DELETEs without WHERE empty each entity table. No foreign keys exist, so their order
      // does not matter. room_master_table is not listed, so the stored identity hash remains and
      // the next open still passes its check. AUTOINCREMENT counters are not reset: if
      // ventas_draft's highest id was 17 before the clear, the next insert gets 18.
      _db.execSQL("DELETE FROM `dashboard_cache`");
      _db.execSQL("DELETE FROM `productos`");
      _db.execSQL("DELETE FROM `categorias`");
      _db.execSQL("DELETE FROM `marcas`");
      _db.execSQL("DELETE FROM `inventarios`");
      _db.execSQL("DELETE FROM `inventario_pos_items`");
      _db.execSQL("DELETE FROM `traslados`");
      _db.execSQL("DELETE FROM `lotes`");
      _db.execSQL("DELETE FROM `ubicaciones`");
      _db.execSQL("DELETE FROM `sub_ubicaciones`");
      _db.execSQL("DELETE FROM `ventas_draft`");
      _db.execSQL("DELETE FROM `ventas_offline`");
      _db.execSQL("DELETE FROM `terceros`");
      _db.execSQL("DELETE FROM `dian_certificados`");
      _db.execSQL("DELETE FROM `dian_configs_software`");
      _db.execSQL("DELETE FROM `dian_resoluciones`");
      _db.execSQL("DELETE FROM `dian_facturas_electronicas`");
      _db.execSQL("DELETE FROM `notificaciones`");
      _db.execSQL("DELETE FROM `food_mesas`");
      _db.execSQL("DELETE FROM `food_productos`");
      _db.execSQL("DELETE FROM `yros_messages`");
      _db.execSQL("DELETE FROM `impresoras_config`");
      _db.execSQL("DELETE FROM `trabajos_impresion`");
      _db.execSQL("DELETE FROM `ordenes_servicio`");
      _db.execSQL("DELETE FROM `suscripcion_cache`");
      _db.execSQL("DELETE FROM `nomina_contratos`");
      _db.execSQL("DELETE FROM `nomina_periodos`");
      _db.execSQL("DELETE FROM `nomina_novedades`");
      _db.execSQL("DELETE FROM `nomina_liquidaciones`");
      _db.execSQL("DELETE FROM `contab_puc`");
      _db.execSQL("DELETE FROM `contab_comprobantes`");
      _db.execSQL("DELETE FROM `contab_activos_fijos`");
      _db.execSQL("DELETE FROM `user_profile`");
      _db.execSQL("DELETE FROM `user_administrados`");
      _db.execSQL("DELETE FROM `log_eliminaciones`");
      _db.execSQL("DELETE FROM `log_accesos`");
      _db.execSQL("DELETE FROM `sucursales`");
      _db.execSQL("DELETE FROM `monederos`");
      // Success is marked only after the last delete. If any delete throws, endTransaction rolls
      // back the whole batch and no table is left half-cleared.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back, then lets the tracker check which tables changed and notify their
      // observers.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the connection is still
      // in one, for example when clearAllTables ran inside an outer transaction.
      if (!_db.inTransaction()) {
        // Rebuilds the file so the space freed by the deletes goes back to the file system instead
        // of staying as free pages.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Tells the parent which converter classes each DAO needs. The parent matches them against
  // converters supplied to the builder and fails early, at build time, when a required one is
  // absent.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // A new map on every call, so callers cannot alter a shared instance.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // One entry per DAO interface, each filled from the matching implementation's static list,
    // which may be empty. A new DAO needs an entry here, next to its field and accessor.
    _typeConvertersMap.put(DashboardDao.class, DashboardDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductoDao.class, ProductoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CategoriaDao.class, CategoriaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MarcaDao.class, MarcaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InventarioDao.class, InventarioDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InventarioPosDao.class, InventarioPosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TrasladoDao.class, TrasladoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LoteDao.class, LoteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UbicacionDao.class, UbicacionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SubUbicacionDao.class, SubUbicacionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VentaDraftDao.class, VentaDraftDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VentaOfflineDao.class, VentaOfflineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TerceroDao.class, TerceroDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DianDao.class, DianDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificacionDao.class, NotificacionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FoodDao.class, FoodDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(YrosDao.class, YrosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ImpresionDao.class, ImpresionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OrdenServicioDao.class, OrdenServicioDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PaymentDao.class, PaymentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NominaDao.class, NominaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContabilidadDao.class, ContabilidadDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UsuarioDao.class, UsuarioDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AuditoriaDao.class, AuditoriaDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SucursalDao.class, SucursalDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MonederoDao.class, MonederoDao_Impl.getRequiredConverters());
    // Holds 26 entries, one per DAO accessor in this class.
    return _typeConvertersMap;
  }

  // No auto-migration specs are required, so the builder needs none. A fresh empty set is returned
  // each call.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: no spec class has to be registered for this database.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns no automatic migrations, whatever specs are passed in. Any upgrade of an older file to
  // version 25 therefore depends on Migration objects given to the builder or on destructive
  // fallback; with neither, opening that file fails.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // A new empty list each call, so the parent's merge with builder migrations starts from
    // nothing here.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Returns the single DashboardDao for this database, built on first use. All 26 accessors follow
  // the same double-checked pattern, and they share this object's monitor as their lock.
  @Override
  public DashboardDao dashboardDao() {
    // Fast path with no locking. Once the field is set, every later call returns here, and
    // volatile guarantees the read sees a fully constructed object.
    if (_dashboardDao != null) {
      return _dashboardDao;
    } else {
      // Locks on the database object itself. Two threads making their first call to different
      // accessors at the same moment will therefore take turns, even though they build unrelated
      // DAOs.
      synchronized(this) {
        // Checked again under the lock, because another thread may have built the DAO between the
        // unlocked check and acquiring the lock; without this, two instances could be created and
        // one discarded.
        if(_dashboardDao == null) {
          // The DAO receives this database, so its queries and transactions go through the same
          // open helper and invalidation tracker as everything else here.
          _dashboardDao = new DashboardDao_Impl(this);
        }
        // Returned while still holding the lock, so the caller always gets the instance stored in
        // the field, even when another thread built it.
        return _dashboardDao;
      }
    }
  }

  // ProductoDao_Impl is built here and is also asked for its converters in
  // getRequiredTypeConverters. Both places must name the same implementation class when it
  // changes.
  @Override
  public ProductoDao productoDao() {
    if (_productoDao != null) {
      return _productoDao;
    } else {
      synchronized(this) {
        if(_productoDao == null) {
          _productoDao = new ProductoDao_Impl(this);
        }
        return _productoDao;
      }
    }
  }

  @Override
  public CategoriaDao categoriaDao() {
    if (_categoriaDao != null) {
      return _categoriaDao;
    } else {
      synchronized(this) {
        if(_categoriaDao == null) {
          _categoriaDao = new CategoriaDao_Impl(this);
        }
        return _categoriaDao;
      }
    }
  }

  @Override
  public MarcaDao marcaDao() {
    if (_marcaDao != null) {
      return _marcaDao;
    } else {
      synchronized(this) {
        if(_marcaDao == null) {
          _marcaDao = new MarcaDao_Impl(this);
        }
        return _marcaDao;
      }
    }
  }

  @Override
  public InventarioDao inventarioDao() {
    if (_inventarioDao != null) {
      return _inventarioDao;
    } else {
      synchronized(this) {
        if(_inventarioDao == null) {
          _inventarioDao = new InventarioDao_Impl(this);
        }
        return _inventarioDao;
      }
    }
  }

  // Like every accessor, building the instance does not touch the file, so this call stays cheap
  // until the DAO runs its first query.
  @Override
  public InventarioPosDao inventarioPosDao() {
    if (_inventarioPosDao != null) {
      return _inventarioPosDao;
    } else {
      synchronized(this) {
        if(_inventarioPosDao == null) {
          _inventarioPosDao = new InventarioPosDao_Impl(this);
        }
        return _inventarioPosDao;
      }
    }
  }

  @Override
  public TrasladoDao trasladoDao() {
    if (_trasladoDao != null) {
      return _trasladoDao;
    } else {
      synchronized(this) {
        if(_trasladoDao == null) {
          _trasladoDao = new TrasladoDao_Impl(this);
        }
        return _trasladoDao;
      }
    }
  }

  @Override
  public LoteDao loteDao() {
    if (_loteDao != null) {
      return _loteDao;
    } else {
      synchronized(this) {
        if(_loteDao == null) {
          _loteDao = new LoteDao_Impl(this);
        }
        return _loteDao;
      }
    }
  }

  @Override
  public UbicacionDao ubicacionDao() {
    if (_ubicacionDao != null) {
      return _ubicacionDao;
    } else {
      synchronized(this) {
        if(_ubicacionDao == null) {
          _ubicacionDao = new UbicacionDao_Impl(this);
        }
        return _ubicacionDao;
      }
    }
  }

  @Override
  public SubUbicacionDao subUbicacionDao() {
    if (_subUbicacionDao != null) {
      return _subUbicacionDao;
    } else {
      synchronized(this) {
        if(_subUbicacionDao == null) {
          _subUbicacionDao = new SubUbicacionDao_Impl(this);
        }
        return _subUbicacionDao;
      }
    }
  }

  // The same VentaDraftDao instance is handed to every caller for the life of this object, so any
  // state kept inside that DAO is shared by all its users.
  @Override
  public VentaDraftDao ventaDraftDao() {
    if (_ventaDraftDao != null) {
      return _ventaDraftDao;
    } else {
      synchronized(this) {
        if(_ventaDraftDao == null) {
          _ventaDraftDao = new VentaDraftDao_Impl(this);
        }
        return _ventaDraftDao;
      }
    }
  }

  // Keeping the cached instance across clearAllTables is harmless here because emptying the tables
  // leaves the schema, which this DAO depends on, in place.
  @Override
  public VentaOfflineDao ventaOfflineDao() {
    if (_ventaOfflineDao != null) {
      return _ventaOfflineDao;
    } else {
      synchronized(this) {
        if(_ventaOfflineDao == null) {
          _ventaOfflineDao = new VentaOfflineDao_Impl(this);
        }
        return _ventaOfflineDao;
      }
    }
  }

  @Override
  public TerceroDao terceroDao() {
    if (_terceroDao != null) {
      return _terceroDao;
    } else {
      synchronized(this) {
        if(_terceroDao == null) {
          _terceroDao = new TerceroDao_Impl(this);
        }
        return _terceroDao;
      }
    }
  }

  @Override
  public DianDao dianDao() {
    if (_dianDao != null) {
      return _dianDao;
    } else {
      synchronized(this) {
        if(_dianDao == null) {
          _dianDao = new DianDao_Impl(this);
        }
        return _dianDao;
      }
    }
  }

  @Override
  public NotificacionDao notificacionDao() {
    if (_notificacionDao != null) {
      return _notificacionDao;
    } else {
      synchronized(this) {
        if(_notificacionDao == null) {
          _notificacionDao = new NotificacionDao_Impl(this);
        }
        return _notificacionDao;
      }
    }
  }

  @Override
  public FoodDao foodDao() {
    if (_foodDao != null) {
      return _foodDao;
    } else {
      synchronized(this) {
        if(_foodDao == null) {
          _foodDao = new FoodDao_Impl(this);
        }
        return _foodDao;
      }
    }
  }

  @Override
  public YrosDao yrosDao() {
    if (_yrosDao != null) {
      return _yrosDao;
    } else {
      synchronized(this) {
        if(_yrosDao == null) {
          _yrosDao = new YrosDao_Impl(this);
        }
        return _yrosDao;
      }
    }
  }

  @Override
  public ImpresionDao impresionDao() {
    if (_impresionDao != null) {
      return _impresionDao;
    } else {
      synchronized(this) {
        if(_impresionDao == null) {
          _impresionDao = new ImpresionDao_Impl(this);
        }
        return _impresionDao;
      }
    }
  }

  @Override
  public OrdenServicioDao ordenServicioDao() {
    if (_ordenServicioDao != null) {
      return _ordenServicioDao;
    } else {
      synchronized(this) {
        if(_ordenServicioDao == null) {
          _ordenServicioDao = new OrdenServicioDao_Impl(this);
        }
        return _ordenServicioDao;
      }
    }
  }

  // PaymentDao has a field, this accessor and a converter-map entry like the others, but no table
  // in this file carries its name, so which tables it touches is decided in its own
  // implementation.
  @Override
  public PaymentDao paymentDao() {
    if (_paymentDao != null) {
      return _paymentDao;
    } else {
      synchronized(this) {
        if(_paymentDao == null) {
          _paymentDao = new PaymentDao_Impl(this);
        }
        return _paymentDao;
      }
    }
  }

  @Override
  public NominaDao nominaDao() {
    if (_nominaDao != null) {
      return _nominaDao;
    } else {
      synchronized(this) {
        if(_nominaDao == null) {
          _nominaDao = new NominaDao_Impl(this);
        }
        return _nominaDao;
      }
    }
  }

  @Override
  public ContabilidadDao contabilidadDao() {
    if (_contabilidadDao != null) {
      return _contabilidadDao;
    } else {
      synchronized(this) {
        if(_contabilidadDao == null) {
          _contabilidadDao = new ContabilidadDao_Impl(this);
        }
        return _contabilidadDao;
      }
    }
  }

  // A UsuarioDao built from one database object is tied to that object; a second database instance
  // would build and cache its own separate UsuarioDao.
  @Override
  public UsuarioDao usuarioDao() {
    if (_usuarioDao != null) {
      return _usuarioDao;
    } else {
      synchronized(this) {
        if(_usuarioDao == null) {
          _usuarioDao = new UsuarioDao_Impl(this);
        }
        return _usuarioDao;
      }
    }
  }

  @Override
  public AuditoriaDao auditoriaDao() {
    if (_auditoriaDao != null) {
      return _auditoriaDao;
    } else {
      synchronized(this) {
        if(_auditoriaDao == null) {
          _auditoriaDao = new AuditoriaDao_Impl(this);
        }
        return _auditoriaDao;
      }
    }
  }

  @Override
  public SucursalDao sucursalDao() {
    if (_sucursalDao != null) {
      return _sucursalDao;
    } else {
      synchronized(this) {
        if(_sucursalDao == null) {
          _sucursalDao = new SucursalDao_Impl(this);
        }
        return _sucursalDao;
      }
    }
  }

  // Last of the 26 accessors. Adding a DAO means adding a volatile field, an accessor in this same
  // pattern and an entry in getRequiredTypeConverters.
  @Override
  public MonederoDao monederoDao() {
    if (_monederoDao != null) {
      return _monederoDao;
    } else {
      synchronized(this) {
        if(_monederoDao == null) {
          _monederoDao = new MonederoDao_Impl(this);
        }
        return _monederoDao;
      }
    }
  }
}
