/*
 * Holds a package name that store link handling sets, tied to the store activity given at
 * construction.
 */
package com.pelsavio.mobileutilities.optimizer.ui;

class ApkInfoHolder {
    private String packageName = null;
    final AppStoreWebView webView;

    ApkInfoHolder(AppStoreWebView webView) {
        this.webView = webView;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
