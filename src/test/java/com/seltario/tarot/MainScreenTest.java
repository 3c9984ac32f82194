/*
 * Checks MainActivity starting from fresh preferences. The consent dialog shows; its two link
 * words open the agreement and privacy screens; exit finishes with consent not stored; enter
 * closes the dialog, asks for the phone-state permission and keeps the dialog from showing on a
 * later launch. The last test checks the four-page pager and the settings button.
 */
package com.seltario.tarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** The privacy consent on the main screen, and the main screen's pager and settings button. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /**
     * Finds the link word named by the string resource key in the tips text and calls the
     * ClickableSpan over its first character, as a tap on that word would. If the word is missing,
     * indexOf gives -1, no span is found and [0] throws.
     */
    private void tapLink(MainActivity main, Dialog consent, int key) {
        TextView tips = consent.findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        int at = text.toString().indexOf(main.getString(key));
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(tips);
    }

    @Test
    public void linkWordsInTheTipsOpenTheAgreementAndThePolicy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        tapLink(main, consent, R.string.privacy_tips_key1);
        // Both links are tapped on the same dialog, which stays open after the first one.
        TestSupport.next(main, XieyiActivity.class);
        tapLink(main, consent, R.string.privacy_tips_key2);
        TestSupport.next(main, YinsiActivity.class);
    }

    @Test
    public void exitStoresRefusalAndCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(main.isFinishing());
        // False is also the default, so this checks that exit did not store consent.
        assertFalse(Constants.getInstance().getIsAgree(main));
    }

    @Test
    public void enterStoresConsentAsksPermissionsAndIsNotAskedAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.btn_enter).performClick();
        assertFalse(consent.isShowing());
        assertFalse(main.isFinishing());
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));

        // Clearing the field makes the next MainActivity reload the preferences from storage. The
        // latest dialog still being the first one shows that the new screen opened no consent
        // dialog.
        Constants.getInstance().preferences = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(consent, ShadowDialog.getLatestDialog());
    }

    @Test
    public void pagerTurnsFourPagesAndSettingsButtonOpensSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.id_viewpager);
        assertEquals(4, pager.getAdapter().getCount());

        // Turns to the last page. There the current child has no click listener while the other
        // pages do, and at least one page beside it is turned -45 degrees on the Y axis.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        boolean turned = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            boolean current = pager.getChildAt(i).getLeft() == pager.getScrollX();
            // The last page (maincard_up) opens nothing; the pages before it open a card table.
            assertEquals(!current, pager.getChildAt(i).hasOnClickListeners());
            turned |= pager.getChildAt(i).getRotationY() == -45f;
        }
        assertTrue(turned);

        // The settings button must start SettingActivity.
        main.findViewById(R.id.image_button_setting).performClick();
        TestSupport.next(main, SettingActivity.class);
    }
}
