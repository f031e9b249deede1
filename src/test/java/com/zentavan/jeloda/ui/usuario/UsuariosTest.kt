/*
 * Drives the app's user administration, profile, audit log and notification screens through
 * Compose under Robolectric, against the in-process Backend whose store each test seeds beforehand
 * and inspects afterwards. Every test signs in with logIn first, then moves through the app by
 * clicks, typed text or the open helper, which navigates the activity's nav controller to a route.
 * Rows are seeded before signing in wherever the home's first load must see them, as the
 * notification tests rely on. Results are checked twice: on screen by waiting for texts, and in
 * the store by reading rows, with passwordIs recomputing the salted hash the Backend keeps.
 */
package com.zentavan.jeloda.ui.usuario

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import com.zentavan.jeloda.JelodaApplication
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.AppStart
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.stubs.AuthRoutes
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** Users and privileges, the own profile and password, audit logs, notifications. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class UsuariosTest {
    /**
     * Launches MainActivity for each test; every lookup, click, wait and UI-thread call in the
     * class goes through this rule.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so the store is read through Backend.instance at each use instead of being
     * captured when the class is built.
     */
    private val store get() = Backend.instance.store

    /**
     * Navigation runs through runOnUiThread so the nav controller is driven on the main thread;
     * routes are plain strings such as "usuarios" or "contabilidad/estados".
     */
    private fun open(route: String) = compose.runOnUiThread { compose.activity.appNavController().navigate(route) }

    /**
     * Finds the field by the label text it shows and types into it; onNodeWithText fails when no
     * node, or more than one node, carries that text.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    private fun clickDescribed(description: String) {
        // The buttons in list rows exist only once the list has loaded, so this polls for up to 10
        // seconds for a node with the description; clicking at once would fail while the node is
        // absent.
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(description).performClick()
    }

    private fun passwordIs(idUsuario: Long, password: String): Boolean {
        val user = store.get("usuarios", idUsuario)!!
        // Hashes the candidate with the row's own salt through AuthRoutes.hash (hex SHA-256 of
        // salt + password) and compares the result with the stored hash; the !! turns a missing
        // user into a test failure.
        return user["password_hash"].asString == AuthRoutes.hash(user["salt"].asString, password)
    }

    /** A user of company 1 with [privilegios] (key → "Y"), signed in with the password "clave123". */
    private fun seedUser(correo: String, privilegios: Map<String, String>): Long {
        // Salt "s1" and the hash of "s1" + "clave123" are what AuthRoutes' login compares, so
        // logIn(correo, "clave123") succeeds; tipo VENDEDOR keeps the user from being treated as
        // an administrator, whose privileges would all be Y.
        val id = store.insert("usuarios", JsonParser.parseString(
            """{"nombre_completo": "Carla Cajera", "correo": "$correo", "tipo": "VENDEDOR", "id_empresa": 1, "id_sucursal": 1,
               "estado": "Y", "acceso": "SI", "eliminado": "NO", "salt": "s1", "password_hash": "${AuthRoutes.hash("s1", "clave123")}"}"""
        ).asJsonObject)["id"].asLong
        // AuthRoutes.privilegeMap takes this row as the user's privileges, every property except
        // id, id_usuario and eliminado, so a key left out is simply not granted.
        store.insert("usuariosPrivilegios", JsonObject().apply {
            addProperty("id_usuario", id)
            privilegios.forEach { (k, v) -> addProperty(k, v) }
        })
        return id
    }

    @Test
    fun userIsCreatedGivenPrivilegesAndItsPasswordReset() {
        compose.logIn()
        open("usuarios")
        // Waiting for an existing user's name ensures the list has loaded before the form is
        // opened.
        compose.waitForText("Victor Vendedor")
        compose.onNodeWithText("Nuevo Usuario").performClick()
        type("Nombre completo", "Carla Cajera")
        type("Correo", "carla@tienda.test")
        type("Contraseña del usuario", "carla123")
        compose.onNodeWithText("Crear Usuario").performClick()
        compose.waitForText("Usuario 'Carla Cajera' creado con éxito")
        val carla = store.findBy("usuarios", "correo", "carla@tienda.test")!!
        val id = carla["id"].asLong
        // The form asks for no company, so id_empresa 1 shows the new user was placed in company
        // 1.
        assertEquals(1L, carla["id_empresa"].asLong)
        assertTrue(passwordIs(id, "carla123"))

        // Victor's panel first: Carla's then holds none of his privileges.
        clickDescribed("Permisos Victor Vendedor")
        // assertIsOn throws until the switch is on, so runCatching turns it into a poll for
        // Victor's privileges having loaded.
        compose.waitUntil(10_000) { runCatching { compose.onNodeWithContentDescription("mod_dash_totales").assertIsOn() }.isSuccess }
        compose.onNodeWithText("Cerrar").performClick()
        clickDescribed("Permisos Carla Cajera")
        compose.waitForText("Guardar Permisos")
        // Her privileges load with a progress indicator above the switches.
        compose.waitUntil(10_000) { compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithContentDescription("mod_prod_productos").performClick()
        // The accounting switch lies below the visible area, so the scrollable node is scrolled
        // until it shows; onNode fails if more than one scrollable node exists.
        compose.onNode(hasScrollAction()).performScrollToNode(hasContentDescription("mod_contabilidad_informes"))
        compose.onNodeWithContentDescription("mod_contabilidad_informes").performClick()
        compose.onNodeWithText("Guardar Permisos").performClick()
        compose.waitForText("Permisos actualizados con éxito")
        val privilegios = store.findBy("usuariosPrivilegios", "id_usuario", id)!!
        assertEquals("Y", privilegios["mod_prod_productos"].asString)
        assertEquals("Y", privilegios["mod_contabilidad_informes"].asString)
        // mod_dash_totales, on in Victor's panel just before, is saved as N, so an untouched
        // switch is stored as denied rather than left out.
        assertEquals("N", privilegios["mod_dash_totales"].asString)

        compose.onNodeWithText("Cerrar").performClick()
        clickDescribed("Clave Carla Cajera")
        type("Nueva contraseña", "nueva456")
        compose.onNodeWithText("Restablecer Contraseña").performClick()
        compose.waitForText("Contraseña actualizada correctamente")
        // The reset writes a new salt and hash, and passwordIs reads both back from the row.
        assertTrue(passwordIs(id, "nueva456"))

        // The administrator's own sign-in is in the login history; the statistics are counted.
        clickDescribed("Historial Ana Administradora")
        // substring = true because the history entry holds the address among other text.
        compose.waitForText("127.0.0.1", substring = true)
        compose.onNodeWithText("Cerrar").performClick()
        clickDescribed("Estadísticas Victor Vendedor")
        compose.waitForText("Ventas: 0")
    }

    @Test
    fun aUserWithAnAccountingPrivilegeOpensAccounting() {
        // Only mod_contabilidad_informes is granted, so reaching the statements title shows that
        // this single key opens the route.
        seedUser("carla@tienda.test", mapOf("mod_contabilidad_informes" to "Y"))
        compose.logIn("carla@tienda.test", "clave123")
        open("contabilidad/estados")
        compose.waitForText("Estados Financieros")
    }

    @Test
    fun aUserWithoutItIsRefusedAccounting() {
        // The accounting key is stored as N rather than left out, and the user holds another
        // privilege, so the refusal rests on that key alone.
        seedUser("carla@tienda.test", mapOf("mod_prod_productos" to "Y", "mod_contabilidad_informes" to "N"))
        compose.logIn("carla@tienda.test", "clave123")
        open("contabilidad")
        compose.waitForText("Acceso denegado")
    }

    @Test
    fun ownPasswordIsChangedOnlyWithTheCurrentOne() {
        compose.logIn()
        compose.onNodeWithText("Perfil").performClick()
        compose.waitForText("Ana Administradora")
        compose.onNodeWithText("Cambiar contraseña").performClick()
        type("Contraseña actual", "equivocada")
        type("Nueva contraseña", "otra789")
        compose.onNodeWithText("Actualizar Contraseña").performClick()
        compose.waitForText("La contraseña actual es incorrecta")
        // User 1 is the one logIn signs in; the refused change leaves its stored hash matching the
        // original password.
        assertTrue(passwordIs(1, AppStart.ADMIN_PASSWORD))

        // Back returns from the form to the profile, so the change form can be opened again.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Cambiar contraseña").performClick()
        type("Contraseña actual", AppStart.ADMIN_PASSWORD)
        type("Nueva contraseña", "otra789")
        compose.onNodeWithText("Actualizar Contraseña").performClick()
        compose.waitForText("Contraseña actualizada correctamente")
        assertTrue(passwordIs(1, "otra789"))
    }

    @Test
    fun auditLogsListTheLoginsAndDeletions() {
        compose.logIn()
        open("sucursales")
        compose.waitForText("Sede Norte")
        clickDescribed("Eliminar Sede Norte")
        compose.waitForText("Sede Norte", present = false)
        open("auditoria")
        compose.waitForText("Ana Administradora")
        compose.onNodeWithText("Eliminaciones").performClick()
        compose.waitForText("sucursals #2")
        // The deletion only marks the branch eliminado SI; the row itself stays in the store.
        assertEquals("SI", store.get("sucursals", 2)!!["eliminado"].asString)
        // Exactly one deletion log row exists: the branch's, with no others written along the way.
        assertEquals(1, store.find("logsEliminacion").size)
        // The export of the tab shown is a CSV file the link serves.
        compose.onNodeWithText("Exportar").performClick()
        compose.waitForText("auditoria/descargas/", substring = true)
        // single() fails unless the export wrote exactly one row; the link is the Backend's URL
        // plus auditoria/descargas/ and that row's id, as the screen shows it.
        val link = store.find("exportacionesAuditoria").single()["id"].asLong.let { "${Backend.instance.url}auditoria/descargas/$it" }
        // The Backend serializes every reply as JSON, so the file arrives as a JSON string whose
        // value is the CSV text.
        val csv = JsonParser.parseString(URL(link).readText()).asString
        // A CSV line ending in table, id and user name, such as ...,sucursals,2,Ana
        // Administradora, records who deleted branch 2.
        assertTrue(csv.lines().any { it.endsWith(",sucursals,2,Ana Administradora") })
    }

    /**
     * Inserts an unread notification of company 1 and returns its id; a null idUsuario is written
     * into the template as the literal null, so the row's id_usuario is JSON null.
     */
    private fun notificacion(titulo: String, idUsuario: Long?) = store.insert("notificaciones", JsonParser.parseString(
        """{"id_empresa": 1, "id_usuario": $idUsuario, "titulo": "$titulo", "mensaje": "Detalle de $titulo", "tipo": "INFO", "leido": "NO", "eliminado": "NO"}"""
    ).asJsonObject)["id"].asLong

    @Test
    fun notificationsAreListedAndMarkedRead() {
        val stock = notificacion("Stock bajo", 1)
        val cierre = notificacion("Cierre de caja", null)
        // Two rows reach user 1, one by id and one with no user; this third row belongs to user 2
        // and must stay hidden.
        notificacion("Para otro usuario", 2)
        compose.logIn()
        // The top bar's bell shows the unread count the home loaded (and cached), and opens the list.
        compose.onNodeWithText("Módulos").performClick()
        // The badge reads 2: Stock bajo and Cierre de caja, without user 2's row.
        compose.waitForText("2")
        // One more arrives: once the list shows it, the list's own load has stored it too.
        notificacion("Pago recibido", 1)
        compose.onNodeWithText("2").performClick()
        compose.waitForText("Pago recibido")
        compose.waitForText("Stock bajo")
        compose.waitForText("Cierre de caja")
        // Three unread: the two counted before plus Pago recibido.
        compose.waitForText("No leídas: 3")
        compose.waitForText("Para otro usuario", present = false)
        clickDescribed("Marcar leída Stock bajo")
        compose.waitForText("No leídas: 2")
        compose.waitForText("Notificación marcada como leída")
        assertEquals("SI", store.get("notificaciones", stock)!!["leido"].asString)
        compose.onNodeWithText("Marcar todas").performClick()
        compose.waitForText("No leídas: 0")
        compose.waitForText("Todas las notificaciones marcadas como leídas")
        assertEquals("SI", store.get("notificaciones", cierre)!!["leido"].asString)
        // Marking all only touches the signed-in user's rows; user 2's row stays unread.
        assertEquals("NO", store.findBy("notificaciones", "titulo", "Para otro usuario")!!["leido"].asString)
    }

    @Test
    fun syncWorkerPostsTheNewUnreadNotification() {
        // The home loads (and caches) the notifications once: the one it has seen is not new.
        notificacion("Cierre de caja", 1)
        compose.logIn()
        val repository = ApplicationProvider.getApplicationContext<JelodaApplication>().notificacionRepository
        // Each poll idles Compose, then reads the repository's local flow once; a non-empty list
        // means the home has cached Cierre de caja.
        compose.waitUntil(10_000) { compose.waitForIdle(); runBlocking { repository.notificacionesLocalesFlow.first() }.isNotEmpty() }
        // The one row the cache has not seen, and so the only one the worker may post.
        val id = notificacion("Pago recibido", 1)
        // JelodaApplication scheduled the sync every 15 minutes; the 15 minutes are let pass in the
        // schedule and the work is started through WorkManager's own launcher.
        val context = ApplicationProvider.getApplicationContext<Context>()
        val workManager = WorkManagerImpl.getInstance(context)
        // single() fails unless exactly one work is registered under that unique name.
        val work = workManager.getWorkInfosForUniqueWork("NotificationSyncWork").get().single()
        // Room refuses database access on the main thread by default, hence a separate thread that
        // is joined at once; moving the last enqueue time 15 minutes back makes the periodic work
        // due now.
        thread {
            workManager.workDatabase.workSpecDao().setLastEnqueueTime(work.id.toString(), System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(15))
        }.join()
        // The launcher starts the work directly by its id and generation, without waiting on a
        // scheduler.
        WorkLauncherImpl(workManager.processor, workManager.workTaskExecutor)
            .startWork(StartStopToken(WorkGenerationalId(work.id.toString(), work.generation)))
        val manager = context.getSystemService(NotificationManager::class.java)
        // Idling the main looper in each poll lets the worker's posting run through.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); shadowOf(manager).allNotifications.isNotEmpty() }
        // Exactly one notification is posted: Cierre de caja, already cached, is not posted again.
        assertEquals(1, shadowOf(manager).allNotifications.size)
        // The notification is posted under the row's id, so it is looked up by that id.
        val posted = shadowOf(manager).getNotification(id.toInt())
        assertEquals("Pago recibido", shadowOf(posted).contentTitle)
        assertEquals("Detalle de Pago recibido", shadowOf(posted).contentText)
    }
}
