package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toAdministradoEntity
import com.zentavan.jeloda.data.model.UsuarioPaginatedResponse

internal suspend fun UsuarioRepository.sincronizarPaginaUsuarios(
    page: Int,
    search: String?,
    tipo: String?,
    idSucursal: Long?,
    response: UsuarioPaginatedResponse
) {
    // The local cache is only reset when the first page is loaded without any filter
    if (page == 1 && search.isNullOrBlank() && tipo.isNullOrBlank() && idSucursal == null) {
        usuarioDao.vaciarUsuariosAdministrados()
    }
    // Filtered or later pages are saved on top of existing rows, so the cache can mix results from
    // different filters.
    usuarioDao.guardarUsuariosAdministrados(response.data.map { it.toAdministradoEntity() })
}
