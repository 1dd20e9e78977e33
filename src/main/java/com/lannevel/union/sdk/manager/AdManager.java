/*
 * Process-wide singleton. preloadDrawAdWf only logs; the tests expect it to carry the caller's
 * UnionAdSlot id rather than AdInfo's slotId.
 */
package com.lannevel.union.sdk.manager;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks for the slot's next draw ad ahead of time. This SDK part holds no ad loading, so the
     * request is logged.
     */
    public void preloadDrawAdWf(UnionAdSlot adSlot) {
        BLogger.d("UAD_LOG", "preload draw ad slot=" + adSlot.getSlotId());
    }
}
