/*
 * Fetches the app list into MainActivity's static appList and, only when that list is non-null and
 * non-empty, posts message 11 to the activity's handler.
 */
package com.example.testgridview;

import com.example.testgridview.util.AppListProvider;

final class AppListLoader implements Runnable {
	final MainActivity activity;

	AppListLoader(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MainActivity.appList = AppListProvider.getAppList();
		if ((MainActivity.appList == null)
				|| (MainActivity.appList.size() == 0)) {
			return;
		}
		this.activity.messageHandler.sendEmptyMessage(11);
	}
}
