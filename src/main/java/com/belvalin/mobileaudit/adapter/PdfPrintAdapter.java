/*
 * Turns a list of bitmaps into a PDF for the Android print framework, one bitmap per page. The
 * framework calls onLayout first, which stores the chosen print attributes and reports the page
 * count. It then calls onWrite, which builds a PrintedPdfDocument from those stored attributes,
 * draws each bitmap through drawPage and writes the result to the supplied file descriptor. The
 * attributes field is the only state shared between the two calls, so onWrite relies on onLayout
 * having run before it.
 */
package com.belvalin.mobileaudit.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 打印适配器：每张图片一页，按纸张可打印区域等比缩放后居中，写成 PDF 交给系统打印
 */
public class PdfPrintAdapter extends PrintDocumentAdapter {

    private Context context;
    private List<Bitmap> pages;
    private String pdfFileName;
    /**
     * Assigned in onLayout before the cancellation check, so it holds the newest paper settings
     * even when that layout is cancelled; it stays null until the first layout.
     */
    private PrintAttributes attributes;

    public PdfPrintAdapter(Context context, List<Bitmap> pages, String pdfFileName) {
        this.context = context;
        this.pages = pages;
        this.pdfFileName = pdfFileName;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        // 纸张等属性可能变了，写文档时用最新的属性
        attributes = newAttributes;
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(pdfFileName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(pages.size())
                .build();
        // Passing true reports the content as changed on every layout, so the framework asks for a
        // fresh write after each one.
        callback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        PrintedPdfDocument pdfDocument = new PrintedPdfDocument(context, attributes);
        for (int i = 0; i < pages.size(); i++) {
            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
                // Closed here explicitly because this early return happens before the try block
                // whose finally would close it.
                pdfDocument.close();
                return;
            }
            // Page indices follow the bitmap order starting at 0, and every bitmap is rendered
            // whatever pageRanges asked for.
            PdfDocument.Page page = pdfDocument.startPage(i);
            drawPage(page.getCanvas(), pdfDocument.getPageContentRect(), pages.get(i));
            pdfDocument.finishPage(page);
        }
        try {
            // An IOException is passed to the framework through the callback instead of being
            // thrown; the finally closes the document on both the failure and the success path.
            pdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            return;
        } finally {
            pdfDocument.close();
        }
        // Matches the loop above, which always writes every page.
        callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
    }

    private void drawPage(Canvas canvas, Rect content, Bitmap bitmap) {
        // The smaller ratio makes the whole bitmap fit the printable area; a 1000×2000 bitmap in a
        // 500×800 area gets min(0.5, 0.4) = 0.4 and is drawn at 400×800.
        float scale = Math.min((float) content.width() / bitmap.getWidth(), (float) content.height() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Splits the leftover space evenly to centre the image; in the example above (500−400)/2
        // gives x = content.left+50 and (800−800)/2 gives y = content.top+0.
        matrix.postTranslate(content.left + (content.width() - bitmap.getWidth() * scale) / 2,
                content.top + (content.height() - bitmap.getHeight() * scale) / 2);
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
