/*
 * A history record whose content is one line of the form code;flags;items. For example, code 3
 * with flag1 and flag10 set and items a and b is stored as 3;17;a,b. getContent packs the
 * FlagHolder and joins the items, and setContent splits the line, parses code and flags, and
 * unpacks the flags back into the holder.
 */
package com.pelsavio.mobileutilities.optimizer.task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.pelsavio.mobileutilities.optimizer.history.HistoryRecord;

public class OptimizeRecord extends HistoryRecord implements Serializable {

    protected FlagHolder flags = new FlagHolder();

    private int code;
    @SuppressWarnings("rawtypes")
    private List items;

    public OptimizeRecord() {
        super(0);
    }
 
    public OptimizeRecord(int type) {
        super(type);
    }

    public void setCode(int code) {
        this.code = code;
    }

    @SuppressWarnings("rawtypes")
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public void setContent(String rawContent) {

        // Null or empty content, or fewer than two fields, leaves the record unchanged; a
        // non-numeric code or flag field throws NumberFormatException.
        if (rawContent == null || rawContent.equals("")) {
            return;
        }
        @SuppressWarnings("rawtypes")
        ArrayList recordItems;
        // String.split drops trailing empty fields, so 3;17; yields two parts and an empty,
        // non-null item list.
        String[] parts = rawContent.split(";");

        if (parts.length < 2) {
            return;
        }

        this.code = Integer.valueOf(parts[0]);

        int intflags = Integer.valueOf(parts[1]);

        this.flags.unpackFlags(intflags);

        String itemNameRaw = parts.length < 3 ? "" : parts[2];
        recordItems = splitItems(itemNameRaw);

        this.items = recordItems;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public String getContent() {

        StringBuilder content = new StringBuilder(50);

        // Packs first so the stored number reflects the current booleans rather than a stale
        // packed value.
        int packedFlags = flags.packAndGetFlags(true);
        content.append(this.code).append(";").append(packedFlags).append(";").append(joinItems(items));

        return content.toString();
    }

    public int getCode() {
        return code;
    }

    @SuppressWarnings("rawtypes")
    public List getItems() {
        return items;
    }

    /**
     * Items must be Strings. Each goes through escape here and unescape in splitItems, and a null
     * list is written as empty and read back as an empty list, not null.
     */
    private static String joinItems(@SuppressWarnings("rawtypes") List items) {
        StringBuilder output = new StringBuilder(30);
        String result = "";
        if (items != null) {
            for (int i = 0; i < items.size(); ++i) {
                if (i == items.size() - 1) {
                    output.append(escape((String) items.get(i)));
                } else {
                    output.append(escape((String) items.get(i))).append(",");
                }
            }
            result = output.toString();
        }
        return result;
    }

    @SuppressWarnings("rawtypes")
    private static ArrayList splitItems(String items) {
        ArrayList<String> result = null;
        if (items != null) {
            result = new ArrayList<String>();
            if (!"".equals(items)) {
                String[] itemsArray = items.split(",");
                for (String item : itemsArray) {
                    result.add(unescape(item));
                }
            }
        }
        return result;
    }

    public FlagHolder getFlags() {
        return flags;
    }
}
