/*
 * Static helpers for connectivity, resource bitmaps and plain HTTP reads. getNetworkType picks an
 * icon index from the active network, readBitmap decodes a drawable resource, and readText is what
 * AppListProvider and UpdateChecker use to fetch their JSON.
 */
package com.example.testgridview.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NetworkUtil {

	/**
	 * The index into MainActivity's network icons: 0 with no connected network, 2 on ethernet, 1
	 * otherwise.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network and a known but unconnected one both count as none.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Wi-Fi, mobile and any other connected type share index 1.
		return info.getType() == ConnectivityManager.TYPE_ETHERNET ? 2 : 1;
	}

	public static Bitmap readBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** The body at url as UTF-8 text; an IOException when it can't be read. */
	static String readText(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// A host that doesn't answer fails after 5 s and a body that stalls after 10 s between
		// reads, both as SocketTimeoutException, an IOException.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(10000);
		// getInputStream throws IOException for an HTTP error status, so a 404 reaches the caller
		// just as an unreachable host does.
		try (InputStream input = connection.getInputStream()) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = input.read(buffer)) > 0;) {
				output.write(buffer, 0, n);
			}
			return output.toString("UTF-8");
		} finally {
			// Runs after success and failure alike.
			connection.disconnect();
		}
	}
}
