/*
 * Adapts a single draw video ad to the UnionDrawVideoAd interface; the ad is held as one of five
 * ad-network object types, chosen by the constructor. The source tag set by each constructor,
 * together with which ad field is non-null, selects the branch that the getters,
 * setInteractionListener, render and getDrawView take. setInteractionListener builds or requests
 * the ad view and wires the network callbacks to the caller's listeners and to AdEventTracker
 * reports. It then hands the view back through onRenderSuccess. render afterwards starts adx
 * playback or the tt detail animation, and for the default tt layout it relies on the holder built
 * there. The view holders, the play-start time, the remaining countdown and a static countdown
 * timer are state shared between these callbacks, and release and destroy tear them down.
 */
package com.lannevel.union.sdk.banner;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.download.AdDownloadHelper;
import com.lannevel.union.sdk.manager.AdManager;
import com.lannevel.union.sdk.tracker.AdEventTracker;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class DrawVideoAdImpl implements UnionDrawVideoAd {

    /**
     * Caller's callbacks. setInteractionListener sets this once and ignores later calls while it
     * is non-null. The network callbacks read it and check for null, because release() clears it.
     */
    UnionDrawVideoAd.InteractionListener interactionListener;
    /**
     * Receives video lifecycle events forwarded from whichever network's video listener was wired.
     * setVideoListener can replace it at any time, and release() clears it.
     */
    UnionDrawVideoAd.VideoListener videoListener;
    /**
     * Told about title taps and about the choice made in the download confirmation dialog on
     * download-type ads. It may be null, so each use checks it first.
     */
    UnionDrawVideoAd.CustomItemClickListener customItemListener;

    /**
     * Read by the ks countdown ticks to show the remaining seconds. The ticks catch any exception
     * thrown while updating it.
     */
    KSDrawVideoAdViewHolder ksHolder;
    /**
     * Holder for the tt layout used in scenes 1 to 3, created in setInteractionListener and read
     * later by the countdown ticks and the show callback.
     */
    TTDrawVideoAdViewHolder ttHolder;
    /**
     * Holder for the default tt layout, used in any scene other than 1, 2 or 3. render()
     * dereferences it without a null check, so setInteractionListener must have built it first.
     */
    DrawVideoAdViewHolder adHolder;
    /**
     * Holder for the gdt layout built by buildGdtView. The gdt media and event callbacks read it
     * after the view is bound, and release() clears it.
     */
    private GDTDrawVideoAdViewHolder gdtHolder;

    /**
     * Each constructor sets exactly one of the five ad fields and leaves the others null. The
     * source tag plus these null checks then select the branch.
     */
    private TTDrawFeedAd ttDrawAd;
    /**
     * Metadata used by the getters and passed to every tracker report, including the id, title,
     * cpm, slot id and durations in milliseconds. setAdInfo can replace it, and callbacks read the
     * field at event time.
     */
    AdInfo adInfo;
    private KsDrawAd ksDrawAd;
    private LiquidDrawVideoAd adxDrawAd;
    private NativeUnifiedADData gdtAd;

    /**
     * Wall-clock time when the current playback started, used to compute the play duration
     * reported on pause. It is reset to 0 after each pause report.
     */
    long playStartTime = 0L;
    /**
     * Construction time in milliseconds. getCacheTime and isValid measure the ad's age from it.
     */
    private long createTime = 0;

    /**
     * One of "tt", "ks", "adx" or "gdt", fixed by the constructor. Both tt constructors use "tt",
     * so the tt branches also test which tt ad field is non-null.
     */
    private String source;

    /**
     * Detail-panel animator started by render() for the default tt layout. It is kept so that a
     * later render or release() can cancel it.
     */
    private Animator animator;
    /**
     * View built here for tt native and gdt ads and returned by getDrawView. The adx, tt express
     * and ks views come from the ad objects instead.
     */
    private View drawView;

    /**
     * Slot the ad was loaded for. It is handed to AdManager on exposure so it can preload for the
     * same slot.
     */
    UnionAdSlot adSlot;

    /**
     * tt native draw ad. Unlike the other constructors, it takes the display scene from the slot,
     * so adSlot must not be null here.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ad, AdInfo info, UnionAdSlot adSlot) {
        source = "tt";
        this.ttDrawAd = ad;
        this.adInfo = info;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * ks ad with an explicit scene. The slot is kept for the preload call made on exposure.
     */
    public DrawVideoAdImpl(KsDrawAd ad, AdInfo info, int scene, UnionAdSlot adSlot) {
        source = "ks";
        this.ksDrawAd = ad;
        this.adInfo = info;
        this.scene = scene;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * adx ad. scene is not set and stays 0.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd adx, AdInfo info, UnionAdSlot adSlot) {
        source = "adx";
        this.adxDrawAd = adx;
        this.adInfo = info;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * gdt ad with an explicit scene. buildGdtView uses it to choose between the detail card (0),
     * the reward countdown (1) and the other layouts.
     */
    public DrawVideoAdImpl(NativeUnifiedADData ad, AdInfo info, int scene, UnionAdSlot adSlot) {
        source = "gdt";
        this.gdtAd = ad;
        this.adInfo = info;
        this.scene = scene;
        this.adSlot = adSlot;
        this.createTime = System.currentTimeMillis();
    }


    /**
     * tt express ad. scene stays 0 and is not read on the express path, which renders through the
     * SDK.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ad, AdInfo info, UnionAdSlot adSlot) {
        source = "tt";
        this.ttExpressAd = ad;
        this.adInfo = info;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }


    /**
     * Set only by the express constructor. The "tt" branches test ttDrawAd first, so the express
     * path runs only when no native tt ad is present.
     */
    private TTNativeExpressAd ttExpressAd;

    /**
     * Destroys only the gdt and tt native ads. The adx and express ads are destroyed by release(),
     * which also clears views, timers and listeners.
     */
    @Override
    public void destroy() {
        if (this.gdtAd != null) {
            this.gdtAd.destroy();
        }

        if (ttDrawAd != null) {
            ttDrawAd.destroy();
        }

    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public String getCacheTime() {
        // Age in whole seconds as a string, using integer division: an ad created 2 500 ms ago
        // gives "2" and one created 999 ms ago gives "0".
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    @Override
    public String getCpm() {
        // Falls back to "0" when no metadata is attached.
        return this.adInfo != null ? this.adInfo.cpm : "0";
    }

    @Override
    public String getId() {
        // adx reads the id from the ad object, and the other sources read adInfo.id. Any case
        // without data returns an empty string, including an adx source whose ad was released.
        if (source.equalsIgnoreCase("adx")) {
            if (this.adxDrawAd != null) {
                return this.adxDrawAd.getId();
            }
        } else if (source.equalsIgnoreCase("tt")) {
            if (this.adInfo != null) return adInfo.id;
        } else if (source.equalsIgnoreCase("ks")) {
            if (this.adInfo != null) return adInfo.id;
        } else if (source.equalsIgnoreCase("gdt")) {
            if (this.adInfo != null) return adInfo.id;
        }

        return "";
    }

    @Override
    public int getProType() {
        // -1 means no metadata is attached.
        if (this.adInfo == null) return -1;
        return this.adInfo.proType;
    }

    @Override
    public String getSource() {
        // Returns the constructor's network tag, not adInfo.source, which is what source()
        // returns.
        return source;
    }

    @Override
    public String getTitle() {
        // Same lookup as getId: adx asks the ad, the other sources use adInfo.title, and otherwise
        // the result is an empty string.
        if (source.equalsIgnoreCase("adx")) {
            if (this.adxDrawAd != null) {
                return this.adxDrawAd.getTitle();
            }
        } else if (source.equalsIgnoreCase("tt")) {
            if (this.adInfo != null) return adInfo.title;
        } else if (source.equalsIgnoreCase("ks")) {
            if (this.adInfo != null) return adInfo.title;
        } else if (source.equalsIgnoreCase("gdt")) {
            if (this.adInfo != null) return adInfo.title;
        }

        return "";
    }

    @Override
    public double getVideoDuration() {
        // adInfo.videoDuration is in milliseconds and is converted to seconds, so 15 000 becomes
        // 15.0. The adx value is returned as the ad reports it, and 0.0 is the result when nothing
        // is available.
        if (source.equalsIgnoreCase("adx")) {
            if (this.adxDrawAd != null) {
                return this.adxDrawAd.getDuration();
            }
        } else if (source.equalsIgnoreCase("tt")) {
            if (this.adInfo != null) return adInfo.videoDuration / 1000.0;
        } else if (source.equalsIgnoreCase("ks")) {
            if (this.adInfo != null) return adInfo.videoDuration / 1000.0;
        } else if (source.equalsIgnoreCase("gdt")) {
            if (this.adInfo != null) return adInfo.videoDuration / 1000.0;
        }

        return 0.0;
    }


    /**
     * Frees the ad objects and UI state. Unlike destroy(), it destroys the adx and express ads but
     * only drops the references to the tt native and ks ads.
     */
    @Override
    public void release() {
        if (this.adxDrawAd != null) {
            this.adxDrawAd.destroy();
            this.adxDrawAd = null;
        }
        if (this.ttDrawAd != null) {
            this.ttDrawAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (this.ksDrawAd != null) {
            this.ksDrawAd = null;
        }

        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // The delayed runnables posted by render() check adHolder for null, so clearing it here
        // turns them into no-ops.
        adHolder = null;
        gdtHolder = null;

        drawView = null;

        // The timer is static, so this cancels whichever countdown is running, even one started by
        // another instance.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // With the listeners gone, the network callbacks that are still registered skip caller
        // notifications, but they keep sending tracker reports through adInfo.
        interactionListener = null;
        videoListener = null;
        customItemListener = null;
    }

    /**
     * Starts playback for adx, or replays the detail-panel entrance for the default tt layout. For
     * tt scenes 1 to 3 and for the gdt, ks and express sources it does nothing.
     */
    @Override
    public void render() {
        if (source.equalsIgnoreCase("adx") && this.adxDrawAd != null) {
            // startVideo is posted to the main looper so that render() can be called from any
            // thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });

        } else if (source.equalsIgnoreCase("tt") && this.ttDrawAd != null) {
            // Scenes 1 to 3 use the simpler tt layout, which has no detail panel to animate.
            if (scene != 1 && scene != 2 && scene != 3) {

                // A previous run is cancelled first so that two animators never drive ll_ad_detail
                // at once.
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                // Returns the panel to its starting state: action button hidden and unselected,
                // detail card hidden and parked 1000 px to the left, and ll_ad_detail back at 0.
                // Each render therefore replays the same sequence.
                adHolder.btn_video_ad_action.setVisibility(View.GONE);
                adHolder.rl_ad_detail_card.setVisibility(View.GONE);
                adHolder.rl_ad_detail_card.setTranslationX(-1000);
                adHolder.rl_ad_detail_card.clearAnimation();
                adHolder.ll_ad_detail.setTranslationX(0);
                adHolder.ll_ad_detail.clearAnimation();
                adHolder.btn_video_ad_action.setSelected(false);
                // Loaded with the library context and aimed at ll_ad_detail. Its timing comes from
                // the animator resource.
                animator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                animator.setTarget(adHolder.ll_ad_detail);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                        // Two timed steps measured from the animation start: the action button
                        // appears after 3 s and switches to its selected state after 5 s. Each
                        // step checks adHolder because release() may have run in the meantime, and
                        // each new Handler binds to the looper of the thread running the animator
                        // callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (adHolder != null) {
                                    adHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 3000);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (adHolder != null) {
                                    adHolder.btn_video_ad_action.setSelected(true);
                                }
                            }
                        }, 5000);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // When ll_ad_detail finishes, the detail card is shown and slides from
                        // -1000 to 0 over 300 ms. This uses the card's ViewPropertyAnimator, which
                        // may still carry the close button's listener; that listener's translation
                        // check ignores this slide-in.
                        adHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        adHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }




        }
    }

    @Override
    public void resume() {
        // Only the gdt ad has a resume hook; the other sources ignore this call.
        if (gdtAd != null) {
            gdtAd.resume();
        }
    }

    @Override
    public void setAdInfo(AdInfo info) {
        // Replaces the metadata used by the getters and by later tracker reports. Callbacks that
        // are already registered read this field, so they see the new value.
        adInfo = info;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener listener) {
        // Only stored here. It is read when a title is tapped on a download-type ad.
        this.customItemListener = listener;
    }

    // display scene: 1 shows the reward countdown, 3 starts with the info container hidden
    int scene;

    @Override
    public void setInteractionListener(final InteractionListener listener) {
        // Only the first listener is accepted. The view build and network wiring happen below, so
        // returning early keeps them from running twice. The view reaches the caller through
        // listener.onRenderSuccess: directly for tt native, gdt and ks, and from the ad's own
        // render callback for adx and express.
        if (this.interactionListener != null) return;
        this.interactionListener = listener;

        // adx renders itself, and only render success is forwarded. Failures, shows and clicks
        // from adx are neither passed to the caller nor reported here.
        if (source.equalsIgnoreCase("adx") && this.adxDrawAd != null) {
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view, width, height);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }

                @Override
                public void onAdClicked(View view, int type) {

                }
            });
            adxDrawAd.render();
        } else if (source.equalsIgnoreCase("tt") && this.ttDrawAd != null) {

            if (scene == 1 || scene == 2 || scene == 3) {
                if (ttDrawAd != null) {
                    // Views are inflated from AdUnionTool's context without a parent. The caller
                    // attaches drawView after onRenderSuccess.
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    drawView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    this.ttHolder = new TTDrawVideoAdViewHolder(drawView);
                    // Scene 3 hides the container here, and onAdShow later calls
                    // showAdInfoContainerDelayed to reveal it. Scenes 1 and 2 show it at once.
                    if (scene == 3) {
                        ttHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttHolder.video_layout.setVisibility(View.VISIBLE);
                    final View video = ttDrawAd.getAdView();
                    ttDrawAd.setCanInterruptVideoPlay(true);

                    // The cover is loaded only if the ad supplies a URL; otherwise img_thumb keeps
                    // its layout default.
                    if (ttDrawAd.getVideoCoverImage() != null && ttDrawAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawAd.getVideoCoverImage().getImageUrl()).into(ttHolder.img_thumb);
                    }

                    ttHolder.ad_title.setText(ttDrawAd.getTitle());
                    // Download-type ads show the download label, and every other interaction type
                    // shows the landing label.
                    ttHolder.ad_action.setText(ttDrawAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                    // Scene 1 shows the reward description and shows the countdown label only if
                    // adInfo has a positive duration to count from. The other scenes hide the
                    // label and reuse the ad title as the description.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            ttHolder.ad_video_time.setVisibility(View.VISIBLE);

                        } else {
                            ttHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttHolder.ad_video_time.setVisibility(View.GONE);
                        ttHolder.tv_ad_desc.setText(ttDrawAd.getTitle());
                    }
                    // Click views go to the SDK, and creativeViewList stays empty. For
                    // non-download ads the title is a direct click target. Download ads route
                    // title taps through a confirmation dialog instead. layoutAction is registered
                    // in both cases.
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(ttHolder.layout_container_ad);
                    List<View> creativeViewList = new ArrayList<>();
                    if (ttDrawAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        clickViewList.add(ttHolder.layoutTitle);
                    } else {
                        ttHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BLogger.d("UAD_LOG", "ttHolder.layoutTitle click");
                                // The dialog is built before the activity check. Confirming it
                                // performs a click on layoutAction, which the SDK handles as a
                                // registered click view, and then notifies customItemListener.
                                final Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                    @Override
                                    public void onDownload() {
                                        ttHolder.layoutAction.performClick();
                                        if (customItemListener != null) {
                                            customItemListener.onDownload();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (customItemListener != null) {
                                            customItemListener.onCancel();
                                        }
                                    }
                                }, adInfo);
                                // onTitleClick fires before the activity check, so it is reported
                                // even when the dialog is then not shown.
                                if (customItemListener != null) {
                                    customItemListener.onTitleClick(ttDrawAd.getInteractionType());
                                }
                                // Showing a dialog needs a live activity. If none is tracked, or
                                // the tracked one is destroyed or finishing, the tap ends here.
                                if (UnionActivityUtils.getInstance().getCurrentActivity() == null || UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() || UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                    return;
                                }
                                dialog.show();
                            }
                        });
                    }
                    clickViewList.add(ttHolder.layoutAction);

                    // Only onAdCreativeClick reports clicks and notifies the listener. onAdClicked
                    // is left empty, so a click delivered through that callback is not counted
                    // here.
                    ttDrawAd.registerViewForInteraction(ttHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdEventTracker.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }

                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventTracker.reportShow(adInfo);
                            AdEventTracker.reportExposure(adInfo);
                            AdManager.getInstance().preloadDrawAdWf(adSlot);

                            // Passes ttHolder's container, or null if there is no holder. The
                            // helper returns at once for null and acts only when scene is 3.
                            showAdInfoContainerDelayed(DrawVideoAdImpl.this, ttHolder != null ? ttHolder.adInfoContainer : null);

                        }
                    });

                    ttDrawAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            // The error is reported under the tt tag with the fixed code 60009 and
                            // the detail "errorCode:extraCode"; for example, codes 3 and 7 give
                            // "3:7".
                            AdEventTracker.reportError(adInfo.slotId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            // The start time is recorded so that the pause report can compute how
                            // long the video played.
                            playStartTime = System.currentTimeMillis();

                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }

                            // Reward countdown: starts a fresh one-second timer from
                            // adInfo.videoDuration in milliseconds. remainingMillis drops by 1000
                            // per tick so a resume can continue from what is left. For example, 15
                            // 000 ms with five ticks leaves 10 000, and resuming starts a 10 s
                            // countdown.
                            if (scene == 1) {
                                if (adInfo != null && adInfo.videoDuration > 0) {
                                    // The static timer may belong to another instance or to an
                                    // earlier play, so it is cancelled before being replaced.
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                        countDownTimer = null;
                                    }
                                    remainingMillis = (long) adInfo.videoDuration;
                                    countDownTimer = new CountDownTimer(remainingMillis, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            try {
                                                remainingMillis = remainingMillis - 1000;
                                                // The label shows whole seconds by integer division,
                                                // so 14 600 ms left shows "14s". The try block keeps
                                                // a failed label update from breaking the tick.
                                                if (millisUntilFinished < 0) {
                                                    ttHolder.ad_video_time.setText("0s");
                                                } else {
                                                    ttHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                                }
                                            } catch (Exception ignored) {

                                            }
                                            BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                        }

                                        @Override
                                        public void onFinish() {

                                        }
                                    };
                                    countDownTimer.start();
                                }
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            // Reports the time since the last recorded start and then resets the
                            // start time. The countdown is cancelled but not nulled, and
                            // remainingMillis keeps its value for a resume.
                            AdEventTracker.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }

                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }

                            // Resume rebuilds the countdown only in scene 1 and only while time is
                            // left. The new timer runs from remainingMillis, not from the full
                            // duration.
                            if (scene == 1) {
                                if (adInfo != null && remainingMillis > 0) {
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                        countDownTimer = null;
                                    }
                                    countDownTimer = new CountDownTimer(remainingMillis, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            try {
                                                remainingMillis = remainingMillis - 1000;
                                                if (millisUntilFinished < 0) {
                                                    ttHolder.ad_video_time.setText("0s");
                                                } else {
                                                    ttHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                                }
                                            } catch (Exception ignored) {

                                            }
                                            BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                        }

                                        @Override
                                        public void onFinish() {

                                        }
                                    };
                                    countDownTimer.start();
                                }
                            }

                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            // Completion is reported to the tracker before the caller is told.
                            AdEventTracker.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }

                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }
                    });

                    // The download listener is set only for download-type ads. Its two flags make
                    // the start and finish reports fire once each for this listener, even though
                    // progress callbacks repeat.
                    if (ttDrawAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ttDrawAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean activeReported = false;
                            private boolean finishedReported = false;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    AdEventTracker.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                // On the first finish, the tracker is told and AdDownloadHelper
                                // receives the package name with the metadata. The null check
                                // guards only that helper call.
                                if (!finishedReported) {
                                    AdEventTracker.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        AdDownloadHelper.onDownloadFinished(adInfo.packageName, adInfo);
                                    }
                                    finishedReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                    // Any previous child is removed before the SDK video view is added, so the
                    // container holds exactly one video view.
                    ttHolder.video_layout.removeAllViews();
                    ttHolder.video_layout.addView(video);
                }
                // The view was built synchronously and is reported with size 0 x 0. The SDK
                // callbacks registered above update it later.
                listener.onRenderSuccess(drawView, 0, 0);

            } else {

                // Default layout for any scene other than 1 to 3. It has head and app icons, two
                // descriptions, and a detail panel and card that render() animates.
                if (ttDrawAd != null) {
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    drawView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    this.adHolder = new DrawVideoAdViewHolder(drawView);
                    adHolder.video_layout.setVisibility(View.VISIBLE);
                    final View video = ttDrawAd.getAdView();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    // Both icons use the ad's icon URL when one is present; otherwise both fall
                    // back to the ad's logo bitmap.
                    if (ttDrawAd.getIcon() != null && ttDrawAd.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawAd.getIcon().getImageUrl()).into(adHolder.iv_head_icon);
                        Glide.with(context).load(ttDrawAd.getIcon().getImageUrl()).into(adHolder.iv_app_icon);
                    } else {
                        adHolder.iv_head_icon.setImageBitmap(ttDrawAd.getAdLogo());
                        adHolder.iv_app_icon.setImageBitmap(ttDrawAd.getAdLogo());
                    }


                    if (ttDrawAd.getVideoCoverImage() != null && ttDrawAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawAd.getVideoCoverImage().getImageUrl()).into(adHolder.img_thumb);
                    }
                    adHolder.user_nick_name.setText(ttDrawAd.getTitle());
                    adHolder.tv_app_name.setText(ttDrawAd.getTitle());
                    adHolder.tv_desc.setText(ttDrawAd.getDescription());
                    adHolder.tv_app_desc.setText(ttDrawAd.getDescription());

                    // Appends " ad" to the description and replaces its last two characters (span
                    // 1 to 3) with the logo, so the logo follows a space at 28 x 16 dp. At density
                    // 2.75, dipToPx makes that 77 x 44 px.
                    Drawable mark = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    mark.setBounds(0, 0, dipToPx(context, 28), dipToPx(context, 16));
                    ImageSpan imageSpan = new ImageSpan(mark);
                    SpannableString spanString = new SpannableString(" ad");
                    spanString.setSpan(imageSpan, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    adHolder.tv_desc.append(spanString);

                    adHolder.video_layout.removeAllViews();
                    adHolder.video_layout.addView(video);

                    // The SDK duration is scaled by 1000 and truncated to set the progress bar
                    // range, so 15.5 becomes 15 500.
                    int videoDuration = (int) (ttDrawAd.getVideoDuration() * 1000);
                    adHolder.pb_ad.setMax(videoDuration);
                    // The close button slides the detail card off to -1000 over 300 ms and, once
                    // that is done, moves ll_ad_detail back to 0.
                    adHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // This listener stays attached to the card's
                                    // ViewPropertyAnimator, so it also fires after later card
                                    // animations such as render()'s slide-in to 0. Only the
                                    // slide-out leaves the card at -1000, so only that case resets
                                    // ll_ad_detail.
                                    if (adHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                        adHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                    }

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).start();


                        }
                    });
                    // The text action is selected right away. The button's selected state is set
                    // by render()'s timed step instead.
                    adHolder.tv_video_ad_action.setSelected(true);
                    // When the SDK button text equals the view_detail string, " >" is appended to
                    // both labels; any other text is used as is.
                    if (context.getResources().getString(R.string.view_detail).equals(ttDrawAd.getButtonText())) {
                        adHolder.btn_video_ad_action.setText(ttDrawAd.getButtonText() + " >");
                        adHolder.tv_video_ad_action.setText(ttDrawAd.getButtonText() + " >");
                    } else {
                        adHolder.btn_video_ad_action.setText(ttDrawAd.getButtonText());
                        adHolder.tv_video_ad_action.setText(ttDrawAd.getButtonText());
                    }
                    // The container and both action views are click views. In this layout the
                    // title is not clickable and there is no download dialog.
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(adHolder.layout_container_ad);
                    List<View> creativeViewList = new ArrayList<>();
                    clickViewList.add(adHolder.btn_video_ad_action);
                    clickViewList.add(adHolder.tv_video_ad_action);

                    ttDrawAd.registerViewForInteraction(adHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdEventTracker.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }

                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventTracker.reportShow(adInfo);
                            AdEventTracker.reportExposure(adInfo);
                            AdManager.getInstance().preloadDrawAdWf(adSlot);

                        }
                    });

                    ttDrawAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            AdEventTracker.reportError(adInfo.slotId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        // This layout has no countdown, unlike scenes 1 to 3. Play, pause and
                        // resume only forward events and track play duration.
                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis();

                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            AdEventTracker.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }

                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdEventTracker.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }

                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }
                    });
                    if (ttDrawAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ttDrawAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean activeReported = false;
                            private boolean finishedReported = false;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    AdEventTracker.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!finishedReported) {
                                    AdEventTracker.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        AdDownloadHelper.onDownloadFinished(adInfo.packageName, adInfo);
                                    }
                                    finishedReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                }
                // Reported with size 0 x 0, as on the scene path.
                listener.onRenderSuccess(drawView, 0, 0);
            }

        } else if (source.equalsIgnoreCase("gdt") && this.gdtAd != null) {
            // buildGdtView builds and binds the whole gdt view. It returns null only for a null
            // ad, which this branch excludes.
            this.drawView = buildGdtView(gdtAd);
            listener.onRenderSuccess(drawView, 0, 0);
        } else if (source.equalsIgnoreCase("tt") && this.ttExpressAd != null) {
            // Express ads render inside the SDK. The listeners are set first and render() is
            // called last, so the caller learns the result only through the SDK's onRenderSuccess
            // or onRenderFail.
            ttExpressAd.setCanInterruptVideoPlay(true);
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    // Express clicks forward the SDK's type value unchanged and then report the
                    // click. Shows follow the same order.
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdEventTracker.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    AdEventTracker.reportShow(adInfo);
                    AdEventTracker.reportExposure(adInfo);
                    AdManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // The express view comes from the SDK here, and getDrawView later returns
                    // getExpressAdView rather than drawView.
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    AdEventTracker.reportError(adInfo.slotId, "tt", 60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    AdEventTracker.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0L;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdEventTracker.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onClickRetry() {

                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }
            });

            // Same one-time start and finish reporting as the native tt paths.
            if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean activeReported = false;
                    private boolean finishedReported = false;

                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!activeReported) {
                            AdEventTracker.reportDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!finishedReported) {
                            AdEventTracker.reportDownloadFinish(adInfo);
                            if (adInfo != null) {
                                AdDownloadHelper.onDownloadFinished(adInfo.packageName, adInfo);
                            }
                            finishedReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
            // Called only after every listener is in place.
            ttExpressAd.render();
        } else if (source.equalsIgnoreCase("ks") && ksDrawAd != null) {
            // For ks, render success is reported at once, before the interaction listener is set.
            // It uses the draw view built for the current activity, the screen width in dp, and
            // the height from UIUtils.
            if (listener != null) {
                float w = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float h = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), w, h);
            }

            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdEventTracker.reportClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdEventTracker.reportShow(adInfo);
                    AdEventTracker.reportExposure(adInfo);
                    AdManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();

                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    BLogger.d("UAD_LOG", "onVideoPlayStart");

                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            remainingMillis = (long) adInfo.videoDuration;
                            countDownTimer = new CountDownTimer(remainingMillis, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingMillis = remainingMillis - 1000;
                                        if (millisUntilFinished < 0) {
                                            ksHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                        }
                                    } catch (Exception ignored) {

                                    }
                                    BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            countDownTimer.start();
                        }
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    BLogger.d("UAD_LOG", "onVideoPlayPause");
                    // Reports play time since the last start and cancels the countdown, keeping
                    // remainingMillis for a resume.
                    AdEventTracker.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    BLogger.d("UAD_LOG", "onVideoPlayResume");
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }

                    // Resume rebuilds the countdown in scene 1 from whatever time remains.
                    if (scene == 1) {
                        if (adInfo != null && remainingMillis > 0) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            countDownTimer = new CountDownTimer(remainingMillis, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingMillis = remainingMillis - 1000;
                                        if (millisUntilFinished < 0) {
                                            ksHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                        }
                                    } catch (Exception ignored) {

                                    }
                                    BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            countDownTimer.start();
                        }
                    }


                }

                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        // This callback carries no codes, so 403 is passed for both codes and
                        // reported as "403:403".
                        videoListener.onVideoError(403, 403);
                    }
                    AdEventTracker.reportError(adInfo.slotId, "ks", 60009, 403 + ":" + 403);
                }

                @Override
                public void onVideoPlayEnd() {
                    AdEventTracker.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }
            });
        }

    }

    @Override
    public void setVideoListener(VideoListener listener) {
        // Callbacks read this field at event time, so a new listener takes effect from the next
        // event.
        this.videoListener = listener;
    }

    @Override
    public String source() {
        // Returns the source recorded in adInfo, or null without metadata. This can differ from
        // getSource's constructor tag.
        return this.adInfo != null ? this.adInfo.source : null;
    }


    @Override
    public boolean isValid() {
        // Cache lifetime is adInfo.cacheDuration in ms when it is positive, otherwise 1 200 000 ms
        // (20 minutes). An ad created 25 minutes ago without a positive cacheDuration is invalid;
        // with cacheDuration 3 600 000 it stays valid for an hour.
        long cache = adInfo != null && adInfo.cacheDuration > 0 ? adInfo.cacheDuration : 1200000L;
        return (System.currentTimeMillis() - createTime) < cache;
    }

    private static int dipToPx(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Scales by density and adds 0.5 before truncating, so the result rounds: 16 dp at density
        // 3 gives 48.5, which becomes 48.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Milliseconds left on the reward countdown. It is set from adInfo.videoDuration when play
     * starts and lowered by 1000 on each tick. It stays 0 in scenes other than 1, so no countdown
     * is rebuilt there.
     */
    long remainingMillis;
    /**
     * Static, so all instances share one timer. A play start, pause or release in any ad cancels a
     * countdown started by another.
     */
    static CountDownTimer countDownTimer;

    @Override
    public View getDrawView() {
        // Returns the view for the source: the stored drawView for tt native and gdt (null until
        // setInteractionListener builds it), the ad object's own view otherwise, and null when the
        // matching ad is gone.
        if (source.equalsIgnoreCase("adx") && this.adxDrawAd != null) {
            return this.adxDrawAd.getView();
        } else if (source.equalsIgnoreCase("tt") && this.ttDrawAd != null) {
            return this.drawView;
        } else if (source.equalsIgnoreCase("tt") && this.ttExpressAd != null) {
            return this.ttExpressAd.getExpressAdView();
        } else if (source.equalsIgnoreCase("ks") && this.ksDrawAd != null) {
            // Asks ksDrawAd again for a view, using whichever activity is current at call time.
            return this.ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        } else if (source.equalsIgnoreCase("gdt") && this.gdtAd != null) {
            return this.drawView;
        }
        return null;
    }

    @Override
    public String getWfSort() {
        // Empty string without metadata.
        return this.adInfo != null ? this.adInfo.wfSort : "";
    }

    // in scene 3, slides the ad info container in a few seconds after exposure
    static void showAdInfoContainerDelayed(DrawVideoAdImpl ad, final RelativeLayout layout) {
        // A null layout means no holder was built, so there is nothing to reveal.
        if (layout == null) {
            return;
        }
        try {
            // Only scene 3 acts. In other scenes the container stays as the layout left it.
            if (ad.scene == 3) {
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (layout != null) {
                            // Slides in from one full height below (Y goes from 1 to 0 relative to
                            // the view itself, X stays at 0) over 400 ms.
                            final TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0
                                    , Animation.RELATIVE_TO_SELF, 1
                                    , Animation.RELATIVE_TO_SELF, 0);
                            slideIn.setDuration(400);
                            // The delays add up to 3 000 ms plus 500 ms, so the container appears
                            // about 3.5 s after the call. Visibility is set just before the
                            // animation starts.
                            layout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    layout.setVisibility(View.VISIBLE);
                                    layout.startAnimation(slideIn);
                                }
                            }, 500);
                        }
                    }
                }, 3000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inflates the gdt layout, fills it by scene, and binds the click and creative views. It then
     * attaches the media view for video ads and registers the event listener. The root view it
     * returns becomes drawView.
     */
    private View buildGdtView(final NativeUnifiedADData adData) {
        if (adData == null) {
            return null;
        }
        final Context context = AdUnionTool.getAdTool().getContext();
        final View drawView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtHolder = new GDTDrawVideoAdViewHolder(drawView);
        // Setup errors are caught and ignored. A failure leaves the rest of this block undone, but
        // the media binding and event listener below still run.
        try {
            // Scene 3 hides the info container for the delayed slide-in. Scene 1 shows it with the
            // reward description, and shows the countdown label only if a duration exists. Any
            // other scene hides the label and shows the ad title.
            if (scene == 3) {

                gdtHolder.adInfoContainer.setVisibility(View.GONE);
            }
            if (scene == 1) {
                gdtHolder.adInfoContainer.setVisibility(View.VISIBLE);

                if (adInfo != null && adInfo.videoDuration > 0) {
                    gdtHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtHolder.ad_video_time.setVisibility(View.GONE);
                }

                gdtHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtHolder.ad_video_time.setVisibility(View.GONE);
                gdtHolder.tv_ad_desc.setText(adData.getTitle());
            }
            List<View> clickViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();


            // Scene 0 replaces the info container with the detail card. The app name comes from
            // getAppMiitInfo and falls back to adInfo.appName when empty; the title is the
            // description and the icon is a creative view.
            if (scene == 0) {
                gdtHolder.adInfoContainer.setVisibility(View.GONE);
                gdtHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);

                String appName = "";
                if (adData.getAppMiitInfo() != null) {
                    appName = adData.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName) && adInfo != null) {
                    appName = adInfo.appName;
                }
                gdtHolder.tv_app_name.setText(appName);
                gdtHolder.tv_app_desc.setText(adData.getTitle());
                // The action label is download for app ads and landing otherwise.
                // onADStatusChanged later overwrites it with the current state.
                gdtHolder.tv_video_ad_action.setText(adData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                creativeViews.add(gdtHolder.iv_app_icon);
                clickViews.add(gdtHolder.tv_video_ad_action);
                Glide.with(context).load(adData.getIconUrl()).into(gdtHolder.iv_app_icon);
                gdtHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing only hides the card; nothing in this view shows it again.
                        gdtHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                // Other scenes fill the title bar and copy the ad's icon URL into adInfo, which is
                // later passed to the download dialog.
                gdtHolder.ad_title.setText(adData.getTitle());
                gdtHolder.ad_action.setText(adData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                adInfo.iconUrl = adData.getIconUrl();
                // Non-app ads make the title a creative view. App ads get the same confirmation
                // dialog as tt, and confirming it clicks layoutAction.
                if (!adData.isAppAd()) {
                    creativeViews.add(gdtHolder.layoutTitle);
                } else {
                    gdtHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onDownload() {
                                    gdtHolder.layoutAction.performClick();
                                    if (customItemListener != null) {
                                        customItemListener.onDownload();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (customItemListener != null) {
                                        customItemListener.onCancel();
                                    }
                                }
                            }, adInfo);
                            if (customItemListener != null) {
                                // This path passes getAdPatternType to onTitleClick, whereas the
                                // tt path passes its interaction type.
                                customItemListener.onTitleClick(adData.getAdPatternType());
                            }
                            if (UnionActivityUtils.getInstance().getCurrentActivity() == null || UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() || UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                return;
                            }
                            dialog.show();
                        }
                    });
                }
                clickViews.add(gdtHolder.layoutAction);
            }
            // Registers the collected click and creative views with the gdt SDK for the layout
            // container.
            adData.bindAdToView(context, gdtHolder.layout_container_ad, null, clickViews, creativeViews);

        } catch (Exception e) {
        }
        // Media is bound only for video-pattern ads. It always auto-plays with sound, mutes the
        // detail page and hides the SDK progress bar.
        if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {

            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);

            adData.bindMediaView(gdtHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                // Only load, start, pause, resume, completion and error are forwarded. Init,
                // loading, ready, stop and click are ignored.
                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }

                    // Same reward countdown as the other networks, updating gdtHolder's label.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            remainingMillis = (long) adInfo.videoDuration;
                            BLogger.d("UAD_LOG", "onVideoStart");

                            countDownTimer = new CountDownTimer(remainingMillis, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        remainingMillis = remainingMillis - 1000;
                                        if (millisUntilFinished < 0) {
                                            gdtHolder.ad_video_time.setText("0s");
                                        } else {
                                            gdtHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                        }
                                    } catch (Exception ignored) {

                                    }
                                    BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                }

                                @Override
                                public void onFinish() {

                                }
                            };

                            countDownTimer.start();
                        }
                    }


                }

                @Override
                public void onVideoPause() {
                    // Reports play time since the start and stops the countdown, keeping
                    // remainingMillis for a resume.
                    AdEventTracker.reportPlayDuration(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0L;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");
                    // Unlike tt and ks, this resume does not test the scene. It relies on
                    // remainingMillis being positive, which only happens after a scene 1 start.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (remainingMillis > 0) {
                        countDownTimer = new CountDownTimer(remainingMillis, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingMillis = remainingMillis - 1000;
                                    if (millisUntilFinished < 0) {
                                        gdtHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtHolder.ad_video_time.setText((millisUntilFinished / 1000) + "s");
                                    }
                                } catch (Exception ignored) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }

                }

                @Override
                public void onVideoCompleted() {
                    AdEventTracker.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    // Forces the label to "0s", because the timer's empty onFinish leaves the last
                    // tick's value on screen.
                    if (gdtHolder.ad_video_time != null) {
                        gdtHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError adError) {

                    if (videoListener != null) {
                        // The single gdt error code fills both code arguments, and the tracker
                        // gets "code:message".
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    AdEventTracker.reportError(adInfo.slotId, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoClicked() {

                }
            });
        }


        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADError(AdError error) {
                if (interactionListener != null) {
                    // A gdt ad error reaches the caller as a render failure with a null view.
                    interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());
                }
            }

            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }

                // Exposure triggers the same reporting and preload as the other sources, followed
                // by the scene 3 slide-in.
                AdEventTracker.reportShow(adInfo);
                AdEventTracker.reportExposure(adInfo);
                AdManager.getInstance().preloadDrawAdWf(adSlot);

                showAdInfoContainerDelayed(DrawVideoAdImpl.this, gdtHolder != null ? gdtHolder.adInfoContainer : null);


            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdEventTracker.reportClick(adInfo);
            }

            @Override
            public void onADStatusChanged() {
                // Refreshes the action labels from the app state. Non-app ads always show the
                // landing label on ad_action. For app ads, statuses 0 and 32 show download, 1
                // shows open, 4 shows a fixed label plus getProgress as a percent (for example
                // 45%), 8 and 16 show fixed labels, and any other status shows landing. Errors are
                // caught and ignored.
                try {
                    if (!adData.isAppAd()) {
                        gdtHolder.ad_action.setText(R.string.feed_ad_action_landing);

                        return;
                    }
                    switch (adData.getAppStatus()) {
                        case 0:
                        case 32:
                            gdtHolder.ad_action.setText(R.string.feed_ad_action_download);

                            gdtHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        case 1:
                            gdtHolder.ad_action.setText(R.string.draw_ad_action_open);

                            gdtHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        case 4:
                            gdtHolder.ad_action.setText("下载" + adData.getProgress() + "%");
                            gdtHolder.tv_video_ad_action.setText("下载" + adData.getProgress() + "%");
                            break;
                        case 8:
                            gdtHolder.ad_action.setText("安装");
                            gdtHolder.tv_video_ad_action.setText("安装");
                            break;
                        case 16:
                            gdtHolder.ad_action.setText("下载失败，重新下载");
                            gdtHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        default:
                            gdtHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                    }
                } catch (Exception e) {
                }
            }
        });
        // Returned even if setup threw part-way, so the inflated root is never null here.
        return drawView;
    }
}
