/*
 * Process-wide entry point: init keeps the application context, registers UnionActivityUtils for
 * lifecycle callbacks and initializes AdTool with the same context. getContext returns null until
 * init has run.
 */
package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The SDK's start: an app calls init once with its context.
 */
public class AdUnionTool {
    private static final AdUnionTool INSTANCE = new AdUnionTool();

    private Context context;

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The cast on the next line needs this to be an Application.
        this.context = context.getApplicationContext();
        ((Application) this.context).registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
        AdTool.getAdTool().init(this.context);
    }

    public Context getContext() {
        return context;
    }
}
