/*
 * Carries the thumbnail url and rounded length in seconds that AsyncGetVideoElementInfo parses.
 */
package com.aldevia.xnhaizuof.model;

public class VideoElementInfo {
	public String mThumbUrl;
	public int mSeconds;
	
	public VideoElementInfo(String thumbUrl, int seconds) {
		mThumbUrl = thumbUrl;
		mSeconds = seconds;
	}
}
