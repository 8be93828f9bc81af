/*
 * Runs MainActivity under Robolectric with native graphics. Before each test it starts
 * CatalogueServer on the port of the app's catalogue_url and resets MainActivity's static state;
 * after each test it stops the server. Tests launch through launch or launchWithPages, move time
 * with idle and waitFor, press keys through the window's input path and read states back as
 * centre-pixel colours. launch sets controller and activity, which every other helper reads, so it
 * must run first.
 */
package com.example.testgridview;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.GridView;
import android.widget.ImageView;

import catalogue.CatalogueServer;
import com.yunos.tvmgr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPackageManager;

import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the catalogue stand-in at the app's setting, and the launcher as its users start it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class LauncherTestBase {
	/** The colours of the placeholder drawables, as the pixels show them. */
	static final int NOT_INSTALLED = 0xFF3D405B, INSTALLED = 0xFF1F7A6F, LIT = 0xFFFFFFFF, UNLIT = 0xFF5C677D,
			FOCUSED = 0xFFFFB703, UNFOCUSED = 0xFF8D99AE, ETHERNET = 0xFF38B000, WLAN = 0xFF3A86FF, NO_NETWORK = 0xFFD62828;

	CatalogueServer server;
	/**
	 * Taken from catalogue_url so that the app's own address reaches this server, and kept so that
	 * tests can restart the server on it.
	 */
	int port;
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void startCatalogue() throws Exception {
		// Frames run only as the tests advance the clock: the start screen's animations never end.
		ShadowChoreographer.setPaused(true);
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false); // a TV, driven by its D-pad
		port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.catalogue_url)).getPort();
		server = CatalogueServer.start(Paths.get("stubs/catalogue"), port);
		MainActivity.appList = null; // as in a new process
		MainActivity.firstLaunch = true;
	}

	@After
	public void stopCatalogue() {
		server.stop();
	}

	MainActivity launch() {
		// setup runs create, start, post-create and resume and makes the window visible, so the
		// views get laid out.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Launches and waits until the catalogue's pages show and focus settles on the first page's grid. */
	MainActivity launchWithPages() {
		// A later start, past the first-run dialog that would hold the keys
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("is", "f").commit();
		launch();
		// hoverImage shows and previousGridView is set only once the pages are built and focused.
		waitFor(() -> activity.hoverImage.getVisibility() == View.VISIBLE && activity.previousGridView != null);
		idle(1200); // past onResume's delayed message 55, which focuses the first page again
		return activity;
	}

	/** Draws the window as a frame of the screen would, and gives the picture. */
	Bitmap drawScreen() {
		View window = activity.getWindow().getDecorView();
		// The bitmap takes the window's laid-out size, so it needs a launched and laid-out
		// activity.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		return screen;
	}

	/**
	 * Presses a key on the remote: down and up go through the input path of view's window, which
	 * gets the window focus first, as the top window does from the window manager.
	 */
	static void press(View view, int key) {
		ViewRootImpl window = view.getViewRootImpl();
		window.windowFocusChanged(true);
		window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		idle(0);
	}

	GridView grid(int page) {
		// Each child of leftWheel wraps its page's GridView as its first child.
		return (GridView) ((ViewGroup) activity.leftWheel.getChildAt(page)).getChildAt(0);
	}

	/**
	 * Polls every 20 ms of real time plus looper time and fails after 15 s of real time; the
	 * condition runs on the test thread.
	 */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			idle(20);
		}
	}

	/** Lets other threads run for millis, then runs the main looper on for as long. */
	static void idle(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis + 20));
	}

	/** The colour of the indicator of the page, LIT or UNLIT. */
	int indicator(int page) {
		return color(((ImageView) activity.pageIndicatorLayout.getChildAt(page)).getDrawable());
	}

	static int color(Drawable drawable) {
		// Only a BitmapDrawable works here; any other drawable throws ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// Samples the centre pixel, for example (4, 4) on an 8x8 bitmap.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Installs a package with a label, a bitmap icon and a launcher activity. */
	static void installApp(String packageName, String label) {
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// BroadcastTest expects to read these back as "7" and "7.0".
		info.versionCode = 7;
		info.versionName = "7.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		packages.installPackage(info);
		// A transparent 8x8 bitmap, so the icon is a BitmapDrawable.
		packages.setUnbadgedApplicationIcon(packageName,
				new BitmapDrawable(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		// This MAIN/LAUNCHER activity is what open in the options dialog starts; AppActionsTest
		// removes it to check the case with nothing to open.
		packages.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, filter);
	}
}
