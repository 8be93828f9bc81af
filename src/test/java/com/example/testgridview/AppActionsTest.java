/*
 * Drives grid clicks, dialog buttons and remote keys on a launched MainActivity, then checks the
 * intents it starts and the files it writes. Downloads come from the base's catalogue server, or,
 * in the cancel cases, from a one-connection socket that the test feeds by hand so a download can
 * be stopped midway. getNextStartedActivity consumes each started intent in order, so every check
 * reads the next one.
 */
package com.example.testgridview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.example.testgridview.model.AppItem;
import com.example.testgridview.wedgit.AppOptionsDialog;
import com.yunos.tvmgr.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Download and install, an installed app's options, and the keys. */
public class AppActionsTest extends LauncherTestBase {
	static final String APK = "application/vnd.android.package-archive";

	/**
	 * Clicks the cell as the grid's item listener would see it, passing the position as the id as
	 * well; only page one is reachable this way.
	 */
	View click(int position) {
		GridView grid = grid(0);
		View cell = grid.getChildAt(position);
		grid.performItemClick(cell, position, position);
		return cell;
	}

	static void waitForDownloadEnd(View cell, Dialog dialog) {
		// A download counts as over once its cell's progress bar is gone and its dialog has
		// closed, whether it finished, failed or was cancelled.
		waitFor(() -> cell.findViewById(R.id.img_progresssBar).getVisibility() == View.GONE && !dialog.isShowing());
	}

	@Test
	public void clickingAnAppNotInstalledDownloadsItForTheInstaller() throws Exception {
		launchWithPages();
		View weather = click(0);
		assertFalse(MainActivity.firstLaunch);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		waitForDownloadEnd(weather, dialog);
		// progressLayoutParams grew during the download, so progress was shown.
		assertTrue(activity.progressLayoutParams.width > 0);
		// The file lands under the app's files folder in qipotv, named by the catalogue entry's
		// file field.
		File saved = new File(activity.getFilesDir(), "qipotv/weather.apk");
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/catalogue/files/weather.apk")),
				Files.readAllBytes(saved.toPath()));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(APK, install.getType());
		assertEquals("file://" + saved, install.getDataString());

		assertEquals(NOT_INSTALLED, color(weather.getBackground()));
		// Installing alone doesn't change the cell; the pause and resume that follow make the
		// activity check installed state again.
		installApp("com.example.weather", "Weather");
		controller.pause().resume();
		assertEquals(INSTALLED, color(weather.getBackground()));
	}

	@Test
	public void aDownloadThatCanNotBeReadEndsQuietly() {
		launchWithPages();
		// With the server stopped, the download can't be read; the test only requires that no
		// installer starts and that the activity stays open.
		server.stop();
		View weather = click(0);
		waitForDownloadEnd(weather, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void cancelStopsTheDownload() throws Exception {
		assertStoppedBy(() -> ShadowAlertDialog.getLatestAlertDialog()
				.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
	}

	@Test
	public void aSecondClickDuringTheDownloadStopsIt() throws Exception {
		assertStoppedBy(() -> click(0));
	}

	/** Serves a download that waits halfway, runs stop there, then lets the rest come. */
	void assertStoppedBy(Runnable stop) throws Exception {
		launchWithPages();
		// Port 0 takes any free port, and a backlog of 1 on the loopback address serves this
		// test's single download.
		try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			((AppItem) activity.items.get(0)).downloadUrl = "http://127.0.0.1:" + slow.getLocalPort() + "/weather.apk";
			View weather = click(0);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			try (Socket client = slow.accept()) {
				OutputStream out = client.getOutputStream();
				// The header promises 4096 bytes, but only 2048 are ever sent. The first 1024
				// bytes are 25 percent, the point the wait below holds for before stop runs.
				out.write("HTTP/1.0 200 OK\r\nContent-Length: 4096\r\n\r\n".getBytes());
				out.write(new byte[1024]);
				out.flush();
				waitFor(() -> activity.downloadPercent >= 25);
				stop.run();
				// Runs the main-looper work that the stop posts, so cancelDownload can be checked.
				idle(0);
				assertTrue(activity.cancelDownload);
				// The second 1024 bytes arrive after the stop, and the socket closes when this
				// block ends. The checks then require that no installer starts, that
				// cancelDownload is reset and that the file stays short of 4096 bytes.
				out.write(new byte[1024]);
				out.flush();
				waitForDownloadEnd(weather, dialog);
			}
		}
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.cancelDownload);
		assertTrue(new File(activity.getFilesDir(), "qipotv/weather.apk").length() < 4096);
	}

	@Test
	public void anInstalledAppOffersOpenUpdateAndUninstall() {
		installApp("com.example.weather", "Weather");
		launchWithPages();
		click(0);
		idle(0);
		Dialog options = ShadowDialog.getLatestDialog();
		assertTrue(options instanceof AppOptionsDialog && options.isShowing());
		View open = options.findViewById(R.id.bt_reset_open), update = options.findViewById(R.id.bt_reset_app),
				uninstall = options.findViewById(R.id.bt_reset_delete);
		assertEquals(FOCUSED, color(open.getBackground()));
		assertEquals(UNFOCUSED, color(update.getBackground()));
		// press needs only some view in the dialog's window; the key goes to whichever view has
		// focus, so each press moves focus one button to the right.
		press(open, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(UNFOCUSED, color(open.getBackground()));
		assertEquals(FOCUSED, color(update.getBackground()));
		press(open, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(UNFOCUSED, color(update.getBackground()));
		assertEquals(FOCUSED, color(uninstall.getBackground()));

		open.performClick();
		// Open starts the app's launcher activity, the one installApp registers for MAIN and
		// LAUNCHER.
		assertEquals("com.example.weather", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
		uninstall.performClick();
		Intent delete = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.weather", delete.getDataString());
		assertFalse(options.isShowing());

		// The uninstall intent only starts an activity and the package stays installed, so a click
		// brings up the options again.
		View weather = click(0);
		options = ShadowDialog.getLatestDialog();
		options.findViewById(R.id.bt_reset_app).performClick();
		assertFalse(options.isShowing());
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(download.isShowing());
		waitForDownloadEnd(weather, download);
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

		// An installed app with no launcher activity has nothing to open
		click(0);
		// The activity is removed after the dialog shows, so open looks for it at click time and
		// finds none.
		shadowOf(activity.getPackageManager()).removeActivity(new ComponentName("com.example.weather", "com.example.weather.Main"));
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_reset_open).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void menuUninstallsTheSelectedAppAndBackTwiceCloses() {
		launchWithPages();
		// Selection 2 is the third catalogue app, com.example.video, and MENU starts its uninstall
		// straight away.
		grid(0).setSelection(2);
		press(grid(0), KeyEvent.KEYCODE_MENU);
		Intent delete = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.video", delete.getDataString());

		// The first Back only shows the toast asserted below; a second Back right after it
		// finishes the activity.
		press(grid(0), KeyEvent.KEYCODE_BACK);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		press(grid(0), KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}
}
