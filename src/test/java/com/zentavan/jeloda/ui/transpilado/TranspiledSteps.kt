package com.zentavan.jeloda.ui.transpilado

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend
import com.zentavan.jeloda.waitForText

/** Steps shared by the tests of the modules built on TranspiledScreenKit (in-place form panels). */

/** A row of company 1's first branch put in the stand-in's [table]; returns its id. */
fun seedRow(table: String, vararg fields: Pair<String, Any>): Long = Backend.instance.store.insert(table, JsonObject().apply {
    addProperty("id_empresa", 1)
    addProperty("id_sucursal", 1)
    fields.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
}).get("id").asLong

/**
 * Clicks the [index]th node showing [label], scrolled into view where it sits in a scrolling parent, once
 * it takes a tap (a form panel's "Guardar" stays disabled while its list loads).
 */
fun ComposeTestRule.clickText(label: String, index: Int = 0) {
    waitForText(label)
    waitUntil(10_000) { onAllNodes(hasText(label) and isEnabled()).fetchSemanticsNodes().size > index }
    val node = onAllNodesWithText(label)[index]
    runCatching { node.performScrollTo() }
    node.performClick()
}

/** Replaces the text of the field labelled [label]. */
fun ComposeTestRule.typeInto(label: String, value: String) {
    waitForText(label)
    runCatching { onNodeWithText(label).performScrollTo() }
    onNodeWithText(label).performTextClearance()
    onNodeWithText(label).performTextInput(value)
}

/** Saves the form panel and waits for the list to come back. */
fun ComposeTestRule.saveForm() {
    clickText("Guardar")
    waitUntil(10_000) { onAllNodesWithText("Guardar").fetchSemanticsNodes().isEmpty() }
}

/** Waits until the stand-in holds what [check] looks for, letting the app's main thread run meanwhile. */
fun ComposeTestRule.waitForStore(what: String, check: () -> Boolean) {
    try {
        waitUntil(10_000) { waitForIdle(); check() }
    } catch (e: Throwable) {
        throw AssertionError("stand-in: $what", e)
    }
}
