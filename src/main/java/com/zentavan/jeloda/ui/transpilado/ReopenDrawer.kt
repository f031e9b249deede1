/*
 * Suspends while the drawer animates to its open state, exactly as opening does.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material3.DrawerState

suspend fun reopenDrawer(drawerState: DrawerState) {
    drawerState.open()
}
