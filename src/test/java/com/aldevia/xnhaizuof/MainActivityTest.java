/*
 * Tests MainActivity's drawer and the list screens it opens. The drawer has two rows, back always
 * returns to ContentFragment, and tapping a video in a list screen starts a view intent.
 * Favourites added in discovery appear in my favourites, lengths are fetched for favourites, and
 * analytics track each screen as a page.
 */
package com.aldevia.xnhaizuof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.aldevia.xnhaizuof.activity.ContentFragment;
import com.aldevia.xnhaizuof.activity.VideoListFragment;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    private static int rows(ListView list) {
        // List screens wrap their adapter with header views, so the wrapped adapter is counted to
        // get only video rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void drawer_opensDiscoveryAndFavourites_backReturnsToThePlayer() {
        activity = launch();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        assertEquals(2, drawer.getAdapter().getCount());
        assertEquals("发现", rowText(drawer, 0, R.id.tv_drawer_list_item_menu));
        assertEquals("我的收藏", rowText(drawer, 1, R.id.tv_drawer_list_item_menu));
        assertTrue(shown() instanceof ContentFragment);

        // Discovery lists the category's 17 videos and my favourites starts empty. Back pops the
        // list screen each time and ContentFragment returns.
        assertEquals(17, rows(openDrawerRow(0)));
        assertTrue(shown() instanceof VideoListFragment);
        back();
        assertTrue(shown() instanceof ContentFragment);

        assertEquals(0, rows(openDrawerRow(1)));
        back();
        assertTrue(shown() instanceof ContentFragment);
    }

    @Test
    public void listScreen_tappingAVideoOpensItsEmbedPage() {
        activity = launch();
        // A click at position 4 with id 3 makes the list screen report a video, and MainActivity
        // starts an ACTION_VIEW intent for EMBED plus that video's id.
        openDrawerRow(0).performItemClick(null, 4, 3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(EMBED + "XMTc1NjQ5MTA1Ng==", started.getDataString());
    }

    @Test
    public void favourites_addedInDiscoveryShowInMyFavouritesWithoutAddButton() throws Exception {
        activity = launch();
        ListView discovery = openDrawerRow(0);
        // Waits until at least three rows are laid out so child 2 can be clicked.
        settle(() -> discovery.getChildCount() > 2);
        discovery.getChildAt(2).findViewById(R.id.btn_add_to_favi).performClick();
        assertEquals("已添加到收藏夹~", ShadowToast.getTextOfLatestToast());
        back();
        ListView favourites = openDrawerRow(1);
        // My favourites holds just the video added from discovery, and once its row is laid out
        // the add button is gone.
        assertEquals(1, rows(favourites));
        assertEquals("【做饭】：炸鱼配薯条", rowText(favourites, 0, R.id.tv_video_list_item_name));
        settle(() -> favourites.getChildCount() > 1);
        assertEquals(View.GONE, favourites.getChildAt(1).findViewById(R.id.btn_add_to_favi).getVisibility());
    }

    @Test
    public void favourites_anUnknownIdOrAnEmptyLengthIsFetchedAndKeeps0000() throws Exception {
        // Neither id gets a usable length from the fetch, yet both are still fetched: each caches
        // 0 under id_VideoSecs and shows 00:00, and XNOSECONDS still caches the thumbnail URL that
        // arrived.
        app.addToFaviList("x", "XUNKNOWN");
        app.addToFaviList("y", "XNOSECONDS");
        activity = launch();
        ListView favourites = openDrawerRow(1);
        settle(() -> Hawk.contains("XUNKNOWN_VideoSecs") && Hawk.contains("XNOSECONDS_VideoSecs"));
        assertEquals(Integer.valueOf(0), Hawk.get("XUNKNOWN_VideoSecs"));
        assertEquals(Integer.valueOf(0), Hawk.get("XNOSECONDS_VideoSecs"));
        assertEquals("http://img.youku.com/thumb/x.png", Hawk.get("XNOSECONDS"));
        assertEquals("00:00", rowText(favourites, 0, R.id.tv_video_list_item_video_secs));
        assertEquals("00:00", rowText(favourites, 1, R.id.tv_video_list_item_video_secs));
    }

    @Test
    public void analytics_eachScreenReportsItsPageStartAndEnd() {
        activity = launch();
        // openPages is keyed by page name, read by reflection from the agent's fields as the
        // assertions below use it.
        Map<String, Long> openPages = ReflectionHelpers.getField(ReflectionHelpers.getField(MobclickAgent.getAgent(), "d"), "b");
        assertTrue(openPages.containsKey("ContentFragment"));
        // Opening a list screen ends ContentFragment's page and starts one named
        // AritcalListFragment, and back reverses both.
        openDrawerRow(0);
        assertFalse(openPages.containsKey("ContentFragment"));
        assertTrue(openPages.containsKey("AritcalListFragment"));
        back();
        assertFalse(openPages.containsKey("AritcalListFragment"));
        assertTrue(openPages.containsKey("ContentFragment"));
    }
}
