package com.zentavan.jeloda.ui.generado

import com.google.gson.JsonParser
import retrofit2.HttpException

/**
 * The readable message of a failed call: for an HTTP error, the "mensaje", "message" or "error" of
 * its JSON body (else "Error HTTP <code>"); for any other failure, its own message.
 */
fun extractApiError(e: Exception): String {
    if (e !is HttpException) return e.message?.takeIf { it.isNotBlank() } ?: "Error de conexión"
    return try {
        val json = JsonParser.parseString(e.response()?.errorBody()?.string().orEmpty()).asJsonObject
        listOf("mensaje", "message", "error").map { json.str(it) }.firstOrNull { it.isNotBlank() }
            ?: "Error HTTP ${e.code()}"
    } catch (ex: Exception) {
        "Error HTTP ${e.code()}"
    }
}
