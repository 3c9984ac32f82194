package com.seltario.tarot;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

/**
 * App-wide settings: the server address and the flags kept in the "UserDetail" preferences.
 */
public class Constants {

    private static Constants instance;

    /** Set by SplashActivity; a getter given a Context loads it when it is not set yet. */
    public SharedPreferences preferences;

    /** The server address, read from R.string.base_url by TaroApplication. */
    public String BASE_URL;

    public static synchronized Constants getInstance() {
        if (instance == null) {
            instance = new Constants();
        }
        return instance;
    }

    public static void debug(String message) {
        Log.d("Tarot", String.valueOf(message));
    }

    /** Gives slow answers 30 s and one retry before Volley reports an error. */
    public void increaseTimeoutTime(Request request) {
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("UserDetail", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public boolean getIsAgree(Context context) {
        return getPreferences(context).getBoolean("isAgree", false);
    }

    public void setIsAgree(boolean isAgree) {
        preferences.edit().putBoolean("isAgree", isAgree).apply();
    }

    public boolean getIsPush(Context context) {
        return getPreferences(context).getBoolean("isPush", false);
    }

    public void setIsPush(boolean isPush) {
        preferences.edit().putBoolean("isPush", isPush).apply();
    }

    public boolean getIsFirst(Context context) {
        return getPreferences(context).getBoolean("isFirst", true);
    }

    public void setIsFirst(boolean isFirst) {
        preferences.edit().putBoolean("isFirst", isFirst).apply();
    }
}
