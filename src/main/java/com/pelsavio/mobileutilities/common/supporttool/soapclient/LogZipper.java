package com.pelsavio.mobileutilities.common.supporttool.soapclient;

import android.content.Context;
import android.util.Log;

import com.pelsavio.mobileutilities.common.util.DebugFlags;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The support tool's local store of collected logs: each save writes the lines as one zip (a
 * "temp file") under LogTags.supportDir + "files/collect"; the uploader picks the temp files up,
 * merges several into one zip under "files/combined", and deletes them once sent.
 */
public class LogZipper {
    private static final String TAG = LogTags.tagOf(LogZipper.class);
    static final String COLLECT_DIR = "files/collect";
    static final String COMBINED_DIR = "files/combined";
    /**
     * volatile, so a change made by one thread is seen by the others at once.
     */
    private static volatile boolean busy = false;

    private final Context context;
    private final File collectDir;
    private final File combinedDir;
    private boolean compress = true;
    private String filePrefix = "Log";
    private File zipFile;
    private File[] preparedFiles;
    private File[] combinedFiles;

    public LogZipper(Context context) {
        this.context = context;
        collectDir = new File(LogTags.supportDir, COLLECT_DIR);
        combinedDir = new File(LogTags.supportDir, COMBINED_DIR);
    }

    /** Marks a save in progress; the save clears it when the zip is written. */
    public static void setBusy(boolean isBusy) {
        busy = isBusy;
    }

    public static boolean isBusy() {
        return busy;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    /** A null or empty prefix keeps the current one. */
    public void setFilePrefix(String prefix) {
        if (prefix != null && prefix.length() > 0)
            filePrefix = prefix;
    }

    /** Creates the folders; false when the collect folder can't be made. */
    public boolean prepare() {
        // The result of mkdirs is ignored; isDirectory alone decides.
        if (!collectDir.exists())
            collectDir.mkdirs();
        return collectDir.isDirectory();
    }

    /** Forgets the last saved zip and clears the busy mark. */
    public void reset() {
        zipFile = null;
        busy = false;
    }

    /**
     * Writes the lines, in order, as one entry of a new zip named prefix_time.zip. False when
     * there is nothing to write or the write fails (a half-written zip is removed).
     */
    public boolean save(List<String> lines) {
        if (lines == null || lines.isEmpty() || !prepare())
            return false;
        // Busy for the length of the save; the finally block clears it on every path.
        busy = true;
        // Locale.US keeps the timestamp digits ASCII whatever the default locale is.
        String name = filePrefix + "_"
                + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        File target = new File(collectDir, name + ".zip");
        ZipOutputStream out = null;
        try {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            // Locks the list so a writer holding the same lock can't change it mid-copy. Lines are
            // joined with no separator, so each one must carry its own line end.
            synchronized (lines) {
                for (Object line : lines)
                    text.write(String.valueOf(line).getBytes("UTF-8"));
            }
            byte[] data = text.toByteArray();
            out = new ZipOutputStream(new FileOutputStream(target));
            ZipEntry entry = new ZipEntry(name + ".log");
            // A STORED entry needs its size, compressed size and CRC set before putNextEntry, or
            // ZipOutputStream throws.
            if (!compress) {
                CRC32 crc = new CRC32();
                crc.update(data);
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(data.length);
                entry.setCompressedSize(data.length);
                entry.setCrc(crc.getValue());
            }
            out.putNextEntry(entry);
            out.write(data);
            out.closeEntry();
            // Closing before zipFile is set means a failed close counts as a failed save. Setting
            // out to null stops the finally block from closing it again.
            out.close();
            out = null;
            zipFile = target;
            return true;
        } catch (IOException e) {
            if (DebugFlags.errorEnabled)
                Log.e(TAG, "save failed", e);
            target.delete();
            return false;
        } finally {
            closeQuietly(out);
            busy = false;
        }
    }

    /** The zip written by the last save, or null. */
    public File getZipFile() {
        return zipFile;
    }

    /** The temp files, oldest first, or null when there are none. */
    public File[] getTempFiles() {
        File[] files = collectDir.listFiles();
        if (files == null)
            return null;
        // Matching zips are moved to the front of the same array and n counts them; copyOf then
        // trims the rest. Folders and non-zip files are dropped.
        int n = 0;
        for (File f : files)
            if (f.isFile() && f.getName().endsWith(".zip"))
                files[n++] = f;
        if (n == 0)
            return null;
        files = Arrays.copyOf(files, n);
        Arrays.sort(files, OLDEST_FIRST);
        return files;
    }

    public boolean hasTempFiles() {
        return getTempFiles() != null;
    }

    /** The files an upload task sends. */
    public File[] getFiles() {
        return getTempFiles();
    }

    /** The files to attach to a mail. */
    public File[] collectFiles() {
        return getTempFiles();
    }

    /**
     * Deletes the oldest temp files beyond maxFiles; true when any was deleted. A limit of zero or
     * less keeps everything.
     */
    public boolean checkLimit(int maxFiles) {
        File[] files = getTempFiles();
        if (maxFiles <= 0 || files == null || files.length <= maxFiles)
            return false;
        boolean deleted = false;
        // The files are sorted oldest first, so the first length - maxFiles are the oldest. For
        // example, 7 files with a limit of 5 delete indexes 0 and 1.
        for (int k = 0; k < files.length - maxFiles; k++)
            deleted |= files[k].delete();
        return deleted;
    }

    /** Takes the files a following combine merges; only existing files count. */
    public void prepareFiles(File[] files) {
        // Both lists are cleared so a list from an earlier combine is never returned.
        preparedFiles = null;
        combinedFiles = null;
        if (files == null)
            return;
        File[] existing = new File[files.length];
        int n = 0;
        for (File f : files)
            if (f != null && f.isFile())
                existing[n++] = f;
        preparedFiles = Arrays.copyOf(existing, n);
        if (!combinedDir.exists())
            combinedDir.mkdirs();
    }

    /**
     * Merges the entries of the given zips into one new zip (each entry named after its source
     * zip) and returns it; null when a source can't be read.
     */
    public File combine(File[] files) {
        if (files == null || files.length == 0)
            return null;
        // A list prepared earlier is kept as is, and getCombinedFiles reports it as the sources
        // even if it differs from files.
        if (preparedFiles == null)
            prepareFiles(files);
        File target = new File(combinedDir, filePrefix + "_combined_"
                + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + ".zip");
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(target));
            byte[] buf = new byte[4096];
            for (File source : files) {
                ZipInputStream in = new ZipInputStream(new FileInputStream(source));
                try {
                    ZipEntry entry;
                    while ((entry = in.getNextEntry()) != null) {
                        // Prefixing the source zip's name keeps same-named entries from different
                        // zips apart.
                        out.putNextEntry(new ZipEntry(source.getName() + "/" + entry.getName()));
                        int len;
                        // read returns -1 at the end of the current entry, not at the end of the
                        // whole stream.
                        while ((len = in.read(buf)) != -1)
                            out.write(buf, 0, len);
                        out.closeEntry();
                    }
                } finally {
                    closeQuietly(in);
                }
            }
            out.close();
            out = null;
        } catch (IOException e) {
            if (DebugFlags.errorEnabled)
                Log.e(TAG, "combine failed", e);
            closeQuietly(out);
            target.delete();
            // The prepared list is dropped on failure, so the next combine prepares again.
            preparedFiles = null;
            return null;
        }
        // The sources come first and the merged zip is the last element.
        File[] all = Arrays.copyOf(preparedFiles, preparedFiles.length + 1);
        all[preparedFiles.length] = target;
        combinedFiles = all;
        preparedFiles = null;
        return target;
    }

    /** After a combine: its source files and the merged zip; null when nothing was merged. */
    public File[] getCombinedFiles() {
        return combinedFiles;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    private static final Comparator<File> OLDEST_FIRST = new Comparator<File>() {
        public int compare(File a, File b) {
            // Ties are broken by name, so files with equal times still sort the same way every
            // time.
            int byTime = Long.compare(a.lastModified(), b.lastModified());
            return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
        }
    };
}
