package com.seltario.tarot;

/**
 * One-time set-up for screens that can be opened without SplashActivity: loads the "UserDetail"
 * preferences into Constants when they are not loaded yet. Later calls find them loaded and do
 * nothing more.
 */
public class AppInitializer {

    public static synchronized void initialize() {
        Constants.getInstance().getPreferences(TaroApplication.getInstance());
    }
}
