package com.pelsavio.neutron.util;

import java.io.File;
import java.io.IOException;

/**
 * Opens a local file of a transfer.
 */
public class FileUtils {

    /**
     * Returns the file, or null when it does not exist and create is false (or creating fails).
     * With truncate an existing file is emptied first.
     */
    public static File openFile(String path, boolean create, boolean truncate) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        try {
            if (file.exists() && truncate) {
                // Truncating is done by deleting. The file is recreated below only when create is
                // true, so truncate without create returns null.
                file.delete();
            }
            if (!file.exists()) {
                if (!create) {
                    return null;
                }
                if (file.getParentFile() != null) {
                    // Parent folders are made first, because createNewFile fails when a folder is
                    // missing.
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }
}
