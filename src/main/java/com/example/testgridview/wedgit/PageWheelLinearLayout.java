/*
 * Keeps at most pageSize page views from a PageAdapter in a vertical strip and scrolls between
 * them with a Scroller. currentPosition is the index of the focused child, and lastLoadedIndex is
 * the adapter index of the last loaded page. When focus sits on the middle child and more pages
 * exist, scrollPage swaps one page at an edge instead of moving the focus. Setting an adapter
 * triggers reloadViews through the registered observer.
 */
package com.example.testgridview.wedgit;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class PageWheelLinearLayout extends LinearLayout {
	private Scroller scroller;
	int currentPosition = 0;
	static int pageSize = 5;
	PageAdapter adapter;
	int lastLoadedIndex = 0;

	public PageWheelLinearLayout(Context context) {
		this(context, null);
	}

	public PageWheelLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		setOrientation(VERTICAL);// 设置为垂直滚动
	}

	public final int getCurrentPosition() {
		return currentPosition;
	}

	public final void scrollPage(int next) {
		if (next > 0) {
			if (adapter.getCount() == 0 || (lastLoadedIndex == adapter.getCount() - 1)
					&& ((currentPosition == pageSize) || (currentPosition == lastLoadedIndex))) {// 已到最后一页，不再滚动
				return;
			}
			// Moving down from the middle child with pages left drops the top page and appends the
			// next one. The scroll starts one step back and ends at the same final Y, and
			// currentPosition stays 2.
			if (currentPosition == 2) {// 向下，处于中间时替换页面
				if (adapter.getCount() > lastLoadedIndex + 1) {
					removeViewAt(0);
					View v = adapter.getView(
							++lastLoadedIndex, null, null);
					addView(v, pageSize - 1);
					scroller.startScroll(scroller.getFinalX(),
							scroller.getFinalY() - next, 0, next, 1000);
				} else {
					++currentPosition;
					scroller.startScroll(scroller.getFinalX(),
							scroller.getFinalY(), 0, next, 1000);
				}
			} else {
				++currentPosition;
				scroller.startScroll(scroller.getFinalX(),
						scroller.getFinalY(), 0, next, 1000);
			}
		} else {
			if (currentPosition == 0) {
				return;
			}
			if (currentPosition == 2) {// 向上，处于中间时替换页面
				// Moving up from the middle when earlier pages exist: with children holding pages
				// 3 to 7, page 7 is dropped and page 2 is inserted at the top. lastLoadedIndex
				// then becomes 6.
				if (lastLoadedIndex > pageSize - 1) {
					removeViewAt(pageSize - 1);
					View v = adapter.getView(lastLoadedIndex
							- pageSize, null, null);
					addView(v, 0);
					--lastLoadedIndex;
					scroller.startScroll(scroller.getFinalX(),
							scroller.getFinalY() - next, 0, next, 1000);
				} else {
					--currentPosition;
					scroller.startScroll(scroller.getFinalX(),
							scroller.getFinalY(), 0, next, 1000);
				}
			} else {
				--currentPosition;
				scroller.startScroll(scroller.getFinalX(),
						scroller.getFinalY(), 0, next, 1000);
			}
		}
		this.getChildAt(currentPosition).requestFocus();// 设置焦点
		invalidate();// 调用computeScroll()
		Log.v("lipan####smooth", currentPosition + "|");
	}

	public final void setAdapter(PageAdapter adapter) {
		this.adapter = adapter;
		resetMarker = 0;
		adapter.registerDataSetObserver(new PageDataObserver(this));
		adapter.notifyDataSetChanged();
	}

	public final void resetPosition() {
		scroller.setFinalY(0);
		currentPosition = 0;
		View c = getChildAt(0);
		if (c != null) {
			c.requestFocus();
		}
	}

	/**
	 * 设置页面在开头，让第一个可见
	 */
	public final void scrollToStart() {
		scroller.setFinalY(0);
		resetPosition();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Posting another invalidate keeps frames coming until the scroller reports that the
			// animation is done.
			this.postInvalidate();// 需要设置这句
		}
		super.computeScroll();
	}

	private int resetMarker = 0;

	/**
	 * Children are rebuilt from the first page in a later message on this thread's Looper, so the
	 * thread calling this must have one.
	 */
	public final void reloadViews() {
		this.removeAllViews();
		resetPosition();
		new Handler().post(new PageRefreshTask(this));
	}
}
