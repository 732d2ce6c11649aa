package com.aldevia.xnhaizuof.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.aldevia.xnhaizuof.R;
import com.aldevia.xnhaizuof.adapter.DrawerListAdapter;
import com.aldevia.xnhaizuof.model.DrawerListItemInfo;
import com.aldevia.xnhaizuof.model.VideoListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: shows ContentFragment, and from the drawer the list screens over it, so that back
 * returns to it. A video chosen in a list screen opens its embed page.
 */
public class MainActivity extends FragmentActivity implements VideoListFragment.OnFragmentInteractionListener {

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragments report their own pages; MobclickAgent ignores onPageStart and onPageEnd
		// while it tracks activities.
		MobclickAgent.openActivityDurationTrack(false);
		setContentView(R.layout.activity_main);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		List<DrawerListItemInfo> menuList = new ArrayList<DrawerListItemInfo>();
		menuList.add(new DrawerListItemInfo(DrawerListItemInfo.DRAWER_MENU_DISCOVERY, null, getString(R.string.drawer_menu_discovery)));
		menuList.add(new DrawerListItemInfo(DrawerListItemInfo.DRAWER_MENU_MY_FAVI, null, getString(R.string.drawer_menu_my_favi)));
		mDrawerList.setAdapter(new DrawerListAdapter(this, menuList));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's item id is the row's menuId.
				if (id == DrawerListItemInfo.DRAWER_MENU_DISCOVERY) {
					showListScreen(VideoListFragment.newInstance(0, 0));
				} else if (id == DrawerListItemInfo.DRAWER_MENU_MY_FAVI) {
					showListScreen(VideoListFragment.newInstance(1, 0));
				}
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		});

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new ContentFragment()).commit();
		}
	}

	private void showListScreen(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
	}

	@Override
	public void onFragmentInteraction(VideoListInfo videoEntry, int classifyId, int videoPosition) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://player.youku.com/embed/" + videoEntry.mUrl)));
	}
}
