/*
 * Shows a dialog where the user picks one of a branch's active printers and queues a full kitchen
 * order ("comanda") for one service as HTML. When the dialog opens, an effect checks the branch's
 * agent, its last heartbeat and its active printers. The loading, error and sending flags it sets
 * choose which content pane the dialog shows. Sending fetches the service's printing data, turns
 * it into an 80 mm ticket with buildComandaHTML and adds it to the print queue under the chosen
 * printer's id, closing the dialog on success. Two helpers turn the service's UTC creation
 * timestamp into local date and time text.
 */
package com.zentavan.jeloda.ui.food

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.model.FoodServicioForPrintingResponse
import com.zentavan.jeloda.data.model.PrintImpresora
import com.zentavan.jeloda.data.model.PrintColaRequest
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * servicioId is read only when sending and sucursalId only when loading printers. onDismiss is the
 * one way the dialog closes, and it is blocked while a send is in flight.
 */
@Composable
fun ImpresionRemotaDialog(
    servicioId: Long,
    sucursalId: Long,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // The cast assumes the application object is a JelodaApplication, whose apiService handles
    // every network call here.
    val app = context.applicationContext as JelodaApplication
    // This scope belongs to the composition, so a send still running when the dialog leaves the
    // screen is cancelled along with it.
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }

    // The dialog starts in the loading state so the spinner shows before the first effect pass
    // finishes.
    var loading by remember { mutableStateOf(true) }
    var errorMsg by remember { mutableStateOf<String?>(null) }
    var errorSubMsg by remember { mutableStateOf<String?>(null) }
    // Only printers whose estado is "SI" are kept, so every entry in the list has already passed
    // that filter.
    var impresoras by remember { mutableStateOf<List<PrintImpresora>>(emptyList()) }
    var selectedImpresora by remember { mutableStateOf<PrintImpresora?>(null) }
    // While this is true, outside taps, the close icon and the action row are all disabled or
    // hidden, so only one send can run at a time.
    var sending by remember { mutableStateOf(false) }

    // Cargar agente/impresoras al abrir el diálogo
    LaunchedEffect(sucursalId) {
        try {
            // All three are reset because the effect runs again whenever sucursalId changes.
            loading = true; errorMsg = null; errorSubMsg = null

            // Obtener agente de la sucursal
            val agenteRes = app.apiService.getAgenteBySucursal(sucursalId)
            val agente = agenteRes.data
            // Both a missing agent and one whose estado is anything but "SI" lead to the same
            // message.
            if (agente == null || agente.estado != "SI") {
                loading = false; errorMsg = "No se encontró un agente activo para esta sucursal."
                return@LaunchedEffect
            }

            // Verificar latido reciente (≤ 2 min); si la fecha no se puede interpretar se da por válido
            val latidoOk = agente.ultimoLatido?.let { latido ->
                try {
                    // The pattern needs milliseconds and a literal trailing Z, read as UTC, so a
                    // string in another shape throws and falls into the catch.
                    val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                    fmt.timeZone = TimeZone.getTimeZone("UTC")
                    val latidoDate = fmt.parse(latido) ?: return@LaunchedEffect Unit
                    val ahora = Date()
                    // Example: a heartbeat 90 seconds old gives 1.5 minutes and passes; one 150
                    // seconds old gives 2.5 minutes and fails.
                    val diffMin = (ahora.time - latidoDate.time) / 1000.0 / 60.0
                    diffMin <= 2
                } catch (e: Exception) { true }
            } ?: false
            if (!latidoOk) {
                loading = false; errorMsg = "El agente de impresión está INACTIVO o desconectado."
                return@LaunchedEffect
            }

            // Cargar impresoras
            val impRes = app.apiService.getImpresorasByAgente(agente.id)
            // The filtered list is stored before the empty check, so the printer list and the
            // empty check always use the same filtered list.
            impresoras = impRes.data.filter { it.estado == "SI" }
            if (impresoras.isEmpty()) {
                loading = false; errorMsg = "El agente no ha reportado impresoras activas."
                return@LaunchedEffect
            }
            loading = false
        } catch (e: Exception) {
            // Any exception from either API call ends loading and shows its message, or a generic
            // connection text when it has none.
            loading = false; errorMsg = e.message ?: "Error de conexión con el servidor."
        }
    }

    // usePlatformDefaultWidth is off so the Surface below can set its own width as a fraction of
    // the screen.
    Dialog(
        onDismissRequest = { if (!sending) onDismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The height cap of 680 dp, together with the 360 dp cap on the list, keeps the header and
        // buttons on screen when there are many printers.
        Surface(
            modifier = Modifier.fillMaxWidth(0.95f)
                .heightIn(max = 680.dp)
                .padding(vertical = 12.dp),
            shape = RoundedCornerShape(24.dp),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 6.dp,
            shadowElevation = 16.dp
        ) {
            Column(modifier = Modifier.fillMaxWidth().padding(20.dp)) {
                // Header
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            modifier = Modifier.size(40.dp).clip(CircleShape)
                                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(Icons.Default.Print, null, modifier = Modifier.size(22.dp),
                                tint = MaterialTheme.colorScheme.primary)
                        }
                        Spacer(modifier = Modifier.width(12.dp))
                        Column {
                            Text("Impresión Remota", style = MaterialTheme.typography.titleMedium.copy(
                                fontSize = 18.sp, fontWeight = FontWeight.Bold))
                            Text("Imprimir en la red local", color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall)
                        }
                    }
                    // This applies the same guard as onDismissRequest, so the close icon does
                    // nothing during a send.
                    IconButton(
                        onClick = { if (!sending) onDismiss() },
                        modifier = Modifier.size(32.dp).clip(CircleShape)
                            .background(MaterialTheme.colorScheme.surfaceContainerHighest.copy(alpha = 0.6f))
                    ) { Icon(Icons.Default.Close, "Cerrar", modifier = Modifier.size(18.dp)) }
                }

                Spacer(modifier = Modifier.height(14.dp))
                HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.35f))
                Spacer(modifier = Modifier.height(14.dp))

                // The branches are checked in order: loading, then error, then sending, then the
                // list. An error set by a failed send therefore replaces the list, and the action
                // row stays hidden after that.
                if (loading) {
                    Box(modifier = Modifier.fillMaxWidth().height(180.dp), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                            Spacer(modifier = Modifier.height(12.dp))
                            Text("Buscando impresoras del agente...", color = Color.Gray, fontSize = 13.sp)
                        }
                    }
                } else if (errorMsg != null) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(Icons.Default.ErrorOutline, null, modifier = Modifier.size(48.dp), tint = Color(0xFFEF4444))
                        Spacer(modifier = Modifier.height(8.dp))
                        // The !! is reached only in the branch where errorMsg was just checked to
                        // be non-null.
                        Text(errorMsg!!, color = Color(0xFFEF4444), fontSize = 14.sp, fontWeight = FontWeight.Medium)
                        if (!errorSubMsg.isNullOrBlank()) {
                            Spacer(modifier = Modifier.height(4.dp))
                            // errorSubMsg is reset by the effect but never set in the code shown,
                            // so this secondary line only appears if something else fills it in.
                            Text(errorSubMsg!!, color = Color.Gray, fontSize = 11.sp)
                        }
                    }
                } else if (sending) {
                    Box(modifier = Modifier.fillMaxWidth().height(150.dp), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                            Spacer(modifier = Modifier.height(12.dp))
                            Text("Enviando comanda a la impresora...", color = Color.Gray, fontSize = 13.sp)
                        }
                    }
                } else {
                    Text("Selecciona la impresora donde deseas enviar la comanda:",
                        modifier = Modifier.padding(bottom = 8.dp), color = Color.Gray, fontSize = 12.sp)
                    LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 360.dp)) {
                        // Tapping a row only records the choice; nothing is sent until the button
                        // is pressed.
                        items(impresoras) { impresora ->
                            ImpresoraItem(
                                impresora = impresora,
                                selected = impresora == selectedImpresora,
                                onClick = { selectedImpresora = impresora }
                            )
                        }
                    }
                }

                // Botones
                if (!loading && errorMsg == null && !sending) {
                    Spacer(modifier = Modifier.height(8.dp))
                    HorizontalDivider()
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                        TextButton(onClick = onDismiss) { Text("Cancelar") }
                        Spacer(modifier = Modifier.width(8.dp))
                        Button(
                            onClick = {
                                val imp = selectedImpresora ?: return@Button
                                scope.launch {
                                    sending = true
                                    try {
                                        // Fetching the service data and building the ticket happen
                                        // at send time, so the ticket reflects the service as it
                                        // is at that moment, not when the dialog opened.
                                        val comanda = buildComandaHTML(app.apiService.getFoodServicioForPrinting(servicioId), app)
                                        val res = app.apiService.addToPrintCola(PrintColaRequest(imp.id, comanda))
                                        // A non-null error from the queue call is shown in the
                                        // error pane and the dialog stays open; a null error
                                        // closes it.
                                        if (res.error == null) onDismiss() else errorMsg = res.error
                                    } catch (e: Exception) {
                                        errorMsg = e.message ?: "Error de conexión con el servidor."
                                    } finally {
                                        // The finally block clears the flag on success, on an API
                                        // error and on an exception, so the UI never stays stuck
                                        // in the sending pane.
                                        sending = false
                                    }
                                }
                            },
                            enabled = selectedImpresora != null,
                            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
                        ) {
                            Icon(Icons.Default.Print, null, modifier = Modifier.size(18.dp))
                            Spacer(modifier = Modifier.width(6.dp))
                            Text("Enviar Comanda")
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one selectable printer row. The highlight, elevation and trailing icon all depend on
 * selected.
 */
@Composable
private fun ImpresoraItem(impresora: PrintImpresora, selected: Boolean, onClick: () -> Unit) {
    // Unselected rows are transparent, so only the chosen row shows a tinted background.
    val bgColor = if (selected) MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.4f) else Color.Transparent

    Card(
        modifier = Modifier.fillMaxWidth()
            .padding(vertical = 3.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = bgColor),
        elevation = CardDefaults.cardElevation(if (selected) 2.dp else 0.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The weight lets the name column take the spare width and shrink first, so the
            // trailing icon is never pushed out of the row.
            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Print, null, modifier = Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
                Spacer(modifier = Modifier.width(8.dp))
                Column {
                    // The custom name wins over the system name, and a generic label is used when
                    // both are null.
                    val nombre = impresora.nombrePersonalizada ?: impresora.nombreSistema ?: "Impresora"
                    Text(nombre, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                        maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // The fallback here only changes what is displayed; the printer object itself
                    // is left as it was.
                    Text(impresora.tipo ?: "TERMICA_80", color = Color.Gray, fontSize = 11.sp)
                }
            }
            // A check mark marks the current selection and a chevron marks the other rows.
            if (selected) Icon(Icons.Default.CheckCircle, null, tint = MaterialTheme.colorScheme.primary)
            else Icon(Icons.Default.ChevronRight, null, tint = Color.Gray)
        }
    }
}

// ══════════════════════════════════════════════════════════════════════
//  HTML Builder para comanda completa
// ══════════════════════════════════════════════════════════════════════

fun buildComandaHTML(data: FoodServicioForPrintingResponse, app: JelodaApplication): String {
    // Each part of the response may be null, and every value pulled from it falls back to a
    // placeholder, so the ticket is always built.
    val servicio = data.servicio
    val sucursal = data.sucursal
    val tipoRaw = servicio?.tipo ?: ""
    // An empty or unknown type is shown as "Domicilio", the same label as DELIVERY.
    val tipoServicio = when(tipoRaw) {
        "DELIVERY" -> "Domicilio"
        "MESA" -> "Mesa"
        "PARA_LLEVAR" -> "Para Llevar"
        else -> "Domicilio"
    }

    // The client is read as an untyped map. If it is any other shape, every lookup below returns
    // null and a fallback is used.
    val clienteMap = data.cliente as? Map<*, *>
    // Only delivery and take-away orders use first name plus surname. Example: "Ana" with no
    // surname gives "Ana " and then "Ana" after trim.
    val nombreCliente = if (tipoRaw == "DELIVERY" || tipoRaw == "PARA_LLEVAR") {
        val n1 = clienteMap?.get("primer_nombre") ?: ""
        val n2 = clienteMap?.get("primer_apellido") ?: ""
        "$n1 $n2".trim()
    } else ""
    // Table orders take the client's "nombre" when it is a String. Every other type, unknown ones
    // included, uses the joined name, or "Cliente General" when it is blank.
    val entregar = when (tipoRaw) {
        "MESA" -> clienteMap?.get("nombre") as? String ?: "Cliente Mesa"
        else -> nombreCliente.ifBlank { "Cliente General" }
    }

    val idServicio = servicio?.id?.toString() ?: "N/A"
    // Both helpers parse the same timestamp, so the date and the time are either both present or
    // both empty.
    val fecha = servicio?.fecha_creacion?.let { formatearFecha(it) } ?: ""
    val hora = servicio?.fecha_creacion?.let { formatearHora(it) } ?: ""
    // If the timestamp is missing or cannot be parsed, "Fecha Pendiente" is shown instead of half
    // a value.
    val fechaDisplay = if (fecha.isNotBlank() && hora.isNotBlank()) "$fecha $hora" else "Fecha Pendiente"

    // Items
    val productos = data.productos?.data ?: emptyList()
    // Each item becomes a block of HTML, and the blocks are joined with no separator in the order
    // the API returned them.
    val productosHtml = productos.joinToString("") { item ->
        val p = item.producto; val c = item.cocina
        // A missing product gives quantity "0", name "Sin nombre" and price 0.
        val cantidad = p?.cantidad?.toString() ?: "0"
        val nombre = p?.nombre ?: "Sin nombre"
        // The price is printed whole by toLong, which drops the fraction. Example: 12500.75 prints
        // as $12500.
        val precio = p?.precio_venta ?: 0.0
        val observacion = c?.observacion
        // The boxed note block is added only when the kitchen observation has text in it.
        val notaHtml = if (!observacion.isNullOrBlank())
            """
            <div style="margin-top: 6px; padding: 4px; border: 2px solid black;">
                <span style="font-weight: bold; font-size: 14pt;">NOTA:</span>
                <p style="font-weight: bold; font-size: 20pt; margin: 0; line-height: 1;">$observacion</p>
            </div>
        """.trimIndent()
        else ""

        """
        <div style="padding-top: 6px; padding-bottom: 6px;">
            <div style="display: flex; align-items: center;">
                <span style="font-weight: bold; font-size: 18pt; margin-right: 10px;">$cantidad</span>
                <div style="display: flex; flex-direction: column; flex: 1;">
                    <span style="font-weight: bold; font-size: 14pt;">$nombre</span>
                    <span style="font-size: 10pt;">$${precio.toLong()}</span>
                </div>
            </div>
            $notaHtml
        </div>
        """.trimIndent()
    }

    // Branch details are read from an untyped map. Non-String values fall back to "Sucursal" for
    // the name or to empty text for the address and phone.
    val sucursalMap = sucursal as? Map<*, *>
    val sucursalNombre = sucursalMap?.get("nombre") as? String ?: "Sucursal"
    val sucursalDir = sucursalMap?.get("direccion") as? String ?: ""
    val sucursalTel = sucursalMap?.get("celular") as? String ?: ""

    // The layout is fixed at 80 mm wide to match a thermal ticket, and all values are inserted
    // into the HTML exactly as they arrive.
    return """
        <div style="width: 80mm; font-family: 'Roboto', sans-serif;">
            <div>
                <div style="display: flex; flex-direction: column; align-items: center;">
                    <h3 style="text-align: center; margin: 0; font-weight: bold; font-size: 14pt;">$sucursalNombre</h3>
                    <p style="text-align: center; margin: 0; font-size: 9pt;">$sucursalDir</p>
                    <p style="text-align: center; margin: 0 0 4px 0; font-size: 9pt;">Tel: $sucursalTel</p>
                </div>
                <div style="padding-bottom: 6px;">
                    <div style="display: flex; justify-content: center;">
                        <h4 style="text-align: center; font-weight: bold; font-size: 14pt; margin: 6px 0;">COMANDA COMPLETA</h4>
                    </div>
                    <div style="display: flex; justify-content: space-between; margin-bottom: 0;">
                        <span style="font-weight: bold; font-size: 11pt;">N° Servicio:</span>
                        <span style="font-weight: bold; font-size: 12pt;">#$idServicio</span>
                    </div>
                    <div style="display: flex; justify-content: space-between; margin-bottom: 0;">
                        <span style="font-weight: bold; font-size: 11pt;">Fecha:</span>
                        <span style="font-weight: bold; font-size: 11pt;">$fechaDisplay</span>
                    </div>
                    <div style="display: flex; justify-content: space-between; margin-bottom: 0;">
                        <span style="font-weight: bold; font-size: 11pt;">Servicio:</span>
                        <span style="font-weight: bold; font-size: 11pt;">$tipoServicio</span>
                    </div>
                    <div style="display: flex; justify-content: space-between; margin-bottom: 0;">
                        <span style="font-weight: bold; font-size: 11pt;">Entregar:</span>
                        <span style="font-weight: bold; font-size: 12pt;">$entregar</span>
                    </div>
                </div>
                <div style="padding: 6px 0 12px 0;">
                    <div style="display: flex; justify-content: center; margin-bottom: 6px;">
                        <h4 style="text-align: center; font-weight: bold; margin: 0;">PRODUCTOS</h4>
                    </div>
                    $productosHtml
                </div>
                <div style="margin-bottom: 4px; padding-top: 0;">
                    <div style="display: flex; justify-content: center;">
                        <p style="text-align: center; font-weight: bold; font-size: 9pt; margin: 0;">*** ESTO NO ES UN RECIBO DE VENTA ***</p>
                    </div>
                </div>
                <div style="padding-bottom: 12px; text-align: center;">
                    <p style="margin-bottom: 4px; font-size: 9pt;">✦ Nexora - Gestión Inteligente ✦</p>
                    <p style="margin: 0; font-size: 8pt;">www.nexora.example</p>
                </div>
            </div>
        </div>
    """.trimIndent()
}

/**
 * Reads an ISO UTC timestamp with milliseconds and returns the calendar date in the device's time
 * zone, or empty text when parsing fails.
 */
private fun formatearFecha(iso: String): String {
    return try {
        val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        fmt.timeZone = TimeZone.getTimeZone("UTC")
        val d = fmt.parse(iso) ?: return ""
        // The output formatter uses the device zone, so a UTC time late in the evening can show
        // the next or the previous day, depending on the zone.
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getDefault() }.format(d)
    } catch (e: Exception) { "" }
}

/**
 * Uses the same parsing as formatearFecha and returns the local 24-hour time.
 */
private fun formatearHora(iso: String): String {
    return try {
        val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        fmt.timeZone = TimeZone.getTimeZone("UTC")
        val d = fmt.parse(iso) ?: return ""
        // A Calendar in the device zone gives local hour and minute. Example: 23:30 UTC on a
        // device at UTC−5 prints as 18:30.
        val cal = Calendar.getInstance(TimeZone.getDefault())
        cal.time = d
        // %02d pads each part to two digits, so 9:05 prints as "09:05".
        String.format(Locale.US, "%02d:%02d", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE))
    } catch (e: Exception) { "" }
}
