/*
 * Stand-in for the tt ad SDK's express ad (an ad service, not available here), which renders its
 * own view. The caller makes it with its interaction type; render() lays its plain view out at the
 * screen's size and reports it; the listeners it is given stay reachable so that a caller can play
 * the SDK's events.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onClickRetry();

        void onProgressUpdate(long current, long duration);
    }

    private final int interactionType;
    private final View expressAdView;
    public ExpressAdInteractionListener expressInteractionListener;
    public ExpressVideoAdListener videoAdListener;
    public TTAppDownloadListener downloadListener;
    public boolean canInterruptVideoPlay;
    public boolean destroyed;

    public TTNativeExpressAd(Context context, int interactionType) {
        this.interactionType = interactionType;
        this.expressAdView = new FrameLayout(context);
    }

    public int getInteractionType() {
        return interactionType;
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        this.canInterruptVideoPlay = canInterrupt;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.expressInteractionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoAdListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * Reports success at once, with the screen's width and height in pixels, and never calls
     * onRenderFail, onAdShow or onAdClicked; the SDK renders the ad's own content and reports
     * those events itself.
     */
    public void render() {
        DisplayMetrics metrics = expressAdView.getResources().getDisplayMetrics();
        expressAdView.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        expressInteractionListener.onRenderSuccess(expressAdView, expressAdView.getWidth(), expressAdView.getHeight());
    }

    public void destroy() {
        destroyed = true;
    }
}
