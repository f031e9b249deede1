/*
 * Like DrawerOpenAction, suspends the calling coroutine until the wrapped drawer state finishes
 * its open animation.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

/**
 * Opens the drawer.
 */
internal class DrawerOpenAnimatedAction(
    private val drawerState: DrawerState
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        drawerState.open()
    }
}
