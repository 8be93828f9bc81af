/*
 * Slides the hover highlight onto whichever grid cell becomes selected and stores that cell's app
 * summary as the activity's description. The highlight's start point is the previously focused
 * cell kept on the activity.
 */
package com.example.testgridview;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import com.example.testgridview.model.AppItem;

final class AppSelectedListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;

	AppSelectedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parentView, View childView,
			int position, long id) {
		if (childView != null) {
			// With no earlier focused cell, the slide starts from the origin. Otherwise it starts
			// from the earlier cell's position. In both cases fillAfter keeps the highlight at the
			// new spot after the 300 ms run.
			if(this.activity.focusedGridItem == null){
				TranslateAnimation animation = new TranslateAnimation(0,
					childView.getX(), 0, childView.getY());
			animation.setFillAfter(true);
			animation.setDuration(300L);
			this.activity.hoverImage.startAnimation(animation);
			}else{
				TranslateAnimation animation = new TranslateAnimation(
						this.activity.focusedGridItem.getX(),
						childView.getX(), this.activity.focusedGridItem.getY(),
						childView.getY());
				animation.setFillAfter(true);
				animation.setDuration(300L);
				this.activity.hoverImage.startAnimation(animation);
			}
		}
		// This is stored even when childView is null, so the next move then starts from the
		// origin. For the lookup below, page 2 position 4 reads appList entry 2*15+4 = 34.
		this.activity.focusedGridItem = childView;
		// The parent's tag is its page index, and each page holds 15 cells; the index is into the
		// static appList, not items.
		AppItem app = (AppItem) MainActivity.appList.get((Integer) parentView.getTag() * 5 * 3 + position);
		this.activity.description = app.summary;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {

	}

}
