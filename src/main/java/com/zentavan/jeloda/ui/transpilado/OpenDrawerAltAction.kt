/*
 * Same as OpenDrawerAction: suspends on DrawerState.open for the given drawer.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material3.DrawerState

class OpenDrawerAltAction(private val drawerState: DrawerState) {
    suspend operator fun invoke() = drawerState.open()
}
