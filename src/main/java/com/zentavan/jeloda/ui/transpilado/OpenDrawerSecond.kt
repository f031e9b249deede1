/*
 * Does the same as openDrawer: suspends while opening the given drawer from a coroutine.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material3.DrawerState

suspend fun openDrawerSecond(drawerState: DrawerState) { drawerState.open() }
