/*
 * Closes the given Material 3 drawer, suspending until DrawerState.close finishes.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material3.DrawerState

class CloseDrawerAction(private val drawerState: DrawerState) {
    suspend operator fun invoke() = drawerState.close()
}
