/*
 * Shows a form for creating a new branch or editing an existing one, and keeps every field in
 * local Compose state. When the id is positive, a one-time effect reads the branch from the
 * repository and fills the fields. The save button checks the name and number, then passes the
 * values through guardarSucursal to the view model's register or update call. The view model's
 * uiState decides what happens next: on success the screen shows the message, resets the state and
 * goes back, and on error it shows the message and resets while the form stays open. The three
 * dropdowns choose ids from fixed local lists declared at the bottom.
 */
package com.zentavan.jeloda.ui.empresa

import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.utils.DianUtils
import com.zentavan.jeloda.utils.ViewModelFactory

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SucursalFormScreen(
    sucursalId: Long?,
    navController: NavController
) {
    val context = LocalContext.current
    // The cast requires the application object to be JelodaApplication, which provides the
    // repository and session manager used below.
    val app = context.applicationContext as JelodaApplication

    // The lambda builds the view model from the app's shared repository and session manager.
    // viewModel() returns any instance the current owner already holds, so the factory only runs
    // when no instance exists yet.
    val factory = ViewModelFactory {
        SucursalViewModel(app.sucursalRepository, app.sessionManager)
    }
    val viewModel: SucursalViewModel = viewModel(factory = factory)
    // collectAsState recomposes the screen on every change. The same value keys the result effect
    // and controls the button's loading state.
    val uiState by viewModel.uiState.collectAsState()

    // Starts false and only the load effect sets it to true, so a null or non-positive id always
    // gives the create form.
    var isEditMode by remember { mutableStateOf(false) }
    var nombre by remember { mutableStateOf("") }
    var celular by remember { mutableStateOf("") }
    var direccion by remember { mutableStateOf("") }
    // The defaults for a new branch (organization 1, identification type 6, municipality 1) match
    // the first entry of each list at the bottom. Because of this, the read-only fields show a
    // name instead of the "Seleccione" fallback.
    var idTipoOrganizacion by remember { mutableStateOf(1L) }

    // Identificación
    var idTipoIdentificacion by remember { mutableStateOf(6L) }
    var numIdentificacion by remember { mutableStateOf("") }
    // Follows the number: typing a number recomputes it, and loading uses the stored value when
    // one is present.
    var dvIdentificacion by remember { mutableStateOf("") }

    // Municipio
    var idMunicipio by remember { mutableStateOf(1L) }

    // Campos tributarios DIAN
    var responsableIva by remember { mutableStateOf(false) }
    var granContribuyente by remember { mutableStateOf(false) }
    var autorretenedor by remember { mutableStateOf(false) }
    var regimenSimple by remember { mutableStateOf(false) }
    var actividadEconomica by remember { mutableStateOf("") }

    // Estados de los menús desplegables
    var showTipoOrgMenu by remember { mutableStateOf(false) }
    // One flag for each dropdown. Each menu opens from its trailing icon and closes when an entry
    // is picked or the menu is dismissed.
    var showTipoIdMenu by remember { mutableStateOf(false) }
    var showMunicipioMenu by remember { mutableStateOf(false) }

    // Keyed on sucursalId, so the load runs once when the screen enters composition and again only
    // if the id changes.
    LaunchedEffect(sucursalId) {
        // A null, zero or negative id skips loading entirely and keeps the blank create form.
        if (sucursalId != null && sucursalId > 0L) {
            isEditMode = true
            // The branch is read from the repository directly, not through the view model, so
            // loading never changes uiState and cannot trigger the save-result effect.
            val repository = app.sucursalRepository
            val result = repository.getSucursalById(sucursalId)
            // Any result other than Success shows a message and leaves the screen, so the defaults
            // are never saved under this id.
            if (result is NetworkResult.Success) {
                val sucursal = result.data
                nombre = sucursal.nombre ?: ""
                direccion = sucursal.direccion ?: ""
                celular = sucursal.celular ?: ""
                // Missing values fall back to the new-form defaults. For example, a null
                // idTipoOrganizacion becomes 1, which shows as "Persona Natural".
                idTipoOrganizacion = sucursal.idTipoOrganizacion ?: 1L
                idTipoIdentificacion = sucursal.idTipoIdentificacion ?: 6L
                numIdentificacion = sucursal.numIdentificacion ?: ""
                // Calcular DV si no viene guardado
                dvIdentificacion = sucursal.dvIdentificacion ?: DianUtils.calcularDV(sucursal.numIdentificacion ?: "")
                idMunicipio = sucursal.idMunicipio ?: 1L
                // A box is checked only for "1" or "SI"; any other text, including "NO", "si" or
                // null, leaves it unchecked. Saving always writes "SI" or "NO", so a loaded "1" is
                // stored back as "SI".
                responsableIva = sucursal.responsableIva == "1" || sucursal.responsableIva == "SI"
                granContribuyente = sucursal.granContribuyente == "1" || sucursal.granContribuyente == "SI"
                autorretenedor = sucursal.autorretenedor == "1" || sucursal.autorretenedor == "SI"
                regimenSimple = sucursal.regimenSimple == "1" || sucursal.regimenSimple == "SI"
                actividadEconomica = sucursal.actividadEconomica ?: ""
            } else {
                Toast.makeText(context, "No se pudo cargar la sucursal", Toast.LENGTH_LONG).show()
                // isEditMode is already true at this point, so the edit title can appear briefly
                // before the screen leaves.
                navController.popBackStack()
            }
        }
    }

    // Runs again for each new uiState value. Calling resetUiState after handling a result moves
    // the state away from that result, so the next save outcome arrives as a fresh change.
    LaunchedEffect(uiState) {
        when (val state = uiState) {
            is SucursalUiState.Success -> {
                Toast.makeText(context, state.mensaje, Toast.LENGTH_SHORT).show()
                viewModel.resetUiState()
                // Only success leaves the screen. An error keeps every typed value so the user can
                // correct it and save again.
                navController.popBackStack()
            }
            is SucursalUiState.Error -> {
                Toast.makeText(context, state.message, Toast.LENGTH_LONG).show()
                viewModel.resetUiState()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (isEditMode) "Editar Sucursal" else "Nueva Sucursal") },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Regresar")
                    }
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            OutlinedTextField(
                value = nombre,
                onValueChange = { nombre = it },
                label = { Text("Nombre de la sucursal") },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true
            )

            Spacer(modifier = Modifier.height(16.dp))

            OutlinedTextField(
                value = celular,
                onValueChange = { celular = it },
                label = { Text("Celular") },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text("Tipo de Organización:", style = MaterialTheme.typography.labelMedium)
            Box(modifier = Modifier.fillMaxWidth()) {
                // Shows the name for the current id and cannot be typed into. If a loaded id is
                // not in ORGANIZACIONES (for example 3), the field shows "Seleccione", but the id
                // is kept and saved unchanged.
                OutlinedTextField(
                    value = ORGANIZACIONES.find { it.id == idTipoOrganizacion }?.nombre ?: "Seleccione",
                    onValueChange = {},
                    readOnly = true,
                    label = { Text("Organización") },
                    modifier = Modifier.fillMaxWidth(),
                    trailingIcon = {
                        IconButton(onClick = { showTipoOrgMenu = true }) {
                            Icon(Icons.Default.ArrowDropDown, contentDescription = "Seleccionar")
                        }
                    }
                )
                DropdownMenu(
                    expanded = showTipoOrgMenu,
                    onDismissRequest = { showTipoOrgMenu = false },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Choosing an entry stores only its id. The displayed name is looked up again
                    // on the next recomposition.
                    ORGANIZACIONES.forEach { org ->
                        DropdownMenuItem(
                            text = { Text(org.nombre) },
                            onClick = {
                                idTipoOrganizacion = org.id
                                showTipoOrgMenu = false
                            }
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            Text("Identificación Tributaria:", style = MaterialTheme.typography.labelMedium)
            Box(modifier = Modifier.fillMaxWidth()) {
                // Uses the same lookup as the organization field. The menu lists entries in
                // declaration order, so NIT (id 6) comes first even though the ids are not sorted.
                OutlinedTextField(
                    value = TIPOS_IDENTIFICACION.find { it.id == idTipoIdentificacion }?.nombre ?: "Seleccione",
                    onValueChange = {},
                    readOnly = true,
                    label = { Text("Tipo de Identificación") },
                    modifier = Modifier.fillMaxWidth(),
                    trailingIcon = {
                        IconButton(onClick = { showTipoIdMenu = true }) {
                            Icon(Icons.Default.ArrowDropDown, contentDescription = "Seleccionar")
                        }
                    }
                )
                DropdownMenu(
                    expanded = showTipoIdMenu,
                    onDismissRequest = { showTipoIdMenu = false },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    TIPOS_IDENTIFICACION.forEach { tipo ->
                        DropdownMenuItem(
                            text = { Text(tipo.nombre) },
                            onClick = {
                                idTipoIdentificacion = tipo.id
                                showTipoIdMenu = false
                            }
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            Row(verticalAlignment = Alignment.CenterVertically) {
                // Every keystroke recomputes the DV from the new text, replacing anything typed
                // into the DV field before.
                OutlinedTextField(
                    value = numIdentificacion,
                    onValueChange = {
                        numIdentificacion = it
                        dvIdentificacion = DianUtils.calcularDV(it)
                    },
                    label = { Text("Número") },
                    modifier = Modifier.weight(1f),
                    singleLine = true
                )

                Spacer(modifier = Modifier.width(8.dp))

                // The DV field can still be edited by hand. That value is the one saved, unless
                // the number is changed afterwards, which recomputes it.
                OutlinedTextField(
                    value = dvIdentificacion,
                    onValueChange = {
                        // El DV es calculado, pero permitimos vista para el usuario
                        dvIdentificacion = it
                    },
                    label = { Text("DV") },
                    modifier = Modifier.width(80.dp),
                    singleLine = true,
                    placeholder = { Text("DV") }
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            Text("Ubicación:", style = MaterialTheme.typography.labelMedium)
            Box(modifier = Modifier.fillMaxWidth()) {
                // Only four municipalities are offered. A loaded id outside them shows "Seleccione
                // municipio" but is saved exactly as it was loaded.
                OutlinedTextField(
                    value = MUNICIPIOS.find { it.id == idMunicipio }?.nombre ?: "Seleccione municipio",
                    onValueChange = {},
                    readOnly = true,
                    label = { Text("Municipio") },
                    modifier = Modifier.fillMaxWidth(),
                    trailingIcon = {
                        IconButton(onClick = { showMunicipioMenu = true }) {
                            Icon(Icons.Default.ArrowDropDown, contentDescription = "Seleccionar")
                        }
                    }
                )
                DropdownMenu(
                    expanded = showMunicipioMenu,
                    onDismissRequest = { showMunicipioMenu = false },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    MUNICIPIOS.forEach { mun ->
                        DropdownMenuItem(
                            text = { Text(mun.nombre) },
                            onClick = {
                                idMunicipio = mun.id
                                showMunicipioMenu = false
                            }
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Without singleLine, the address can wrap and accept line breaks; minLines keeps room
            // for two lines even when empty.
            OutlinedTextField(
                value = direccion,
                onValueChange = { direccion = it },
                label = { Text("Dirección") },
                modifier = Modifier.fillMaxWidth(),
                minLines = 2
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text("Información Tributaria DIAN:", style = MaterialTheme.typography.labelMedium)
            // Each checkbox row writes straight to its own flag, and guardarSucursal turns the
            // flags into "SI" or "NO".
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(
                    checked = responsableIva,
                    onCheckedChange = { responsableIva = it }
                )
                Text("Responsable de IVA", modifier = Modifier.padding(start = 8.dp))
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(
                    checked = granContribuyente,
                    onCheckedChange = { granContribuyente = it }
                )
                Text("Gran Contribuyente", modifier = Modifier.padding(start = 8.dp))
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(
                    checked = autorretenedor,
                    onCheckedChange = { autorretenedor = it }
                )
                Text("Autorretenedor", modifier = Modifier.padding(start = 8.dp))
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(
                    checked = regimenSimple,
                    onCheckedChange = { regimenSimple = it }
                )
                Text("Régimen Simple", modifier = Modifier.padding(start = 8.dp))
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Blank text here is sent as null by guardarSucursal.
            OutlinedTextField(
                value = actividadEconomica,
                onValueChange = { actividadEconomica = it },
                label = { Text("Actividad Económica (CIIU)") },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true
            )

            Spacer(modifier = Modifier.height(24.dp))

            Button(
                onClick = {
                    if (nombre.isNotBlank() && numIdentificacion.isNotBlank()) {
                        // isEditMode is true only for a positive sucursalId, so an edit reuses
                        // that id. A new branch sends 0, which guardarSucursal routes to
                        // registrarSucursal.
                        val id = if (isEditMode) sucursalId ?: 0L else 0L
                        viewModel.guardarSucursal(
                            id = id,
                            nombre = nombre,
                            idTipoOrganizacion = idTipoOrganizacion,
                            idTipoIdentificacion = idTipoIdentificacion,
                            numIdentificacion = numIdentificacion,
                            dvIdentificacion = dvIdentificacion,
                            idMunicipio = idMunicipio,
                            celular = celular,
                            direccion = direccion,
                            responsableIva = responsableIva,
                            granContribuyente = granContribuyente,
                            autorretenedor = autorretenedor,
                            regimenSimple = regimenSimple,
                            actividadEconomica = actividadEconomica
                        )
                    } else {
                        Toast.makeText(context, "Ingrese al menos el nombre y número de identificación", Toast.LENGTH_SHORT).show()
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = uiState !is SucursalUiState.Loading
            ) {
                // While uiState is Loading, the button is disabled and shows a spinner instead of
                // its label, so a second save cannot start from here during a pending one.
                if (uiState is SucursalUiState.Loading) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), color = MaterialTheme.colorScheme.onPrimary)
                } else {
                    Text(text = if (isEditMode) "Guardar Cambios" else "Crear Sucursal")
                }
            }
        }
    }
}

// Data classes para las constantes
private data class TipoOrganizacion(val id: Long, val nombre: String)
/**
 * Pairs an id with the name shown in its dropdown. The id is what goes into the branch, and the
 * name is only displayed.
 */
private data class TipoIdentificacion(val id: Long, val nombre: String)
private data class Municipio(val id: Long, val nombre: String)

// Constantes para dropdowns
private val ORGANIZACIONES = listOf(
    TipoOrganizacion(1, "Persona Natural"),
    TipoOrganizacion(2, "Persona Jurídica")
)

/**
 * The ids are the values stored in idTipoIdentificacion, and the list order is the order of the
 * menu.
 */
private val TIPOS_IDENTIFICACION = listOf(
    TipoIdentificacion(6, "NIT"),
    TipoIdentificacion(2, "NIT de Extranjería"),
    TipoIdentificacion(1, "Cédula de Ciudadanía"),
    TipoIdentificacion(5, "Cédula de Extranjería"),
    TipoIdentificacion(7, "Tarjeta de Identidad"),
    TipoIdentificacion(4, "Tarjeta de Extranjería")
)

/**
 * The municipality dropdown offers only these four entries.
 */
private val MUNICIPIOS = listOf(
    Municipio(1, "Bogotá D.C."),
    Municipio(2, "Medellín"),
    Municipio(3, "Cali"),
    Municipio(4, "Barranquilla")
)

// Builds the branch from the form's values and registers a new one (id 0) or updates the existing
// one (moved from the form's copy).
private fun SucursalViewModel.guardarSucursal(
    id: Long,
    nombre: String,
    idTipoOrganizacion: Long,
    idTipoIdentificacion: Long,
    numIdentificacion: String,
    dvIdentificacion: String,
    idMunicipio: Long,
    celular: String,
    direccion: String,
    responsableIva: Boolean,
    granContribuyente: Boolean,
    autorretenedor: Boolean,
    regimenSimple: Boolean,
    actividadEconomica: String
) {
    // Blank optional text becomes null, and each flag is stored as the string "SI" or "NO".
    val sucursal = Sucursal(
        id = id,
        nombre = nombre,
        celular = celular,
        idTipoOrganizacion = idTipoOrganizacion,
        idTipoIdentificacion = idTipoIdentificacion,
        numIdentificacion = numIdentificacion.ifBlank { null },
        dvIdentificacion = dvIdentificacion.ifBlank { null },
        idMunicipio = idMunicipio,
        direccion = direccion,
        responsableIva = if (responsableIva) "SI" else "NO",
        granContribuyente = if (granContribuyente) "SI" else "NO",
        autorretenedor = if (autorretenedor) "SI" else "NO",
        regimenSimple = if (regimenSimple) "SI" else "NO",
        actividadEconomica = actividadEconomica.ifBlank { null }
    )
    // The screen reacts to uiState (message and back), so the completion callbacks are empty.
    if (id > 0L) {
        // A positive id calls the update with both the id and the built branch, which carries the
        // same id. celular and direccion are passed as typed, even when blank.
        actualizarSucursal(id, sucursal) { }
    } else {
        // An id of zero or less registers a new branch, and the branch object keeps that id value.
        registrarSucursal(sucursal) { }
    }
}
