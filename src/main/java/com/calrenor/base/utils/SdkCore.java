/*
 * Holds SDK-wide static state: the application context, one lazily created RequestQueue and
 * BitmapDecoder, and the current locale list. init must run first, because the getters and
 * initPreferences read context. It builds the queue and decoder, sets up logging, analytics and
 * the "SDK" SharedPreferences, records the locales, and installs a default SSL socket factory.
 * updateLocales refreshes the locales on Android N and later.
 */
package com.calrenor.base.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.calrenor.base.analytics.AnalyticsInit;
import com.calrenor.base.entity.PayHistoryInfoDetail;

import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * SDK 的核心部件
 *
 */
public final class SdkCore
{
    /**
     * init sets this to the application context; it is null until then.
     */
    public  static Context context;

    private static BitmapDecoder bitmapDecoder;
    
    private static RequestQueue  requestQueue;
    
    static LocaleList locales;
    
    public int    pageCount;
    public int        page;
    
    /** 支付记录列表 */
    public List<PayHistoryInfoDetail> payHistoryList;
    
    /**
     * 初始化操作
     */
    public static void init(Application application) 
    {
        // context must be set first, because getRequestQueue, getBitmapDecoder and initPreferences
        // all read it.
        context = application.getApplicationContext();

        // 0. 日志的初始化工作
        Logger.init();

        // 1. 网络请求的初始化工作
        getRequestQueue();
        
        // 2. 图片加载的初始化工作
        getBitmapDecoder();
        
        // 3. 上下文的初始化工作
        Logger.setContext(application);
        
        // 4. 统计数据的初始化
        AnalyticsInit.init(application);
        
        // 5. Preferences 的初始化
        initPreferences();

        // 6. 获取语言信息
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
		{
			// Below Android N, locales stays null, so code that reads it must allow for null.
			locales = application.getBaseContext().getResources().getConfiguration().getLocales();
		}
        
        // 7. Https 支持
		HttpsURLConnection.setDefaultSSLSocketFactory(new com.android.a.a.h());
    }
    
    /**
     * 获取全局的 BitmapDecoder 实例对象，不可为空
     *
     * @return BitmapDecoder 实例对象
     */
    public static BitmapDecoder getBitmapDecoder()
    {
    	// It is built once on the first call using the current context, so it must come after
    	// init.
    	if (bitmapDecoder == null)
    	{
    		bitmapDecoder = new BitmapDecoder(context, Constants.decoderPrimaryOption, Constants.decoderSecondaryOption);
    	}

    	return bitmapDecoder;
    }
    
    /**
     * 获取全局的请求队列，不可为空
     *
     * @return 全局请求队列实例对象
     */
    public static RequestQueue getRequestQueue()
    {
    	if (requestQueue == null)
    	{
    		// It is created once with the current context; later calls return the same queue.
    		requestQueue = Volley.newRequestQueue(context);
    	}

    	return requestQueue;
    }

	/**
	 * SDK Preferences 架构初始化
	 */
	public static void initPreferences ()
	{
		// Without a context there is nothing to open, so a call before init leaves
		// SdkCache.preferences unchanged.
		if (context == null)
		{
			return;
		}
		
		// Preferences 的初始化工作
		SdkCache.preferences = context.getApplicationContext().getSharedPreferences("SDK", Context.MODE_PRIVATE);
	}
	
	/**
	 * Android 7.0+ 系统的语言变更推送
	 */
	public static void updateLocales(Configuration config)
	{
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
		{
			// On older versions the change is ignored and locales keeps its earlier value.
			locales = config.getLocales();
		}
	}
}
