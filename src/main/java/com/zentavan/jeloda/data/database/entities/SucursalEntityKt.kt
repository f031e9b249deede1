@file:JvmName("SucursalEntityKt")

package com.zentavan.jeloda.data.database.entities

import com.zentavan.jeloda.data.model.Sucursal

//region MAPPERS

fun Sucursal.toEntity(): SucursalEntity = SucursalEntity(
    id                   = id,
    idEmpresa            = idEmpresa,
    nombre               = nombre,
    direccion            = direccion,
    celular              = celular,
    idTipoOrganizacion   = idTipoOrganizacion,
    idTipoIdentificacion = idTipoIdentificacion,
    numIdentificacion    = numIdentificacion,
    dvIdentificacion     = dvIdentificacion,
    idMunicipio          = idMunicipio,
    idDepartamento       = idDepartamento,
    responsableIva       = responsableIva,
    granContribuyente    = granContribuyente,
    autorretenedor       = autorretenedor,
    regimenSimple        = regimenSimple,
    actividadEconomica   = actividadEconomica,
    logo                 = logo,
    eliminado            = eliminado
)
