package com.zentavan.jeloda

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onRoot

/**
 * Waits until a node with [text] is shown (or, with present = false, until none is). On a timeout
 * it prints the screen's texts before failing, so the report shows where the app was.
 */
fun ComposeTestRule.waitForText(text: String, present: Boolean = true, substring: Boolean = false, timeout: Long = 10_000) {
    try {
        waitUntil(timeout) { onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() == present }
    } catch (e: Throwable) {
        println("SCREEN: " + AppStart.visibleTexts(onRoot(useUnmergedTree = true).fetchSemanticsNode()))
        throw e
    }
}
