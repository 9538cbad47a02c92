/*
 * Lets a caller size a title view from the given base title and detail sizes.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

import android.widget.TextView;

public interface TextSizeCallback {
    void applyTextSizes(TextView title, float baseTitleSize, float baseDetailSize);
}
