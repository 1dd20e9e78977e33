/*
 * Stand-in for the gdt ad SDK (an ad service, not available here), written from its callers in this
 * project: called members only.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view that bindMediaView plays an ad's video in.
 */
public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
