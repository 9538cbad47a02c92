/*
 * Holds the fixed settings the worker passes to the engine: server host and port, cache directory
 * name, certificate file name and timing values in seconds. The host is chosen by language code,
 * and test mode uses its own host.
 */
package com.pelsavio.masia.feedback;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FeedbackConfig {

	/**
	 * Maps a language code to its server host and is filled once in the static block.
	 */
	private static Map LANGUAGE_HOSTS = new HashMap();
	private String language = Locale.ENGLISH.getLanguage();
	private boolean testMode = false;

	static {
		LANGUAGE_HOSTS.put(Locale.JAPANESE.getLanguage(),
				"jp.feedback-service.example");
		LANGUAGE_HOSTS.put(Locale.ENGLISH.getLanguage(),
				"en.feedback-service.example");
		LANGUAGE_HOSTS.put(Locale.GERMAN.getLanguage(),
				"de.feedback-service.example");
		LANGUAGE_HOSTS.put(Locale.FRENCH.getLanguage(),
				"fr.feedback-service.example");
		LANGUAGE_HOSTS.put(Locale.KOREAN.getLanguage(),
				"kr.feedback-service.example");
	}

	public String getCacheDirName() {
		return "/masia/feedback";
	}

	public void setLanguage(String lang) {
		language = lang;
	}
	
	public void setTestMode(boolean test) {
		this.testMode = test;
	}

	public String getCertName() {
		return "longevity200.cert";
	}

	/**
	 * Seconds: 2 * 60 * 60 = 7200, which the worker uses as the engine timeout when temp data
	 * exists.
	 */
	public int getAlarmInterval() {
		return 2 * 60 * 60;
	}

	public int getSignalTimeout() {
		return 30;
	}

	public int getCheckCount() {
		return 8;
	}

	/**
	 * 7200 + 120 = 7320 seconds, two minutes more than the alarm interval; the worker waits this
	 * long for a send signal when it has temp data.
	 */
	public int getEngineTimeout() {
		return 2 * 60 * 60 + 2 * 60;
	}

	public int getRetryInterval() {
		return 40;
	}

	/**
	 * Test mode wins over language. A code missing from the map is replaced by English here, so
	 * the stored language changes as a side effect.
	 */
	public String getServerHost() {
		if (testMode) {
			return "test.feedback-service.example";
		} else {
			if (!LANGUAGE_HOSTS.containsKey(language)) {
				language = Locale.ENGLISH.getLanguage();
			}
			return (String) LANGUAGE_HOSTS.get(language);
		}
	}

	public int getServerPort() {
		return 443;
	}

}
