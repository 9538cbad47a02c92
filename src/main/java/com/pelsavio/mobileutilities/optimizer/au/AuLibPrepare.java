/*
 * Builds a browser-style user agent string from device build data, and installs files from a zip
 * archive into a Library folder. setPaths fills the public homeDir and zipPath fields that
 * createLibraryDir and installAssets read. createLibraryDir makes homeDir/Library, and
 * installAssets copies matching zip entries into it, so that folder must exist before
 * installAssets runs. buildUserAgent is static and uses none of this state.
 */
package com.pelsavio.mobileutilities.optimizer.au;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AuLibPrepare {

    public String homeDir;
    public String zipPath;

    /**
     * Fills the parenthesized part with "release; language-country[; model] Build/id" and logs the
     * result. For example, release "9", locale en_US, a release build, model "X1" and id "ABC"
     * give "9; en-us; X1 Build/ABC". An empty release becomes "1.0".
     */
    public static String buildUserAgent() {
        Locale locale = Locale.getDefault();
        StringBuffer buffer = new StringBuffer();
        String version = Build.VERSION.RELEASE;
        if (version.length() > 0) {
            buffer.append(version);
        } else {
            // default to "1.0"
            buffer.append("1.0");
        }
        buffer.append("; ");
        String language = locale.getLanguage();
        if (language != null) {
            buffer.append(language.toLowerCase());
            String country = locale.getCountry();
            // Country is checked only for null, so a locale with an empty country still adds the
            // dash, giving "en-".
            if (country != null) {
                buffer.append("-");
                buffer.append(country.toLowerCase());
            }
        } else {
            // default to "en"
            buffer.append("en");
        }
        // The model is added only for release builds, whose codename is "REL".
        if ("REL".equals(Build.VERSION.CODENAME)) {
            final String model = Build.MODEL;
            if (model.length() > 0) {
                buffer.append("; ");
                buffer.append(model);
            }
        }
        final String id = Build.ID;
        if (id.length() > 0) {
            buffer.append(" Build/");
            buffer.append(id);
        }
        
        String userAgent = String.format(
            "Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1", buffer);
        Log.i("LongevityAULibPrepare", userAgent);
        return userAgent;
    }
    
    /**
     * homeDir must be set through setPaths first, because new File with a null path throws
     * NullPointerException. Folders are made with mkdir, one level below an existing homeDir, and
     * a failed mkdir is only logged.
     */
    public void createLibraryDir() {
        if (!new File(homeDir).exists()) {
            Log.e("LongevityAULibPrepare", "Application home does not exist!");
            return;
        }

        String[] auNeededDirs = new String[] { 
                "/Library"
        };

        for (String dir : auNeededDirs) {
            File f = new File(homeDir + dir);
            if (!f.exists()) {
                if (!f.mkdir()) {
                    Log.e("LongevityAULibPrepare", "Couldn't create " + homeDir +  dir + " directory!");
                }
            } else {
                Log.d("LongevityAULibPrepare",  "Directory '" + f.getAbsolutePath() + "' already exists!");
            }
        }
    }

    public void setPaths(String toDir, String zipPath) {
        this.homeDir = toDir;
        this.zipPath = zipPath;
    }
    
    /**
     * Copies each matching entry to homeDir/Library/<name> in 8 KB chunks through one reused
     * buffer, truncating any existing file. An exception inside the loop, such as createNewFile
     * failing when Library is missing, is caught and printed instead of thrown, so the copy stops
     * and files already written stay. Only the final zip.close can throw IOException out.
     */
    public void installAssets() throws IOException {
        ZipFile zip = null; 
        FileOutputStream fileOutputStream = null;
        try {
            byte[] buir = new byte[8192];
            zip = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();

                if (entryName != null && entryName.startsWith("assets/PelsaVio/")) {
                    String assetName = entryName.substring("assets/PelsaVio/".length());
                    // The remaining name must be one or more letters, digits, underscores, hyphens
                    // or dots. The prefix's own folder entry (an empty name) and anything in a
                    // subfolder (a name containing "/") are skipped.
                    if (assetName == null || !Pattern.compile("[_a-zA-Z0-9\\-\\.]+").matcher(assetName).matches()) {
                        continue;
                    }
                    // install into the Library folder under the home directory
                    File outputFile = new File(homeDir + "/Library/" + assetName);
                    outputFile.createNewFile();

                    InputStream inputStream = zip.getInputStream(entry);
                    fileOutputStream = new FileOutputStream(outputFile);
                    int len = 0;
                    while ((len = inputStream.read(buir)) > 0) {
                        fileOutputStream.write(buir, 0, len);
                    }
                    inputStream.close();
                    fileOutputStream.close();
                    Log.i("LongevityAULibPrepare", outputFile.getAbsolutePath() + "  installed");
                }
            }
        } catch (Exception e) {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (zip != null) {
                    zip.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            e.printStackTrace();
        } finally {
            if (zip != null) {
                zip.close();
            }
        }

        Log.d("LongevityAULibPrepare", "install finish");
    }
}
