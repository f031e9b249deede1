/*
 * Administers a company's users on one screen whose body switches between three modes: the
 * creation form, a detail panel for one chosen user, and the searchable list. Two local states
 * pick the mode: `creando` wins over `seleccion`, and with neither set the list is shown. The
 * list, search text, action message and saving flag come from flows in the shared
 * UsuarioViewModel. Each card's buttons set `seleccion` to that user plus a PanelUsuario, and each
 * panel composable loads its own data from the view model, keyed on the user's id. Writes go
 * through the view model, and their callbacks move the screen back to the list.
 */
package com.zentavan.jeloda.ui.usuario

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
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.data.model.CrearUsuarioRequest
import com.zentavan.jeloda.data.model.MODULOS_PERMISOS_CATALOGO
import com.zentavan.jeloda.data.model.Usuario
import com.zentavan.jeloda.ui.components.LoadingButton
import com.zentavan.jeloda.utils.UiState
import kotlinx.coroutines.launch

/** What the panel below the user list shows for the chosen user. */
private enum class PanelUsuario { PERMISOS, PASSWORD, HISTORIAL, ESTADISTICAS }

/**
 * The company's users: search, create, delete; for one user its privileges (key → "Y"/"N"), a
 * password reset, its login history and its statistics. Resetting the own password ends the
 * session through [sessionOnLogout].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GestionUsuariosScreen(
    viewModel: UsuarioViewModel,
    empresaId: Long,
    currentUserId: Long,
    sessionOnLogout: suspend () -> Unit,
    onBack: () -> Unit
) {
    val usuariosState by viewModel.usuariosState.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val actionMessage by viewModel.actionMessage.collectAsState()
    val isSaving by viewModel.isSaving.collectAsState()
    // Needed because the password callback runs outside a coroutine while sessionOnLogout is a
    // suspend function. This scope is cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()

    // True while the creation form replaces the list; the form's cancel button and the create
    // callback set it back to false.
    var creando by remember { mutableStateOf(false) }
    // Holds the Usuario object taken from the list at click time together with the chosen panel. A
    // later reload of the list does not update this copy.
    var seleccion by remember { mutableStateOf<Pair<Usuario, PanelUsuario>?>(null) }

    // An empresaId of 0 loads nothing and leaves the list on its spinner. The effect restarts
    // whenever empresaId changes.
    LaunchedEffect(empresaId) { if (empresaId != 0L) viewModel.cargarUsuarios(empresaId) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Usuarios") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Atrás") } }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The message stays above every mode until OK is tapped, because clearing it here is
            // the only path on this screen.
            actionMessage?.let {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(it, color = MaterialTheme.colorScheme.primary, modifier = Modifier.weight(1f))
                    TextButton(onClick = { viewModel.clearActionMessage() }) { Text("OK") }
                }
            }
            // Copied into a local val so the `when` can smart-cast it; a delegated var cannot be
            // smart-cast.
            val elegido = seleccion
            when {
                // The form always builds its request with idEmpresa 0; it is replaced with this
                // screen's empresaId before the view model gets it. The form closes only when the
                // view model invokes the callback.
                creando -> NuevoUsuarioForm(isSaving, onCancel = { creando = false }) { request ->
                    viewModel.crearUsuario(request.copy(idEmpresa = empresaId)) { creando = false }
                }
                // `elegido` is known to be non-null here, so it can be destructured into the user
                // and the panel to show.
                elegido != null -> {
                    val (usuario, panel) = elegido
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(usuario.displayNombre, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                        TextButton(onClick = { seleccion = null }) { Text("Cerrar") }
                    }
                    when (panel) {
                        PanelUsuario.PERMISOS -> PermisosPanel(viewModel, usuario, isSaving)
                        // Passes null as the current password, where the own-password screen
                        // passes what the user typed. For example, with currentUserId 7, resetting
                        // user 7 closes the panel and launches sessionOnLogout, while resetting
                        // user 9 only closes the panel.
                        PanelUsuario.PASSWORD -> PasswordPanel(isSaving) { nueva ->
                            viewModel.cambiarPasswordUsuario(usuario.id, null, nueva, currentUserId) {
                                seleccion = null
                                if (usuario.id == currentUserId) scope.launch { sessionOnLogout() }
                            }
                        }
                        PanelUsuario.HISTORIAL -> HistorialPanel(viewModel, usuario)
                        PanelUsuario.ESTADISTICAS -> EstadisticasPanel(viewModel, usuario)
                    }
                }
                else -> {
                    // Each keystroke goes to the view model along with empresaId; the list that
                    // comes back replaces the one shown.
                    OutlinedTextField(
                        value = searchQuery,
                        onValueChange = { viewModel.onSearchChange(it, empresaId) },
                        label = { Text("Buscar usuario") },
                        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                    Button(onClick = { creando = true }) { Text("Nuevo Usuario") }
                    // Idle and Loading both fall into the else branch and show the spinner.
                    when (val state = usuariosState) {
                        is UiState.Success -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            // The response wraps the list, hence `data.data`. Ids are used as item
                            // keys, and LazyColumn throws if two users share one.
                            items(state.data.data, key = { it.id }) { usuario ->
                                UsuarioCard(
                                    usuario = usuario,
                                    esActual = usuario.id == currentUserId,
                                    onPanel = { seleccion = usuario to it },
                                    onEliminar = { viewModel.eliminarUsuario(empresaId, usuario.id) }
                                )
                            }
                        }
                        is UiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
                        else -> Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                    }
                }
            }
        }
    }
}

/**
 * One row of the list: name, then email and type, four buttons that open a panel, and a delete
 * button that is hidden for the signed-in user.
 */
@Composable
private fun UsuarioCard(usuario: Usuario, esActual: Boolean, onPanel: (PanelUsuario) -> Unit, onEliminar: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(usuario.displayNombre, fontWeight = FontWeight.Bold)
            Text("${usuario.displayCorreo} · ${usuario.displayTipo}", style = MaterialTheme.typography.bodySmall)
            Row {
                // The user's name is added to each button's content description, so buttons on
                // different cards can be told apart by accessibility services and UI tests even
                // though their visible labels are the same.
                TextButton(onClick = { onPanel(PanelUsuario.PERMISOS) }, modifier = Modifier.semantics { contentDescription = "Permisos ${usuario.displayNombre}" }) { Text("Permisos") }
                TextButton(onClick = { onPanel(PanelUsuario.PASSWORD) }, modifier = Modifier.semantics { contentDescription = "Clave ${usuario.displayNombre}" }) { Text("Clave") }
                TextButton(onClick = { onPanel(PanelUsuario.HISTORIAL) }, modifier = Modifier.semantics { contentDescription = "Historial ${usuario.displayNombre}" }) { Text("Historial") }
                TextButton(onClick = { onPanel(PanelUsuario.ESTADISTICAS) }, modifier = Modifier.semantics { contentDescription = "Estadísticas ${usuario.displayNombre}" }) { Text("Estadísticas") }
            }
            // The own account is not deleted from here.
            if (!esActual) {
                TextButton(onClick = onEliminar, modifier = Modifier.semantics { contentDescription = "Eliminar ${usuario.displayNombre}" }) { Text("Eliminar") }
            }
        }
    }
}

/**
 * Its field values live only while the form is in composition, so cancelling or a successful
 * create discards them.
 */
@Composable
private fun NuevoUsuarioForm(isSaving: Boolean, onCancel: () -> Unit, onCrear: (CrearUsuarioRequest) -> Unit) {
    var nombre by remember { mutableStateOf("") }
    var correo by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // The type starts as VENDEDOR and can only be switched between the two chip values below.
    var tipo by remember { mutableStateOf("VENDEDOR") }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Nuevo Usuario", style = MaterialTheme.typography.titleMedium)
        OutlinedTextField(nombre, { nombre = it }, label = { Text("Nombre completo") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(correo, { correo = it }, label = { Text("Correo") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(password, { password = it }, label = { Text("Contraseña del usuario") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf("ADMINISTRADOR", "VENDEDOR").forEach { t ->
                FilterChip(selected = tipo == t, onClick = { tipo = t }, label = { Text(t) })
            }
        }
        // Nothing typed is checked here: the request carries the text exactly as entered, and the
        // caller sets idEmpresa before it is sent.
        LoadingButton(text = "Crear Usuario", isLoading = isSaving, onClick = {
            onCrear(CrearUsuarioRequest(nombreCompleto = nombre, correo = correo, password = password, idEmpresa = 0L, tipo = tipo))
        })
        TextButton(onClick = onCancel) { Text("Cancelar") }
    }
}

/** Every catalogue key with a switch; the saved map holds "Y" or "N" for each. */
@Composable
private fun PermisosPanel(viewModel: UsuarioViewModel, usuario: Usuario, isSaving: Boolean) {
    // The privileges flow is shared across users, so when this panel opens it may still hold the
    // previous user's result.
    val privilegiosState by viewModel.privilegiosState.collectAsState()
    // Keyed on the user's id, so opening another user starts from an empty map.
    val permisos = remember(usuario.id) { mutableStateMapOf<String, String>() }
    // Takes a snapshot of whatever the flow held when the panel opened, so that the effect below
    // can ignore it.
    val estadoInicial = remember(usuario.id) { privilegiosState }
    // Runs once per user id, starting the view model's load for that user.
    LaunchedEffect(usuario.id) { viewModel.cargarPrivilegios(usuario.id) }
    LaunchedEffect(privilegiosState) {
        // Compares by identity. For example, if user A's Success is still in the flow when user
        // B's panel opens, that same object is skipped, and only the states emitted after
        // cargarPrivilegios fill the map with B's values.
        if (privilegiosState === estadoInicial) return@LaunchedEffect
        (privilegiosState as? UiState.Success)?.data?.forEach { (k, v) -> if (v is String) permisos[k] = v }
    }
    // The spinner appears only while loading; the switches and the save button stay usable during
    // the load.
    if (privilegiosState is UiState.Loading) CircularProgressIndicator()
    // Sends every key in the catalogue, not only those that were loaded or toggled. For example,
    // with keys a, b and c and a map holding only a=Y, it saves a=Y, b=N, c=N. If two modules
    // share a key, associate keeps the last entry.
    LoadingButton(text = "Guardar Permisos", isLoading = isSaving, onClick = {
        val todos = MODULOS_PERMISOS_CATALOGO.flatMap { it.items }.associate { it.key to (permisos[it.key] ?: "N") }
        viewModel.guardarPrivilegios(usuario.id, todos) { }
    })
    LazyColumn(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Module ids and permission keys are used as keys in the same list, so all of them must be
        // distinct.
        MODULOS_PERMISOS_CATALOGO.forEach { modulo ->
            item(key = modulo.id) { Text("${modulo.icono} ${modulo.titulo}", fontWeight = FontWeight.Bold) }
            items(modulo.items, key = { it.key }) { permiso ->
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(permiso.label, modifier = Modifier.weight(1f))
                    Switch(
                        checked = permisos[permiso.key] == "Y",
                        onCheckedChange = { permisos[permiso.key] = if (it) "Y" else "N" },
                        modifier = Modifier.semantics { contentDescription = permiso.key }
                    )
                }
            }
        }
    }
}

/**
 * Sends the new password exactly as typed. The panel is closed by the screen when the view model
 * reports back.
 */
@Composable
private fun PasswordPanel(isSaving: Boolean, onGuardar: (String) -> Unit) {
    var nueva by remember { mutableStateOf("") }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(nueva, { nueva = it }, label = { Text("Nueva contraseña") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        LoadingButton(text = "Restablecer Contraseña", isLoading = isSaving, onClick = { onGuardar(nueva) })
    }
}

@Composable
private fun HistorialPanel(viewModel: UsuarioViewModel, usuario: Usuario) {
    val logsState by viewModel.loginLogsState.collectAsState()
    // Starts the load once per user id; the displayed list comes from the shared logs flow.
    LaunchedEffect(usuario.id) { viewModel.cargarHistorialIniciosSesion(usuario.id) }
    when (val state = logsState) {
        is UiState.Success -> if (state.data.isEmpty()) Text("Sin inicios de sesión registrados") else LazyColumn {
            items(state.data) { log ->
                Text("${log.fechaCreacion ?: log.fecha ?: ""} · ${log.ip ?: ""} · ${log.dispositivo ?: log.navegador ?: ""}", modifier = Modifier.padding(vertical = 4.dp))
            }
        }
        is UiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
        else -> CircularProgressIndicator()
    }
}

/**
 * Loads the chosen user's figures when the panel opens for that user id, and shows them as plain
 * text.
 */
@Composable
private fun EstadisticasPanel(viewModel: UsuarioViewModel, usuario: Usuario) {
    val statsState by viewModel.estadisticasState.collectAsState()
    LaunchedEffect(usuario.id) { viewModel.cargarEstadisticas(usuario.id) }
    when (val state = statsState) {
        is UiState.Success -> Column {
            val s = state.data
            // Values are printed with Kotlin's default string form; no number or currency
            // formatting is applied.
            Text("Ventas: ${s.numVentas}")
            Text("Compras: ${s.numCompras}")
            Text("Gastos: ${s.gastos}")
            Text("Ventas anuladas: ${s.ventasAnuladas}")
            Text("Compras anuladas: ${s.comprasAnuladas}")
            Text("Utilidad bruta: ${s.utilidadBruta}")
            Text("Promedio de venta: ${s.promedioVenta}")
        }
        is UiState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
        else -> CircularProgressIndicator()
    }
}
