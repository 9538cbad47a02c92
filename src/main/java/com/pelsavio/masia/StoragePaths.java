/*
 * Builds file paths under the app's external files directory plus a "masia" folder. getDataPath
 * and getLastProtoPath return null whenever getBaseDir does, meaning the storage is not mounted or
 * the directory is unavailable.
 */
package com.pelsavio.masia;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StoragePaths {
     
    private static String folderName = "masia";

    public static String getDataPath(Context context) {
        String data = getBaseDir(context);
        // TextUtils.isEmpty also covers null, which is how getBaseDir reports missing storage.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return data + File.separator + "data";
    }
    
    public static String getLastProtoPath(Context context) {
        String data = getBaseDir(context);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        return data + File.separator + "last.proto";
    }

    public static String getBaseDir(Context context) {
        String state = Environment.getExternalStorageState();  
        if(!Environment.MEDIA_MOUNTED.equals(state)){
            return null;
        }

        // Can return null even when storage reports mounted, so it needs its own check.
        File fileDir = context.getExternalFilesDir(null);
        if(fileDir == null){
            return null;
        }
        StringBuilder sb = new StringBuilder(fileDir.getPath());
        sb.append(File.separator).append(folderName);
        return sb.toString();
    }
}
