/*
 * Exercises SessionManager and RetrofitClient directly, without the UI. One test saves a session
 * and then logs out. The other points the client at a MockWebServer through the base-URL system
 * property and checks the Authorization header the client sends. The session is the app's own
 * store on the application context, so tearDown empties it.
 */
package com.zentavan.jeloda.data.api

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.zentavan.jeloda.AppRunner
import org.junit.runner.RunWith

@RunWith(AppRunner::class)
class SessionAndClientTest {
    private val session = SessionManager(ApplicationProvider.getApplicationContext())
    private val server = MockWebServer()

    @After
    fun tearDown() {
        runBlocking { session.clearSession() }
        server.shutdown()
        System.clearProperty(RetrofitClient.BASE_URL_SETTING)
    }

    @Test
    fun savedSessionIsLoggedInUntilLogout() = runBlocking {
        assertFalse(session.isLoggedIn().first())
        // Saves a session with empresa 3 and a null branch; the reads below come back through the
        // session's flows.
        session.saveSession("tok", 7L, "a@b.co", "Ana", "ADMINISTRADOR", 3L, null)
        assertTrue(session.isLoggedIn().first())
        assertEquals(3L, session.getEmpresaId().first())
        assertNull(session.getSucursalId().first())
        session.logout()
        assertFalse(session.isLoggedIn().first())
        assertNull(session.getUserId().first())
    }

    @Test
    fun clientUsesTheSettingAndSendsTheStoredToken() = runBlocking {
        server.enqueue(MockResponse().setBody("{\"success\":true,\"data\":{\"id\":1}}"))
        server.enqueue(MockResponse().setBody("{\"success\":true,\"data\":{\"id\":1}}"))
        server.start()
        // Set before the client below is built, so the client targets the mock server's /v1/api/
        // path.
        System.setProperty(RetrofitClient.BASE_URL_SETTING, server.url("/v1/api/").toString())
        val api = RetrofitClient(session).createService(ApiService::class.java)

        api.verifyToken()
        // No token is saved yet, so the first request goes out bare; each takeRequest consumes the
        // requests in the order they were sent.
        assertNull(server.takeRequest().getHeader("Authorization"))

        session.saveTokenOnly("abc")
        api.verifyToken()
        val request = server.takeRequest()
        assertEquals("/v1/api/auth/verify", request.path)
        assertEquals("Bearer abc", request.getHeader("Authorization"))
    }
}
