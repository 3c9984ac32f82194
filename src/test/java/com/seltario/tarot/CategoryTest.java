/*
 * Checks a category grid opened directly by an intent, without the splash screen. Opening it must
 * load the preferences, the grid must list nine categories in three columns, tapping an item must
 * open the card table for that item's category, and the back button must finish the grid.
 */
package com.seltario.tarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The category grid of another version, started by an intent for it. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void gridOpensCardTableForTappedCategoryAndBackFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class);
        CategoryActivity grid = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        // TestSupport.setUp cleared this field, so it is set only if opening the grid loaded the
        // UserDetail preferences itself.
        assertNotNull(Constants.getInstance().preferences);

        RecyclerView list = grid.findViewById(R.id.RVCategory);
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Tapping position 7 and then expecting category "7" shows that the adapter position is
        // passed on as the category number.
        list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.IVList).performClick();
        CardActivity table = TestSupport.next(grid, CardActivity.class);
        assertEquals("7", table.category);

        grid.findViewById(R.id.IVBBack).performClick();
        assertTrue(grid.isFinishing());
    }
}
