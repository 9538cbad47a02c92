package com.pelsavio.masia.core;

/**
 * Marks a consumer whose power use the collector reports.
 */
public interface BatteryConsumer {
}
