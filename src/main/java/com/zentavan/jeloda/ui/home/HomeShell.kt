package com.zentavan.jeloda.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.MenuModulo
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.ui.components.JelodaAnimatedDelightfulBottomBar
import com.zentavan.jeloda.ui.components.JelodaFloatingTopBar
import com.zentavan.jeloda.ui.dashboard.DashboardScreen
import com.zentavan.jeloda.ui.notificacion.NotificacionViewModel
import com.zentavan.jeloda.utils.UiState
import com.zentavan.jeloda.utils.ViewModelFactory
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The home_shell route: the dashboard (tab Inicio) or the module menu from MenuViewModel (tab
 * Módulos) between the floating top bar (which also logs out and shows the unread notifications)
 * and the bottom bar. A module row opens the module's default route through MenuRouteMapper (a
 * locked one leads to the plans).
 */
@Composable
fun HomeShell(navController: NavController) {
    val app = LocalContext.current.applicationContext as JelodaApplication
    val viewModel: MenuViewModel = viewModel(factory = ViewModelFactory { MenuViewModel(app.menuRepository) })
    val menuState by viewModel.menuState.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    // The bottom bar reports 0 (Inicio) or 1 (Módulos) and highlights what it is fed back.
    var selectedTab by rememberSaveable { mutableIntStateOf(0) }
    // The top bar's branch picker: the company's branches, the session's branch, and a choice
    // that becomes the session's branch.
    val sucursalId by app.sessionManager.sucursalId.collectAsState(initial = null)
    val sucursales by produceState(emptyList<Sucursal>()) {
        app.sessionManager.empresaId.filterNotNull().collect { id ->
            (app.dashboardRepository.getSucursales(id) as? NetworkResult.Success)?.let { value = it.data }
        }
    }
    val scope = rememberCoroutineScope()
    val notificacionViewModel: NotificacionViewModel = viewModel(factory = ViewModelFactory {
        NotificacionViewModel(app.notificacionRepository, app.sessionManager)
    })
    val notificaciones by notificacionViewModel.syncState.collectAsState()
    // The unread count of the session's branch, loaded again when the branch changes.
    LaunchedEffect(Unit) { app.sessionManager.sucursalId.distinctUntilChanged().collect { notificacionViewModel.loadNotificaciones(it) } }

    Scaffold(
        topBar = {
            JelodaFloatingTopBar(
                navController = navController,
                noLeidasCount = (notificaciones as? NetworkResult.Success)?.data?.noLeidas ?: 0,
                selectedSucursalId = sucursalId ?: 0L,
                sucursales = sucursales,
                onSelectSucursal = { id -> scope.launch { app.sessionManager.setSucursalId(id) } }
            )
        },
        bottomBar = {
            JelodaAnimatedDelightfulBottomBar(
                selectedTab = selectedTab,
                onTabSelected = { selectedTab = it },
                navController = navController
            )
        }
    ) { innerPadding ->
        if (selectedTab == 0) {
            Box(Modifier.fillMaxSize().padding(innerPadding)) { DashboardScreen(navController = navController) }
        } else Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 16.dp)
        ) {
            OutlinedTextField(
                value = searchQuery,
                onValueChange = viewModel::onSearchQueryChange,
                label = { Text("Buscar módulo") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            when (val state = menuState) {
                is UiState.Success -> ModuloList(state.data.modulos, searchQuery, navController)
                is UiState.Error -> Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(state.message, color = MaterialTheme.colorScheme.error)
                    TextButton(onClick = { viewModel.loadMenu() }) { Text("Reintentar") }
                }
                else -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
        }
    }
}

/** Modules whose name or keywords contain the query; a blocked module shows a lock. */
@Composable
private fun ModuloList(modulos: List<MenuModulo>, searchQuery: String, navController: NavController) {
    val shown = modulos.filter {
        it.nombre.contains(searchQuery, ignoreCase = true) ||
            it.keywords?.contains(searchQuery, ignoreCase = true) == true
    }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(shown) { modulo ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { openModulo(navController, modulo) }
                    .padding(vertical = 16.dp)
                    .alpha(if (modulo.bloqueado) 0.5f else 1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(modulo.nombre, modifier = Modifier.weight(1f))
                if (modulo.bloqueado) {
                    Icon(Icons.Default.Lock, contentDescription = "Bloqueado")
                }
            }
        }
    }
}

/**
 * A module whose first link is a generated vertical (for which the mapper gives no route) opens the
 * route TranspiledModuleRegistry registers for it, or the generic module with its link; any other
 * module (or a locked one) its default route.
 */
private fun openModulo(navController: NavController, modulo: MenuModulo) {
    val enlace = modulo.items.firstOrNull()?.enlace
    if (modulo.bloqueado || !MenuRouteMapper.isGeneratedVerticalEnlace(enlace)) {
        MenuRouteMapper.navigateSafely(navController, MenuRouteMapper.mapModuloToDefaultRoute(modulo), modulo.nombre)
        return
    }
    val route = enlace!!.trim().lowercase().substringBefore('/')
    if (navController.graph.findNode(route) != null) navController.navigate(route)
    else MenuRouteMapper.navigateSafely(navController, null, modulo.nombre, routeKey = enlace)
}
