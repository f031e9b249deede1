package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Ubicacion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Repositorio para operaciones de inventario
 */
class InventarioRepository(
    private val apiService: ApiService
) {
    /**
     * Obtiene las ubicaciones disponibles para una empresa y sucursal
     * @param forceRefresh Si es true, fuerza la actualización desde el servidor incluso si hay datos locales
     * @param idEmpresa ID de la empresa para filtrar
     * @param idSucursal ID de la sucursal (opcional) para filtrar
     * @param search Término de búsqueda (opcional)
     */
    fun getUbicaciones(
        forceRefresh: Boolean,
        idEmpresa: Long,
        idSucursal: Long?,
        search: String?
    ): Flow<NetworkResult<List<Ubicacion>>> = flow {
        emit(NetworkResult.Loading)

        // Intentar obtener datos locales primero
        val localData = withContext(Dispatchers.IO) {
            localUbicaciones(idEmpresa)
        }

        // Local rows are loaded for the whole company and narrowed here; a null or zero branch
        // means every branch, and a blank search matches all names.
        val domainData = localData.map { it.toDomain() }
            .filter { ubicacion ->
                (idSucursal == null || idSucursal == 0L || ubicacion.idSucursal == idSucursal) &&
                        (search.isNullOrBlank() || ubicacion.nombre.contains(search, ignoreCase = true))
            }

        // Si hay datos locales y no se requiere actualización forzada, devolverlos
        if (domainData.isNotEmpty() && !forceRefresh) {
            emit(NetworkResult.Success(domainData))
            // Ends the flow so the server is never queried when filtered local data exists without
            // a forced refresh.
            return@flow
        }

        // Si no hay datos locales o se requiere actualización forzada, consultar el servidor
        try {
            // Zero or lower branch IDs and blank searches go out as null.
            val response = apiService.getUbicaciones(
                idEmpresa,
                idSucursal.takeIf { it != null && it > 0 },
                search.takeIf { !it.isNullOrBlank() }
            )

            if (response.success && response.data != null) {
                val ubicacionList = response.data

                // Guardar en caché local
                withContext(Dispatchers.IO) {
                    saveUbicaciones(idSucursal, idEmpresa, ubicacionList)
                }

                emit(NetworkResult.Success(ubicacionList))
            } else {
                // An unsuccessful response reports an error even when local data exists.
                emit(NetworkResult.Error(response.mensaje ?: "Error al obtener ubicaciones"))
            }
        } catch (e: Exception) {
            // Only thrown exceptions fall back to local data, including on forced refreshes.
            if(domainData.isNotEmpty()) {
                emit(NetworkResult.Success(domainData))
            } else {
                emit(NetworkResult.Error("Error al consultar ubicaciones: ${e.localizedMessage}", e))
            }
        }
    }
}
