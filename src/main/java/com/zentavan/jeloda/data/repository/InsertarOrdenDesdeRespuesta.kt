/*
 * Saves the order from an API response into the local order table, and throws if the response
 * carries no data.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.OrdenServicioEntity
import com.zentavan.jeloda.data.model.ApiResponse
import com.zentavan.jeloda.data.model.OrdenServicio

fun insertarOrdenDesdeRespuesta(repository: OrdenServicioRepository, response: ApiResponse<OrdenServicio>) {
        repository.ordenDao.insertar(OrdenServicioEntity.fromDomain(response.data!!));
    }
