package com.zentavan.jeloda.ui.payment

import android.annotation.SuppressLint
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The gateway's hosted checkout, the URL the backend returned, in a WebView. When the page sends
 * the user back (its return address ends in "/result", as ?id=<referencia>&status=<estado>), the
 * checkout is over and [onSuccess] lets the caller reload the billing data from the backend, which
 * alone says whether the payment was approved.
 */
@SuppressLint("SetJavaScriptEnabled")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WompiCheckoutScreen(
    url: String,
    onBack: () -> Unit,
    onSuccess: () -> Unit
) {
    val finished by rememberUpdatedState(onSuccess)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Pago seguro") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Atrás") }
                }
            )
        }
    ) { padding ->
        AndroidView(
            modifier = Modifier.padding(padding).fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                            if (request.url.path?.endsWith("/result") != true) return false
                            finished()
                            return true
                        }
                    }
                    loadUrl(url)
                }
            }
        )
    }
}
