/*
 * Stand-in for the gdt ad SDK (an ad service, not available here), written from its callers in this
 * project: called members only.
 */
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppMiitInfo {
    private final String appName;

    public NativeUnifiedADAppMiitInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
