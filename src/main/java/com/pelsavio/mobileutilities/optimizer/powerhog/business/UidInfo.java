package com.pelsavio.mobileutilities.optimizer.powerhog.business;

/**
 * The uid a battery sipper belongs to.
 */
public class UidInfo {
    private final int uid;

    public UidInfo(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }

    @Override
    public String toString() {
        // Only the number is printed, so log lines show the bare uid.
        return String.valueOf(uid);
    }
}
