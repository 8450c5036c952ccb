/*
 * Tests GiftActivity: the remove-ads link, the loading indicator, the gift grid, opening a store
 * page and the back button. GiftManager posts an empty list on the main looper as its load reply.
 * A store page opens as an ACTION_VIEW intent to a market details URI for the package.
 */
package wetc.mylibrary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;

import lanrilor.volume.booster.R;
import library.core.GiftManager;
import library.core.data.GiftItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

    /**
     * Sets GiftManager's static list back to null, the state before any load has answered, so that
     * each test begins unloaded.
     */
    @Before
    public void forgetLoadedList() throws Exception {
        Field list = GiftManager.class.getDeclaredField("giftList");
        list.setAccessible(true);
        list.set(null, null);
    }

    private ActivityController<GiftActivity> build(String proPage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftActivity.class);
        // The extra is added only when a pro package is given; without it the link stays hidden.
        if (proPage != null) intent.putExtra("pro_pageName", proPage);
        return Robolectric.buildActivity(GiftActivity.class, intent);
    }

    private void assertStorePageOpened(GiftActivity activity, String pkg) {
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=" + pkg, opened.getDataString());
    }

    @Test
    public void removeAdsLinkShowsOnlyWithProPageAndOpensIt() {
        GiftActivity plain = build(null).setup().get();
        assertEquals(View.GONE, plain.findViewById(R.id.tv_remove_ads).getVisibility());

        GiftActivity withPro = build("com.example.pro").setup().get();
        View link = withPro.findViewById(R.id.tv_remove_ads);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        assertStorePageOpened(withPro, "com.example.pro");
    }

    @Test
    public void loaderShowsWhileLoadingThenHidesOnEmptyList() {
        GiftActivity activity = build(null).create().get();
        View loader = activity.findViewById(R.id.iv_gift_loading);
        // After one main-looper task the loader is still showing; idle then runs the rest of the
        // queue, including the posted empty-list reply, which hides the loader and leaves the grid
        // with no items.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, loader.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loader.getVisibility());
        assertEquals(0, ((GridView) activity.findViewById(R.id.lvGift)).getAdapter().getCount());
    }

    @Test
    public void deliveredGiftsShowAndTapStoresAndOpensStorePage() {
        GiftActivity activity = build(null).setup().get();
        // Delivers a two-item list straight through the load callback instead of waiting on
        // GiftManager's empty reply.
        activity.onDataLoaded(Arrays.asList(new GiftItem("com.example.a"), new GiftItem("com.example.b")));
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.lvGift);
        assertEquals(2, grid.getChildCount());
        assertEquals("com.example.a", ((TextView) grid.getChildAt(0)).getText().toString());
        View second = grid.getChildAt(1);
        assertEquals("com.example.b", ((TextView) second).getText().toString());

        // Tapping position 1 stores the package under its own name in the default preferences and
        // opens that package's store page.
        grid.performItemClick(second, 1, 1);
        assertEquals("com.example.b", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("com.example.b", null));
        assertStorePageOpened(activity, "com.example.b");
    }

    @Test
    public void backClosesTheScreen() {
        GiftActivity activity = build(null).setup().get();
        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
