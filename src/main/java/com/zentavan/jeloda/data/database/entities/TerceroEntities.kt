/*
 * Turns a domain Tercero into the TerceroEntity row that Room stores, copying the listed fields
 * one to one and folding the model's alias fields into the stored columns.
 */
package com.zentavan.jeloda.data.database.entities

import com.zentavan.jeloda.data.model.Tercero

/**
 * Stored columns win over aliases: numIdentificacion null with numeroDocumento "123" stores "123";
 * a null celular falls back to telefono.
 */
fun Tercero.toEntity(): TerceroEntity = TerceroEntity(
    id = id, idEmpresa = idEmpresa, idTipoOrganizacion = idTipoOrganizacion, idMunicipio = idMunicipio,
    idTipoIdentificacion = idTipoIdentificacion, tipo = tipo, empleado = empleado, primerNombre = primerNombre,
    primerApellido = primerApellido, numIdentificacion = numIdentificacion ?: numeroDocumento,
    dvIdentificacion = dvIdentificacion, direccion = direccion, celular = celular ?: telefono,
    correo = correo, responsableIva = responsableIva, granContribuyente = granContribuyente,
    autorretenedor = autorretenedor, regimenSimple = regimenSimple, 
    actividadEconomica = actividadEconomica, eliminado = eliminado
)
