/*
 * Collects every reported rank into the given list, boxed as Integer, so a synchronous caller can
 * read it after the scan.
 */
package com.pelsavio.mobileutilities.optimizer.marsalert.business;

import java.util.List;

final class ListRankCallback implements RankCallback {

    final List list;

    ListRankCallback(List list) {
        this.list = list;
    }

    public void onRank(int rank) {
        this.list.add(Integer.valueOf(rank));
    }
}
