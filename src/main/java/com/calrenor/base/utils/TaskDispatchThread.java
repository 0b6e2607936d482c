package com.calrenor.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The loader's background looper: each message hands one queued task to the pool, then waits for
 * a free pool thread, so the queue order (FIFO or LIFO) decides what loads next.
 */
final class TaskDispatchThread extends Thread {

    private ImageLoader loader;

    TaskDispatchThread(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        Looper.prepare();
        loader.workerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loader.threadPool.execute(loader.takeTask());
                try {
                    loader.threadLimit.acquire();
                } catch (InterruptedException e) {
                }
            }
        };
        loader.handlerReady.release();
        Looper.loop();
    }
}
