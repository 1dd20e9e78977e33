/*
 * Stand-in for the gdt ad SDK's native ad (an ad service, not available here). The caller makes it
 * with the data its getters return and sets appStatus and progress as the SDK would. A tap on any
 * view bound with bindAdToView is an ad click; bindMediaView puts its own plain video view in the
 * MediaView; the listeners it is given stay reachable so that a caller can play the SDK's events.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedADData {
    private final String title;
    private final String iconUrl;
    private final boolean appAd;
    private final int adPatternType;
    private final NativeUnifiedADAppMiitInfo appMiitInfo;
    public int appStatus;
    public int progress;
    public NativeADEventListener eventListener;
    public NativeADMediaListener mediaListener;
    public VideoOption videoOption;
    public boolean resumed;
    public boolean destroyed;

    public NativeUnifiedADData(String title, String iconUrl, boolean appAd, int adPatternType,
                               NativeUnifiedADAppMiitInfo appMiitInfo) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.appAd = appAd;
        this.adPatternType = adPatternType;
        this.appMiitInfo = appMiitInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return appMiitInfo;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The context, container and logo params are unused, and onADExposed is never called; the SDK
     * puts its ad logo in the container at logoParams and reports exposure itself.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews, List<View> creativeViews) {
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                }
            });
        }
    }

    /**
     * Only an empty view is shown and the media listener is never called, while the SDK plays the
     * video here and reports through that listener.
     */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        this.videoOption = option;
        this.mediaListener = listener;
        mediaView.removeAllViews();
        mediaView.addView(new View(mediaView.getContext()));
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    public void resume() {
        resumed = true;
    }

    public void destroy() {
        destroyed = true;
    }
}
