/*
 * Exercises the catalogue screens of MainActivity. Products, categories, subcategories and brands
 * are created through their forms, found in their lists and deleted, and each step is checked
 * against the rows in the Backend's store. Screens are reached by navigating to their route on the
 * UI thread after the @Before login. A form counts as closed once its field label or dialog title
 * disappears. Waits poll the Compose tree because the lists reload after each change.
 */
package com.zentavan.jeloda.ui.productos

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTextInput
import com.zentavan.jeloda.AppRunner
import com.zentavan.jeloda.MainActivity
import com.zentavan.jeloda.appNavController
import com.zentavan.jeloda.logIn
import com.zentavan.jeloda.stubs.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import com.zentavan.jeloda.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The catalogue jobs (products, categories, subcategories, brands) through their routes against the stand-in. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class CatalogoTest {
    /**
     * Launches MainActivity; each test drives it through its Compose tree.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Read through Backend.instance on every use, so checks see the current instance's store.
     */
    private val store get() = Backend.instance.store

    /** The paid company's administrator, logged in, at the menu. */
    @Before
    fun logIn() = compose.logIn()


    /**
     * Must run on the UI thread; a route such as "productos" or "marcas" opens the screen
     * directly.
     */
    private fun open(route: String) = compose.runOnUiThread { compose.activity.appNavController().navigate(route) }

    /** A floating button's label is not merged into the button's node, so the tap goes through the label. */
    private fun tapButton(label: String) = compose.onNodeWithText(label, useUnmergedTree = true).performClick()

    /**
     * Finds the field by its label text and types into it.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    @Test
    fun productsAreCreatedListedSearchedEditedAndDeleted() {
        open("productos")
        compose.waitForText("No hay productos en el inventario")
        tapButton("Crear Producto")
        // The form refuses a product without a name and sends nothing.
        compose.onNodeWithText("Guardar Producto").performClick()
        // The validation message shows, and the store gets no product.
        compose.waitForText("El nombre es obligatorio.")
        assertTrue(store.find("productos").isEmpty())

        type("Nombre", "Arroz Diana 500g")
        type("Código de Barras", "7701")
        type("Precio Venta", "3500")
        compose.onNodeWithText("Guardar Producto").performClick()
        // The barcode field disappearing means the form closed after a successful save.
        compose.waitForText("Código de Barras", present = false)
        compose.waitForText("Arroz Diana 500g")
        tapButton("Crear Producto")
        type("Nombre", "Aceite Girasol 1L")
        type("Código de Barras", "7702")
        type("Precio Venta", "12000")
        compose.onNodeWithText("Guardar Producto").performClick()
        compose.waitForText("Código de Barras", present = false)
        compose.waitForText("Aceite Girasol 1L")
        // The first product is still listed after the second one was added.
        compose.onNodeWithText("Arroz Diana 500g").assertIsDisplayed()
        val aceite = store.findBy("productos", "nombre", "Aceite Girasol 1L")!!
        // The product is stored under id_empresa 1, with the typed price.
        assertEquals(1L, aceite["id_empresa"].asLong)
        assertEquals(12000.0, aceite["precio_venta"].asDouble, 0.0)
        // One inventory row per branch of the company for each product.
        assertEquals(4, store.find("inventario").size)
        // The == compares Gson elements by value, so a row matches when its id_producto equals the
        // product's id.
        assertEquals(setOf(1L, 2L), store.find("inventario") { it["id_producto"] == aceite["id"] }.map { it["id_sucursal"].asLong }.toSet())

        // The search ignores case: "aceite" still finds "Aceite Girasol 1L", or no options menu
        // would be left.
        type("Buscar por nombre, código o ID...", "aceite")
        // Waits until the list is filtered down to one row: Arroz gone and a single options menu
        // left.
        compose.waitUntil(10_000) {
            compose.onAllNodesWithText("Arroz Diana 500g").fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithContentDescription("Opciones").fetchSemanticsNodes().size == 1
        }
        compose.onNodeWithContentDescription("Opciones").performClick()
        compose.onNodeWithText("Ver Detalle Completo").performClick()
        compose.waitForText("Código de barras: 7702")
        compose.onNodeWithText("Editar Producto").performClick()
        // The edit form is ready once an editable field holds the current name.
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasSetTextAction() and hasText("Aceite Girasol 1L")).fetchSemanticsNodes().isNotEmpty()
        }
        // The form is filled from the cached product, then again from the server's answer.
        Thread.sleep(1_000)
        compose.waitForIdle()
        // Replaces the whole field text rather than adding to it.
        compose.onNodeWithText("Nombre").performTextReplacement("Aceite Girasol 2L")
        compose.onNodeWithText("Actualizar Producto").performClick()
        compose.waitForText("Código de Barras", present = false)
        // The new name is stored on the product and copied onto each of its inventory rows.
        assertEquals("Aceite Girasol 2L", store.get("productos", aceite["id"].asLong)!!["nombre"].asString)
        assertTrue(store.find("inventario") { it["id_producto"] == aceite["id"] }.all { it["producto_nombre"].asString == "Aceite Girasol 2L" })

        // Back at the detail, which loads the product again before it offers to delete it.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Eliminar").fetchSemanticsNodes().size == 1 }
        // The icon opens a confirmation; the second Eliminar is its confirm button.
        compose.onNodeWithContentDescription("Eliminar").performClick()
        compose.onNodeWithText("Eliminar").performClick()
        // Back at the list, still searching "aceite": nothing left to show.
        compose.waitForText("No hay productos en el inventario")
        // Only the rice product remains, with its two inventory rows: 4 − 2 = 2.
        assertEquals(listOf("Arroz Diana 500g"), store.find("productos").map { it["nombre"].asString })
        assertEquals(2, store.find("inventario").size)
    }

    @Test
    fun categoriesSubcategoriesAndBrandsAreCreatedListedAndDeleted() {
        open("categorias")
        compose.waitForText("No hay categorías")
        tapButton("Nueva categoría")
        type("Nombre", "Bebidas")
        compose.onNodeWithText("Guardar").performClick()
        // The dialog's title disappearing means the save has finished.
        compose.waitForText("Crear categoría", present = false)
        compose.waitForText("Bebidas")
        // The category is stored under its categoria field, for company 1.
        val bebidas = store.findBy("productoCategorias", "categoria", "Bebidas")!!
        assertEquals(1L, bebidas["id_empresa"].asLong)

        open("subcategorias")
        compose.waitForText("No hay subcategorías")
        tapButton("Nueva subcategoría")
        type("Nombre", "Gaseosas")
        // The categories to choose from load beside the subcategories.
        compose.waitForText("Bebidas")
        // Picks the parent category for the new subcategory.
        compose.onNodeWithText("Bebidas").performClick()
        compose.onNodeWithText("Guardar").performClick()
        compose.waitForText("Crear subcategoría", present = false)
        compose.waitForText("Gaseosas")
        // The subcategory's row also shows its parent category's name.
        compose.onNodeWithText("Bebidas").assertIsDisplayed()
        val gaseosas = store.findBy("productoSubCategorias", "sub_categoria", "Gaseosas")!!
        // The link is stored as the parent category's id.
        assertEquals(bebidas["id"].asLong, gaseosas["id_categoria"].asLong)
        // The subcategory's is the only Eliminar icon on screen; once it is used, store.find
        // returns no subcategory.
        compose.onNodeWithContentDescription("Eliminar").performClick()
        compose.waitForText("No hay subcategorías")
        assertTrue(store.find("productoSubCategorias").isEmpty())

        // Brands go through the same create, list and delete cycle.
        open("marcas")
        compose.waitForText("No hay marcas")
        tapButton("Nueva marca")
        type("Nombre", "Postobón")
        compose.onNodeWithText("Guardar").performClick()
        compose.waitForText("Crear marca", present = false)
        compose.waitForText("Postobón")
        assertEquals(1L, store.findBy("productoMarcas", "marca", "Postobón")!!["id_empresa"].asLong)
        compose.onNodeWithContentDescription("Eliminar").performClick()
        compose.waitForText("No hay marcas")
        assertTrue(store.find("productoMarcas").isEmpty())

        // The category is deleted last, after the subcategory that pointed at it is gone.
        open("categorias")
        compose.waitForText("Bebidas")
        compose.onNodeWithContentDescription("Eliminar").performClick()
        compose.waitForText("No hay categorías")
        assertTrue(store.find("productoCategorias").isEmpty())
    }
}
