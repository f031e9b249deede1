package com.zentavan.jeloda.ui.common

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.openModuleRow
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.stubs.Store
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.zentavan.jeloda.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The generic module screen on the shipped manifest pruebas.json, opened from its menu row, against the stand-in's generic store. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class GenericModuleTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so the store is looked up on the running backend each time it is used.
     */
    private val store get() = Backend.instance.store

    @After
    fun clearSession() = runBlocking {
        ApplicationProvider.getApplicationContext<JelodaApplication>().sessionManager.clearSession()
    }


    /** Saves the form and waits for it to give way to the list. */
    private fun save() {
        // The form counts as closed once no Guardar node is left; a refused save keeps the form
        // open, and this wait would then time out.
        compose.onNodeWithText("Guardar").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Guardar").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun listsCreatesEditsAndDeletesRecords() {
        store.insert(TABLE, JsonObject().apply { addProperty("nombre", "Primero"); addProperty("id_empresa", 1) })
        // The menu lists the shipped manifest's module, contracted, with a link to its submodule.
        store.insert("modulos", JsonParser.parseString(
            """{"slug": "pruebas", "nombre": "Pruebas", "estado": "ACTIVO", "items": [{"id": 1, "nombre": "Registros", "enlace": "modulo-pruebas/registros"}]}"""
        ).asJsonObject)
        store.insert("modulosContratados", JsonParser.parseString("""{"id_empresa": 1, "slug": "pruebas", "estado": "ACTIVO"}""").asJsonObject)
        compose.logIn()
        compose.openModuleRow("Pruebas")
        compose.waitForText("Primero")
        // The list's header shows the record count in brackets, here the one seeded row.
        compose.onNodeWithText("Registros (1)").assertExists()

        // create: the required name left blank is refused, then saved
        compose.onNodeWithText("Nuevo").performClick()
        compose.onNodeWithText("Guardar").performClick()
        compose.waitForText("Nombre es obligatorio")
        // The refused save sent nothing, so the table still holds only the seeded row.
        assertEquals(1, store.find(TABLE).size)
        compose.onNodeWithText("Nombre *").performTextInput("Segundo")
        save()
        compose.waitForText("Segundo")
        val created = store.findBy(TABLE, "nombre", "Segundo")!!
        assertEquals(1L, created["id_empresa"].asLong)
        // The test typed only the name; the company and branch ids of 1 reach the row without
        // being entered on the form.
        assertEquals(1L, created["id_sucursal"].asLong)

        // edit
        compose.onAllNodesWithContentDescription("Editar").onLast().performClick()
        compose.onNodeWithText("Nombre *").performTextClearance()
        compose.onNodeWithText("Nombre *").performTextInput("Segundo editado")
        save()
        compose.waitForText("Segundo editado")
        // The id is the same after the edit: the record is changed in place, and the count below
        // shows no new row.
        assertEquals("Segundo editado", store.get(TABLE, created["id"].asLong)!!["nombre"].asString)
        assertEquals(2, store.find(TABLE).size)

        // delete
        compose.onAllNodesWithContentDescription("Eliminar").onLast().performClick()
        // The first Eliminar is the row's icon; this second one, found by its text, confirms the
        // deletion.
        compose.onNodeWithText("Eliminar").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Segundo editado").fetchSemanticsNodes().isEmpty() }
        // The row is still in the store but flagged as deleted, so the list drops it and the count
        // returns to 1.
        assertTrue(Store.isDeleted(store.get(TABLE, created["id"].asLong)!!))
        compose.onNodeWithText("Registros (1)").assertExists()
    }

    companion object {
        const val TABLE = "pruebas/registros"
    }
}
