/*
 * Stand-in for the image loader that the launcher was built with, which no registry serves: the
 * two members that the launcher calls, handing on to Universal Image Loader.
 */
package com.loader.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoader {
	private final com.nostra13.universalimageloader.core.ImageLoader loader =
			com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	public ImageLoader(Context context) {
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/** Loads the image at url into view, off the UI thread. */
	public void loadImage(ImageView view, String url) {
		loader.displayImage(url, view);
	}
}
