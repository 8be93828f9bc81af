/*
 * Fetches a small JSON document from the update_url setting through NetworkUtil.readText and
 * compares its versionCode with this package's own. Only a strictly larger number shows a long
 * Toast naming versionName. Every failure, from the network to a missing versionCode, is only
 * logged, so the caller sees nothing.
 */
package com.example.testgridview.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.yunos.tvmgr.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;

/**
 * Asks the catalogue for the newest version of this launcher and says so when it is newer than the
 * installed one. Runs on a thread that has a Looper, for the Toast.
 */
public final class UpdateChecker {
	private final Context context;

	public UpdateChecker(Context context) {
		this.context = context;
	}

	public void checkUpdate() {
		try {
			JSONObject newest = new JSONObject(NetworkUtil.readText(new URL(context
					.getString(R.string.update_url))));
			int installed = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
			// Equal codes show nothing: a served 1 against an installed 1 stays quiet, while 2
			// against 1 shows the Toast.
			if (newest.getInt("versionCode") > installed) {
				Toast.makeText(context, context.getString(R.string.update_available,
						newest.optString("versionName")), Toast.LENGTH_LONG).show();
			}
		} catch (IOException | JSONException | PackageManager.NameNotFoundException e) {
			Log.w("UpdateChecker", "no update information: " + e);
		}
	}
}
