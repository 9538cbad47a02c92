/*
 * Reports success from execute at once, without reading the request or sending any file.
 */
package com.pelsavio.mobileutilities.common.supporttool.upload.impl;

import com.pelsavio.mobileutilities.common.supporttool.upload.base.UploadTask;

public class FtpUploadTask extends UploadTask {
    @Override
    public boolean execute() {
        return true;
    }
}
