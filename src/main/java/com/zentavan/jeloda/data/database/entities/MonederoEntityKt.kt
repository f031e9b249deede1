/*
 * Converts a domain Monedero into its Room row by passing the eight stored fields by position.
 */
@file:JvmName("MonederoEntityKt")

package com.zentavan.jeloda.data.database.entities

import com.zentavan.jeloda.data.model.Monedero

fun Monedero.toEntity() = MonederoEntity(id, nombre, tipo, saldo, sucursalId, idEmpresa, activo, eliminado)
