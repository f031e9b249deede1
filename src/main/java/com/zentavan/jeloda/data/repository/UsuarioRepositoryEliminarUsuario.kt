/*
 * Removes one administered user from the local cache, chosen by its id.
 */
package com.zentavan.jeloda.data.repository

internal suspend fun UsuarioRepository.eliminarUsuarioPorId(id: Long) {
    usuarioDao.eliminarUsuarioAdministrado(id)
}
