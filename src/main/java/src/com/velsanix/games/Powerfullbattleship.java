package com.velsanix.games;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.b.a.b.a.g;
import com.b.a.b.c.c;
import com.b.a.b.d_2;
import com.b.a.b.e_2;

/**
 * Application class; the constructor and onCreate both set the static instance so static accessors
 * reach the running app.
 */
public class Powerfullbattleship extends Application  {

    public static Powerfullbattleship instance;
    private d_2 imageLoader;
    private com.b.a.b.c_2 displayOptions;
    private String sessionId;

    /**
     * Returns the stored instance and creates one only when none exists yet.
     */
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


    public com.b.a.b.c_2 buildDisplayOptions(int drawable) {
        // Built once and cached, so the drawable passed on later calls is ignored.
        if (displayOptions == null) {
            displayOptions = new com.b.a.b.c_2.a()
                    .a(new c(4))
                    .a(drawable)
                    .c(drawable)
                    .d(drawable)
                    .b(true)
                    .c(true)
                    .d();
        }
        return displayOptions;
    }

    public void setSessionId(String mSessionId) {
        this.sessionId = mSessionId;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    public String getSessionId() {
        return sessionId;
    }



    public  d_2 getImageLoader() {
        return imageLoader;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // imageLoader stays null until onCreate runs, and getImageLoader returns that field as is.
        imageLoader = d_2.a();
        final e_2 config = new e_2.a(getApplicationContext()).b(3).a().a(new com.b.a.a.a.b.c()).a(g.LIFO).b().c();
        imageLoader.a(config);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
