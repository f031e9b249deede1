/*
 * Reads all of its intent extras once in onCreate, builds the query map and the API service, and
 * then composes the screen. The record from temp_data, if it parses, is shown at once. When a
 * route is given, one request replaces it with the server's object, or shows the extracted error
 * while keeping the temp_data view. Only the primitive fields of whichever object is current are
 * rendered, and the Cerrar button finishes the activity.
 */
package com.zentavan.jeloda.ui.generado

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.ui.theme.JelodaTheme

/**
 * The detail of one record of a generated module, opened from a row with its extras: "modal_title"
 * and "modal_id_label" head it; the record is "temp_data" (the row as JSON) or, with
 * "processedRoute", the one the server gives for that route with the row's ids ("id_g",
 * "tipo_documento", "serial_orden", "id_empresa", "id_sucursal"). Its plain fields are listed.
 */
class GeneratedDetailActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra("modal_title").orEmpty()
        val idLabel = intent.getStringExtra("modal_id_label").orEmpty()
        val tempData = intent.getStringExtra("temp_data")
        val route = intent.getStringExtra("processedRoute")
        val params = buildMap {
            // A missing company or branch id defaults to 0 and is still sent, as "0".
            put("id_empresa", intent.getLongExtra("id_empresa", 0L).toString())
            put("id_sucursal", intent.getLongExtra("id_sucursal", 0L).toString())
            // Added only when the extra exists, so an absent id is not sent as 0. It is read as an
            // Int, unlike the Long ids above.
            if (intent.hasExtra("id_g")) put("id_g", intent.getIntExtra("id_g", 0).toString())
            intent.getStringExtra("tipo_documento")?.let { put("tipo_documento", it) }
            // A blank serial is left out of the query.
            intent.getStringExtra("serial_orden")?.takeIf { it.isNotBlank() }?.let { put("serial_orden", it) }
        }
        val api = (applicationContext as JelodaApplication).retrofitClient.createService(ModuloGeneradoApiService::class.java)
        setContent {
            JelodaTheme {
                val record = remember {
                    // Invalid JSON, or JSON that is not an object, yields null, so no fields show
                    // until a route result arrives.
                    mutableStateOf(tempData?.let { runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull() })
                }
                val error = remember { mutableStateOf("") }
                // Keyed on the route, which never changes during the activity, so the request runs
                // once per composition of this content.
                LaunchedEffect(route) {
                    if (route.isNullOrBlank()) return@LaunchedEffect
                    try {
                        // On success the server's object replaces the temp_data record; on failure
                        // the temp_data record stays and the error text is shown above it.
                        record.value = api.getObject(route, params)
                    } catch (e: Exception) {
                        error.value = extractApiError(e)
                    }
                }
                Surface(Modifier.fillMaxSize()) {
                    Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
                        Text(title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                        if (idLabel.isNotBlank()) Text(idLabel, style = MaterialTheme.typography.titleSmall)
                        if (error.value.isNotBlank()) Text(error.value, color = MaterialTheme.colorScheme.error)
                        record.value?.let { DetailFields(it) }
                        TextButton(onClick = { finish() }) { Text("Cerrar") }
                    }
                }
            }
        }
    }
}

@androidx.compose.runtime.Composable
private fun DetailFields(record: JsonObject) {
    // Only primitive values are listed, so JSON null, nested objects and arrays are skipped.
    // Underscores in keys become spaces: "id_sucursal" shows as "id sucursal".
    record.entrySet().filter { it.value.isJsonPrimitive }.forEach { (key, value) ->
        Text("${key.replace('_', ' ')}: ${value.asCleanString()}", modifier = Modifier.padding(top = 4.dp))
    }
}
