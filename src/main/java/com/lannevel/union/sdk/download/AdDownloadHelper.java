/*
 * Logs one finished download under "UAD_LOG" with the package and the ad's id and source. adInfo
 * must not be null, since its fields are read directly.
 */
package com.lannevel.union.sdk.download;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.banner.AdInfo;

public class AdDownloadHelper {

    /**
     * Called once when an ad's app has downloaded.
     */
    public static void onDownloadFinished(String packageName, AdInfo adInfo) {
        BLogger.d("UAD_LOG", "download finished package=" + packageName + " ad=" + adInfo.id + " source=" + adInfo.source);
    }
}
