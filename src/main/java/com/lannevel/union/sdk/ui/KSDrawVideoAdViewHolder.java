/*
 * Only field is public and set directly; it is null until assigned.
 */
package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/**
 * The ks countdown label; ks ads bring their own view, so nothing builds this holder yet.
 */
public class KSDrawVideoAdViewHolder {
    public TextView ad_video_time;
}
