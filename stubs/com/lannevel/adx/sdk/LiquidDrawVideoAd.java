/*
 * Stand-in for the adx SDK's draw-video ad (an ad service, not available here). The caller makes
 * it with the data its getters return; render() builds its own plain full-screen view, and the
 * listener it is given stays reachable so that a caller can play the SDK's events.
 */
package com.lannevel.adx.sdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

public class LiquidDrawVideoAd {

    public interface InteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);
    }

    private final String id;
    private final String title;
    private final double duration;
    private View view;
    public InteractionListener interactionListener;
    public boolean playing;

    /**
     * @param duration the video's length in seconds
     */
    public LiquidDrawVideoAd(String id, String title, double duration) {
        this.id = id;
        this.title = title;
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getDuration() {
        return duration;
    }

    public View getView() {
        return view;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    public void render() {
        Context context = AdTool.getAdTool().getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        view = new FrameLayout(context);
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        interactionListener.onRenderSuccess(view, view.getWidth(), view.getHeight());
    }

    public void startVideo() {
        playing = true;
    }

    public void destroy() {
        playing = false;
        view = null;
    }
}
