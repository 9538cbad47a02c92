package jp.co.solvodor.android.conversion;

/**
 * Constants shared by the conversion trackers.
 */
public interface ConversionKeys {
    /**
     * Logs each conversion URL when true.
     */
    boolean DEBUG = false;
}
