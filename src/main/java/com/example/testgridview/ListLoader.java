/*
 * Builds the grid adapter and then turns each entry of the static appList into a fresh AppItem.
 * Each new item starts uninstalled, uses the default icon, and takes its id from apkName. Items
 * whose id is not yet a key in seenIds are queued in newItems.
 */
package com.example.testgridview;

import com.example.testgridview.model.AppItem;

import java.util.Iterator;

final class ListLoader implements Runnable {
	
	ListLoader(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
        // This must run before the loop, because setupGridAdapter wires appList into the
        // PageAdapter and posts message 12.
        this.activity.setupGridAdapter();
        
        for (Iterator mainIterator = MainActivity.appList.iterator(); mainIterator.hasNext();) {
        	  AppItem appItem = (AppItem) mainIterator.next();
        	  
        	  activity.apkName = appItem.apkName;
        	  activity.packageName = appItem.packageName;
        	  activity.title = appItem.title;
        	  activity.downloadUrl = appItem.downloadUrl;
        	  activity.imageUrl = appItem.iconUrl;
        	  
        	  // A new object is made on every pass, so each entry added to newItems is a distinct
        	  // item, not one reused instance.
        	  activity.currentApp = new AppItem();
        	  activity.currentApp.installed = false;
        	  activity.currentApp.packageName = activity.packageName;
        	  activity.currentApp.id = activity.apkName;
        	  activity.currentApp.apkName = activity.apkName;
        	  activity.currentApp.icon = activity.defaultIcon;
        	  activity.currentApp.downloadUrl = activity.downloadUrl;
        	  activity.currentApp.title = activity.title;
        	  activity.currentApp.name = activity.title;
        	  activity.currentApp.iconUrl = activity.imageUrl;
        	  
        	  // The duplicate check is by apkName, since id is set from it. Two entries with the
        	  // same apkName are both added unless that name is already a key in seenIds.
        	  if (!activity.seenIds.containsKey(activity.currentApp.id)) {
        		  activity.newItems.add(activity.currentApp);
        	  }
        }
	}
	
	final MainActivity activity;
}
