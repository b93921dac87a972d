/*
 * Application object that the rest of the app reaches statically through instance, which both the
 * constructor and onCreate set. attachBaseContext installs MultiDex before any other code runs.
 * onCreate sets up the shared Universal Image Loader, which getImageLoader returns. The class also
 * holds a session id in memory only, so it is lost when the process ends, and it builds one set of
 * image display options on first use.
 */
package com.velsanix.games;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class Powerfullbattleship extends Application  {

    public static Powerfullbattleship instance;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private String sessionId;

    public static Context getAppContext() {
        if (instance == null) {
            instance = new Powerfullbattleship();
        }
        return instance;
    }

    public Powerfullbattleship() {
        instance = this;
    }

    public static Powerfullbattleship getOrCreateInstance() {
        if (Powerfullbattleship.instance == null) {
            Powerfullbattleship.instance = new Powerfullbattleship();
        }
        return Powerfullbattleship.instance;
    }

    public static synchronized Powerfullbattleship getInstance() {
        return instance;
    }


    /**
     * The options are built only on the first call, and later calls return them unchanged. So the
     * drawable passed on that first call is the placeholder for loading, empty and failed images
     * from then on.
     */
    public DisplayImageOptions buildDisplayOptions(int drawable) {
        if (displayOptions == null) {
            // Corners are rounded with radius 4, and images are cached both in memory and on disk.
            displayOptions = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(4))
                    .showImageOnLoading(drawable)
                    .showImageForEmptyUri(drawable)
                    .showImageOnFail(drawable)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return displayOptions;
    }

    public void setSessionId(String mSessionId) {
        this.sessionId = mSessionId;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public String getSessionId() {
        return sessionId;
    }



    public  ImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        imageLoader = ImageLoader.getInstance();
        // LIFO loads the most recently requested image first. denyCacheImageMultipleSizesInMemory
        // keeps one decoded size per image in memory. Disk cache files are named by the MD5 of the
        // image URI.
        final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();
        imageLoader.init(config);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
