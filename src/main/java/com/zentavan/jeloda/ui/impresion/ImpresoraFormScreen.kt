/*
 * Shows a form that creates or edits one printer configuration and hands it to ImpresionViewModel
 * for saving. The printer list and the company's network agents are collected from the view model
 * as Compose state. The form fields are local remembered state. In edit mode, a LaunchedEffect
 * copies the matching printer into those fields once it appears in the list. Pressing Save
 * validates the fields, builds a ConfiguracionImpresora and passes it to viewModel.addImpresora,
 * along with a callback that confirms with a Toast and navigates back. Adding and editing use the
 * same call and differ only in whether the id is null.
 */
package com.zentavan.jeloda.ui.impresion

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.ConfiguracionImpresora
import com.zentavan.jeloda.ui.theme.blue600

/**
 * editImpresoraId decides the mode. When it is null the title reads "Agregar Impresora", no
 * prefill happens and the saved config has id null. When it is non-null, the form is filled from
 * that printer and the save keeps its idSucursal. If that printer is missing from the current
 * list, the sucursal falls back to viewModel.idSucursal.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImpresoraFormScreen(
    viewModel: ImpresionViewModel,
    editImpresoraId: Long?,
    onNavigateBack: () -> Unit
) {
    // The context is captured during composition because the Save click handler needs it for every
    // Toast it shows.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Observar lista de impresoras configuradas para hidratar el formulario
    val impresoras by viewModel.impresoras.collectAsState()

    // This is a NetworkResult. Only its Success case is read below, so while loading or after an
    // error the agent menu behaves as if the company had no agents.
    val agentesEmpresaState by viewModel.agentesEmpresaState.collectAsState()

    // Estados del formulario
    var nombre by remember { mutableStateOf("") }
    // One field holds a MAC address, an IP or an agent identifier, depending on tipoConexion. Only
    // the label and placeholder change with the type; the typed value is kept when the connection
    // type changes.
    var direccionMacIp by remember { mutableStateOf("") }
    // New printers start as BLUETOOTH. In edit mode this is overwritten by the stored string,
    // which the read-only field shows as is, even if it is not one of the four options.
    var tipoConexion by remember { mutableStateOf("BLUETOOTH") } // "BLUETOOTH", "WIFI", "USB", "AGENTE"
    // Only 80 and 58 can be chosen through the radio buttons. A prefilled value outside those two
    // leaves both radios unselected but is still saved unchanged.
    var anchoPapel by remember { mutableIntStateOf(80) } // 80 o 58
    // Null means no agent is chosen. Otherwise it holds the agent's token, or its id as text when
    // the token is null, as set by the agent menu.
    var selectedAgenteUuid by remember { mutableStateOf<String?>(null) }

    // The order of this list is the order of the connection-type menu entries.
    val tiposConexion = listOf("BLUETOOTH", "WIFI", "USB", "AGENTE")
    // Each dropdown has its own open flag. The menus set them back to false on dismiss or on
    // selection.
    var expandedCon by remember { mutableStateOf(false) }
    var expandedAgente by remember { mutableStateOf(false) }

    // Runs when editImpresoraId changes and again once a printer matching the id appears in the
    // list. Later list updates that still contain it do not refill the form.
    LaunchedEffect(editImpresoraId, impresoras.any { it.id == editImpresoraId }) {
        // In add mode the effect does nothing and the defaults above remain.
        if (editImpresoraId != null) {
            // Until the list contains the printer, target is null and nothing is filled. The key
            // flips to true once it arrives and re-runs this block. That run overwrites anything
            // the user typed before the data loaded.
            val target = impresoras.find { it.id == editImpresoraId }
            if (target != null) {
                nombre = target.nombre
                direccionMacIp = target.direccionMacIp
                tipoConexion = target.tipoConexion
                anchoPapel = target.anchoPapel
                selectedAgenteUuid = target.agenteUuid
            }
        }
    }

    // The Scaffold provides the top bar. innerPadding is applied before the 20dp content padding,
    // so the form starts below the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (editImpresoraId == null) "Agregar Impresora" else "Editar Impresora") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Volver")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    titleContentColor = MaterialTheme.colorScheme.onPrimaryContainer
                )
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(20.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // 1. Nombre de la Impresora
            OutlinedTextField(
                value = nombre,
                onValueChange = { nombre = it },
                label = { Text("Nombre de Impresora") },
                placeholder = { Text("Ej: Ticketera de Cocina") },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp)
            )

            // 2. Tipo de Conexión (Dropdown)
            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                // This field is read-only and ignores typing, so tipoConexion changes only through
                // the menu below.
                OutlinedTextField(
                    value = tipoConexion,
                    onValueChange = {},
                    readOnly = true,
                    label = { Text("Tipo de Conexión") },
                    trailingIcon = {
                        IconButton(onClick = { expandedCon = true }) {
                            Icon(Icons.Default.ArrowDropDown, contentDescription = "Seleccionar")
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp)
                )
                // The menu is anchored to the surrounding Box, so it opens under the
                // connection-type field.
                DropdownMenu(
                    expanded = expandedCon,
                    onDismissRequest = { expandedCon = false },
                    modifier = Modifier.fillMaxWidth(0.9f)
                ) {
                    // Leaving AGENTE clears the chosen agent so that a stale agenteUuid is not
                    // saved. For example, if AGENTE is chosen with an agent and then WIFI is
                    // picked, the agent becomes null, and switching back to AGENTE requires
                    // picking the agent again.
                    tiposConexion.forEach { tipo ->
                        DropdownMenuItem(
                            text = { Text(tipo) },
                            onClick = {
                                tipoConexion = tipo
                                expandedCon = false
                                if (tipo != "AGENTE") selectedAgenteUuid = null
                            }
                        )
                    }
                }
            }

            // 3. Dirección MAC / IP / Identificador (dinámico)
            OutlinedTextField(
                value = direccionMacIp,
                onValueChange = { direccionMacIp = it },
                label = {
                    Text(
                        if (tipoConexion == "WIFI") "Dirección IP de la Impresora"
                        else if (tipoConexion == "AGENTE") "Identificador / IP interna"
                        else "Dirección MAC (Bluetooth/USB)"
                    )
                },
                placeholder = {
                    Text(
                        if (tipoConexion == "WIFI") "Ej: 192.168.1.100"
                        else if (tipoConexion == "AGENTE") "Ej: 10.0.0.15"
                        else "Ej: 00:11:22:33:44:55"
                    )
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp)
            )

            // Selección de Agente de red
            if (tipoConexion == "AGENTE") {
                // The safe cast turns any non-Success state into an empty list. In that case the
                // menu shows only the "no agents" entry.
                val agentsList = (agentesEmpresaState as? NetworkResult.Success)?.data ?: emptyList()

                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The match accepts either the token or the id string, because the selection
                    // stores whichever was available. For example, an agent with id 7 and no token
                    // is stored as "7". If nothing matches, for instance before the agents load,
                    // the placeholder text is shown even though selectedAgenteUuid may already be
                    // set.
                    val selectedAgenteName = agentsList.find { it.token == selectedAgenteUuid || it.id.toString() == selectedAgenteUuid }
                        ?.let { "${it.sucursalNombre} (${it.nombrePc ?: "PC"})" } ?: "Seleccionar Agente de Red..."

                    // This field only displays the chosen agent; opening the menu is done through
                    // the trailing icon.
                    OutlinedTextField(
                        value = selectedAgenteName,
                        onValueChange = {},
                        readOnly = true,
                        label = { Text("Agente de Red (Print Agent)") },
                        trailingIcon = {
                            IconButton(onClick = { expandedAgente = true }) {
                                Icon(Icons.Default.KeyboardArrowDown, contentDescription = "Seleccionar Agente")
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp)
                    )
                    DropdownMenu(
                        expanded = expandedAgente,
                        onDismissRequest = { expandedAgente = false },
                        modifier = Modifier.fillMaxWidth(0.9f)
                    ) {
                        // With no agents, a single informational entry only closes the menu. It
                        // does not change the selection, so Save will still reject AGENTE without
                        // an agent.
                        if (agentsList.isEmpty()) {
                            DropdownMenuItem(
                                text = { Text("No se encontraron agentes activos en la empresa") },
                                onClick = { expandedAgente = false }
                            )
                        } else {
                            // Choosing an entry stores agente.token, or agente.id as text when the
                            // token is null. This matches the lookup used to show the chosen name.
                            agentsList.forEach { agente ->
                                DropdownMenuItem(
                                    text = { Text("${agente.sucursalNombre} (${agente.nombrePc ?: "Sin PC"})") },
                                    onClick = {
                                        selectedAgenteUuid = agente.token ?: agente.id.toString()
                                        expandedAgente = false
                                    }
                                )
                            }
                        }
                    }
                }
            }

            // 4. Ancho del Papel
            Text("Ancho de Papel", fontWeight = FontWeight.Bold)
            // selectableGroup marks the two options as one radio group for accessibility services.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectableGroup(),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Opción 80mm
                Row(
                    modifier = Modifier
                        .selectable(
                            selected = (anchoPapel == 80),
                            onClick = { anchoPapel = 80 },
                            role = Role.RadioButton
                        )
                        .padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // onClick is null so that the whole Row, through selectable, handles the tap.
                    // This gives a larger touch target and a single click path that sets
                    // anchoPapel.
                    RadioButton(selected = (anchoPapel == 80), onClick = null)
                    Spacer(Modifier.width(8.dp))
                    Text("80 mm (Estándar)")
                }

                // Opción 58mm
                Row(
                    modifier = Modifier
                        .selectable(
                            selected = (anchoPapel == 58),
                            onClick = { anchoPapel = 58 },
                            role = Role.RadioButton
                        )
                        .padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // This is the same arrangement as the 80 mm option: the Row's selectable sets
                    // anchoPapel to 58.
                    RadioButton(selected = (anchoPapel == 58), onClick = null)
                    Spacer(Modifier.width(8.dp))
                    Text("58 mm (Portátil)")
                }
            }

            // This adds to the column's 16dp spacing, giving 16 + 16 + 16 = 48dp between the
            // paper-width row and the Save button.
            Spacer(modifier = Modifier.height(16.dp))

            // Botón Guardar
            Button(
                onClick = {
                    if (nombre.isBlank() || direccionMacIp.isBlank()) {
                        // isBlank rejects empty and whitespace-only values. Values that pass are
                        // saved untrimmed, spaces included.
                        Toast.makeText(context, "Por favor complete todos los campos obligatorios", Toast.LENGTH_SHORT).show()
                        // return@Button leaves only the click lambda, so the form stays open with
                        // its current values.
                        return@Button
                    }

                    if (tipoConexion == "AGENTE" && selectedAgenteUuid == null) {
                        // This check only applies to AGENTE; other connection types save whatever
                        // selectedAgenteUuid holds, which the type menu resets to null.
                        Toast.makeText(context, "Debe seleccionar un agente de red para este tipo de conexión", Toast.LENGTH_SHORT).show()
                        return@Button
                    }

                    // idSucursal de la impresora editada, o la sucursal del ViewModel
                    val sucursalId = viewModel.impresoras.value.find { it.id == editImpresoraId }?.idSucursal
                        ?: viewModel.idSucursal

                    val config = ConfiguracionImpresora(
                        id = editImpresoraId,
                        idSucursal = sucursalId,
                        nombre = nombre,
                        direccionMacIp = direccionMacIp,
                        anchoPapel = anchoPapel,
                        tipoConexion = tipoConexion,
                        agenteUuid = selectedAgenteUuid
                    )

                    viewModel.addImpresora(config) {
                        // This callback is handed to addImpresora and runs whenever the view model
                        // invokes it. It confirms with a Toast and then leaves the screen through
                        // onNavigateBack.
                        Toast.makeText(context, "Impresora guardada correctamente", Toast.LENGTH_SHORT).show()
                        onNavigateBack()
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = blue600,
                    contentColor = Color.White
                )
            ) {
                // The button label is the same in add and edit modes; only the top bar title shows
                // which mode is active.
                Text("Guardar Impresora", fontWeight = FontWeight.Bold)
            }
        }
    }
}
