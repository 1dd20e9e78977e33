/*
 * Drives one draw-video ad of each source through an app's whole use and prints what it sees.
 * showEachSource initializes the SDK, builds a live activity, then hands each wrapped ad to show
 * with a runnable that fires the SDK ad's own listener fields. show attaches printing listeners,
 * puts the view in the activity's content frame, renders, runs the events, prints the shown texts
 * and the "UAD_LOG" lines, then releases the ad. idle moves Robolectric's main looper clock, which
 * the instrumented SDK package also reads, so countdowns and timed animations advance.
 */
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.DrawVideoAdImpl;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * An app's use of the SDK: one draw-video ad of each source, shown in an activity and released.
 * Run with: mvn -Pexample test. The SDK's package is instrumented so that its clock is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lannevel.union.sdk")
public class DrawVideoAdExample {
    private Activity activity;

    @Test
    public void showEachSource() {
        // Has to run first: it keeps the application context and registers the lifecycle
        // callbacks, so the activity built next becomes the tracked current activity.
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Scene 1 with a download interaction type gives the compact tt layout; the 3 seconds
        // idled between start and pause move its countdown from 15s to 12s.
        TTDrawFeedAd compact = new TTDrawFeedAd(activity, "小游戏", "来玩一局", "立即下载", TTAdConstant.INTERACTION_TYPE_DOWNLOAD, 15, null, null);
        show("tt draw, scene 1", new DrawVideoAdImpl(compact, info("tt", "tt-1"), new UnionAdSlot("slot-tt", 1)), () -> {
            compact.adInteractionListener.onAdShow(compact);
            compact.videoAdListener.onVideoAdStartPlay(compact);
            idle(3);
            compact.videoAdListener.onVideoAdPaused(compact);
            compact.videoAdListener.onVideoAdComplete(compact);
        });

        // Interaction type 3, which the tests name LANDING, with scene 0 gives the full card
        // layout; 6 seconds cover its timed steps after render: the card at 1 s, the button at 3
        // s, its selected state at 5 s.
        TTDrawFeedAd card = new TTDrawFeedAd(activity, "旅行指南", "周末去哪儿", "查看详情", 3, 15, null, null);
        show("tt draw, scene 0", new DrawVideoAdImpl(card, info("tt", "tt-2"), new UnionAdSlot("slot-tt", 0)), () -> {
            card.adInteractionListener.onAdShow(card);
            card.videoAdListener.onVideoAdStartPlay(card);
            idle(6);
            card.videoAdListener.onVideoAdPaused(card);
            card.videoAdListener.onVideoAdComplete(card);
        });

        // Express ads bring a view already rendered by the SDK, so only show and video callbacks
        // are fired and nothing is idled.
        TTNativeExpressAd express = new TTNativeExpressAd(activity, 3);
        show("tt express", new DrawVideoAdImpl(express, info("tt", "tt-3"), new UnionAdSlot("slot-tt", 0)), () -> {
            express.expressInteractionListener.onAdShow(express.getExpressAdView(), 3);
            express.videoAdListener.onVideoAdStartPlay();
            express.videoAdListener.onVideoAdPaused();
            express.videoAdListener.onVideoAdComplete();
        });

        KsDrawAd ks = new KsDrawAd();
        // ks and gdt take an extra int before the slot; the tests pair 1 there with scene 1 for
        // gdt's reward layout, and 0 with scene 0.
        show("ks", new DrawVideoAdImpl(ks, info("ks", "ks-1"), 0, new UnionAdSlot("slot-ks", 0)), () -> {
            ks.adInteractionListener.onAdShow();
            ks.adInteractionListener.onVideoPlayStart();
            ks.adInteractionListener.onVideoPlayPause();
            ks.adInteractionListener.onVideoPlayEnd();
        });

        // Given an app info object, the scene 0 card shows that app name rather than AdInfo's.
        NativeUnifiedADData gdt = new NativeUnifiedADData("记账本", null, true, AdPatternType.NATIVE_VIDEO, new NativeUnifiedADAppMiitInfo("记账本"));
        show("gdt, scene 0", new DrawVideoAdImpl(gdt, info("gdt", "gdt-1"), 0, new UnionAdSlot("slot-gdt", 0)), () -> {
            gdt.eventListener.onADExposed();
            gdt.mediaListener.onVideoStart();
            gdt.mediaListener.onVideoPause();
            gdt.mediaListener.onVideoCompleted();
        });

        // adx takes no SDK callbacks here; render posts the video start to the main looper, so
        // idle(0) runs it before playing is printed.
        LiquidDrawVideoAd adx = new LiquidDrawVideoAd("adx-1", "天气预报", 12.5);
        show("adx", new DrawVideoAdImpl(adx, info("adx", null), new UnionAdSlot("slot-adx", 0)), () -> {
            idle(0);
            System.out.println("  adx video playing: " + adx.playing);
        });
    }

    /**
     * slotId is "slot-" plus the source, so each report names its own slot; a null id, as for adx,
     * prints as id=null.
     */
    private static AdInfo info(String source, String id) {
        AdInfo info = new AdInfo();
        info.source = source;
        info.id = id;
        info.slotId = "slot-" + source;
        info.cpm = "12.5";
        info.videoDuration = 15000;
        return info;
    }

    /**
     * The log is cleared first so only this ad's lines print. Both listeners are set before
     * getDrawView, since setInteractionListener is where the view is built or rendered.
     */
    private void show(String name, UnionDrawVideoAd ad, Runnable sdkEvents) {
        System.out.println("== " + name);
        ShadowLog.clear();
        ad.setVideoListener(new UnionDrawVideoAd.VideoListener() {
            public void onVideoLoad() { print("onVideoLoad"); }
            public void onVideoError(int errorCode, int extraCode) { print("onVideoError " + errorCode + "," + extraCode); }
            public void onVideoAdStartPlay() { print("onVideoAdStartPlay"); }
            public void onVideoAdPaused() { print("onVideoAdPaused"); }
            public void onVideoAdContinuePlay() { print("onVideoAdContinuePlay"); }
            public void onVideoAdComplete() { print("onVideoAdComplete"); }
            public void onProgressUpdate(long current, long duration) { print("onProgressUpdate " + current); }
        });
        ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            public void onAdClick(View view, int type) { print("onAdClick"); }
            public void onAdShow(View view, int type) { print("onAdShow"); }
            public void onRenderFail(View view, String msg, int code) { print("onRenderFail " + code + " " + msg); }
            public void onRenderSuccess(View view, float width, float height) {
                print("onRenderSuccess " + view.getClass().getSimpleName() + " " + width + "x" + height);
            }
        });
        // Attached before printTexts, because isShown is false for a view outside a window.
        View view = ad.getDrawView();
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(view);
        ad.render();
        sdkEvents.run();
        printTexts(view);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UAD_LOG")) {
            print("log: " + item.msg);
        }
        ad.release();
        content.removeView(view);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Depth first; a hidden ViewGroup is still entered, but its TextViews fail isShown, so a GONE
     * countdown or card prints nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            print("text " + view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void print(String line) {
        System.out.println("  " + line);
    }
}
