/*
 * Animates the pager to the page whose index equals the given column index.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToColumnPage(
    pagerState: PagerState,
    columnIndex: Int,
) {
    pagerState.animateScrollToPage(columnIndex)
}
