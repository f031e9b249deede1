/*
 * Suspending callback that opens the held Material 3 drawer and resumes its caller after
 * DrawerState.open() completes.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

private class OpenDrawerLambda(
    private val drawerState: DrawerState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        drawerState.open()
    }
}
