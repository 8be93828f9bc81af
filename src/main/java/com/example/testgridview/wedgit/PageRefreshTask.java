package com.example.testgridview.wedgit;

import android.util.Log;
import android.view.View;

final class PageRefreshTask implements Runnable {
	final PageWheelLinearLayout layout;

	PageRefreshTask(PageWheelLinearLayout _layout) {
		layout = _layout;
	}

	/**
	 * Runs after reloadViews has cleared the children.
	 */
	public final void run() {
		int count = layout.adapter.getCount();
		Log.w("######laughing", "count:" + count);
		// When there are more than pageSize + 1 pages, only the first pageSize are inflated: 10 pages
		// give 5 children, and later pages come in through scrollPage. With 3 pages all 3 are added
		// and lastLoadedIndex is 2. With 0 pages nothing is added.
		if (count > PageWheelLinearLayout.pageSize + 1) {
			Log.w("######laughing", "lh | if view:");
			for (int i = 0; i < PageWheelLinearLayout.pageSize; i++) {
				View v = layout.adapter.getView(i, null, null);
				layout.addView(v, i);
				layout.lastLoadedIndex = PageWheelLinearLayout.pageSize - 1;
				if (v != null) {
					View c = layout
							.getChildAt(layout.currentPosition);
					c.requestFocus();
				}
			}
		} else {
			for (int i = 0; i < count; i++) {
				View v = layout.adapter.getView(i, null, null);
				layout.addView(v, i);
				layout.lastLoadedIndex = count - 1;
				if (v != null) {
					View c = layout
							.getChildAt(layout.currentPosition);
					c.requestFocus();
				}
			}
		}
	}
}
