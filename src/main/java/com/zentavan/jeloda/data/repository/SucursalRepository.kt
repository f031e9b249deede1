package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.database.dao.SucursalDao
import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.data.model.SucursalNotificaciones
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SucursalRepository(
    private val apiService: ApiService,
    private val sucursalDao: SucursalDao
) {
    /**
     * Devuelve la lista de sucursales de una empresa.
     *
     * Estrategia (cache-first):
     *  1. Emite NetworkResult.Loading mientras consulta Room.
     *  2. Si Room tiene datos y forceRefresh == false → devuelve caché local sin tocar la API.
     *  3. En cualquier otro caso consulta la API y persiste el resultado en Room.
     *  4. Si la API falla pero Room tiene datos → devuelve la caché.
     *
     * @param idEmpresa  identificador de la empresa
     * @param forceRefresh  true → fuerza petición a la API ignorando la caché
     */
    fun getSucursales(idEmpresa: Long, forceRefresh: Boolean = false): Flow<NetworkResult<List<Sucursal>>> = flow {
        // Loading is emitted before Room is read, so collectors see it even when the cache answers
        // immediately.
        emit(NetworkResult.Loading)

        // 1. Consultar Room de forma explícita en IO
        val cached = withContext(Dispatchers.IO) {
            sucursalDao.getSucursales(idEmpresa)
        }

        // This snapshot is taken once, before any API call, and it is the fallback for both the
        // unsuccessful-response and the exception paths below.
        val cachedDomain = cached.map { it.toDomain() }

        // 2. Si hay caché y no se pide refresh, devolver directamente
        if (cachedDomain.isNotEmpty() && !forceRefresh) {
            emit(NetworkResult.Success(cachedDomain))
            // Ends the flow here, so the API is never called while Room has rows and no refresh
            // was requested.
            return@flow
        }

        // 3. Consultar la API
        val result: NetworkResult<List<Sucursal>> = try {
            val response = apiService.getSucursalesForEmpresa(idEmpresa)

            if (response.success && response.data != null) {
                val remoteData = response.data

                // 4. Persistir en Room de forma explícita en IO
                withContext(Dispatchers.IO) {
                    // Clearing first drops rows for this empresa that the server no longer
                    // returns; inserting alone would keep them.
                    sucursalDao.clearSucursales(idEmpresa)
                    sucursalDao.insertSucursales(remoteData.map { it.toEntity() })
                }

                NetworkResult.Success(remoteData)
            } else {
                // Si la API falla pero tenemos caché, usamos la caché
                if (cachedDomain.isNotEmpty()) {
                    NetworkResult.Success(cachedDomain)
                } else {
                    NetworkResult.Error(response.mensaje ?: "Error al obtener sucursales")
                }
            }
        } catch (e: Exception) {
            // 5. Fallback: mostramos caché si la petición falló
            if (cachedDomain.isNotEmpty()) {
                NetworkResult.Success(cachedDomain)
            } else {
                NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
            }
        }
        emit(result)
    }

    suspend fun getSucursalById(id: Long): NetworkResult<Sucursal> {
        // Read up front so a stored copy can still be returned if the API call throws.
        val cached = withContext(Dispatchers.IO) {
            sucursalDao.getSucursalById(id)
        }

        try {
            val response = apiService.getSucursalById(id)

            // Si la API no encuentra la sucursal, devuelve un id no positivo.
            if (response.id > 0) {
                withContext(Dispatchers.IO) {
                    sucursalDao.insertSucursal(response.toEntity())
                }
                return NetworkResult.Success(response)
            } else {
                // Falls back to the Room copy read at entry, which may be older than the server's
                // current state.
                return if (cached != null) NetworkResult.Success(cached.toDomain()) else NetworkResult.Error("Sucursal no encontrada")
            }
        } catch (e: Exception) {
            return if (cached != null) NetworkResult.Success(cached.toDomain()) else NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    suspend fun createSucursal(sucursal: Sucursal): NetworkResult<Sucursal> {
        return try {
            // The created sucursal is not written to Room, so getSucursales keeps serving its
            // cached list until it is called with forceRefresh = true.
            val response = apiService.createSucursal(sucursal)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al crear sucursal")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    suspend fun updateSucursal(id: Long, sucursal: Sucursal): NetworkResult<Sucursal> {
        return try {
            // As with create, Room is not updated here.
            val response = apiService.updateSucursal(id, sucursal)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al actualizar sucursal")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    suspend fun deleteSucursal(id: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.deleteSucursal(id)
            // Only success is checked; no payload is expected, and the local row is left in Room.
            if (response.success) {
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al eliminar sucursal")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    suspend fun getSucursalNotificaciones(idSucursal: Long): NetworkResult<SucursalNotificaciones> {
        return try {
            val response = apiService.getSucursalNotificacionesBySucursal(idSucursal)
            // This response carries its payload in datos, not data as the other endpoints do.
            if (response.success && response.datos != null) {
                NetworkResult.Success(response.datos)
            } else {
                NetworkResult.Error(response.mensaje ?: "No se encontró configuración para esta sucursal")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }

    suspend fun upsertSucursalNotificaciones(notif: SucursalNotificaciones): NetworkResult<SucursalNotificaciones> {
        return try {
            val response = apiService.upsertSucursalNotificaciones(notif)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al guardar configuración de notificaciones")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }
}
