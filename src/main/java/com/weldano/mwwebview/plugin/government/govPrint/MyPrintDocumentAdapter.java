/*
 * A print adapter that serves a document held fully in memory. The constructor drains the given
 * stream into a byte buffer. onLayout reports a document with an unknown page count. onWrite
 * copies the whole buffer to the print destination every time, whatever page ranges are requested.
 * onStart and onFinish forward to the optional PrintCallback.
 */
package com.weldano.mwwebview.plugin.government.govPrint;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyPrintDocumentAdapter extends PrintDocumentAdapter {

    private byte[] buffer = null;
    /**
     * May be null; onStart and onFinish check it before use.
     */
    PrintCallback callback;
    public interface PrintCallback{
        void onPrintStart();
        void onPrintFinish();
    }
    /**
     * Reads the entire stream before returning, so the caller's stream is consumed and closed once
     * construction finishes.
     */
    public MyPrintDocumentAdapter(ByteArrayInputStream is, PrintCallback callback) {
        loadBuffer(is);
        this.callback = callback;
    }

    /**
     * Reports the document layout with an unknown page count, or cancels the layout
     * when the cancellation signal is set.
     */
    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {

        if(cancellationSignal.isCanceled()){
            callback.onLayoutCancelled();
        }else{
            PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder("File Name");
            builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();
            // The second argument is true when attributes changed, which tells the framework the
            // content may differ and onWrite must run again.
            callback.onLayoutFinished(builder.build(), !newAttributes.equals(oldAttributes));
        }

    }


    /**
     * Writes the buffered document to the destination and reports all pages as written.
     */
    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {


        FileOutputStream os = null;
        try{
            os = new FileOutputStream(destination.getFileDescriptor());
            // If loadBuffer failed, buffer is still null, this write throws, and the job is
            // reported through onWriteFailed.
            os.write(buffer);
            // Cancellation is checked only after all bytes have been written.
            if(cancellationSignal.isCanceled()){
                callback.onWriteCancelled();
            }else{
                // ALL_PAGES is reported even when a subset was requested, because the full
                // document is always written.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }

        } catch (Exception e){
            callback.onWriteFailed(e.getMessage());
        } finally {
            try{
                if(os != null) os.close();
            }catch (IOException e){

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(callback != null)
            callback.onPrintStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if(callback != null)
            callback.onPrintFinish();
    }

    /**
     * Copies the stream in 16384-byte chunks until read returns a negative value. It closes both
     * streams even on error, and buffer stays null if the read fails.
     */
    public void loadBuffer(ByteArrayInputStream is){
        byte[] buf = new byte[16384];
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try{
            while (true) {
                int sz = is.read(buf);
                if (sz < 0) {
                    break;
                }

                os.write(buf, 0, sz);
            }

            buffer = os.toByteArray();
        }catch (Exception e){

        }finally {
            try{
                if(os != null) os.close();
                if(is != null) is.close();
            }catch (IOException e){

            }
        }
    }
}
