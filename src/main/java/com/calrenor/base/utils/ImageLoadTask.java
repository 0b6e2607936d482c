package com.calrenor.base.utils;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import com.calrenor.base.entity.ImageScaleConfig;

/**
 * Runs on a pool thread: decodes the file, caches it and posts it to the loader's UI handler.
 */
public final class ImageLoadTask implements Runnable {

    private ImageLoader loader;
    private String path;
    private ImageScaleConfig config;
    private ImageView imageView;

    public ImageLoadTask(ImageLoader loader, String path, ImageScaleConfig config, ImageView imageView) {
        this.loader = loader;
        this.path = path;
        this.config = config;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        try {
            Bitmap bitmap = ImageLoader.decodeBitmap(path, config);
            ImageLoader.addBitmapToCache(loader, path, bitmap);
            if (bitmap != null) {
                ImageLoader.ImageHolder holder = loader.new ImageHolder();
                holder.bitmap = bitmap;
                holder.imageView = imageView;
                holder.url = path;
                Message message = Message.obtain();
                message.obj = holder;
                loader.uiHandler.sendMessage(message);
            }
        } finally {
            // Frees the pool slot the dispatch thread waits on.
            loader.threadLimit.release();
        }
    }
}
