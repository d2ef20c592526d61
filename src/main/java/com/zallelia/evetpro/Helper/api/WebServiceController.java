/*
 * Runs each JSON request on one shared background thread, one at a time in call order. The outcome
 * is reported through the listener that was set when the request was queued. A 2xx status passes
 * the body to requestFinished, while any other status or an I/O error goes to requestFailed,
 * always with the caller's id so answers can be matched to requests.
 */
package com.zallelia.evetpro.Helper.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends JSON bodies to the privacy API off the main thread. The listener is called on that
 * background thread with the answer's body, or with the error, and the request's id.
 */
public class WebServiceController {

    private static WebServiceController instance;
    /**
     * A single thread, so requests run strictly in the order they were sent.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private WebServiceControllerListener listener;

    public interface WebServiceControllerListener {
        void requestFinished(String response, String Id);

        void requestFailed(String error, String Id);
    }

    /**
     * Synchronized so threads racing on first use still get one instance and one executor.
     */
    public static synchronized WebServiceController getInstance() {
        if (instance == null) {
            instance = new WebServiceController();
        }
        return instance;
    }

    public void setWebServiceControllerListener(WebServiceControllerListener _listener) {
        listener = _listener;
    }

    public void sendWebRequest(String url, String json, String id, String method) {
        sendWebRequestWithHeader(url, json, id, method, null, null);
    }

    public void sendWebRequestWithHeader(final String url, final String json, final String id, final String method,
                                         final String headerName, final String headerValue) {
        // The listener is read now, so setting a new one later does not redirect requests already
        // queued.
        final WebServiceControllerListener target = listener;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(30000);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // One optional extra header, e.g. an authorization token, with its value sent
                    // as given.
                    if (headerName != null) {
                        connection.setRequestProperty(headerName, headerValue);
                    }
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                    int code = connection.getResponseCode();
                    // Any status outside 200 to 299, e.g. 404, is reported as "HTTP 404" and the
                    // body is not read.
                    if (code < 200 || code > 299) {
                        target.requestFailed("HTTP " + code, id);
                        return;
                    }
                    target.requestFinished(read(connection.getInputStream()), id);
                } catch (IOException e) {
                    // valueOf turns a null message into the text "null" before it reaches the
                    // listener.
                    target.requestFailed(String.valueOf(e.getMessage()), id);
                }
            }
        });
    }

    /**
     * Reads the whole stream into memory in 4096-byte chunks, decodes it as UTF-8 and closes the
     * stream.
     */
    static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
