/*
 * Fetches the body of a URL as text on a new background thread. The text, or null, goes to a
 * NetListener through a Handler bound to the main looper. getVideoList only moves the work between
 * threads. get performs the request and, when a system property is set, first swaps in a different
 * scheme and host, which lets every fetch be pointed at a local server.
 */
package com.dorbedor.TopMall.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetTools {

    /**
     * When this system property is set (for example to http://127.0.0.1:8080), its value takes
     * the place of the scheme and host of every address that is fetched.
     */
    public static final String API_BASE_PROPERTY = "topmall.api.base";

    public interface NetListener {

        void callBack(String json);

    }

    /**
     * GETs url off the main thread. The body goes to listener on the main thread, or null when the
     * request fails or the status is not 200.
     */
    public static void getVideoList(final String url, final NetListener listener) {
        // The handler is created on the caller's thread but bound to the main looper, so listener
        // runs on the main thread whichever thread calls getVideoList.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each call starts its own thread, and nothing cancels it. listener is called once the
        // request ends, whatever state the caller is in by then.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body = get(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.callBack(body);
                    }
                });
            }
        }).start();
    }

    private static String get(String url) {
        String base = System.getProperty(API_BASE_PROPERTY);
        if (base != null) {
            url = base + url.substring(url.indexOf('/', url.indexOf("://") + 3));
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // getResponseCode sends the request. Any status other than 200, including other 2xx
            // codes, gives null, the same as an I/O error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // The whole body is read into memory and decoded as UTF-8, whatever charset the
                // server declares.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // disconnect runs on every exit path, including the early null return for a
                // non-200 status.
                connection.disconnect();
            }
        }
    }
}
