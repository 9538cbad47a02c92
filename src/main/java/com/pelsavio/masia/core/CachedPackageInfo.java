package com.pelsavio.masia.core;

/**
 * Used for caching package information
 *
 */
class CachedPackageInfo {

    String label;
    String packageName;
    /**
     * Whether the UID was considered a system app when the entry was stored.
     */
    boolean system;
}
