package com.zentavan.jeloda.ui.generado

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

// Helper para extraer String de cualquier JsonElement de forma segura.
// Evita que toString() agregue comillas extra (ej: "\"Pepe\"") cuando Gson
// ya tiene el valor como JsonPrimitive.
fun JsonElement?.asCleanString(): String = when {
    this == null || isJsonNull -> ""
    isJsonPrimitive            -> asString   // sin comillas, valor real
    else                       -> toString()
}

// Acceso tolerante a campos de un JsonObject.
// Devuelven defaults seguros si la clave falta o es null.
fun JsonObject.str(key: String, default: String = ""): String =
    get(key).asCleanString().ifBlank { default }
fun JsonObject.objOrNull(key: String): JsonObject? =
    get(key)?.takeIf { it.isJsonObject }?.asJsonObject
fun JsonObject.arrOrNull(key: String): JsonArray? =
    get(key)?.takeIf { it.isJsonArray }?.asJsonArray
fun JsonObject.bool(key: String): Boolean = try {
    val el = get(key)
    when {
        el == null || el.isJsonNull -> false
        el.isJsonPrimitive && el.asJsonPrimitive.isBoolean -> el.asBoolean
        el.isJsonPrimitive && el.asJsonPrimitive.isNumber -> el.asInt != 0
        else -> el.asString.equals("true", true) || el.asString == "1"
    }
} catch (e: Exception) { false }

// Objetos del arreglo "data" de la respuesta; vacío si no es un arreglo.
suspend fun ModuloGeneradoApiService.list(url: String, params: Map<String, String> = emptyMap()): List<JsonObject> {
    val res = getCatalogos(url, params)
    val data = res.get("data")
    return if (data != null && data.isJsonArray) data.asJsonArray.mapNotNull { it.takeIf { o -> o.isJsonObject }?.asJsonObject } else emptyList()
}
// Objeto "data" de la respuesta, o la respuesta completa si no lo trae.
suspend fun ModuloGeneradoApiService.getObject(url: String, params: Map<String, String> = emptyMap()): JsonObject {
    val res = getCatalogos(url, params)
    val data = res.get("data")
    return if (data != null && data.isJsonObject) data.asJsonObject else res
}
suspend fun ModuloGeneradoApiService.update(baseUrl: String, id: Long, body: JsonObject): JsonObject =
    update("${baseUrl.trimEnd(*charArrayOf())}/$id", body)
suspend fun ModuloGeneradoApiService.delete(baseUrl: String, id: Long, params: Map<String, String> = emptyMap()): JsonObject =
    delete("${baseUrl.trimEnd(*charArrayOf())}/$id" + if (params.isEmpty()) "" else "?" + params.entries.joinToString("&") { "${it.key}=${it.value}" })
fun JsonObject.longOrNull(key: String): Long? = try {
    get(key)?.takeIf { !it.isJsonNull }?.asLong
} catch (e: Exception) {
    str(key).toLongOrNull()
}
fun JsonObject.doubleOrNull(key: String): Double? = try {
    get(key)?.takeIf { !it.isJsonNull }?.asDouble
} catch (e: Exception) {
    str(key).toDoubleOrNull()
}

// The same helpers in the non-extension form the transpiled modules call them in.
@JvmName("strOf") fun str(o: JsonObject, key: String, default: String = ""): String = o.str(key, default)
@JvmName("longOrNullOf") fun longOrNull(o: JsonObject, key: String): Long? = o.longOrNull(key)
@JvmName("arrOrNullOf") fun arrOrNull(o: JsonObject, key: String): JsonArray? = o.arrOrNull(key)
@JvmName("doubleOrNullOf") fun doubleOrNull(o: JsonObject, key: String): Double? = o.doubleOrNull(key)
fun JsonObject.int(key: String): Int = longOrNull(key)?.toInt() ?: 0
@JvmName("getObjectOf") suspend fun getObject(api: ModuloGeneradoApiService, url: String, params: Map<String, String> = emptyMap()): JsonObject =
    api.getObject(url, params)
suspend fun getList(api: ModuloGeneradoApiService, url: String, params: Map<String, String> = emptyMap()): List<JsonObject> =
    api.list(url, params)
@JvmName("listOf") suspend fun list(api: ModuloGeneradoApiService, url: String, params: Map<String, String> = emptyMap()): List<JsonObject> =
    api.list(url, params)
@JvmName("deleteOf") suspend fun delete(api: ModuloGeneradoApiService, baseUrl: String, id: Long, params: Map<String, String> = emptyMap()): JsonObject =
    api.delete(baseUrl, id, params)
@JvmName("updateOf") suspend fun update(api: ModuloGeneradoApiService, baseUrl: String, id: Long, body: JsonObject): JsonObject =
    api.update(baseUrl, id, body)
// PUT <baseUrl>/<id> with the params as query string.
suspend fun put(api: ModuloGeneradoApiService, baseUrl: String, id: Long, body: JsonObject, params: Map<String, String> = emptyMap()): JsonObject =
    api.update("$baseUrl/$id" + if (params.isEmpty()) "" else "?" + params.entries.joinToString("&") { "${it.key}=${it.value}" }, body)
