/*
 * Holds one drawer row's id, icon and label, which DrawerListAdapter displays and reports as the
 * row id.
 */
package com.aldevia.xnhaizuof.model;

import android.graphics.drawable.Drawable;

public class DrawerListItemInfo {
	
	/**
	 * Menu ids numbered 0 to 4, meant for the menuId field that getItemId returns.
	 */
	public static final int DRAWER_MENU_SEARCH = 0;
	public static final int DRAWER_MENU_DISCOVERY = 1;
	public static final int DRAWER_MENU_MY_FAVI = 2;
	public static final int DRAWER_MENU_SCORE = 3;
	public static final int DRAWER_MENU_APP = 4;
	
	public long menuId = 0;
	public Drawable icon = null;
	public String name = null;
	
	public DrawerListItemInfo(long id, Drawable icon_, String name_) {
		menuId = id;
		icon = icon_;
		name = name_;
	}
}
