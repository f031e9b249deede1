/*
 * Wraps the remote API and the local DIAN DAO behind one repository that turns every call into a
 * NetworkResult. List reads return cold Flows that emit Loading, then the server's answer or an
 * error. For certificates, software configurations and resolutions, those flows first emit the
 * local copy. Single-shot operations are suspend functions returning one NetworkResult, and most
 * of them write the server's returned record into the DAO only after the server reports success.
 * Exceptions are caught in every method and turned into Error values, so callers never see a
 * thrown exception from these calls.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.database.dao.DianDao
import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.CertificadoDigitalDian
import com.zentavan.jeloda.data.model.ConfigSoftwarePropDian
import com.zentavan.jeloda.data.model.DianCatalogosResponse
import com.zentavan.jeloda.data.model.DocumentoSoporte
import com.zentavan.jeloda.data.model.FacturaElectronica
import com.zentavan.jeloda.data.model.FacturaElectronicaListResponse
import com.zentavan.jeloda.data.model.NotaCredito
import com.zentavan.jeloda.data.model.NotaDebito
import com.zentavan.jeloda.data.model.PaqueteFe
import com.zentavan.jeloda.data.model.ResolucionDian

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * apiService is the source of truth, and dianDao holds a per-company local copy that the read
 * flows serve first and the write methods keep in step. dianDao is internal, so other code in the
 * same module can reach the DAO directly, bypassing these rules.
 */
class DianRepository(
    private val apiService: ApiService,
    internal val dianDao: DianDao
) {

    // ── Certificados Digitales ──────────────────────────────────────

    fun getCertificados(idEmpresa: Long): Flow<NetworkResult<List<CertificadoDigitalDian>>> = flow {
        // Each collection runs the whole block again, so every collector gets a fresh Loading,
        // cache read and network call.
        emit(NetworkResult.Loading)

        // The DAO read runs on the IO dispatcher, but every emit stays outside withContext,
        // because a flow builder may only emit from the collector's own context.
        val cached = withContext(Dispatchers.IO) {
            dianDao.getCertificados(idEmpresa).map { it.toDomain() }
        }
        // The cached list is emitted only when non-empty. With two cached rows and three on the
        // server, the emissions are Loading, Success(2 items), Success(3 items).
        if (cached.isNotEmpty()) {
            emit(NetworkResult.Success(cached))
        }

        try {
            val response = apiService.getCertificados(idEmpresa)

            if (response.success && response.data != null) {
                withContext(Dispatchers.IO) {
                    // Clearing the company's rows before inserting removes certificates the server
                    // no longer returns, so the cache mirrors exactly the last successful
                    // response.
                    dianDao.clearCertificados(idEmpresa)
                    response.data.forEach { dianDao.insertCertificado(it.toEntity()) }
                }
                // The server's list is emitted directly rather than re-read from the DAO.
                emit(NetworkResult.Success(response.data))
            } else {
                // A response without success is reported even when a cached Success was already
                // emitted, so collectors can see Success followed by Error.
                emit(NetworkResult.Error(response.mensaje ?: "Error al obtener certificados"))
            }
        } catch (e: Exception) {
            // A network failure is hidden when cached data was shown, so the flow ends on the
            // cached Success. With an empty cache, the sequence is Loading, then Error carrying
            // the exception.
            if (cached.isEmpty()) {
                emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
            }
        }
    }

    /**
     * The multipart parts are passed to the API unchanged. An omitted expiry date is sent as null.
     */
    suspend fun uploadCertificado(
        certificado: MultipartBody.Part,
        idEmpresa: RequestBody,
        clave: RequestBody,
        fechaVencimiento: RequestBody? = null
    ): NetworkResult<CertificadoDigitalDian> {
        return try {
            val response = apiService.uploadCertificado(certificado, idEmpresa, clave, fechaVencimiento)
            if (response.success && response.data != null) {
                // Only the record returned by the server is cached, so the local row carries
                // whatever the server assigned, not the caller's input.
                withContext(Dispatchers.IO) { dianDao.insertCertificado(response.data.toEntity()) }
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al subir certificado")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error al conectar al servidor: ${e.localizedMessage}", e)
        }
    }

    /**
     * The server is called first, and the local row is removed only after it confirms. A failed or
     * unreachable delete leaves the cache untouched.
     */
    suspend fun deleteCertificado(id: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.deleteCertificado(id)
            if (response.success) {
                withContext(Dispatchers.IO) { dianDao.deleteCertificado(id) }
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al eliminar certificado")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error al conectar al servidor: ${e.localizedMessage}", e)
        }
    }

    // ── Configuración de Software ───────────────────────────────────

    fun getConfigsSoftware(idEmpresa: Long): Flow<NetworkResult<List<ConfigSoftwarePropDian>>> = flow {
        // Follows the same cache-first, then network-refresh sequence as certificates, scoped to
        // idEmpresa.
        emit(NetworkResult.Loading)

        val cached = withContext(Dispatchers.IO) {
            dianDao.getConfigsSoftware(idEmpresa).map { it.toDomain() }
        }
        if (cached.isNotEmpty()) {
            emit(NetworkResult.Success(cached))
        }

        try {
            val response = apiService.getConfigsSoftware(idEmpresa)
            if (response.success && response.data != null) {
                withContext(Dispatchers.IO) {
                    // The clear-then-insert step replaces this company's cached configurations
                    // with the server's list.
                    dianDao.clearConfigsSoftware(idEmpresa)
                    response.data.forEach { dianDao.insertConfigSoftware(it.toEntity()) }
                }
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error al obtener configuraciones de software"))
            }
        } catch (e: Exception) {
            // As with certificates, a network exception is reported only when there was no cached
            // list to show.
            if (cached.isEmpty()) {
                emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
            }
        }
    }

    /**
     * The saved configuration from the response is cached and returned, so any id the server
     * assigns ends up in the local row.
     */
    suspend fun createConfigSoftware(config: ConfigSoftwarePropDian): NetworkResult<ConfigSoftwarePropDian> {
        return try {
            val response = apiService.createConfigSoftware(config)
            if (response.success && response.data != null) {
                withContext(Dispatchers.IO) { dianDao.insertConfigSoftware(response.data.toEntity()) }
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al guardar configuración")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error al conectar al servidor: ${e.localizedMessage}", e)
        }
    }

    /**
     * An update is stored through the same insert call as a create. The cached row is refreshed
     * only through that insert with the server's returned version.
     */
    suspend fun updateConfigSoftware(id: Long, config: ConfigSoftwarePropDian): NetworkResult<ConfigSoftwarePropDian> {
        return try {
            val response = apiService.updateConfigSoftware(id, config)
            if (response.success && response.data != null) {
                withContext(Dispatchers.IO) { dianDao.insertConfigSoftware(response.data.toEntity()) }
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al actualizar configuración")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error al conectar al servidor: ${e.localizedMessage}", e)
        }
    }

    /**
     * Local deletion happens only after the server accepts the delete.
     */
    suspend fun deleteConfigSoftware(id: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.deleteConfigSoftware(id)
            if (response.success) {
                withContext(Dispatchers.IO) { dianDao.deleteConfigSoftware(id) }
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al eliminar configuración")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error al conectar al servidor: ${e.localizedMessage}", e)
        }
    }

    // ── Resoluciones DIAN ────────────────────────────────────────────

    fun getResoluciones(idEmpresa: Long): Flow<NetworkResult<List<ResolucionDian>>> = flow {
        // Uses the same cache-first pattern for resolutions. Without a cache, callers see only
        // Loading and then the network outcome.
        emit(NetworkResult.Loading)

        val cached = withContext(Dispatchers.IO) {
            dianDao.getResoluciones(idEmpresa).map { it.toDomain() }
        }
        if (cached.isNotEmpty()) {
            emit(NetworkResult.Success(cached))
        }

        try {
            val response = apiService.getResoluciones(idEmpresa)
            if (response.success && response.data != null) {
                withContext(Dispatchers.IO) {
                    // Clearing first drops resolutions the server no longer returns for this
                    // company.
                    dianDao.clearResoluciones(idEmpresa)
                    response.data.forEach { dianDao.insertResolucion(it.toEntity()) }
                }
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error al obtener resoluciones"))
            }
        } catch (e: Exception) {
            if (cached.isEmpty()) {
                emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
            }
        }
    }

    /**
     * The created resolution is cached from the server's response, not from the argument.
     */
    suspend fun createResolucion(resolucion: ResolucionDian): NetworkResult<ResolucionDian> {
        return try {
            val response = apiService.createResolucion(resolucion)
            if (response.success && response.data != null) {
                withContext(Dispatchers.IO) { dianDao.insertResolucion(response.data.toEntity()) }
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al guardar resolución")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error al conectar al servidor: ${e.localizedMessage}", e)
        }
    }

    /**
     * The id goes in the request path and the body carries the new values. The server's copy
     * replaces the cached one through insertResolucion.
     */
    suspend fun updateResolucion(id: Long, resolucion: ResolucionDian): NetworkResult<ResolucionDian> {
        return try {
            val response = apiService.updateResolucion(id, resolucion)
            if (response.success && response.data != null) {
                withContext(Dispatchers.IO) { dianDao.insertResolucion(response.data.toEntity()) }
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al actualizar resolución")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error al conectar al servidor: ${e.localizedMessage}", e)
        }
    }

    /**
     * A failed server delete returns Error and keeps the local resolution.
     */
    suspend fun deleteResolucion(id: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.deleteResolucion(id)
            if (response.success) {
                withContext(Dispatchers.IO) { dianDao.deleteResolucion(id) }
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al eliminar resolución")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error al conectar al servidor: ${e.localizedMessage}", e)
        }
    }

    // ── Facturas Electrónicas ────────────────────────────────────────

    fun getFacturasElectronicas(
        idEmpresa: Long,
        page: Int,
        limit: Int,
        search: String? = null,
        estado: String? = null
    ): Flow<NetworkResult<FacturaElectronicaListResponse>> = flow {
        // This list is paged and filtered on the server and never read from the cache. Only
        // Loading and then one Success or Error are emitted.
        emit(NetworkResult.Loading)
        try {
            // The success flag is not checked here. Any response that parses is emitted as
            // Success, so a server-side error reaches the caller inside the response object.
            val response = apiService.getFacturasElectronicas(idEmpresa, page, limit, search, estado)
            // Cachear facturas localmente
            withContext(Dispatchers.IO) {
                // Each page's invoices are inserted without clearing, so the local table
                // accumulates every page ever loaded. A null data list caches nothing.
                response.data?.forEach { dianDao.insertFacturaElectronica(it.toEntity()) }
            }
            // The whole response is emitted, not just its data, so callers also receive whatever
            // paging fields it holds.
            emit(NetworkResult.Success(response))
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al cargar facturas electrónicas: ${e.localizedMessage}", e))
        }
    }

    /**
     * Sends the sale and user ids to the server for processing. The returned invoice is cached
     * only on success with data.
     */
    suspend fun procesarFacturaElectronica(
        idVenta: Long,
        idUsuario: Long
    ): NetworkResult<FacturaElectronica> {
        return try {
            val response = apiService.procesarFacturaElectronica(idVenta, idUsuario)
            if (response.success && response.data != null) {
                withContext(Dispatchers.IO) { dianDao.insertFacturaElectronica(response.data.toEntity()) }
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al procesar factura electrónica")
            }
        } catch (e: Exception) {
            // Unlike most methods here, failures use the shorter "Error al procesar" prefix.
            NetworkResult.Error("Error al procesar: ${e.localizedMessage}", e)
        }
    }

    /**
     * Only triggers server-side processing for the company. Nothing is written locally, and
     * success is reported as true without any result data.
     */
    suspend fun procesarPendientes(idEmpresa: Long): NetworkResult<Boolean> {
        return try {
            val response = apiService.procesarPendientes(idEmpresa)
            if (response.success) {
                NetworkResult.Success(true)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al procesar pendientes")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error al conectar al servidor: ${e.localizedMessage}", e)
        }
    }

    // ── Documento Soporte ────────────────────────────────────────────

    fun getDocumentosSoporte(idEmpresa: Long): Flow<NetworkResult<List<DocumentoSoporte>>> = flow {
        // Network-only, with no cache read or write. An exception always produces Error, since
        // there is no fallback.
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getDocumentosSoporte(idEmpresa)
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error al obtener documentos soporte"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    /**
     * The server's returned support document is passed back without being cached.
     */
    suspend fun enviarDocumentoSoporte(idCompra: Long): NetworkResult<DocumentoSoporte> {
        return try {
            val response = apiService.enviarDocumentoSoporte(idCompra)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al enviar documento soporte")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error al conectar al servidor: ${e.localizedMessage}", e)
        }
    }

    // ── Notas de Crédito ─────────────────────────────────────────────

    suspend fun createNotaCredito(nota: NotaCredito): NetworkResult<NotaCredito> {
        // The credit note is created remotely only. Success requires both the flag and non-null
        // data.
        return try {
            val response = apiService.createNotaCredito(nota)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al registrar nota de crédito")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de conexión: ${e.localizedMessage}", e)
        }
    }

    /**
     * Lists credit notes for one invoice straight from the server. Every outcome ends in exactly
     * one Success or Error after Loading.
     */
    fun getNotasCreditoByFactura(idFactura: Long): Flow<NetworkResult<List<NotaCredito>>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getNotasCreditoByFactura(idFactura)
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error al cargar notas de crédito"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de conexión: ${e.localizedMessage}", e))
        }
    }

    // ── Notas de Débito ──────────────────────────────────────────────

    suspend fun createNotaDebito(nota: NotaDebito): NetworkResult<NotaDebito> {
        // Mirrors createNotaCredito for debit notes, with no local storage.
        return try {
            val response = apiService.createNotaDebito(nota)
            if (response.success && response.data != null) {
                NetworkResult.Success(response.data)
            } else {
                NetworkResult.Error(response.mensaje ?: "Error al registrar nota de débito")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error de conexión: ${e.localizedMessage}", e)
        }
    }

    /**
     * Loads debit notes for the invoice from the server only, with the same Loading-then-result
     * sequence.
     */
    fun getNotasDebitoByFactura(idFactura: Long): Flow<NetworkResult<List<NotaDebito>>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getNotasDebitoByFactura(idFactura)
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error al cargar notas de débito"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de conexión: ${e.localizedMessage}", e))
        }
    }

    // ── Catálogos DIAN ────────────────────────────────────────────────

    fun getDianCatalogos(): Flow<NetworkResult<DianCatalogosResponse>> = flow {
        // No success check is applied, so any response that parses counts as Success. Only thrown
        // exceptions become Error.
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getDianCatalogos()
            emit(NetworkResult.Success(response))
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al obtener catálogos de la DIAN: ${e.localizedMessage}", e))
        }
    }

    // ── Paquetes FE ──────────────────────────────────────────────────

    fun getPaquetesFe(): Flow<NetworkResult<List<PaqueteFe>>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getPaquetesFe()
            // data is read without a null check, so this branch relies on it being non-null. A
            // successful empty list still ends as Success, through the next branch.
            if (response.success && response.data.isNotEmpty()) {
                emit(NetworkResult.Success(response.data))
            } else if (response.success) {
                // A successful response with no packages is reported as an empty Success rather
                // than an error, so the UI can show an empty state.
                emit(NetworkResult.Success(emptyList()))
            } else {
                emit(NetworkResult.Error(response.mensaje ?: "Error al obtener paquetes de folios"))
            }
        } catch (e: Exception) {
            // Connection or parsing failures get a message specific to the packages endpoint.
            emit(NetworkResult.Error("Error al conectar con el servidor de paquetes: ${e.localizedMessage}", e))
        }
    }
}
