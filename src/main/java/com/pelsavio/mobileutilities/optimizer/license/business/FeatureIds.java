/*
 * Builds the default feature id set: the Integers 0 through 13 inclusive, fourteen entries.
 */
package com.pelsavio.mobileutilities.optimizer.license.business;

import java.util.HashSet;

public class FeatureIds {

    public static HashSet getDefaultIds() {
        HashSet set = new HashSet();
        int START = 0;
        int END = 13;
        for (int i = START; i <= END; i++) {
            set.add(i);
        }

        return set;

    }
}
