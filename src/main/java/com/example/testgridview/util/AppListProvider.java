/*
 * Fetches the catalogue JSON over HTTP through NetworkUtil.readText, turns each entry of its apps
 * array into an AppItem and returns them as a raw List. The address comes from a string resource
 * read through AliliveApplication.getInstance, so the application must have been created first.
 * Any failure gives null, never a partial list; an empty apps array gives an empty list.
 */
package com.example.testgridview.util;

import android.util.Log;

import com.example.testgridview.model.AppItem;
import com.yunos.tvmgr.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app catalogue from the address of the setting catalogue_url.
 */
public final class AppListProvider {

	/** The catalogue's apps, or null when it can't be read. */
	public static List getAppList() {
		try {
			URL address = new URL(AliliveApplication.getInstance().getString(R.string.catalogue_url));
			JSONArray apps = new JSONObject(NetworkUtil.readText(address)).getJSONArray("apps");
			List list = new ArrayList();
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				AppItem item = new AppItem();
				// getString throws JSONException on a missing key, so one entry without package,
				// file, download, title or icon makes the whole result null; only summary is
				// optional and becomes empty.
				item.packageName = app.getString("package");
				item.apkName = app.getString("file");
				// A relative download or icon value resolves against the catalogue's own address,
				// naming a file beside the catalogue document; an absolute one stands as given.
				item.downloadUrl = new URL(address, app.getString("download")).toString();
				item.title = app.getString("title");
				item.summary = app.optString("summary");
				item.iconUrl = new URL(address, app.getString("icon")).toString();
				list.add(item);
			}
			return list;
		} catch (IOException | JSONException e) {
			Log.w("AppListProvider", "catalogue not read: " + e);
			return null;
		}
	}
}
