package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.retrofit.ApiClientRetrofit;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Network checks. isConnected asks the system for an active connection; IsNetAvailable tries to
 * reach the translation server.
 */
public class Connectivity {

    private static final String TAG = "Connectivity";
    private static final int TIMEOUT_MS = 1500;

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * Opens a connection to the server the translations come from (ApiClientRetrofit.url, so
     * "server.url" applies). Callers run this on the main thread, where Android forbids network
     * access, so the attempt runs on its own thread and this waits for it.
     */
    public static boolean IsNetAvailable() {
        final boolean[] reached = {false};
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(ApiClientRetrofit.url("https://translate.google.com/m"));
                    int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
                    Socket socket = new Socket();
                    socket.connect(new InetSocketAddress(url.getHost(), port), TIMEOUT_MS);
                    socket.close();
                    reached[0] = true;
                } catch (Exception e) {
                    Log.e(TAG, "IsNetAvailable: " + e.getMessage());
                }
            }
        });
        thread.start();
        try {
            thread.join(2 * TIMEOUT_MS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return reached[0];
    }
}
