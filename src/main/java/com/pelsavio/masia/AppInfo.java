/*
 * Plain holder for an app's package name, version name and integer version code, all set once
 * through the constructor.
 */
package com.pelsavio.masia;

class AppInfo {
    String packageName;
    String versionName;
    int versionCode;

    public AppInfo(String packageName, String versionName, int verionCode) {
        super();
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = verionCode;
    }

}
