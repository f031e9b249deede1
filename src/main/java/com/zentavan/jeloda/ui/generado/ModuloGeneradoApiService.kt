package com.zentavan.jeloda.ui.generado

import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

// Cliente del CRUD genérico. Todos los endpoints llegan por @Url.
interface ModuloGeneradoApiService {

    // GET paginado: lista con parámetros de consulta.
    @GET
    suspend fun getPaginated(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): JsonObject

    // GET genérico (catálogos): la respuesta trae los registros en "data".
    @GET
    suspend fun getCatalogos(
        @Url url: String,
        @QueryMap params: Map<String, String> = emptyMap()
    ): JsonObject

    @POST
    suspend fun create(@Url url: String, @Body body: JsonObject): JsonObject

    @PUT
    suspend fun update(@Url url: String, @Body body: JsonObject): JsonObject

    @DELETE
    suspend fun delete(@Url url: String): JsonObject

    // POST custom (acciones como facturar).
    @POST
    suspend fun facturar(@Url url: String, @Body body: JsonObject): JsonObject

    @PATCH
    suspend fun patchEstado(@Url url: String, @Body body: JsonObject): JsonObject

    // POST de una acción de negocio por nombre (p. ej. onBusinessAction), con empresa y sucursal.
    @POST("{action}")
    suspend fun postAction(
        @Query("id_empresa") idEmpresa: Long,
        @Query("id_sucursal") idSucursal: String,
        @Header("Authorization") authorization: String,
        @Path("action") action: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): JsonObject
}
