/*
 * Describes one video row; the thumbnail url starts null and the length 0 until
 * AsyncGetVideoElementInfo fills them in.
 */
package com.aldevia.xnhaizuof.model;

public class VideoListInfo {
	public String mTitle;
	public String mUrl;
	public String mThumbnailUrl;
	public int mVideoSecs;
	
	public VideoListInfo(String title, String videoUrl) {
		mTitle = title;
		mUrl = videoUrl;
		mThumbnailUrl = null;
		mVideoSecs = 0;
	}
}
