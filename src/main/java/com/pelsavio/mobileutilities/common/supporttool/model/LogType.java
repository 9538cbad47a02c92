/*
 * Lists three log choices, CollectLog, DumpInfo and All, with no extra data.
 */
package com.pelsavio.mobileutilities.common.supporttool.model;

public enum LogType {
    CollectLog,
    DumpInfo,
    All;
}
