package com.zentavan.jeloda

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

/**
 * Shows [content] when the company has contracted the module and the access check passes for the
 * role and privilege map; otherwise an access-denied view with a way back. The module goes by
 * [modulo], [requiredModulo] or [clavePermiso] and the check by [accessCheck], [isAllowed],
 * [hasPrivilegio] or [verificador]: the routes name them differently.
 */
@Composable
fun ProtectedRoute(
    rol: String?,
    privilegios: Map<String, String>?,
    modulosContratados: List<String>?,
    navController: NavController,
    modulo: String? = null,
    requiredModulo: String? = null,
    clavePermiso: String? = null,
    accessCheck: ((String, Map<String, String>) -> Boolean)? = null,
    isAllowed: ((String, Map<String, String>) -> Boolean)? = null,
    hasPrivilegio: ((String, Map<String, String>) -> Boolean)? = null,
    verificador: ((String, Map<String, String>) -> Boolean)? = null,
    content: @Composable () -> Unit
) {
    val contratado = modulosContratados.orEmpty().contains(modulo ?: requiredModulo ?: clavePermiso)
    val permitido = (accessCheck ?: isAllowed ?: hasPrivilegio ?: verificador)?.invoke(rol.orEmpty(), privilegios.orEmpty()) == true
    if (contratado && permitido) {
        content()
    } else {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("Acceso denegado", style = MaterialTheme.typography.titleLarge)
            Text("No tienes acceso a este módulo.", modifier = Modifier.padding(top = 8.dp))
            TextButton(onClick = { navController.popBackStack() }) { Text("Volver") }
        }
    }
}
