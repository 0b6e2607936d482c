package com.calrenor.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calrenor.base.entity.ImageScaleConfig;

/**
 * Decodes image files scaled down to the size they are shown at.
 */
public final class BitmapDecoder {
    private static Bitmap.Config primary = Constants.decoderPrimaryOption;
    private static Bitmap.Config secondary = Constants.decoderSecondaryOption;

    public BitmapDecoder(Context context, Bitmap.Config primaryOption, Bitmap.Config secondaryOption) {
        primary = primaryOption;
        secondary = secondaryOption;
    }

    /**
     * Reads the file's bounds, picks the largest power-of-two sample size that keeps both sides at
     * or above the target, then decodes with the primary config, falling back to the secondary one
     * when memory runs out. Null for a file that is not an image.
     */
    public static Bitmap decode(String path, ImageScaleConfig config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        if (config != null && config.valid && config.targetWidth > 0 && config.targetHeight > 0) {
            while (options.outWidth / (sample * 2) >= config.targetWidth
                    && options.outHeight / (sample * 2) >= config.targetHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = primary;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            options.inPreferredConfig = secondary;
            return BitmapFactory.decodeFile(path, options);
        }
    }
}
