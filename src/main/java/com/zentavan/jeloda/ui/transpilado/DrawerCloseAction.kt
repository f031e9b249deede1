/*
 * Suspends the calling coroutine until the Material3 drawer behind this state finishes animating
 * closed.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

/**
 * Closes the drawer.
 */
internal class DrawerCloseAction(
    private val drawerState: DrawerState
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        drawerState.close()
    }
}
