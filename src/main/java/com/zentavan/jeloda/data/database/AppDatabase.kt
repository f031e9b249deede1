/*
 * Defines the app's single Room database. The @Database annotation lists the entity tables and the
 * schema version, and the abstract class exposes one DAO accessor per feature area, which Room
 * implements in generated code. Callers get the shared instance from getDatabase, which builds it
 * on the first call and reuses it afterwards, and then work through its DAOs. Most DAO methods
 * here are plain blocking functions. The builder does not enable main-thread queries, so Room
 * rejects those calls on the main thread and they must run on a background thread; Flow-returning
 * queries are collected instead.
 */
package com.zentavan.jeloda.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zentavan.jeloda.data.database.dao.AuditoriaDao
import com.zentavan.jeloda.data.database.dao.CategoriaDao
import com.zentavan.jeloda.data.database.dao.ContabilidadDao
import com.zentavan.jeloda.data.database.dao.DashboardDao
import com.zentavan.jeloda.data.database.dao.DianDao
import com.zentavan.jeloda.data.database.dao.FoodDao
import com.zentavan.jeloda.data.database.dao.ImpresionDao
import com.zentavan.jeloda.data.database.dao.InventarioDao
import com.zentavan.jeloda.data.database.dao.InventarioPosDao
import com.zentavan.jeloda.data.database.dao.LoteDao
import com.zentavan.jeloda.data.database.dao.MarcaDao
import com.zentavan.jeloda.data.database.dao.MonederoDao
import com.zentavan.jeloda.data.database.dao.NominaDao
import com.zentavan.jeloda.data.database.dao.NotificacionDao
import com.zentavan.jeloda.data.database.dao.OrdenServicioDao
import com.zentavan.jeloda.data.database.dao.PaymentDao
import com.zentavan.jeloda.data.database.dao.ProductoDao
import com.zentavan.jeloda.data.database.dao.SubUbicacionDao
import com.zentavan.jeloda.data.database.dao.SucursalDao
import com.zentavan.jeloda.data.database.dao.TerceroDao
import com.zentavan.jeloda.data.database.dao.TrasladoDao
import com.zentavan.jeloda.data.database.dao.UbicacionDao
import com.zentavan.jeloda.data.database.dao.UsuarioDao
import com.zentavan.jeloda.data.database.dao.VentaDraftDao
import com.zentavan.jeloda.data.database.dao.VentaOfflineDao
import com.zentavan.jeloda.data.database.dao.YrosDao
import com.zentavan.jeloda.data.database.entities.ActivoFijoEntity
import com.zentavan.jeloda.data.database.entities.CategoriaEntity
import com.zentavan.jeloda.data.database.entities.ComprobanteContableEntity
import com.zentavan.jeloda.data.database.entities.ContratoEntity
import com.zentavan.jeloda.data.database.entities.DashboardCacheEntity
import com.zentavan.jeloda.data.database.entities.DianCertificadoEntity
import com.zentavan.jeloda.data.database.entities.DianConfigSoftwareEntity
import com.zentavan.jeloda.data.database.entities.DianResolucionEntity
import com.zentavan.jeloda.data.database.entities.FacturaElectronicaEntity
import com.zentavan.jeloda.data.database.entities.FoodMesaEntity
import com.zentavan.jeloda.data.database.entities.FoodProductoEntity
import com.zentavan.jeloda.data.database.entities.ImpresoraConfigEntity
import com.zentavan.jeloda.data.database.entities.InventarioEntity
import com.zentavan.jeloda.data.database.entities.InventarioPosEntity
import com.zentavan.jeloda.data.database.entities.LiquidacionEmpleadoEntity
import com.zentavan.jeloda.data.database.entities.LogAccesoEntity
import com.zentavan.jeloda.data.database.entities.LogEliminacionEntity
import com.zentavan.jeloda.data.database.entities.LoteEntity
import com.zentavan.jeloda.data.database.entities.MarcaEntity
import com.zentavan.jeloda.data.database.entities.MonederoEntity
import com.zentavan.jeloda.data.database.entities.NotificacionEntity
import com.zentavan.jeloda.data.database.entities.NovedadNominaEntity
import com.zentavan.jeloda.data.database.entities.OrdenServicioEntity
import com.zentavan.jeloda.data.database.entities.PeriodoNominaEntity
import com.zentavan.jeloda.data.database.entities.ProductoEntity
import com.zentavan.jeloda.data.database.entities.PucCuentaEntity
import com.zentavan.jeloda.data.database.entities.SubUbicacionEntity
import com.zentavan.jeloda.data.database.entities.SucursalEntity
import com.zentavan.jeloda.data.database.entities.SuscripcionCacheEntity
import com.zentavan.jeloda.data.database.entities.TerceroEntity
import com.zentavan.jeloda.data.database.entities.TrabajoImpresionEntity
import com.zentavan.jeloda.data.database.entities.TrasladoEntity
import com.zentavan.jeloda.data.database.entities.UbicacionEntity
import com.zentavan.jeloda.data.database.entities.UserProfileEntity
import com.zentavan.jeloda.data.database.entities.UsuarioAdministradoEntity
import com.zentavan.jeloda.data.database.entities.VentaDraftEntity
import com.zentavan.jeloda.data.database.entities.VentaOfflineEntity
import com.zentavan.jeloda.data.database.entities.YrosMessageEntity

/**
 * Each listed entity becomes a table. A DAO query that names a table missing from this list fails
 * at compile time. If an entity's columns change, version must be raised, or Room refuses to open
 * the existing file because the schema no longer matches. With exportSchema = false, no schema
 * JSON is written for any version.
 */
@Database(
    entities = [
        TerceroEntity::class,
        InventarioPosEntity::class,
        VentaOfflineEntity::class,
        UbicacionEntity::class,
        SucursalEntity::class,
        DashboardCacheEntity::class,
        ProductoEntity::class,
        NotificacionEntity::class,
        CategoriaEntity::class,
        MarcaEntity::class,
        TrasladoEntity::class,
        SubUbicacionEntity::class,
        InventarioEntity::class,
        LoteEntity::class,
        MonederoEntity::class,
        VentaDraftEntity::class,
        OrdenServicioEntity::class,
        FoodMesaEntity::class,
        FoodProductoEntity::class,
        DianResolucionEntity::class,
        DianCertificadoEntity::class,
        DianConfigSoftwareEntity::class,
        FacturaElectronicaEntity::class,
        PeriodoNominaEntity::class,
        ContratoEntity::class,
        NovedadNominaEntity::class,
        LiquidacionEmpleadoEntity::class,
        ImpresoraConfigEntity::class,
        TrabajoImpresionEntity::class,
        SuscripcionCacheEntity::class,
        UserProfileEntity::class,
        LogAccesoEntity::class,
        LogEliminacionEntity::class,
        UsuarioAdministradoEntity::class,
        YrosMessageEntity::class,
        ActivoFijoEntity::class,
        PucCuentaEntity::class,
        ComprobanteContableEntity::class
    ],
    version = 24,
    exportSchema = false
)
/**
 * Room generates the concrete subclass at compile time and implements every abstract accessor
 * below, each returning the DAO bound to this database instance. A new DAO needs an accessor here,
 * and its queries may only use tables listed in entities.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun terceroDao(): TerceroDao
    abstract fun inventarioPosDao(): InventarioPosDao
    abstract fun ventaOfflineDao(): VentaOfflineDao
    abstract fun ubicacionDao(): UbicacionDao
    abstract fun sucursalDao(): SucursalDao
    abstract fun dashboardDao(): DashboardDao
    abstract fun productoDao(): ProductoDao
    abstract fun usuarioDao(): UsuarioDao
    abstract fun dianDao(): DianDao
    abstract fun notificacionDao(): NotificacionDao
    abstract fun categoriaDao(): CategoriaDao
    abstract fun marcaDao(): MarcaDao
    abstract fun trasladoDao(): TrasladoDao
    abstract fun subUbicacionDao(): SubUbicacionDao
    abstract fun inventarioDao(): InventarioDao
    abstract fun loteDao(): LoteDao
    abstract fun monederoDao(): MonederoDao
    abstract fun ventaDraftDao(): VentaDraftDao
    abstract fun ordenServicioDao(): OrdenServicioDao
    abstract fun foodDao(): FoodDao
    abstract fun nominaDao(): NominaDao
    abstract fun impresionDao(): ImpresionDao
    abstract fun paymentDao(): PaymentDao
    abstract fun auditoriaDao(): AuditoriaDao
    abstract fun yrosDao(): YrosDao
    abstract fun contabilidadDao(): ContabilidadDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Double-checked lazy singleton. For example, if two threads call at once and both read
         * null, only the first to enter the lock builds the database; the second finds INSTANCE
         * set at the re-check and returns it.
         */
        fun getDatabase(context: Context): AppDatabase {
            // Fast path: a non-null INSTANCE is returned without locking, and only a null one
            // leads into the lock on the companion object.
            return INSTANCE ?: synchronized(this) {
                // The re-check inside the lock prevents a second build. Because synchronized takes
                // an inline lambda, return exits getDatabase directly.
                INSTANCE?.let { return it }
                // The application context keeps the singleton from holding on to a passed-in
                // Activity. When the on-disk version does not match 24 and no migration path
                // exists, fallbackToDestructiveMigration drops and recreates the tables. Every
                // cached row is lost, including offline sales not yet marked SINCRONIZADA.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "jeloda_database"
                )
                .fallbackToDestructiveMigration()
                .build()
                // The instance is stored before the lock is released, so a thread waiting on the
                // lock finds it at the re-check.
                INSTANCE = instance
                instance
            }
        }
    }
}
