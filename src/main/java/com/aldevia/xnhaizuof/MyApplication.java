/*
 * Sets up process-wide state at startup: it decides whether Baidu ads are on, configures the image
 * loader and Hawk storage, restores favourites from SharedPreferences and builds the built-in
 * video catalogue. mVideos and mFaviList are public and read by fragments by reference, so an
 * addToFaviList call shows up in any list backed by mFaviList. Favourites persist as one JSON
 * string under FAVI_LIST, read once in onCreate and rewritten in full on each successful add.
 */
package com.aldevia.xnhaizuof;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.orhanobut.hawk.LogLevel;
import com.aldevia.xnhaizuof.model.ClassifyInfo;
import com.aldevia.xnhaizuof.model.VideoListInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application{


	/**
	 * Categories of built-in videos; createVideos adds a single entry, so only index 0 exists.
	 */
	public List<ClassifyInfo> mVideos 				= new ArrayList<ClassifyInfo>();
	/**
	 * In-memory favourites, kept in the same order as the persisted JSON list.
	 */
	public List<VideoListInfo> mFaviList 			= new ArrayList<VideoListInfo>();
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// A UMENG_CHANNEL manifest value of "baidu" turns Baidu ads on at once; a missing key
		// gives null and leaves fromBaidu false.
		boolean fromBaidu = false;
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			
			String channel = appInfo.metaData.getString("UMENG_CHANNEL");
			if("baidu".equals(channel)){
				fromBaidu = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if(fromBaidu){
			AppConstants.ENABLE_BAIDU_AD=true;
		}else{
			// Other channels get ads only when the clock is more than 24 hours (86,400,000 ms)
			// past the publish moment; e.g. 25 hours later the difference is 90,000,000 and ads
			// turn on, while 23 hours later it is 82,800,000 and they stay off.
			Calendar calendPublish = Calendar.getInstance(); 
			calendPublish.set(Calendar.YEAR,AppConstants.APP_PUBLISH_YEAR);
			// Calendar months are zero-based, so the 1-based constant is shifted down by one.
			calendPublish.set(Calendar.MONTH,AppConstants.APP_PUBLISH_MON-1);
			calendPublish.set(Calendar.DAY_OF_MONTH,AppConstants.APP_PUBLISH_DAY);
			calendPublish.set(Calendar.HOUR_OF_DAY,AppConstants.APP_PUBLISH_HOU);
			calendPublish.set(Calendar.MINUTE,AppConstants.APP_PUBLISH_MIN);
			calendPublish.set(Calendar.SECOND,AppConstants.APP_PUBLISH_SEC);
			
			Calendar calendNow = Calendar.getInstance();
			long millDiff = calendNow.getTimeInMillis()-calendPublish.getTimeInMillis();
			/* enable ads only once more than 24 hours have passed since publishing */
			if(millDiff>24*3600*1000){
				AppConstants.ENABLE_BAIDU_AD = true;
			}
			else
				AppConstants.ENABLE_BAIDU_AD = false;
		}
		
		
		// Images load newest-request first (LIFO), each image is held in memory at one size only,
		// and disk cache files are named by an MD5 hash within a 50 MiB limit.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();

		ImageLoader.getInstance().init(config.build());
		
		// Hawk has to be initialised here, before any fragment calls Hawk.get or Hawk.contains for
		// cached thumbnails.
		Hawk.init(this)
				.setEncryptionMethod(HawkBuilder.EncryptionMethod.MEDIUM)
				.setStorage(HawkBuilder.newSqliteStorage(this))
				.setLogLevel(LogLevel.FULL)
				.build();	
		
		SharedPreferences sp   = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		// On first run the stored value is empty, so the JSONObject constructor throws, the
		// exception is caught and mFaviList stays empty; a malformed entry stops the loop, keeping
		// only the entries read before it.
		String faviListStr     = sp.getString("FAVI_LIST", "");
		JSONObject jsonObject  = null;
		JSONArray jsonArray    = null;
		try {
			jsonObject = new JSONObject(faviListStr);
			jsonArray = jsonObject.getJSONArray("list");
			if(jsonArray!=null){
				for (int i = 0; i < jsonArray.length(); i++) {
					
					JSONObject jsonFaviListItem = jsonArray.getJSONObject(i);
					String videoName = jsonFaviListItem.getString("videoName");
					String videoId = jsonFaviListItem.getString("videoId");
					
					VideoListInfo faviVideo = new VideoListInfo(videoName,videoId);
					if(videoId!=null)
						mFaviList.add(faviVideo);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		createVideos();
		
	}
	
	/**
	 * Builds the fixed catalogue: one category holding seventeen entries, each a title and an id
	 * string.
	 */
	private void createVideos(){
		
		List<VideoListInfo> videoList = new ArrayList<VideoListInfo>();
		videoList.add(new VideoListInfo("【做饭】：印度奶油鸡","XMTc1MzkxNTQyOA=="));
		videoList.add(new VideoListInfo("【做饭】：炸鱼配薯条","XMTc1MzkwNDQ5Ng=="));
		videoList.add(new VideoListInfo("【做饭】：美味意大利汤","XMTc1NjQ5NTU3Mg=="));
		videoList.add(new VideoListInfo("【做饭】：巨大汉堡","XMTc1NjQ5MTA1Ng=="));
		videoList.add(new VideoListInfo("【做饭】：糖浆馅饼","XMTc2OTM1ODMyOA=="));
		videoList.add(new VideoListInfo("【做饭】：草莓公主学做汤","XMTc2OTM0ODI2OA=="));
		videoList.add(new VideoListInfo("【做饭】：制作烤沙丁鱼","XMTc4MjkzNTI1Ng=="));
		videoList.add(new VideoListInfo("【做饭】：辣味玉米虾仁沙拉","XMTc4Mjg5MDY5Ng=="));
		videoList.add(new VideoListInfo("【做饭】：番茄海鲜汤","XMTgwODIxMDE4NA=="));
		videoList.add(new VideoListInfo("【做饭】：草莓公主学做饭","XMTgwODIwODczNg=="));
		videoList.add(new VideoListInfo("【做饭】：烹饪学院2","XMTgxMjUyNDA2NA=="));
		videoList.add(new VideoListInfo("【做饭】：情人节巧克力软糖","XMTgxMjUxOTIxNg=="));
		videoList.add(new VideoListInfo("【做饭】：可口火鸡三明治","XMTgyMDUxNzMzNg=="));
		videoList.add(new VideoListInfo("【做饭】：好吃的炸鸡","XMTgyMDUwNzc4NA=="));
		videoList.add(new VideoListInfo("【做饭】：凯蒂猫的蔬菜汤","XMTgyOTA3MTc1Mg=="));
		videoList.add(new VideoListInfo("【做饭】：和芭比制作猪排","XMTgyOTA1NjQwNA=="));
		videoList.add(new VideoListInfo("【做饭】：烧烤猪肉三明治","XMTgzMzYwMjYxNg=="));
		mVideos.add(new ClassifyInfo("小女孩学做饭视频",videoList));
		
	}
	
	/**
	 * Adds a favourite unless one with the same id (compared with mUrl) already exists, then
	 * serialises the whole list as {"list":[{"videoName","videoId"},...]}, the format onCreate
	 * reads back.
	 */
	public void addToFaviList(String videoName,String videoId){
		
		for(int j=0;j<mFaviList.size();j++){
			
			if(videoId.equals(mFaviList.get(j).mUrl))
				return;
		}
		
		VideoListInfo faviVideo = new VideoListInfo(videoName,videoId);
		mFaviList.add(faviVideo);
		JSONArray jsonArray    = new JSONArray();
		JSONObject jsonItem    = null;
		JSONObject object      = new JSONObject(); 
		try {
			for (int i = 0; i < mFaviList.size(); i++) {
				jsonItem = new JSONObject();
				jsonItem.put("videoName", mFaviList.get(i).mTitle);
				jsonItem.put("videoId", mFaviList.get(i).mUrl);
				jsonArray.put(jsonItem);
				object.put("list", jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SharedPreferences sp   = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    	
    	SharedPreferences.Editor editor  = sp.edit();
    	editor.putString("FAVI_LIST", object.toString());
    	// commit writes synchronously, so the list is stored before this method returns.
    	editor.commit();
		
	}
	
}
