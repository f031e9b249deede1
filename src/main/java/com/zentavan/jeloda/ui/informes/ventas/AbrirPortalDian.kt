/*
 * Wraps a context as a function of one string that opens a document-search page in an external
 * viewer, using the given CUFE as the document key when there is one.
 */
package com.zentavan.jeloda.ui.informes.ventas

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

internal class AbrirPortalDian(
    private val context: Context
) : (String) -> Unit {
    override fun invoke(cufe: String) {
        // Sin CUFE válido se abre la búsqueda general del portal
        val url = if (cufe.isNotBlank() && cufe != "PENDIENTE") {
            "https://catalogo-vpfe.dian.gov.co/document/searchqr?documentkey=$cufe"
        } else {
            "https://catalogo-vpfe.dian.gov.co/document/searchqr"
        }
        // Any failure to start the view activity, such as no installed app that handles the URL,
        // is shown as a short toast and not thrown.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            Toast.makeText(context, "No se pudo abrir el portal DIAN", Toast.LENGTH_SHORT).show()
        }
    }
}
