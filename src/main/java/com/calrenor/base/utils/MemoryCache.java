/*
 * LRU bitmap cache whose budget counts bytes, not entries.
 */
package com.calrenor.base.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Bitmaps by path, sized in bytes.
 */
final class MemoryCache extends LruCache<String, Bitmap> {

    private ImageLoader loader;

    MemoryCache(ImageLoader loader, int maxSize) {
        super(maxSize);
        this.loader = loader;
    }

    @Override
    protected final int sizeOf(String key, Bitmap value) {
        // Row bytes times height. For example, 100×50 ARGB_8888 gives 400×50 = 20000 bytes.
        return value.getRowBytes() * value.getHeight();
    }
}
