/*
 * Loads the Empleado list from apiService for the company id in idEmpresaState, sending 0L when
 * the id is null.
 */
package com.zentavan.jeloda

import androidx.compose.runtime.State
import com.zentavan.jeloda.data.model.Empleado

private suspend fun loadEmpleadosDeEmpresa(
            app: JelodaApplication,
            idEmpresaState: State<Long?>
        ): List<Empleado> {
            val response = app.apiService.getAllEmpleados(idEmpresaState.value ?: 0L)
            // A null data field yields an empty list.
            return response.data ?: emptyList()
        }
