/*
 * Shows a list of videos below an embedded web player page, and plays the page's stream in a
 * native VideoView with its own controls once the page requests a playlist. onCreateView wires the
 * views, fills list metadata from the Hawk cache or a background fetch, and loads the first entry.
 * The web view client's shouldInterceptRequest passes the first matching playlist URL to mHandler,
 * which hides the page, shows the player layout and starts playback on the main thread. Controller
 * bars hide after a delay through hiddenViewThread, and updateSeekBarThread refreshes the seek bar
 * every second. Full screen toggles window flags, orientation and the list's visibility, and
 * optional ad banners depend on a constant switch.
 */
package com.aldevia.xnhaizuof.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DigitalClock;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.aldevia.xnhaizuof.AppConstants;
import com.aldevia.xnhaizuof.MyApplication;
import com.aldevia.xnhaizuof.R;
import com.aldevia.xnhaizuof.adapter.VideoListAdapter;
import com.aldevia.xnhaizuof.model.VideoListInfo;
import com.aldevia.xnhaizuof.util.AsyncGetVideoElementInfo;
import com.aldevia.xnhaizuof.util.PlayerGesture;
import com.aldevia.xnhaizuof.util.PlayerUtility;
import com.aldevia.xnhaizuof.util.VideoListButtonClickListener;
import com.aldevia.xnhaizuof.widget.BatteryView;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.Log;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.VideoView;

import java.util.List;

import org.json.JSONObject;

public class ContentFragment extends Fragment implements View.OnClickListener {
    /**
     * Delays in milliseconds: the controller bars hide 5000 ms after being shown or touched, and
     * the seek bar and time labels refresh every 1000 ms while the updater is posted.
     */
    private final int HIDE_INTERVAL = 5000;
    private final int UPDATE_INTERVAL = 1000;
    /**
     * Message codes dispatched by mHandler's callback; code 0 has no case and falls through to
     * default, where it is ignored.
     */
    private final int MSG_ID_UPDATE_ARTICAL_LIST = 0;
    private final int MSG_ID_SHOW_AD_ACTIVITY = 1;
    private final int MSG_ID_START_PLAY_VIDEO = 2;

    /**
     * Stream URI captured from the intercepted playlist request. While it is still null,
     * onVideoPlay and onVideoResume show an error toast instead of setting or resuming a source.
     */
    private Uri playUri;
    private View mRootView;
    private RelativeLayout mLayoutVideoList;
    private WebView mWebView;
    private ListView mVideoListView;
    private List<VideoListInfo> mVideoList;
    /**
     * Set by onClick after enterFullScreen or exitFullScreen returns. showControllerBar and
     * hiddenViewThread read it to decide whether the top bar and lock button take part.
     */
    public boolean isInFullScreenMode = false;
    private boolean isPlayError = false;
    private long currentPosition = 0;
    /**
     * Layout mode passed to VideoView.setVideoLayout. It starts at 1, a double tap cycles it
     * through 0 to 3, and entering or leaving full screen reapplies it.
     */
    private int currentVideoLayout = 1;

    private VideoView mVideoView;
    private View mLoadingView;
    private TextView mLoadingInfo;
    private View mVideoCenter;

    private View mVideoBottom;
    private ImageView mVideoPlayPause;
    private TextView mCurrentTime;
    private TextView mTotalTime;
    private SeekBar mSeekBar;
    private View mVideoTop;
    private View mBack;
    private TextView mName;

    private Button mLockScreen;
    /**
     * While true, showControllerBar reveals only the lock button and leaves the bottom and top
     * bars hidden.
     */
    private boolean isScreenLocked = false;
    private ImageView mBtnFullScreen;

    private PlayerGesture mPlayerGesture;
    private GestureDetector mDetector;

    /**
     * Set when playback completes, so the next play press reloads the URI and starts from the
     * beginning instead of toggling pause.
     */
    private boolean isPlayComplete = false;

    private String name;

    private RelativeLayout mPlayerLayout;

    private OnEnterExitFullScreenListener mOnEnterExitFullScreenListener;

    private ImageView adCloseButton;

    private VideoListAdapter mVideoListAdapter;

    private RelativeLayout mLayoutBannerContainer;
    private RelativeLayout mVideoBannerContainer;

    /**
     * List position of the entry currently loaded in the web view; tapping that same row again
     * does nothing.
     */
    private int mCurrentPlayVideoId = 0;

    /**
     * Guards shouldInterceptRequest so that only the first playlist request of each loaded page
     * starts native playback. It is cleared whenever a new page is loaded.
     */
    private boolean mHasVideoStarted = false;

    private ImageView videoAdCloseButton;

    /**
     * Created on the fragment's thread; it runs the hide and seek-bar runnables and receives the
     * start message from shouldInterceptRequest, which the web view calls off the main thread, so
     * all view changes happen here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ID_SHOW_AD_ACTIVITY:
                    // Shows the interstitial when it has already loaded; otherwise it only starts
                    // a load, so a later message is needed to display it.
                    if (AppConstants.ENABLE_BAIDU_AD) {
                        if (mInterAd.isAdReady()) {
                            mInterAd.showAd(getActivity());
                        } else {
                            mInterAd.loadAd();
                        }
                    }
                    break;
                case MSG_ID_START_PLAY_VIDEO:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // WebView.onPause() needs Android 3.0+
                        mWebView.onPause();
                    }
                    // The page is paused and then hidden, so the native player layout takes its
                    // place on screen.
                    mWebView.setVisibility(View.GONE);

                    mPlayerLayout.setVisibility(View.VISIBLE);
                    // showControllerBar schedules the auto-hide; onVideoPlay then sets the
                    // captured URI, starts the player and begins the seek-bar updates.
                    showControllerBar();
                    onVideoPlay();
                    break;

                default:
                    break;
            }
            // Returning false also lets Handler.handleMessage run, which does nothing for a plain
            // Handler.
            return false;
        }
    });
    private InterstitialAd mInterAd;
    private AdView adView;
    private AdView adViewVideo;

    /**
     * Registers the callback that is told about full-screen changes; when it is null, the
     * notification is simply skipped.
     */
    public void setOnEnterExitFullScreenListener(OnEnterExitFullScreenListener lis) {
        this.mOnEnterExitFullScreenListener = lis;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initViews must fill the view fields before the other init methods, the
        // adapter code and loadAds use them.
        mRootView = inflater.inflate(R.layout.content_fragment, container, false);
        initViews();
        initVideoView();
        initSeekBar();
        initOther();

        // mVideoList is the list held by the application object, so the adapter and the background
        // fetches below work on the same entry objects.
        getVideoList();
        // The adapter is given mVideoList itself, so changes to its entries appear after
        // notifyDataSetChanged. Only the favourites button id is acted on; any other id the
        // adapter reports is ignored.
        mVideoListAdapter = new VideoListAdapter(getActivity(), 0, mVideoList, new VideoListButtonClickListener() {
            @Override
            public void onButtonClick(int id, String title, String url) {
                if (id == R.id.btn_add_to_favi) {
                    ((MyApplication)(getActivity().getApplication())).addToFaviList(title, url);
                    PlayerUtility.showToast(getActivity(), "已添加到收藏夹~");
                }
            }
        });
        mVideoListView.setAdapter(mVideoListAdapter);
        // For each entry, a thumbnail URL cached in Hawk under the video id and a duration cached
        // under the id plus "_VideoSecs" are reused. If either is missing or the duration is 0,
        // AsyncGetVideoElementInfo fetches them for that index. Example: an entry with a cached
        // thumbnail but no "_VideoSecs" key keeps seconds at 0 and is fetched again.
        for (int i = 0; i < mVideoList.size(); i++) {
            String url = Hawk.get(mVideoList.get(i).mUrl);
            int seconds = 0;

            if (Hawk.contains(mVideoList.get(i).mUrl + "_VideoSecs")) {
                seconds = Hawk.get(mVideoList.get(i).mUrl + "_VideoSecs");
            }
            if (url == null || seconds == 0) {
                new AsyncGetVideoElementInfo(mVideoList.get(i).mUrl, i, mVideoList, mVideoListAdapter).execute();
            } else {
                mVideoList.get(i).mThumbnailUrl = url;
                mVideoList.get(i).mVideoSecs = seconds;
            }
        }
        // Refreshes the rows for the values filled from the cache; the background fetches are
        // handed the adapter along with the index and the list.
        mVideoListAdapter.notifyDataSetChanged();

        mVideoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // A different row reloads the web view with that entry's embed page and clears
                // mHasVideoStarted, so the page's first playlist request starts the native player
                // again. The web view is resumed and shown because an earlier playback start
                // paused and hid it.
                if (mCurrentPlayVideoId != pos) {
                    mWebView.onResume();
                    mHasVideoStarted = false;
                    mWebView.loadUrl("http://player.youku.com/embed/" + mVideoList.get(pos).mUrl);
                    mCurrentPlayVideoId = pos;
                    mWebView.setVisibility(View.VISIBLE);

                }
            }
        });

        // Assumes the list has at least one entry; get(0) throws on an empty list.
        // mCurrentPlayVideoId is set to 0 so that tapping the first row does not reload it, and
        // mHasVideoStarted is cleared so that the new page's playlist request starts playback.
        initWebView("http://player.youku.com/embed/" + mVideoList.get(0).mUrl);
        mCurrentPlayVideoId = 0;
        mHasVideoStarted = false;

        loadAds();
        return mRootView;
    }


    /**
     * Looks up the child views from mRootView; it must run after inflation and before any method
     * that touches these fields.
     */
    public void initViews() {
        mWebView = (WebView) mRootView.findViewById(R.id.webview);
        mVideoListView = (ListView) mRootView.findViewById(R.id.lv_video_list);
        mLayoutVideoList = (RelativeLayout) mRootView.findViewById(R.id.layout_video_list);

        mPlayerLayout = (RelativeLayout) mRootView.findViewById(R.id.layout_player);
        mVideoView = (VideoView) mRootView.findViewById(R.id.vitamio_videoview);
        mLoadingView = mRootView.findViewById(R.id.player_loading_layout);
        mLoadingInfo = (TextView) mRootView.findViewById(R.id.loading_text);
        mVideoCenter = mRootView.findViewById(R.id.player_center_iv);

        mVideoBottom = mRootView.findViewById(R.id.player_bottom_layout);
        mVideoPlayPause = (ImageView) mRootView.findViewById(R.id.player_play_iv);
        mCurrentTime = (TextView) mRootView.findViewById(R.id.player_current_time);
        mTotalTime = (TextView) mRootView.findViewById(R.id.player_total_time);
        mSeekBar = (SeekBar) mRootView.findViewById(R.id.player_seekbar);

        mVideoTop = mRootView.findViewById(R.id.player_top_bar);
        mBack = mRootView.findViewById(R.id.player_back);
        mName = (TextView) mRootView.findViewById(R.id.player_name);
        mLockScreen = (Button) mRootView.findViewById(R.id.btn_screen_lock);
        mBtnFullScreen = (ImageView) mRootView.findViewById(R.id.btn_full_screen);
        mDigitalClock = (DigitalClock) mRootView.findViewById(R.id.clock);
        mBatteryView = (BatteryView) mRootView.findViewById(R.id.battery_view);
        mLayoutBannerContainer = (RelativeLayout) mRootView.findViewById(R.id.layout_banner_container);
        mVideoBannerContainer = (RelativeLayout) mRootView.findViewById(R.id.layout_video_banner);
    }

    private void getVideoList() {
        // Uses the video list of the first entry in the application's mVideos collection.
        mVideoList = ((MyApplication) getActivity().getApplication()).mVideos.get(0).mVideoList;
    }

    private void initVideoView() {
        Vitamio.isInitialized(getActivity());
        mVideoView.setMediaBufferingIndicator(mLoadingView);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once the player is prepared, the loading overlay is removed and the controller
                // auto-hide is scheduled.
                mLoadingView.setVisibility(View.GONE);
                mHandler.postDelayed(hiddenViewThread, HIDE_INTERVAL);
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Marks completion so the next play press restarts from the beginning. It shows
                // the start icon and centre button, stops the periodic updater and pins the time
                // label and seek bar to the end.
                isPlayComplete = true;
                onPlaySRCChange(false);
                mLoadingView.setVisibility(View.GONE);
                mVideoCenter.setVisibility(View.VISIBLE);
                mHandler.removeCallbacks(updateSeekBarThread);
                mCurrentTime.setText(StringUtils.generateTime(mVideoView.getDuration()));
                mSeekBar.setProgress(mSeekBar.getMax());
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled by this listener after the toast and
                // the log entry.
                PlayerUtility.showToast(getActivity(), R.string.play_error);
                isPlayError = true;
                mLoadingView.setVisibility(View.GONE);
                Log.e("VideoView on error! what:" + what + " extra:" + extra);
                return true;
            }
        });

        mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // The percentage shows only strictly between 0 and 100: 42 shows "42%", while 0
                // and 100 clear the text.
                if (percent > 0 && percent < 100) {
                    mLoadingInfo.setText(percent + "%");
                } else {
                    mLoadingInfo.setText("");
                }

            }
        });

        mVideoView.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer arg0) {
            }
        });
    }

    private void initSeekBar() {
        // The seek bar works in thousandths of the duration: progress 250 of 1000 on a 200000 ms
        // video stands for 50000 ms.
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
                // Turns the released thumb position into a fraction and seeks there; progress 500
                // on a 60000 ms video seeks to 30000 ms. The auto-hide is scheduled again, and the
                // updater restarts only while playing; when paused it stays stopped until resume.
                float value = (float) seekbar.getProgress() / seekbar.getMax();
                mHandler.postDelayed(hiddenViewThread, HIDE_INTERVAL);
                mVideoView.seekTo((int) (mVideoView.getDuration() * value));
                if (mVideoView.isPlaying()) {
                    mHandler.post(updateSeekBarThread);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the updater so it does not move the thumb while it is dragged, and cancels
                // the hide while the finger is down. onStopTrackingTouch restarts the updater if
                // the video is playing.
                mHandler.removeCallbacks(updateSeekBarThread);
                mHandler.removeCallbacks(hiddenViewThread);
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                // Previews the target time while dragging, using the same fraction as the seek. It
                // also runs for the updater's own setProgress calls, because fromUser is not
                // checked.
                float value = (float) progress / seekbar.getMax();
                mCurrentTime.setText(StringUtils.generateTime((int) (mVideoView.getDuration() * value)));
            }
        });

    }

    private void initOther() {
        mVideoBottom.setOnClickListener(this);
        mVideoCenter.setOnClickListener(this);
        mVideoPlayPause.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mLockScreen.setOnClickListener(this);
        mBtnFullScreen.setOnClickListener(this);

        // The title is set only when name is non-null; otherwise the layout's own text stays.
        if (null != name) {
            mName.setText(name);
        }
        // Gesture handling is passed to PlayerGesture, bound to the video view and the player root
        // layout.
        mPlayerGesture = new PlayerGesture(getActivity(), mVideoView, (RelativeLayout) mRootView.findViewById(R.id.player_root));
        mDetector = new GestureDetector(getContext(), mPlayerGesture);
        mDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap hides the controllers if the bottom bar is showing, and
                // shows them otherwise.
                if (mVideoBottom.getVisibility() == View.VISIBLE) {
                    mHandler.post(hiddenViewThread);
                } else {
                    showControllerBar();
                }

                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap cycles the video layout mode.
                toggleVideoLayout();
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

        // Only a single-pointer ACTION_DOWN is consumed, and it toggles the controllers the same
        // way as a single tap; every other event returns false.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean result = false;
                int count = event.getPointerCount();
                int action = event.getAction();
                if (count == 1) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        if (mVideoBottom.getVisibility() == View.VISIBLE) {
                            mHandler.post(hiddenViewThread);
                        } else {
                            showControllerBar();
                        }
                        result = true;
                    }
                }

                return result;
            }
        });
    }

    /**
     * Cancels any pending hide first, so an earlier schedule cannot cut the new display short.
     * When locked, only the lock button appears and no hide is scheduled here. Otherwise the
     * bottom bar appears, plus the top bar and lock button in full screen, and hides again after
     * HIDE_INTERVAL.
     */
    private void showControllerBar() {
        mHandler.removeCallbacks(hiddenViewThread);
        if (isScreenLocked) {
            mLockScreen.setVisibility(View.VISIBLE);
        } else {
            mVideoBottom.setVisibility(View.VISIBLE);
            if (isInFullScreenMode) {
                mVideoTop.setVisibility(View.VISIBLE);
                mLockScreen.setVisibility(View.VISIBLE);
            } else {
                mVideoTop.setVisibility(View.GONE);

                mLockScreen.setVisibility(View.GONE);
            }

            // The icon follows the actual playing state: the pause icon while playing, the start
            // icon otherwise.
            if (mVideoView.isPlaying()) {
                onPlaySRCChange(true);
            } else {
                onPlaySRCChange(false);
            }
            // Show animations take 300 ms, while the hide animations in hiddenViewThread and the
            // lock path take 400 ms.
            PlayerUtility.translateAnimation(mVideoBottom, 0, 0, 1, 0, 300);
            if (isInFullScreenMode) {
                PlayerUtility.translateAnimation(mVideoTop, 0, 0, -1, 0, 300);
            }
            mHandler.postDelayed(hiddenViewThread, HIDE_INTERVAL);
        }
    }

    /**
     * Pushes the auto-hide back to a full HIDE_INTERVAL from now; used on interactions with the
     * bar.
     */
    private void restartHideControllerBar() {
        mHandler.removeCallbacks(hiddenViewThread);
        mHandler.postDelayed(hiddenViewThread, HIDE_INTERVAL);
    }

    /**
     * true sets the pause icon, the action available while playing; false sets the start icon.
     */
    private void onPlaySRCChange(boolean isPlay) {
        if (isPlay) {
            mVideoPlayPause.setImageResource(R.drawable.play_pause_icon);
        } else {
            mVideoPlayPause.setImageResource(R.drawable.play_start_icon);
        }
    }

    /**
     * Also stops the seek-bar updater, so the bar stays at the paused position.
     */
    private void onVideoPause() {
        mVideoView.pause();
        onPlaySRCChange(false);
        mVideoCenter.setVisibility(View.VISIBLE);
        mHandler.removeCallbacks(updateSeekBarThread);
    }

    /**
     * Shows the loading overlay after setting the URI; onPrepared removes it. The periodic
     * seek-bar updates start right away, and they skip updating while the duration is still 0.
     */
    private void onVideoPlay() {
        if (playUri == null) {
            PlayerUtility.showToast(getActivity(), R.string.play_url_error);
        } else {
            mVideoView.setVideoURI(playUri);
            mLoadingView.setVisibility(View.VISIBLE);
        }
        mVideoView.start();
        onPlaySRCChange(true);
        mVideoCenter.setVisibility(View.GONE);
        mHandler.post(updateSeekBarThread);

    }

    /**
     * Continues the source already set; unlike onVideoPlay it does not set the URI again, so the
     * position is kept.
     */
    private void onVideoResume() {
        if (playUri == null) {
            PlayerUtility.showToast(getActivity(), R.string.play_url_error);
        } else {
            mVideoView.start();
            onPlaySRCChange(true);
            mVideoCenter.setVisibility(View.GONE);
            mHandler.post(updateSeekBarThread);
        }
    }


    /**
     * Each press first pushes back the auto-hide, so the bar stays while it is in use.
     */
    private void onClickPlayButton() {
        restartHideControllerBar();
        // After completion the URI is set again and this press plays it from the start. No
        // isValid check is made on this path.
        if (isPlayComplete) {
            currentPosition = 0;
            mVideoView.setVideoURI(playUri);
            isPlayComplete = false;
            onVideoResume();
        } else {
            // Presses are ignored while isValid is false; otherwise they toggle between pause and
            // resume.
            if (mVideoView.isValid()) {
                if (mVideoView.isPlaying()) {
                    onVideoPause();
                } else {
                    onVideoResume();
                }
            }
        }
    }

    /**
     * Example: starting from 1, successive double taps give 2, 3, 0 and then 1.
     */
    private void toggleVideoLayout() {
        // cycle through video layouts 0..3
        currentVideoLayout++;
        if (currentVideoLayout > 3) {
            currentVideoLayout = 0;
        }
        mVideoView.setVideoLayout(currentVideoLayout, 1);
    }

    /**
     * Hides the list, shows the top bar, sets the full-screen window flag, notifies the listener
     * and requests landscape, then reapplies the video layout. onClick updates isInFullScreenMode
     * and the button only after this returns, so code here still sees the old mode.
     */
    private void enterFullScreen() {
        mLayoutVideoList.setVisibility(View.GONE);

        mVideoTop.setVisibility(View.VISIBLE);

        Window window = getActivity().getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(mOnEnterExitFullScreenListener != null) {
            mOnEnterExitFullScreenListener.onEnterExitFullScreen(true);
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Calls the fragment's configuration handler directly with the current configuration.
        onConfigurationChanged(getResources().getConfiguration());
        mVideoView.setVideoLayout(currentVideoLayout, 1);
    }

    /**
     * Reverses enterFullScreen: shows the list, hides the lock button and top bar, clears the
     * full-screen and no-limits flags, notifies the listener and requests portrait. It does not
     * change isInFullScreenMode or the button icon; the onClick paths do that, and any outside
     * caller must set the field itself.
     */
    public void exitFullScreen() {
        mLayoutVideoList.setVisibility(View.VISIBLE);
        mLockScreen.setVisibility(View.GONE);
        mVideoTop.setVisibility(View.GONE);

        final WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setAttributes(attrs);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if(mOnEnterExitFullScreenListener != null) {
            mOnEnterExitFullScreenListener.onEnterExitFullScreen(false);
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        onConfigurationChanged(getResources().getConfiguration());
        mVideoView.setVideoLayout(currentVideoLayout, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The centre button and the play/pause icon share the same play toggle.
            case R.id.player_center_iv:
            case R.id.player_play_iv:
                onClickPlayButton();

                break;
            case R.id.btn_screen_lock:
                // Unlocking restores the normal icon and shows the controllers. Locking cancels
                // the pending hide, slides the bars out and hides the lock button after
                // HIDE_INTERVAL through hiddenLockScreenButtonThread.
                if (isScreenLocked) {
                    isScreenLocked = false;
                    mLockScreen.setBackgroundResource(R.drawable.btn_lock_screen_normal_style);
                    showControllerBar();
                } else {
                    isScreenLocked = true;
                    mHandler.removeCallbacks(hiddenViewThread);
                    PlayerUtility.translateAnimation(mVideoBottom, 0, 0, 0, 1, 400);
                    mVideoBottom.setVisibility(View.GONE);
                    if (isInFullScreenMode) {
                        PlayerUtility.translateAnimation(mVideoTop, 0, 0, 0, -1, 400);
                    }
                    mVideoTop.setVisibility(View.GONE);
                    mHandler.postDelayed(hiddenLockScreenButtonThread, HIDE_INTERVAL);
                    mLockScreen.setBackgroundResource(R.drawable.btn_lock_screen_locked_style);
                }

                break;
            case R.id.player_bottom_layout:
                restartHideControllerBar();
                break;
            // The back button sits in the top bar, which showControllerBar shows only in full
            // screen; it always leaves full screen and resets the button icon and the mode flag.
            case R.id.player_back:
                exitFullScreen();
                mBtnFullScreen.setBackgroundResource(R.drawable.btn_full_screen_enter_style);

                isInFullScreenMode = false;
                break;
            case R.id.btn_full_screen:
                if (isInFullScreenMode) {
                    exitFullScreen();
                    mBtnFullScreen.setBackgroundResource(R.drawable.btn_full_screen_enter_style);
                    isInFullScreenMode = false;
                } else {
                    enterFullScreen();
                    mBtnFullScreen.setBackgroundResource(R.drawable.btn_full_screen_exit_style);

                    isInFullScreenMode = true;
                }
                break;
            default:
                break;
        }
    }

    private BatteryView mBatteryView;
    private DigitalClock mDigitalClock;
    /**
     * Hides the bottom bar, top bar and lock button; the top bar's slide-out runs only in full
     * screen. It is posted with a delay for the auto-hide, or at once when a tap toggles the
     * controllers off.
     */
    private Runnable hiddenViewThread = new Runnable() {
        @Override
        public void run() {
            PlayerUtility.translateAnimation(mVideoBottom, 0, 0, 0, 1, 400);
            mVideoBottom.setVisibility(View.GONE);
            if (isInFullScreenMode) {
                PlayerUtility.translateAnimation(mVideoTop, 0, 0, 0, -1, 400);
            }
            mVideoTop.setVisibility(View.GONE);
            mLockScreen.setVisibility(View.GONE);
        }
    };

    /**
     * Removes only the lock button; the other bars were already hidden when locking.
     */
    private Runnable hiddenLockScreenButtonThread = new Runnable() {
        @Override
        public void run() {
            mLockScreen.setVisibility(View.GONE);
        }
    };

    /**
     * Reposts itself first, so it runs every UPDATE_INTERVAL until pause, completion, a seek drag
     * or onDestroy removes it. A duration of 0 skips the update and avoids dividing by it.
     * Example: position 45000 of 180000 ms gives progress 250.
     */
    private Runnable updateSeekBarThread = new Runnable() {

        @Override
        public void run() {
            mHandler.postDelayed(updateSeekBarThread, UPDATE_INTERVAL);
            if (mVideoView.getDuration() != 0) {
                mSeekBar.setProgress((int) (((float) mVideoView.getCurrentPosition() / mVideoView.getDuration()) * 1000));
                mCurrentTime.setText(StringUtils.generateTime(mVideoView.getCurrentPosition()));
                mTotalTime.setText(StringUtils.generateTime(mVideoView.getDuration()));
            }
        }
    };


    private double lastDistance = 0;
    private float lastX = 0;
    private float lastY = 0;

    /**
     * Configures the web view for the embed page, loads the given URL and installs the client that
     * catches the playlist request.
     */
    private void initWebView(String url) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true); // use a wide viewport
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

        webSettings.setDomStorageEnabled(true);

        // The page gets an app cache of 10 MB, that is 10485760 bytes, stored in the app's private
        // "cache" directory.
        webSettings.setAppCacheEnabled(true);
        String appCachePath = getActivity().getApplicationContext().getDir("cache", 0).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
        webSettings.setAllowFileAccess(false);

        // Every request from this web view sends this fixed mobile browser user agent.
        webSettings.setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 7_1 like Mac OS X) AppleWebKit/537.51.2 (KHTML, like Gecko) Version/7.0 Mobile/11D5145e Safari/9537.53");

        mWebView.requestFocus();

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // A null URL skips the initial load, but the view is still configured and the client
        // installed.
        if (url != null) {
            mWebView.loadUrl(url);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            // Every navigation loads inside this same web view; returning true stops the default
            // handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                android.util.Log.d("WebView", "onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Called for each resource request. super returns null here, so the web view still
            // loads the playlist itself while a copy of the URL goes to the native player through
            // mHandler.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // hand the first m3u8 playlist request over to the native player
                if (url.contains("http://pl.youku.com/playlist/m3u8?vid=")) {
                    // The flag causes later playlist requests from the same page to be ignored
                    // until a new page clears it.
                    if (!mHasVideoStarted) {
                        mHasVideoStarted = true;
                        playUri = Uri.parse(url);

                        mHandler.sendEmptyMessage(MSG_ID_START_PLAY_VIDEO);
                    }
                }

                return super.shouldInterceptRequest(view, url);
            }
        });
    }


    //百度广告相关
    private void loadAds() {
        // Does nothing unless the ad switch constant is on. It builds two banners, one in the list
        // area and one over the video, each with a close button. The button stays hidden until
        // that ad's onAdShow reveals the container and button.
        if (AppConstants.ENABLE_BAIDU_AD) {
            String keyword[] = new String[]{"baidu", "中国"};
            AdSettings.setKey(keyword);
            //列表页广告
            adView = new AdView(getActivity(), AppConstants.BAIDU_BANNER_ID);
            adView.setListener(new AdViewListener() {
                @Override
                public void onAdReady(AdView adView) {

                }

                @Override
                public void onAdShow(JSONObject jsonObject) {
                    mLayoutBannerContainer.setVisibility(View.VISIBLE);
                    if (adCloseButton != null) {
                        adCloseButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdClick(JSONObject jsonObject) {

                }

                @Override
                public void onAdFailed(String s) {

                }

                @Override
                public void onAdSwitch() {

                }
            });

            // The ad goes in at index 0 and the close button at index 1, so the button is drawn
            // over the banner.
            mLayoutBannerContainer.addView(adView, 0);

            adCloseButton = new ImageView(getContext());
            adCloseButton.setClickable(true);
            adCloseButton.setBackgroundResource(R.drawable.btn_ad_close_style);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.rightMargin = 20;
            lp.topMargin = 20;
            adCloseButton.setVisibility(View.GONE);
            adCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing hides the whole container; only a later onAdShow makes it visible
                    // again.
                    mLayoutBannerContainer.setVisibility(View.GONE);
                }
            });
            mLayoutBannerContainer.addView(adCloseButton, 1, lp);

            //视频页广告
            adViewVideo = new AdView(getActivity(), AppConstants.BAIDU_BANNER_ID);
            adViewVideo.setListener(new AdViewListener() {
                @Override
                public void onAdReady(AdView adView) {

                }

                @Override
                public void onAdShow(JSONObject jsonObject) {
                    mVideoBannerContainer.setVisibility(View.VISIBLE);
                    if (videoAdCloseButton != null) {
                        videoAdCloseButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdClick(JSONObject jsonObject) {

                }

                @Override
                public void onAdFailed(String s) {

                }

                @Override
                public void onAdSwitch() {

                }

            });

            // The video banner is aligned to the right edge of its container, and its close button
            // sits 20 px from the top right.
            RelativeLayout.LayoutParams lpAd = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpAd.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mVideoBannerContainer.addView(adViewVideo, 0, lpAd);

            videoAdCloseButton = new ImageView(getContext());
            videoAdCloseButton.setClickable(true);
            videoAdCloseButton.setBackgroundResource(R.drawable.btn_ad_close_style);
            RelativeLayout.LayoutParams lpVideoBanner = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpVideoBanner.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lpVideoBanner.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpVideoBanner.rightMargin = 20;
            lpVideoBanner.topMargin = 20;
            videoAdCloseButton.setVisibility(View.GONE);
            videoAdCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mVideoBannerContainer.setVisibility(View.GONE);
                }
            });
            mVideoBannerContainer.addView(videoAdCloseButton, 1, lpVideoBanner);

        }
    }

    @Override
    public void onResume() {
        // The analytics page start here pairs with the page end in onPause under the same page
        // name.
        super.onResume();
        // for U-Meng
        MobclickAgent.onPageStart("ContentFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // for U-Meng
        MobclickAgent.onPageEnd("ContentFragment");
    }

    @Override
    public void onDestroy() {
        // Releases both banners and the web view, and clears the web view field. It then removes
        // the hide and updater callbacks so they do not run against destroyed views, and stops
        // playback.
        if (adView != null) {
            adView.destroy();
        }
        if (adViewVideo != null) {
            adViewVideo.destroy();
        }

        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }

        mHandler.removeCallbacks(hiddenViewThread);
        mHandler.removeCallbacks(updateSeekBarThread);
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    /**
     * Implemented by the host to react to full-screen changes. It is called with true from
     * enterFullScreen and false from exitFullScreen, after the window flags change and before the
     * orientation request.
     */
    public interface OnEnterExitFullScreenListener {
        void onEnterExitFullScreen(boolean isFullScreen);
    }
}
