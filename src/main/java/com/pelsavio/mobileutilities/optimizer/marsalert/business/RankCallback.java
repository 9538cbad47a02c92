/*
 * Receives one scan's battery rank; -1 means the rating fetch returned nothing.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

public interface RankCallback {
    void onRank(int rank);
}
