package com.norrevex;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import com.norrevex.fmskit.FmsAppearance;
import com.norrevex.fmskit.FmsAppearanceHolder;

/**
 * The forms kit's process-wide state: the application it runs in, where its appearance comes from
 * and one shared Volley queue. The app calls {@link #init} once, from its Application.
 */
public final class FmsApplication {
    public static final FmsApplication INSTANCE = new FmsApplication();

    public static Application application;
    private static FmsAppearanceHolder appearanceHolder;
    private RequestQueue volleyRequestQueue;

    private FmsApplication() {
    }

    public static void init(Application app, FmsAppearanceHolder holder) {
        application = app;
        appearanceHolder = holder;
        INSTANCE.volleyRequestQueue = null;
    }

    public static FmsAppearance appearance() {
        return appearanceHolder.getAppearance();
    }

    public static Context getContext() {
        return application;
    }

    public synchronized RequestQueue getVolleyRequestQueue() {
        if (volleyRequestQueue == null) {
            // Built as Volley.newRequestQueue builds it on current Android (HttpURLConnection), without
            // that helper's references to the legacy Apache HTTP client.
            volleyRequestQueue = new RequestQueue(new DiskBasedCache(new File(application.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            volleyRequestQueue.start();
        }
        return volleyRequestQueue;
    }
}
