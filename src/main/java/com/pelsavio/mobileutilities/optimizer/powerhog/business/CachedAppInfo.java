/*
 * Cached label, icon, package name and system flag for one uid.
 */
package com.pelsavio.mobileutilities.optimizer.powerhog.business;

import android.graphics.drawable.Drawable;

class CachedAppInfo {
    // Stores application information
    String label;
    Drawable icon;
    String packageName;
    boolean system;
}
