/*
 * LRU bitmap cache for Volley's ImageLoader, measured in kilobytes; the capacity and sizeOf must
 * stay in that same unit.
 */
package com.quaveto.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public class BitmapCache extends LruCache<String, Bitmap> 
			implements ImageCache{

	public BitmapCache(){
		this(getDefaultLruCacheSize());
	}
	
	public BitmapCache(int sizeInKb){
		super(sizeInKb);
	}

	public static int getDefaultLruCacheSize(){
		// Defaults to one eighth of the maximum heap in KB: a 64 MB heap gives 65536 / 8 = 8192
		// KB.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		return maxMemory / 8;
	}
	
	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Integer division truncates, e.g. a 100x100 ARGB_8888 bitmap is 400 * 100 / 1024 = 39 KB,
		// and any bitmap under 1 KB counts as 0.
		return value.getRowBytes() * value.getHeight() / 1024;
	}
	
	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}

}
