/*
 * Stores an edited user in the local cache, converted to an administered entity and saved as a
 * one-element list.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toAdministradoEntity
import com.zentavan.jeloda.data.model.Usuario

internal suspend fun UsuarioRepository.guardarActualizacionUsuario(user: Usuario) {
    usuarioDao.guardarUsuariosAdministrados(listOf(user.toAdministradoEntity()))
}
