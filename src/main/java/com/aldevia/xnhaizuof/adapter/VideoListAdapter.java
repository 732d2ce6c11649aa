/*
 * Binds VideoListInfo entries to rows showing a rounded thumbnail, a title, an mm:ss duration and
 * an add-to-favourites button, reusing row views through a holder kept in each view's tag.
 * Thumbnails load asynchronously through Universal Image Loader with memory and disk caching, and
 * its callbacks do nothing. Clicks on the favourites button are forwarded with the row's title and
 * url to the VideoListButtonClickListener passed in. AsyncGetVideoElementInfo can fill in each
 * entry's thumbnail url and seconds later and then calls notifyDataSetChanged, which makes this
 * adapter bind the rows again.
 */
package com.aldevia.xnhaizuof.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.aldevia.xnhaizuof.R;
import com.aldevia.xnhaizuof.model.VideoListInfo;
import com.aldevia.xnhaizuof.util.VideoListButtonClickListener;
import com.aldevia.xnhaizuof.widget.RoundImageView;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
	
	private class VideoListItemHolder {
		public ImageView mBtnAddToFavi;
		public ImageView mBtnPlay;
		public RoundImageView mPic;
		public TextView mTitle;
		public TextView mVideoSecs;
	}
	
	private Context mContext = null;
	private List<VideoListInfo> mList = null;
	/**
	 * A value of 1 hides the favourites button in every row; any other value shows it.
	 */
	private int mType;
	private DisplayImageOptions options;
	private VideoListButtonClickListener mButtonClickListener = null;
	
	public VideoListAdapter(Context context, int videoListType,
			List<VideoListInfo> list, VideoListButtonClickListener btnClickListener) {
		mContext = context;
		mList = list;
		mButtonClickListener = btnClickListener;
		mType = videoListType;
		
		// RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, halving bitmap
		// memory but dropping alpha; considerExifParams lets the loader apply the image's EXIF
		// orientation.
		options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position; // Use the item position as id
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		VideoListItemHolder holder = null;
		
		if (convertView == null) {
			holder = new VideoListItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.video_list_item, null);
			holder.mPic = (RoundImageView) convertView.findViewById(R.id.iv_video_list_item_img);
			holder.mTitle = (TextView) convertView.findViewById(R.id.tv_video_list_item_name);
			holder.mBtnAddToFavi = (ImageView) convertView.findViewById(R.id.btn_add_to_favi);
			holder.mVideoSecs = (TextView) convertView.findViewById(R.id.tv_video_list_item_video_secs);
			convertView.setTag(holder);
		} else {
			holder = (VideoListItemHolder) convertView.getTag();
		}
		
		// Colour and text are set on every bind because a recycled row still holds the previous
		// entry's values.
		holder.mTitle.setTextColor(Color.BLACK);
		holder.mTitle.setText(mList.get(position).mTitle);
		
		// Splits the length into whole minutes and leftover seconds, e.g. 125 gives 2 and 5, shown
		// as 02:05; minutes are not capped, so 3725 shows 62:05.
		int videoLenMin = mList.get(position).mVideoSecs/60;
		int videoLenSec = mList.get(position).mVideoSecs%60;
		holder.mVideoSecs.setText(String.format("%02d", videoLenMin) + ":" + String.format("%02d", videoLenSec));
		
		// A new listener is attached on each bind so its captured position matches the row now
		// shown; the list is read at click time, so title and url are whatever that position holds
		// then.
		holder.mBtnAddToFavi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mButtonClickListener != null) {
					mButtonClickListener.onButtonClick(R.id.btn_add_to_favi,
							mList.get(position).mTitle, mList.get(position).mUrl);
				}
			}
			
		});
		
		// A GONE button takes no layout space and receives no clicks, so the listener above never
		// fires for type 1.
		if (mType == 1) {
			holder.mBtnAddToFavi.setVisibility(View.GONE);
		} else {
			holder.mBtnAddToFavi.setVisibility(View.VISIBLE);
		}
		
		// mThumbnailUrl is null until AsyncGetVideoElementInfo fills it in, and is passed to the
		// loader unchanged.
		ImageLoader.getInstance().displayImage(
				mList.get(position).mThumbnailUrl,
				holder.mPic, options,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// nothing to do
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// nothing to do
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// nothing to do
					}
				}, new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String imageUri,
							View view, int current, int total) {
						// nothing to do
					}
				});
		
		return convertView;
	}

}
