/*
 * Base history entry holding a type and a time, with static helpers that escape and unescape the
 * &, ; and , characters in content strings.
 */
package com.pelsavio.mobileutilities.optimizer.history;

public class HistoryRecord {
    protected int type;
    protected long time;

    protected HistoryRecord() {

    }

    public HistoryRecord(int type) {
        this.type = type;
    }

    private static final String[][] escapeTable = {
            {"&", "&amp|"}, {";", "&sem|"}, {",", "&com|"}
    };

    /**
     * '&' is escaped first so the markers added later are not escaped again. Example: "a,b&c"
     * becomes "a,b&amp|c" and then "a&com|b&amp|c"; unescape turns it back into "a,b&c".
     */
    public static String escape(String str) {
        String result = str;

        for (String ee[] : escapeTable) {
            result = result.replaceAll(ee[0], ee[1]);
        }

        return result;
    }

    public static String unescape(String str) {
        String result = str;

        // Reverses the table order so "&amp|" is restored last and cannot create a new marker.
        for (int i = escapeTable.length - 1; i >= 0; i--) {
            String[] ee = escapeTable[i];
            result = result.replace(ee[1], ee[0]);
        }

        return result;
    }

    public int getType() {
        return type;
    }

    /**
     * Discards its argument, and getContent returns empty, so a plain HistoryRecord stores no
     * content.
     */
    public void setContent(String content) {

    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return "";
    }

    public long getTime() {
        return time;
    }
}
