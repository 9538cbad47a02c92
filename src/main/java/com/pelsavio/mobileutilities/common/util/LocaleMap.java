/*
 * Maps a user locale, written as upper-case language and region joined by a hyphen, to the locale
 * string the server checks. The static block fills the public map once, when the class loads.
 * normalizeLocale upper-cases its input, turns underscores into hyphens and looks the result up.
 * Any locale not listed falls back to EN-US, or to JA-JP when isJpy is true.
 */
package com.pelsavio.mobileutilities.common.util;

import java.util.HashMap;
import java.util.Map;

public class LocaleMap {
    // User input        Server check
    public static final Map<String, String> localeMap = new HashMap<String, String>();

    static {
        // China
        localeMap.put("ZH-CN", "ZH-CN");
        // ZH-SG shares the ZH-CN target, while ZH-HK and ZH-MO below go to ZH-TW.
        localeMap.put("ZH-SG", "ZH-CN");
        // Hong Kong, Macao and Taiwan
        localeMap.put("ZH-HK", "ZH-TW");
        localeMap.put("ZH-MO", "ZH-TW"); // Macao user uses Taiwan server
        localeMap.put("ZH-TW", "ZH-TW");
        // Denmark
        localeMap.put("DA-DK", "DA-DK");
        // Holland
        localeMap.put("NL-NL", "NL-NL");
        localeMap.put("NL-BE", "NL-NL");
        // English-speaking
        localeMap.put("EN-AU", "EN-US");
        localeMap.put("EN-BZ", "EN-US");
        localeMap.put("EN-CA", "EN-US");
        localeMap.put("EN-CB", "EN-US");
        localeMap.put("EN-IE", "EN-US");
        localeMap.put("EN-JM", "EN-US");
        localeMap.put("EN-NZ", "EN-US");
        localeMap.put("EN-PH", "EN-US");
        localeMap.put("EN-ZA", "EN-US");
        localeMap.put("EN-TT", "EN-US");
        localeMap.put("EN-GB", "EN-US");
        localeMap.put("EN-US", "EN-US");
        localeMap.put("EN-ZW", "EN-US");
        // France-speaking
        localeMap.put("FR-FR", "FR-FR");
        localeMap.put("FR-BE", "FR-FR");
        localeMap.put("FR-LU", "FR-FR");
        localeMap.put("FR-CH", "FR-FR");
        localeMap.put("FR-MC", "FR-FR");
        // FR-CA keeps its own target instead of joining the other French variants at FR-FR.
        localeMap.put("FR-CA", "FR-CA");
        // German
        localeMap.put("DE-DE", "DE-DE");
        localeMap.put("DE-AT", "DE-DE");
        localeMap.put("DE-LI", "DE-DE");
        localeMap.put("DE-LU", "DE-DE");
        localeMap.put("DE-CH", "DE-DE");
        // Italy
        localeMap.put("IT-IT", "IT-IT");
        localeMap.put("IT-CH", "IT-IT");
        // Japan
        localeMap.put("JA-JP", "JA-JP");
        // Korea
        localeMap.put("KO-KR", "KO-KR");
        // Norway
        localeMap.put("NB-NO", "NB-NO");
        // Both NB-NO and NN-NO resolve to NB-NO.
        localeMap.put("NN-NO", "NB-NO");
        // Poland
        localeMap.put("PL-PL", "PL-PL");
        // Portuguese
        localeMap.put("PT-PT", "PT-PT");
        // PT-PT and PT-BR each map to themselves, unlike most groups, where the variants share one
        // target.
        localeMap.put("PT-BR", "PT-BR");
        // Russia
        localeMap.put("RU-RU", "RU-RU");
        // RU-MO resolves to RU-RU like the base entry.
        localeMap.put("RU-MO", "RU-RU");
        // Spanish
        localeMap.put("ES-ES", "ES-ES");
        localeMap.put("ES-AR", "ES-ES");
        localeMap.put("ES-BO", "ES-ES");
        localeMap.put("ES-CL", "ES-ES");
        localeMap.put("ES-CO", "ES-ES");
        localeMap.put("ES-CR", "ES-ES");
        localeMap.put("ES-DO", "ES-ES");
        localeMap.put("ES-EC", "ES-ES");
        localeMap.put("ES-GT", "ES-ES");
        localeMap.put("ES-HN", "ES-ES");
        localeMap.put("ES-MX", "ES-ES");
        localeMap.put("ES-NI", "ES-ES");
        localeMap.put("ES-PA", "ES-ES");
        localeMap.put("ES-PE", "ES-ES");
        localeMap.put("ES-PR", "ES-ES");
        localeMap.put("ES-PY", "ES-ES");
        localeMap.put("ES-SV", "ES-ES");
        localeMap.put("ES-UY", "ES-ES");
        localeMap.put("ES-VE", "ES-ES");
        // Sweden
        localeMap.put("SV-SE", "SV-SE");
        localeMap.put("SV-FI", "SV-SE");
        // Turkey
        localeMap.put("TR-TR", "TR-TR");
    }

    public static String normalizeLocale(String locale)
    {
        return normalizeLocale(locale, false);
    }

    public static String normalizeLocale(String locale, boolean isJpy)
    {
        // A null locale throws NullPointerException here. For "en_gb", nlc is "EN-GB", which is
        // found and maps to EN-US. A language-only value such as "en" has no entry and takes the
        // fallback.
        String nlc = locale.toUpperCase().replaceAll("_", "-");
        String normalizedLocale = localeMap.get(nlc);

        if (normalizedLocale == null)
            normalizedLocale = (isJpy == true) ? "JA-JP" : "EN-US";

        return normalizedLocale;
    }
}
