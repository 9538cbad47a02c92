/*
 * Keeps the progress and result of a download-and-update run in static fields and declares the
 * native methods that run it, which take a server address, cache path, app and product ids and
 * base64 AES key and IV. The cb_ methods are the callbacks their own comments describe: they store
 * sizes, messages and versions, and the download-size callback refreshes the progress notification
 * on UpdateProductService. cb_tmmsGetTotalSize has to come before any download-size report,
 * because the percentage is computed against totalSize and starts again from zero there. The
 * version callback writes version.vsn as three comma-separated values, each passed through
 * TmEncrypt.encryptStr, and checkDownloadProductSize and getCurrentDownloadProductVersion read
 * that record back.
 */
package com.pelsavio.mobileutilities.optimizer.au;

import android.util.Log;

import com.pelsavio.mobileutilities.common.util.TmEncrypt;
import com.pelsavio.mobileutilities.optimizer.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class LongevityAuJni {
    /**
     * Tag used by every log call in this class.
     */
    public static final String logTag = LogTagUtil.buildLogTag(LongevityAuJni.class);
    public static String dataDirPrefix = "/data/data/";
    public static String libraryDirSuffix = "/Library";
    /**
     * Default library directory for the built-in package name; setPackageName replaces it.
     */
    public static String auPath = dataDirPrefix + "com.example.mobliutilitys.optimizer" + libraryDirSuffix;

    /**
     * The -1 sizes below mean no value has been reported yet, and errorMessage stays null until
     * the native side or a setter supplies one.
     */
    public static String errorMessage = null;
    public static int downloadSize = -1;
    public static int totalSize = -1;

    public static int updateStatus = -1;
    public static int resultVer = -1;
    /**
     * Last percentage pushed to the notification, used so that only steps of at least five points
     * trigger a refresh.
     */
    private static int downloadPercent = 0;

    private static LongevityAuJni ourInstance = null;

    private LongevityAuJni() {

    }

    /**
     * Creates the single instance on first call; synchronized so two threads cannot each build
     * one, though all state lives in static fields anyway.
     */
    public synchronized static LongevityAuJni getInstance() {
        if (ourInstance == null) {
            ourInstance = new LongevityAuJni();
        }

        return ourInstance;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public static void setPackageName(String packageName) {
        // For example, "com.foo" gives "/data/data/com.foo/Library".
        auPath = dataDirPrefix + packageName + libraryDirSuffix;
    }

    public static String getAuPath() {
        return auPath;
    }

    /**
     * cb_tmmsGetTotalSize callback function for updating version
     * @param totalSize specifies the estimated total bytes of files to be downloaded
     */
    public static void cb_tmmsGetTotalSize(int totalSize){
        Log.i(logTag, "cb_tmmsGetTotalSize totalSize = " + totalSize);

        // Stores the new total and resets the percentage so the next download report starts from
        // zero.
        LongevityAuJni.totalSize = totalSize;
        downloadPercent = 0;
    }

    /**
     * cb_tmmsGetUpdateMessage callback function for updating version
     * @param errorMessage error message
     * @param resultVer result version
     */
    public static void cb_tmmsGetUpdateMessage(String errorMessage, int resultVer){
        Log.i(logTag, "cb_tmmsGetUpdateMessage errorMessage = " + errorMessage + " result version = " + resultVer);

        // Both values are kept as given, so a later call overwrites an earlier one.
        LongevityAuJni.errorMessage = errorMessage;
        LongevityAuJni.resultVer = resultVer;
    }

    /**
     * Integer percentage of totalSize; the notification updates only when it has moved at least 5
     * points since the last update, e.g. with totalSize 1000: 60 bytes gives 6 (6-0 >= 5, update),
     * 100 gives 10 (10-6 = 4, skipped), 110 gives 11 (11-6 = 5, update).
     */
    public static void cb_tmmsGetDownloadSize(int downloadSize){
        LongevityAuJni.downloadSize = downloadSize ;
        if((downloadSize*100/totalSize - downloadPercent) >= 5){
            downloadPercent = downloadSize*100/totalSize ;
            // Updates the bar (max 100) and its percentage label on the shared notification view,
            // then posts it.
            UpdateProductService.notification.contentView.setProgressBar(R.id.pb_product_down, 100, downloadPercent, false);
            UpdateProductService.notification.contentView.setTextViewText(R.id.tv_product_down_per, downloadPercent + "%" );
            UpdateProductService.postUpdatingNotification() ;
        }
    }

    /**
     * Builds the version.vsn record as encrypted version, product directory and APK size, each
     * encoded with a length argument twice the string's length, and joined by commas.
     */
    public static void cb_tmmsGetProductUpdateVersion(String version){
        Log.d(logTag, "write version=" + version) ;
        File file = new File(UpdateProductService.appHomePath + "version.vsn" );
        String ver = new String(TmEncrypt.encryptStr(version, version.length()*2)) ;

        OutputStreamWriter writer = null ;
        FileOutputStream fileInputStream = null ;
        try {
            // The old record is removed first, so any return below leaves no version.vsn at all.
            if(file.exists())
                file.delete() ;
            String content = ver ;
            String apkPath = UpdateProductService.productDir ;
            content += "," + new String(TmEncrypt.encryptStr(apkPath, apkPath.length()*2)) ;
            // Without an APK in the product directory, or if that file is missing, nothing is
            // written.
            String realApkName = UpdateProductService.findApkFile(UpdateProductService.productDir);
            if(null == realApkName)
                return ;

            File f = new File(realApkName);
            if(f.exists()){
                String sApkSize = Long.toString(f.length()) ;
                Log.d(logTag, "write apk size=" + sApkSize) ;
                if(null == sApkSize)
                    return ;
                content += "," + new String(TmEncrypt.encryptStr(sApkSize, sApkSize.length()*2)) ;
            }else
                return ;

            // Creates missing parent directories before the file is created and written.
            File parent = new File(file.getParent());
            if (!parent.exists()) {
                parent.mkdirs();
            }
            file.createNewFile();
            fileInputStream= new FileOutputStream(file);
            writer = new OutputStreamWriter(fileInputStream);
            writer.write(content);
            writer.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace() ;
        } finally {
            try {
                if(fileInputStream != null) {
                    fileInputStream.close();
                }
                if(writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setErrorMessage(String errorMessage){
        LongevityAuJni.errorMessage = errorMessage;
    }

    public static String getErrorMessage(){
        return errorMessage;
    }

    public static void setTotalSize(int totalSize){
        LongevityAuJni.totalSize = totalSize;
    }

    public static int getTotalSize(){
        return totalSize;
    }

    public static void setDownloadSize(int downloadSize){
        LongevityAuJni.downloadSize = downloadSize;
    }

    public static int getDownloadSize(){
        return downloadSize;
    }

    /**
     * Returns true only when version.vsn exists, UpdateProductService.apkPath names an existing
     * file, the record's decrypted path ends with the current product directory, and its decrypted
     * size equals that APK's length; any exception leaves the result false.
     */
    public static boolean checkDownloadProductSize(){
        File file = new File(UpdateProductService.appHomePath + "version.vsn" );
        FileInputStream in = null ;
        BufferedReader reader = null ;
        boolean result = false ;
        int apkSize = 0;
        try {
            if (!file.exists())
                return false ;
            if(UpdateProductService.apkPath == null)
                return false;
            File f = new File(UpdateProductService.apkPath) ;
            if(!f.exists())
                return false ;
            apkSize = (int) f.length() ;
            in = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(in));
            // A single read of up to 384 characters is taken as the whole record.
            char[] buffer = new char[256 + 128];
            if (reader.read(buffer, 0, buffer.length) != -1) {
                String content = new String(buffer);
                String[] elements = content.split(",");
                // The record must split into exactly three comma-separated parts: version, path,
                // size.
                if(elements.length == 3){
                    Log.d(logTag, "read apk path=" + new String(TmEncrypt.decryptStr(elements[1])));
                    String apkPath = new String(TmEncrypt.decryptStr(elements[1]));
                    if(apkPath.endsWith(UpdateProductService.productDir)){
                        Log.d(logTag, "read apk size=" + new String(TmEncrypt.decryptStr(elements[2]))) ;
                        // A size that does not parse throws NumberFormatException, which is caught
                        // below and returns false.
                        long size = Integer.parseInt(new String(TmEncrypt.decryptStr(elements[2]))) ;
                        if(size == apkSize)
                            result = true ;
                    }else{
                        Log.d(logTag, "APK path does not match") ;
                    }
                }else{
                    Log.e(logTag, "Analysis the version.vsn invalid") ;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e){
            e.printStackTrace() ;
        } catch (Exception e) {
            e.printStackTrace() ;
        } finally {
            try {
                if(reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace() ;
            }
        }
        return result ;
    }

    /**
     * Returns the decrypted first field of version.vsn, or null when the file is missing, cannot
     * be read or does not split into three parts.
     */
    public static String getCurrentDownloadProductVersion(){
        File file = new File(UpdateProductService.appHomePath + "version.vsn" );
        FileInputStream in = null ;
        BufferedReader reader = null ;
        String currentProductVersion = null ;
        try {
            if (!file.exists())
                return currentProductVersion ;
            in = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(in));
            char[] buffer = new char[256 + 128];
            if (reader.read(buffer, 0, buffer.length) != -1) {
                String content = new String(buffer);
                String[] elements = content.split(",");
                if(elements.length == 3){
                    currentProductVersion = new String(TmEncrypt.decryptStr(elements[0]));
                    Log.d(logTag, "read version=" + currentProductVersion);
                }else{
                    Log.e(logTag, "Analysis the version.vsn invalid") ;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace() ;
        } finally {
            try {
                if(reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace() ;
            }
        }
        return currentProductVersion ;
    }

    public static void setResultVer(int resultVer){
        LongevityAuJni.resultVer = resultVer;
    }

    public static int getResultVer() {
        return resultVer;
    }

    /**
     * Fetches update info using the server URL and port, cache directory, app id, force flag,
     * GUID, language tag and base64 AES key and IV; the meaning of the returned int is defined by
     * the native side.
     */
    public native static int getUpdateInfo(
            String szURL, // path of server
            int nURLport, // port of server
            String szCach, // cache directory path
            String szAppID, // application ID
            int nForceUpdate,// whether to do force update
            String szAuGUID,
            int nLanguageTag,
            String szBase64AESKey,
            String szBase64AESIV
    );

    /**
     * Same inputs as getUpdateInfo plus the local directory where downloaded files, including the
     * APK, are stored.
     */
    public native static int update(
            String szURL, // path of server
            int nURLport, // port of server
            String szCach, // cache directory path
            String szAppID, // application ID
            int nForceUpdate,// whether to do force update
            String szAuGUID,
            int nLanguageTag,
            String szBase64AESKey,
            String szBase64AESIV,
            String szDLAndAPKPath// the local path where the files need to
            // be stored after the update, including
            // APK
    );

    /**
     * Asks the native side to stop an update started with update.
     */
    public native static int cancelUpdate() ;

    /**
     * Product-level lookup: takes app revision, product id and configuration version instead of
     * the GUID and force flag, with the language tag last.
     */
    public native static int getProductUpdateInfo(
            String szURL, // path of server
            int nURLport, // port of server
            String szCach, // cache directory path
            String szAppID, // application ID
            int nAppRevision, // AppRevision
            String szProductID, //  ProductID
            String szVersion, //  configuration version
            String szBase64AESKey,
            String szBase64AESIV,
            int nLanguageTag
    );

    /**
     * Asks the native side to stop a product update started with updateProduct.
     */
    public native static int cancelProductUpdate() ;

    /**
     * Product-level download with the same inputs as getProductUpdateInfo plus the local storage
     * path, which comes before the language tag.
     */
    public native static int updateProduct(
            String szURL, // path of server
            int nURLport, // port of server
            String szCach, // cache directory path
            String szAppID, // application ID
            int nAppRevision, // AppRevision
            String szProductID, //  ProductID
            String szVersion, //  configuration version
            String szBase64AESKey,
            String szBase64AESIV,
            String szDLAndAPKPath,// the local path where the files need to
            // be stored after the update, including
            // APK
            int nLanguageTag
            
    );

}
