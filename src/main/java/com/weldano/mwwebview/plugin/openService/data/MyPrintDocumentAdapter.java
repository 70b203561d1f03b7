/*
 * Feeds a document already held in memory to the Android print framework. The constructor keeps
 * the ByteBuffer's backing array and an optional PrintCallback. The framework calls onStart, then
 * onLayout and onWrite, and finally onFinish. onStart and onFinish are passed on to the
 * PrintCallback so the host can react when printing begins and ends. loadBuffer can swap in new
 * bytes before the next write.
 */
package com.weldano.mwwebview.plugin.openService.data;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class MyPrintDocumentAdapter extends PrintDocumentAdapter {

    /**
     * Holds the whole backing array of the last loaded ByteBuffer. array() ignores position and
     * limit, and it throws for buffers without an accessible array, such as direct or read-only
     * ones.
     */
    private byte[] buffer = null;
    private final PrintCallback callback;

    public MyPrintDocumentAdapter(ByteBuffer buffer, PrintCallback callback){
        loadBuffer(buffer);
        this.callback = callback;
    }

    public void loadBuffer(ByteBuffer buffer) {
        this.buffer = buffer.array();
    }

    public interface PrintCallback {
        void onPrintStart();
        void onPrintFinish();
    }


    @Override
    public void onFinish() {
        super.onFinish();
        if(callback != null) {callback.onPrintFinish();}
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
        // In this method and in onWrite, callback is the framework's parameter, which shadows the
        // PrintCallback field of the same name.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
        }
        else {
            final PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder("File Name");
            // The page count is left unknown because the bytes are never parsed, and the document
            // name is a fixed string.
            final PrintDocumentInfo info =  builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();

            // Changed is reported only when the attributes differ, which lets the framework reuse
            // earlier output when nothing changed.
            final boolean changed = !(newAttributes.equals(oldAttributes));
            callback.onLayoutFinished(info, changed);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(callback != null) {callback.onPrintStart();}
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        OutputStream output = null;
        try {
            output = new FileOutputStream(destination.getFileDescriptor());
            // The full byte array is written whatever page ranges were asked for, which matches
            // the ALL_PAGES reported below. Cancellation is checked only after the write.
            output.write(this.buffer);
            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            }
            else {
                callback.onWriteFinished(new PageRange[] {PageRange.ALL_PAGES});
            }
        } catch (Exception e) {
            // Any exception, including a failed write, is reported with its message, which may be
            // null.
            callback.onWriteFailed(e.getMessage());
        } finally {
            try {
                // A failure while closing is swallowed, so it cannot replace the result already
                // reported.
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
            }
        }
    }

}
