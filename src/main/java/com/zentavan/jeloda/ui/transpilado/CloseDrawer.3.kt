/*
 * Suspends while closing the given drawer, so it must be called from a coroutine.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material3.DrawerState

suspend fun closeDrawer(drawerState: DrawerState) { drawerState.close() }
