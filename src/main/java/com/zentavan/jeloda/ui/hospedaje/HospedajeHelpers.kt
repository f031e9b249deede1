/*
 * Formats money, dates and nationalities for the hotel screen, holds its palette and tab-label
 * pieces, and loads its data. hospParams builds the company-and-branch query that every load here
 * sends. refreshCurrentTab picks its calls from the active tab and writes each result into the
 * state that tab shows, while cargarHuespedes and recargarConsumos fill one stay's companion and
 * charge lists. Each loader launches on the caller's scope and returns at once, so its results
 * arrive later through the Compose states passed in.
 */
package com.zentavan.jeloda.ui.hospedaje

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonObject
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.generado.list
import com.zentavan.jeloda.ui.generado.str
import com.zentavan.jeloda.ui.transpilado.extractApiErrorMessageTranspiled
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.text.NumberFormat
import java.util.Locale

/**
 * Helpers shared by the hotel screen and its pieces (tabs, rows, actions, dialogs).
 */

internal val hospSky = Color(0xFF0284C7)
/**
 * Green marks a free rack room, a closed stay's badge and any reservation state other than
 * confirmed, pending or cancelled.
 */
internal val hospGreen = Color(0xFF16A34A)
/**
 * Amber marks an active stay's badge, a rack room that isn't free, and a pending reservation.
 */
internal val hospAmber = Color(0xFFD97706)
/**
 * Red is used for the screen's error line and for cancelled reservations.
 */
internal val hospRed = Color(0xFFDC2626)
internal val hospCyan = Color(0xFF0891B2)

/** An amount in pesos without decimals, e.g. 150000.0 gives "$ 150.000". */
fun formatCopHosp(value: Double): String =
    "$ " + NumberFormat.getNumberInstance(Locale("es", "CO")).apply { maximumFractionDigits = 0 }.format(value)

/** A date-time as "yyyy-MM-dd HH:mm" (the "T" and the seconds dropped); blank gives "—". */
fun cleanDateHosp(value: String): String =
    if (value.isBlank()) "—" else value.replace('T', ' ').take(16)

/** The flag and code of a nationality (a two-letter country code), e.g. "US" gives "🇺🇸 US". */
fun hospFlag(nacionalidad: String?): String {
    // Trimming and upper-casing make " us" count as "US"; a null nationality becomes the empty
    // string.
    val code = nacionalidad?.trim()?.uppercase().orEmpty()
    // Anything that isn't exactly two letters A to Z falls back to the globe and the raw code. For
    // example, "USA" gives "🌐 USA", and null or blank gives "🌐 EXT".
    if (code.length != 2 || !code.all { it in 'A'..'Z' }) return "🌐 ${code.ifBlank { "EXT" }}"
    // Each letter is shifted by its distance from 'A' onto the code points that start at 0x1F1E6,
    // so 'U' (20 past 'A') becomes 0x1F1FA. Two such regional indicator symbols side by side
    // render as the country's flag.
    val flag = code.map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
    return "$flag $code"
}

/** The state of a stay: its estado, else ACTIVA or CERRADA. */
@Composable
fun EstadoBadge(o: JsonObject, activa: Boolean) {
    // The colour follows only activa, not the text shown: amber while active, green otherwise.
    Text(
        o.str("estado", if (activa) "ACTIVA" else "CERRADA"),
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
        color = if (activa) hospAmber else hospGreen,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}

@Composable
fun HospedajeTabLabel(item: HospedajeTab, isSelected: Boolean) {
    Text(item.title, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal)
}

@Composable
fun HospedajeTabIcon(item: HospedajeTab) {
    Icon(item.icon, contentDescription = null, modifier = Modifier.size(18.dp))
}

/** The query every hotel call takes: the company and the branch. */
internal fun hospParams(idEmpresa: Long, idSucursal: Long) =
    mapOf("id_empresa" to "$idEmpresa", "id_sucursal" to "$idSucursal")

/**
 * Loads what the active tab shows (the reservation and stay tabs also take the rooms and rates
 * their forms pick from); a failure is put into [errorMessage].
 */
fun refreshCurrentTab(
    scope: CoroutineScope,
    api: ModuloGeneradoApiService,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<in String>,
    idEmpresa: MutableLongState,
    idSucursal: MutableLongState,
    activeTab: MutableState<HospedajeTab>,
    dashboardObj: MutableState<in JsonObject>,
    rackHabitaciones: MutableState<List<JsonObject>>,
    tarifasCat: MutableState<List<JsonObject>>,
    aseoDataObj: MutableState<in JsonObject>,
    reservasList: MutableState<List<JsonObject>>,
    habitacionesCat: MutableState<List<JsonObject>>,
    ocupacionesList: MutableState<List<JsonObject>>,
    huespedesList: MutableState<List<JsonObject>>,
    configObj: MutableState<in JsonObject>,
    informeObj: MutableState<in JsonObject>
) {
    // The ids are read before the launch, so the load uses the company and branch current at the
    // call, even if they change while it runs.
    val params = hospParams(idEmpresa.longValue, idSucursal.longValue)
    scope.launch {
        // Loading is raised and any earlier error is cleared before the first call, so a message
        // shown afterwards always belongs to this load.
        isLoading.value = true
        errorMessage.value = ""
        try {
            // The calls within a tab run one after another. If one throws, the states already
            // assigned keep their new values and the later ones keep their old ones.
            when (activeTab.value) {
                // A null dashboard becomes an empty object, which empties the lines the dashboard
                // tab shows.
                HospedajeTab.DASHBOARD -> dashboardObj.value = hospedajeDashboardOrNull(api, params) ?: JsonObject()
                HospedajeTab.RACK -> {
                    rackHabitaciones.value = rackListOrEmpty(api, params)
                    tarifasCat.value = tarifasListOrEmpty(api, params)
                }
                // The reservation form picks from rooms and rates, so those catalogues load before
                // the reservations themselves.
                HospedajeTab.RESERVAS -> {
                    habitacionesCat.value = hospedajeHabitacionesOrEmpty(api, params)
                    tarifasCat.value = tarifasListOrEmpty(api, params)
                    reservasList.value = reservasList(api, params)
                }
                HospedajeTab.OCUPACIONES -> {
                    habitacionesCat.value = hospedajeHabitacionesOrEmpty(api, params)
                    ocupacionesList.value = api.list("hospedaje/ocupaciones", params)
                }
                HospedajeTab.ASEO -> aseoDataObj.value = hospedajeAseoOrNull(api, params) ?: JsonObject()
                HospedajeTab.HABITACIONES -> habitacionesCat.value = hospedajeHabitacionesOrEmpty(api, params)
                HospedajeTab.TARIFAS -> tarifasCat.value = tarifasListOrEmpty(api, params)
                HospedajeTab.HUESPEDES -> huespedesList.value = api.list("hospedaje/huespedes", params)
                // Configuration arrives as a list. The last entry is taken, and an empty list
                // gives an empty object.
                HospedajeTab.CONFIGURACION -> configObj.value = api.list("hospedaje/configuracion", params).lastOrNull() ?: JsonObject()
                // Informes shows the same dashboard object, kept in its own state.
                HospedajeTab.INFORMES -> informeObj.value = hospedajeDashboardOrNull(api, params) ?: JsonObject()
            }
        } catch (e: Exception) {
            // Any failure ends here with its message, and the tab's remaining calls are skipped.
            errorMessage.value = extractApiErrorMessageTranspiled(e)
        } finally {
            // Loading is dropped on success and on failure alike.
            isLoading.value = false
        }
    }
}

/** Loads the companions registered on the stay. */
fun cargarHuespedes(
    scope: CoroutineScope,
    api: ModuloGeneradoApiService,
    idOcupacion: Long,
    idEmpresa: Long,
    idSucursal: Long,
    acompanantes: MutableState<List<JsonObject>>
) {
    scope.launch {
        // Any failure leaves an empty companion list, with no message shown.
        acompanantes.value = runCatching {
            api.list("hospedaje/ocupaciones/$idOcupacion/acompanantes", hospParams(idEmpresa, idSucursal))
        }.getOrDefault(emptyList())
    }
}

/** Loads the charges (minibar, services) of the stay. */
fun recargarConsumos(
    scope: CoroutineScope,
    api: ModuloGeneradoApiService,
    idOcupacion: Long,
    idEmpresa: Long,
    idSucursal: Long,
    isLoading: MutableState<Boolean>,
    consumos: MutableState<List<JsonObject>>,
    context: Context
) {
    scope.launch {
        isLoading.value = true
        try {
            // The charge query is the company-and-branch pair plus id_ocupacion.
            consumos.value = api.list("hospedaje/consumos", hospParams(idEmpresa, idSucursal) + ("id_ocupacion" to "$idOcupacion"))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops as its scope expects, and no toast
            // is shown for it.
            throw e
        } catch (e: Exception) {
            // The last good list stays and the failure is said, so the stay is never shown as charge-free.
            Toast.makeText(context, extractApiErrorMessageTranspiled(e), Toast.LENGTH_LONG).show()
        } finally {
            isLoading.value = false
        }
    }
}
