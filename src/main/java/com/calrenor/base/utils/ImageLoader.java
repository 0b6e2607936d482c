/*
 * Keeps one process-wide loader with an LRU memory cache of bitmaps keyed by URL. It also holds a
 * pool of three threads, a semaphore with three matching permits, and a queue of pending tasks.
 * addTask appends a Runnable and signals workerHandler. takeTask removes a task from the head or
 * the tail, depending on the FIFO or LIFO setting. While workerHandler is still null, addTask
 * waits on handlerReady, so tasks can only be queued once another thread releases that semaphore.
 */
package com.calrenor.base.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.calrenor.base.entity.ImageScaleConfig;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 图片加载
 *
 */
public class ImageLoader 
{
    public Handler uiHandler;

    private static ImageLoader instance;

    /**
     * The constructor sizes it at one eighth of the VM's maximum heap; a 268435456-byte limit
     * gives 33554432.
     */
    LruCache<String, Bitmap> memoryCache;

    private Type loadType = Type.LIFO;
    ExecutorService threadPool;

    private int threadCount = 1;
    private Thread dispatchThread = new TaskDispatchThread(this);

    Handler workerHandler;

    volatile Semaphore threadLimit;
    /**
     * It starts with zero permits, so acquire blocks until another thread calls release.
     */
    volatile Semaphore handlerReady = new Semaphore(0);
    private LinkedList<Runnable> taskQueue;

    public enum Type 
    {
        FIFO, LIFO
    }

    private ImageLoader(Type type) 
    {
        dispatchThread.start();

        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;
        memoryCache = new MemoryCache(this,cacheSize);
        threadPool = Executors.newFixedThreadPool(3);
        threadLimit = new Semaphore(3);
        taskQueue = new LinkedList<>();

        // A null type falls back to LIFO, the same as the field's initial value.
        if(type == null) 
        {
        	type = Type.LIFO;
        }

        this.loadType = type;
    }

    public final synchronized void addTask(Runnable runnable) 
    {
        try 
        {
            // The wait happens only while the handler is unset; after that, tasks are queued
            // without blocking.
            if (workerHandler == null)
                handlerReady.acquire();
        } 
        catch (InterruptedException e) 
        {
        }

        taskQueue.add(runnable);
        // The message carries no task, and the Runnable stays in taskQueue until takeTask removes
        // it.
        workerHandler.sendEmptyMessage(0x110);
    }

    final synchronized Runnable takeTask() 
    {
        // removeFirst and removeLast throw NoSuchElementException on an empty queue, so each
        // takeTask must follow an addTask. LIFO serves the newest task first.
        if (loadType == Type.FIFO) 
        {
            return taskQueue.removeFirst();
        }
        else if (loadType == Type.LIFO) 
        {
            return taskQueue.removeLast();
        }
        return null;
    }

    public static ImageLoader getInstance(Type type) 
    {
        // Only the first call's type takes effect; later calls get the same instance whatever type
        // they pass.
        if (instance == null) 
        {
            synchronized (ImageLoader.class) 
            {
                if (instance == null) 
                {
                    instance = new ImageLoader(type);
                }
            }
        }
        return instance;
    }

    public final class ImageHolder 
    {
        public Bitmap bitmap;
        public ImageView imageView;	
        public String url;
    }

    public final Bitmap getBitmapFromCache(String url) 
    {
        return memoryCache.get(url);
    }

    static Bitmap decodeBitmap(String path, ImageScaleConfig config)
    {
        return BitmapDecoder.decode(path, config);
    }

    // 缓存中尚无该图片时才放入
    static void addBitmapToCache(ImageLoader loader, String url, Bitmap bitmap)
    {
        if (loader.getBitmapFromCache(url) == null && bitmap != null)
        {
            loader.memoryCache.put(url, bitmap);
        }
    }
}
