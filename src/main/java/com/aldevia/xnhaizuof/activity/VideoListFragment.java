/*
 * Shows one list of videos, either a built-in category or the favourites, chosen by the type and
 * classify id passed to newInstance. The list is the application's own List object, so the adapter
 * and the background fetch tasks started here all work on shared data. Row clicks go to the host
 * activity, which must implement OnFragmentInteractionListener or attaching fails.
 */
package com.aldevia.xnhaizuof.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.hawk.Hawk;
import com.umeng.analytics.MobclickAgent;
import com.aldevia.xnhaizuof.MyApplication;
import com.aldevia.xnhaizuof.R;
import com.aldevia.xnhaizuof.adapter.VideoListAdapter;
import com.aldevia.xnhaizuof.model.VideoListInfo;
import com.aldevia.xnhaizuof.util.AsyncGetVideoElementInfo;
import com.aldevia.xnhaizuof.util.PlayerUtility;
import com.aldevia.xnhaizuof.util.VideoListButtonClickListener;

import java.util.List;

public class VideoListFragment extends Fragment implements AdapterView.OnItemClickListener{

	public static final int 				MSG_ID_UPDATE_ARTICAL_LIST_SUCCESS 	= 0;
	public static final int 				MSG_ID_UPDATE_ARTICAL_LIST_FAIL 	= 1;
	public static final int 				MSG_ID_NO_MORE_ARTICALS       	 	= 2;
	
	private View 							mRootView;
	private PullToRefreshListView			mPullToRefreshListView;
	private ListView						mActualListView;
	private VideoListAdapter		 		mVideoListAdapter;
	
	/**
	 * Same List instance that MyApplication holds, not a copy.
	 */
	private List<VideoListInfo> 				mVideoList;
	/**
	 * 0 selects the category at mClassifyId in mVideos; 1 selects mFaviList.
	 */
	private int 							mType;
	private int								mClassifyId;
	/**
	 * Arguments go into a Bundle so they survive the fragment being recreated; onCreate reads them
	 * back.
	 */
	public static VideoListFragment newInstance(int type,int classifyId) {
		VideoListFragment fragment = new VideoListFragment();
		Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putInt(ARG_CLASSIFY_ID, classifyId);
        fragment.setArguments(args);
		return fragment;
	}

	private OnFragmentInteractionListener mListener;

	public VideoListFragment() {
	}
	
	private static final String ARG_TYPE 			= "TYPE";
	private static final String ARG_CLASSIFY_ID 	= "CLASSIFY_ID";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
            mType 			= getArguments().getInt(ARG_TYPE);
            mClassifyId 	= getArguments().getInt(ARG_CLASSIFY_ID);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		mRootView             = inflater.inflate(R.layout.fragment_video_list, container, false);
		mPullToRefreshListView= (PullToRefreshListView) mRootView.findViewById(R.id.pull_to_refresh_listview);
		mActualListView       = mPullToRefreshListView.getRefreshableView();
	
		// Must run before the adapter is built, since the adapter and the cache loop below both
		// use mVideoList.
		getVideoList();
		mVideoListAdapter     = new VideoListAdapter(getActivity(),mType,mVideoList, new VideoListButtonClickListener() {
			@Override
			public void onButtonClick(int buttonId,String videoName, String videoId) {
				// Only the add-to-favourites button is handled; other button ids do nothing.
				switch(buttonId){
				case R.id.btn_add_to_favi:
					((MyApplication)getActivity().getApplication()).addToFaviList(videoName,videoId);
					PlayerUtility.showToast(getActivity(), "已添加到收藏夹~");
				}
			}
		});
		mActualListView.setAdapter(mVideoListAdapter);
		mActualListView.setOnItemClickListener(this);
		// Pull gestures are disabled, which is why both refresh callbacks below are empty.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

		// Labels shown while pulling the list down or up
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("下拉刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("正在刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("加载更多");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("正在加载");

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		// Use cached thumbnail and duration when available, otherwise fetch them
		for(int i=0;i<mVideoList.size();i++){

			// A video counts as cached only when Hawk holds both a thumbnail URL under its id and
			// a non-zero duration under id+"_VideoSecs"; otherwise an AsyncGetVideoElementInfo
			// task is started with the row index, list and adapter.
			String thumbnailUrl = Hawk.get(mVideoList.get(i).mUrl);
			int    videoSecs    = 0;
			if(Hawk.contains(mVideoList.get(i).mUrl+"_VideoSecs"))
				videoSecs = Hawk.get(mVideoList.get(i).mUrl+"_VideoSecs");
			if(thumbnailUrl!=null&&videoSecs!=0){
				mVideoList.get(i).mThumbnailUrl = thumbnailUrl;
				mVideoList.get(i).mVideoSecs    = videoSecs;
				
			}else{
				new AsyncGetVideoElementInfo(mVideoList.get(i).mUrl, i, mVideoList,mVideoListAdapter).execute();
			}
		}
		// Redraws rows for entries filled from the cache above.
		updateData();
		return mRootView;
	}
	
	/**
	 * Does nothing until onCreateView has created the adapter.
	 */
	public void updateData(){
		if(mVideoListAdapter!=null)
			mVideoListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id, not the position, is used as the index into mVideoList and passed on as the
		// video position.
		if (mListener != null&&mVideoList!=null) {
			mListener.onFragmentInteraction(mVideoList.get((int)id),mClassifyId,(int)id);
		}
	}

	/**
	 * Does nothing before the view exists.
	 */
	public void forceRefreshVideoList(boolean doScroll) {
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.setRefreshing(doScroll);
		}
	}

	private void getVideoList(){

		// Any other type leaves mVideoList null, and a classify id with no matching category
		// throws IndexOutOfBoundsException.
		if(mType==0){
			mVideoList = ((MyApplication)getActivity().getApplication()).mVideos.get(mClassifyId).mVideoList;
		}
		else if(mType==1)
			mVideoList = ((MyApplication)getActivity().getApplication()).mFaviList;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Fails at once if the host activity cannot receive row clicks.
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that clicks after detaching are ignored rather than sent to a detached
		// activity.
		mListener = null;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Starts Umeng page timing under a fixed page name; onPause ends it with the same name.
	    MobclickAgent.onPageStart("AritcalListFragment");
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("AritcalListFragment");
	}

	
	/**
	 * Implemented by the host activity to receive the clicked video, its category id and its
	 * index.
	 */
	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(VideoListInfo videoEntry,int classifyId,int videoPosition);
	}
}
