/*
 * Conversion event kinds, each carrying the code sent as the _xevent URL parameter.
 */
package jp.co.solvodor.android.conversion;

enum EventType {
    INSTALL("0"),
    START("1"),
    OTHERS("2");

    private String code;

    private EventType(String code) {
        this.code = code;
    }

    String getCode() {
        return this.code;
    }
}
