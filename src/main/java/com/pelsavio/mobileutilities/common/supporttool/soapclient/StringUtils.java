/*
 * Null or the exact empty string count as empty; a string of spaces does not.
 */
package com.pelsavio.mobileutilities.common.supporttool.soapclient;

public class StringUtils {
  public static boolean isEmpty(String str) {
    return (str == null || str.equals(""));
  }
}
