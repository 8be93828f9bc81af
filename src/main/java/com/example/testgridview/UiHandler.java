/*
 * Runs UI-thread work for codes posted from background tasks and other classes. Code 11 comes from
 * the app list loader and 55 from ChildViewWaiter. Codes 66 and 88 act on the progress icon
 * recorded by GridItemClickListener. Other codes build the grid pages, start a download, or hide
 * the loading UI.
 */
package com.example.testgridview;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

final class UiHandler extends Handler {
	final MainActivity activity;

	UiHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 11:
			// The stored preferences are read into seenIds before listLoader runs, here
			// synchronously on the handler's thread.
			activity.seenIds = activity.appPrefs.getAll();
			activity.listLoader.run();
			break;
		case 99:
			activity.hoverImage.setVisibility(View.VISIBLE);
			activity.rightWheel.setVisibility(View.GONE);
			activity.loadText.setVisibility(View.GONE);
			activity.loadImage.clearAnimation();
			activity.loadImage.setVisibility(View.GONE);
			break;
		case 12:
			// New items come before pending ones, which fixes their order in the grid. Tag 0 is
			// the mode GridItemClickListener checks before acting on a click.
			activity.items
					.addAll(this.activity.newItems);
			activity.items
					.addAll(this.activity.pendingItems);
			activity.leftWheel.setTag(Integer.valueOf(0));
			this.activity.showGridPages();
			break;
		case 13:
			Log.w("######laughing", "已经走到了这里了  | " + activity.currentItem.appKey);
			// Reports a "download" analytics event keyed by the current item's appKey, then starts
			// the download.
			MobclickAgent.onEvent(activity, "download", activity.currentItem.appKey);
			this.activity.startDownload();
			break;
		case 55:
			activity.leftWheel.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			activity.leftWheel.requestFocus();
			activity.leftWheel.scrollToStart();
			// Child 0 can still be null after scrollToStart, so the check stays even though
			// ChildViewWaiter waited for it.
			activity.firstPage = activity.leftWheel.getChildAt(0);
			if (activity.firstPage != null) {
				((ViewGroup) activity.firstPage).getChildAt(0).setFocusable(true);
				activity.firstPage.requestFocus();
			}
			break;
		case 66:
			// Reapplies the params GridItemClickListener stored, so changes made to that object
			// elsewhere take effect on the icon.
			activity.progressIcon.setLayoutParams(activity.progressLayoutParams);
			Log.e("params", activity.progressLayoutParams.height + "_____"
					+ activity.progressLayoutParams.width);
			break;
		case 88:
			activity.progressIcon.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

}
