/*
 * Click action that launches a coroutine, loads receipt data for the sale, and hands it to the
 * ticket PDF share helper; invoke returns immediately.
 */
package com.zentavan.jeloda.ui.informes.ventas

import android.content.Context
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.model.HistorialVentaItem
import com.zentavan.jeloda.utils.ThermalTicketPdfHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class SharePdfTicketAction(
    private val scope: CoroutineScope,
    private val app: JelodaApplication,
    private val item: HistorialVentaItem,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // Sharing happens only on success; a failed fetch is silently dropped.
            app.ventaRepository.getVentaParaRecibo(item.id).onSuccess { data ->
                ThermalTicketPdfHelper.shareTicketPdf(context, data)
            }
        }
    }
}
