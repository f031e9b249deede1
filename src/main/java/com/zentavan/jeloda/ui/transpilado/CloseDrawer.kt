/*
 * Suspending helper that closes the given drawer and returns when DrawerState.close() completes.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material3.DrawerState

private suspend fun closeDrawer(drawerState: DrawerState) = drawerState.close()
