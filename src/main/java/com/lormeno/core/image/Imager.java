/*
 * Wraps Universal Image Loader's single shared loader. init builds one configuration whose default
 * options cache each picture in memory and on disc, and it must run before showImage, which loads
 * a URL into a view with those defaults.
 */
package com.lormeno.core.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Shows pictures through Universal Image Loader, set up once for the application.
 */
public class Imager {

	public static void init(Context context) {
		// These options become the defaults for every display call that passes none of its own, as
		// showImage does.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
	}

	public static void showImage(String url, ImageView imageView, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, imageView, listener);
	}
}
