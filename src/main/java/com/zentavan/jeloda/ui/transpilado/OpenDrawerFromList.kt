/*
 * Opens the given drawer just as openDrawer does and suspends until the open animation ends.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material3.DrawerState

suspend fun openDrawerFromList(drawerState: DrawerState) { drawerState.open() }
