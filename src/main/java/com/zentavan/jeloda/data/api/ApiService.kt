/*
 * Declares the Retrofit contract the app uses to reach its backend. Each suspend method stands for
 * one HTTP call, and Retrofit builds the request from the annotations: it resolves relative paths
 * against its base URL and converts bodies and responses with its configured converter. Path
 * values are substituted into the URL, query parameters passed as null are left out of the query
 * string, and Kotlin default values let callers omit filters and paging arguments. Every method
 * except getTurnoActivo returns the decoded body directly, so a non-2xx status is thrown from the
 * suspending call as an exception instead of being returned. The interface keeps no state of its
 * own.
 */
package com.zentavan.jeloda.data.api

import com.zentavan.jeloda.data.model.AbonoDeuda
import com.zentavan.jeloda.data.model.AbonoDeudaListResponse
import com.zentavan.jeloda.data.model.AbonoDeudaResponse
import com.zentavan.jeloda.data.model.AbrirTurnoRequest
import com.zentavan.jeloda.data.model.ActivoFijo
import com.zentavan.jeloda.data.model.ActivosFijosListResponse
import com.zentavan.jeloda.data.model.ActualizarCategoriaRequest
import com.zentavan.jeloda.data.model.ActualizarLotePayload
import com.zentavan.jeloda.data.model.ActualizarMarcaRequest
import com.zentavan.jeloda.data.model.ActualizarSubcategoriaRequest
import com.zentavan.jeloda.data.model.ActualizarUsuarioRequest
import com.zentavan.jeloda.data.model.AddProductoOrdenRequest
import com.zentavan.jeloda.data.model.AddServicioOrdenRequest
import com.zentavan.jeloda.data.model.AgenteImpresionListResponse
import com.zentavan.jeloda.data.model.AnalisisTemporalResponse
import com.zentavan.jeloda.data.model.AnularVentaRequest
import com.zentavan.jeloda.data.model.ApiResponse
import com.zentavan.jeloda.data.model.ApproveAgenteRequest
import com.zentavan.jeloda.data.model.AsientoContable
import com.zentavan.jeloda.data.model.AsientosListResponse
import com.zentavan.jeloda.data.model.Categoria
import com.zentavan.jeloda.data.model.CerrarTurnoRequest
import com.zentavan.jeloda.data.model.CertificadoDigitalDian
import com.zentavan.jeloda.data.model.CertificadoDigitalResponse
import com.zentavan.jeloda.data.model.ChangePasswordRequest
import com.zentavan.jeloda.data.model.ChangePasswordUserRequest
import com.zentavan.jeloda.data.model.CocinaTemporal
import com.zentavan.jeloda.data.model.CombinedProductoResponse
import com.zentavan.jeloda.data.model.CompraOcrResponse
import com.zentavan.jeloda.data.model.CompraPaginatedResponse
import com.zentavan.jeloda.data.model.CompraResponse
import com.zentavan.jeloda.data.model.ComprobantesListResponse
import com.zentavan.jeloda.data.model.ConfigSoftwarePropDian
import com.zentavan.jeloda.data.model.ConfigSoftwareResponse
import com.zentavan.jeloda.data.model.ConfirmarRecepcionPayload
import com.zentavan.jeloda.data.model.ContratoEmpleado
import com.zentavan.jeloda.data.model.ContratosListResponse
import com.zentavan.jeloda.data.model.CotizacionPaginatedResponse
import com.zentavan.jeloda.data.model.CotizacionResponse
import com.zentavan.jeloda.data.model.CrearActivoFijoRequest
import com.zentavan.jeloda.data.model.CrearAsientoRequest
import com.zentavan.jeloda.data.model.CrearCategoriaRequest
import com.zentavan.jeloda.data.model.CrearCompraRequest
import com.zentavan.jeloda.data.model.CrearContratoRequest
import com.zentavan.jeloda.data.model.CrearCotizacionRequest
import com.zentavan.jeloda.data.model.CrearFoodServicioItemRequest
import com.zentavan.jeloda.data.model.CrearFoodServicioRequest
import com.zentavan.jeloda.data.model.CrearInventarioLotePayload
import com.zentavan.jeloda.data.model.CrearLinkPagoRequest
import com.zentavan.jeloda.data.model.CrearLoteRequest
import com.zentavan.jeloda.data.model.CrearMarcaRequest
import com.zentavan.jeloda.data.model.CrearOrdenServicioRequest
import com.zentavan.jeloda.data.model.CrearPeriodoRequest
import com.zentavan.jeloda.data.model.CrearProductoRequest
import com.zentavan.jeloda.data.model.CrearRetiroInversionRequest
import com.zentavan.jeloda.data.model.CrearServicioCatalogoRequest
import com.zentavan.jeloda.data.model.CrearSubcategoriaRequest
import com.zentavan.jeloda.data.model.CrearTrasladoPayload
import com.zentavan.jeloda.data.model.CrearTrasladoRequest
import com.zentavan.jeloda.data.model.CrearUsuarioRequest
import com.zentavan.jeloda.data.model.CrearVentaRequest
import com.zentavan.jeloda.data.model.CrearVentaResponse
import com.zentavan.jeloda.data.model.CreateAbonoRequest
import com.zentavan.jeloda.data.model.CuentaCobrarListResponse
import com.zentavan.jeloda.data.model.CuentaCobrarReciboResponse
import com.zentavan.jeloda.data.model.CuentaPagarListResponse
import com.zentavan.jeloda.data.model.CuentaPagarReciboResponse
import com.zentavan.jeloda.data.model.DashboardRequest
import com.zentavan.jeloda.data.model.DashboardResponse
import com.zentavan.jeloda.data.model.DetalleMetricasRequest
import com.zentavan.jeloda.data.model.DetalleMetricasResponse
import com.zentavan.jeloda.data.model.DianCatalogosResponse
import com.zentavan.jeloda.data.model.DocumentoSoporte
import com.zentavan.jeloda.data.model.DocumentoSoporteResponse
import com.zentavan.jeloda.data.model.Empleado
import com.zentavan.jeloda.data.model.EmpleadosListResponse
import com.zentavan.jeloda.data.model.EmpleadosPaginatedResponse
import com.zentavan.jeloda.data.model.Empresa
import com.zentavan.jeloda.data.model.EstadisticasDomiciliosResponse
import com.zentavan.jeloda.data.model.EstadisticasOrdenes
import com.zentavan.jeloda.data.model.EstadoFinancieroResponse
import com.zentavan.jeloda.data.model.EstadoResultadosResponse
import com.zentavan.jeloda.data.model.ExportAuditoriaResponse
import com.zentavan.jeloda.data.model.FacturaElectronicaListResponse
import com.zentavan.jeloda.data.model.FacturaElectronicaResponse
import com.zentavan.jeloda.data.model.FacturarOrdenRequest
import com.zentavan.jeloda.data.model.FacturarOrdenResponse
import com.zentavan.jeloda.data.model.FacturasSuscripcionListResponse
import com.zentavan.jeloda.data.model.FinalizarServicioRequest
import com.zentavan.jeloda.data.model.FoodMesa
import com.zentavan.jeloda.data.model.FoodProducto
import com.zentavan.jeloda.data.model.FoodServicio
import com.zentavan.jeloda.data.model.FoodServicioForPrintingResponse
import com.zentavan.jeloda.data.model.FoodServicioItem
import com.zentavan.jeloda.data.model.Gasto
import com.zentavan.jeloda.data.model.GastoCentroCostoListResponse
import com.zentavan.jeloda.data.model.GastoCentroCostoSingleResponse
import com.zentavan.jeloda.data.model.GastoOcrResponse
import com.zentavan.jeloda.data.model.GastoPaginatedResponse
import com.zentavan.jeloda.data.model.HistorialVentasResponse
import com.zentavan.jeloda.data.model.ImpuestosResponse
import com.zentavan.jeloda.data.model.Inventario
import com.zentavan.jeloda.data.model.InventarioByIdResponse
import com.zentavan.jeloda.data.model.InventarioPosRequest
import com.zentavan.jeloda.data.model.InventarioPosResponse
import com.zentavan.jeloda.data.model.InventarioPosScrollResponse
import com.zentavan.jeloda.data.model.InventarioSinStockItem
import com.zentavan.jeloda.data.model.InventarioTotales
import com.zentavan.jeloda.data.model.Kardex
import com.zentavan.jeloda.data.model.LinkPagoData
import com.zentavan.jeloda.data.model.LiquidacionesListResponse
import com.zentavan.jeloda.data.model.LogAccesoListResponse
import com.zentavan.jeloda.data.model.LogEliminacionListResponse
import com.zentavan.jeloda.data.model.LoginRequest
import com.zentavan.jeloda.data.model.LoginResponse
import com.zentavan.jeloda.data.model.LoginResponseData
import com.zentavan.jeloda.data.model.Lote
import com.zentavan.jeloda.data.model.LotesPaginatedResponse
import com.zentavan.jeloda.data.model.Marca
import com.zentavan.jeloda.data.model.MenuTreeResponse
import com.zentavan.jeloda.data.model.MetodoPagoEmpresa
import com.zentavan.jeloda.data.model.MiSuscripcionData
import com.zentavan.jeloda.data.model.Monedero
import com.zentavan.jeloda.data.model.MonederoLogsListResponse
import com.zentavan.jeloda.data.model.MonederoResponse
import com.zentavan.jeloda.data.model.MonederoTxStatusResponse
import com.zentavan.jeloda.data.model.MonederosListResponse
import com.zentavan.jeloda.data.model.NitResponse
import com.zentavan.jeloda.data.model.NotaCredito
import com.zentavan.jeloda.data.model.NotaCreditoResponse
import com.zentavan.jeloda.data.model.NotaDebito
import com.zentavan.jeloda.data.model.NotaDebitoResponse
import com.zentavan.jeloda.data.model.NotificacionListResponse
import com.zentavan.jeloda.data.model.NotificacionReadResponse
import com.zentavan.jeloda.data.model.NovedadNomina
import com.zentavan.jeloda.data.model.NovedadesListResponse
import com.zentavan.jeloda.data.model.OrdenServicio
import com.zentavan.jeloda.data.model.OrdenServicioProducto
import com.zentavan.jeloda.data.model.OrdenServicioServicio
import com.zentavan.jeloda.data.model.OrdenesPaginatedResponse
import com.zentavan.jeloda.data.model.PagarModuloRequest
import com.zentavan.jeloda.data.model.PagoHistorialItem
import com.zentavan.jeloda.data.model.PaquetesFeResponse
import com.zentavan.jeloda.data.model.PaymentStatusResponse
import com.zentavan.jeloda.data.model.PeriodoNomina
import com.zentavan.jeloda.data.model.PeriodosListResponse
import com.zentavan.jeloda.data.model.PlanModulo
import com.zentavan.jeloda.data.model.PlanesListResponse
import com.zentavan.jeloda.data.model.PlanillaPilaResponse
import com.zentavan.jeloda.data.model.PrintAgente
import com.zentavan.jeloda.data.model.PrintAgenteResponse
import com.zentavan.jeloda.data.model.PrintAgentesEmpresaResponse
import com.zentavan.jeloda.data.model.PrintColaRequest
import com.zentavan.jeloda.data.model.PrintColaResponse
import com.zentavan.jeloda.data.model.PrintImpresora
import com.zentavan.jeloda.data.model.PrintImpresorasResponse
import com.zentavan.jeloda.data.model.PrivilegioResponse
import com.zentavan.jeloda.data.model.ProcessMonederoPaymentRequest
import com.zentavan.jeloda.data.model.ProcessMonederoPaymentResponse
import com.zentavan.jeloda.data.model.ProcessSubscriptionRequest
import com.zentavan.jeloda.data.model.ProcessSubscriptionResponse
import com.zentavan.jeloda.data.model.Producto
import com.zentavan.jeloda.data.model.ProductoDetallePOSData
import com.zentavan.jeloda.data.model.PucListResponse
import com.zentavan.jeloda.data.model.RankingMesasResponse
import com.zentavan.jeloda.data.model.RankingProductosResponse
import com.zentavan.jeloda.data.model.RegistrarMetodoPagoRequest
import com.zentavan.jeloda.data.model.RegistrarNovedadRequest
import com.zentavan.jeloda.data.model.ResolucionDian
import com.zentavan.jeloda.data.model.ResolucionResponse
import com.zentavan.jeloda.data.model.RestorePasswordRequest
import com.zentavan.jeloda.data.model.RetiroInversion
import com.zentavan.jeloda.data.model.RetiroInversionsListResponse
import com.zentavan.jeloda.data.model.RolesListResponse
import com.zentavan.jeloda.data.model.ServicioCatalogo
import com.zentavan.jeloda.data.model.ServiciosCatalogoPaginatedResponse
import com.zentavan.jeloda.data.model.SolicitarModuloRequest
import com.zentavan.jeloda.data.model.SolicitarModuloResponseData
import com.zentavan.jeloda.data.model.SubUbicacion
import com.zentavan.jeloda.data.model.SubUbicacionRequest
import com.zentavan.jeloda.data.model.Subcategoria
import com.zentavan.jeloda.data.model.Sucursal
import com.zentavan.jeloda.data.model.SucursalNotificaciones
import com.zentavan.jeloda.data.model.SucursalNotificacionesResponse
import com.zentavan.jeloda.data.model.SucursalNotificacionesUpsertResponse
import com.zentavan.jeloda.data.model.SuscripcionActivaResponse
import com.zentavan.jeloda.data.model.Tercero
import com.zentavan.jeloda.data.model.TercerosListResponse
import com.zentavan.jeloda.data.model.TercerosPaginatedResponse
import com.zentavan.jeloda.data.model.TerminarSinProductosRequest
import com.zentavan.jeloda.data.model.TerminarSinProductosResponse
import com.zentavan.jeloda.data.model.TrabajoImpresion
import com.zentavan.jeloda.data.model.TrabajoImpresionListResponse
import com.zentavan.jeloda.data.model.TrabajoImpresionResponse
import com.zentavan.jeloda.data.model.Traslado
import com.zentavan.jeloda.data.model.TrasladosPaginatedResponse
import com.zentavan.jeloda.data.model.TurnoActivoResponse
import com.zentavan.jeloda.data.model.TurnoMonto
import com.zentavan.jeloda.data.model.TurnosListResponse
import com.zentavan.jeloda.data.model.Ubicacion
import com.zentavan.jeloda.data.model.UpdateEstadoOrdenRequest
import com.zentavan.jeloda.data.model.UpdateFoodServicioItemRequest
import com.zentavan.jeloda.data.model.UpdateImpresoraRequest
import com.zentavan.jeloda.data.model.UpdateOrdenRequest
import com.zentavan.jeloda.data.model.UpdateServicioCatalogoRequest
import com.zentavan.jeloda.data.model.Usuario
import com.zentavan.jeloda.data.model.UsuarioEstadisticas
import com.zentavan.jeloda.data.model.UsuarioLoginLog
import com.zentavan.jeloda.data.model.UsuarioPaginatedResponse
import com.zentavan.jeloda.data.model.ValidateMonederoNameRequest
import com.zentavan.jeloda.data.model.ValidateNameResponse
import com.zentavan.jeloda.data.model.Venta
import com.zentavan.jeloda.data.model.VentaRecibo
import com.zentavan.jeloda.data.model.VentasPaginatedResponse
import com.zentavan.jeloda.data.model.VentasPorProductoResponse
import com.zentavan.jeloda.data.model.WompiInitRequest
import com.zentavan.jeloda.data.model.WompiInitResponse
import com.zentavan.jeloda.data.model.YrosChatRequest
import com.zentavan.jeloda.data.model.YrosChatResponse
import com.zentavan.jeloda.data.model.YrosHistoryResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit creates the implementation of this interface at runtime. Every method is a suspend
 * function, so each call must run inside a coroutine and suspends until the response has arrived
 * and been decoded.
 */
interface ApiService {

    // ── Auth ─────────────────────────────────────────────────────────────────

    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): LoginResponse

    /**
     * Takes no arguments, so nothing in this signature carries the token being checked. The login
     * data comes back inside the ApiResponse wrapper, whereas login returns LoginResponse
     * unwrapped.
     */
    @GET("auth/verify")
    suspend fun verifyToken(): ApiResponse<LoginResponseData>

    // ── Empresas ──────────────────────────────────────────────────────────────

    @GET("empresas/get-empresa-by-id/{id}")
    suspend fun getEmpresaById(
        @Path("id") id: Long
    ): ApiResponse<Empresa>

    /**
     * Sends the whole Empresa object as the body, so every field the converter writes goes to the
     * server, not only the ones the caller changed. The id in the path is what places the record
     * in the URL.
     */
    @PUT("empresas/update-empresa/{id}")
    suspend fun updateEmpresa(
        @Path("id") id: Long,
        @Body request: Empresa
    ): ApiResponse<Empresa>

    /**
     * Lists the DIAN software configurations of one company. The id_empresa parameter is a
     * non-null Long, so it is sent on every call.
     */
    @GET("configSoftwarePropDians/get-all-config-software-prop-dians")
    suspend fun getConfigsSoftware(
        @Query("id_empresa") idEmpresa: Long
    ): ApiResponse<List<ConfigSoftwarePropDian>>

    /**
     * Creation returns ConfigSoftwareResponse instead of the ApiResponse wrapper used by the list
     * call, so callers read the created record through that type.
     */
    @POST("configSoftwarePropDians/create-config-software-prop-dian")
    suspend fun createConfigSoftware(
        @Body request: ConfigSoftwarePropDian
    ): ConfigSoftwareResponse

    /**
     * Uses the same ConfigSoftwarePropDian body type as creation. The path id, not any id held
     * inside the body, is what appears in the URL.
     */
    @PUT("configSoftwarePropDians/update-config-software-prop-dian/{id}")
    suspend fun updateConfigSoftware(
        @Path("id") id: Long,
        @Body request: ConfigSoftwarePropDian
    ): ConfigSoftwareResponse

    /**
     * The data of this ApiResponse is typed Any, so nothing about the removed record can be used
     * without casting.
     */
    @DELETE("configSoftwarePropDians/delete-config-software-prop-dian/{id}")
    suspend fun deleteConfigSoftware(
        @Path("id") id: Long
    ): ApiResponse<Any>

    /**
     * Returns the certificates of one company as a list inside ApiResponse.
     */
    @GET("certificadoDigitalDians/get-all-certificado-digital-dians")
    suspend fun getCertificados(
        @Query("id_empresa") idEmpresa: Long
    ): ApiResponse<List<CertificadoDigitalDian>>

    /**
     * This is a multipart upload. The unnamed certificado part must be a MultipartBody.Part that
     * carries its own form name and file name, while the other parts are plain form fields named
     * by their annotations. fechaVencimiento defaults to null, and Retrofit skips a null part, so
     * in that case the field is absent from the request rather than sent empty.
     */
    @Multipart
    @POST("certificadoDigitalDians/create-certificado-digital-dian")
    suspend fun uploadCertificado(
        @Part certificado: MultipartBody.Part,
        @Part("id_empresa") idEmpresa: RequestBody,
        @Part("clave_certificado") clave: RequestBody,
        @Part("fecha_vencimiento") fechaVencimiento: RequestBody? = null
    ): CertificadoDigitalResponse

    /**
     * Removes a certificate by id. The answer carries no typed data.
     */
    @DELETE("certificadoDigitalDians/delete-certificado-digital-dian/{id}")
    suspend fun deleteCertificado(
        @Path("id") id: Long
    ): ApiResponse<Any>

    /**
     * Lists the DIAN numbering resolutions of a company, wrapped in ApiResponse.
     */
    @GET("resolucionDians/get-all-resolucion-dians")
    suspend fun getResoluciones(
        @Query("id_empresa") idEmpresa: Long
    ): ApiResponse<List<ResolucionDian>>

    /**
     * Creation and update share the ResolucionDian body type and the ResolucionResponse result, so
     * a form can send the same object to either call.
     */
    @POST("resolucionDians/create-resolucion-dian")
    suspend fun createResolucion(
        @Body request: ResolucionDian
    ): ResolucionResponse

    /**
     * The id goes in the path, and the body is the full ResolucionDian, as on creation.
     */
    @PUT("resolucionDians/update-resolucion-dian/{id}")
    suspend fun updateResolucion(
        @Path("id") id: Long,
        @Body request: ResolucionDian
    ): ResolucionResponse

    /**
     * Deletion by path id, with untyped response data.
     */
    @DELETE("resolucionDians/delete-resolucion-dian/{id}")
    suspend fun deleteResolucion(
        @Path("id") id: Long
    ): ApiResponse<Any>

    // ── Facturas suscripción SaaS ─────────────────────────────────────────────

    @GET("payment/facturas")
    suspend fun getFacturasSuscripcion(
        @Query("id_empresa") idEmpresa: Long
    ): FacturasSuscripcionListResponse

    // ── Sucursales ────────────────────────────────────────────────────────────

    @GET("sucursals/get-all-sucursals")
    suspend fun getAllSucursales(
        @Query("id_empresa") idEmpresa: Long
    ): ApiResponse<List<Sucursal>>

    /**
     * Unlike getAllSucursales, this variant accepts an optional id_usuario. When idUsuario is
     * null, Retrofit drops it. For example, calling with (3, null) sends ?id_empresa=3, while
     * calling with (3, 8) sends ?id_empresa=3&id_usuario=8.
     */
    @GET("sucursals/get-all-sucursals-for-empresa")
    suspend fun getSucursalesForEmpresa(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_usuario") idUsuario: Long? = null
    ): ApiResponse<List<Sucursal>>

    /**
     * Returns a bare Sucursal with no ApiResponse wrapper, so the response body itself must decode
     * as the branch object.
     */
    @GET("sucursals/get-sucursal-by-id/{id}")
    suspend fun getSucursalById(
        @Path("id") id: Long
    ): Sucursal

    /**
     * Creation sends a full Sucursal, the same type that reads return, and gets the stored branch
     * back inside ApiResponse.
     */
    @POST("sucursals/create-sucursal")
    suspend fun createSucursal(
        @Body request: Sucursal
    ): ApiResponse<Sucursal>

    /**
     * Update sends the whole Sucursal model and names the target by the path id.
     */
    @PUT("sucursals/update-sucursal/{id}")
    suspend fun updateSucursal(
        @Path("id") id: Long,
        @Body request: Sucursal
    ): ApiResponse<Sucursal>

    /**
     * Deletion by path id. The response data is untyped.
     */
    @DELETE("sucursals/delete-sucursal/{id}")
    suspend fun deleteSucursal(
        @Path("id") id: Long
    ): ApiResponse<Any>

    // ── Sucursal — Notificaciones ─────────────────────────────────────────────

    @GET("empresa/sucursal-notificaciones/by-sucursal/{id_sucursal}")
    suspend fun getSucursalNotificacionesBySucursal(
        @Path("id_sucursal") idSucursal: Long
    ): SucursalNotificacionesResponse

    /**
     * Posts the whole SucursalNotificaciones object. It gets back
     * SucursalNotificacionesUpsertResponse, a type separate from the one returned by
     * getSucursalNotificacionesBySucursal.
     */
    @POST("empresa/sucursal-notificaciones/upsert")
    suspend fun upsertSucursalNotificaciones(
        @Body request: SucursalNotificaciones
    ): SucursalNotificacionesUpsertResponse

    // ── Ubicaciones ───────────────────────────────────────────────────────────

    @GET("inventarioUbicacions/get-all-inventario-ubicacions")
    suspend fun getUbicaciones(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long? = null,
        @Query("search") search: String? = null
    ): ApiResponse<List<Ubicacion>>

    /**
     * Locations are created from the same Ubicacion model that reads return, whereas sub-locations
     * use a dedicated SubUbicacionRequest.
     */
    @POST("inventarioUbicacions/create-inventario-ubicacion")
    suspend fun createUbicacion(
        @Body request: Ubicacion
    ): ApiResponse<Ubicacion>

    /**
     * The update body is a full Ubicacion, and the path id selects the URL.
     */
    @PUT("inventarioUbicacions/update-inventario-ubicacion/{id}")
    suspend fun updateUbicacion(
        @Path("id") id: Long,
        @Body request: Ubicacion
    ): ApiResponse<Ubicacion>

    /**
     * Deletion of a location by path id.
     */
    @DELETE("inventarioUbicacions/delete-inventario-ubicacion/{id}")
    suspend fun deleteUbicacion(
        @Path("id") id: Long
    ): ApiResponse<Any>

    // ── Sububicaciones ────────────────────────────────────────────────────────

    @GET("inventarioSubUbicacions/get-all-inventario-sub-ubicacions")
    suspend fun getSubUbicaciones(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long? = null,
        @Query("id_ubicacion") idUbicacion: Long? = null,
        @Query("search") search: String? = null
    ): ApiResponse<List<SubUbicacion>>

    /**
     * Fetches one sub-location by id inside ApiResponse.
     */
    @GET("inventarioSubUbicacions/get-inventario-sub-ubicacion-by-id/{id}")
    suspend fun getSubUbicacionById(
        @Path("id") id: Long
    ): ApiResponse<SubUbicacion>

    /**
     * Creation and update of sub-locations take SubUbicacionRequest but return the full
     * SubUbicacion model, so the caller gets fields the request type does not hold.
     */
    @POST("inventarioSubUbicacions/create-inventario-sub-ubicacion")
    suspend fun createSubUbicacion(
        @Body request: SubUbicacionRequest
    ): ApiResponse<SubUbicacion>

    /**
     * Same request type as creation, with the id in the path.
     */
    @PUT("inventarioSubUbicacions/update-inventario-sub-ubicacion/{id}")
    suspend fun updateSubUbicacion(
        @Path("id") id: Long,
        @Body request: SubUbicacionRequest
    ): ApiResponse<SubUbicacion>

    /**
     * Deletion of a sub-location by path id.
     */
    @DELETE("inventarioSubUbicacions/delete-inventario-sub-ubicacion/{id}")
    suspend fun deleteSubUbicacion(
        @Path("id") id: Long
    ): ApiResponse<Any>

    // ── Compras ───────────────────────────────────────────────────────────────

    @GET("compras/get-compra-paginated")
    suspend fun getComprasPaginated(
        @Query("id_empresa")      idEmpresa: Long,
        @Query("page")            page: Int,
        @Query("limit")           limit: Int,
        @Query("tipo_documento")  tipoDocumento: String? = null,
        @Query("id_sucursal")     idSucursal: Long?      = null,
        @Query("id_tercero")      idTercero: Long?       = null,
        @Query("search")          search: String?        = null,
        @Query("desde")           desde: String?         = null,
        @Query("hasta")           hasta: String?         = null,
        @Query("fecha_inicio")    fechaInicio: String?   = null,
        @Query("fecha_fin")       fechaFin: String?      = null,
        @Query("id_usuario")      idUsuario: Long?       = null,
    ): CompraPaginatedResponse

    /**
     * Returns the purchase in CompraResponse, the same type createCompra yields, so both calls can
     * feed the same handling code.
     */
    @GET("compras/get-compra-by-id/{id}")
    suspend fun getCompraById(
        @Path("id") id: Long
    ): CompraResponse

    /**
     * Posts a CrearCompraRequest. The result type matches getCompraById.
     */
    @POST("compras/create-compra")
    suspend fun createCompra(
        @Body request: CrearCompraRequest
    ): CompraResponse

    /**
     * Multipart OCR upload of a purchase. The imagen part carries its own name and file name, and
     * the three ids travel as separate text parts, so callers must wrap each id in a RequestBody
     * before calling. None of these parts is nullable.
     */
    @Multipart
    @POST("compras/crear-compra-ocr")
    suspend fun createCompraOcr(
        @Part imagen: MultipartBody.Part,
        @Part("id_empresa") idEmpresa: RequestBody,
        @Part("id_sucursal") idSucursal: RequestBody,
        @Part("id_usuario") idUsuario: RequestBody,
    ): CompraOcrResponse

    /**
     * Deletes a purchase by path id.
     */
    @DELETE("compras/delete-compra/{id}")
    suspend fun deleteCompra(
        @Path("id") id: Long
    ): ApiResponse<Any>

    // ── Ventas / Facturación ──────────────────────────────────────────────────

    @GET("ventas/get-venta-paginated")
    suspend fun getVentasPaginated(
        @Query("id_empresa") idEmpresa: Long,
        @Query("page")       page:  Int,
        @Query("limit")      limit: Int,
    ): VentasPaginatedResponse

    /**
     * Returns VentaRecibo directly, without the ApiResponse wrapper.
     */
    @GET("ventas/get-venta-para-recibo/{id}")
    suspend fun getVentaParaRecibo(
        @Path("id") id: Long
    ): VentaRecibo

    /**
     * Posts to the create-v2 route. The response is CrearVentaResponse, not a wrapped Venta.
     */
    @POST("ventas/create-v2")
    suspend fun createVenta(
        @Body request: CrearVentaRequest
    ): CrearVentaResponse

    /**
     * Deletes a sale by path id with a DELETE request.
     */
    @DELETE("ventas/delete-venta/{id}")
    suspend fun deleteVenta(
        @Path("id") id: Long
    ): ApiResponse<Any>

    /**
     * Voiding goes through a facturacion route with an AnularVentaRequest body. It is a separate
     * endpoint from deleteVenta's DELETE call.
     */
    @POST("facturacion/factura-pos/anular")
    suspend fun anularFacturaPos(
        @Body request: AnularVentaRequest
    ): ApiResponse<Any>

    // ── Inventario ────────────────────────────────────────────────────────────

    @GET("inventario/get-inventario-paginated")
    suspend fun getInventarioPaginated(
        @Query("id_empresa")  idEmpresa:  Long,
        @Query("sucursal_id") sucursalId: Long?,
        @Query("page")        page:       Int,
        @Query("limit")       limit:      Int,
        @Query("search")      search:     String? = null,
    ): ApiResponse<List<Inventario>>

    /**
     * The query string is built entirely from the map: id_empresa, id_sucursal and the optional
     * search and solo_sin_stock filters.
     */
    @GET("inventario/get-inventario")
    suspend fun getInventario(
        @QueryMap params: Map<String, String>
    ): ApiResponse<List<Inventario>>

    /**
     * Returns InventarioByIdResponse inside ApiResponse, a type distinct from the Inventario rows
     * of the list calls.
     */
    @GET("inventario/get-inventario-by-id/{id}")
    suspend fun getInventarioById(
        @Path("id") id: Long
    ): ApiResponse<InventarioByIdResponse>

    /**
     * This read is done with POST, so the filters go in the InventarioPosRequest body instead of
     * the query string.
     */
    @POST("inventario/get-inventario-pos")
    suspend fun getInventarioPos(
        @Body request: InventarioPosRequest
    ): ApiResponse<InventarioPosResponse>

    /**
     * All query parameters come from the map, and Retrofit URL-encodes each key and value. An
     * empty map sends the request with no query string. The result is not wrapped in ApiResponse.
     */
    @GET("inventario/get-inventario-pos-scroll")
    suspend fun getInventarioPosScroll(
        @QueryMap params: Map<String, String>
    ): InventarioPosScrollResponse

    /**
     * Uses the plural inventarios prefix, unlike the inventario routes above. A null idSucursal
     * leaves id_sucursal out of the request.
     */
    @GET("inventarios/get-totales-inventarios")
    suspend fun getTotalesInventarios(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long? = null,
    ): ApiResponse<InventarioTotales>

    /**
     * page and limit default to 1 and 100 and are always sent, while each null filter is dropped.
     * Parameters appear in declaration order. For example, a call with only idEmpresa = 2 and
     * search = "tor" yields ?id_empresa=2&search=tor&page=1&limit=100.
     */
    @GET("inventarios/get-inventario-sin-stock")
    suspend fun getInventarioSinStock(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long? = null,
        @Query("categoria") categoria: Long? = null,
        @Query("marca") marca: Long? = null,
        @Query("search") search: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 100,
    ): ApiResponse<List<InventarioSinStockItem>>

    /**
     * The path holds no id, so whatever identifies the printer must be inside
     * UpdateImpresoraRequest.
     */
    @PUT("print-agente/impresora/update")
    suspend fun updateImpresora(
        @Body request: UpdateImpresoraRequest
    ): ApiResponse<PrintImpresora>

    /**
     * Queues a print job described by PrintColaRequest. The reply is PrintColaResponse, not
     * ApiResponse.
     */
    @POST("print-cola/add")
    suspend fun addToPrintCola(
        @Body request: PrintColaRequest
    ): PrintColaResponse

    // ── Inventario Lotes ──────────────────────────────────────────────────────

    @GET("inventarioLote/get-all-inventario-lotes")
    suspend fun getLotes(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_sucursal") sucursalId: Long? = null,
    ): ApiResponse<List<Lote>>

    /**
     * Even idEmpresa is optional here, while page, limit and order always go out with their
     * defaults of 1, 20 and DESC. For example, getLotesPaginated(idEmpresa = 4, search = "ab")
     * requests ?id_empresa=4&search=ab&page=1&limit=20&order=DESC.
     */
    @GET("inventarioLote/get-inventario-lote-paginated")
    suspend fun getLotesPaginated(
        @Query("id_empresa") idEmpresa: Long? = null,
        @Query("id_sucursal") idSucursal: Long? = null,
        @Query("estado") estado: String? = null,
        @Query("fecha_desde") fechaDesde: String? = null,
        @Query("fecha_hasta") fechaHasta: String? = null,
        @Query("search") search: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20,
        @Query("order") order: String = "DESC",
    ): LotesPaginatedResponse

    /**
     * Fetches one lot by path id inside ApiResponse.
     */
    @GET("inventarioLote/get-inventario-lote-by-id/{id}")
    suspend fun getLoteById(@Path("id") id: Long): ApiResponse<Lote>

    /**
     * The path ends in a slash, which Retrofit sends as written. createLote posts to this same
     * path with a different body type, so the two methods differ only in how the body is built.
     */
    @POST("inventarioLote/create-inventario-lote/")
    suspend fun createInventarioLote(
        @Body request: CrearInventarioLotePayload
    ): ApiResponse<Lote>

    /**
     * Posts to the same endpoint as createInventarioLote but serializes a CrearLoteRequest. Kotlin
     * tells the two apart only by their names.
     */
    @POST("inventarioLote/create-inventario-lote/")
    suspend fun createLote(@Body request: CrearLoteRequest): ApiResponse<Lote>

    /**
     * Update takes ActualizarLotePayload, a type separate from both creation bodies.
     */
    @PUT("inventarioLote/update-inventario-lote/{id}")
    suspend fun updateInventarioLote(
        @Path("id") id: Long,
        @Body request: ActualizarLotePayload
    ): ApiResponse<Lote>

    /**
     * Deletes a lot by path id.
     */
    @DELETE("inventarioLote/delete-inventario-lote/{id}")
    suspend fun deleteInventarioLote(@Path("id") id: Long): ApiResponse<Any>

    /**
     * sucursalId has no default, so callers must pass it explicitly even when it is null. A null
     * value drops the parameter, whose key here is sucursal_id rather than id_sucursal.
     */
    @GET("inventarioKardexs/kardex-by-producto")
    suspend fun getKardexByProducto(
        @Query("id_producto") idProducto: Long,
        @Query("sucursal_id") sucursalId: Long?,
    ): ApiResponse<List<Kardex>>

    // ── Traslados de Inventario ───────────────────────────────────────────────

    @GET("inventarioTraslados/get-traslados-paginated")
    suspend fun getTrasladosPaginated(
        @Query("id_empresa")    idEmpresa: Long,
        @Query("id_sucursal")   idSucursal: Long? = null,
        @Query("estado")        estado: String? = null,
        @Query("fecha_inicio")  fechaInicio: String? = null,
        @Query("fecha_fin")     fechaFin: String? = null,
        @Query("search")        search: String? = null,
        @Query("page")          page: Int = 1,
        @Query("limit")         limit: Int = 20,
    ): TrasladosPaginatedResponse

    /**
     * Returns a bare Traslado without ApiResponse.
     */
    @GET("inventarioTraslados/get-traslado-by-id/{id}")
    suspend fun getTrasladoById(@Path("id") id: Long): Traslado

    /**
     * There are two overloads named createTraslado, and the argument's type decides which one
     * Kotlin calls. This one takes CrearTrasladoPayload, posts to create-traslado and returns
     * untyped data.
     */
    @POST("inventarioTraslados/create-traslado")
    suspend fun createTraslado(@Body request: CrearTrasladoPayload): ApiResponse<Any>

    /**
     * The CrearTrasladoRequest overload posts to the create route instead and returns a typed
     * Traslado.
     */
    @POST("inventarioTraslados/create")
    suspend fun createTraslado(@Body request: CrearTrasladoRequest): ApiResponse<Traslado>

    /**
     * Sends a PUT with a ConfirmarRecepcionPayload body. confirmarTraslado uses the same path with
     * POST and no body, so the two calls differ only in verb and body.
     */
    @PUT("inventarioTraslados/confirmar-recepcion/{id}")
    suspend fun confirmarRecepcion(
        @Path("id") id: Long,
        @Body request: ConfirmarRecepcionPayload
    ): ApiResponse<Any>

    /**
     * Sends a POST to the confirmar-recepcion path with only the id. No body parameter is
     * declared.
     */
    @POST("inventarioTraslados/confirmar-recepcion/{id}")
    suspend fun confirmarTraslado(@Path("id") id: Long): ApiResponse<Any>

    /**
     * Voids a transfer with a PUT that carries the id in the path and declares no body.
     */
    @PUT("inventarioTraslados/anular-traslado/{id}")
    suspend fun anularTraslado(@Path("id") id: Long): ApiResponse<Any>

    /**
     * Returns an unpaginated list of every transfer of the company, wrapped in ApiResponse.
     */
    @GET("inventarioTraslados/get-all")
    suspend fun getTraslados(@Query("id_empresa") idEmpresa: Long): ApiResponse<List<Traslado>>

    // ── Órdenes de Servicio (Taller) ──────────────────────────────────────────

    @GET("orden-servicio/get-ordenes-paginated")
    suspend fun getOrdenesServicioPaginated(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long? = null,
        @Query("estado") estado: String? = null,
        @Query("prioridad") prioridad: String? = null,
        @Query("id_tercero") idTercero: Long? = null,
        @Query("id_empleado") idEmpleado: Long? = null,
        @Query("search") search: String? = null,
        @Query("desde") desde: String? = null,
        @Query("hasta") hasta: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20,
    ): OrdenesPaginatedResponse

    /**
     * Fetches one service order by path id.
     */
    @GET("orden-servicio/get-orden-by-id/{id}")
    suspend fun getOrdenServicioById(@Path("id") id: Long): ApiResponse<OrdenServicio>

    /**
     * Creates a service order from CrearOrdenServicioRequest and returns the stored OrdenServicio.
     */
    @POST("orden-servicio/create-orden")
    suspend fun createOrdenServicio(
        @Body request: CrearOrdenServicioRequest
    ): ApiResponse<OrdenServicio>

    /**
     * General update through UpdateOrdenRequest. State changes have their own endpoint,
     * updateEstadoOrdenServicio.
     */
    @PUT("orden-servicio/update-orden/{id}")
    suspend fun updateOrdenServicio(
        @Path("id") id: Long,
        @Body request: UpdateOrdenRequest,
    ): ApiResponse<OrdenServicio>

    /**
     * Changes the state through UpdateEstadoOrdenRequest and returns the updated order.
     */
    @PUT("orden-servicio/update-estado/{id}")
    suspend fun updateEstadoOrdenServicio(
        @Path("id") id: Long,
        @Body request: UpdateEstadoOrdenRequest,
    ): ApiResponse<OrdenServicio>

    /**
     * The order id goes in the path and the invoicing details in FacturarOrdenRequest. The result
     * type is FacturarOrdenResponse rather than the order itself.
     */
    @POST("orden-servicio/facturar-orden/{id}")
    suspend fun facturarOrdenServicio(
        @Path("id") id: Long,
        @Body request: FacturarOrdenRequest,
    ): ApiResponse<FacturarOrdenResponse>

    /**
     * Adds a product line to the order named by id_orden and returns the created line as
     * OrdenServicioProducto.
     */
    @POST("orden-servicio/add-producto/{id_orden}")
    suspend fun addProductoToOrden(
        @Path("id_orden") idOrden: Long,
        @Body request: AddProductoOrdenRequest,
    ): ApiResponse<OrdenServicioProducto>

    /**
     * Removal takes a single id in the path and no order id.
     */
    @DELETE("orden-servicio/remove-producto/{id}")
    suspend fun removeProductoFromOrden(@Path("id") id: Long): ApiResponse<Any>

    /**
     * Counterpart of addProductoToOrden for service lines, returning OrdenServicioServicio.
     */
    @POST("orden-servicio/add-servicio/{id_orden}")
    suspend fun addServicioToOrden(
        @Path("id_orden") idOrden: Long,
        @Body request: AddServicioOrdenRequest,
    ): ApiResponse<OrdenServicioServicio>

    /**
     * Removes a service line by path id.
     */
    @DELETE("orden-servicio/remove-servicio/{id}")
    suspend fun removeServicioFromOrden(@Path("id") id: Long): ApiResponse<Any>

    /**
     * idEmpresa goes in the path here, while the filters are query parameters. activo is an Int,
     * and a null value leaves that filter off.
     */
    @GET("orden-servicio/get-all-servicios/{id_empresa}")
    suspend fun getAllServiciosCatalogo(
        @Path("id_empresa") idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long? = null,
        @Query("id_categoria") idCategoria: Long? = null,
        @Query("search") search: String? = null,
        @Query("activo") activo: Int? = null,
    ): ApiResponse<List<ServicioCatalogo>>

    /**
     * Paginated counterpart of getAllServiciosCatalogo. It puts idEmpresa in the query string
     * instead of the path, and page and limit default to 1 and 20.
     */
    @GET("orden-servicio/get-servicio-paginated")
    suspend fun getServiciosCatalogoPaginated(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long? = null,
        @Query("id_categoria") idCategoria: Long? = null,
        @Query("search") search: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20,
    ): ServiciosCatalogoPaginatedResponse

    /**
     * Fetches one catalog service by id.
     */
    @GET("orden-servicio/get-servicio-by-id/{id}")
    suspend fun getServicioCatalogoById(@Path("id") id: Long): ApiResponse<ServicioCatalogo>

    /**
     * Creates a catalog service from CrearServicioCatalogoRequest.
     */
    @POST("orden-servicio/create-servicio")
    suspend fun createServicioCatalogo(
        @Body request: CrearServicioCatalogoRequest
    ): ApiResponse<ServicioCatalogo>

    /**
     * Update uses UpdateServicioCatalogoRequest, a separate type from the creation body.
     */
    @PUT("orden-servicio/update-servicio/{id}")
    suspend fun updateServicioCatalogo(
        @Path("id") id: Long,
        @Body request: UpdateServicioCatalogoRequest,
    ): ApiResponse<ServicioCatalogo>

    /**
     * Deletes a catalog service by path id.
     */
    @DELETE("orden-servicio/delete-servicio/{id}")
    suspend fun deleteServicioCatalogo(@Path("id") id: Long): ApiResponse<Any>

    /**
     * Returns EstadisticasOrdenes unwrapped. The branch and the date range are optional and
     * omitted when null.
     */
    @GET("orden-servicio/get-estadisticas")
    suspend fun getEstadisticasOrdenes(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long? = null,
        @Query("desde") desde: String? = null,
        @Query("hasta") hasta: String? = null,
    ): EstadisticasOrdenes

    // ── Usuarios ──────────────────────────────────────────────────────────────

    @GET("usuarios/get-all-usuarios")
    suspend fun getAllUsuarios(
        @Query("id_empresa") idEmpresa: Long,
        @Query("search") search: String? = null,
    ): ApiResponse<List<Usuario>>

    /**
     * Returns the bare Usuario with no wrapper.
     */
    @GET("usuarios/get-usuario-by-id/{id}")
    suspend fun getUsuarioById(
        @Path("id") id: Long
    ): Usuario

    /**
     * Creation takes CrearUsuarioRequest and update takes ActualizarUsuarioRequest. Both return
     * the stored Usuario inside ApiResponse.
     */
    @POST("usuarios/create-usuario")
    suspend fun createUsuario(
        @Body request: CrearUsuarioRequest
    ): ApiResponse<Usuario>

    /**
     * The path id selects the user, and the body is ActualizarUsuarioRequest.
     */
    @PUT("usuarios/update-usuario/{id}")
    suspend fun updateUsuario(
        @Path("id") id: Long,
        @Body request: ActualizarUsuarioRequest
    ): ApiResponse<Usuario>

    /**
     * Sets a user's password by id using ChangePasswordUserRequest. changePassword further down
     * belongs to the restorePasswords routes and takes its own request type.
     */
    @PUT("usuarios/change-password/{id}")
    suspend fun changePasswordUsuario(
        @Path("id") id: Long,
        @Body request: ChangePasswordUserRequest
    ): ApiResponse<Any>

    /**
     * The response is decoded into a plain Map<String, Any> rather than a model, so callers must
     * look up keys and cast values themselves.
     */
    @GET("usuariosPrivilegios/get-usuario-privilegio-by-id/{id}")
    suspend fun getUsuarioPrivilegios(
        @Path("id") id: Long
    ): Map<String, Any>

    /**
     * The body is a string-to-string map, so every value, including numbers or flags, must be
     * turned into a String before the call.
     */
    @PUT("usuariosPrivilegios/update-usuario-privilegio/{id}")
    suspend fun updateUsuarioPrivilegios(
        @Path("id") id: Long,
        @Body request: Map<String, String>
    ): ApiResponse<Any>

    /**
     * Deletes a user by path id.
     */
    @DELETE("usuarios/delete-usuario/{id}")
    suspend fun deleteUsuario(
        @Path("id") id: Long
    ): ApiResponse<Any>

    /**
     * Every filter besides idEmpresa is optional and dropped when null. page and limit always go
     * out, defaulting to 1 and 20.
     */
    @GET("usuarios/get-usuario-paginated")
    suspend fun getUsuariosPaginated(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_usuario") idUsuario: Long? = null,
        @Query("search") search: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20,
        @Query("tipo") tipo: String? = null,
        @Query("id_sucursal") idSucursal: Long? = null,
    ): UsuarioPaginatedResponse

    /**
     * Returns the login history of one user, identified by the path id.
     */
    @GET("usuarioLoginLogs/por-usuario/{id}")
    suspend fun getLoginLogsByUsuario(
        @Path("id") id: Long
    ): ApiResponse<List<UsuarioLoginLog>>

    /**
     * Returns UsuarioEstadisticas directly, without ApiResponse.
     */
    @GET("usuarios/get-estadisticas-usuario/{id}")
    suspend fun getEstadisticasUsuario(
        @Path("id") id: Long
    ): UsuarioEstadisticas

    // ── Autenticación ──────────────────────────────────────────────────────────

    @POST("restorePasswords/create-restore-password")
    suspend fun requestPasswordRestore(
        @Body request: RestorePasswordRequest
    ): ApiResponse<Any>

    /**
     * Belongs to the restorePasswords routes, like requestPasswordRestore, and takes
     * ChangePasswordRequest rather than the ChangePasswordUserRequest of changePasswordUsuario.
     */
    @POST("restorePasswords/change-password")
    suspend fun changePassword(
        @Body request: ChangePasswordRequest
    ): ApiResponse<Any>

    // ── Turno de Caja ──────────────────────────────────────────────────────────

    @POST("turno-monto/apertura")
    suspend fun registrarAperturaTurno(@Body request: TurnoMonto): ApiResponse<Any>

    /**
     * Sends the same TurnoMonto body type used for opening. cerrarTurno posts to this same cierre
     * path with CerrarTurnoRequest.
     */
    @POST("turno-monto/cierre")
    suspend fun registrarCierreTurno(@Body request: TurnoMonto): ApiResponse<Any>

    /**
     * Posts to the same apertura path as registrarAperturaTurno but builds the body from
     * AbrirTurnoRequest. Either method reaches the endpoint, depending on which body type the
     * caller holds.
     */
    @POST("turno-monto/apertura")
    suspend fun abrirTurno(@Body request: AbrirTurnoRequest): ApiResponse<Any>

    /**
     * Uses the same cierre path as registrarCierreTurno, with CerrarTurnoRequest as the body.
     */
    @POST("turno-monto/cierre")
    suspend fun cerrarTurno(@Body request: CerrarTurnoRequest): ApiResponse<Any>

    // Response<> permite leer el código HTTP sin que Retrofit lance excepción en respuestas de error
    @GET("turno-monto/activo")
    suspend fun getTurnoActivo(): Response<TurnoActivoResponse>

    // Anular turno (PATCH /:id/anular)
    @PATCH("turno-monto/{id}/anular")
    suspend fun anularTurno(@Path("id") id: Long): ApiResponse<Any>

    /**
     * The Kotlin names desde and hasta map to the fecha_desde and fecha_hasta query keys, and
     * limit defaults to 30. For example, getTurnosListado(1, idSucursal = 6) requests
     * ?id_empresa=1&id_sucursal=6&page=1&limit=30.
     */
    @GET("turno-monto/listado")
    suspend fun getTurnosListado(
        @Query("id_empresa")  idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long? = null,
        @Query("fecha_desde") desde: String? = null,
        @Query("fecha_hasta") hasta: String? = null,
        @Query("page")        page: Int = 1,
        @Query("limit")       limit: Int = 30,
    ): TurnosListResponse

    // ── Impresión ──────────────────────────────────────────────────────────────

    @GET("print-agente/by-sucursal/{id_sucursal}")
    suspend fun getAgenteBySucursal(
        @Path("id_sucursal") idSucursal: Long
    ): PrintAgenteResponse

    /**
     * Lists all agents of a company, with the company id in the path.
     */
    @GET("print-agente/all-by-empresa/{id_empresa}")
    suspend fun getAgentesByEmpresa(
        @Path("id_empresa") idEmpresa: Long
    ): PrintAgentesEmpresaResponse

    /** Agentes de impresión de la sucursal. */
    @GET("impresion/agentes")
    suspend fun getAgentesImpresion(
        @Query("id_sucursal") idSucursal: Long
    ): AgenteImpresionListResponse

    /**
     * Approves an agent through ApproveAgenteRequest and returns the resulting PrintAgente.
     */
    @POST("print-agente/approve")
    suspend fun approveAgente(
        @Body request: ApproveAgenteRequest
    ): ApiResponse<PrintAgente>

    /**
     * Lists the printers of one agent. The agent id is a numeric Long here, whereas
     * getTrabajosPendientesAgente identifies an agent by a UUID string.
     */
    @GET("print-agente/impresoras/{id_agente}")
    suspend fun getImpresorasByAgente(
        @Path("id_agente") idAgente: Long
    ): PrintImpresorasResponse

    // ── Monedero ───────────────────────────────────────────────────────────────

    @GET("monederos/get-monederos-by-sucursal/{id_sucursal}")
    suspend fun getMonederosBySucursal(
        @Path("id_sucursal") idSucursal: Long
    ): MonederosListResponse

    /**
     * Company-wide list of wallets, sharing its response type with getMonederosBySucursal.
     */
    @GET("monederos/get-all-monederos")
    suspend fun getAllMonederos(
        @Query("id_empresa") idEmpresa: Long
    ): MonederosListResponse

    /**
     * Fetches one wallet by id inside ApiResponse.
     */
    @GET("monederos/get-monedero-by-id/{id}")
    suspend fun getMonederoById(
        @Path("id") id: Long
    ): ApiResponse<Monedero>

    /**
     * Create and update send the full Monedero and return MonederoResponse instead of ApiResponse.
     */
    @POST("monederos/create-monedero")
    suspend fun createMonedero(
        @Body request: Monedero
    ): MonederoResponse

    /**
     * The path id selects the wallet, and the whole Monedero is the body.
     */
    @PUT("monederos/update-monedero/{id}")
    suspend fun updateMonedero(
        @Path("id") id: Long,
        @Body request: Monedero
    ): MonederoResponse

    /**
     * Deletes a wallet by path id.
     */
    @DELETE("monederos/delete-monedero/{id}")
    suspend fun deleteMonedero(
        @Path("id") id: Long
    ): ApiResponse<Any>

    // ── Monedero: logs y retiro ────────────────────────────────────────────────

    @GET("monederoLogs/get-monedero-log-paginated")
    suspend fun getMonederoLogsPaginated(
        @Query("id_empresa")  idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long? = null,
        @Query("id_monedero") idMonedero: Long? = null,
        @Query("tipo")        tipo: String? = null,
        @Query("desde")       desde: String? = null,
        @Query("hasta")       hasta: String? = null,
        @Query("search")      search: String? = null,
        @Query("page")        page: Int = 1,
        @Query("limit")       limit: Int = 50,
        @Query("order")       order: String = "DESC",
    ): MonederoLogsListResponse

    /**
     * Returns the logs of one wallet without paging, using the same MonederoLogsListResponse as
     * the paginated query.
     */
    @GET("monederoLogs/by-monedero/{id_monedero}")
    suspend fun getMonederoLogsByMonedero(
        @Path("id_monedero") idMonedero: Long
    ): MonederoLogsListResponse

    /**
     * Posts a RetiroInversion under the monederos routes. createRetiroInversion is a separate
     * endpoint with its own request type and a typed result.
     */
    @POST("monederos/retiro-inversion")
    suspend fun registrarRetiroInversion(
        @Body request: RetiroInversion
    ): ApiResponse<Any>

    /**
     * Uses the same filter set and defaults as getMonederoLogsPaginated: page 1, limit 50 and
     * order DESC are always sent, and null filters are dropped.
     */
    @GET("retiroInversions/get-retiro-inversion-paginated")
    suspend fun getRetiroInversionsPaginated(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long? = null,
        @Query("id_monedero") idMonedero: Long? = null,
        @Query("tipo") tipo: String? = null,
        @Query("desde") desde: String? = null,
        @Query("hasta") hasta: String? = null,
        @Query("search") search: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 50,
        @Query("order") order: String = "DESC",
    ): RetiroInversionsListResponse

    /**
     * Creates a withdrawal or investment record from CrearRetiroInversionRequest and returns the
     * typed RetiroInversion.
     */
    @POST("retiroInversions/create-retiro-inversion")
    suspend fun createRetiroInversion(
        @Body request: CrearRetiroInversionRequest
    ): ApiResponse<RetiroInversion>

    /**
     * Checks a wallet name through ValidateMonederoNameRequest. The answer is
     * ValidateNameResponse, not ApiResponse.
     */
    @POST("monederos/validate-name")
    suspend fun validateMonederoName(
        @Body request: ValidateMonederoNameRequest
    ): ValidateNameResponse

    // ── Payments / Suscripciones ───────────────────────────────────────────────

    @GET("empresas/payment-status")
    suspend fun checkPaymentStatus(
        @Query("id_empresa") idEmpresa: Long
    ): SuscripcionActivaResponse

    /**
     * Takes no company id or other parameter.
     */
    @GET("payment/planes")
    suspend fun getPlanesSuscripcion(): PlanesListResponse

    /**
     * Sends a wallet payment as ProcessMonederoPaymentRequest. checkMonederoTransactionStatus
     * looks up a transaction by a string id.
     */
    @POST("monederos/process-payment")
    suspend fun processMonederoPayment(
        @Body request: ProcessMonederoPaymentRequest
    ): ProcessMonederoPaymentResponse

    /**
     * transactionId is a String, and Retrofit URL-encodes it into the path, so characters such as
     * a slash arrive escaped instead of splitting the path.
     */
    @GET("monederos/transaction-status/{transactionId}")
    suspend fun checkMonederoTransactionStatus(
        @Path("transactionId") transactionId: String
    ): MonederoTxStatusResponse

    /**
     * This route starts with a jeloda/ segment, as getPaymentStatus does, unlike the other payment
     * routes.
     */
    @POST("jeloda/payment/process-subscription")
    suspend fun processSubscription(
        @Body request: ProcessSubscriptionRequest
    ): ApiResponse<ProcessSubscriptionResponse>

    // ── Nómina — Períodos ─────────────────────────────────────────────────────

    @GET("nomina/periodos")
    suspend fun getPeriodosNomina(
        @Query("id_empresa") idEmpresa: Long,
        @Query("sucursal_id") sucursalId: Long,
    ): PeriodosListResponse

    /**
     * Creates a payroll period from CrearPeriodoRequest.
     */
    @POST("nomina/periodos/create")
    suspend fun crearPeriodoNomina(
        @Body request: CrearPeriodoRequest
    ): ApiResponse<PeriodoNomina>

    /**
     * The period id goes in the path and the company id in the query string. Both are required.
     */
    @GET("nomina/pila/{periodoId}")
    suspend fun getPlanillaPila(
        @Path("periodoId") periodoId: Long,
        @Query("id_empresa") idEmpresa: Long,
    ): PlanillaPilaResponse

    /**
     * This POST declares no body. It returns LiquidacionesListResponse, the same type
     * getLiquidacionesNomina returns.
     */
    @POST("nomina/periodos/liquidar/{periodoId}")
    suspend fun liquidarPeriodoNomina(
        @Path("periodoId") periodoId: Long
    ): LiquidacionesListResponse

    /**
     * The Kotlin name idPeriodo fills the {id} placeholder.
     */
    @POST("nomina/periodos/cerrar/{id}")
    suspend fun cerrarPeriodoNomina(
        @Path("id") idPeriodo: Long
    ): ApiResponse<PeriodoNomina>

    // ── Nómina — Contratos ────────────────────────────────────────────────────

    @GET("nomina/contratos")
    suspend fun getContratos(
        @Query("id_empresa") idEmpresa: Long,
    ): ContratosListResponse

    /**
     * Creates an employment contract from CrearContratoRequest.
     */
    @POST("nomina/contratos/create")
    suspend fun crearContrato(
        @Body request: CrearContratoRequest
    ): ApiResponse<ContratoEmpleado>

    // ── Nómina — Novedades ────────────────────────────────────────────────────

    @GET("nomina/novedades")
    suspend fun getNovedadesNomina(
        @Query("contrato_id") contratoId: Long,
    ): NovedadesListResponse

    /**
     * Records a payroll item through RegistrarNovedadRequest. getNovedadesNomina lists these items
     * by contrato_id.
     */
    @POST("nomina/novedades/create")
    suspend fun registrarNovedadNomina(
        @Body request: RegistrarNovedadRequest
    ): ApiResponse<NovedadNomina>

    // ── Contabilidad — PUC ────────────────────────────────────────────────────

    @GET("contabilidad/puc")
    suspend fun getPuc(@Query("id_empresa") idEmpresa: Long): PucListResponse

    // ── Contabilidad — Asientos ───────────────────────────────────────────────

    @GET("contabilidad/asientos")
    suspend fun getAsientos(@Query("id_empresa") idEmpresa: Long): AsientosListResponse

    /**
     * Creates an accounting entry. asentarAsiento then acts on an entry by its id.
     */
    @POST("contabilidad/asientos/create")
    suspend fun crearAsiento(@Body request: CrearAsientoRequest): ApiResponse<AsientoContable>

    /**
     * Declares no body, so only the path id is sent.
     */
    @POST("contabilidad/asientos/asentar/{id}")
    suspend fun asentarAsiento(@Path("id") id: Long): ApiResponse<AsientoContable>

    // ── Contabilidad — Comprobantes ───────────────────────────────────────────

    @GET("contabilidad/comprobantes")
    suspend fun getComprobantes(@Query("id_empresa") idEmpresa: Long): ComprobantesListResponse

    // ── Contabilidad — Estados Financieros ────────────────────────────────────

    @GET("contabilidad/estados-financieros")
    suspend fun getEstadoFinanciero(
        @Query("id_empresa") idEmpresa: Long,
        @Query("tipo") tipo: String,
        @Query("desde") desde: String,
        @Query("hasta") hasta: String,
    ): EstadoFinancieroResponse

    // ── Contabilidad — Activos Fijos ──────────────────────────────────────────

    @GET("contabilidad/activos-fijos")
    suspend fun getActivosFijos(@Query("id_empresa") idEmpresa: Long): ActivosFijosListResponse

    /**
     * Creates a fixed asset from CrearActivoFijoRequest.
     */
    @POST("contabilidad/activos-fijos/create")
    suspend fun crearActivoFijo(@Body request: CrearActivoFijoRequest): ApiResponse<ActivoFijo>

    // ── Empleados ─────────────────────────────────────────────────────────────

    @GET("empleados/get-empleados-paginated")
    suspend fun getEmpleadosPaginated(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_usuario") idUsuario: Long,
        @Query("id_sucursal") idSucursal: Long?,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("search") search: String,
    ): EmpleadosPaginatedResponse

    /**
     * Returns an unpaginated list of all employees of a company.
     */
    @GET("empleados/get-all-empleados")
    suspend fun getAllEmpleados(
        @Query("id_empresa") idEmpresa: Long,
    ): EmpleadosListResponse

    /**
     * Fetches one employee by path id.
     */
    @GET("empleados/get-empleados-by-id/{id}")
    suspend fun getEmpleadoById(
        @Path("id") id: Long
    ): ApiResponse<Empleado>

    /**
     * Creation and update both send the full Empleado model.
     */
    @POST("empleados/create-empleados")
    suspend fun createEmpleado(@Body request: Empleado): ApiResponse<Empleado>

    /**
     * The path id selects the employee.
     */
    @PUT("empleados/update-empleados/{id}")
    suspend fun updateEmpleado(
        @Path("id") id: Long,
        @Body request: Empleado
    ): ApiResponse<Empleado>

    /**
     * Deletes an employee by path id.
     */
    @DELETE("empleados/delete-empleados/{id}")
    suspend fun deleteEmpleado(
        @Path("id") id: Long
    ): ApiResponse<Any>

    // ── Categorías ────────────────────────────────────────────────────────────

    @GET("productoCategorias/get-all-producto-categorias")
    suspend fun getCategoriasForEmpresa(
        @Query("id_empresa") idEmpresa: Long,
        @Query("search") search: String? = null,
    ): ApiResponse<List<Categoria>>

    /**
     * Categories use separate request types for creation and update, CrearCategoriaRequest and
     * ActualizarCategoriaRequest.
     */
    @POST("productoCategorias/create-producto-categoria")
    suspend fun createCategoria(
        @Body request: CrearCategoriaRequest
    ): ApiResponse<Categoria>

    /**
     * The path id names the category, and the body is ActualizarCategoriaRequest.
     */
    @PUT("productoCategorias/update-producto-categoria/{id}")
    suspend fun updateCategoria(
        @Path("id") id: Long,
        @Body request: ActualizarCategoriaRequest
    ): ApiResponse<Categoria>

    /**
     * Deletes a category by path id.
     */
    @DELETE("productoCategorias/delete-producto-categoria/{id}")
    suspend fun deleteCategoria(
        @Path("id") id: Long
    ): ApiResponse<Any>

    // ── Sub-categorías ────────────────────────────────────────────────────────

    @GET("productoSubCategorias/get-all-producto-sub-categorias")
    suspend fun getSubcategoriasForEmpresa(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long? = null,
    ): ApiResponse<List<Subcategoria>>

    /**
     * Unlike categories, the subcategory list takes an optional id_sucursal and no search
     * parameter.
     */
    @POST("productoSubCategorias/create-producto-sub-categoria")
    suspend fun createSubcategoria(
        @Body request: CrearSubcategoriaRequest
    ): ApiResponse<Subcategoria>

    /**
     * The path id names the subcategory to update.
     */
    @PUT("productoSubCategorias/update-producto-sub-categoria/{id}")
    suspend fun updateSubcategoria(
        @Path("id") id: Long,
        @Body request: ActualizarSubcategoriaRequest
    ): ApiResponse<Subcategoria>

    /**
     * Deletes a subcategory by path id.
     */
    @DELETE("productoSubCategorias/delete-producto-sub-categoria/{id}")
    suspend fun deleteSubcategoria(
        @Path("id") id: Long
    ): ApiResponse<Any>

    // ── Marcas ────────────────────────────────────────────────────────────────

    @GET("productoMarcas/get-all-producto-marcas")
    suspend fun getMarcasForEmpresa(
        @Query("id_empresa") idEmpresa: Long,
        @Query("search") search: String? = null,
    ): ApiResponse<List<Marca>>

    /**
     * Brands follow the same pattern as categories: one request type for creation and another for
     * update.
     */
    @POST("productoMarcas/create-producto-marca")
    suspend fun createMarca(
        @Body request: CrearMarcaRequest
    ): ApiResponse<Marca>

    /**
     * The path id names the brand, and the body is ActualizarMarcaRequest.
     */
    @PUT("productoMarcas/update-producto-marca/{id}")
    suspend fun updateMarca(
        @Path("id") id: Long,
        @Body request: ActualizarMarcaRequest
    ): ApiResponse<Marca>

    /**
     * Deletes a brand by path id.
     */
    @DELETE("productoMarcas/delete-producto-marca/{id}")
    suspend fun deleteMarca(
        @Path("id") id: Long
    ): ApiResponse<Any>

    // ── Food ─────────────────────────────────────────────────────────────────

    @GET("foodMesass/get-all-food-mesass")
    suspend fun getAllFoodMesas(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long,
    ): ApiResponse<List<FoodMesa>>

    /**
     * Tables are created and updated with the same FoodMesa model that the list returns.
     */
    @POST("foodMesass/create-food-mesas")
    suspend fun createFoodMesa(@Body request: FoodMesa): ApiResponse<FoodMesa>

    /**
     * The path id names the table, and the whole FoodMesa is the body.
     */
    @PUT("foodMesass/update-food-mesas/{id}")
    suspend fun updateFoodMesa(
        @Path("id") id: Long,
        @Body request: FoodMesa,
    ): ApiResponse<FoodMesa>

    /**
     * Deletes a table by path id.
     */
    @DELETE("foodMesass/delete-food-mesas/{id}")
    suspend fun deleteFoodMesa(@Path("id") id: Long): ApiResponse<Any>

    /**
     * Both ids are required for food products, tables and services, and neither has a default.
     */
    @GET("foodProductos/get-all-food-productos")
    suspend fun getAllFoodProductos(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long,
    ): ApiResponse<List<FoodProducto>>

    /**
     * The body is decoded straight into a List of FoodServicio with no ApiResponse wrapper, so the
     * server reply must be a top-level array.
     */
    @GET("foodServicios/get-all-food-servicios")
    suspend fun getAllFoodServicios(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long,
    ): List<FoodServicio>

    /**
     * Returns a bare FoodServicio.
     */
    @GET("foodServicios/get-food-servicio-by-id/{id}")
    suspend fun getFoodServicioById(@Path("id") id: Long): FoodServicio

    /**
     * Returns FoodServicioForPrintingResponse, a type separate from the FoodServicio returned by
     * getFoodServicioById.
     */
    @GET("foodServicios/get-food-servicio-for-printing/{id}")
    suspend fun getFoodServicioForPrinting(@Path("id") id: Long): FoodServicioForPrintingResponse

    /**
     * Creates a service from CrearFoodServicioRequest, wrapped in ApiResponse.
     */
    @POST("foodServicios/create-food-servicio")
    suspend fun createFoodServicio(@Body request: CrearFoodServicioRequest): ApiResponse<FoodServicio>

    /**
     * Posts TerminarSinProductosRequest and gets back its own TerminarSinProductosResponse rather
     * than ApiResponse.
     */
    @POST("foodServicios/terminar-sin-productos")
    suspend fun terminarSinProductos(@Body request: TerminarSinProductosRequest): TerminarSinProductosResponse

    /**
     * Updates by sending the whole FoodServicio.
     */
    @PUT("foodServicios/update-food-servicio/{id}")
    suspend fun updateFoodServicio(
        @Path("id") id: Long,
        @Body request: FoodServicio,
    ): ApiResponse<FoodServicio>

    /**
     * The query key is id_foodServicio, in mixed case, unlike the snake_case keys used elsewhere.
     */
    @GET("foodServicioItems/get-all-food-servicio-items")
    suspend fun getAllFoodServicioItems(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_foodServicio") idFoodServicio: Long,
    ): ApiResponse<List<FoodServicioItem>>

    /**
     * Creates a service item from CrearFoodServicioItemRequest.
     */
    @POST("foodServicioItems/create-food-servicio-item")
    suspend fun createFoodServicioItem(@Body request: CrearFoodServicioItemRequest): ApiResponse<FoodServicioItem>

    /**
     * Updates an item through UpdateFoodServicioItemRequest, with the item id in the path.
     */
    @PUT("foodServicioItems/update-food-servicio-item/{id}")
    suspend fun updateFoodServicioItem(
        @Path("id") id: Long,
        @Body request: UpdateFoodServicioItemRequest,
    ): ApiResponse<FoodServicioItem>

    /**
     * Deletes a service item by path id.
     */
    @DELETE("foodServicioItems/delete-food-servicio-item/{id}")
    suspend fun deleteFoodServicioItem(@Path("id") id: Long): ApiResponse<Any>

    /**
     * Identifies the service through the FinalizarServicioRequest body, not through the path.
     */
    @POST("foodServicios/finalizar-servicio")
    suspend fun finalizarServicio(@Body request: FinalizarServicioRequest): ApiResponse<Any>

    /**
     * Lists kitchen entries for one company and branch. Both ids are required.
     */
    @GET("cocinaTemporals/get-all-cocina-temporals")
    suspend fun getAllCocinaTemporals(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long,
    ): ApiResponse<List<CocinaTemporal>>

    /**
     * The body is a map of strings, so each value must be converted to text before sending.
     */
    @PUT("cocinaTemporals/update-cocina-temporal/{id}")
    suspend fun updateCocinaTemporal(
        @Path("id") id: Long,
        @Body request: Map<String, String>
    ): ApiResponse<CocinaTemporal>

    // ── Food Combinado: Productos ─────────────────────────────────────────────

    @GET("foodServicios/get-combined-products")
    suspend fun getCombinedProductos(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long,
        @Query("search") search: String = "",
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 1000,
    ): CombinedProductoResponse

    // ── Dashboard ─────────────────────────────────────────────────────────────

    @POST("informesDiarios/informes-diarios")
    suspend fun getDashboardData(@Body request: DashboardRequest): DashboardResponse

    /**
     * Posts DetalleMetricasRequest and receives DetalleMetricasResponse, both distinct from the
     * dashboard types.
     */
    @POST("informesDiarios/detalles-metricas")
    suspend fun getDetallesMetricas(@Body request: DetalleMetricasRequest): DetalleMetricasResponse

    // ── Reportes: Estado de Resultados ────────────────────────────────────────

    @GET("informes/estado-resultados")
    suspend fun getEstadoResultados(
        @Query("id_empresa") idEmpresa:  Long,
        @Query("sucursal")   sucursal:   Long?   = null,
        @Query("desde")      desde:      String? = null,
        @Query("hasta")      hasta:      String? = null,
        @Query("anio")       anio:       Int?    = null,
        @Query("mes")        mes:        Int?    = null,
    ): EstadoResultadosResponse

    // ── Reportes: Análisis temporal de ventas ─────────────────────────────────

    @POST("informesGenerales/analisis-temporal-ventas")
    suspend fun getAnalisisTemporal(
        @Body request: Map<String, @JvmSuppressWildcards Any>
    ): AnalisisTemporalResponse

    // ── Reportes: Impuestos ────────────────────────────────────────────────────

    @POST("informesGenerales/impuestos-tributarios")
    suspend fun getImpuestosTributarios(
        @Body request: Map<String, @JvmSuppressWildcards Any>
    ): ImpuestosResponse

    // ── Reportes: Ventas por producto ─────────────────────────────────────────

    @GET("informes/ventas-por-producto")
    suspend fun getVentasPorProducto(
        @Query("id_empresa") idEmpresa: Long,
        @Query("desde")      desde: String? = null,
        @Query("hasta")      hasta: String? = null,
        @Query("sucursal")   sucursal: Long? = null,
        @Query("categoria")  categoria: Long? = null,
        @Query("marca")      marca: Long? = null,
        @Query("page")       page: Int? = null,
        @Query("limit")      limit: Int? = null,
        @Query("search")     search: String? = null,
    ): VentasPorProductoResponse

    // ── Reportes: Ranking de productos ────────────────────────────────────────

    @POST("informesGenerales/ranking-productos")
    suspend fun getRankingProductos(
        @Body request: Map<String, @JvmSuppressWildcards Any>
    ): RankingProductosResponse

    // ── Reportes: Estadísticas domicilios ─────────────────────────────────────

    @POST("informesGenerales/estadisticas-domicilios")
    suspend fun getEstadisticasDomicilios(
        @Body request: Map<String, @JvmSuppressWildcards Any>
    ): EstadisticasDomiciliosResponse

    // ── Reportes: Ranking de mesas ────────────────────────────────────────────

    @POST("informesGenerales/ranking-mesas")
    suspend fun getRankingMesas(
        @Body request: Map<String, @JvmSuppressWildcards Any>
    ): RankingMesasResponse

    // ── Informe diario ────────────────────────────────────────────────────────

    @POST("informesDiarios/informes-diarios")
    suspend fun getInformeDiario(
        @Body request: DashboardRequest
    ): DashboardResponse

    // ── Gastos ────────────────────────────────────────────────────────────────

    @GET("gastos/get-gasto-paginated")
    suspend fun getGastosPaginated(
        @Query("id_empresa") idEmpresa: Long,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("id_sucursal") idSucursal: Long? = null,
        @Query("id_centro_costo") idCentroCosto: Long? = null,
        @Query("search") search: String? = null,
        @Query("desde") desde: String? = null,
        @Query("hasta") hasta: String? = null,
    ): GastoPaginatedResponse

    /**
     * Fetches one expense by path id.
     */
    @GET("gastos/get-gasto-by-id/{id}")
    suspend fun getGastoById(@Path("id") id: Long): ApiResponse<Gasto>

    @POST("gastos/create-gasto")
    suspend fun createGasto(@Body request: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Gasto>

    /**
     * Uses the same map body as creation. Only the keys present in the map are serialized.
     */
    @PUT("gastos/update-gasto/{id}")
    suspend fun updateGasto(
        @Path("id") id: Long,
        @Body request: Map<String, @JvmSuppressWildcards Any>,
    ): ApiResponse<Gasto>

    /**
     * Deletes an expense by path id.
     */
    @DELETE("gastos/delete-gasto/{id}")
    suspend fun deleteGasto(@Path("id") id: Long): ApiResponse<Any>

    /**
     * idUsuario is required here, unlike most list calls. idSucursal is optional and dropped when
     * null.
     */
    @GET("gastoCentroCostos/get-all-gasto-centro-costos")
    suspend fun getAllGastoCentroCostos(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_usuario") idUsuario: Long,
        @Query("id_sucursal") idSucursal: Long? = null,
    ): GastoCentroCostoListResponse

    /**
     * Cost centers use resource-style paths: POST on the collection for creation, and PUT and
     * DELETE on the id.
     */
    @POST("gastoCentroCostos")
    suspend fun createGastoCentroCosto(
        @Body request: Map<String, @JvmSuppressWildcards Any>
    ): GastoCentroCostoSingleResponse

    /**
     * Map body with the cost center id in the path.
     */
    @PUT("gastoCentroCostos/{id}")
    suspend fun updateGastoCentroCosto(
        @Path("id") id: Long,
        @Body request: Map<String, @JvmSuppressWildcards Any>,
    ): GastoCentroCostoSingleResponse

    /**
     * Deletes a cost center by path id.
     */
    @DELETE("gastoCentroCostos/{id}")
    suspend fun deleteGastoCentroCosto(@Path("id") id: Long): ApiResponse<Any>

    /**
     * Multipart OCR upload of an expense. The image part names itself, and four text parts carry
     * the ids, including id_monedero, which createCompraOcr does not send.
     */
    @Multipart
    @POST("gastos/crear-gasto-ocr")
    suspend fun createGastoOcr(
        @Part imagen: MultipartBody.Part,
        @Part("id_empresa") idEmpresa: RequestBody,
        @Part("id_sucursal") idSucursal: RequestBody,
        @Part("id_monedero") idMonedero: RequestBody,
        @Part("id_usuario") idUsuario: RequestBody,
    ): GastoOcrResponse

    // ── CxP (Cuentas por Pagar) ───────────────────────────────────────────────

    @GET("cuentaPagars/get-cuenta-pagar-para-recibo/{id}")
    suspend fun getCuentaPagarParaRecibo(@Path("id") idCompra: Long): CuentaPagarReciboResponse

    /**
     * Returns all payables of a company without paging.
     */
    @GET("cuentaPagars/get-all-for-empresa")
    suspend fun getCuentasPagar(
        @Query("id_empresa")  idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long? = null,
    ): CuentaPagarListResponse

    /**
     * Paginated payables with a default limit of 200 per page. search is dropped when null.
     */
    @GET("cuentaPagars/get-cuenta-pagar-paginated")
    suspend fun getCuentasPagarPaginated(
        @Query("id_empresa")  idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long? = null,
        @Query("page")        page:  Int = 1,
        @Query("limit")       limit: Int = 200,
        @Query("search")      search: String? = null,
    ): CuentaPagarListResponse

    /**
     * idEmpresa defaults to null, so a call without arguments sends no query string at all.
     */
    @GET("cuentaPagarDetalles/get-all-cuenta-pagar-detalles")
    suspend fun getAllCuentaPagarDetalles(
        @Query("id_empresa") idEmpresa: Long? = null,
    ): AbonoDeudaListResponse

    /**
     * Registers a payment on a payable with CreateAbonoRequest. registrarAbonoCxPLegacy posts an
     * AbonoDeuda to another route.
     */
    @POST("cuentaPagarDetalles/create-cuenta-pagar-detalle")
    suspend fun registrarAbonoCxP(@Body request: CreateAbonoRequest): AbonoDeudaResponse

    /**
     * The id goes in the query string, not the path, and no body is declared. For example,
     * liquidarCuentaPagar(15) requests cuentaPagars/liquidar-deuda?id=15.
     */
    @POST("cuentaPagars/liquidar-deuda")
    suspend fun liquidarCuentaPagar(@Query("id") id: Long): ApiResponse<Any>

    /**
     * Posts an AbonoDeuda to cuentaPagars/registrar-abono and returns the same AbonoDeudaResponse
     * as registrarAbonoCxP.
     */
    @POST("cuentaPagars/registrar-abono")
    suspend fun registrarAbonoCxPLegacy(@Body request: AbonoDeuda): AbonoDeudaResponse

    // ── Facturación Electrónica (DIAN directa) ───────────────────────────────

    @GET("facturaElectronicas")
    suspend fun getFacturasElectronicas(
        @Query("id_empresa")  idEmpresa: Long,
        @Query("page")        page: Int,
        @Query("limit")       limit: Int,
        @Query("search")      search: String? = null,
        @Query("estado")      estado: String? = null,
    ): FacturaElectronicaListResponse

    /**
     * The path id is a sale id, and the user id travels as a query parameter. For example,
     * procesarFacturaElectronica(42, 7) posts to facturaElectronicas/procesar/42?id_usuario=7.
     */
    @POST("facturaElectronicas/procesar/{id}")
    suspend fun procesarFacturaElectronica(
        @Path("id") idVenta: Long,
        @Query("id_usuario") idUsuario: Long,
    ): FacturaElectronicaResponse

    // ── Notas de Crédito ──────────────────────────────────────────────────────

    @GET("notasCredito/by-factura/{id}")
    suspend fun getNotasCreditoByFactura(@Path("id") idFactura: Long): ApiResponse<List<NotaCredito>>

    /**
     * Posts the whole NotaCredito model and gets back NotaCreditoResponse.
     */
    @POST("notasCredito")
    suspend fun createNotaCredito(@Body request: NotaCredito): NotaCreditoResponse

    // ── Notas de Débito ───────────────────────────────────────────────────────

    @GET("notasDebito/by-factura/{id}")
    suspend fun getNotasDebitoByFactura(@Path("id") idFactura: Long): ApiResponse<List<NotaDebito>>

    /**
     * Posts the whole NotaDebito model and gets back NotaDebitoResponse.
     */
    @POST("notasDebito")
    suspend fun createNotaDebito(@Body request: NotaDebito): NotaDebitoResponse

    @POST("notasCredito/crear-notacredito")
    suspend fun emitirNotaCreditoDian(@Body request: Map<String, Long>): ApiResponse<Any>

    // ── Recibos de Caja — CxC / Abonos ───────────────────────────────────────

    @GET("cuentaCobrars/get-cuenta-cobrar-para-recibo/{id}")
    suspend fun getCuentaCobrarParaRecibo(@Path("id") idVenta: Long): CuentaCobrarReciboResponse

    /**
     * idEmpresa defaults to null, in which case no query string is sent.
     */
    @GET("cuentaCobrarDetalles/get-all-cuenta-cobrar-detalles")
    suspend fun getAllCuentaCobrarDetalles(
        @Query("id_empresa") idEmpresa: Long? = null,
    ): AbonoDeudaListResponse

    /**
     * Registers a payment on a receivable with the same CreateAbonoRequest type used for payables.
     */
    @POST("cuentaCobrarDetalles/create-cuenta-cobrar-detalle")
    suspend fun registrarAbonoCxC(@Body request: CreateAbonoRequest): AbonoDeudaResponse

    /**
     * As with payables, the id travels as the id query parameter and no body is declared.
     */
    @POST("cuentaCobrars/liquidar-deuda")
    suspend fun liquidarCuentaCobrar(@Query("id") id: Long): ApiResponse<Any>

    // ── CxC (Cuentas por Cobrar) ─────────────────────────────────────────────

    @GET("cuentaCobrars/abonos-by-venta")
    suspend fun getAbonosByVenta(@Query("id_venta") idVenta: Long): AbonoDeudaListResponse

    /**
     * Hits the same path as getAbonosByVenta but names the query key ventaId instead of id_venta.
     */
    @GET("cuentaCobrars/abonos-by-venta")
    suspend fun getAbonosByVentaLegacy(@Query("ventaId") ventaId: Long): AbonoDeudaListResponse

    /**
     * Posts an AbonoDeuda to cuentaCobrars/registrar-abono.
     */
    @POST("cuentaCobrars/registrar-abono")
    suspend fun registrarAbonoCxCLegacy(@Body request: AbonoDeuda): AbonoDeudaResponse

    /**
     * Takes the receivable id in the path rather than as a query parameter.
     */
    @GET("cuentaCobrars/abonos-by-cxc/{id_cxc}")
    suspend fun getAbonosByCxC(@Path("id_cxc") idCxC: Long): AbonoDeudaListResponse

    /**
     * Paginated receivables with a default limit of 200. search is dropped when null.
     */
    @GET("cuentaCobrars/get-cuenta-cobrar-paginated")
    suspend fun getCuentasCobrarPaginated(
        @Query("id_empresa")  idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long? = null,
        @Query("page")        page: Int = 1,
        @Query("limit")       limit: Int = 200,
        @Query("search")      search: String? = null,
    ): CuentaCobrarListResponse

    /**
     * Returns all receivables of a company without paging.
     */
    @GET("cuentaCobrars/get-all-for-empresa")
    suspend fun getCuentasCobrar(
        @Query("id_empresa")  idEmpresa: Long,
        @Query("id_sucursal") idSucursal: Long? = null,
    ): CuentaCobrarListResponse

    // ── Historial / Listados de documentos ────────────────────────────────────

    @GET("facturacion/historial")
    suspend fun getHistorialVentas(
        @Query("id_empresa")     idEmpresa: Long,
        @Query("id_sucursal")    idSucursal: Long?      = null,
        @Query("id_usuario")     idUsuario: Long?       = null,
        @Query("id_empleado")    idEmpleado: Long?      = null,
        @Query("fecha_inicio")   fechaInicio: String?   = null,
        @Query("fecha_fin")      fechaFin: String?      = null,
        @Query("tipo_documento") tipoDocumento: String? = null,
        @Query("search")         search: String?        = null,
        @Query("page")           page: Int = 1,
        @Query("limit")          limit: Int = 20,
        @Query("order")          order: String = "DESC",
    ): HistorialVentasResponse

    /**
     * Has the same filter shape as getHistorialVentas minus id_empleado, and also returns
     * HistorialVentasResponse.
     */
    @GET("facturacion/factura-pos")
    suspend fun getFacturasPos(
        @Query("id_empresa")     idEmpresa: Long,
        @Query("id_sucursal")    idSucursal: Long?      = null,
        @Query("id_usuario")     idUsuario: Long?       = null,
        @Query("fecha_inicio")   fechaInicio: String?   = null,
        @Query("fecha_fin")      fechaFin: String?      = null,
        @Query("tipo_documento") tipoDocumento: String? = null,
        @Query("search")         search: String?        = null,
        @Query("page")           page: Int = 1,
        @Query("limit")          limit: Int = 20,
        @Query("order")          order: String = "DESC",
    ): HistorialVentasResponse

    /**
     * Fetches quotations through the facturacion routes, decoded as HistorialVentasResponse.
     * getCotizacionesPaginated uses the cotizaciones routes and its own response type.
     */
    @GET("facturacion/cotizacion")
    suspend fun getCotizaciones(
        @Query("id_empresa")   idEmpresa: Long,
        @Query("id_sucursal")  idSucursal: Long?  = null,
        @Query("id_usuario")   idUsuario: Long?   = null,
        @Query("fecha_inicio") fechaInicio: String? = null,
        @Query("fecha_fin")    fechaFin: String?    = null,
        @Query("search")       search: String?      = null,
        @Query("page")         page: Int = 1,
        @Query("limit")        limit: Int = 20,
        @Query("order")        order: String = "DESC",
    ): HistorialVentasResponse

    /**
     * Shares its name with the earlier getFacturasElectronicas but calls
     * facturacion/factura-electronica. Kotlin chooses between the two by the argument list, and
     * passing idSucursal, idUsuario, the date range or order by name selects this overload.
     */
    @GET("facturacion/factura-electronica")
    suspend fun getFacturasElectronicas(
        @Query("id_empresa")   idEmpresa: Long,
        @Query("id_sucursal")  idSucursal: Long?  = null,
        @Query("id_usuario")   idUsuario: Long?   = null,
        @Query("fecha_inicio") fechaInicio: String? = null,
        @Query("fecha_fin")    fechaFin: String?    = null,
        @Query("search")       search: String?      = null,
        @Query("page")         page: Int = 1,
        @Query("limit")        limit: Int = 20,
        @Query("order")        order: String = "DESC",
    ): HistorialVentasResponse

    // ── Remisiones / Cotizaciones paginated ───────────────────────────────────

    @GET("facturacion/remision")
    suspend fun getRemisiones(
        @Query("id_empresa")   idEmpresa: Long,
        @Query("id_sucursal")  idSucursal: Long?  = null,
        @Query("id_usuario")   idUsuario: Long?   = null,
        @Query("fecha_inicio") fechaInicio: String? = null,
        @Query("fecha_fin")    fechaFin: String?    = null,
        @Query("search")       search: String?      = null,
        @Query("page")         page: Int = 1,
        @Query("limit")        limit: Int = 20,
        @Query("order")        order: String = "DESC",
    ): HistorialVentasResponse

    /**
     * page and limit have no defaults here and must be passed. The remaining filters are dropped
     * when null.
     */
    @GET("cotizaciones/get-cotizacion-paginated")
    suspend fun getCotizacionesPaginated(
        @Query("id_empresa")  idEmpresa: Long,
        @Query("page")        page: Int,
        @Query("limit")       limit: Int,
        @Query("id_sucursal") idSucursal: Long? = null,
        @Query("id_tercero")  idTercero: Long? = null,
        @Query("search")      search: String? = null,
        @Query("desde")       desde: String? = null,
        @Query("hasta")       hasta: String? = null,
    ): CotizacionPaginatedResponse

    /**
     * Creates a quotation from CrearCotizacionRequest and returns CotizacionResponse.
     */
    @POST("cotizaciones/create-cotizacion")
    suspend fun createCotizacion(
        @Body request: CrearCotizacionRequest
    ): CotizacionResponse

    /**
     * Deletes a quotation by path id.
     */
    @DELETE("cotizaciones/delete-cotizacion/{id}")
    suspend fun deleteCotizacion(
        @Path("id") id: Long
    ): ApiResponse<Any>

    /**
     * Converts a quotation to an electronic invoice, with the user and branch ids as required
     * query parameters. For example, convertirCotizacionAFe(9, 2, 3) posts to
     * cotizaciones/convertir-fe/9?id_usuario=2&id_sucursal=3.
     */
    @POST("cotizaciones/convertir-fe/{id}")
    suspend fun convertirCotizacionAFe(
        @Path("id") id: Long,
        @Query("id_usuario") idUsuario: Long,
        @Query("id_sucursal") idSucursal: Long,
    ): ApiResponse<Any>

    /**
     * Takes the same parameters as the electronic-invoice conversion, but the result is typed as a
     * Venta.
     */
    @POST("cotizaciones/convertir-pos/{id}")
    suspend fun convertirCotizacionAPos(
        @Path("id") id: Long,
        @Query("id_usuario") idUsuario: Long,
        @Query("id_sucursal") idSucursal: Long,
    ): ApiResponse<Venta>

    // ── CRM / Terceros ────────────────────────────────────────────────────────

    @GET("terceros/get-tercero-paginated")
    suspend fun getTercerosPaginated(
        @Query("id_empresa") idEmpresa: Long,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("search") search: String,
    ): TercerosPaginatedResponse

    /**
     * Returns an unpaginated list of all third parties of a company.
     */
    @GET("terceros/get-all-terceros")
    suspend fun getAllTerceros(
        @Query("id_empresa") idEmpresa: Long,
    ): TercerosListResponse

    /**
     * Fetches one third party by path id.
     */
    @GET("terceros/get-tercero-by-id/{id}")
    suspend fun getTerceroById(
        @Path("id") id: Long
    ): ApiResponse<Tercero>

    /**
     * Creation and update both send the full Tercero model.
     */
    @POST("terceros/create-tercero")
    suspend fun createTercero(@Body request: Tercero): ApiResponse<Tercero>

    /**
     * The path id selects the third party to update.
     */
    @PUT("terceros/update-tercero/{id}")
    suspend fun updateTercero(
        @Path("id") id: Long,
        @Body request: Tercero
    ): ApiResponse<Tercero>

    /**
     * Deletes a third party by path id.
     */
    @DELETE("terceros/delete-tercero/{id}")
    suspend fun deleteTercero(
        @Path("id") id: Long
    ): ApiResponse<Any>

    /**
     * The NIT is a String in the path and is URL-encoded, so spaces or slashes are escaped instead
     * of being read as path syntax.
     */
    @GET("terceros/consultar-nit/{nit}")
    suspend fun consultarNit(
        @Path("nit") nit: String
    ): NitResponse

    // ── Productos ─────────────────────────────────────────────────────────────

    @GET("productos/get-producto-detalle-pos/{idInventario}")
    suspend fun getProductoDetallePOS(
        @Path("idInventario") idInventario: Long,
    ): ApiResponse<ProductoDetallePOSData>

    /**
     * This paged listing is still returned as ApiResponse<List<Producto>>. No separate pagination
     * model is used, and the category and brand filters are dropped when null.
     */
    @GET("productos/get-producto-paginated")
    suspend fun getProductosPaginated(
        @Query("id_empresa") idEmpresa:   Long,
        @Query("page")       page:         Int,
        @Query("limit")      limit:        Int,
        @Query("search")     search:       String? = null,
        @Query("id_categoria") idCategoria: Long?   = null,
        @Query("id_marca")     idMarca:     Long?   = null,
    ): ApiResponse<List<Producto>>

    /**
     * Returns a bare Producto, without the ApiResponse wrapper.
     */
    @GET("productos/get-producto-by-id/{id}")
    suspend fun getProductoById(
        @Path("id") id: Long
    ): Producto

    /**
     * Creates a product from CrearProductoRequest.
     */
    @POST("productos/create-producto")
    suspend fun createProducto(
        @Body request: CrearProductoRequest
    ): ApiResponse<Producto>

    /**
     * Updates with POST rather than PUT and reuses CrearProductoRequest as the body.
     */
    @POST("productos/update-producto/{id}")
    suspend fun updateProducto(
        @Path("id") id: Long,
        @Body request: CrearProductoRequest
    ): ApiResponse<Producto>

    /**
     * Deletion is also a POST, carrying only the path id.
     */
    @POST("productos/delete-producto/{id}")
    suspend fun deleteProducto(
        @Path("id") id: Long
    ): ApiResponse<Any>

    // ── Menú ──────────────────────────────────────────────────────────────────

    @GET("menu/tree")
    suspend fun getMenuTree(): MenuTreeResponse

    // ── Privilegios y roles ───────────────────────────────────────────────────

    @GET("usuarios/privilegios")
    suspend fun getMisPrivilegios(): ApiResponse<PrivilegioResponse>

    /**
     * Takes no parameters.
     */
    @GET("roles/list")
    suspend fun getRoles(): RolesListResponse

    // ── Catálogos DIAN ────────────────────────────────────────────────────────

    @GET("dianCatalogos/get-catalogos")
    suspend fun getDianCatalogos(): DianCatalogosResponse

    /**
     * Lists liquidations by periodo_id, a required query parameter.
     */
    @GET("nomina/liquidaciones")
    suspend fun getLiquidacionesNomina(
        @Query("periodo_id") periodoId: Long,
    ): LiquidacionesListResponse

    /**
     * Lists support documents of a company inside ApiResponse.
     */
    @GET("documentoSoportes")
    suspend fun getDocumentosSoporte(
        @Query("id_empresa") idEmpresa: Long,
    ): ApiResponse<List<DocumentoSoporte>>

    /**
     * The path id is named idCompra, and the call returns DocumentoSoporteResponse.
     */
    @POST("documentoSoportes/enviar/{id}")
    suspend fun enviarDocumentoSoporte(@Path("id") idCompra: Long): DocumentoSoporteResponse

    /**
     * Lists the company's payment methods inside ApiResponse.
     */
    @GET("payment-methods")
    suspend fun getMetodosPago(
        @Query("id_empresa") idEmpresa: Long
    ): ApiResponse<List<MetodoPagoEmpresa>>

    /**
     * Registers a payment method from RegistrarMetodoPagoRequest.
     */
    @POST("payment-methods/register")
    suspend fun registrarMetodoPago(
        @Body request: RegistrarMetodoPagoRequest
    ): ApiResponse<MetodoPagoEmpresa>

    /**
     * The method id goes in the path, and the body is a string-to-Long map.
     */
    @PUT("payment-methods/{id}/principal")
    suspend fun marcarMetodoPrincipal(
        @Path("id") id: Long,
        @Body body: Map<String, Long>,
    ): ApiResponse<Any>

    /**
     * A DELETE with the id in the path and the company id as a query parameter.
     */
    @DELETE("payment-methods/{id}")
    suspend fun eliminarMetodoPago(
        @Path("id") id: Long,
        @Query("id_empresa") idEmpresa: Long,
    ): ApiResponse<Any>

    /**
     * page and limit default to 1 and 50. The items share the PagoHistorialItem type with
     * getHistorialPagos.
     */
    @GET("facturas/listar")
    suspend fun getFacturasListar(
        @Query("id_empresa") idEmpresa: Long,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 50,
    ): ApiResponse<List<PagoHistorialItem>>

    /**
     * Takes no parameters and returns the catalog as a list of PlanModulo.
     */
    @GET("planes/catalogo")
    suspend fun getCatalogoPlanes(): ApiResponse<List<PlanModulo>>

    /**
     * Returns the company's subscription as MiSuscripcionData.
     */
    @GET("planes/mi-suscripcion")
    suspend fun getMiSuscripcion(
        @Query("id_empresa") idEmpresa: Long
    ): ApiResponse<MiSuscripcionData>

    /**
     * Uses the same defaults and item type as getFacturasListar, on the planes route.
     */
    @GET("planes/historial-pagos")
    suspend fun getHistorialPagos(
        @Query("id_empresa") idEmpresa: Long,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 50,
    ): ApiResponse<List<PagoHistorialItem>>

    /**
     * Returns the modules available to the company, as PlanModulo items.
     */
    @GET("planes/modulos-disponibles")
    suspend fun getModulosDisponibles(
        @Query("id_empresa") idEmpresa: Long
    ): ApiResponse<List<PlanModulo>>

    /**
     * Creates a payment link from CrearLinkPagoRequest and returns LinkPagoData.
     */
    @POST("planes/crear-link-pago")
    suspend fun crearLinkPago(
        @Body request: CrearLinkPagoRequest
    ): ApiResponse<LinkPagoData>

    /**
     * Sends SolicitarModuloRequest and gets back SolicitarModuloResponseData.
     */
    @POST("planes/solicitar-modulo")
    suspend fun solicitarModulo(
        @Body request: SolicitarModuloRequest
    ): ApiResponse<SolicitarModuloResponseData>

    /**
     * Sends PagarModuloRequest, and the response data is untyped.
     */
    @POST("planes/pagar-modulo")
    suspend fun pagarModulo(
        @Body request: PagarModuloRequest
    ): ApiResponse<Any>

    /**
     * A POST with only a query parameter and no body.
     */
    @POST("facturaElectronicas/procesar-pendientes")
    suspend fun procesarPendientes(
        @Query("id_empresa") idEmpresa: Long
    ): ApiResponse<Any>

    /**
     * The module id goes in the path, and the body is a string-to-Long map.
     */
    @POST("planes/cancelar-modulo/{id_modulo}")
    suspend fun cancelarModulo(
        @Path("id_modulo") idModulo: Long,
        @Body body: Map<String, @JvmSuppressWildcards Long>,
    ): ApiResponse<Any>

    // ── Pagos de suscripción ──────────────────────────────────────────────────

    @POST("payment/iniciar-checkout")
    suspend fun iniciarCheckoutWompi(
        @Body request: WompiInitRequest
    ): WompiInitResponse

    /**
     * Uses a path id under the jeloda/payment prefix. checkPaymentStatus is a different call that
     * uses empresas/payment-status with a query id and another response type.
     */
    @GET("jeloda/payment/payment-status/{id_empresa}")
    suspend fun getPaymentStatus(
        @Path("id_empresa") idEmpresa: Long
    ): PaymentStatusResponse

    // ── Paquetes FE ───────────────────────────────────────────────────────────

    @GET("https://api.invoicing.example/v1/api/paquetes/public")
    suspend fun getPaquetesFe(): PaquetesFeResponse

    // ── Notificaciones ────────────────────────────────────────────────────────

    @GET("notificaciones/by-user")
    suspend fun getNotificaciones(
        @Query("id_empresa")   idEmpresa: Long,
        @Query("id_usuario")   idUsuario: Long,
        @Query("id_sucursal")  idSucursal: Long?,
        @Query("leido")        leido: String?,
        @Query("tipo")         tipo: String?,
        @Query("all")          all: String,
        @Query("page")         page: Int,
        @Query("limit")        limit: Int,
    ): NotificacionListResponse

    /**
     * Marks one notification as read by path id. No body is declared.
     */
    @POST("notificaciones/mark-read/{id}")
    suspend fun markNotificationAsRead(@Path("id") id: Long): NotificacionReadResponse

    /**
     * Marks all notifications as read, using a string-to-Long map body.
     */
    @POST("notificaciones/mark-all-read")
    suspend fun markAllNotificationsAsRead(@Body request: Map<String, Long>): NotificacionReadResponse

    /** Heartbeat del agente de impresión */
    @POST("impresion/heartbeat")
    suspend fun sendHeartbeat(@Body request: Map<String, String>): ApiResponse<Any>

    /** Polling: trabajos pendientes para un agente */
    @GET("impresion/trabajos-pendientes/{agenteUuid}")
    suspend fun getTrabajosPendientesAgente(@Path("agenteUuid") agenteUuid: String): TrabajoImpresionListResponse

    /** Crear trabajo de impresión */
    @POST("impresion/crear-trabajo")
    suspend fun crearTrabajoImpresion(@Body request: TrabajoImpresion): TrabajoImpresionResponse

    /** Reportar el estado de un trabajo de impresión */
    @POST("impresion/reportar-estado")
    suspend fun reportarEstadoTrabajo(@Body request: Map<String, @JvmSuppressWildcards Any>): ApiResponse<Any>

    // ── Auditoría ──────────────────────────────────────────────────────────────────

    @GET("auditoria/accesos")
    suspend fun getLogsAcceso(
        @Query("id_empresa")      idEmpresa: Long,
        @Query("usuario_nombre")  usuarioNombre: String? = null,
        @Query("desde")           desde: String? = null,
        @Query("hasta")           hasta: String? = null,
    ): LogAccesoListResponse

    /**
     * tabla and the date range are optional and dropped when null.
     */
    @GET("auditoria/eliminaciones")
    suspend fun getLogsEliminacion(
        @Query("id_empresa")  idEmpresa: Long,
        @Query("tabla")       tabla: String? = null,
        @Query("desde")       desde: String? = null,
        @Query("hasta")       hasta: String? = null,
    ): LogEliminacionListResponse

    /**
     * A POST carrying only query parameters. tipo is required, and the date range is optional.
     */
    @POST("auditoria/exportar")
    suspend fun exportarLogs(
        @Query("id_empresa")  idEmpresa: Long,
        @Query("tipo")        tipo: String,
        @Query("desde")       desde: String? = null,
        @Query("hasta")       hasta: String? = null,
    ): ExportAuditoriaResponse

    // ── YROS AI ──────────────────────────────────────────────────────────────────

    @POST("yros/app-chat")
    suspend fun yrosChat(@Body request: YrosChatRequest): YrosChatResponse

    /**
     * session_id is a required String query value, which Retrofit URL-encodes.
     */
    @GET("yros/history")
    suspend fun getYrosHistory(@Query("session_id") sessionId: String): YrosHistoryResponse
}
