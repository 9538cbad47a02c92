/*
 * Mutable holder for one request parameter's key, value and type, tied through the final task
 * field to the ConversionSendTask passed in at construction.
 */
package jp.co.solvodor.android.conversion;

class RequestParam {
    private String key;
    private String value;
    private String type;
    final ConversionSendTask task;

    RequestParam(ConversionSendTask task) {
        this.task = task;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
