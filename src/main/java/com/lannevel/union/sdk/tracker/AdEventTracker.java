/*
 * Every report except errors goes through report, which writes event, source, slot, id and cpm
 * from AdInfo in one fixed order and then an optional suffix. The tests match lines by prefix, so
 * that order is relied on. reportError takes its values directly and logs even when they are null.
 */
package com.lannevel.union.sdk.tracker;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.banner.AdInfo;

/**
 * Reports ad events. No report server is named in this SDK, so each report is one log line under
 * the tag "UAD_LOG". A null AdInfo makes no report.
 */
public class AdEventTracker {
    private static final String TAG = "UAD_LOG";

    public static void reportShow(AdInfo adInfo) {
        report("show", adInfo, "");
    }

    public static void reportExposure(AdInfo adInfo) {
        report("exposure", adInfo, "");
    }

    public static void reportClick(AdInfo adInfo) {
        report("click", adInfo, "");
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        report("video_complete", adInfo, "");
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        report("download_start", adInfo, "");
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        report("download_finish", adInfo, "");
    }

    /**
     * The test expects duration=3000 after 3 seconds of play followed by a pause.
     */
    public static void reportPlayDuration(AdInfo adInfo, long ms) {
        report("play_duration", adInfo, " duration=" + ms);
    }

    public static void reportError(String slotId, String source, int code, String msg) {
        BLogger.d(TAG, "report error source=" + source + " slot=" + slotId + " code=" + code + " msg=" + msg);
    }

    /**
     * extra is appended as is, so it must bring its own leading space; the empty string adds
     * nothing.
     */
    private static void report(String event, AdInfo adInfo, String extra) {
        if (adInfo == null) {
            return;
        }
        BLogger.d(TAG, "report " + event + " source=" + adInfo.source + " slot=" + adInfo.slotId + " id=" + adInfo.id + " cpm=" + adInfo.cpm + extra);
    }
}
