package com.zentavan.jeloda.data.api

import com.zentavan.jeloda.BuildConfig
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the app's one Retrofit instance. Every request carries the session's token as a bearer
 * token, read from the same SessionManager the app saves the session in.
 */
class RetrofitClient(private val sessionManager: SessionManager) {

    companion object {
        /** The setting that names the backend; without it the build's BASE_URL is used. */
        const val BASE_URL_SETTING = "jeloda.api.url"

        val baseUrl: String
            get() = System.getProperty(BASE_URL_SETTING)?.takeIf { it.isNotBlank() } ?: BuildConfig.BASE_URL
    }

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(AuthInterceptor(sessionManager))
        .addInterceptor(HostInterceptor())
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun <T> createService(service: Class<T>): T = retrofit.create(service)

    /** Adds "Authorization: Bearer <token>" when a token is stored and the call has none of its own. */
    class AuthInterceptor(private val sessionManager: SessionManager) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            if (request.header("Authorization") != null) return chain.proceed(request)
            val token = runBlocking { sessionManager.getJwtTokenBlocking() }
            if (token.isNullOrBlank()) return chain.proceed(request)
            return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
        }
    }

    /**
     * A call that names its own absolute host (paquetes/public) follows the setting too, when it is
     * set: its path under /v1/api/ goes to the setting's URL.
     */
    class HostInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val base = System.getProperty(BASE_URL_SETTING)?.takeIf { it.isNotBlank() }?.toHttpUrl() ?: return chain.proceed(request)
            if (request.url.host == base.host && request.url.port == base.port) return chain.proceed(request)
            val path = request.url.encodedPath.substringAfter("/v1/api/", "").takeIf { it.isNotEmpty() } ?: return chain.proceed(request)
            val url = (base.toString() + path).toHttpUrl().newBuilder().encodedQuery(request.url.encodedQuery).build()
            return chain.proceed(request.newBuilder().url(url).build())
        }
    }
}
