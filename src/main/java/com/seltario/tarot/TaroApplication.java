package com.seltario.tarot;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue that every screen sends its requests through.
 */
public class TaroApplication extends Application {

    private static TaroApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Constants.getInstance().BASE_URL = getString(R.string.base_url);
    }

    public static synchronized TaroApplication getInstance() {
        return instance;
    }

    // Synchronized because CardAdapter sends its requests from a Timer thread.
    public synchronized void addToRequestQueue(Request request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
