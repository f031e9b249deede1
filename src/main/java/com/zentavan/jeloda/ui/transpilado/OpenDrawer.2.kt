/*
 * Suspends while the given Material 3 drawer animates open, so it must run inside a coroutine.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material3.DrawerState

suspend fun openDrawer(drawerState: DrawerState) { drawerState.open() }
