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
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zentavan.jeloda.ui.contabilidad.ContabilidadViewModel
import com.zentavan.jeloda.ui.dian.DianViewModel
import com.zentavan.jeloda.ui.food.FoodViewModel
import com.zentavan.jeloda.ui.impresion.ImpresionViewModel
import com.zentavan.jeloda.ui.nomina.NominaViewModel
import com.zentavan.jeloda.ui.notificacion.NotificacionViewModel
import com.zentavan.jeloda.ui.ordenservicio.OrdenServicioViewModel
import com.zentavan.jeloda.ui.payment.PaymentViewModel
import com.zentavan.jeloda.ui.theme.JelodaTheme
import com.zentavan.jeloda.ui.usuario.UsuarioViewModel
import com.zentavan.jeloda.ui.yros.YrosViewModel
import com.zentavan.jeloda.utils.ViewModelFactory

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
            val idEmpresaState by app.sessionManager.empresaId.collectAsState(initial = null)
            val idUsuarioState by app.sessionManager.userId.collectAsState(initial = null)
            
            val idSucursalState by app.sessionManager.sucursalId.collectAsState(initial = null)

            val themeModeState by app.sessionManager.themeMode.collectAsState(initial = "SYSTEM")
            val rolState by app.sessionManager.userRole.collectAsState(initial = "VENDEDOR")
            val privilegiosState by app.sessionManager.userPrivileges.collectAsState(initial = emptyMap())
            val modulosContratadosState by app.sessionManager.modulosContratados.collectAsState(initial = emptyList())
            val userNameState by app.sessionManager.userName.collectAsState(initial = "")
            
            val notificacionViewModel: NotificacionViewModel = viewModel(factory = ViewModelFactory { createNotificacionViewModel(app) })
            val foodViewModel: FoodViewModel = viewModel(factory = ViewModelFactory { createFoodViewModel(app) })
            val yrosViewModel: YrosViewModel = viewModel(factory = ViewModelFactory { createYrosViewModel(app) })
            // The factory reads idSucursalState only at the moment the instance is first created.
            // At that point it is whatever the branch flow has emitted, or null. Later values do
            // not rebuild the stored ImpresionViewModel.
            val impresionViewModel: ImpresionViewModel = viewModel(factory = ViewModelFactory { createImpresionViewModel(app, idSucursalState) })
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
                // AppContent gets the raw session values beside the view models, so it can render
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
}
