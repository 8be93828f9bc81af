/*
 * On onCreate, stores itself for getInstance and fills the static screen fields from the display
 * metrics; getInstance gives null until then.
 */
package com.example.testgridview.util;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Holds the screen's size and the scales from the 1920x1080 design to it.
 */
public class AliliveApplication extends Application {
	private static AliliveApplication instance;

	public static int screenWidth;
	public static int screenHeight;
	/** How far PageWheelLinearLayout.scrollPage moves: one page's height. */
	public static int pageStep;
	/** Multipliers for text sizes given in dip for a 1920x1080 screen. */
	public static float scale;
	public static float fontScale;

	public static AliliveApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		init();
	}

	public void init() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		pageStep = screenHeight;
		// For example, 1920x1080 at density 1 gives a scale of 1.0, 1280x720 at density 1 gives
		// 0.667, and 3840x2160 at density 2 gives 1.0 again; fontScale works the same way from the
		// height.
		scale = screenWidth / 1920f / dm.density;
		fontScale = screenHeight / 1080f / dm.density;
	}
}
