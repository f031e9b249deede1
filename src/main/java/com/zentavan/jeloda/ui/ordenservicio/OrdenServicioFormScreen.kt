package com.zentavan.jeloda.ui.ordenservicio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Empleado
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.data.model.Tercero
import com.zentavan.jeloda.data.repository.TerceroRepository
import kotlinx.coroutines.flow.firstOrNull

/**
 * A new service order: branch, customer, technician, the object received and its description,
 * priority, notes and the estimated delivery date. Saving hands the new order's id to [onSaved].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrdenServicioFormScreen(
    idEmpresa: Long,
    idSucursal: Long,
    viewModel: OrdenServicioViewModel,
    terceroRepository: TerceroRepository,
    onBack: () -> Unit,
    onSaved: (Long) -> Unit
) {
    val app = LocalContext.current.applicationContext as JelodaApplication
    val actionState by viewModel.actionState.collectAsState()

    var sucursal by remember { mutableStateOf(idSucursal.takeIf { it != 0L }) }
    var idTercero by remember { mutableStateOf<Long?>(null) }
    var idEmpleado by remember { mutableStateOf<Long?>(null) }
    var descripcion by remember { mutableStateOf("") }
    var prioridad by remember { mutableStateOf("MEDIA") }
    var observacion by remember { mutableStateOf("") }
    var observacionInterna by remember { mutableStateOf("") }
    var fechaEntrega by remember { mutableStateOf("") }
    var formError by remember { mutableStateOf<String?>(null) }

    val sucursales by produceState<NetworkResult<List<Sucursal>>>(NetworkResult.Loading, idEmpresa) {
        app.sucursalRepository.getSucursales(idEmpresa).collect { value = it }
    }
    val clientes by produceState<NetworkResult<List<Tercero>>>(NetworkResult.Loading, idEmpresa) {
        terceroRepository.getTerceros(idEmpresa, "").collect { value = it }
    }
    val tecnicos by produceState<NetworkResult<List<Empleado>>>(NetworkResult.Loading, idEmpresa, sucursal) {
        val idUsuario = app.sessionManager.userId.firstOrNull() ?: 0L
        app.empleadoRepository.getEmpleados(idEmpresa, idUsuario, sucursal, "").collect { value = it }
    }
    DisposableEffect(Unit) { onDispose { viewModel.resetActionState() } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Nueva orden de servicio", fontWeight = FontWeight.ExtraBold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás") }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text("Sede", style = MaterialTheme.typography.labelLarge)
            ChipRow(sucursales, "No hay sedes", { it.id }, { it.nombre ?: "Sede #${it.id}" }, sucursal) { if (sucursal != it) idEmpleado = null; sucursal = it }
            Text("Cliente", style = MaterialTheme.typography.labelLarge)
            ChipRow(clientes, "No hay clientes registrados", { it.id }, { it.nombreCompleto }, idTercero) {
                idTercero = if (idTercero == it) null else it
            }
            Text("Técnico", style = MaterialTheme.typography.labelLarge)
            ChipRow(tecnicos, "No hay técnicos registrados", { it.id }, { it.nombreCompleto ?: "Empleado #${it.id}" }, idEmpleado) {
                idEmpleado = if (idEmpleado == it) null else it
            }
            OutlinedTextField(
                value = descripcion, onValueChange = { descripcion = it },
                label = { Text("Equipo u objeto recibido") }, modifier = Modifier.fillMaxWidth()
            )
            Text("Prioridad", style = MaterialTheme.typography.labelLarge)
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(PRIORIDADES) { p -> FilterChip(selected = prioridad == p, onClick = { prioridad = p }, label = { Text(p) }) }
            }
            OutlinedTextField(value = observacion, onValueChange = { observacion = it }, label = { Text("Observación") }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(
                value = observacionInterna, onValueChange = { observacionInterna = it },
                label = { Text("Observación interna") }, modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = fechaEntrega, onValueChange = { fechaEntrega = it }, singleLine = true,
                label = { Text("Fecha estimada de entrega (AAAA-MM-DD)") }, modifier = Modifier.fillMaxWidth()
            )
            formError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            (actionState as? OrdenServicioActionState.Error)?.let { Text(it.message, color = MaterialTheme.colorScheme.error) }
            Button(
                enabled = actionState !is OrdenServicioActionState.Loading,
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    val idSede = sucursal
                    if (idSede == null || descripcion.isBlank()) {
                        formError = "Complete la sede y el equipo u objeto recibido"
                        return@Button
                    }
                    formError = null
                    viewModel.crearOrden(
                        idSede, idTercero, idEmpleado, descripcion.trim(), prioridad,
                        observacion.trim().ifEmpty { null }, observacionInterna.trim().ifEmpty { null },
                        fechaEntrega.trim().ifEmpty { null }, emptyList(), emptyList()
                    ) { orden -> onSaved(orden.id) }
                }
            ) { Text("Crear orden") }
        }
    }
}

/** One chip per item of a loaded list; the selected one is [selected]. */
@Composable
internal fun <T> ChipRow(
    result: NetworkResult<List<T>>,
    empty: String,
    id: (T) -> Long,
    label: (T) -> String,
    selected: Long?,
    onSelect: (Long) -> Unit
) {
    when (result) {
        is NetworkResult.Loading -> Text("Cargando...")
        is NetworkResult.Error -> Text(result.message, color = MaterialTheme.colorScheme.error)
        is NetworkResult.Success -> if (result.data.isEmpty()) {
            Text(empty)
        } else {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(result.data) { item ->
                    FilterChip(selected = selected == id(item), onClick = { onSelect(id(item)) }, label = { Text(label(item)) })
                }
            }
        }
    }
}

private val PRIORIDADES = listOf("BAJA", "MEDIA", "ALTA", "URGENTE")
