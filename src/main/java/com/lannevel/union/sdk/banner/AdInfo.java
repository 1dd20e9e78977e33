/*
 * Plain mutable record of one loaded ad, filled field by field by whoever creates it. Any field
 * may be null; AdEventTracker makes no report when the whole object is null.
 */
package com.lannevel.union.sdk.banner;

/**
 * What the SDK knows of one loaded ad.
 */
public class AdInfo {
    public String id;
    public String title;
    public String cpm;
    public String source;
    public String slotId;
    public String packageName;
    public String appName;
    public String iconUrl;
    public String wfSort;
    public int proType;
    /**
     * In milliseconds.
     */
    public double videoDuration;
    /**
     * How long the ad stays valid, in milliseconds; 0 or below means the 20-minute default.
     */
    public long cacheDuration;
}
