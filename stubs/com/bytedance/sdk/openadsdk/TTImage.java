/*
 * Stand-in for the tt ad SDK (an ad service, not available here), written from its callers in this
 * project: called members only.
 */
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
