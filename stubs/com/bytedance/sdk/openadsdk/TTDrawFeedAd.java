/*
 * Stand-in for the tt ad SDK's native draw ad (an ad service, not available here). The caller
 * makes it with the data its getters return. Its video view and logo are its own plain ones; a tap
 * on any view registered with it is reported as a creative click; the listeners it is given stay
 * reachable so that a caller can play the SDK's events.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TTDrawFeedAd implements TTFeedAd {
    private final String title;
    private final String description;
    private final String buttonText;
    private final int interactionType;
    private final double videoDuration;
    private final TTImage icon;
    private final TTImage videoCoverImage;
    private final View adView;
    public AdInteractionListener adInteractionListener;
    public VideoAdListener videoAdListener;
    public TTAppDownloadListener downloadListener;
    public boolean canInterruptVideoPlay;
    public boolean destroyed;

    /**
     * @param videoDuration the video's length in seconds
     */
    public TTDrawFeedAd(Context context, String title, String description, String buttonText, int interactionType,
                        double videoDuration, TTImage icon, TTImage videoCoverImage) {
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.interactionType = interactionType;
        this.videoDuration = videoDuration;
        this.icon = icon;
        this.videoCoverImage = videoCoverImage;
        this.adView = new FrameLayout(context);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public TTImage getIcon() {
        return icon;
    }

    public TTImage getVideoCoverImage() {
        return videoCoverImage;
    }

    public View getAdView() {
        return adView;
    }

    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        this.canInterruptVideoPlay = canInterrupt;
    }

    /**
     * Both lists get the same handler, so every tap reports onAdCreativeClick, unlike the SDK,
     * which reports taps on clickViews through onAdClicked; the container is unused, and onAdShow
     * is never called here, while the SDK calls it once the ad is shown.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        this.adInteractionListener = listener;
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdCreativeClick(v, TTDrawFeedAd.this);
                }
            });
        }
    }

    public void setVideoAdListener(VideoAdListener listener) {
        this.videoAdListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void destroy() {
        destroyed = true;
    }
}
