/*
 * Reacts to a grid page gaining focus. It scrolls the left wheel one page step in the direction
 * moved and carries the selection over from the previous page. It moves the hover highlight, swaps
 * the lit page indicator, and adjusts pageCount to show or hide the loading image. The last step
 * records the new page as current.
 */
package com.example.testgridview;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.testgridview.util.AliliveApplication;
import com.yunos.tvmgr.R;

final class GridFocusChangeListener implements android.view.View.OnFocusChangeListener {
	final MainActivity activity;

	GridFocusChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// Each page is a GridView tagged with its page number. previousGridView still holds the page that
		// had focus before.
		if (hasFocus) {
			int pageNum = (Integer) v.getTag();
			this.activity.gridView = (GridView) v;
			// Moving to a later page. clampPosition derives the cell to select from the previous
			// page's selection, the new page number and the item count.
			if (pageNum > this.activity.currentPage) {
				this.activity.leftWheel.scrollPage(AliliveApplication.pageStep);
				int adjustSelectedIndex = MainActivity.clampPosition(
						this.activity.previousGridView.getSelectedItemPosition(),
						pageNum, this.activity.items.size());
				// When the target cell is already selected, setSelection would not change
				// anything, so the highlight is slid to that cell here and focusedGridItem is
				// updated directly.
				if (this.activity.gridView.getSelectedItemPosition() != adjustSelectedIndex) {
					this.activity.gridView.setSelection(adjustSelectedIndex);
				} else {
					View childView = this.activity.gridView.getSelectedView();
					TranslateAnimation animation = new TranslateAnimation(
							this.activity.focusedGridItem.getX(),
							childView.getX(), this.activity.focusedGridItem.getY(),
							childView.getY());
					animation.setFillAfter(true);
					animation.setDuration(300L);
					this.activity.hoverImage.startAnimation(animation);
					this.activity.focusedGridItem = childView;
				}
				((ImageView) this.activity.pageIndicatorLayout.getChildAt(pageNum))
						.setImageResource(R.drawable.light);
				((ImageView) this.activity.pageIndicatorLayout.getChildAt(this.activity.currentPage))
						.setImageResource(R.drawable.unlight);
				// Moving forward lowers pageCount. Once it reaches 1, the loading image is hidden.
				this.activity.pageCount -= 1;
				if (this.activity.pageCount == 1) {
					this.activity.loadingImage.setVisibility(View.GONE);
				}
			} else {
				// Moving to an earlier page mirrors the forward case. adjustIndex uses only the
				// previous selection, and pageCount rises, showing the loading image again
				// whenever it is not 1.
				if (pageNum < this.activity.currentPage) {
					this.activity.leftWheel.scrollPage(-AliliveApplication.pageStep);
					int adjustSelectedIndex = MainActivity.adjustIndex(this.activity.previousGridView.getSelectedItemPosition());
					if (this.activity.gridView.getSelectedItemPosition() != adjustSelectedIndex) {
						this.activity.gridView.setSelection(adjustSelectedIndex);
					} else {
						View childView = this.activity.gridView.getSelectedView();
						TranslateAnimation animation = new TranslateAnimation(
								this.activity.focusedGridItem.getX(),
								childView.getX(), this.activity.focusedGridItem.getY(),
								childView.getY());
						animation.setFillAfter(true);
						animation.setDuration(300L);
						this.activity.hoverImage.startAnimation(animation);
						this.activity.focusedGridItem = childView;
					}
					((ImageView) this.activity.pageIndicatorLayout.getChildAt(pageNum))
							.setImageResource(R.drawable.light);
					((ImageView) this.activity.pageIndicatorLayout.getChildAt(this.activity.currentPage))
							.setImageResource(R.drawable.unlight);
					this.activity.pageCount += 1;
					if (this.activity.pageCount != 1) {
						this.activity.loadingImage.setVisibility(View.VISIBLE);
					}
				}
			}
			// These updates come after the indicator swap, which needs the old currentPage to
			// unlight the right indicator. They also set up the "previous page" used by the next
			// focus change.
			this.activity.currentPage = pageNum;
			this.activity.previousGridView = this.activity.gridView;
			this.activity.focusAdjacentItem();
		}
	}
}
