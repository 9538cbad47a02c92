package com.pelsavio.mobileutilities.optimizer.engine.model;

/**
 * Outcome of one run of the optimize screen: by how many percent the battery time changed.
 */
public class OptimizeResult {
    /**
     * Zero until set, so an unset result reads as no change.
     */
    private int changePercent = 0;

    public int getChangePercent() {
        return changePercent;
    }

    public void setChangePercent(int changePercent) {
        this.changePercent = changePercent;
    }
}
