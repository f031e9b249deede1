/*
 * Gives screens one place to read and write printer settings and print jobs, combining the local
 * Room store (through ImpresionDao) with the remote ApiService. Local reads and writes run on
 * Dispatchers.IO, and settings are returned as domain models converted from entities. Each network
 * call is exposed as a cold Flow that first emits Loading and then exactly one Success or Error,
 * so nothing is requested until a collector starts, and every new collection sends the request
 * again. printTicket is where both sides meet: it either posts a job to the server or queues it in
 * the local database.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.database.dao.ImpresionDao
import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.AgenteImpresion
import com.zentavan.jeloda.data.model.ApproveAgenteRequest
import com.zentavan.jeloda.data.model.ConfiguracionImpresora
import com.zentavan.jeloda.data.model.PrintAgente
import com.zentavan.jeloda.data.model.PrintColaRequest
import com.zentavan.jeloda.data.model.PrintColaResponse
import com.zentavan.jeloda.data.model.PrintImpresora
import com.zentavan.jeloda.data.model.TrabajoImpresion
import com.zentavan.jeloda.data.model.UpdateImpresoraRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class ImpresionRepository(
    private val apiService: ApiService,
    private val impresionDao: ImpresionDao
) {
    // --- Operaciones de Base de Datos Local Room ---

    fun getImpresorasFlow(idSucursal: Long): Flow<List<ConfiguracionImpresora>> {
        // Each list the DAO emits is converted element by element, so collectors receive a new
        // list of domain objects every time the stored printers for this branch change.
        return impresionDao.getImpresorasFlow(idSucursal).map { list ->
            list.map { it.toDomain() }
        }
    }

    suspend fun saveImpresora(impresora: ConfiguracionImpresora): Long = withContext(Dispatchers.IO) {
        // The result is whatever the DAO insert returns, passed through unchanged.
        impresionDao.insertImpresora(impresora.toEntity())
    }

    suspend fun deleteImpresora(id: Long): Int = withContext(Dispatchers.IO) {
        impresionDao.deleteImpresora(id)
    }

    suspend fun getImpresoraById(id: Long): ConfiguracionImpresora? = withContext(Dispatchers.IO) {
        // Returns null when the DAO finds no entity for this id, and otherwise the converted
        // domain object.
        impresionDao.getImpresoraById(id)?.toDomain()
    }

    // --- Operaciones de Red API ---

    fun getAgentesByEmpresa(idEmpresa: Long): Flow<NetworkResult<List<PrintAgente>>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getAgentesByEmpresa(idEmpresa)
            // This reply has no success flag; a refusal is signalled by its error field.
            if (response.error == null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.error))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al cargar agentes de impresión: ${e.localizedMessage}", e))
        }
    }

    fun getImpresorasByAgente(idAgente: Long): Flow<NetworkResult<List<PrintImpresora>>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getImpresorasByAgente(idAgente)
            if (response.error == null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.error))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al obtener impresoras del agente: ${e.localizedMessage}", e))
        }
    }
    
    fun approveAgente(id: Long, aprobado: String = "SI"): Flow<NetworkResult<PrintAgente>> = flow {
        emit(NetworkResult.Loading)
        try {
            // When no value is given, the request is sent with aprobado set to "SI".
            val response = apiService.approveAgente(ApproveAgenteRequest(id, aprobado))
            // Unlike the error-field replies above, this call needs both the success flag and a
            // non-null payload, so a successful reply without data still ends in Error.
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                // When the server sends no message, a fixed fallback text is used instead.
                emit(NetworkResult.Error(response.message ?: "No se pudo actualizar la aprobación del agente."))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al aprobar agente: ${e.localizedMessage}", e))
        }
    }

    fun updateImpresora(request: UpdateImpresoraRequest): Flow<NetworkResult<PrintImpresora>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.updateImpresora(request)
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.message ?: "No se pudo actualizar la impresora."))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al actualizar impresora: ${e.localizedMessage}", e))
        }
    }

    fun addToPrintCola(idImpresora: Long, contenido: String): Flow<NetworkResult<PrintColaResponse>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.addToPrintCola(PrintColaRequest(idImpresora, contenido))
            // Success carries the whole reply object rather than only its data field.
            if (response.error == null) {
                emit(NetworkResult.Success(response))
            } else {
                emit(NetworkResult.Error(response.error))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al encolar impresión: ${e.localizedMessage}", e))
        }
    }

    fun fetchAgentes(idSucursal: Long): Flow<NetworkResult<List<AgenteImpresion>>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getAgentesImpresion(idSucursal)
            // Only the success flag is checked here; a refused reply becomes a generic message,
            // and any message the server sent is not passed on.
            if (response.success) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error("Error al obtener agentes de impresión del servidor"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    /**
     * Envía una impresión de texto plano usando la configuración de la impresora. 
     * Si su tipo de conexión es "AGENTE" y tiene agente asignado, la envía a la API. 
     * En caso contrario, la almacena localmente.
     */
    fun printTicket(
        idSucursal: Long, 
        content: String, 
        impresora: ConfiguracionImpresora
    ): Flow<NetworkResult<Boolean>> = flow {
        emit(NetworkResult.Loading)
        
        // Both conditions must hold, and the match against "AGENTE" is case-sensitive, so a
        // printer set to "AGENTE" with a null agenteUuid falls through to the local branch.
        if (impresora.tipoConexion == "AGENTE" && impresora.agenteUuid != null) {
            // Enviar trabajo de impresión remoto al servidor
            val trabajo = TrabajoImpresion(
                idSucursal = idSucursal,
                impresoraId = impresora.id,
                contenido = content,
                estado = "PENDIENTE",
                intentos = 0
            )
            
            try {
                // The job carries the printer id, not the agent UUID; the UUID is only checked to
                // choose this branch.
                val response = apiService.crearTrabajoImpresion(trabajo)
                if (response.success) {
                    emit(NetworkResult.Success(true))
                } else {
                    emit(NetworkResult.Error("El servidor rechazó el trabajo de impresión"))
                }
            } catch (e: Exception) {
                emit(NetworkResult.Error("Error de red al enviar impresión: ${e.localizedMessage}", e))
            }
        } else {
            // Impresión local: guardar trabajo en la base de datos local
            val trabajo = TrabajoImpresion(
                idSucursal = idSucursal,
                impresoraId = impresora.id,
                contenido = content,
                estado = "PENDIENTE",
                intentos = 0,
                fechaCreacion = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(java.util.Date())
            )
            try {
                // Only the insert is moved to the IO dispatcher. The emit comes after withContext
                // returns, because a flow built with flow { } may not emit from a different
                // context; doing so would throw instead of delivering the result.
                withContext(Dispatchers.IO) {
                    impresionDao.insertTrabajo(trabajo.toEntity())
                }
                // Success here means only that the job was stored locally as PENDIENTE with zero
                // attempts, not that anything was printed.
                emit(NetworkResult.Success(true))
            } catch (e: Exception) {
                emit(NetworkResult.Error("Error al guardar trabajo de impresión local: ${e.localizedMessage}", e))
            }
        }
    }
}
