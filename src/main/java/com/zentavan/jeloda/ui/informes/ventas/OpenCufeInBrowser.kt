/*
 * Opens a document search page in the browser for a sale. The key is the given code or the item's
 * stored codes, and a toast shows if nothing opens.
 */
package com.zentavan.jeloda.ui.informes.ventas

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.zentavan.jeloda.data.model.HistorialVentaItem

private class OpenCufeInBrowser(
    private val context: Context,
    private val item: HistorialVentaItem,
) : (String) -> Unit {
    override fun invoke(cufe: String) {
        // A blank argument falls back to feInfo.cufe, then uuid, then empty. A blank but non-null
        // cufe still wins over uuid, because only null moves the fallback along.
        val searchKey = cufe.ifBlank { item.feInfo?.cufe ?: item.feInfo?.uuid ?: "" }
        // A blank key or "PENDIENTE" opens the search page with no documentkey query.
        val url = if (searchKey.isBlank() || searchKey == "PENDIENTE") {
            "https://catalogo-vpfe.dian.gov.co/document/searchqr"
        } else {
            "https://catalogo-vpfe.dian.gov.co/document/searchqr?documentkey=$searchKey"
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        } catch (_: Exception) {
            Toast.makeText(context, "No se pudo abrir el navegador", Toast.LENGTH_SHORT).show()
        }
    }
}
