package com.calrenor.base.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread side of the loader: sets a loaded bitmap on its view unless the view has since been
 * tagged with another path (a recycled grid cell).
 */
public final class ImageLoadHandler extends Handler {

    private ImageLoader loader;

    public ImageLoadHandler(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void handleMessage(Message msg) {
        ImageLoader.ImageHolder holder = (ImageLoader.ImageHolder) msg.obj;
        if (holder.url.equals(holder.imageView.getTag())) {
            holder.imageView.setImageBitmap(holder.bitmap);
        }
    }
}
