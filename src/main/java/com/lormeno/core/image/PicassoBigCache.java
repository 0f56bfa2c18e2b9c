package com.lormeno.core.image;

import android.content.Context;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

/**
 * One Picasso for the whole app, with a memory cache larger than Picasso's default.
 */
public enum PicassoBigCache {
	INSTANCE;

	private static final int CACHE_SIZE = 20 * 1024 * 1024;

	private Picasso picasso;

	public synchronized Picasso getPicassoBigCache(Context context) {
		if (picasso == null) {
			picasso = new Picasso.Builder(context.getApplicationContext()).memoryCache(new LruCache(CACHE_SIZE)).build();
		}
		return picasso;
	}
}
