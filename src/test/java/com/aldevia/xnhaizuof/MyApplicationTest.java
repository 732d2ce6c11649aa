/*
 * Tests what MyApplication does at start-up: it builds one category of 17 videos, starts with no
 * favourites, sets up the image loader and Hawk, and sets the ad flag from the channel meta-data
 * and the publish year. It also checks that favourites are saved as JSON in the package-named
 * preferences and read back by a new instance. restart builds that instance over the running app's
 * base context, so it sees the preferences and meta-data this test has changed.
 */
package com.aldevia.xnhaizuof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class MyApplicationTest extends AppTest {

    /**
     * APP_PUBLISH_YEAR is a mutable static that tests overwrite. It is saved when the test object
     * is built and restored after each test so later tests see the original year.
     */
    private final int publishYear = AppConstants.APP_PUBLISH_YEAR;

    @After
    public void restorePublishTime() {
        AppConstants.APP_PUBLISH_YEAR = publishYear;
    }

    /** A new start of the Application class over this app's storage. */
    private MyApplication restart() {
        MyApplication restarted = new MyApplication();
        // attachBaseContext is protected, so it is called by reflection. It must run before
        // onCreate so the new instance reads this app's preferences and package info.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
                ClassParameter.from(Context.class, app.getBaseContext()));
        restarted.onCreate();
        return restarted;
    }

    private void setChannel(String channel) {
        // Edits the meta-data in the package info that the shadow package manager returns, so the
        // next restart reads the new channel.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
    }

    @Test
    public void start_buildsCategoryAndServicesWithAdsOnForBaiduChannel() {
        assertEquals(1, app.mVideos.size());
        assertEquals(17, app.mVideos.get(0).mVideoList.size());
        assertEquals("XMTc1MzkxNTQyOA==", app.mVideos.get(0).mVideoList.get(0).mUrl);
        assertTrue(app.mFaviList.isEmpty());
        assertTrue(ImageLoader.getInstance().isInited());
        Hawk.put("key", 7);
        assertEquals(Integer.valueOf(7), Hawk.get("key"));
        // With the default channel the ad flag is on from the first start.
        assertTrue(AppConstants.ENABLE_BAIDU_AD);
    }

    @Test
    public void adSwitch_otherChannelTurnsAdsOnOnlyADayAfterPublishing() {
        setChannel("other");
        // A publish year one ahead puts the start before publishing, so ads stay off. One year
        // back is well past the one-day wait, so they turn on.
        AppConstants.APP_PUBLISH_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;
        restart();
        assertFalse(AppConstants.ENABLE_BAIDU_AD);
        AppConstants.APP_PUBLISH_YEAR = Calendar.getInstance().get(Calendar.YEAR) - 1;
        restart();
        assertTrue(AppConstants.ENABLE_BAIDU_AD);
    }

    @Test
    public void favourites_savedOnceAndLoadedAtRestart_malformedEntryKeepsEarlierOnes() {
        app.addToFaviList("a", "A");
        // The repeated add is ignored: the stored JSON keeps two entries in insertion order, each
        // with videoName and videoId.
        app.addToFaviList("a", "A");
        app.addToFaviList("b", "B");
        assertEquals("{\"list\":[{\"videoName\":\"a\",\"videoId\":\"A\"},{\"videoName\":\"b\",\"videoId\":\"B\"}]}",
                app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("FAVI_LIST", ""));
        MyApplication restarted = restart();
        assertEquals(2, restarted.mFaviList.size());
        assertEquals("b", restarted.mFaviList.get(1).mTitle);
        assertEquals("B", restarted.mFaviList.get(1).mUrl);

        // The middle entry has no videoId. Only one of the three entries loads, which fits the
        // test name's rule that entries before a malformed one are kept.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putString("FAVI_LIST",
                "{\"list\":[{\"videoName\":\"a\",\"videoId\":\"A\"},{\"videoName\":\"x\"},"
                        + "{\"videoName\":\"b\",\"videoId\":\"B\"}]}").commit();
        assertEquals(1, restart().mFaviList.size());
    }
}
