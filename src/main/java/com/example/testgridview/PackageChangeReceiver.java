/*
 * Receives connectivity and package install or removal broadcasts for the activity. On a
 * connectivity change it swaps the network icon. On install it builds an AppItem (label, icon
 * bitmap, version) and appends it to allItems and selectedItems together. On removal it uses the
 * package's index in allItems to find the matching item in selectedItems. It then drops the item
 * from every list and from the database when it was pending, and refreshes the grid.
 */
package com.example.testgridview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;

import com.example.testgridview.model.AppItem;

//包变动的广播接收者
final class PackageChangeReceiver extends BroadcastReceiver {
	final MainActivity activity;

	PackageChangeReceiver(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		 if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			 // The value from getNetworkType is used directly as an index, so it must lie within
			 // iconResources.
			 this.activity.networkStateImage.setImageResource(activity.iconResources[com.example.testgridview.util.NetworkUtil
						.getNetworkType(context)]);
       } else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")){
         // 接收安装广播
    	   PackageManager pckManager = activity.getPackageManager();
    	    // Package broadcasts carry data like "package:com.foo". Dropping the 8-character
    	    // "package:" prefix leaves "com.foo".
    	    String packageName = intent.getDataString().substring(8, intent.getDataString().length());
    	    try {
				AppItem item = new AppItem();
				ApplicationInfo appInfo = pckManager.getApplicationInfo(packageName, 0);
				item.name = appInfo.loadLabel(pckManager).toString();
				item.packageName = packageName;
				// The icon may be any drawable (a bitmap, an adaptive or a vector icon): it is drawn
				// into a bitmap of its own size.
				Drawable icon = appInfo.loadIcon(pckManager);
				item.icon = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
				icon.setBounds(0, 0, item.icon.getWidth(), item.icon.getHeight());
				icon.draw(new Canvas(item.icon));
				// A version lookup failure leaves both version fields as empty strings, but the
				// item is still added.
				try {
					PackageInfo pInfo = pckManager.getPackageInfo(item.packageName,0);
					item.versionCode = pInfo.versionCode+"";
					item.versionName = pInfo.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					item.versionCode ="";
					item.versionName = "";
					e.printStackTrace();
				}
				// Both lists grow together, so an index in allItems points at the same app in
				// selectedItems, which the removal branch relies on.
				this.activity.allItems.add(item.packageName);
				this.activity.selectedItems.add(item);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else if (intent.getAction().equals(
				"android.intent.action.PACKAGE_REMOVED")) {
         // 接收卸载广播
			String packageName = intent.getDataString().substring(8, intent.getDataString().length());
			int index = this.activity.allItems.indexOf(packageName);
			// A package that was never recorded gives index -1 and is ignored.
			if(index >= 0){
				AppItem removedItem = (AppItem) activity.selectedItems.get(index);
				activity.selectedItems.remove(removedItem);
				activity.allItems.remove(packageName);
				// Only apps still in pendingItems have a database row to delete.
				if(activity.pendingItems.contains(removedItem)){
					activity.pendingItems.remove(removedItem);
					activity.dataManager.deleteApp(packageName);
				}
				this.activity.refreshAppPages();
				activity.items.remove(removedItem);
				activity.gridAdapter.notifyDataSetChanged();
			}

		}
	}
}
