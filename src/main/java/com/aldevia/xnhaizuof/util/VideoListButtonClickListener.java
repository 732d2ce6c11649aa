/*
 * Callback that VideoListAdapter invokes with the clicked button's view id and that row's title
 * and url.
 */
package com.aldevia.xnhaizuof.util;

public interface VideoListButtonClickListener {
	void onButtonClick(int buttonId, String title, String url);
}
