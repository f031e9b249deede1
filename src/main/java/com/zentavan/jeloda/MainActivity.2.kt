/*
 * Builds the app's only screen tree in Compose. It turns the session manager's flows into Compose
 * State, creates one ViewModel per feature from the application's repositories, and passes all of
 * them to a navigation graph that starts at "splash". Data moves one way: session flows become
 * State objects, then go through MainContent into mainNavGraph, which builds the destinations. The
 * ViewModels are scoped to this activity, so they survive recomposition and configuration changes,
 * and each factory runs only when its ViewModel is first created.
 */
package com.zentavan.jeloda

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.zentavan.jeloda.ui.contabilidad.ContabilidadViewModel
import com.zentavan.jeloda.ui.dian.DianViewModel
import com.zentavan.jeloda.ui.food.FoodViewModel
import com.zentavan.jeloda.ui.impresion.ImpresionViewModel
import com.zentavan.jeloda.ui.nomina.NominaViewModel
import com.zentavan.jeloda.ui.notificacion.NotificacionViewModel
import com.zentavan.jeloda.ui.ordenservicio.OrdenServicioViewModel
import com.zentavan.jeloda.ui.payment.PaymentViewModel
import com.zentavan.jeloda.ui.usuario.UsuarioViewModel
import com.zentavan.jeloda.ui.yros.YrosViewModel

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContent so the window lays out behind the status and navigation bars
        // from the first frame.
        enableEdgeToEdge()
        setContent {
            // The cast throws ClassCastException unless the manifest names JelodaApplication as
            // the application class.
            val app             = application as JelodaApplication
            // The initial values are what the first frames see until each flow emits: role "USER",
            // no privileges or modules, an empty name and 0 for every id. The State types are
            // nullable, so the flows may also emit null later.
            val rolState        = app.sessionManager.rol.collectAsState(initial = "USER")
            val privilegiosState = app.sessionManager.privilegios.collectAsState(initial = emptyMap())
            val modulosContratadosState = app.sessionManager.modulosContratados.collectAsState(initial = emptyList())
            val userNameState   = app.sessionManager.userName.collectAsState(initial = "")
            val idUsuarioState  = app.sessionManager.idUsuario.collectAsState(initial = 0L)
            val idEmpresaState  = app.sessionManager.idEmpresa.collectAsState(initial = 0L)
            val idSucursalState = app.sessionManager.idSucursal.collectAsState(initial = 0L)

            // The initializer lambda runs only when the activity's ViewModelStore has no
            // DianViewModel yet, and later recompositions get back the same instance.
            val dianViewModel: DianViewModel = viewModel(factory = viewModelFactory { initializer { DianViewModel(app.dianRepository, app.sessionManager) } })

            val notificacionViewModel: NotificacionViewModel = viewModel(factory = viewModelFactory { initializer { NotificacionViewModel(app.notificacionRepository, app.sessionManager) } })

            val foodViewModel: FoodViewModel = viewModel(factory = viewModelFactory { initializer { FoodViewModel(app.foodRepository, app.sessionManager, app.apiService) } })

            val yrosViewModel: YrosViewModel = viewModel(factory = viewModelFactory { initializer { YrosViewModel(app.yrosRepository, app.empresaRepository, app.sessionManager) } })

            // The ViewModel is keyed by the branch id, so when idSucursalState changes a new
            // instance is created with the current id. The elvis operator turns a null emission
            // into 0L.
            val impresionViewModel: ImpresionViewModel = viewModel(key = "ImpresionViewModel_${idSucursalState.value ?: 0L}", factory = viewModelFactory { initializer { ImpresionViewModel(app.impresionRepository, app.sessionManager, idSucursalState.value ?: 0L) } })

            val ordenServicioViewModel: OrdenServicioViewModel = viewModel(factory = viewModelFactory { initializer { OrdenServicioViewModel(app.ordenServicioRepository, app.terceroRepository, app.sessionManager) } })

            // This ViewModel and the three below it get only their repository and no session
            // manager or ids.
            val paymentViewModel: PaymentViewModel = viewModel(factory = viewModelFactory { initializer { PaymentViewModel(app.paymentRepository) } })

            val nominaViewModel: NominaViewModel = viewModel(factory = viewModelFactory { initializer { NominaViewModel(app.nominaRepository) } })

            val contabilidadViewModel: ContabilidadViewModel = viewModel(factory = viewModelFactory { initializer { ContabilidadViewModel(app.contabilidadRepository) } })

            val usuarioViewModel: UsuarioViewModel = viewModel(factory = viewModelFactory { initializer { UsuarioViewModel(app.usuarioRepository) } })

            // The State objects are passed on without reading their values, so only the
            // composables that read .value recompose when a session flow emits.
            MainContent(app, dianViewModel, idSucursalState, notificacionViewModel, foodViewModel, yrosViewModel, impresionViewModel, ordenServicioViewModel, idEmpresaState, paymentViewModel, rolState, privilegiosState, modulosContratadosState, nominaViewModel, contabilidadViewModel, usuarioViewModel, idUsuarioState, userNameState)
        }
    }

    @Composable
    private fun MainContent(app: JelodaApplication, dianViewModel: DianViewModel, idSucursalState: State<Long?>, notificacionViewModel: NotificacionViewModel, foodViewModel: FoodViewModel, yrosViewModel: YrosViewModel, impresionViewModel: ImpresionViewModel, ordenServicioViewModel: OrdenServicioViewModel, idEmpresaState: State<Long?>, paymentViewModel: PaymentViewModel, rolState: State<String?>, privilegiosState: State<Map<String, String>?>, modulosContratadosState: State<List<String>?>, nominaViewModel: NominaViewModel, contabilidadViewModel: ContabilidadViewModel, usuarioViewModel: UsuarioViewModel, idUsuarioState: State<Long?>, userNameState: State<String?>) {
        // rememberNavController keeps the same controller and back stack across recompositions of
        // MainContent.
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
}
