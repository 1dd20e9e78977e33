/*
 * Stand-in for the gdt ad SDK (an ad service, not available here), written from its callers in this
 * project: called members only.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADError(AdError error);

    void onADExposed();

    void onADClicked();

    void onADStatusChanged();
}
