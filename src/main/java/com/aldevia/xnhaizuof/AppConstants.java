/*
 * Holds app-wide ad identifiers, ad switches and a publish moment as mutable static fields;
 * MyApplication reads the publish moment and overwrites ENABLE_BAIDU_AD at startup.
 */
package com.aldevia.xnhaizuof;

public class AppConstants {
	
	
	public static String GDT_APP_ID 					= "YOUR_GDT_APP_ID";	
	public static String GDT_BANNER_ID 					= "YOUR_GDT_BANNER_ID";
	public static String GDT_CHAPIN_ID 					= "";
	public static String GDT_SPLASH_ID 					= "YOUR_GDT_SPLASH_ID";
	
	public static boolean ENABLE_BAIDU_AD				= false;
	public static String BAIDU_APP_ID 					= "YOUR_BAIDU_APP_ID";
	public static String BAIDU_BANNER_ID 				= "YOUR_BAIDU_BANNER_ID";
	public static String BAIDU_CHAPIN_ID 				= "YOUR_BAIDU_CHAPIN_ID";
	public static String BAIDU_SPLASH_ID 				= "YOUR_BAIDU_SPLASH_ID";
	
	
	public static boolean ENABLE_XIAOSHENDENG_AD			= false;
	public static String XIAOSHENDENG_AD_ID				= "";
	
	/**
	 * Publish moment in local time; the month is 1-based here, since MyApplication subtracts 1
	 * before setting Calendar.MONTH.
	 */
	public static int APP_PUBLISH_YEAR 					= 2016;
	public static int APP_PUBLISH_MON 					= 8;
	public static int APP_PUBLISH_DAY 					= 2;
	public static int APP_PUBLISH_HOU 					= 9;
	public static int APP_PUBLISH_MIN 					= 0;
	public static int APP_PUBLISH_SEC 					= 0;
	
}
