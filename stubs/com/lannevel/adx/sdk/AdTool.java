/*
 * Stand-in for the start of the adx SDK, the maker's separate ad-exchange SDK, which is not
 * available here: it keeps the context it is started with.
 */
package com.lannevel.adx.sdk;

import android.content.Context;

public class AdTool {
    private static final AdTool INSTANCE = new AdTool();

    private Context context;

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
