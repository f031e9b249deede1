/*
 * Suspending callback that opens the held drawer through DrawerState.open(), as OpenDrawerLambda
 * does, and returns when that finishes.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

private class OpenDrawerUntilSettledLambda(
    private val drawerState: DrawerState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        drawerState.open()
    }
}
