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
import com.yunos.tvmgr.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Jobs 1 to 3: the start screen, the catalogue's pages and D-pad paging. */
public class LauncherTest extends LauncherTestBase {

	@Test
	public void startScreenStaysWhileTheCatalogueIsUnreachable() {
		server.stop();
		launch();
		idle(1000);
		assertEquals(View.VISIBLE, activity.loadText.getVisibility());
		assertEquals(activity.getString(R.string.loading), activity.loadText.getText().toString());
		assertNotNull(activity.loadImage.getAnimation());
		assertNotNull(activity.logoView.getBackground());
		assertNotNull(activity.networkStateImage.getDrawable());
		assertTrue(activity.findViewById(R.id.time_text) instanceof TextClock);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.app_line).getVisibility());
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
		assertEquals(0xFFE63946, color(icon.getDrawable()));
	}

	@Test
	public void focusOnTheNextPageScrollsOnePageAndCarriesTheSelection() {
		launchWithPages();
		GridView first = grid(0), second = grid(1);
		first.setSelection(12);
		idle(0);
		press(first, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(second.hasFocus());
		idle(1100);
		drawScreen();
		assertEquals(1, activity.currentPage);
		assertEquals(1, activity.leftWheel.getCurrentPosition());
		assertEquals(AliliveApplication.pageStep, activity.leftWheel.getScrollY());
		assertEquals(2, second.getSelectedItemPosition());
		assertEquals(UNLIT, indicator(0));
		assertEquals(LIT, indicator(1));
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
	public void fifteenAppsMakeOnePageAndASelectionPastTheLastAppStopsAtIt() {
		List<AppItem> apps = new ArrayList<>(Collections.nCopies(15, new AppItem()));
		assertEquals(1, new PageAdapter(RuntimeEnvironment.getApplication(), apps, null, null, null, null).getCount());
		assertEquals(0, MainActivity.clampPosition(12, 1, 16));
	}
}
