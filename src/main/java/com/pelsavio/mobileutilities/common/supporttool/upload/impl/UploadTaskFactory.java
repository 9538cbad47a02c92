/*
 * Maps protocol names to UploadTask classes and builds a new instance on each call by reflection
 * through the no-arg constructor, so no task state is shared between uploads.
 */
package com.pelsavio.mobileutilities.common.supporttool.upload.impl;

import com.pelsavio.mobileutilities.common.supporttool.upload.base.UploadTask;

import java.util.HashMap;
import java.util.Map;

public class UploadTaskFactory {

    private static String lock = "lock";
    private static Map protocols = new HashMap();

    static {
        protocols.put("Http", HttpUploadTask.class);
        protocols.put("Mail", MailUploadTask.class);
        protocols.put("FTP", FtpUploadTask.class);
        protocols.put("SFTP", SftpUploadTask.class);
    }

    public static UploadTask createTask(String protocol) {
        synchronized (lock) {
            // Lookup is exact and case-sensitive: SFTP yields an SftpUploadTask, while sftp yields
            // null, as does any class whose construction throws.
            Class<UploadTask> clazz = (Class<UploadTask>) protocols.get(protocol);
            if (clazz != null) {
                try {
                    return clazz.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
