/*
 * Pairs a category name with its videos; the no-argument constructor leaves both fields null.
 */
package com.aldevia.xnhaizuof.model;

import java.util.List;

public class ClassifyInfo {
	public String mName;
	public List<VideoListInfo> mVideoList;
	
	public ClassifyInfo() {}
	
	public ClassifyInfo(String name, List<VideoListInfo> videoList) {
		mName = name;
		mVideoList = videoList;
	}
}
