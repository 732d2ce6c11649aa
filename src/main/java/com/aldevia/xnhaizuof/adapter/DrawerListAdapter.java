/*
 * Supplies rows for a navigation drawer list from a list of DrawerListItemInfo, inflating the row
 * layout only when no recycled view is given and keeping its icon and label views in a holder
 * stored as the view's tag. The id reported for each row is the entry's menuId, not its position,
 * so callers that receive an item id get the menu constant.
 */
package com.aldevia.xnhaizuof.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldevia.xnhaizuof.R;
import com.aldevia.xnhaizuof.model.DrawerListItemInfo;

import java.util.List;

public class DrawerListAdapter extends BaseAdapter {
	
	private Context mContext = null;
	private List<DrawerListItemInfo> mMenuList = null;
	
	/**
	 * Caches the two child views so a recycled row skips the findViewById lookups.
	 */
	private class DrawerListItemHolder {
		public ImageView icon;
		public TextView menu;
	}
	
	public DrawerListAdapter(Context context, List<DrawerListItemInfo> menuList) {
		mContext = context;
		mMenuList = menuList;
	}
	
	@Override
	public int getCount() {
		return mMenuList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMenuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mMenuList.get(position).menuId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		DrawerListItemHolder holder = null;
		
		if (convertView == null) {
			holder = new DrawerListItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.drawer_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_drawer_list_item_icon);
			holder.menu = (TextView) convertView.findViewById(R.id.tv_drawer_list_item_menu);
			convertView.setTag(holder);
		} else {
			holder = (DrawerListItemHolder) convertView.getTag();
		}
		
		// A null icon or name skips that update, so a recycled row keeps the drawable or text it
		// showed last.
		if (mMenuList.get(position).icon != null) {
			holder.icon.setImageDrawable(mMenuList.get(position).icon);
		}
		
		if (mMenuList.get(position).name != null) {
			holder.menu.setText(mMenuList.get(position).name);
		}
		
		return convertView;
	}

}
