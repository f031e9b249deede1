/*
 * A Robolectric shadow for PdfDocument: startPage returns a real Page whose canvas draws into a
 * bitmap of the page's size, so the app's drawing code runs. Finishing a page and closing do
 * nothing, and writeTo emits the same short PDF header and end marker whatever was drawn.
 */
package com.zentavan.jeloda

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.OutputStream

/** PDF drawing onto a bitmap page (Robolectric has no PDF engine); the written file is a one-line PDF. */
@Implements(PdfDocument::class)
class PagePdfDocument {
    /**
     * Page's constructor is not public, so it is reached by reflection and made accessible.
     */
    @Implementation
    protected fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page =
        PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }
            .newInstance(Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)), info)

    @Implementation
    protected fun finishPage(page: PdfDocument.Page) = Unit

    @Implementation
    protected fun writeTo(out: OutputStream) = out.write("%PDF-1.4\n%%EOF\n".toByteArray())

    @Implementation
    protected fun close() = Unit
}
