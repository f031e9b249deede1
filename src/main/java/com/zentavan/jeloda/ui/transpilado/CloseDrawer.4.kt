/*
 * Suspends until the drawer finishes its close animation, then returns.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material3.DrawerState

suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
