/*
 * Relays adapter notifications to the page layout. A data change tears down and rebuilds its page
 * views, while invalidation only requests a redraw.
 */
package com.example.testgridview.wedgit;

import android.database.DataSetObserver;
import android.util.Log;

final class PageDataObserver extends DataSetObserver {
	final PageWheelLinearLayout layout;

	PageDataObserver(PageWheelLinearLayout _layout) {
		layout = _layout;
	}

	public final void onChanged() {
		super.onChanged();
		Log.v("lipan#####onChanged", "onChanged");
		layout.reloadViews();
	}

	public final void onInvalidated() {
		super.onInvalidated();
		layout.invalidate();
		
	}
}
