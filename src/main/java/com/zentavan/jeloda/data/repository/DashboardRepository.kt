/*
 * Loads dashboard data for an empresa through ApiService and keeps a copy in Room via
 * DashboardDao, falling back to that copy when the request fails. getDashboardData returns a cold
 * Flow that emits Loading and then exactly one Success or Error. On success the response is
 * serialized with Gson and stored under the empresa, date and sucursal key; on failure that same
 * key is read back and deserialized. getSucursales is a plain suspend call with no caching that
 * maps the API's success flag and data into a NetworkResult.
 */
package com.zentavan.jeloda.data.repository

import android.util.Log
import com.google.gson.Gson
import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.database.dao.DashboardDao
import com.zentavan.jeloda.data.database.entities.DashboardCacheEntity
import com.zentavan.jeloda.data.model.DashboardRequest
import com.zentavan.jeloda.data.model.DashboardResponse
import com.zentavan.jeloda.data.model.Sucursal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class DashboardRepository(
    private val apiService: ApiService,
    private val dashboardDao: DashboardDao,
    private val gson: Gson = Gson()
) {
    private val TAG = "DashboardRepository"

    fun getDashboardData(idEmpresa: Long, request: DashboardRequest): Flow<NetworkResult<DashboardResponse>> = flow {
        emit(NetworkResult.Loading)
        
        // Null fecha and sucursal are replaced with fixed defaults, so the cache write and the
        // fallback lookup build the same key for the same request.
        val fecha = request.fecha ?: ""
        val sucursalId = request.sucursal ?: 0L

        val result: NetworkResult<DashboardResponse> = try {
            // Try to fetch from the network
            Log.d(TAG, "Requesting dashboard data from API for Empresa: $idEmpresa, Date: $fecha, Sucursal: $sucursalId")
            val response = apiService.getDashboardData(request)
            
            // Serialize and store the response in Room cache
            val jsonStr = gson.toJson(response)
            val cacheEntity = DashboardCacheEntity(
                idEmpresa = idEmpresa,
                fecha = fecha,
                sucursalId = sucursalId,
                jsonResponse = jsonStr,
                lastUpdated = System.currentTimeMillis()
            )
            
            // The Room insert runs on the IO dispatcher, off the flow collector's context.
            withContext(Dispatchers.IO) {
                dashboardDao.insertDashboardCache(cacheEntity)
            }
            
            Log.d(TAG, "Dashboard data updated in cache.")
            NetworkResult.Success(response)
            
        } catch (e: Exception) {
            // Any exception in the try block lands here, including a failed Gson serialization or
            // cache insert, so a good network response can still end up served from cache.
            Log.e(TAG, "Error fetching dashboard data from API, trying cache...", e)
            
            // If Network fails, access Room Cache
            val cached = withContext(Dispatchers.IO) {
                dashboardDao.getDashboardCache(idEmpresa, fecha, sucursalId)
            }
            
            if (cached != null) {
                try {
                    // A corrupt cached entry becomes an Error result instead of escaping the flow
                    // as an exception.
                    val cachedResponse = gson.fromJson(cached.jsonResponse, DashboardResponse::class.java)
                    Log.i(TAG, "Serving dashboard data from Room cache. Last updated: ${cached.lastUpdated}")
                    NetworkResult.Success(cachedResponse)
                } catch (jsonError: Exception) {
                    Log.e(TAG, "Failed to parse cached JSON", jsonError)
                    NetworkResult.Error("Error al procesar caché local: ${jsonError.localizedMessage}", jsonError)
                }
            } else {
                // No cache available and the network request failed
                NetworkResult.Error("Sin conexión a internet y sin datos en la caché local.", e)
            }
        }
        emit(result)
    }

    // Fetches the list of sucursales from the network only, without caching
    suspend fun getSucursales(idEmpresa: Long): NetworkResult<List<Sucursal>> {
        return try {
            val response = apiService.getSucursalesForEmpresa(idEmpresa)
            // Both the success flag and non-null data are required; if either is missing, the
            // result is an Error.
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al obtener sucursales")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get sucursales", e)
            NetworkResult.Error("Error de red: ${e.localizedMessage}", e)
        }
    }
}
