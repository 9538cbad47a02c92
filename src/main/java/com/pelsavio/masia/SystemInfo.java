/*
 * Public fields describing device hardware, OS level and locale settings.
 */
package com.pelsavio.masia;

class SystemInfo {
    public long cpuSpeed;
    public long totalMemory;
    public String model;
    public int sdkVersion;
    public String country;
    public String language;
}
