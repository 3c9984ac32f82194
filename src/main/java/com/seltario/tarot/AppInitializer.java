package com.seltario.tarot;

import android.content.Context;

/**
 * One-time set-up for screens that can be opened without SplashActivity: loads the "UserDetail"
 * preferences into Constants when they are not loaded yet. Later calls find them loaded and do
 * nothing more.
 */
public class AppInitializer {

    public static synchronized void initialize() {
        Constants constants = Constants.getInstance();
        if (constants.preferences == null) {
            constants.preferences = TaroApplication.getInstance()
                    .getSharedPreferences("UserDetail", Context.MODE_PRIVATE);
        }
    }
}
