/*
 * Sends system broadcasts to a launched MainActivity and checks how it reacts. The network icon
 * follows the active network, and a package add or remove updates the launcher's lists, its apps
 * table and the pages. Broadcasts are delivered on the main looper, so idle(0) runs the receiver
 * before the checks.
 */
package com.example.testgridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;

import com.example.testgridview.model.AppItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

/** Network and package broadcasts. */
public class BroadcastTest extends LauncherTestBase {

	@Test
	public void aConnectivityChangeSetsTheNetworkIcon() {
		launch();
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Ethernet, Wi-Fi and no network become indexes 2, 1 and 0 in NetworkUtil.getNetworkType,
		// each drawn in its own colour.
		network.setActiveNetworkInfo(connected(ConnectivityManager.TYPE_ETHERNET));
		assertEquals(ETHERNET, iconAfterBroadcast());
		network.setActiveNetworkInfo(connected(ConnectivityManager.TYPE_WIFI));
		assertEquals(WLAN, iconAfterBroadcast());
		network.setActiveNetworkInfo(null);
		assertEquals(NO_NETWORK, iconAfterBroadcast());
	}

	static NetworkInfo connected(int type) {
		// The arguments are the detailed state, the network type, subtype 0, available, and state
		// CONNECTED, so isConnected is true.
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
	}

	int iconAfterBroadcast() {
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
		return color(activity.networkStateImage.getDrawable());
	}

	@Test
	public void addedAndRemovedPackagesAreRecordedAndThePagesRebuilt() {
		installApp("com.example.music", "Music");
		// An adaptive icon is not a BitmapDrawable, yet the assertion below still requires a
		// non-null bitmap icon for the added app.
		GradientDrawable foreground = new GradientDrawable();
		foreground.setSize(108, 108);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setUnbadgedApplicationIcon("com.example.music",
				new AdaptiveIconDrawable(new ColorDrawable(Color.BLUE), foreground));
		launchWithPages();
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.music")));
		idle(0);
		// allItems holds package names, while selectedItems holds the AppItems built from the
		// package manager.
		assertEquals(Collections.singletonList("com.example.music"), activity.allItems);
		AppItem added = (AppItem) activity.selectedItems.get(0);
		assertEquals("Music", added.name);
		assertNotNull(added.icon);
		// These come as text from installApp's 7 and 7.0.
		assertEquals("7", added.versionCode);
		assertEquals("7.0", added.versionName);
		// Music is the second catalogue cell, now marked installed.
		assertEquals(INSTALLED, color(grid(0).getChildAt(1).getBackground()));

		// Moving to page 1 first makes it visible that the removal below sends the wheel back to
		// page 0.
		grid(0).setSelection(12);
		idle(0);
		press(grid(0), KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(1, activity.currentPage);

		// Seeds pendingItems and a row in the apps table, so the removal has to clear both.
		activity.pendingItems.add(added);
		activity.dataManager.getWritableDatabase().execSQL("INSERT INTO apps (pkgname, appname) VALUES (?, ?)",
				new Object[] { "com.example.music", "Music" });
		// The package leaves the package manager before the broadcast, as it would on a real
		// uninstall.
		shadowOf(activity.getPackageManager()).removePackage("com.example.music");
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.music")));
		idle(0);
		assertTrue(activity.allItems.isEmpty() && activity.selectedItems.isEmpty() && activity.pendingItems.isEmpty());
		assertEquals(0, DatabaseUtils.queryNumEntries(activity.dataManager.getReadableDatabase(), "apps"));
		// The pages are rebuilt off the receiver's call, so the test waits for two pages and a
		// full first grid.
		waitFor(() -> activity.leftWheel.getChildCount() == 2 && grid(0).getChildCount() == 15);
		assertEquals(NOT_INSTALLED, color(grid(0).getChildAt(1).getBackground()));
		assertEquals(0, activity.currentPage);
		assertEquals(0, activity.leftWheel.getCurrentPosition());
		assertEquals(2, activity.pageIndicatorLayout.getChildCount());
		assertEquals(LIT, indicator(0));
	}
}
