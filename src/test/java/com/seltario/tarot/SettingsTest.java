/*
 * Checks SettingActivity and the screens it opens, against the local server that TestSupport
 * starts. The push switch is read back after a restart from storage. The notice list waits for its
 * request and must close the progress dialog both on success and on an error answer. The agreement
 * and privacy screens must load BASE_URL plus their page name, and the server must answer that URL
 * with 200.
 */
package com.seltario.tarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TimeZone;

/** Settings, the notices it opens, and the agreement and privacy pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The machine's zone, saved so tearDown can restore it after setUp replaces it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // A fixed zone makes any date text built from a notice's millisecond value come out the
        // same on every machine, which the expected date text needs.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void pushSwitchShowsAndKeepsTheStoredChoice() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat push = settings.findViewById(R.id.switch_push);
        // Fresh preferences default isPush to false; the click turns it on.
        assertFalse(push.isChecked());
        push.performClick();

        // Forces the new screen to read the switch state back from storage, not from the already
        // loaded preferences.
        Constants.getInstance().preferences = null;
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        push = settings.findViewById(R.id.switch_push);
        assertTrue(push.isChecked());
        // Turning the switch off must be stored as false.
        push.performClick();
        assertFalse(Constants.getInstance().getIsPush(settings));
    }

    @Test
    public void rowsOpenTheirPagesAndCloseFinishes() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_yinsi).performClick();
        TestSupport.next(settings, YinsiActivity.class);
        settings.findViewById(R.id.ll_notice).performClick();
        TestSupport.next(settings, NoticeActivity.class);
        settings.findViewById(R.id.image_button_close).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void noticesListWithDatesAndTitlesToggleTheirText() throws Exception {
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.recyclerview);
        // Three laid-out rows mark the end of loading, since the server returns three notices. The
        // progress dialog shown while loading must be closed by then.
        TestSupport.waitFor(() -> list.getChildCount() == 3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("欢迎使用塔罗", ((TextView) first.findViewById(R.id.text_view_title)).getText().toString());
        assertEquals("2026.06.01", ((TextView) first.findViewById(R.id.text_view_date)).getText().toString());
        View text = first.findViewById(R.id.text_view_content);
        // Each tap on a title row toggles the notice text between visible and gone.
        first.findViewById(R.id.rl_title).performClick();
        assertEquals(View.VISIBLE, text.getVisibility());
        first.findViewById(R.id.rl_title).performClick();
        assertEquals(View.GONE, text.getVisibility());

        notices.findViewById(R.id.image_button_back).performClick();
        assertTrue(notices.isFinishing());
    }

    @Test
    public void noticeErrorAnswerClosesTheProgressDialog() throws Exception {
        // Points the request at a path the server does not serve, so the answer is an error rather
        // than a list.
        Constants.getInstance().BASE_URL += "missing/";
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // No notices are added from an error answer.
        assertTrue(notices.notices.isEmpty());
    }

    /**
     * Opens a web page screen and checks its WebView loaded BASE_URL plus page. It then fetches
     * that URL directly to check the server answers 200, and checks that back finishes the screen.
     */
    private void assertShowsPage(Class<? extends Activity> type, String page) throws Exception {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        String url = shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(Constants.getInstance().BASE_URL + page, url);
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreementAndPrivacyPagesLoadFromTheServer() throws Exception {
        assertShowsPage(XieyiActivity.class, "xieyi.html");
        assertShowsPage(YinsiActivity.class, "yinsi.html");
    }
}
