/*
 * Follows the app from its launcher intent. On fresh preferences the splash leads to the intro,
 * and the intro's enter button leads to main and stores isFirst as false, so a second launch in
 * the same test goes straight to main. The about page reached from Settings must finish on back
 * without starting anything or changing isFirst.
 */
package com.seltario.tarot;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Starts the app from its launcher intent, as a user does, and follows it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    private SplashActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.seltario.tarot");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The meteor's 5 s animation moves the looper's clock as it runs; the next screen follows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The splash must have finished by the time the next screen has been started.
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void firstRunShowsIntroThenLaterRunsGoStraightToMain() {
        IntroActivity intro = TestSupport.next(launch(), IntroActivity.class);
        intro.findViewById(R.id.button_enter).performClick();
        assertTrue(intro.isFinishing());
        TestSupport.next(intro, MainActivity.class);

        // The preferences are not cleared between the two launches, so the isFirst value stored by
        // the intro applies here.
        TestSupport.next(launch(), MainActivity.class);
    }

    @Test
    public void aboutPageOpenedFromSettingsOnlyGoesBack() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_about).performClick();
        IntroActivity about = TestSupport.next(settings, IntroActivity.class);
        about.onBackPressed();
        assertTrue(about.isFinishing());
        // Opened with type "setting", the intro must start nothing on back and must leave isFirst
        // at its default of true.
        assertNull(shadowOf(about).getNextStartedActivity());
        assertTrue(Constants.getInstance().getIsFirst(about));
    }
}
