/*
 * Opens an HTTP connection with a 60 second connect timeout and follows 301 and 302 redirects by
 * recursion. It returns the connection only for a success status, and otherwise disconnects and
 * throws IOException.
 */
package com.weldano.mwwebview.util;

import android.os.NetworkOnMainThreadException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class MwHttp {
    /* HTTP Connect */
    public static HttpURLConnection connect(String url, int count) throws IOException {
        /* Connect to HttpUrl */
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

        /* Write Basic Settings */
        connection.setConnectTimeout(60000);
        connection.setRequestProperty("Content-Type", "application/pdf");

        /* Connection Process */
        try {
            // Connecting on the main thread is reported as IOException, so callers that catch
            // IOException, such as MwFile.open, handle it too.
            connection.connect();
        } catch (NetworkOnMainThreadException e) {
            throw new IOException("unknown host");
        }

        /* Get ResponseCode */
        int statusCode = connection.getResponseCode();
        /* Check Redirection Process */
        if (statusCode == HttpURLConnection.HTTP_MOVED_PERM || statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
            // count is the number of redirects already followed. Starting from 0, calls with count
            // 0 through 3 may redirect, so a fifth redirect in a row throws.
            if (count <= 3) {
                String location = connection.getHeaderField ("Location");
                connection.disconnect();
                return connect(location, count + 1);
            } else {
                connection.disconnect();
                throw new IOException("redirected too many times");
            }
        } else if (200 <= statusCode && statusCode < 299) {
            return connection;
        } else {
            connection.disconnect();
            throw new IOException(String.format("response code(%d) is not successful", statusCode));
        }
    }
}
