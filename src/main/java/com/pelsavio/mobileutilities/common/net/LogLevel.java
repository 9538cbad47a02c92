/*
 * Ordered logging levels, numbered from 1 for Debug to 4 for Error.
 */
package com.pelsavio.mobileutilities.common.net;

public enum LogLevel {
	Debug(1),
	Info(2),
	Warn(3),
	Error(4);
	
	private LogLevel(int level) {
		this.level = level;
	}
	
	public int getLevel() {
		return level;
	}
	
	private int level;
}
