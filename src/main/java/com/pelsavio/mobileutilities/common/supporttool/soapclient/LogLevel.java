package com.pelsavio.mobileutilities.common.supporttool.soapclient;

/**
 * enumeration for log level
 */
public enum LogLevel {
  /**
   * Listed from most to least verbose; Logger maps each to one Android log call.
   */
  Verbose,
  Info,
  Debug,
  Warn,
  Error,
}
