package com.zentavan.jeloda.data.database.entities

import com.zentavan.jeloda.data.model.Usuario

// Usuario → UserProfileEntity
fun Usuario.toEntity() = UserProfileEntity(
    id             = id,
    nombre         = nombreCompleto,
    email          = correo,
    rol            = tipo,
    idEmpresa      = idEmpresa,
    idSucursal     = idSucursal,
    celular        = celular,
    telefono       = telefono,
    acceso         = acceso,
    activo         = activo
)

// Usuario → UsuarioAdministradoEntity
fun Usuario.toAdministradoEntity() = UsuarioAdministradoEntity(
    id        = id,
    nombre    = nombreCompleto,
    email     = correo,
    rol       = tipo,
    idEmpresa = idEmpresa,
    idSucursal = idSucursal,
    celular   = celular,
    telefono  = telefono,
    acceso    = acceso,
    activo    = activo
)
