/*
 * Suspends while the pager animates back to page 0, its first page.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToFirstPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(0)
}
