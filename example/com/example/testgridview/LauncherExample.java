/*
 * Starts the launcher through LauncherTestBase with Music installed, waits for the first page's
 * icons, then prints each page's cell names with their installed state, the page indicators and
 * the network icon, all read back as centre-pixel colours, and writes the drawn window to a PNG.
 * installApp must come before launchWithPages so that the pages are built with Music already
 * installed; later installs show only after a pause and resume.
 */
package com.example.testgridview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yunos.tvmgr.R;

import org.junit.Test;

import java.io.FileOutputStream;

/**
 * Starts the launcher as its host does: the catalogue stand-in from stubs/, then MainActivity under
 * Robolectric on a 1920x1080 TV where the catalogue's Music app is installed, its threads and
 * looper running until the pages show. Prints what the screen shows and saves a picture of it as
 * target/launcher.png. Not a test: it asserts nothing. Run it as the README says.
 */
public class LauncherExample extends LauncherTestBase {

	@Test
	public void start() throws Exception {
		installApp("com.example.music", "Music");
		launchWithPages();
		// Cell 14 is the last of the fifteen on page one; nothing is read or drawn until its icon
		// has a drawable.
		waitFor(() -> ((ImageView) grid(0).getChildAt(14).findViewById(R.id.grid_item_icon)).getDrawable() != null);
		for (int page = 0; page < activity.leftWheel.getChildCount(); page++) {
			GridView grid = grid(page);
			System.out.println("Page " + (page + 1) + (grid.hasFocus() ? " (focused)" : ""));
			for (int cell = 0; cell < grid.getChildCount(); cell++) {
				View view = grid.getChildAt(cell);
				System.out.printf("  %-10s %s%n", ((TextView) view.findViewById(R.id.grid_item_name)).getText(),
						color(view.getBackground()) == INSTALLED ? "installed" : "not installed");
			}
		}
		StringBuilder indicators = new StringBuilder();
		for (int i = 0; i < activity.pageIndicatorLayout.getChildCount(); i++) {
			indicators.append(indicator(i) == LIT ? "● " : "○ ");
		}
		System.out.println("Page indicators: " + indicators);
		// Any colour other than the ETHERNET and WLAN ones, NO_NETWORK included, prints as none.
		int network = color(activity.networkStateImage.getDrawable());
		System.out.println("Network icon: " + (network == ETHERNET ? "ethernet" : network == WLAN ? "Wi-Fi" : "none"));
		// The target folder must already exist, or FileOutputStream throws; PNG is lossless, so
		// the quality of 100 has no effect.
		try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
			drawScreen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved as target/launcher.png");
	}
}
