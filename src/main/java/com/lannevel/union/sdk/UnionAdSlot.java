/*
 * Immutable pair of a slot id and a scene number, both fixed at construction; the scene selects
 * how a draw ad is laid out.
 */
package com.lannevel.union.sdk;

/**
 * The caller's ad slot: its id and the display scene its ads are shown in.
 */
public class UnionAdSlot {
    private final String slotId;
    private final int scene;

    public UnionAdSlot(String slotId, int scene) {
        this.slotId = slotId;
        this.scene = scene;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getScene() {
        return scene;
    }
}
