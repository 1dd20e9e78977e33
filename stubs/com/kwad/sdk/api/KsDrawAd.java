/*
 * Stand-in for the ks ad SDK's draw ad (an ad service, not available here). Its draw view is its
 * own plain view, made once for the first context that asks; the listener it is given stays
 * reachable so that a caller can play the SDK's events.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class KsDrawAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayError();

        void onVideoPlayEnd();
    }

    private View drawView;
    public AdInteractionListener adInteractionListener;

    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = new FrameLayout(context);
        }
        return drawView;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.adInteractionListener = listener;
    }
}
