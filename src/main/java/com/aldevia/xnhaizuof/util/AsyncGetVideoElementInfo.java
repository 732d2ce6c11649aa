/*
 * Fetches a video's thumbnail url and length from a remote JSON endpoint on a background thread,
 * then on the UI thread stores both in Hawk under the video id (the seconds under the id plus
 * "_VideoSecs"), writes them into the list entry at the given position and asks the adapter to
 * redraw. The position is used as given when the task finishes, so it must still point at the same
 * entry. Network and parse errors are printed, and the task still delivers an element with
 * whatever fields were read, null and 0 by default.
 */
package com.aldevia.xnhaizuof.util;

import android.os.AsyncTask;

import com.orhanobut.hawk.Hawk;
import com.aldevia.xnhaizuof.adapter.VideoListAdapter;
import com.aldevia.xnhaizuof.model.VideoElementInfo;
import com.aldevia.xnhaizuof.model.VideoListInfo;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncGetVideoElementInfo extends AsyncTask<Void, Void, VideoElementInfo> {

	private List<VideoListInfo> mVideoList;
	VideoListAdapter mAdapter = null;
	private int mPosition;
	private String mVideoId;
	
	public AsyncGetVideoElementInfo(String videoId, int position,
			List<VideoListInfo> videoList, VideoListAdapter adapter) {
		mVideoId = videoId;
		mPosition = position;
		mVideoList = videoList;
		mAdapter = adapter;
	}
	
	private String readInStream(InputStream is) {
		
		// The \A delimiter matches only at the start of input, so next() returns the whole stream
		// as one token; an empty stream has no token and yields "".
		Scanner s = new Scanner(is).useDelimiter("\\A");
		
		return s.hasNext() ? s.next() : "";
	}
	
	@Override
	protected VideoElementInfo doInBackground(Void... params) {
		
		String logo = null;
		int seconds = 0;
		HttpURLConnection urlConnection = null;
		
		try {
			URL url = new URL("http://play.youku.com/play/get.json?vid=" + mVideoId + "&ct=10&ran=1951");
			urlConnection = (HttpURLConnection) url.openConnection();
			InputStream in = new BufferedInputStream(urlConnection.getInputStream());
			String inputStreamStr = readInStream(in);
			// An empty body or a JSONException leaves logo null and seconds 0, and a seconds field
			// that is not a number leaves seconds 0; that result is still returned.
			if (inputStreamStr.length() > 0) {
				try {
					JSONObject json = new JSONObject(inputStreamStr);
					JSONObject videoObject = json.getJSONObject("data").getJSONObject("video");
					logo = videoObject.getString("logo");
					String secondsStr = videoObject.getString("seconds");
					// The seconds text may be fractional, so it is parsed as a float and rounded
					// to the nearest int, e.g. "125.6" gives 126.
					seconds = Math.round(Float.parseFloat(secondsStr));
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			urlConnection.disconnect();
		}
		
		return new VideoElementInfo(logo, seconds);
	}
	
	@Override
	protected void onPostExecute(VideoElementInfo videoElementInfo) {
		if (videoElementInfo != null) {
			// Stores the values so they can be read back by video id; a failed fetch stores a null
			// url and 0 seconds.
			Hawk.put(mVideoId, videoElementInfo.mThumbUrl);
			Hawk.put(mVideoId + "_VideoSecs", videoElementInfo.mSeconds);
			mVideoList.get(mPosition).mThumbnailUrl = videoElementInfo.mThumbUrl;
			mVideoList.get(mPosition).mVideoSecs = videoElementInfo.mSeconds;
			// notifyDataSetChanged makes the list call getView again, which picks up the new
			// thumbnail and duration.
			mAdapter.notifyDataSetChanged();
		}
	}
}
