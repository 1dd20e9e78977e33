/*
 * Exercises DrawVideoAdImpl per source through its public calls. setUp initializes the SDK, builds
 * a live activity and clears the log. listen attaches listeners that append one short string per
 * callback to calls, so tests assert on the exact sequence. idle moves the shared Robolectric
 * clock that the instrumented SDK package reads, so countdowns, animation delays and cache age
 * advance together. count and logged match "UAD_LOG" lines by prefix. The SDK ad objects expose
 * their listener fields, which lets tests fire SDK events directly.
 */
package com.lannevel.union.sdk.banner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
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
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each job of DrawVideoAdImpl, as an app uses it after AdUnionTool's init, with the stand-in SDK
 * ads playing the SDK's events. The SDK's package is instrumented so that its clock is
 * Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lannevel.union.sdk")
public class DrawVideoAdImplTest {
    /**
     * Interaction type given to the tt ads that are not download ads; it is passed to the tt
     * constructor as is.
     */
    private static final int LANDING = 3;

    private Activity activity;
    /**
     * One entry per listener callback in arrival order. The tests that read index 0 expect the
     * render report there, because listen is called right after construction.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared after init, so log assertions see only lines made by the test body.
        ShadowLog.clear();
    }

    /**
     * Scene 1 with a download ad gives the compact layout. The countdown starts from the 15-second
     * video: 3000 ms of play show 12s. The 5000 ms paused do not count, and right after resume,
     * with no clock advance, it reads 11s.
     */
    @Test
    public void ttCompactLayoutShowsTitleActionRewardAndCountdown() {
        TTDrawFeedAd tt = ttAd(TTAdConstant.INTERACTION_TYPE_DOWNLOAD, "查看详情");
        DrawVideoAdImpl ad = listen(new DrawVideoAdImpl(tt, info("tt"), new UnionAdSlot("slot-1", 1)));

        View view = ad.getDrawView();
        // The render report arrives during setInteractionListener with 0x0 for tt draw ads, and
        // names the same view getDrawView returns.
        assertEquals("render " + view.hashCode() + " 0.0x0.0", calls.get(0));
        // The SDK's own ad view becomes the first child of video_layout.
        assertSame(tt.getAdView(), ((ViewGroup) view.findViewById(R.id.video_layout)).getChildAt(0));
        assertEquals("小游戏", text(view, R.id.ad_title));
        assertEquals("立即下载", text(view, R.id.ad_action));
        // For a download ad the description line is the reward text, not the ad's description.
        assertEquals("看完视频即可领取奖励", text(view, R.id.tv_ad_desc));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_video_time).getVisibility());

        tt.videoAdListener.onVideoAdStartPlay(tt);
        idle(3000);
        assertEquals("12s", text(view, R.id.ad_video_time));
        tt.videoAdListener.onVideoAdPaused(tt);
        idle(5000);
        tt.videoAdListener.onVideoAdContinuePlay(tt);
        idle(0);
        assertEquals("11s", text(view, R.id.ad_video_time));

        // With LANDING and scene 2, the action label is a fixed text instead of the button text,
        // the description shows the title, and the countdown is hidden.
        TTDrawFeedAd landing = ttAd(LANDING, "查看详情");
        View other = listen(new DrawVideoAdImpl(landing, info("tt"), new UnionAdSlot("slot-1", 2))).getDrawView();
        assertEquals("去看看", text(other, R.id.ad_action));
        assertEquals("小游戏", text(other, R.id.tv_ad_desc));
        assertEquals(View.GONE, other.findViewById(R.id.ad_video_time).getVisibility());
    }

    /**
     * Scene 0 gives the full card, filled when the view is built. tv_desc is "来玩一局", a space and
     * "ad"; the four characters and the space take indexes 0 to 4, so the single ImageSpan starts
     * at 5, over "ad".
     */
    @Test
    public void ttFullCardFillsTheCardAndPlaysItsAnimation() {
        TTDrawFeedAd tt = ttAd(LANDING, "查看详情");
        DrawVideoAdImpl ad = listen(new DrawVideoAdImpl(tt, info("tt"), new UnionAdSlot("slot-1", 0)));
        View view = ad.getDrawView();
        assertEquals("小游戏", text(view, R.id.user_nick_name));
        assertEquals("小游戏", text(view, R.id.tv_app_name));
        assertEquals("来玩一局", text(view, R.id.tv_app_desc));
        assertEquals("来玩一局 ad", text(view, R.id.tv_desc));
        Spanned desc = (Spanned) ((TextView) view.findViewById(R.id.tv_desc)).getText();
        ImageSpan[] spans = desc.getSpans(0, desc.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(5, desc.getSpanStart(spans[0]));
        // For this button text both action views read the text plus " >".
        assertEquals("查看详情 >", text(view, R.id.btn_video_ad_action));
        assertEquals("查看详情 >", text(view, R.id.tv_video_ad_action));

        // render starts the timed sequence, measured from this call: button and card start GONE,
        // the card shows at 1000 ms, the button at 3000 ms, and the button is selected at 5000 ms.
        ad.render();
        View button = view.findViewById(R.id.btn_video_ad_action);
        View card = view.findViewById(R.id.rl_ad_detail_card);
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(View.GONE, card.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, card.getVisibility());
        idle(2000);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(button.isSelected());
        idle(2000);
        assertTrue(button.isSelected());

        // With "去下载" the button shows the text alone, without the " >" suffix.
        TTDrawFeedAd other = ttAd(LANDING, "去下载");
        View otherView = listen(new DrawVideoAdImpl(other, info("tt"), new UnionAdSlot("slot-1", 0))).getDrawView();
        assertEquals("去下载", text(otherView, R.id.btn_video_ad_action));
    }

    /**
     * For an express ad getDrawView returns the SDK's express view, and the render report carries
     * 320.0x470.0. SDK click and show events are forwarded with the SDK's type value and reported
     * under "UAD_LOG".
     */
    @Test
    public void ttExpressRendersThroughTheSdkAndForwardsClicksAndShows() {
        TTNativeExpressAd express = new TTNativeExpressAd(activity, LANDING);
        DrawVideoAdImpl ad = listen(new DrawVideoAdImpl(express, info("tt"), new UnionAdSlot("slot-1", 0)));
        View view = express.getExpressAdView();
        assertSame(view, ad.getDrawView());
        assertEquals("render " + view.hashCode() + " 320.0x470.0", calls.get(0));

        express.expressInteractionListener.onAdClicked(view, 2);
        express.expressInteractionListener.onAdShow(view, 2);
        assertEquals("click 2", calls.get(1));
        assertEquals("show 2", calls.get(2));
        assertTrue(logged("report click source=tt"));
        assertTrue(logged("report show source=tt"));
    }

    /**
     * For ks the render report carries the SDK's draw view and Robolectric's default 320 by 470 dp
     * screen. The SDK video error reaches onVideoError as 403,403, and the error report uses code
     * 60009 with the two values joined by a colon.
     */
    @Test
    public void ksRendersWithTheSdkViewAndScreenSizeAndReportsVideoError() {
        KsDrawAd ks = new KsDrawAd();
        listen(new DrawVideoAdImpl(ks, info("ks"), 0, new UnionAdSlot("slot-1", 0)));
        View view = ks.getDrawView(activity);
        assertEquals("render " + view.hashCode() + " 320.0x470.0", calls.get(0));

        ks.adInteractionListener.onVideoPlayError();
        assertEquals("videoError 403,403", calls.get(1));
        assertTrue(logged("report error source=ks slot=slot-1 code=60009 msg=403:403"));
    }

    /**
     * gdt at scene 0 shows the card with the app name from the app info object, or AdInfo's
     * appName "天气通" when there is none. At scene 1 it shows the reward container with the title in
     * ad_title.
     */
    @Test
    public void gdtShowsCardOrRewardAndFollowsAppStatus() {
        NativeUnifiedADData gdt = gdtAd(new NativeUnifiedADAppMiitInfo("记账本"));
        View card = listen(new DrawVideoAdImpl(gdt, info("gdt"), 0, new UnionAdSlot("slot-1", 0))).getDrawView();
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_ad_detail_card).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.adInfoContainer).getVisibility());
        assertEquals("记账本", text(card, R.id.tv_app_name));
        assertEquals("立即下载", text(card, R.id.tv_video_ad_action));
        View fallback = listen(new DrawVideoAdImpl(gdtAd(null), info("gdt"), 0, new UnionAdSlot("slot-1", 0))).getDrawView();
        assertEquals("天气通", text(fallback, R.id.tv_app_name));

        View reward = listen(new DrawVideoAdImpl(gdt, info("gdt"), 1, new UnionAdSlot("slot-1", 1))).getDrawView();
        assertEquals(View.VISIBLE, reward.findViewById(R.id.adInfoContainer).getVisibility());
        assertEquals(View.GONE, reward.findViewById(R.id.rl_ad_detail_card).getVisibility());
        assertEquals("看完视频即可领取奖励", text(reward, R.id.tv_ad_desc));
        assertEquals("记账本", text(reward, R.id.ad_title));

        // Each status is set and the status callback fired, then ad_action is read back; progress
        // 37 fills the "下载37%" label.
        int[] statuses = {0, 1, 4, 8, 16, 2};
        String[] labels = {"立即下载", "立即打开", "下载37%", "安装", "下载失败，重新下载", "去看看"};
        gdt.progress = 37;
        for (int i = 0; i < statuses.length; i++) {
            gdt.appStatus = statuses[i];
            gdt.eventListener.onADStatusChanged();
            assertEquals(labels[i], text(reward, R.id.ad_action));
        }
        // Built with false as the third argument, this ad keeps "去看看" whatever status it gets.
        NativeUnifiedADData web = new NativeUnifiedADData("天气", null, false, AdPatternType.NATIVE_VIDEO, null);
        View webView = listen(new DrawVideoAdImpl(web, info("gdt"), 1, new UnionAdSlot("slot-1", 1))).getDrawView();
        web.appStatus = 1;
        web.eventListener.onADStatusChanged();
        assertEquals("去看看", text(webView, R.id.ad_action));
    }

    /**
     * adx renders with its own view and the default screen size. render only posts the video
     * start, so playing turns true after the main looper idles. Id, title and duration come from
     * the adx ad, so getId gives "adx-7" although info("adx") holds "id-adx".
     */
    @Test
    public void adxRendersWithItsSizeStartsVideoOnMainLooperAndReportsItsFacts() {
        LiquidDrawVideoAd adx = new LiquidDrawVideoAd("adx-7", "天气预报", 12.5);
        DrawVideoAdImpl ad = listen(new DrawVideoAdImpl(adx, info("adx"), new UnionAdSlot("slot-1", 0)));
        assertEquals("render " + adx.getView().hashCode() + " 320.0x470.0", calls.get(0));
        assertSame(adx.getView(), ad.getDrawView());

        ad.render();
        assertFalse(adx.playing);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adx.playing);

        assertEquals("adx-7", ad.getId());
        assertEquals("天气预报", ad.getTitle());
        assertEquals(12.5, ad.getVideoDuration(), 0);
    }

    /**
     * Tapping the title of a download ad reports onTitleClick, then a click with type 0, then
     * shows the confirmation dialog. The positive button leads to onDownload, the negative one to
     * onCancel.
     */
    @Test
    public void downloadTitleTapAsksForConfirmationOnALiveActivity() {
        TTDrawFeedAd tt = ttAd(TTAdConstant.INTERACTION_TYPE_DOWNLOAD, "查看详情");
        DrawVideoAdImpl ad = listen(new DrawVideoAdImpl(tt, info("tt"), new UnionAdSlot("slot-1", 1)));
        ad.setCustomItemClickListener(new UnionDrawVideoAd.CustomItemClickListener() {
            public void onDownload() { calls.add("download"); }
            public void onCancel() { calls.add("cancel"); }
            public void onTitleClick(int type) { calls.add("title " + type); }
        });
        View title = ad.getDrawView().findViewById(R.id.layoutTitle);

        title.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets work posted by the button click run before the sequence is checked.
        idle(0);
        assertFalse(dialog.isShowing());
        assertEquals("[render " + ad.getDrawView().hashCode() + " 0.0x0.0, title 4, click 0, download]", calls.toString());
        assertTrue(logged("report click source=tt"));

        title.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("cancel", calls.get(calls.size() - 1));

        // After finish, the tracked current activity is still this one, since it is never cleared.
        // Yet the expected result is a title callback and no new dialog, with the latest dialog
        // left the same.
        activity.finish();
        Dialog last = ShadowDialog.getLatestDialog();
        title.performClick();
        assertEquals("title 4", calls.get(calls.size() - 1));
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    /**
     * With a null AdInfo the facts fall back to "0", "", "" and -1, and the ad is valid. With an
     * AdInfo they come from it, and videoDuration 15000 ms reads as 15.0. After 65900 ms
     * getCacheTime reads "65", in whole seconds with the remainder dropped.
     */
    @Test
    public void adFactsComeFromAdInfoOrTheAdAndAgeWithTheClock() {
        DrawVideoAdImpl ks = new DrawVideoAdImpl(new KsDrawAd(), null, 0, new UnionAdSlot("slot-1", 0));
        assertEquals("0", ks.getCpm());
        assertEquals("", ks.getId());
        assertEquals("", ks.getTitle());
        assertEquals(-1, ks.getProType());
        assertTrue(ks.isValid());

        AdInfo info = info("gdt");
        DrawVideoAdImpl gdt = new DrawVideoAdImpl(gdtAd(null), info, 0, new UnionAdSlot("slot-1", 0));
        assertEquals("12.5", gdt.getCpm());
        assertEquals("id-gdt", gdt.getId());
        assertEquals("标题", gdt.getTitle());
        assertEquals(15.0, gdt.getVideoDuration(), 0);

        idle(65900);
        assertEquals("65", gdt.getCacheTime());
        // Brings the total since both ads were built to exactly 19 minutes, still inside the
        // 20-minute default.
        idle(19 * 60000 - 65900);
        assertTrue(ks.isValid());
        // Now 21 minutes, past the default. cacheDuration is read on each isValid call, so raising
        // it to 30 minutes afterwards makes gdt valid again.
        idle(2 * 60000);
        assertFalse(ks.isValid());
        info.cacheDuration = 30 * 60000;
        assertTrue(gdt.isValid());
    }

    /**
     * The show report uses AdInfo's slot-1, while the preload line uses the UnionAdSlot's slot-9.
     * Both a show and an exposure are reported. A tap on tv_video_ad_action counts as a click of
     * type 0.
     */
    @Test
    public void showClickPauseAndDownloadsAreReportedOnce() {
        TTDrawFeedAd tt = ttAd(TTAdConstant.INTERACTION_TYPE_DOWNLOAD, "查看详情");
        DrawVideoAdImpl ad = listen(new DrawVideoAdImpl(tt, info("tt"), new UnionAdSlot("slot-9", 0)));
        tt.adInteractionListener.onAdShow(tt);
        assertTrue(logged("report show source=tt slot=slot-1 id=id-tt cpm=12.5"));
        assertTrue(logged("report exposure source=tt"));
        assertTrue(logged("preload draw ad slot=slot-9"));
        ad.getDrawView().findViewById(R.id.tv_video_ad_action).performClick();
        assertTrue(logged("report click source=tt"));
        assertEquals("click 0", calls.get(calls.size() - 1));

        tt.videoAdListener.onVideoAdStartPlay(tt);
        idle(3000);
        tt.videoAdListener.onVideoAdPaused(tt);
        // 3000 ms between start and pause become the reported play duration.
        assertTrue(logged("report play_duration source=tt slot=slot-1 id=id-tt cpm=12.5 duration=3000"));

        // Two active events give one download_start, and two finished events one download_finish.
        // The helper log names AdInfo's packageName, not the SDK's file name.
        tt.downloadListener.onDownloadActive(100, 10, "a.apk", "小游戏");
        tt.downloadListener.onDownloadActive(100, 50, "a.apk", "小游戏");
        tt.downloadListener.onDownloadFinished(100, "a.apk", "小游戏");
        tt.downloadListener.onDownloadFinished(100, "a.apk", "小游戏");
        assertEquals(1, count("report download_start"));
        assertEquals(1, count("report download_finish"));
        assertEquals(1, count("download finished package=com.example.game ad=id-tt"));
    }

    /**
     * resume and destroy reach the gdt ad. release stops the countdown, drops the listeners so
     * later SDK clicks add nothing, and for adx empties the view and the id. A tt ad accepts
     * render and release after destroy.
     */
    @Test
    public void lifecycleReachesTheSdkAndReleaseDropsEverything() {
        NativeUnifiedADData gdt = gdtAd(null);
        DrawVideoAdImpl gdtImpl = listen(new DrawVideoAdImpl(gdt, info("gdt"), 1, new UnionAdSlot("slot-1", 1)));
        gdtImpl.resume();
        gdtImpl.destroy();
        assertTrue(gdt.resumed);
        assertTrue(gdt.destroyed);

        View reward = gdtImpl.getDrawView();
        gdt.mediaListener.onVideoStart();
        idle(1000);
        // 1000 ms of a 15-second video leave 14s.
        assertEquals("14s", text(reward, R.id.ad_video_time));
        gdtImpl.release();
        // countDownTimer is static, so one timer slot is shared by every instance; release sets it
        // to null.
        assertNull(DrawVideoAdImpl.countDownTimer);
        idle(3000);
        // The clock moved 3000 ms, but the label holds, so no tick ran after release.
        assertEquals("14s", text(reward, R.id.ad_video_time));
        int before = calls.size();
        gdt.eventListener.onADClicked();
        assertEquals(before, calls.size());

        LiquidDrawVideoAd adx = new LiquidDrawVideoAd("adx-7", "天气预报", 12.5);
        DrawVideoAdImpl adxImpl = listen(new DrawVideoAdImpl(adx, info("adx"), new UnionAdSlot("slot-1", 0)));
        adxImpl.release();
        assertNull(adxImpl.getDrawView());
        assertEquals("", adxImpl.getId());

        TTDrawFeedAd tt = ttAd(LANDING, "查看详情");
        DrawVideoAdImpl ttImpl = listen(new DrawVideoAdImpl(tt, info("tt"), new UnionAdSlot("slot-1", 0)));
        ttImpl.destroy();
        assertTrue(tt.destroyed);
        ttImpl.render();
        ttImpl.release();
        assertNull(ttImpl.getDrawView());
    }

    /**
     * For gdt, 3000 ms of play show 12s. The label stays 12s through 5000 ms of pause, and reads
     * 11s right after resume. The error report joins AdError's code and message with a colon under
     * code 60009.
     */
    @Test
    public void gdtCountdownResumesFromWhatIsLeft() {
        NativeUnifiedADData gdt = gdtAd(null);
        View view = listen(new DrawVideoAdImpl(gdt, info("gdt"), 1, new UnionAdSlot("slot-1", 1))).getDrawView();
        gdt.mediaListener.onVideoStart();
        idle(3000);
        assertEquals("12s", text(view, R.id.ad_video_time));
        gdt.mediaListener.onVideoPause();
        idle(5000);
        assertEquals("12s", text(view, R.id.ad_video_time));
        gdt.mediaListener.onVideoResume();
        idle(0);
        assertEquals("11s", text(view, R.id.ad_video_time));
        gdt.mediaListener.onVideoError(new AdError(5003, "bad video"));
        assertTrue(logged("report error source=gdt slot=slot-1 code=60009 msg=5003:bad video"));
    }

    /**
     * At scene 3 the view is attached to the content frame and the show is fired. adInfoContainer
     * is still GONE 3000 ms later and VISIBLE by 3600 ms.
     */
    @Test
    public void scene3SlidesTheInfoContainerInAfterTheShow() {
        TTDrawFeedAd tt = ttAd(LANDING, "查看详情");
        View view = listen(new DrawVideoAdImpl(tt, info("tt"), new UnionAdSlot("slot-1", 3))).getDrawView();
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view);
        View container = view.findViewById(R.id.adInfoContainer);
        assertEquals(View.GONE, container.getVisibility());
        tt.adInteractionListener.onAdShow(tt);
        idle(3000);
        assertEquals(View.GONE, container.getVisibility());
        idle(600);
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    /**
     * Title, description and a 15-second duration are fixed; only the interaction type and the
     * button text vary.
     */
    private TTDrawFeedAd ttAd(int interactionType, String buttonText) {
        return new TTDrawFeedAd(activity, "小游戏", "来玩一局", buttonText, interactionType, 15, null, null);
    }

    private static NativeUnifiedADData gdtAd(NativeUnifiedADAppMiitInfo miitInfo) {
        return new NativeUnifiedADData("记账本", null, true, AdPatternType.NATIVE_VIDEO, miitInfo);
    }

    /**
     * appName and packageName differ from the SDK ads' own values, so a test can tell whether a
     * text or a log line came from AdInfo or from the SDK ad.
     */
    private static AdInfo info(String source) {
        AdInfo info = new AdInfo();
        info.source = source;
        info.id = "id-" + source;
        info.title = "标题";
        info.slotId = "slot-1";
        info.cpm = "12.5";
        info.appName = "天气通";
        info.packageName = "com.example.game";
        info.videoDuration = 15000;
        return info;
    }

    /**
     * Must come before getDrawView, because setInteractionListener is where the view is built and
     * the render report is added to calls.
     */
    private DrawVideoAdImpl listen(DrawVideoAdImpl ad) {
        ad.setVideoListener(new UnionDrawVideoAd.VideoListener() {
            public void onVideoLoad() { calls.add("videoLoad"); }
            public void onVideoError(int errorCode, int extraCode) { calls.add("videoError " + errorCode + "," + extraCode); }
            public void onVideoAdStartPlay() { calls.add("start"); }
            public void onVideoAdPaused() { calls.add("pause"); }
            public void onVideoAdContinuePlay() { calls.add("resume"); }
            public void onVideoAdComplete() { calls.add("complete"); }
            public void onProgressUpdate(long current, long duration) { calls.add("progress"); }
        });
        ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
            public void onAdClick(View view, int type) { calls.add("click " + type); }
            public void onAdShow(View view, int type) { calls.add("show " + type); }
            public void onRenderFail(View view, String msg, int code) { calls.add("renderFail " + code); }
            public void onRenderSuccess(View view, float width, float height) {
                calls.add("render " + view.hashCode() + " " + width + "x" + height);
            }
        });
        return ad;
    }

    /**
     * toString drops spans, so span checks read getText directly instead.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Runs every main looper task due within the given milliseconds, in time order; 0 runs only
     * tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Counts "UAD_LOG" lines starting with the prefix. setUp clears the log, so counts cover one
     * test only.
     */
    private static int count(String prefix) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UAD_LOG")) {
            if (item.msg.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    private static boolean logged(String prefix) {
        return count(prefix) > 0;
    }
}
