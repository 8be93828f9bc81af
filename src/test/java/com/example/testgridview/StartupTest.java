/*
 * Checks what MainActivity does on start besides the pages. On a first run it copies a bundled
 * package to external storage, records the run in preferences and shows MainDialog once. On every
 * start it asks the server whether a newer version exists. These tests use launch, which, unlike
 * launchWithPages, doesn't write the preference first.
 */
package com.example.testgridview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import catalogue.CatalogueServer;
import com.example.testgridview.wedgit.MainDialog;
import com.yunos.tvmgr.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The first-run dialog and the update check. */
public class StartupTest extends LauncherTestBase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theFirstStartOffersTheBundledPackageOnce() throws Exception {
		// With no is preference set, launch copies the bundled yunos.apk asset to test.apk and
		// sets is to f.
		launch();
		File copy = new File(Environment.getExternalStorageDirectory(), "test.apk");
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/assets/yunos.apk")), Files.readAllBytes(copy.toPath()));
		assertEquals("f", activity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("is", null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MainDialog && dialog.isShowing());

		dialog.findViewById(R.id.dialog_main_ok).performClick();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file://" + copy, install.getDataString());
		assertFalse(dialog.isShowing());

		// The second launch sees f and shows no dialog, so the latest dialog is still the first
		// one.
		launch();
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aNewerLauncherOnTheCatalogueIsAnnounced() {
		launch();
		// The update check answers from another thread, so the test waits for the toast.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("A newer launcher is available: 1.1", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noToastForTheSameVersionOrWithoutAnAnswer() throws Exception {
		server.stop();
		// The served versionCode is 1, which the test's name treats as the launcher's own, so no
		// toast follows.
		Files.writeString(folder.getRoot().toPath().resolve("version.json"), "{\"versionCode\": 1, \"versionName\": \"1.0\"}");
		server = CatalogueServer.start(folder.getRoot().toPath(), port);
		launch();
		idle(1500);
		// The second launch has no server to ask; its IOException is only logged.
		server.stop();
		launch();
		idle(1500);
		assertNull(ShadowToast.getLatestToast());
	}
}
