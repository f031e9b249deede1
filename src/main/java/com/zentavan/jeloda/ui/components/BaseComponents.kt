/*
 * Shared composables for three screen states: a centred error with a retry button, a centred empty
 * message, and a full-width button that turns into a spinner while work runs. Each one is
 * stateless; the caller owns the message, the retry action and the loading flag.
 */
package com.zentavan.jeloda.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** A failed load: the message and a "Reintentar" button that calls [onRetry]. */
@Composable
fun ErrorState(message: String, onRetry: () -> Unit) {
    // The column fills the screen, and its children are centred vertically with 16dp between them.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(message, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center)
        OutlinedButton(onClick = onRetry, content = `ComposableSingletons$BaseComponents`.`lambda$_1663660474`)
    }
}

/** A load that found nothing: the message, centred. */
@Composable
fun EmptyState(message: String) {
    Box(modifier = Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Text(message, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center)
    }
}

/** A full-width button that shows a spinner instead of [text] and takes no taps while [isLoading]. */
@Composable
fun LoadingButton(text: String, onClick: () -> Unit, isLoading: Boolean) {
    // Disabling while isLoading keeps a second tap from starting the same action again. The fixed
    // 52dp height keeps the button from changing size when the spinner replaces the text.
    Button(onClick = onClick, enabled = !isLoading, modifier = Modifier.fillMaxWidth().height(52.dp)) {
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(22.dp), strokeWidth = 2.dp)
        } else {
            Text(text, fontWeight = FontWeight.Bold)
        }
    }
}
