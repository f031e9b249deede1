/*
 * Serializes a CrearVentaRequest to JSON and stores it either as a draft or as an offline sale;
 * idSucursal comes from the request and idEmpresa from the caller.
 */
package com.zentavan.jeloda.data.database.entities

import com.zentavan.jeloda.data.model.CrearVentaRequest

fun CrearVentaRequest.toDraftEntity(idEmpresa: Long, gson: com.google.gson.Gson = com.google.gson.Gson()) =
    VentaDraftEntity(
        idEmpresa  = idEmpresa,
        idSucursal = idSucursal,
        ventaJson  = gson.toJson(this)
    )

/**
 * The new row takes the entity defaults: id 0 so Room generates one, state PENDIENTE and
 * fechaCreacion set now.
 */
fun CrearVentaRequest.toOfflineEntity(idEmpresa: Long, gson: com.google.gson.Gson = com.google.gson.Gson()) =
    VentaOfflineEntity(
        idEmpresa  = idEmpresa,
        idSucursal = idSucursal,
        ventaJson  = gson.toJson(this)
    )
