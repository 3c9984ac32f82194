/*
 * Drives the whole draw flow against the local server that TestSupport starts. A main-screen page
 * opens a card table, taps pick cards, CardAdapter's request brings back readings, and the result
 * and detail screens show them. Each card's number is read from the resource name of its face
 * image and the readings are compared with that card's row in stubs/server/cards.tsv, so the tests
 * do not depend on the shuffle. setUp stores consent first, because fresh preferences make the
 * main screen show its consent dialog.
 */
package com.seltario.tarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.seltario.tarot.bean.ResultCardBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

/** Draws cards from the main screen and reads the stand-in server's reading on the result screens. */
@RunWith(RobolectricTestRunner.class)
public class DrawTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // Called only to load the preferences. setIsAgree writes through the preferences field
        // without loading it, and setUp has just cleared that field.
        Constants.getInstance().getIsAgree(RuntimeEnvironment.getApplication());
        Constants.getInstance().setIsAgree(true);
    }

    /** Taps main-screen page {@code page} and returns the card table it opens. */
    static CardActivity openTable(int page) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.id_viewpager);
        // The page is set without animation and the looper is idled so the pager settles. The
        // current page is then the child whose left edge equals the pager's scroll offset, and
        // only that child is clicked.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        return TestSupport.next(main, CardActivity.class);
    }

    /** Taps the card at adapter position {@code position}; returns its number (1-22) from its face image. */
    static int tap(CardActivity table, int position) {
        View item = ((RecyclerView) table.findViewById(R.id.recyclerview))
                .findViewHolderForAdapterPosition(position).itemView;
        item.findViewById(R.id.image_view_card).performClick();
        return number(item.findViewById(R.id.image_view_card_in));
    }

    static int number(View view) {
        // The face view's background remembers the resource it was created from. Its entry name
        // ends in "_N"; for example a name ending "_7" gives 7, which is the number that starts
        // that card's row in cards.tsv.
        int id = shadowOf(view.getBackground()).getCreatedFromResId();
        String name = view.getResources().getResourceEntryName(id);
        return Integer.parseInt(name.substring(name.lastIndexOf('_') + 1));
    }

    /** The stand-in's data row of a card: name, keyword, contents, justice, inverse, readings. */
    static String[] card(int number) throws Exception {
        // The path is relative to the working directory, like the server path in TestSupport.
        // Columns are: 0 number, 1 name, 2 keyword, 3 contents, 4 justice, 5 inverse, then
        // readings (6 for page 0, 7 for page 1, 8 to 10 for the three picks). findFirst().get()
        // throws if the card has no row.
        List<String> lines = Files.readAllLines(Path.of("stubs/server/cards.tsv"));
        return lines.stream().filter(l -> l.startsWith(number + "\t")).findFirst().get().split("\t");
    }

    static ResultActivity awaitResult(CardActivity table) throws Exception {
        // CardActivity finishes right after it starts the result screen, so the looper is run
        // until the table is finishing; the intent it started is then the result.
        TestSupport.waitFor(table::isFinishing);
        return TestSupport.next(table, ResultActivity.class);
    }

    static void assertReading(ResultCardBean bean, String[] card, int readingColumn) {
        assertEquals(card[1], bean.getName());
        assertEquals(card[2], bean.getKeyword());
        assertEquals(card[3], bean.getCardContents());
        assertEquals(card[4], bean.getJustice());
        assertEquals(card[5], bean.getInverse());
        assertEquals(card[readingColumn], bean.getResultContents());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void wealthDrawOpensResultWithServerReadingOfPickedCard() throws Exception {
        CardActivity table = openTable(0);
        assertEquals("0", table.category);
        int picked = tap(table, 4);
        ResultActivity result = awaitResult(table);

        assertEquals(picked, result.getIntent().getIntExtra("card1", 0));
        // Column 6 holds the reading for the first main-screen page, category "0".
        assertReading((ResultCardBean) result.getIntent().getSerializableExtra("result_card"), card(picked), 6);
        assertEquals(picked, number(result.findViewById(R.id.image_view_1_1)));

        result.findViewById(R.id.image_button_menu).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void loveReadingShowsOnDetailScreenWithStoryPopup() throws Exception {
        CardActivity table = openTable(1);
        int picked = tap(table, 0);
        ResultActivity result = awaitResult(table);
        result.findViewById(R.id.image_button_result).performClick();
        Result2Activity detail = TestSupport.next(result, Result2Activity.class);

        String[] card = card(picked);
        // Page 1 must give the detail screen its own title string.
        assertEquals("姻缘塔罗", text(detail, R.id.text_view_title));
        assertEquals(card[7], text(detail, R.id.text_view_content));
        assertTrue(text(detail, R.id.text_view_msg).contains(card[1]));
        // The second-card block stays hidden when only one card was drawn.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_result_2).getVisibility());

        // The story popup shows the fixed card text (contents, justice, inverse, keyword) rather
        // than the draw's reading, and its close button must dismiss it.
        detail.findViewById(R.id.button_story).performClick();
        PopupWindow story = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(story.isShowing());
        View pop = story.getContentView();
        assertEquals(card[3], ((TextView) pop.findViewById(R.id.text_view_content)).getText().toString());
        assertEquals(card[4], ((TextView) pop.findViewById(R.id.text_view_justice)).getText().toString());
        assertEquals(card[5], ((TextView) pop.findViewById(R.id.text_view_inverse)).getText().toString());
        assertEquals(card[2], ((TextView) pop.findViewById(R.id.text_view_keyword)).getText().toString());
        pop.findViewById(R.id.image_button_popup_close).performClick();
        assertFalse(story.isShowing());

        detail.findViewById(R.id.image_button_close).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void threeCardDrawReturnsReadingsInPickOrder() throws Exception {
        CardActivity table = openTable(2);
        assertEquals(3, table.selectCount);
        // Array elements are evaluated left to right, so position 5 is the first pick and position
        // 0 the second. picked[2] is filled only after the repeat tap, which must not use up the
        // third slot.
        int[] picked = {tap(table, 5), tap(table, 0), 0};
        tap(table, 5); // a second tap on a picked card is no pick
        picked[2] = tap(table, 2);
        ResultActivity result = awaitResult(table);

        String[] extras = {"result_card", "result_card2", "result_card3"};
        int[] views = {R.id.image_view_3_1, R.id.image_view_3_2, R.id.image_view_3_3};
        for (int i = 0; i < 3; i++) {
            assertEquals(picked[i], result.getIntent().getIntExtra("card" + (i + 1), 0));
            // Reading columns follow pick order: first pick column 8, second 9, third 10.
            assertReading((ResultCardBean) result.getIntent().getSerializableExtra(extras[i]), card(picked[i]), 8 + i);
            assertEquals(picked[i], number(result.findViewById(views[i])));
        }

        result.findViewById(R.id.image_button_result).performClick();
        Result2Activity detail = TestSupport.next(result, Result2Activity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_result_3).getVisibility());
        // content3 must hold the third pick's reading from column 10.
        assertEquals(card(picked[2])[10], text(detail, R.id.text_view_content3));
        detail.findViewById(R.id.button_story2).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // story2 must open the popup for the second pick, with that card's justice text.
        assertEquals(card(picked[1])[4], ((TextView) pop.findViewById(R.id.text_view_justice)).getText().toString());
    }

    @Test
    public void cardsPastThePickLimitStayFaceDown() throws Exception {
        // On page 0 the limit is one card, so after the first tap a tap on another card must leave
        // its face hidden. Awaiting the result ends the test with the first pick's request
        // finished.
        CardActivity table = openTable(0);
        tap(table, 0);
        View second = ((RecyclerView) table.findViewById(R.id.recyclerview))
                .findViewHolderForAdapterPosition(1).itemView;
        second.findViewById(R.id.image_view_card).performClick();
        assertEquals(View.INVISIBLE, second.findViewById(R.id.image_view_card_in).getVisibility());
        awaitResult(table);
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void scrolledCardsShowTheirOwnSide() throws Exception {
        CardActivity table = openTable(0);
        RecyclerView cards = table.findViewById(R.id.recyclerview);
        tap(table, 0);
        // Lets timed view changes after the tap run before the state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        for (int position : new int[] {21, 0}) {
            cards.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < cards.getChildCount(); i++) {
                View item = cards.getChildAt(i);
                boolean picked = cards.getChildAdapterPosition(item) == 0;
                assertEquals(picked ? View.VISIBLE : View.INVISIBLE, item.findViewById(R.id.image_view_card_in).getVisibility());
                assertEquals(picked ? 0 : 1, item.findViewById(R.id.image_view_card).getAlpha(), 0);
            }
        }
        awaitResult(table);
    }

    @Test
    public void failedReadingRequestClosesTheLoadingPopup() throws Exception {
        // Opening and closing a socket on port 0 yields a port with nothing listening, so the
        // reading request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            Constants.getInstance().BASE_URL = "http://localhost:" + closed.getLocalPort() + "/";
        }
        CardActivity table = openTable(0);
        tap(table, 0);
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The failure must show the network_error toast, dismiss the loading popup and leave the
        // table open.
        assertEquals(table.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(table.adapter.pwLoding.isShowing());
        assertFalse(table.isFinishing());
    }
}
