package com.pelsavio.mobileutilities.optimizer.billing.googlewallet;

/**
 * Column positions of the purchased table in one cursor (-1 when absent).
 */
class ColumnIndexes {
    /**
     * Indexes hold only for the cursor they were read from; a new cursor needs a new set.
     */
    int idIndex;
    int developerPayloadIndex;
    int jobIdIndex;
    int notificationIdIndex;
    int productIdIndex;
    int stateIndex;
    int purchaseTimeIndex;
}
