/*
 * Tests ContentFragment, the screen MainActivity shows at launch: its video list with fetched
 * lengths, thumbnails and favourites, the embed page in its WebView, and the native player that
 * takes over when that page requests a playlist. Further tests cover the player's controls, full
 * screen, lock, battery view and banners. The helpers read views from whatever shown() returns, so
 * they only work while ContentFragment is on top. requestPlaylist acts for the web page by calling
 * the WebViewClient's shouldInterceptRequest directly.
 */
package com.aldevia.xnhaizuof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import io.vov.vitamio.widget.VideoView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

public class ContentFragmentTest extends AppTest {

    private static final String PLAYLIST = "http://pl.youku.com/playlist/m3u8?vid=";
    /**
     * The ids of rows 0 and 1, as the embed URLs loaded in tapRow_loadsItsEmbedPage show.
     */
    private static final String ID0 = "XMTc1MzkxNTQyOA==";
    private static final String ID1 = "XMTc1MzkwNDQ5Ng==";

    private void open() {
        activity = launch();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // at the caller.
        return (T) shown().getView().findViewById(id);
    }

    private ListView list() {
        return view(R.id.lv_video_list);
    }

    /** What the web player page does: asks for its playlist. */
    private void requestPlaylist(String vid) {
        WebView web = view(R.id.webview);
        // The URI the player is given equals this requested URL, type suffix included, as the
        // playlist tests assert.
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, PLAYLIST + vid + "&type=mp4");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private VideoView video() {
        return view(R.id.vitamio_videoview);
    }

    private ShadowVideoView player() {
        return shadowOf(video());
    }

    private static void idleFor(long ms) {
        // Moves the looper clock forward, which runs delayed posts such as the periodic progress
        // update and the five-second hide of the bars.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void tapVideo() {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough to toggle the bars, as controls_hideAfterFiveSeconds
        // shows.
        video().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int drawableId(View v) {
        // Lock and full-screen states are told apart by the resource the background drawable was
        // created from.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void rows_showTitleFetchedLengthAndThumbnail_andCacheThem() throws Exception {
        open();
        // Seventeen rows. Waiting for row 1 to show its fetched 02:06 (126 s) gives row 0's fetch
        // time to finish too.
        assertEquals(17, list().getAdapter().getCount());
        settle(() -> "02:06".equals(rowText(list(), 1, R.id.tv_video_list_item_video_secs)));
        assertEquals("【做饭】：印度奶油鸡", rowText(list(), 0, R.id.tv_video_list_item_name));
        assertEquals("02:05", rowText(list(), 0, R.id.tv_video_list_item_video_secs));
        // Minutes are not folded into hours: 62:05 is 3725 seconds.
        assertEquals("62:05", rowText(list(), 16, R.id.tv_video_list_item_video_secs));
        // Fetched values are cached in Hawk under the video id (thumbnail URL) and under the id
        // plus _VideoSecs (seconds, 125 here).
        assertEquals("http://img.youku.com/thumb/1.png", Hawk.get(ID0));
        assertEquals(Integer.valueOf(125), Hawk.get(ID0 + "_VideoSecs"));
        // Thumbnails load asynchronously, so this waits until the laid-out first row's ImageView
        // has a drawable.
        settle(() -> ((ImageView) list().getChildAt(0).findViewById(R.id.iv_video_list_item_img)).getDrawable() != null);
    }

    @Test
    public void rows_useCachedValuesWithoutFetch_aCachedZeroLengthIsFetched() throws Exception {
        Hawk.put(ID0, "http://img.youku.com/cached.png");
        Hawk.put(ID0 + "_VideoSecs", 61);
        Hawk.put(ID1, "http://img.youku.com/cached.png");
        Hawk.put(ID1 + "_VideoSecs", 0);
        // Row 0 has a cached non-zero length, so it shows 01:01 (61 s) at once and keeps it and
        // its cached thumbnail URL after row 1 is fetched. Row 1's cached 0 counts as missing and
        // is fetched to 02:06.
        open();
        assertEquals("01:01", rowText(list(), 0, R.id.tv_video_list_item_video_secs));
        settle(() -> "02:06".equals(rowText(list(), 1, R.id.tv_video_list_item_video_secs)));
        assertEquals("01:01", rowText(list(), 0, R.id.tv_video_list_item_video_secs));
        assertEquals("http://img.youku.com/cached.png", Hawk.get(ID0));
    }

    @Test
    public void addButton_savesTheRowToFavouritesOnce() throws Exception {
        open();
        // Waits until at least three rows are laid out so that getChildAt(2) exists.
        settle(() -> list().getChildCount() > 2);
        View add = list().getChildAt(2).findViewById(R.id.btn_add_to_favi);
        add.performClick();
        // The second click must not add a duplicate: the list keeps one entry, and its videoId is
        // in the FAVI_LIST JSON stored in the shared preferences named after the package.
        add.performClick();
        assertEquals("已添加到收藏夹~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.mFaviList.size());
        assertEquals("【做饭】：美味意大利汤", app.mFaviList.get(0).mTitle);
        assertTrue(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("FAVI_LIST", "")
                .contains("\"videoId\":\"XMTc1NjQ5NTU3Mg==\""));
    }

    @Test
    public void tapRow_loadsItsEmbedPage_tappingTheCurrentRowDoesNothing() {
        open();
        WebView web = view(R.id.webview);
        assertEquals(EMBED + ID0, shadowOf(web).getLastLoadedUrl());
        // Clicking the row already loaded leaves the WebView alone, with no onResume. A different
        // row loads its embed URL and resumes the WebView.
        list().performItemClick(null, 0, 0);
        assertFalse(shadowOf(web).wasOnResumeCalled());
        list().performItemClick(null, 1, 1);
        assertEquals(EMBED + ID1, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).wasOnResumeCalled());
    }

    @Test
    public void playlistRequest_firstOfEachPageStartsTheNativePlayer() {
        open();
        // The first request hides the WebView, shows the player with its loading overlay and
        // starts playing the requested URL.
        requestPlaylist("a");
        assertEquals(View.GONE, view(R.id.webview).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layout_player).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.player_loading_layout).getVisibility());
        assertEquals(PLAYLIST + "a&type=mp4", player().getVideoURIString());
        assertTrue(video().isPlaying());
        // Only the first request of each loaded page starts the player: b is ignored, loading row
        // 1 makes c play, and going to a list screen and back makes d play.
        requestPlaylist("b");
        assertEquals(PLAYLIST + "a&type=mp4", player().getVideoURIString());
        list().performItemClick(null, 1, 1);
        requestPlaylist("c");
        assertEquals(PLAYLIST + "c&type=mp4", player().getVideoURIString());

        openDrawerRow(0);
        back();
        requestPlaylist("d");
        assertEquals(PLAYLIST + "d&type=mp4", player().getVideoURIString());
    }

    @Test
    public void player_showsBufferingAndPlayErrors() {
        open();
        requestPlaylist("a");
        MediaPlayer mp = new MediaPlayer();
        // onPrepared hides the loading overlay, and MEDIA_INFO_BUFFERING_START shows it again.
        player().getOnPreparedListener().onPrepared(mp);
        assertEquals(View.GONE, view(R.id.player_loading_layout).getVisibility());
        shadowOf(mp).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertEquals(View.VISIBLE, view(R.id.player_loading_layout).getVisibility());
        // The buffering listener is read from the MediaPlayer's private field. 42 shows as 42%,
        // and 100 clears the text.
        MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(mp, "mOnBufferingUpdateListener");
        buffering.onBufferingUpdate(mp, 42);
        assertEquals("42%", ((TextView) view(R.id.loading_text)).getText().toString());
        buffering.onBufferingUpdate(mp, 100);
        assertEquals("", ((TextView) view(R.id.loading_text)).getText().toString());
        // An error shows the play_error toast and hides the overlay.
        player().getOnErrorListener().onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(activity.getString(R.string.play_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.player_loading_layout).getVisibility());
    }

    @Test
    public void controls_playPauseSeekAndTimeLabels() {
        open();
        requestPlaylist("a");
        // Duration 200000 ms. After one second of looper time the total reads 03:20, which is 200
        // s.
        player().setDuration(200000);
        idleFor(1000);
        assertEquals("03:20", ((TextView) view(R.id.player_total_time)).getText().toString());
        // Pausing shows the centre icon, and pressing that icon resumes playback and hides it.
        view(R.id.player_play_iv).performClick();
        assertFalse(video().isPlaying());
        assertEquals(View.VISIBLE, view(R.id.player_center_iv).getVisibility());
        view(R.id.player_center_iv).performClick();
        assertTrue(video().isPlaying());
        assertEquals(View.GONE, view(R.id.player_center_iv).getVisibility());

        SeekBar seekBar = view(R.id.player_seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        // The bar runs from 0 to 1000, so releasing it at 250 seeks to 250 / 1000 of 200000 ms,
        // which is 50000 ms.
        seekBar.setProgress(250);
        drag.onStopTrackingTouch(seekBar);
        assertEquals(50000, video().getCurrentPosition());
        video().seekTo(100000); // playback goes on
        // The next periodic update moves the bar to 100000 / 200000 * 1000 = 500 and the current
        // label to 01:40.
        idleFor(1000);
        assertEquals(500, seekBar.getProgress());
        assertEquals("01:40", ((TextView) view(R.id.player_current_time)).getText().toString());
    }

    @Test
    public void controls_hideAfterFiveSeconds_aTapTogglesThem() {
        open();
        requestPlaylist("a");
        View bottom = view(R.id.player_bottom_layout);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // The bars hide five seconds after the player starts, and each tap then toggles them.
        idleFor(5000);
        assertEquals(View.GONE, bottom.getVisibility());
        tapVideo();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        tapVideo();
        assertEquals(View.GONE, bottom.getVisibility());
    }

    @Test
    public void completion_pinsTheBarAtItsEnd_andOnePressPlaysAgain() {
        open();
        requestPlaylist("a");
        player().setDuration(200000);
        video().stopPlayback(); // what Android's player does at the end
        // After completion the bar is pinned at its max, the current time equals the total of
        // 03:20, and the centre icon shows.
        player().getOnCompletionListener().onCompletion(new MediaPlayer());
        SeekBar seekBar = view(R.id.player_seekbar);
        assertEquals(seekBar.getMax(), seekBar.getProgress());
        assertEquals("03:20", ((TextView) view(R.id.player_current_time)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.player_center_iv).getVisibility());
        // Because playback was stopped, one press of the play icon sets the same playlist URI
        // again, plays it and hides the centre icon.
        view(R.id.player_play_iv).performClick();
        assertEquals(PLAYLIST + "a&type=mp4", player().getVideoURIString());
        assertTrue(video().isPlaying());
        assertEquals(View.GONE, view(R.id.player_center_iv).getVisibility());
    }

    @Test
    public void lockButton_hidesTheBarsUntilUnlocked() {
        open();
        requestPlaylist("a");
        // Full screen first, then the five-second wait hides the bars, and a tap brings them back
        // with the lock button showing.
        view(R.id.btn_full_screen).performClick();
        idleFor(5000);
        tapVideo();
        View lock = view(R.id.btn_screen_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        // Locking hides both bars and swaps the lock background. A tap while locked does not bring
        // the bottom bar back, and unlocking restores the background and the bottom bar.
        lock.performClick();
        assertEquals(View.GONE, view(R.id.player_bottom_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.player_top_bar).getVisibility());
        assertEquals(R.drawable.btn_lock_screen_locked_style, drawableId(lock));
        tapVideo();
        assertEquals(View.GONE, view(R.id.player_bottom_layout).getVisibility());
        lock.performClick();
        assertEquals(R.drawable.btn_lock_screen_normal_style, drawableId(lock));
        assertEquals(View.VISIBLE, view(R.id.player_bottom_layout).getVisibility());
    }

    @Test
    public void fullScreen_hidesTheListAndTurnsLandscape_backReturns() {
        open();
        // Full screen hides the list, shows the top bar, asks for landscape, sets FLAG_FULLSCREEN
        // and swaps the button to its exit drawable. player_back undoes each of these.
        view(R.id.btn_full_screen).performClick();
        assertEquals(View.GONE, view(R.id.layout_video_list).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.player_top_bar).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(R.drawable.btn_full_screen_exit_style, drawableId(view(R.id.btn_full_screen)));
        view(R.id.player_back).performClick();
        assertEquals(View.VISIBLE, view(R.id.layout_video_list).getVisibility());
        assertEquals(View.GONE, view(R.id.player_top_bar).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void batteryView_drawsTheBroadcastLevel() {
        // The sticky broadcast is sent before launch, so BatteryView reads level 50 of 100 when it
        // attaches. NATIVE graphics mode makes the canvas produce real pixels.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        open();
        View battery = view(R.id.battery_view);
        // At 100x40 the fill ends at x = 45, so (30, 20) is green, and (70, 20), inside the
        // outline but past the fill, stays transparent.
        battery.layout(0, 0, 100, 40);
        Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        battery.draw(new Canvas(bitmap));
        assertEquals(Color.GREEN, bitmap.getPixel(30, 20));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(70, 20));
    }

    @Test
    public void banners_showWithACloseButtonThatHidesThem() throws Exception {
        open();
        // Each banner container becomes visible once its content arrives. Child 0 must exist, and
        // child 1 is a visible close button that hides the whole container.
        for (int id : new int[] {R.id.layout_banner_container, R.id.layout_video_banner}) {
            RelativeLayout banner = view(id);
            settle(() -> banner.getVisibility() == View.VISIBLE);
            assertNotNull(banner.getChildAt(0));
            View close = banner.getChildAt(1);
            assertEquals(View.VISIBLE, close.getVisibility());
            close.performClick();
            assertEquals(View.GONE, banner.getVisibility());
        }
    }
}
