/*
 * Suspends until the pager finishes its animated scroll to the given index.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToPageIndex(
    pagerState: PagerState,
    index: Int,
) {
    pagerState.animateScrollToPage(index)
}
