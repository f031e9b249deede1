/*
 * Wraps the report endpoints of ApiService and turns each call into a NetworkResult that callers
 * can observe. Most methods return a cold Flow. That Flow emits Loading, then either Success with
 * the raw response or Error with a Spanish message and the caught exception. getDetallesMetricas
 * instead suspends and returns a single result with no Loading step. Each method builds its own
 * request, as a typed request object, as arguments, or as a String-keyed map. Each method also
 * decides for itself which empty filters to drop. The only state is the injected service, so every
 * new collection of a Flow repeats the request.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.api.ApiService
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.AnalisisTemporalResponse
import com.zentavan.jeloda.data.model.DashboardRequest
import com.zentavan.jeloda.data.model.DashboardResponse
import com.zentavan.jeloda.data.model.DetalleMetricaItem
import com.zentavan.jeloda.data.model.DetalleMetricasRequest
import com.zentavan.jeloda.data.model.EstadisticasDomiciliosResponse
import com.zentavan.jeloda.data.model.EstadoResultadosResponse
import com.zentavan.jeloda.data.model.ImpuestosResponse
import com.zentavan.jeloda.data.model.RankingMesasResponse
import com.zentavan.jeloda.data.model.RankingProductosResponse
import com.zentavan.jeloda.data.model.VentasPorProductoResponse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class InformesRepository(private val apiService: ApiService) {

    /**
     * Sends a DashboardRequest for one day. A sucursal of zero or below is sent as null, the same
     * as leaving it out. usuarioFiltro and the hour bounds are passed through even when null.
     */
    fun getInformeDiario(
        fecha: String,
        usuario: Long,
        sucursal: Long? = null,
        usuarioFiltro: Long? = null,
        horaInicio: String? = null,
        horaFin: String? = null
    ): Flow<NetworkResult<DashboardResponse>> = flow {
        // Loading is emitted before the try block, so collectors see it before Success or Error.
        emit(NetworkResult.Loading)
        try {
            val request = DashboardRequest(
                fecha = fecha,
                usuario = usuario,
                sucursal = if (sucursal != null && sucursal > 0L) sucursal else null,
                usuarioFiltro = usuarioFiltro,
                horaInicio = horaInicio,
                horaFin = horaFin
            )
            val response = apiService.getInformeDiario(request)
            emit(NetworkResult.Success(response))
        } catch (e: Exception) {
            // The exception is kept in the Error, so callers can inspect the cause as well as the
            // message.
            emit(NetworkResult.Error("Error al obtener informe diario: ${e.localizedMessage}", e))
        }
    }

    /**
     * Unlike the Flow methods, this suspends and returns one NetworkResult with no Loading state.
     * The hour bounds default to the whole day only when omitted. An explicit null is sent as
     * null.
     */
    suspend fun getDetallesMetricas(
        tipo: String?,
        idMonedero: Long,
        fecha: String?,
        horaInicio: String? = "00:00",
        horaFin: String? = "23:59"
    ): NetworkResult<List<DetalleMetricaItem>> {
        return try {
            val request = DetalleMetricasRequest(
                tipo = tipo,
                idMonedero = idMonedero,
                fecha = fecha,
                horaInicio = horaInicio,
                horaFin = horaFin
            )
            val response = apiService.getDetallesMetricas(request)
            // A false estado is reported with a fixed "no vouchers found" message whatever the
            // server's reason, and no exception is attached.
            if (response.estado) {
                NetworkResult.Success(response.detalles)
            } else {
                NetworkResult.Error("No se encontraron comprobantes para esta categoría.")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Error al consultar detalles: ${e.localizedMessage}", e)
        }
    }

    /**
     * Filters are passed by position, so their order must match the ApiService signature. Null
     * filters are handed to the service unchanged.
     */
    fun getVentasPorProducto(
        idEmpresa: Long,
        desde: String? = null,
        hasta: String? = null,
        sucursal: Long? = null,
        categoria: Long? = null,
        marca: Long? = null,
        page: Int? = null,
        limit: Int? = null,
        search: String? = null
    ): Flow<NetworkResult<VentasPorProductoResponse>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getVentasPorProducto(
                idEmpresa, desde, hasta, sucursal, categoria, marca, page, limit, search
            )
            emit(NetworkResult.Success(response))
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al obtener ventas por producto: ${e.localizedMessage}", e))
        }
    }

    /**
     * Una página del detalle de ventas por producto (mismo informe que getVentasPorProducto).
     */
    fun getVentasPorProductoDetalle(
        idEmpresa: Long,
        idSucursal: Long? = null,
        fechaInicio: String? = null,
        fechaFin: String? = null,
        idCategoria: Long? = null,
        idMarca: Long? = null,
        query: String? = null,
        page: Int? = null,
        size: Int? = null
    ): Flow<NetworkResult<VentasPorProductoResponse>> =
        getVentasPorProducto(idEmpresa, fechaInicio, fechaFin, idSucursal, idCategoria, idMarca, page, size, query)

    /**
     * Both ids are always sent and are not checked for zero or below. The date bounds are left out
     * only when null, so blank strings are still sent.
     */
    fun getRankingMesas(
        idEmpresa: Long,
        idSucursal: Long,
        fechaInicio: String?,
        fechaFin: String?
    ): Flow<NetworkResult<RankingMesasResponse>> = flow {
        emit(NetworkResult.Loading)
        try {
            // The map keys are the field names the server reads. Ids use snake_case and dates use
            // camelCase, so renaming a key changes the request.
            val body = mutableMapOf<String, Any>()
            body["id_empresa"] = idEmpresa
            body["id_sucursal"] = idSucursal

            if (fechaInicio != null) {
                body["fechaInicio"] = fechaInicio
            }
            if (fechaFin != null) {
                body["fechaFin"] = fechaFin
            }

            val response = apiService.getRankingMesas(body)
            emit(NetworkResult.Success(response))
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al obtener ranking de mesas: ${e.localizedMessage}", e))
        }
    }

    /**
     * limit is always sent, 10 by default. The branch is dropped when null, zero or below, and
     * each text filter is dropped when null or blank. For example, idEmpresa=5, idSucursal=0 and
     * fechaInicio="" give a body of {id_empresa=5, limit=10}.
     */
    fun getRankingProductos(
        idEmpresa: Long,
        idSucursal: Long? = null,
        fechaInicio: String? = null,
        fechaFin: String? = null,
        year: String? = null,
        mes: String? = null,
        limit: Int = 10
    ): Flow<NetworkResult<RankingProductosResponse>> = flow {
        emit(NetworkResult.Loading)
        try {
            val body = mutableMapOf<String, Any>()
            body["id_empresa"] = idEmpresa
            if (idSucursal != null && idSucursal > 0L) {
                body["id_sucursal"] = idSucursal
            }
            fechaInicio?.takeIf { it.isNotBlank() }?.let { body["fechaInicio"] = it }
            fechaFin?.takeIf { it.isNotBlank() }?.let { body["fechaFin"] = it }
            year?.takeIf { it.isNotBlank() }?.let { body["year"] = it }
            mes?.takeIf { it.isNotBlank() }?.let { body["mes"] = it }
            body["limit"] = limit

            val response = apiService.getRankingProductos(body)
            emit(NetworkResult.Success(response))
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al obtener ranking de productos: ${e.localizedMessage}", e))
        }
    }

    /**
     * id_sucursal is omitted only when null, so 0 is sent as given. Dates are omitted only when
     * null, so blank strings still reach the server.
     */
    fun getAnalisisTemporal(
        idEmpresa: Long,
        idSucursal: Long?,
        fechaInicio: String?,
        fechaFin: String?
    ): Flow<NetworkResult<AnalisisTemporalResponse>> = flow {
        emit(NetworkResult.Loading)
        try {
            val body = mutableMapOf<String, Any>()
            body["id_empresa"] = idEmpresa
            if (idSucursal != null) body["id_sucursal"] = idSucursal
            if (fechaInicio != null) body["fechaInicio"] = fechaInicio
            if (fechaFin != null) body["fechaFin"] = fechaFin

            val response = apiService.getAnalisisTemporal(body)
            emit(NetworkResult.Success(response))
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al obtener análisis temporal: ${e.localizedMessage}", e))
        }
    }

    /**
     * Builds the same body as getAnalisisTemporal, with the same null-only rule for leaving keys
     * out, and sends it to the tax endpoint.
     */
    fun getImpuestosTributarios(
        idEmpresa: Long,
        idSucursal: Long?,
        fechaInicio: String?,
        fechaFin: String?
    ): Flow<NetworkResult<ImpuestosResponse>> = flow {
        emit(NetworkResult.Loading)
        try {
            val body = mutableMapOf<String, Any>()
            body["id_empresa"] = idEmpresa
            if (idSucursal != null) body["id_sucursal"] = idSucursal
            if (fechaInicio != null) body["fechaInicio"] = fechaInicio
            if (fechaFin != null) body["fechaFin"] = fechaFin

            val response = apiService.getImpuestosTributarios(body)
            emit(NetworkResult.Success(response))
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al obtener impuestos: ${e.localizedMessage}", e))
        }
    }

    /**
     * Unlike the other Flow methods, this one checks the response body before reporting success.
     */
    fun getEstadoResultados(
        idEmpresa: Long,
        sucursal: Long? = null,
        desde: String? = null,
        hasta: String? = null,
        anio: Int? = null,
        mes: Int? = null
    ): Flow<NetworkResult<EstadoResultadosResponse>> = flow {
        emit(NetworkResult.Loading)
        try {
            val response = apiService.getEstadoResultados(
                idEmpresa = idEmpresa,
                sucursal = sucursal,
                desde = desde,
                hasta = hasta,
                anio = anio,
                mes = mes
            )
            // A response counts as success only when success is true and data is not null.
            // Otherwise the server's error text is used, or a fixed message when that is null, and
            // no exception is attached.
            if (response.success && response.data != null) {
                emit(NetworkResult.Success(response))
            } else {
                emit(NetworkResult.Error(response.error ?: "No se pudieron cargar los datos del estado de resultados."))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al obtener estado de resultados: ${e.localizedMessage}", e))
        }
    }

    /**
     * Leaves out the branch when it is null, zero or below, and leaves out each date when it is
     * null or blank, the same as getRankingProductos but with no limit key.
     */
    fun getEstadisticasDomicilios(
        idEmpresa: Long,
        idSucursal: Long? = null,
        fechaInicio: String? = null,
        fechaFin: String? = null
    ): Flow<NetworkResult<EstadisticasDomiciliosResponse>> = flow {
        emit(NetworkResult.Loading)
        try {
            val body = mutableMapOf<String, Any>()
            body["id_empresa"] = idEmpresa
            if (idSucursal != null && idSucursal > 0L) {
                body["id_sucursal"] = idSucursal
            }
            fechaInicio?.takeIf { it.isNotBlank() }?.let { body["fechaInicio"] = it }
            fechaFin?.takeIf { it.isNotBlank() }?.let { body["fechaFin"] = it }

            val response = apiService.getEstadisticasDomicilios(body)
            emit(NetworkResult.Success(response))
        } catch (e: Exception) {
            emit(NetworkResult.Error("Error al obtener métricas de servicio: ${e.localizedMessage}", e))
        }
    }
}
