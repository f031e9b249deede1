/*
 * Exposes payroll data (contracts, payroll periods, novelties, settlements and the PILA sheet) as
 * cold flows that combine a remote ApiService with a local NominaDao cache. The list readers emit
 * Loading and then any cached rows. They then call the API, write each returned item through the
 * DAO and emit a fresh read of the cache. The create, close, register and settle calls emit
 * Loading and call the API. On success they store the returned object and emit the server's object
 * itself. Every method starts its work again on each collection, and getPlanillaPila never touches
 * the DAO.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.database.dao.NominaDao
import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.ContratoEmpleado
import com.zentavan.jeloda.data.model.CrearContratoRequest
import com.zentavan.jeloda.data.model.CrearPeriodoRequest
import com.zentavan.jeloda.data.model.LiquidacionEmpleado
import com.zentavan.jeloda.data.model.NovedadNomina
import com.zentavan.jeloda.data.model.PeriodoNomina
import com.zentavan.jeloda.data.model.PlanillaPila
import com.zentavan.jeloda.data.model.RegistrarNovedadRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * nominaDao is internal rather than private, so other code in the same module can read or write
 * the cache outside these flows.
 */
class NominaRepository(
    private val apiService: ApiService,
    internal val nominaDao: NominaDao
) {
    // ------ CONTRATOS ------
    fun getContratos(idEmpresa: Long): Flow<NetworkResult<List<ContratoEmpleado>>> = flow {
        emit(NetworkResult.Loading)

        // The DAO work runs on Dispatchers.IO, but emit stays outside withContext, because a flow
        // builder throws if emit is called from a different context than the collector's.
        val cachedData = withContext(Dispatchers.IO) {
            nominaDao.obtenerContratosPorEmpresa(idEmpresa)
                .map { it.toDomain() }
        }

        // With an empty cache the collector sees only Loading until the network step ends, so it
        // may receive Success once or twice in one collection.
        if (cachedData.isNotEmpty()) {
            emit(NetworkResult.Success(cachedData))
        }

        // A null result means nothing more is emitted, which happens only when a network exception
        // occurs after cached rows were shown.
        val resultado: NetworkResult<List<ContratoEmpleado>>? = try {
            val response = apiService.getContratos(idEmpresa)
            // List readers test the status string against "success", while the create and action
            // calls test a success flag together with non-null data.
            if (response.status == "success") {
                withContext(Dispatchers.IO) {
                    // toEntity(idEmpresa) ties each row to the empresa, which
                    // obtenerContratosPorEmpresa needs in order to return it.
                    response.data.forEach { nominaDao.guardarContrato(it.toEntity(idEmpresa)) }
                }
                // The list is re-read from the database instead of emitting response.data. Cached
                // rows of this empresa that the response did not include are still emitted.
                val updatedData = withContext(Dispatchers.IO) {
                    nominaDao.obtenerContratosPorEmpresa(idEmpresa)
                        .map { it.toDomain() }
                }
                NetworkResult.Success(updatedData)
            } else {
                // A non-success status still emits Error after cached data. For example, three
                // cached contracts produce Loading, Success(3 items) and then Error, unlike the
                // exception path.
                NetworkResult.Error("Error al cargar contratos: ${response.message}")
            }
        } catch (e: Exception) {
            // With cached data already shown, network errors are not reported
            if (cachedData.isEmpty()) NetworkResult.Error("Error de red: ${e.localizedMessage}", e) else null
        }
        resultado?.let { emit(it) }
    }

    /**
     * Creates one contract remotely and caches it only when the server returns it.
     */
    fun crearContrato(request: CrearContratoRequest): Flow<NetworkResult<ContratoEmpleado>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.crearContrato(request)
            // If the flag is true but data is null, the call falls to the generic error message,
            // which does not include any server message.
            if (response.success && response.data != null) {
                val nuevoContrato = response.data

                withContext(Dispatchers.IO) {
                    nominaDao.guardarContrato(nuevoContrato.toEntity())
                }
                // This emits the server's object rather than a re-read from the DAO, so values the
                // entity mapping drops are still visible here.
                emit(NetworkResult.Success(nuevoContrato))
            } else {
                emit(NetworkResult.Error("Error al crear contrato"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    // ------ PERIODOS DE NÓMINA ------
    fun getPeriodosNomina(idEmpresa: Long, sucursalId: Long): Flow<NetworkResult<List<PeriodoNomina>>> = flow {
        emit(NetworkResult.Loading)

        // The cache is queried by sucursal only, while idEmpresa is used just for the API call.
        // The filter drops any returned row whose domain sucursalId differs from the requested
        // one.
        val cachedData = withContext(Dispatchers.IO) {
            nominaDao.obtenerPeriodosPorSucursal(sucursalId)
                .map { it.toDomain() }
                .filter { it.sucursalId == sucursalId }
        }

        if (cachedData.isNotEmpty()) {
            emit(NetworkResult.Success(cachedData))
        }

        val resultado: NetworkResult<List<PeriodoNomina>>? = try {
            val response = apiService.getPeriodosNomina(idEmpresa, sucursalId)
            if (response.status == "success") {
                withContext(Dispatchers.IO) {
                    // Periods are stored with toEntity() and no extra key, so the sucursal must
                    // come from the period itself for the re-read below to include it.
                    response.data.forEach { nominaDao.guardarPeriodo(it.toEntity()) }
                }
                val updatedData = withContext(Dispatchers.IO) {
                    nominaDao.obtenerPeriodosPorSucursal(sucursalId)
                        .map { it.toDomain() }
                        .filter { it.sucursalId == sucursalId }
                }
                NetworkResult.Success(updatedData)
            } else {
                NetworkResult.Error("Error al cargar periodos: ${response.message}")
            }
        } catch (e: Exception) {
            // As with contracts, exceptions are hidden whenever cached periods were already
            // emitted.
            if (cachedData.isEmpty()) NetworkResult.Error("Error de red: ${e.localizedMessage}", e) else null
        }
        resultado?.let { emit(it) }
    }

    fun crearPeriodoNomina(request: CrearPeriodoRequest): Flow<NetworkResult<PeriodoNomina>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.crearPeriodoNomina(request)
            if (response.success && response.data != null) {
                val nuevoPeriodo = response.data

                withContext(Dispatchers.IO) {
                    nominaDao.guardarPeriodo(nuevoPeriodo.toEntity())
                }
                emit(NetworkResult.Success(nuevoPeriodo))
            } else {
                emit(NetworkResult.Error("Error al crear periodo"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    /**
     * Closing a period runs on the server, and the returned period replaces or adds the cached row
     * through guardarPeriodo.
     */
    fun cerrarPeriodoNomina(idPeriodo: Long): Flow<NetworkResult<PeriodoNomina>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.cerrarPeriodoNomina(idPeriodo)
            if (response.success && response.data != null) {
                val periodoCerrado = response.data

                // The closed period is stored through guardarPeriodo, the same call used when a
                // period is created.
                withContext(Dispatchers.IO) { nominaDao.guardarPeriodo(periodoCerrado.toEntity()) }
                emit(NetworkResult.Success(periodoCerrado))
            } else {
                emit(NetworkResult.Error("Error al cerrar periodo"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    // ------ NOVEDADES DE NÓMINA ------
    fun getNovedadesNomina(contratoId: Long): Flow<NetworkResult<List<NovedadNomina>>> = flow {
        // Lists novelties for one contract, using the same pattern: cache first, then the network
        // result, then a cache re-read.
        emit(NetworkResult.Loading)

        val cachedData = withContext(Dispatchers.IO) {
            nominaDao.obtenerNovedadesPorContrato(contratoId).map { it.toDomain() }
        }
        if (cachedData.isNotEmpty()) emit(NetworkResult.Success(cachedData))

        val resultado: NetworkResult<List<NovedadNomina>>? = try {
            val response = apiService.getNovedadesNomina(contratoId)
            if (response.status == "success") {
                // Each novelty is saved one call at a time, while settlements are saved as a whole
                // list with guardarLiquidaciones.
                withContext(Dispatchers.IO) { response.data.forEach { nominaDao.guardarNovedad(it.toEntity()) } }
                val updatedData = withContext(Dispatchers.IO) { nominaDao.obtenerNovedadesPorContrato(contratoId).map { it.toDomain() } }
                NetworkResult.Success(updatedData)
            } else {
                NetworkResult.Error("Error al cargar novedades: ${response.message}")
            }
        } catch (e: Exception) {
            // Exceptions surface only when the contract had no cached novelties.
            if (cachedData.isEmpty()) NetworkResult.Error("Error de red: ${e.localizedMessage}", e) else null
        }
        resultado?.let { emit(it) }
    }

    /**
     * Registers a novelty remotely and caches the returned record, failing with a generic message
     * when the server reports no data.
     */
    fun registrarNovedadNomina(request: RegistrarNovedadRequest): Flow<NetworkResult<NovedadNomina>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.registrarNovedadNomina(request)
            if (response.success && response.data != null) {
                val novedadRegistrada = response.data
                withContext(Dispatchers.IO) { nominaDao.guardarNovedad(novedadRegistrada.toEntity()) }
                emit(NetworkResult.Success(novedadRegistrada))
            } else {
                emit(NetworkResult.Error("Error al registrar novedad"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    // ------ LIQUIDACIONES DE NÓMINA ------
    fun getLiquidacionesNomina(periodoId: Long): Flow<NetworkResult<List<LiquidacionEmpleado>>> = flow {
        emit(NetworkResult.Loading)

        val cachedData = withContext(Dispatchers.IO) {
            nominaDao.obtenerLiquidacionesPorPeriodo(periodoId).map { it.toDomain() }
        }
        if (cachedData.isNotEmpty()) emit(NetworkResult.Success(cachedData))

        val resultado: NetworkResult<List<LiquidacionEmpleado>>? = try {
            val response = apiService.getLiquidacionesNomina(periodoId)
            if (response.status == "success") {
                // Each row takes periodoId so the stored rows belong to the period that
                // obtenerLiquidacionesPorPeriodo queries.
                withContext(Dispatchers.IO) { nominaDao.guardarLiquidaciones(response.data.map { it.copy(periodoId = periodoId).toEntity() }) }
                // Rows cached earlier for this period that the response omits are still part of
                // the emitted list.
                val updatedData = withContext(Dispatchers.IO) { nominaDao.obtenerLiquidacionesPorPeriodo(periodoId).map { it.toDomain() } }
                NetworkResult.Success(updatedData)
            } else {
                NetworkResult.Error("Error al cargar liquidaciones: ${response.message}")
            }
        } catch (e: Exception) {
            if (cachedData.isEmpty()) NetworkResult.Error("Error de red: ${e.localizedMessage}", e) else null
        }
        resultado?.let { emit(it) }
    }

    /**
     * Runs the server-side settlement of a period and caches its results under that period, so a
     * later getLiquidacionesNomina(periodoId) can show them from the cache.
     */
    fun liquidarPeriodoNomina(periodoId: Long): Flow<NetworkResult<List<LiquidacionEmpleado>>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.liquidarPeriodoNomina(periodoId)
            if (response.status == "success") {
                withContext(Dispatchers.IO) { nominaDao.guardarLiquidaciones(response.data.map { it.copy(periodoId = periodoId).toEntity() }) }
                // The emitted list is response.data as received, without the periodoId copy that
                // was applied to the stored rows.
                emit(NetworkResult.Success(response.data))
            } else {
                // The server message is included here, unlike in the other action calls, which use
                // fixed texts.
                emit(NetworkResult.Error("Error al liquidar periodo: ${response.message}"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }

    // ------ PLANILLA PILA ------
    fun getPlanillaPila(idEmpresa: Long, periodoId: Long): Flow<NetworkResult<PlanillaPila>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getPlanillaPila(idEmpresa = idEmpresa, periodoId = periodoId)
            // This call needs both a success status and non-null data. A success status with null
            // data still emits an error that carries the server message.
            if (response.status == "success" && response.data != null) {
                emit(NetworkResult.Success(response.data))
            } else {
                emit(NetworkResult.Error("Error al generar planilla PILA: ${response.message}"))
            }
        } catch (e: Exception) {
            // Because there is no cache, every exception becomes an Error carrying the exception
            // as its cause.
            emit(NetworkResult.Error("Error de red: ${e.localizedMessage}", e))
        }
    }
}
