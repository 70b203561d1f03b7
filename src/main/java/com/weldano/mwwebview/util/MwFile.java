/*
 * File helpers for the public Downloads folder and for URIs. They pick a free name by appending
 * (1), (2) and so on, build temp files, stream a URL into a file through MwHttp.connect, delete by
 * URI and insert bitmaps into the media store. The name helpers only test whether a file exists
 * and create nothing.
 */
package com.weldano.mwwebview.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class MwFile {
    /* Delete Process for Uri */
    public static void delete(Context context, Uri uri) {
        // A null uri is ignored. File URIs are deleted from disk, content URIs are deleted through
        // the resolver, and other schemes do nothing.
        if (uri == null) {
            return;
        }

        switch (uri.getScheme()) {
            case ContentResolver.SCHEME_FILE:
                File file = new File(uri.getPath());
                file.delete();
                break;
            case ContentResolver.SCHEME_CONTENT:
                ContentResolver resolver = context.getContentResolver();
                resolver.delete(uri, null, null);
                break;
        }
    }

    /* Make Download File Name */
    public static String makeDownloadFile(String fileName, String extend) {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String fullName = fileName;

        // Returns the base name without the extension. If doc.pdf and doc(1).pdf both exist, the
        // loop stops at count 2 and returns doc(2).
        if (directory != null && new File(directory, fullName + extend).exists()) {
            int count = 0;

            do {
                ++count;
            } while (new File(directory, fileName + "(" + count + ")" + extend).exists());

            fullName = fileName + "(" + count + ")";
        }

        return fullName;
    }

    /* Make File */
    public static File makeFile(String fileName, String extend) {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Uses the same numbering as makeDownloadFile but returns the File itself, or null when no
        // Downloads directory is available.
        if (directory != null) {
            File file = new File(directory, fileName + extend);

            if (file.exists()) {
                int count = 0;

                do {
                    ++count;
                    file = new File(directory, fileName + "(" + count + ")" + extend);
                } while (file.exists());
            }

            return file;
        }

        return null;
    }

    /* Make Temp File */
    public static File makeTempFile(String prefix, String suffix, File directory) {
        // A missing directory is created first. A null directory makes createTempFile use the
        // default temp location, and failures surface as RuntimeException.
        if (directory != null && !directory.exists()) {
            directory.mkdirs();
        }

        try {
            return File.createTempFile(prefix, suffix, directory);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static File open(String url, File target) {
        /* Download from url, Store it in the target file */
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            // Redirects and status checks happen in MwHttp.connect. Any IOException, including a
            // bad status, too many redirects, a main-thread call or an unopenable target, turns
            // into a null return.
            connection = MwHttp.connect(url, 0);

            // input stream to read
            input = new BufferedInputStream(connection.getInputStream());

            // output stream to write file
            output = new FileOutputStream(target);

            // Write data
            byte data[] = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop. If a later read
            // fails, the bytes already written stay in target.
            int count = input.read(data);

            while (count >= 0) {
                // writing data to file
                output.write(data, 0, count);

                // continue reading
                count = input.read(data);
            }

            // close connection
            input.close();
            output.close();
            connection.disconnect();

            return target;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (input != null) input.close();
            } catch (IOException ignored) {
            }
            try {
                if (output != null) output.close();
            } catch (IOException ignored) {
            }
            if (connection != null) connection.disconnect();
        }
    }

    /* Insert and Save Image to Device Media Storage (Such as Gallery) */
    public static Uri saveBitmap(Context context, Bitmap bitmap, String title) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // insertImage returns null when the insert fails, and that is passed on as a null Uri.
        String insertUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, null);
        return insertUrl == null ? null : Uri.parse(insertUrl);
    }
}
