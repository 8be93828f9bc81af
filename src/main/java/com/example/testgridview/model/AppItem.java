/*
 * A plain record of public, mutable fields with no logic; AppListProvider fills the catalogue
 * ones, and versionCode is kept as text, for example "7".
 */
package com.example.testgridview.model;

import android.graphics.Bitmap;

/**
 * One app of the catalogue or of the device, as the pages show it.
 */
public class AppItem {
	public String id;
	public String packageName;
	public String apkName;
	public String name;
	public String title;
	public String summary;
	public String iconUrl;
	public String downloadUrl;
	public String versionName;
	public String versionCode;
	public String appKey;
	public Bitmap icon;
	public boolean installed;
	public boolean useIconAsBackground;
}
