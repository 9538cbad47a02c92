package com.pelsavio.neutron.util;

import android.net.Uri;

/**
 * String checks and URL path encoding used by the requests.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * True for any path that is not a full https URL, e.g. a path relative to the files base.
     */
    public static boolean isNotHttps(String s) {
        return s == null || !s.toLowerCase().startsWith("https://");
    }

    /**
     * Percent-encodes each path segment of a full URL; scheme, host and port stay as given.
     */
    public static String encodeUrlPath(String url) {
        if (isEmpty(url)) {
            return url;
        }
        int start = url.indexOf("://");
        start = (start < 0) ? 0 : url.indexOf('/', start + 3);
        if (start < 0) {
            // A URL with a host but no path comes back unchanged.
            return url;
        }
        StringBuilder sb = new StringBuilder(url.substring(0, start));
        // A limit of -1 keeps empty segments, so a trailing slash survives. Segment 0 is the empty
        // text before the first slash.
        String[] segments = url.substring(start).split("/", -1);
        for (int i = 1; i < segments.length; i++) {
            // Decoding first stops segments that are already encoded from being encoded twice. For
            // example, "a b" and "a%20b" both become "a%20b".
            sb.append('/').append(Uri.encode(Uri.decode(segments[i])));
        }
        return sb.toString();
    }
}
