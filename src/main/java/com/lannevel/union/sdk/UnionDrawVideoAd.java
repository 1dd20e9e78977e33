/*
 * Common contract for a draw-video ad of any source. Callers set the video and interaction
 * listeners first, because setInteractionListener is where the view is built or rendered; only
 * then do they take getDrawView and call render. Results come back only through the nested
 * listener interfaces, and release ends the ad's use.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.banner.AdInfo;

/**
 * One draw-video ad, whatever its source. setInteractionListener builds or renders the ad's view;
 * getDrawView and render() come after it.
 */
public interface UnionDrawVideoAd {

    void destroy();

    AdInfo getAdInfo();

    String getCacheTime();

    String getCpm();

    String getId();

    int getProType();

    String getSource();

    String getTitle();

    double getVideoDuration();

    void release();

    void render();

    void resume();

    void setAdInfo(AdInfo info);

    void setCustomItemClickListener(CustomItemClickListener listener);

    /**
     * onRenderSuccess reaches this listener with the view and a width and height: 0 by 0 for tt
     * draw ads in the tests, and the screen size for the other sources.
     */
    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener listener);

    String source();

    /**
     * The tests expect false once the cache duration, 20 minutes by default, has passed since the
     * ad was wrapped.
     */
    boolean isValid();

    View getDrawView();

    String getWfSort();

    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onProgressUpdate(long current, long duration);
    }

    interface CustomItemClickListener {
        void onDownload();

        void onCancel();

        void onTitleClick(int interactionType);
    }
}
