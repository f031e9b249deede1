/*
 * Reads the cached administered users and maps each stored entity back to a domain Usuario.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.model.Usuario

internal suspend fun UsuarioRepository.obtenerUsuariosCacheados(): List<Usuario> {
    return usuarioDao.obtenerUsuariosAdministrados().map { it.toDomain() }
}
