/*
 * Checks the home dashboard's daily figures and the Room cache the app keeps of them; the test
 * backend computes the figures from sales seeded directly into its store. The first test follows
 * the online path, from stored sales to the totals on screen and the cached JSON. The second
 * caches one branch's figures and then stops the server answering the session. It shows that the
 * cached branch serves its saved figures and that a branch whose cache row was removed shows an
 * error.
 */
package com.zentavan.jeloda.ui.dashboard

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.utils.CurrencyFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import com.zentavan.jeloda.waitForRestaurantBranch
import com.zentavan.jeloda.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.time.LocalDate

/** The home's Inicio tab is the dashboard, with the day's figures the stand-in computes from stored sales. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class DashboardTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val app get() = ApplicationProvider.getApplicationContext<JelodaApplication>()


    /**
     * Fixed when the test instance is built, so seeded sales, the shown date and the cache lookups
     * all use the same day.
     */
    private val today = LocalDate.now().toString()

    /**
     * An active POS sale for company, branch, wallet and user 1 at 10:30 today; only the total and
     * the profit vary.
     */
    private fun sale(total: Double, utilidad: Double) = Backend.instance.store.insert("ventas", JsonObject().apply {
        addProperty("id_empresa", 1); addProperty("id_sucursal", 1); addProperty("id_monedero", 1)
        addProperty("id_usuario", 1); addProperty("tipo_documento", "FACTURA_POS"); addProperty("estado", "ACTIVA")
        addProperty("total_venta", total); addProperty("total_utilidad", utilidad); addProperty("fecha", "${today}T10:30:00")
    })


    @Test
    fun homeShowsTheDaysSalesOfTheAdminsBranch() {
        sale(150_000.0, 40_000.0)
        sale(50_000.0, 10_000.0)
        compose.logIn()
        // 150000 plus 50000 gives the day's total of 200000; the profit checked below is 40000
        // plus 10000.
        compose.waitForText(CurrencyFormatter.formatCOP(200_000.0))
        compose.onNodeWithText("Fecha: $today").assertExists()
        compose.onNodeWithText("Ventas pendientes por sincronizar: 0").assertExists()
        compose.waitForText(CurrencyFormatter.formatCOP(50_000.0)) // utilidad
        // The DAO is called on Dispatchers.IO, off the main thread; the cached JSON must carry the
        // 200000 total.
        val cached = runBlocking(Dispatchers.IO) { app.database.dashboardDao().getDashboardCache(1, today, 1) }
        assertTrue(cached!!.jsonResponse.contains("200000"))
    }

    @Test
    fun withoutTheServerTheCachedFiguresAreShownAndAnUncachedBranchShowsTheError() {
        sale(150_000.0, 40_000.0)
        compose.logIn()
        compose.waitForText(CurrencyFormatter.formatCOP(150_000.0))
        compose.waitForText("Sede Norte")
        // The figures may first show for all branches (before the session's branch is read); wait for the branch's own cache row.
        compose.waitUntil(10_000) { compose.waitForIdle(); runBlocking(Dispatchers.IO) { app.database.dashboardDao().getDashboardCache(1, today, 1) } != null }
        compose.waitForRestaurantBranch()
        // A new sale, then the server stops answering this session.
        sale(50_000.0, 10_000.0)
        // Removing every session row on the server makes it stop answering requests made with the
        // app's current session.
        Backend.instance.store.find("sesiones").forEach { Backend.instance.store.delete("sesiones", it["id"].asLong) }
        // Sede Norte has no cached figures for today.
        kotlin.concurrent.thread { app.database.dashboardDao().deleteDashboardCache(1, today, 2) }.join()
        compose.onNodeWithText("Sede Norte").performClick()
        compose.waitForText("Sin conexión a internet y sin datos en la caché local.")
        compose.onNodeWithText("Sede Principal").performClick()
        compose.waitForText(CurrencyFormatter.formatCOP(150_000.0))
        // The sale added after caching would have made 200000; its absence shows that the 150000
        // came from the cache.
        assertTrue(compose.onAllNodesWithText(CurrencyFormatter.formatCOP(200_000.0)).fetchSemanticsNodes().isEmpty())
    }
}
