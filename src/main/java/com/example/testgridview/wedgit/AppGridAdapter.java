/*
 * Binds one page's app items to grid cells, reusing a recycled cell view when one is passed in.
 * Each cell loads its icon by URL and may get a rounded-corner copy of the item's bitmap. Its icon
 * and label are scaled against a 1920×1080 design, and its background depends on whether it is a
 * full-tile image or an installed package. The owning page adapter supplies the Context for
 * inflation, image loading and package queries.
 */
package com.example.testgridview.wedgit;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.testgridview.model.AppItem;
import com.example.testgridview.util.AliliveApplication;
import com.example.testgridview.util.NetworkUtil;
import com.loader.image.ImageLoader;
import com.yunos.tvmgr.R;

import java.util.ArrayList;
import java.util.List;

public final class AppGridAdapter extends BaseAdapter {
	final PageAdapter pageAdapter;
	
	private List apps;
	private int itemWidth;
	private int itemHeight;

	public AppGridAdapter(PageAdapter _pager_adapter, List _app_data, int width, int height) {
		super();
		pageAdapter = _pager_adapter;

		imageLoader = new ImageLoader(pageAdapter.context);
		apps = _app_data;
		itemHeight = height;
		itemWidth = width;

	}

	public final int getCount() {
		return apps.size();
	}

	public final Object getItem(int pos) {
		return apps.get(pos);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View contentView = convertView;
		if (contentView==null) {
			contentView = LayoutInflater.from(pageAdapter.context).inflate(R.layout.app_grid_item,
							null);
		}
		AppItem app = (AppItem) apps.get(position);
		ImageView image = (ImageView) contentView
				.findViewById(R.id.grid_item_icon);
		imageLoader.loadImage(image, app.iconUrl);
		// Only items shown as ordinary icons get the rounded copy. Tiles whose bitmap is the whole
		// background skip it, and so do items with no bitmap.
		if (!app.useIconAsBackground && app.icon != null) {
			// 处理大小和样式
			Bitmap icon = app.icon;
			Bitmap output = Bitmap.createBitmap(icon.getWidth(),
					icon.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
			RectF roundRect = new RectF(rect);

			paint.setAntiAlias(true);
			// A transparent canvas gets an opaque rounded rectangle with a corner radius of 4 px.
			// Drawing the icon with SRC_IN then keeps icon pixels only where that rectangle lies,
			// so the corners come out transparent.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xff424242);
			canvas.drawRoundRect(roundRect, 4, 4, paint);
			paint.setXfermode(new PorterDuffXfermode(
					android.graphics.PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(icon, rect, rect, paint);
			image.setImageBitmap(output);
		}
		RelativeLayout.LayoutParams lpimage = (RelativeLayout.LayoutParams) image
				.getLayoutParams();
		// Sizes scale from a 1920×1080 design. On a 1280×720 screen the icon is 1280/1920×106 = 70
		// px wide and 720/1080×106 = 70 px tall, with a 720/1080×30 = 20 px top margin.
		lpimage.width = (int) (AliliveApplication.screenWidth / 1920f * 106);
		lpimage.height = (int) (AliliveApplication.screenHeight / 1080f * 106);
		lpimage.topMargin = (int) (AliliveApplication.screenHeight / 1080f * 30);
		image.setLayoutParams(lpimage);
		TextView nameView = (TextView) contentView.findViewById(R.id.grid_item_name);
		nameView.setText(app.name);
		RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
		nameParams.bottomMargin = (int)(AliliveApplication.screenHeight / 1080f * 20);
		nameParams.width = (int) (AliliveApplication.screenWidth / 1920f  * 300);
		nameView.setLayoutParams(nameParams);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.scale * 21);
		// Every cell gets the same fixed size from the constructor, which overrides whatever the
		// inflated layout declared.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				itemWidth, itemHeight);
		contentView.setLayoutParams(layoutParams);
		// Full-tile items use their bitmap as the cell background and show the title in place of
		// the name set above.
		if (app.useIconAsBackground) {
			contentView.setBackgroundDrawable(new BitmapDrawable(app.icon));
			nameView.setText(app.title);
		} else {
			List<String> packageNames = new ArrayList<String>();
			// The installed-package list is queried again for every cell bound. A null result
			// leaves the name list empty, so the item counts as not installed.
			List packages = pageAdapter.context.getPackageManager().getInstalledPackages(0);
			if (packages != null) {
				for (int i = 0; i < packages.size(); i++)
					packageNames.add(((PackageInfo) packages.get(i))
							.packageName);
			}

			// 已安装的应用使用不同的背景
			if (packageNames.contains(app.packageName)) {
				contentView.setBackgroundDrawable(new BitmapDrawable(
						NetworkUtil.readBitmap(pageAdapter.context, R.drawable.grid_item_bg_o)));
			} else {
				contentView.setBackgroundDrawable(new BitmapDrawable(
						NetworkUtil.readBitmap(pageAdapter.context, R.drawable.grid_item_bg)));
			}
			nameView.setText(app.name);
		}
		return contentView;
	}

	ImageLoader imageLoader;
}
