/*
 * Builds the app's shared services once when the process starts and exposes them as properties
 * that other code can read but not reassign, because every setter is private. The order is a
 * chain. The session manager goes into the Retrofit client. The client creates the API interface.
 * The Room database supplies the DAOs. Each repository then receives the API interface and, in
 * most cases, one or more DAOs. After wiring, it touches the FoodSocketManager object and
 * schedules three uniquely named periodic background jobs. Reading any lateinit property before
 * onCreate has assigned it throws UninitializedPropertyAccessException.
 */
package com.zentavan.jeloda

import android.app.Application

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.RetrofitClient
import com.zentavan.jeloda.data.api.SessionManager
import com.zentavan.jeloda.data.database.AppDatabase
import com.zentavan.jeloda.data.repository.AuthRepository
import com.zentavan.jeloda.data.repository.CentroCostoRepository
import com.zentavan.jeloda.data.repository.CompraRepository
import com.zentavan.jeloda.data.repository.CotizacionRepository
import com.zentavan.jeloda.data.repository.CuentaCobrarRepository
import com.zentavan.jeloda.data.repository.CuentaPagarRepository
import com.zentavan.jeloda.data.repository.DashboardRepository
import com.zentavan.jeloda.data.repository.DianRepository
import com.zentavan.jeloda.data.repository.EmpleadoRepository
import com.zentavan.jeloda.data.repository.EmpresaRepository
import com.zentavan.jeloda.data.repository.FoodRepository
import com.zentavan.jeloda.data.repository.GastoRepository
import com.zentavan.jeloda.data.repository.ImpresionRepository
import com.zentavan.jeloda.data.repository.InformesRepository
import com.zentavan.jeloda.data.repository.InventarioRepository
import com.zentavan.jeloda.data.repository.MenuRepository
import com.zentavan.jeloda.data.repository.MonederoRepository
import com.zentavan.jeloda.data.repository.NotificacionRepository
import com.zentavan.jeloda.data.repository.OrdenServicioRepository
import com.zentavan.jeloda.data.repository.PrivilegioRepository
import com.zentavan.jeloda.data.repository.ProductoRepository
import com.zentavan.jeloda.data.repository.SucursalRepository
import com.zentavan.jeloda.data.repository.TerceroRepository
import com.zentavan.jeloda.data.repository.TurnoRepository
import com.zentavan.jeloda.data.repository.VentaRepository
import com.zentavan.jeloda.data.repository.YrosRepository
import com.zentavan.jeloda.data.worker.DeudaAlarmWorker
import com.zentavan.jeloda.data.worker.NotificationSyncWorker
import com.zentavan.jeloda.data.worker.StockAlertWorker
import com.zentavan.jeloda.ui.food.FoodSocketManager

import java.util.concurrent.TimeUnit

class JelodaApplication : Application() {

    /**
     * This one instance is shared by RetrofitClient and MenuRepository, so both see the same
     * session.
     */
    lateinit var sessionManager: SessionManager
        private set
    
    lateinit var retrofitClient: RetrofitClient
        private set
    
    /**
     * Every repository in onCreate is built with this interface, so it must be assigned before any
     * of them.
     */
    lateinit var apiService: ApiService
        private set

    lateinit var authRepository: AuthRepository
        private set

    /**
     * Repositories that keep local data get their DAOs from this database, so it is assigned
     * before any of them are built.
     */
    lateinit var database: AppDatabase
        private set

    lateinit var dashboardRepository: DashboardRepository
        private set

    lateinit var productoRepository: ProductoRepository
        private set

    lateinit var inventarioRepository: InventarioRepository
        private set
    
    lateinit var ventaRepository: VentaRepository
        private set

    lateinit var terceroRepository: TerceroRepository
        private set

    lateinit var empresaRepository: EmpresaRepository
        private set
    
    lateinit var sucursalRepository: SucursalRepository
        private set

    lateinit var empleadoRepository: EmpleadoRepository
        private set

    lateinit var monederoRepository: MonederoRepository
        private set

    lateinit var turnoRepository: TurnoRepository
        private set

    lateinit var cuentaCobrarRepository: CuentaCobrarRepository
        private set
    
    lateinit var cuentaPagarRepository: CuentaPagarRepository
        private set

    lateinit var informesRepository: InformesRepository
        private set

    lateinit var gastoRepository: GastoRepository
        private set
    
    lateinit var centroCostoRepository: CentroCostoRepository
        private set
    
    lateinit var compraRepository: CompraRepository
        private set

    lateinit var cotizacionRepository: CotizacionRepository
        private set

    lateinit var dianRepository: DianRepository
        private set

    lateinit var notificacionRepository: NotificacionRepository
        private set

    lateinit var foodRepository: FoodRepository
        private set

    lateinit var yrosRepository: YrosRepository
        private set

    lateinit var impresionRepository: ImpresionRepository
        private set

    lateinit var ordenServicioRepository: OrdenServicioRepository
        private set

    lateinit var paymentRepository: com.zentavan.jeloda.data.repository.PaymentRepository
        private set

    lateinit var nominaRepository: com.zentavan.jeloda.data.repository.NominaRepository
        private set

    lateinit var contabilidadRepository: com.zentavan.jeloda.data.repository.ContabilidadRepository
        private set

    lateinit var usuarioRepository: com.zentavan.jeloda.data.repository.UsuarioRepository
        private set

    lateinit var auditoriaRepository: com.zentavan.jeloda.data.repository.AuditoriaRepository
        private set

    lateinit var privilegioRepository: PrivilegioRepository
        private set

    lateinit var menuRepository: MenuRepository
        private set

    /**
     * Android calls this before creating any activity, service or receiver, so the properties are
     * ready for those components.
     */
    override fun onCreate() {
        super.onCreate()
        
        // It uses applicationContext rather than an Activity, so the session manager lives as long
        // as the process and holds no screen.
        sessionManager = SessionManager(applicationContext)
        // The client is built from the session manager, so the session manager has to exist first.
        retrofitClient = RetrofitClient(sessionManager)
        // Creating the service from the client means every API call passes through the client
        // configured just above.
        apiService = retrofitClient.createService(ApiService::class.java)
        
        // Inicialización de Base de Datos Local
        database = AppDatabase.getDatabase(this)
        
        // AuthRepository and PrivilegioRepository get only the API interface and no DAO.
        authRepository = AuthRepository(apiService)
        privilegioRepository = PrivilegioRepository(apiService)
        // The dashboard repository receives both the remote API and the dashboard DAO.
        dashboardRepository = DashboardRepository(apiService, database.dashboardDao())
        
        // The product repository takes three DAOs (products, categories, brands) alongside the
        // API.
        productoRepository = ProductoRepository(
            apiService,
            database.productoDao(),
            database.categoriaDao(),
            database.marcaDao()
        )

        // The inventory repository is the widest consumer of DAOs, taking six covering stock, POS
        // inventory, transfers, batches, locations and sub-locations.
        inventarioRepository = InventarioRepository(
            apiService,
            database.inventarioDao(),
            database.inventarioPosDao(),
            database.trasladoDao(),
            database.loteDao(),
            database.ubicacionDao(),
            database.subUbicacionDao()
        )
        
        // The sales repository also receives the Application itself as a context. It is given
        // database.inventarioPosDao(), the same accessor handed to InventarioRepository above, and
        // it also gets DAOs for sale drafts and offline sales.
        ventaRepository = VentaRepository(
            this,
            apiService, 
            database.ventaDraftDao(), 
            database.ventaOfflineDao(),
            database.inventarioPosDao()
        )
        
        terceroRepository = TerceroRepository(
            apiService, 
            database.terceroDao()
        )

        // This and the other repositories built with apiService alone get no DAO here.
        empresaRepository = EmpresaRepository(apiService)
        
        sucursalRepository = SucursalRepository(
            apiService, 
            database.sucursalDao()
        )

        empleadoRepository = EmpleadoRepository(apiService)
        
        monederoRepository = MonederoRepository(
            apiService, 
            database.monederoDao()
        )

        turnoRepository = TurnoRepository(apiService)
        
        cuentaCobrarRepository = CuentaCobrarRepository(apiService)
        
        cuentaPagarRepository = CuentaPagarRepository(apiService)

        informesRepository = InformesRepository(apiService)

        gastoRepository = GastoRepository(apiService)
        
        centroCostoRepository = CentroCostoRepository(apiService)

        compraRepository = CompraRepository(apiService)
        
        cotizacionRepository = CotizacionRepository(apiService)
        
        // From here to auditoriaRepository, each repository pairs apiService with one DAO of its
        // own.
        dianRepository = DianRepository(
            apiService,
            database.dianDao()
        )

        notificacionRepository = NotificacionRepository(
            apiService,
            database.notificacionDao()
        )

        foodRepository = FoodRepository(
            apiService,
            database.foodDao()
        )

        yrosRepository = YrosRepository(
            apiService,
            database.yrosDao()
        )

        impresionRepository = ImpresionRepository(
            apiService,
            database.impresionDao()
        )

        ordenServicioRepository = OrdenServicioRepository(
            apiService,
            database.ordenServicioDao()
        )

        paymentRepository = com.zentavan.jeloda.data.repository.PaymentRepository(
            apiService,
            database.paymentDao()
        )

        nominaRepository = com.zentavan.jeloda.data.repository.NominaRepository(
            apiService,
            database.nominaDao()
        )

        contabilidadRepository = com.zentavan.jeloda.data.repository.ContabilidadRepository(
            apiService,
            database.contabilidadDao()
        )

        usuarioRepository = com.zentavan.jeloda.data.repository.UsuarioRepository(
            apiService,
            database.usuarioDao()
        )

        auditoriaRepository = com.zentavan.jeloda.data.repository.AuditoriaRepository(
            apiService,
            database.auditoriaDao()
        )

        // MenuRepository is the only repository that also receives sessionManager, the same
        // instance the Retrofit client uses.
        menuRepository = MenuRepository(apiService, sessionManager)

        // Fuerza la inicialización del objeto FoodSocketManager
        FoodSocketManager

        // Configurar Workers (WorkManager)
        val stockAlertRequest = PeriodicWorkRequestBuilder<StockAlertWorker>(12, TimeUnit.HOURS).build()
        // With the KEEP policy, a pending or running "StockAlertWork" is left alone and this new
        // request is dropped. Running onCreate on every launch therefore does not restart the
        // 12-hour period.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "StockAlertWork",
            ExistingPeriodicWorkPolicy.KEEP,
            stockAlertRequest
        )

        // Debt alarms use their own unique name and the same 12-hour KEEP schedule, so they are
        // scheduled independently of the stock alerts.
        val deudasAlertRequest = PeriodicWorkRequestBuilder<DeudaAlarmWorker>(12, TimeUnit.HOURS).build()
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "DeudaAlarmWork",
            ExistingPeriodicWorkPolicy.KEEP,
            deudasAlertRequest
        )

        // Fifteen minutes is WorkManager's minimum interval for periodic work, so this job runs as
        // often as periodic work allows.
        val notificationSyncRequest = PeriodicWorkRequestBuilder<NotificationSyncWorker>(15, TimeUnit.MINUTES).build()
        // KEEP here too, so relaunching the app does not queue a second notification-sync job
        // under this name.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "NotificationSyncWork",
            ExistingPeriodicWorkPolicy.KEEP,
            notificationSyncRequest
        )
    }
}
