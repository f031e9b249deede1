/*
 * Suspends while the given Material 3 drawer animates closed, so it must run inside a coroutine.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material3.DrawerState

suspend fun closeDrawer(drawerState: DrawerState) { drawerState.close() }
