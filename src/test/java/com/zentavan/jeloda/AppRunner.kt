package com.zentavan.jeloda

import com.google.gson.JsonObject
import com.zentavan.jeloda.data.api.RetrofitClient
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.stubs.FoodSocket
import com.zentavan.jeloda.ui.food.FoodSocketManager
import org.junit.runners.model.FrameworkMethod
import kotlinx.coroutines.runBlocking
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.TestLifecycle
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method
import java.time.LocalDate
import kotlin.concurrent.thread

/**
 * Robolectric as the app's host, starting it as Android does: the manifest's content providers
 * (androidx.startup, which starts WorkManager, and the FileProvider) are installed before
 * JelodaApplication.onCreate runs. Robolectric skips that step unless asked.
 *
 * Before each test the backend stand-in (stubs/, [Backend]) is running, back at its seed, and the
 * app's setting jeloda.api.url names it. Its classes (and Gson's, which its API uses) stay outside
 * Robolectric's class loader, so test code reaches the same running [Backend.instance].
 */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun getTestLifecycleClass(): Class<out TestLifecycle> = AppLifecycle::class.java

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("com.zentavan.jeloda.stubs")
            .doNotAcquirePackage("com.google.gson")
            .build()

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        Backend.instance.reset()
        System.setProperty(RetrofitClient.BASE_URL_SETTING, Backend.instance.url)
        System.setProperty(FoodSocketManager.SOCKET_URL_SETTING, FoodSocket.url)
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}

/**
 * The app's session store and Room database are process-wide singletons that outlive one test in
 * this host; after each test both are emptied, so the next test starts as a fresh install.
 */
class AppLifecycle : DefaultTestLifecycle() {
    override fun afterTest(method: Method) {
        val app = RuntimeEnvironment.getApplication() as? JelodaApplication
        if (app != null) {
            runBlocking { app.sessionManager.clearSession() }
            thread { app.database.clearAllTables() }.join()
        }
        super.afterTest(method)
    }
}

/**
 * Test code only: the company gets an active subscription up to [days] days from today, written
 * straight into the stand-in's store (nothing over HTTP can do this), so its users may log in.
 */
fun Backend.markPaid(idEmpresa: Long, days: Long = 30) {
    store.insert("suscripciones", JsonObject().apply {
        addProperty("id_empresa", idEmpresa)
        addProperty("estado", "activo")
        addProperty("fecha_inicio", LocalDate.now().toString())
        addProperty("fecha_fin", LocalDate.now().plusDays(days).toString())
    })
}
