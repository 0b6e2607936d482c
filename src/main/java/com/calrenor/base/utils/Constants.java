package com.calrenor.base.utils;

import android.graphics.Bitmap;

public final class Constants {
    /**
     * Joins the parts of the remembered login; String.split reads it as a regular expression, so
     * it holds no regex metacharacters.
     */
    public static final String SEPARATOR = "##";

    /** Bitmap config tried first when decoding, and the smaller one used when memory runs out. */
    public static final Bitmap.Config decoderPrimaryOption = Bitmap.Config.ARGB_8888;
    public static final Bitmap.Config decoderSecondaryOption = Bitmap.Config.RGB_565;
}
