/*
 * Each Vitamio callback here receives null, where Vitamio passes its own MediaPlayer.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

/**
 * Stand-in for Vitamio's VideoView, a renderer that no registry serves. It hands on to Android's
 * own VideoView and MediaPlayer: their callbacks call the Vitamio listeners, and the buffering
 * indicator shows while Android's player reports buffering. Android's VideoView always scales the
 * video to fit, so setVideoLayout only lays the view out again.
 */
public class VideoView extends android.widget.VideoView {

    private View mBufferingIndicator;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private Uri mUri;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaBufferingIndicator(View mediaBufferingIndicator) {
        mBufferingIndicator = mediaBufferingIndicator;
    }

    /** Also hooks the buffering and seek listeners to Android's player once it is prepared. */
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                mp.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                        if (mBufferingIndicator != null && what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            mBufferingIndicator.setVisibility(View.VISIBLE);
                        } else if (mBufferingIndicator != null && what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            mBufferingIndicator.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });
                mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                        if (mOnBufferingUpdateListener != null) {
                            mOnBufferingUpdateListener.onBufferingUpdate(null, percent);
                        }
                    }
                });
                mp.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(android.media.MediaPlayer mp) {
                        if (mOnSeekCompleteListener != null) {
                            mOnSeekCompleteListener.onSeekComplete(null);
                        }
                    }
                });
                l.onPrepared(null);
            }
        });
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
        super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                l.onCompletion(null);
            }
        });
    }

    public void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
        super.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return l.onError(null, what, extra);
            }
        });
    }

    /**
     * Reaches Android's player only once setOnPreparedListener has been called, unlike Vitamio,
     * where it works on its own.
     */
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    @Override
    public void setVideoURI(Uri uri) {
        mUri = uri;
        super.setVideoURI(uri);
    }

    public boolean isValid() {
        return mUri != null;
    }

    /**
     * Both arguments are ignored here, whereas Vitamio uses them to choose how the video is
     * scaled.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        requestLayout();
    }
}
