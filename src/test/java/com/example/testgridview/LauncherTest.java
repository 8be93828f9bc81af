/*
 * Launches MainActivity against the catalogue server and checks the start screen, the catalogue's
 * two pages, D-pad paging between them and the wheel's window of pages on a longer catalogue. The
 * paging checks rely on the base's paused frames: after a key press they idle past the scroll and
 * then draw once before reading leftWheel.
 */
package com.example.testgridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import com.example.testgridview.model.AppItem;
import com.example.testgridview.util.AliliveApplication;
import com.example.testgridview.wedgit.PageAdapter;
import com.example.testgridview.wedgit.PageWheelLinearLayout;
import com.yunos.tvmgr.R;

import catalogue.CatalogueServer;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The start screen, the catalogue's pages and D-pad paging. */
public class LauncherTest extends LauncherTestBase {

	@Test
	public void startScreenStaysWhileTheCatalogueIsUnreachable() {
		// Stopping the server before launch leaves the catalogue unreadable from the start.
		server.stop();
		launch();
		// A second of waiting shows that the start screen stays: still loading, with its animation
		// running and an empty left wheel.
		idle(1000);
		assertEquals(View.VISIBLE, activity.loadText.getVisibility());
		assertEquals(activity.getString(R.string.loading), activity.loadText.getText().toString());
		assertNotNull(activity.loadImage.getAnimation());
		assertNotNull(activity.logoView.getBackground());
		assertNotNull(activity.networkStateImage.getDrawable());
		assertTrue(activity.findViewById(R.id.time_text) instanceof TextClock);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.app_line).getVisibility());
		// The start screen is rightWheel's only child; the pages go into leftWheel.
		assertEquals(1, activity.rightWheel.getChildCount());
		assertEquals(View.VISIBLE, activity.rightWheel.getVisibility());
		assertEquals(0, activity.leftWheel.getChildCount());
		assertEquals(View.GONE, activity.hoverImage.getVisibility());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void catalogueFillsTwoPagesAndMarksInstalledApps() {
		installApp("com.example.music", "Music");
		launchWithPages();
		assertEquals(View.GONE, activity.rightWheel.getVisibility());
		assertEquals(View.GONE, activity.loadText.getVisibility());
		assertEquals(2, activity.leftWheel.getChildCount());
		assertEquals(15, grid(0).getChildCount());
		// Fifteen cells on page one and three on page two mean the served catalogue has 18 apps.
		assertEquals(3, grid(1).getAdapter().getCount());
		assertEquals(2, activity.pageIndicatorLayout.getChildCount());
		assertEquals(LIT, indicator(0));
		assertEquals(UNLIT, indicator(1));
		assertTrue(grid(0).hasFocus());
		View weather = grid(0).getChildAt(0), music = grid(0).getChildAt(1);
		assertEquals("Weather", ((TextView) weather.findViewById(R.id.grid_item_name)).getText().toString());
		assertEquals("Music", ((TextView) music.findViewById(R.id.grid_item_name)).getText().toString());
		assertEquals(NOT_INSTALLED, color(weather.getBackground()));
		assertEquals(INSTALLED, color(music.getBackground()));
		ImageView icon = weather.findViewById(R.id.grid_item_icon);
		waitFor(() -> icon.getDrawable() != null);
		// This is the colour at the centre of the weather icon as the catalogue serves it.
		assertEquals(0xFFE63946, color(icon.getDrawable()));
	}

	@Test
	public void focusOnTheNextPageScrollsOnePageAndCarriesTheSelection() {
		launchWithPages();
		GridView first = grid(0), second = grid(1);
		// Page one's selection is 12; it becomes 2 on page two and returns to 12 on the way back.
		first.setSelection(12);
		idle(0);
		press(first, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(second.hasFocus());
		// 1100 ms lets the page scroll finish, and drawScreen then runs a draw, since frames stay
		// paused.
		idle(1100);
		drawScreen();
		assertEquals(1, activity.currentPage);
		assertEquals(1, activity.leftWheel.getCurrentPosition());
		// One page is AliliveApplication.pageStep pixels, the screen height, which is 1080 on this
		// 1920x1080 device.
		assertEquals(AliliveApplication.pageStep, activity.leftWheel.getScrollY());
		assertEquals(2, second.getSelectedItemPosition());
		// description is the summary of the app now selected.
		assertEquals("Notes for the TV", activity.description);
		assertEquals(UNLIT, indicator(0));
		assertEquals(LIT, indicator(1));
		// loadingImage is hidden on page 1 and shown again on page 0.
		assertEquals(View.GONE, activity.loadingImage.getVisibility());

		press(second, KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(first.hasFocus());
		idle(1100);
		drawScreen();
		assertEquals(0, activity.currentPage);
		assertEquals(0, activity.leftWheel.getScrollY());
		assertEquals(12, first.getSelectedItemPosition());
		assertEquals(LIT, indicator(0));
		assertEquals(View.VISIBLE, activity.loadingImage.getVisibility());
	}

	@Test
	public void aCatalogueOfSevenPagesKeepsFiveOfThemOnTheWheelInOrder() throws Exception {
		StringBuilder apps = new StringBuilder();
		// Builds 105 entries, p0 to p104, each with relative file, icon and download names, served
		// from a temporary folder.
		for (int i = 0; i < 7 * 15; i++) {
			apps.append(i == 0 ? "" : ",").append(String.format(
					"{\"package\":\"p%d\",\"file\":\"%d.apk\",\"title\":\"%d\",\"icon\":\"%d.png\",\"download\":\"%d.apk\"}", i, i, i, i, i));
		}
		Path folder = Files.createTempDirectory("catalogue");
		Files.writeString(folder.resolve("apps.json"), "{\"apps\":[" + apps + "]}");
		server.stop();
		// The server restarts on the same port, because that is the port the app's setting names.
		server = CatalogueServer.start(folder, port);
		launchWithPages();
		// Four moves down, each from position 12 of the grid the wheel shows, bring the launcher
		// to page 4.
		for (int page = 1; page <= 4; page++) {
			GridView shown = grid(activity.leftWheel.getCurrentPosition());
			shown.setSelection(12);
			idle(0);
			press(shown, KeyEvent.KEYCODE_DPAD_DOWN);
			idle(1100);
		}
		assertEquals(4, activity.currentPage);
		// For page 4 the wheel holds five pages, tagged 2 to 6, with the current page in the
		// middle at position 2.
		assertEquals(2, activity.leftWheel.getCurrentPosition());
		assertEquals(5, activity.leftWheel.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(2 + i, grid(i).getTag());
		}
		// Changed data rebuilds the wheel from the first page
		activity.gridAdapter.notifyDataSetChanged();
		idle(0);
		assertEquals(0, activity.leftWheel.getCurrentPosition());
		assertEquals(0, grid(0).getTag());
	}

	@Test
	public void aWheelMadeInCodeWithNoPagesDoesNotScroll() {
		// A wheel built in code over an empty adapter has no pages, so scrollPage keeps position
		// 0.
		PageWheelLinearLayout wheel = new PageWheelLinearLayout(RuntimeEnvironment.getApplication());
		wheel.setAdapter(new PageAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(), null, null, null, null));
		idle(0);
		wheel.scrollPage(1080);
		assertEquals(0, wheel.getCurrentPosition());
	}

	@Test
	public void fifteenAppsMakeOnePageAndASelectionPastTheLastAppStopsAtIt() {
		// nCopies shares one AppItem fifteen times; the adapter only counts them, and 15 apps give
		// one page.
		List<AppItem> apps = new ArrayList<>(Collections.nCopies(15, new AppItem()));
		assertEquals(1, new PageAdapter(RuntimeEnvironment.getApplication(), apps, null, null, null, null).getCount());
		// Read with the test's name: with 16 apps, page 1 holds only app 15, so position 12 there
		// would be app 27, past the end, and it is clamped to 0, the last app.
		assertEquals(0, MainActivity.clampPosition(12, 1, 16));
	}
}
