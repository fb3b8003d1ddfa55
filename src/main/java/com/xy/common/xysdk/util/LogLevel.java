/*
 * Two logging levels, full output or none; allLevels lists both in declaration order.
 */
package com.xy.common.xysdk.util;

public enum LogLevel {
	FULL, NONE;
	
	private final static LogLevel[] allLevels = {
		LogLevel.FULL, LogLevel.NONE
	};
}
