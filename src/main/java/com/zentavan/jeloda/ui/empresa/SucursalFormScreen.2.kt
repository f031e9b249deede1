/*
 * Shows the form to create or edit a sucursal and hands the edited values to SucursalViewModel
 * when the user saves. Each field lives in its own remembered state. When sucursalId is positive,
 * one effect asks the view model to load that sucursal once a session exists, and a second effect
 * copies the loaded record into the fields. Any change to the identification number recomputes its
 * DV through DianUtils, so the two always match. Saving sends the drafts held in uiState plus
 * every field to guardarSucursal, and a non-null suceso in uiState pops the screen and then clears
 * it.
 */
package com.zentavan.jeloda.ui.empresa

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Tag
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.utils.DianUtils

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SucursalFormScreen(navController: NavController, sucursalId: Long = 0L) {
    // The cast requires the application class to be JelodaApplication, which supplies the
    // repository and session manager that the factory below passes to the view model.
    val app = LocalContext.current.applicationContext as JelodaApplication
    // The factory's initializer runs only when this destination has no SucursalViewModel yet.
    // Later recompositions get the same instance, so state survives them.
    val viewModel: SucursalViewModel = viewModel(
        factory = viewModelFactory {
            initializer { SucursalViewModel(app.sucursalRepository, app.sessionManager) }
        }
    )
    // Every recomposition reads the latest state. The effects below are keyed on its sesion,
    // sucursal and suceso parts, so they rerun only when those change.
    val uiState by viewModel.uiState.collectAsState()

    // Siempre solo sucursal (esSede=false)
    val esSede = false

    // Estados de formulario
    var isEditMode     by remember { mutableStateOf(sucursalId > 0L) }
    // Text fields start empty. In edit mode the loading effect fills them; in create mode they
    // hold only what the user types.
    var nombre         by remember { mutableStateOf("") }
    var celular        by remember { mutableStateOf("") }
    var direccion      by remember { mutableStateOf("") }
    // Defaults: Persona Natural + CC
    var idTipoOrganizacion     by remember { mutableStateOf(2L) }   // Persona Natural
    var idTipoIdentificacion   by remember { mutableStateOf(3L) }   // CC
    var numIdentificacion      by remember { mutableStateOf("") }
    // DV siempre recalculado desde el NIT — no editable
    var dvIdentificacion       by remember { mutableStateOf("") }

    var idMunicipio            by remember { mutableStateOf(149L) }   // 149 = Bogotá
    // These four fiscal flags are Booleans here, but they are read from string fields of the
    // loaded record; see the mapping in the loading effect.
    var responsableIva         by remember { mutableStateOf(false) }
    var granContribuyente      by remember { mutableStateOf(false) }
    var autorretenedor         by remember { mutableStateOf(false) }
    var regimenSimple          by remember { mutableStateOf(true) }   // 05: Régimen Simple
    var actividadEconomica     by remember { mutableStateOf("") }

    // Each dropdown has its own expanded flag, so opening one menu does not open the others.
    var showTipoOrgMenu        by remember { mutableStateOf(false) }
    var showTipoIdMenu         by remember { mutableStateOf(false) }
    var showMunicipioMenu      by remember { mutableStateOf(false) }

    // Actualiza el número de identificación y recalcula su DV
    fun onNumIdentificacionChanged(newNum: String) {
        // Setting both values in one place keeps the DV tied to the number on screen. This
        // function is the only place that writes dvIdentificacion.
        numIdentificacion = newNum
        dvIdentificacion = DianUtils.calcularDV(newNum)
    }

    // Sesion is a key because the session can arrive after the first composition. The load waits
    // until sesion is non-null and runs again if either key changes.
    LaunchedEffect(sucursalId, uiState.sesion) {
        if (sucursalId > 0L && uiState.sesion != null) {
            // The session's active sucursal is passed to cargarSucursal together with the id being
            // edited.
            val sucursalADM = uiState.sessionManager.getSucursalActiva()
            viewModel.cargarSucursal(sucursalId, sucursalADM)
        }
    }

    // Copies the loaded sucursal into the form when it arrives, so an edit starts from the stored
    // values and saving keeps what was not changed.
    LaunchedEffect(uiState.sucursal) {
        val cargada = uiState.sucursal
        if (sucursalId > 0L && cargada != null) {
            nombre               = cargada.nombre ?: ""
            celular              = cargada.celular ?: ""
            direccion            = cargada.direccion ?: ""
            // A null id falls back to the same default a new form uses. For example, a record with
            // no municipio leaves idMunicipio at 149.
            idTipoOrganizacion   = cargada.idTipoOrganizacion ?: 2L
            idTipoIdentificacion = cargada.idTipoIdentificacion ?: 3L
            // Going through onNumIdentificacionChanged means the DV shown is recomputed from the
            // stored number, not read from the record.
            onNumIdentificacionChanged(cargada.numIdentificacion ?: "")
            idMunicipio          = cargada.idMunicipio ?: 149L
            // A flag is true only for the exact strings "1" or "SI". Null, "0", "NO" or lowercase
            // "si" all give false.
            responsableIva       = cargada.responsableIva == "1" || cargada.responsableIva == "SI"
            granContribuyente    = cargada.granContribuyente == "1" || cargada.granContribuyente == "SI"
            autorretenedor       = cargada.autorretenedor == "1" || cargada.autorretenedor == "SI"
            regimenSimple        = cargada.regimenSimple == "1" || cargada.regimenSimple == "SI"
            actividadEconomica   = cargada.actividadEconomica ?: ""
        }
    }

    // Once suceso turns non-null the screen pops back. limpiarSuceso then resets it, so the same
    // value cannot trigger a second pop if the effect runs again.
    LaunchedEffect(uiState.suceso) {
        if (uiState.suceso != null) {
            navController.popBackStack()
            viewModel.limpiarSuceso()
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar   = {
            TopAppBar(
                title = {
                    Text(
                        if (isEditMode) "Actualizar Sucursal" else "Crear Sucursal",
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
            )
        }
    ) { padding ->

        if (uiState.sesion == null) {
            // Until a session exists, the form is replaced by a centered spinner. return@Scaffold
            // ends the content lambda early, so none of the fields are composed without a session.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            return@Scaffold
        }

        // The Scaffold padding is applied before verticalScroll, which keeps the scrolling area
        // clear of the top bar. The horizontal padding comes after it, so it insets the scrolled
        // content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Spacer(Modifier.height(8.dp))

            // Indicador de sesión para ADM
            if (uiState.sessionManager.isADMLogueado() && !uiState.sessionManager.isEmpleado()) {
                // Both names come from the session manager as they are and may be null; the card
                // is shown only to an ADM who is not an employee.
                AdmSucursalCard(
                    tiendaNombre   = uiState.sessionManager.getTiendaVinculada()?.nombre,
                    sucursalNombre = uiState.sessionManager.getSucursalActiva()?.nombre
                )
                ModernDivider()
            }

            Text(
                "Datos de la Sucursal",
                style      = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                color      = MaterialTheme.colorScheme.primary,
                fontSize   = 16.sp
            )

            // Each text field writes straight into its state variable. What is on screen at the
            // moment of saving is exactly what gets sent.
            ModernTextField("Nombre de la Sucursal", nombre, { nombre = it }, Icons.Default.Business)
            ModernTextField("Celular", celular, { celular = it }, Icons.Default.Phone,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone))
            // In each dropdown below, an id that is not in its table makes indexOfFirst return -1,
            // and coerceAtLeast(0) turns that into the first option. The menu then shows that
            // option, but the stored id only changes when the user picks one.
            ModernTextField("Dirección", direccion, { direccion = it }, Icons.Default.LocationOn)

            // Tipo de Organización
            ModernDropDownMenu(
                label = "Tipo de Organización",
                options = TablaTiposOrganizacion.organizaciones.map { it.nombre },
                currentIndex = TablaTiposOrganizacion.organizaciones.indexOfFirst { it.id == idTipoOrganizacion }.coerceAtLeast(0),
                expanded = showTipoOrgMenu,
                onExpandedChange = { showTipoOrgMenu = it },
                onOptionSelected = { idTipoOrganizacion = TablaTiposOrganizacion.organizaciones[it].id }
            )

            // Tipo de Identificación
            ModernDropDownMenu(
                label = "Tipo de Identificación",
                options = TablaTiposIdentificacion.identificaciones.map { "${it.codigo} - ${it.nombre}" },
                currentIndex = TablaTiposIdentificacion.identificaciones.indexOfFirst { it.id == idTipoIdentificacion }.coerceAtLeast(0),
                expanded = showTipoIdMenu,
                onExpandedChange = { showTipoIdMenu = it },
                onOptionSelected = { idTipoIdentificacion = TablaTiposIdentificacion.identificaciones[it].id }
            )

            // NIT / Cédula
            ModernTextField("NIT / Número de Identificación", numIdentificacion,
                { newNum -> onNumIdentificacionChanged(newNum) },
                Icons.Default.Tag)

            // DV calculado automáticamente — solo lectura
            if (numIdentificacion.isNotEmpty()) {
                // This field appears only once a number has been typed. Being both read-only and
                // disabled, the DV can change only through onNumIdentificacionChanged, whenever
                // the number is edited or loaded.
                OutlinedTextField(
                    value = dvIdentificacion,
                    onValueChange = {},
                    label = { Text("DV (calculado automáticamente)", color = MaterialTheme.colorScheme.secondary) },
                    readOnly = true,
                    enabled = false,
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        disabledTextColor       = MaterialTheme.colorScheme.onSurface,
                        disabledBorderColor     = MaterialTheme.colorScheme.primary,
                        disabledLabelColor      = MaterialTheme.colorScheme.onSurfaceVariant,
                        disabledContainerColor  = MaterialTheme.colorScheme.surface,
                        focusedBorderColor      = MaterialTheme.colorScheme.primary,
                        unfocusedBorderColor    = MaterialTheme.colorScheme.outline,
                        unfocusedContainerColor = MaterialTheme.colorScheme.surface
                    ),
                    modifier = Modifier.fillMaxWidth()
                )
            }

            // Municipio
            ModernDropDownMenu(
                label = "Municipio",
                options = TablaMunicipios.municipios.map { it.nombre },
                currentIndex = TablaMunicipios.municipios.indexOfFirst { it.id == idMunicipio }.coerceAtLeast(0),
                expanded = showMunicipioMenu,
                onExpandedChange = { showMunicipioMenu = it },
                onOptionSelected = { idMunicipio = TablaMunicipios.municipios[it].id }
            )

            ModernDivider()

            Text(
                "Información Fiscal (DIAN)",
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.padding(bottom = 4.dp)
            )

            // Each card toggles one local flag. The flags are sent to guardarSucursal as Booleans,
            // not as the strings the loading effect reads them from.
            ModernSwitchCard("Responsable de IVA", "Cobra impuestos en las ventas", responsableIva, { responsableIva = it }, Icons.Default.Payments)
            ModernSwitchCard("Gran Contribuyente", "Resolución especial de la DIAN", granContribuyente, { granContribuyente = it }, Icons.Default.Star)
            ModernSwitchCard("Autorretenedor", "Autorretención del impuesto sobre la renta", autorretenedor, { autorretenedor = it }, Icons.Default.AccountBalance)
            ModernSwitchCard("Régimen Simple de Tributación", "Código de régimen 05", regimenSimple, { regimenSimple = it }, Icons.Default.ReceiptLong)

            // Actividad Económica
            ModernTextField("Código de Actividad Económica", actividadEconomica,
                { actividadEconomica = it },
                Icons.Default.Tag,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))

            Spacer(Modifier.height(16.dp))

            // Botón Guardar
            Button(
                onClick = {
                    if (nombre.isNotBlank()) {
                        // If uiState holds no empresa, a draft is built with the same default
                        // organization, identification and municipio ids as the form, plus regimen
                        // id 2L. This way guardarSucursal always receives an Empresa.
                        val empresaDraft = uiState.empresa ?: Empresa(
                            idEmpIdTipoOrganizacion   = 2L,
                            idEmpIdTipoIdentificacion = 3L,
                            idEmpIdMunicipio          = 149L,
                            idEmpIdTipoRegimen        = 2L
                        )
                        // When no sucursal has been loaded, as when creating one, a new Sucursal()
                        // is passed as the base, so the view model always gets a non-null record.
                        val sucursalDraft = uiState.sucursal ?: Sucursal()
                        // Unlike the card above, this reads the active sucursal's remoteId and
                        // sql_id without a null-safe call. Its result decides destinoCreacion
                        // through determinarDestino.
                        val sucursalADM = uiState.sessionManager.getSucursalActiva()
                        val destino     = uiState.sessionManager.determinarDestino(
                            sucursalADM.remoteId, sucursalADM.sql_id
                        )
                        // The button is disabled while loading or while the name is blank, and
                        // onClick checks the name again. Every field value and the esSede flag are
                        // passed by name from the current state.
                        viewModel.guardarSucursal(
                            empresa          = empresaDraft,
                            sucursal         = sucursalDraft,
                            nombre           = nombre,
                            celular          = celular,
                            direccion        = direccion,
                            idTipoOrg        = idTipoOrganizacion,
                            idTipoId         = idTipoIdentificacion,
                            numId            = numIdentificacion,
                            dv               = dvIdentificacion,
                            idMunicipio      = idMunicipio,
                            responsableIva   = responsableIva,
                            granContribuyente= granContribuyente,
                            autorretenedor   = autorretenedor,
                            regimenSimple    = regimenSimple,
                            actividadEconomica = actividadEconomica,
                            esSede           = esSede,
                            destinoCreacion  = destino,
                            msgExitoCreacion = "Sucursal creada correctamente"
                        )
                    }
                },
                modifier  = Modifier.fillMaxWidth().height(54.dp),
                shape     = RoundedCornerShape(14.dp),
                enabled   = !uiState.isLoading && nombre.isNotBlank(),
                colors    = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
            ) {
                // While isLoading is true the button shows a small white spinner instead of its
                // label. Since enabled is false in that state too, repeated taps cannot start a
                // second save.
                if (uiState.isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(22.dp), color = Color.White, strokeWidth = 2.dp)
                } else {
                    Icon(Icons.Default.Save, null)
                    Spacer(Modifier.width(8.dp))
                    Text("Guardar", fontWeight = FontWeight.Bold, fontSize = 16.sp)
                }
            }

            Spacer(Modifier.height(40.dp))
        }
    }
}
