package com.example.testgridview;

import com.example.testgridview.model.AppItem;

import java.util.Iterator;

final class ListLoader implements Runnable {
	
	ListLoader(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
        this.activity.setupGridAdapter();
        
        for (Iterator mainIterator = MainActivity.appList.iterator(); ;) {
        	  if( !mainIterator.hasNext() ) break;
        	  AppItem appItem = (AppItem) mainIterator.next();
        	  
        	  activity.packageName = appItem.appPackageName;
        	  activity.downloadFileName = appItem.fileName;
        	  activity.title = appItem.title;
        	  activity.versionName = appItem.versionName;
        	  activity.imageUrl = appItem.iconUrl;
        	  
        	  activity.currentApp = new AppItem();
        	  activity.currentApp.installed = false;
        	  activity.currentApp.packageName = activity.downloadFileName;
        	  activity.currentApp.id = activity.packageName;
        	  activity.currentApp.apkName = activity.packageName;
        	  activity.currentApp.icon = activity.defaultIcon;
        	  activity.currentApp.downloadUrl = activity.versionName;
        	  activity.currentApp.title = activity.title;
        	  activity.currentApp.name = activity.title;
        	  activity.currentApp.iconUrl = activity.imageUrl;
        	  
        	  if (!activity.seenIds.containsKey(activity.currentApp.id)) {
        		  activity.newItems.add(activity.currentApp);
        	  }
        }
	}
	
	final MainActivity activity;
}
