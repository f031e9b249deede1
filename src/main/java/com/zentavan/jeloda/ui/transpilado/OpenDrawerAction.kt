/*
 * Opens the given Material 3 drawer, suspending until DrawerState.open finishes.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material3.DrawerState

class OpenDrawerAction(private val drawerState: DrawerState) {
    suspend operator fun invoke() = drawerState.open()
}
