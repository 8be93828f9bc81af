/*
 * Splits the app list into pages of 15 (five columns by three rows). Each page is built as a
 * screen-sized view holding a GridView, backed by an AppGridAdapter over that page's sublist. The
 * click, selection and focus listeners passed in are shared by every page's grid, and each grid
 * adapter also reads the Context.
 */
package com.example.testgridview.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.testgridview.MainActivity;
import com.example.testgridview.model.AppItem;
import com.example.testgridview.util.AliliveApplication;
import com.yunos.tvmgr.R;

import java.util.List;

public final class PageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * This field is package-visible so that AppGridAdapter can use it to inflate views, load
	 * images and query installed packages.
	 */
	Context context;

	protected boolean selected = false;
	protected int firstIndex = 0;
	protected int pageCount =0;
	private List apps;
	private List extraItems;
	
	private AppItem appInfo = null;
	private AdapterView.OnItemClickListener clickListener ;
	private AdapterView.OnItemSelectedListener selectedListener;
	private View.OnFocusChangeListener focusListener;

	public PageAdapter() {
	}

	public PageAdapter(Context context, List apps, List extraItems, View.OnFocusChangeListener focusListener,
			AdapterView.OnItemSelectedListener selectedListener, AdapterView.OnItemClickListener clickListener) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.apps = apps;
		this.extraItems = extraItems;
		this.focusListener = focusListener;
		this.selectedListener = selectedListener;
		this.clickListener = clickListener;
		
	}

	public final int getCount() {
		// The count rounds up. 31 apps give 31/15 = 2 with remainder 1, so 3 pages; 30 apps give
		// exactly 2; an empty list gives 0.
		return apps.size() % 15 == 0 ? apps.size() / 15 : apps.size()/15 + 1;
	}

	public final Object getItem(int i) {
		return Integer.valueOf(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int pos, View v, ViewGroup group) {
		View pageItem = v;
		if (pageItem==null) {
			pageItem = inflater.inflate(R.layout.app_page_wheel_item, null);
		}

		pageItem.setLayoutParams(new LinearLayout.LayoutParams(AliliveApplication.screenWidth, AliliveApplication.screenHeight));
		GridView gview = (GridView) pageItem.findViewById(R.id.app_item_gridview);
		// The negative horizontal spacing pulls the columns together. At 1920 px wide it is -55
		// px; at 1280 px it is -36.67, which the cast truncates toward zero to -36.
		gview.setHorizontalSpacing((int) -(AliliveApplication.screenWidth / 1920f * 55));
		gview.setVerticalSpacing((int) (AliliveApplication.screenHeight / 1080f * 30));
		gview.setNumColumns(5);
		
		// On page 2 of 31 apps this covers indexes 30 up to min(45, 31), which is a single item.
		// The end is capped at the list size, so the last page may be short.
		List<AppItem> pageItems = apps.subList(pos * 5 * 3, 
				(pos + 1) * 5 * 3 > apps.size() ? apps.size() : (pos+1) * 5 * 3);
		gview.setAdapter(new AppGridAdapter(this, pageItems, 
				(int)(AliliveApplication.screenWidth / 1920f * 349),
				(int)(AliliveApplication.screenHeight/ 1080f * 223)));
		RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams)gview.getLayoutParams();
		gridParams.leftMargin = (int)(AliliveApplication.screenWidth / 1920f * 80);
		gridParams.topMargin = (int)(AliliveApplication.screenHeight / 1080f * 206);
		gview.setLayoutParams(gridParams);
		gview.setOnItemSelectedListener(selectedListener);
		if (!MainActivity.firstLaunch) {
			LayoutAnimationController controller = AnimationUtils
						.loadLayoutAnimation(context, R.anim.grid__layout_ani);
			gview.setLayoutAnimation(controller);
		}
		gview.setTag(Integer.valueOf(pos));
		gview.setOnFocusChangeListener(focusListener);
		gview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Pointing next-focus-right at the grid itself keeps the right key inside it. On the last
		// page the down key is pinned the same way, since there is no page below.
		gview.setNextFocusRightId(gview.getId());
		gview.setOnItemClickListener(clickListener);
		if (pos == this.getCount() - 1) {
			gview.setNextFocusDownId(gview.getId());
		}
		gview.setFocusable(false);
		return pageItem;
	}
}
