package com.zallelia.evetpro.Helper;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the device's public IP address from a lookup service, which answers it as plain text, and
 * hands it to the listener on the main thread (null when the lookup fails).
 */
public class GetPublicIP extends AsyncTask<Void, Void, String> {

    private IPAddressListener listener;

    public interface IPAddressListener {
        void publicAddress(String address);
    }

    public void onIPAddressListener(IPAddressListener _listener) {
        listener = _listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // The address can be replaced through the evetpro.ip.url system property. The default
            // is the ipify service.
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("evetpro.ip.url", "https://api.ipify.org")).openConnection();
            // Connecting and reading are each limited to 10 seconds, so a silent service ends the
            // task with null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                // Only the first line of the answer is used, trimmed of whitespace.
                return reader.readLine().trim();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String address) {
        // The listener may be unset, in which case the result is dropped.
        if (listener != null) {
            listener.publicAddress(address);
        }
    }
}
