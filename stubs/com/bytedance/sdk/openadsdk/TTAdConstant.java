/*
 * Stand-in for the tt ad SDK (an ad service, not available here), written from its callers in this
 * project: called members only.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    /**
     * An ad whose action downloads an app.
     */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
