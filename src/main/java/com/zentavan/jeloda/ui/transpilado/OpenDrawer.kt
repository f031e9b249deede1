/*
 * Suspending helper that opens the given drawer and returns when DrawerState.open() completes.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material3.DrawerState

private suspend fun openDrawer(drawerState: DrawerState) =
    drawerState.open()
