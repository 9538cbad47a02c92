/*
 * Runs the support tool's log collection and upload as an unbound Android service. onCreate starts
 * two HandlerThreads, wraps them and the main looper in ServiceHandler instances and builds a
 * default SupportOptions config, so handlers and config exist before any intent is handled. Each
 * start intent goes through handleIntent, which adjusts the shared config, may reload values from
 * LogCollectorConfig and posts numeric what-codes to the handlers; unknown or missing actions stop
 * the threads and the service. Package-visible helpers report results by broadcast, hand collected
 * files to a mail chooser, build report metadata and shut everything down.
 */
package com.pelsavio.mobileutilities.common.supporttool.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.pelsavio.mobileutilities.common.supporttool.model.LogType;
import com.pelsavio.mobileutilities.common.supporttool.model.RemoteInfo;
import com.pelsavio.mobileutilities.common.supporttool.model.SftpTarget;
import com.pelsavio.mobileutilities.common.supporttool.model.SupportInfo;
import com.pelsavio.mobileutilities.common.supporttool.model.SupportOptions;
import com.pelsavio.mobileutilities.common.supporttool.model.TransferInfo;
import com.pelsavio.mobileutilities.common.supporttool.model.UploadRequest;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.LogCollectorConfig;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.LogTags;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.LogZipper;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.Logger;
import com.pelsavio.mobileutilities.common.supporttool.soapclient.StringUtils;
import com.pelsavio.mobileutilities.common.supporttool.task.InfoDumper;
import com.pelsavio.mobileutilities.common.supporttool.task.LogCollector;
import com.pelsavio.mobileutilities.common.supporttool.task.report.ReportTask;
import com.pelsavio.mobileutilities.common.util.DeviceIdUtil;
import com.pelsavio.mobileutilities.common.util.TmEncrypt;
import com.pelsavio.mobileutilities.optimizer.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BackendService extends Service
{
    /**
     * Tag code from the last LOG_COLLECT_TASK intent; also the fallback source for the log file
     * name.
     */
    String logTagCode;
    /**
     * Handler on firstThread; this class posts what-codes 1, 5 and 6 to it.
     */
    Handler firstHandler;
    /**
     * Handler on secondThread; this class posts what-codes 2 and 7 to it.
     */
    Handler secondHandler;
    /**
     * ServiceHandler bound to the main looper; this class creates it but posts nothing to it.
     */
    Handler mainHandler;
    private HandlerThread firstThread;
    private HandlerThread secondThread;
    InfoDumper dispatchTask;
    LogCollector taskRunner;
    ReportTask mailTask;
    final String TAG;
    private String fileName;
    /**
     * Shared by every instance; a cached pool creates threads on demand and reuses idle ones.
     */
    static final Executor EXECUTOR = Executors.newCachedThreadPool();
    boolean isStarted;
    /**
     * Built in initConfig during onCreate and changed by every action handleIntent processes.
     */
    SupportOptions config;

    public BackendService()
    {
        TAG = LogTags.tagOf(BackendService.class);
        isStarted = false;
    }

    /**
     * Copies file into a SupportToolMail folder on external storage under fileName1 and returns
     * the new path; for example fileName1 "a.zip" gives "<external root>/SupportToolMail/a.zip".
     * Any copy failure returns null, which makes sendMail give up on the mail.
     */
    private String saveAttachment(String fileName1, File file)
    {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        String directory = (new StringBuilder(String.valueOf(Environment
                .getExternalStorageDirectory().toString())))
                .append(File.separator).append("SupportToolMail").toString();
        File file1 = new File(directory);
        // The folder is created on first use; if that fails, the failure shows up as an exception
        // from FileOutputStream below and the method returns null.
        if (!file1.exists())
            try
            {
                file1.mkdirs();
            }
            catch (Exception ee1)
            {
                ee1.printStackTrace();
            }

        directory = (new StringBuilder(String.valueOf(directory))).append(File.separator)
                .append(fileName1).toString();
        try
        {
            outStream = new FileOutputStream(new File(directory));
            inStream = new FileInputStream(file);
            copyStream(inStream, outStream);
        }
        catch (Exception ee2)
        {
            ee2.printStackTrace();
            return null;
        }
        finally
        {
            // Both streams are closed here whether or not the copy succeeded, because copyStream
            // closes nothing itself.
            if (outStream != null)
                try
                {
                    outStream.close();
                }
                catch (IOException e3)
                {
                    e3.printStackTrace();
                }
            if (inStream != null)
                try
                {
                    inStream.close();
                }
                catch (IOException e4)
                {
                    e4.printStackTrace();
                }
        }
        return directory;
    }

    /**
     * A null intent is ignored, while an intent without an action shuts the threads and the
     * service down. The automation flag is set before each dispatch: true for the two AUTO actions
     * and false for all others.
     */
    private void handleIntent(Intent intent)
    {
        if (intent != null)
        {
            String action = intent.getAction();
            if (action == null)
            {
                stopThreads();
                stopServices();
            }
            else
            {
                Log.d(TAG, action);
                if (action.equals("com.pelsavio.mobile.tool.STARTUP_TASK"))
                {
                    // STARTUP runs whatever config.getDefaultStartup selects, whereas AUTO_STARTUP
                    // further down starts collection only.
                    config.setAutomation(false);
                    startDefaultTasks();
                }
                else if (action.equals("com.pelsavio.mobile.tool.STOP_TASK"))
                {
                    config.setAutomation(false);
                    requestStop();
                }
                else if (action.equals("com.pelsavio.mobile.tool.AUTO_STARTUP_TASK"))
                {
                    config.setAutomation(true);
                    startCollecting();
                }
                else if (action.equals("com.pelsavio.mobile.tool.AUTO_STOP_TASK"))
                {
                    config.setAutomation(true);
                    requestStop();
                }
                else if (action.equals("com.pelsavio.mobileutilities.common.supporttool.LOG_COLLECT_TASK"))
                {
                    config.setAutomation(false);
                    logTagCode = intent.getStringExtra(ReportTask.tCodeKey);
                    fileName = intent.getStringExtra(ReportTask.fNameKey);
                    if (logTagCode != null)
                        Logger.log(TAG, (new StringBuilder("get collector tCode: "))
                                .append(logTagCode).toString());
                    if (!StringUtils.isEmpty(fileName))
                    {
                        Logger.log(TAG, (new StringBuilder("get collector fName: "))
                                .append(fileName).toString());
                        // Only the last path element is kept, so a name such as "logs/run1.txt" is
                        // stored as "run1.txt".
                        config.setLogFileName(baseFileName(fileName));
                    }
                    else
                    {
                        // With no file name the tag code is used instead, and the result may be
                        // null.
                        config.setLogFileName(baseFileName(logTagCode));
                    }
                    // Runs before the tag-code check, so stored preferences replace initConfig's
                    // defaults even when the request is rejected next; the collect timeout, for
                    // instance, goes from 1 to the stored value, default 3.
                    loadPreferences();
                    if (StringUtils.isEmpty(logTagCode))
                    {
                        Logger.log(TAG, "get collector tCode: is null, stop service ...");
                        stopThreads();
                        stopServices();
                    } else
                    {
                        // collect logs for the received tag code
                        firstHandler.sendEmptyMessage(6);
                    }
                }else if(action.equals("com.pelsavio.mobileutilities.common.supporttool.SEND_FILE_TO_CTIS_TASK")){
                	config.setAutomation(false);
                	// init must precede any LogCollectorConfig getter, because each getter reads
                	// the static preferences it assigns.
                	LogCollectorConfig.init(this);
		    		config.setUploadRetryTime(LogCollectorConfig.getUploadRetryTime());
		    		
                	// Forces SFTP on the shared UploadRequest whatever protocol an earlier request
                	// left there.
                	config.getCommDataObject().setProtocolType("SFTP");
                	// upload the collected files
                	secondHandler.sendEmptyMessage(7);
                } else
                {
                    Logger.log(TAG, "action not found");
                    stopThreads();
                    stopServices();
                }
            }
        }
    }

    /**
     * Returns the last element of a path; null, "." and ".." give null. Example:
     * "/sdcard/x/log.zip" gives "log.zip".
     */
    private static String baseFileName(String name)
    {
        if (name == null)
            return null;
        String base = new File(name).getName();
        if (base.equals(".") || base.equals(".."))
            return null;
        return base;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the size bytes just read so a
     * short read never copies stale buffer content.
     */
    private void copyStream(InputStream input, OutputStream output)
            throws IOException
    {
        byte buf[] = new byte[1024];
        do
        {
            int size = input.read(buf);
            if (size != -1)
                output.write(buf, 0, size);
            else
                return;
        } while (true);
    }

    /**
     * Binding is not supported; the service works only through start intents.
     */
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * "connectivity" is the value of Context.CONNECTIVITY_SERVICE. The result is true only when an
     * active network exists and is both available and connected; a missing manager or no active
     * network gives false.
     */
    public boolean isNetworkAvailable()
    {
        boolean ret = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
        if (cm != null)
        {
            NetworkInfo networkinfo = cm.getActiveNetworkInfo();
            if (networkinfo != null)
            {
                ret = (networkinfo.isAvailable() && networkinfo.isConnected());
                Logger.log(TAG, (new StringBuilder("Netowrk status is ")).append(ret)
                        .toString());
            }
        }
        return ret;
    }

    void showToast(String param)
    {
        Logger.log(TAG, "showResultToast");
        Toast.makeText(this, param, Toast.LENGTH_LONG).show();
    }

    /**
     * Packs only the non-null strings and a non-zero code into a bundle under CALLBACK_BUNDLE_KEY
     * and broadcasts it with intentCode as the action. LogCollectionCallbackReceiver reads these
     * same keys, and an omitted code reads back there as 0.
     */
    final void sendCallback(String result, String resultReason, String token,
                            int messageCode, String intentCode)
    {
        Bundle data = new Bundle();
        if (result != null)
            data.putString("CALLBACK_BUNDLE_RESULT_KEY", result);
        if (resultReason != null)
            data.putString("CALLBACK_BUNDLE_RESULT_REASON_KEY", resultReason);
        if (token != null)
            data.putString("CALLBACK_BUNDLE_TOKEN_KEY", token);
        if (messageCode != 0)
            data.putInt("CALLBACK_BUNDLE_WHAT_KEY", messageCode);
        Intent intent = new Intent();
        intent.putExtra("CALLBACK_BUNDLE_KEY", data);
        intent.setAction(intentCode);
        broadcast(intent);
    }

    private void broadcast(Intent intent)
    {
        sendBroadcast(intent);
    }

    /**
     * Deletes only regular files, skipping null entries and directories; a null or empty array
     * just logs, and any exception is printed and ends the loop.
     */
    private void deleteCacheFiles(File files[])
    {
        try
        {
            if (files != null && files.length > 0)
            {
                for (int i = 0; i < files.length; i++)
                    if (files[i] != null && files[i].isFile())
                    {
                        files[i].delete();
                        Log.d(TAG,
                                (new StringBuilder("delCachefile... "))
                                        .append(files[i].getName()).toString());
                    }

            }
            else
            {
                Log.d(TAG, "no cache file need to delete");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes each element with no type check; a null array returns at once.
     */
    void deleteFiles(File files[])
    {
        if (files == null)
            return;
        for (int i = 0; i < files.length; i++)
            files[i].delete();

    }

    /**
     * Fills config with built-in defaults and the upload target. The collect limit 0x80000 is
     * 524288 and the dump limit 0x100000 is 1048576; loadPreferences later replaces the collect
     * limit, timeout, filter, level and temp amount, but leaves the dump values.
     */
    private void initConfig()
    {
        config = new SupportOptions();
        config.setDefaultStartup("All");
        config.setCollectSizeLimit(0x80000);
        config.setDumpSizeLimit(0x100000);
        config.setCollectInterval(5);
        config.setDumpTimeout(180);
        config.setTempFileAmount(5);
        config.setDumpDataSource("All");
        config.setLogFilter("Optimizer");
        config.setLogLevel("*:V");
        config.setAutomation(false);
        config.setSupportDir(LogTags.supportDir);
        config.setCollectPath("/files/collect");
        config.setDumpPath("/files/dump");
        config.setCollectTimeout(1);
        // Needed before the getSftpHost and getSftpPort calls below, which read the static
        // preferences.
        LogCollectorConfig.init(this);
        UploadRequest uploadRequest = new UploadRequest();
        RemoteInfo remoteInfo = new RemoteInfo();
        remoteInfo.setHttpMethod("post");
        remoteInfo.setProtocol("https");
        remoteInfo.setTargetUrl("collector@mailer.example");
        
        TransferInfo transferInfo = new TransferInfo();
        transferInfo.setMailServerPort("465");
        transferInfo.setMailServerAddress("smtp.gmail.com");
        transferInfo.setConnectionMode(0);
        
        SftpTarget sftpTarget = new SftpTarget();
        sftpTarget.setHost(LogCollectorConfig.getSftpHost());
        sftpTarget.setPassword(TmEncrypt.decryptStr("!CRYPT!20B2646BC1AFBBCD56A1D3222410AE83A6135617E65"));
        sftpTarget.setRemoteDir("/prod/uploader/");
        sftpTarget.setUsername("uploader");
        sftpTarget.setPort(LogCollectorConfig.getSftpPort());

        // The identity account may be empty or null; it is stored anyway, both on config and as
        // the transfer sender.
        String sfn = getIdentifyAccount();
        if (StringUtils.isEmpty(sfn)) {
        	Log.d(TAG, "get identity account is failed");
        }
        config.setIdentifyAccount(sfn);
        config.setSendByServer(true);
        transferInfo.setSenderAccount(sfn);
        
        uploadRequest.setRemoteInfo(remoteInfo);
        uploadRequest.setTransferInfo(transferInfo);
        uploadRequest.setSftpTarget(sftpTarget);
        uploadRequest.setProtocolType("SFTP");
        // logSettings dereferences this comm object, so the assignment has to happen before
        // logSettings runs in onCreate.
        config.setCommDataObject(uploadRequest);
    }

    /**
     * Writes each config value to the log; it runs only when config exists and expects the comm
     * object with its remote and transfer info to be set.
     */
    private void logSettings()
    {
        if (config != null)
        {
            Logger.log(TAG, (new StringBuilder("getDefaultStartup:")).append(
                    config.getDefaultStartup()).toString());
            Logger.log(TAG, (new StringBuilder("getDumpDataSource:")).append(
                    config.getDumpDataSource()).toString());
            Logger.log(TAG, (new StringBuilder("getCollectTimeout:")).append(
                    String.valueOf(config.getCollectTimeout())).toString());
            Logger.log(TAG, (new StringBuilder("getcSizeLimit:")).append(
                    String.valueOf(config.getCollectSizeLimit())).toString());
            Logger.log(TAG, (new StringBuilder("getdSizeLimit:")).append(
                    String.valueOf(config.getDumpSizeLimit())).toString());
            Logger.log(TAG, (new StringBuilder("getDumpTimeout:")).append(
                    String.valueOf(config.getDumpTimeout())).toString());
            Logger.log(TAG, (new StringBuilder("getTempFileAmount:")).append(
                    String.valueOf(config.getTempFileAmount())).toString());
            Logger.log(TAG, (new StringBuilder("getCommDataObject().getDefaultStartup:"))
                    .append(config.getCommDataObject().getProtocolType()).toString());
            Logger.log(TAG, (new StringBuilder("getHttpMethod:")).append(
                    config.getCommDataObject().getRemoteInfo().getHttpMethod()).toString());
            Logger.log(TAG, (new StringBuilder("getProtocol:")).append(
                    config.getCommDataObject().getRemoteInfo().getProtocol()).toString());
            Logger.log(TAG, (new StringBuilder("getTargetUrl:")).append(
                    config.getCommDataObject().getRemoteInfo().getTargetUrl()).toString());
            Logger.log(TAG, (new StringBuilder("getMailServerPort:")).append(
                    String.valueOf(config.getCommDataObject().getTransferInfo().getMailServerPort())).toString());
            Logger.log(TAG, (new StringBuilder("getMailAddress:")).append(
                    config.getCommDataObject().getTransferInfo().getMailAddress()).toString());
            Logger.log(TAG, (new StringBuilder("getMailServerAddress:")).append(
                    config.getCommDataObject().getTransferInfo().getMailServerAddress()).toString());
            Logger.log(TAG, (new StringBuilder("getDefaultLogFilter:")).append(
                    config.getDefaultLogFilter()).toString());
            Logger.log(TAG, (new StringBuilder("getIsAutomation:")).append(
                    config.isAutomation()).toString());
            Logger.log(TAG,
                    (new StringBuilder("getCollectTimeout:"))
                            .append(config.getCollectTimeout()).toString());
        }
    }

    /**
     * Overwrites config values with stored preferences, each falling back to LogCollectorConfig's
     * default when never saved; init first binds the static preferences to this service.
     */
    private void loadPreferences()
    {
        if (config != null)
        {
            LogCollectorConfig.init(this);
            config.setUploadRetryTime(LogCollectorConfig.getUploadRetryTime());
            config.setCollectTimeout(LogCollectorConfig.getCollectTimeout());
            config.setCollectSizeLimit(LogCollectorConfig.getCollectLimit());
            config.setLogFilter(LogCollectorConfig.getLogFilter());
            config.setLogLevel(LogCollectorConfig.getLogLevel());
            config.setTempFileAmount(LogCollectorConfig.getTempAmount());
            config.setLogFilterEnabled(LogCollectorConfig.isLogFilterEnabled());
            config.setDebugEnabled(LogCollectorConfig.isDebugEnabled());
        }
    }

    /**
     * AUTO_STARTUP always comes here, ignoring the default startup type.
     */
    private void startCollecting()
    {
        if (config != null)
            firstHandler.sendEmptyMessage(1);
    }

    /**
     * initConfig sets the default startup to "All", so unless it is changed both handlers get work
     * and collection and dump can run at the same time on their own threads.
     */
    private void startDefaultTasks()
    {
        if (config != null)
        {
            String startupType = config.getDefaultStartup();
            // 1: collect logs on the first thread, 2: dump info on the second thread
            if (startupType.equals(LogType.CollectLog.toString()))
                firstHandler.sendEmptyMessage(1);
            else
            if (startupType.equals(LogType.DumpInfo.toString()))
                secondHandler.sendEmptyMessage(2);
            else
            if (startupType.equals(LogType.All.toString()))
            {
                firstHandler.sendEmptyMessage(1);
                secondHandler.sendEmptyMessage(2);
            }
            else
            {
                Logger.log(TAG, "no suit startup params");
            }
        }
        else
        {
            Logger.log(TAG, "get params error");
        }
    }

    /**
     * Manual and automatic stops both go only to the first thread's handler, as what-code 5.
     */
    private void requestStop()
    {
        firstHandler.sendEmptyMessage(5);
    }

    /**
     * getLooper blocks until each thread's looper is ready, so the threads must be started first;
     * each handler receives the service so it can call back into it.
     */
    private void createThreads()
    {
        firstThread = new HandlerThread("HandlerThread1");
        secondThread = new HandlerThread("HandlerThread2");
        firstThread.start();
        secondThread.start();
        firstHandler = new ServiceHandler(this, firstThread.getLooper());
        secondHandler = new ServiceHandler(this, secondThread.getLooper());
        mainHandler = new ServiceHandler(this, getMainLooper());
    }

    /**
     * Stopping through an explicit intent for this class ends the service however many times it
     * was started.
     */
    final void stopServices()
    {
        Logger.log(TAG, "stopServices");
        Intent intent = new Intent();
        intent.setClass(this, BackendService.class);
        stopService(intent);
    }

    final void resetTasks()
    {
        taskRunner = null;
        dispatchTask = null;
        mailTask = null;
    }

    /**
     * Threads are stopped first, then the service.
     */
    final void finishService()
    {
        stopThreads();
        stopServices();
    }

    /**
     * quit discards the messages still queued in each looper; the fields are nulled so a second
     * call does nothing, while the handlers keep pointing at the finished loopers.
     */
    final void stopThreads()
    {
        Logger.log(TAG, "stopThread");
        if (firstThread != null)
        {
            firstThread.quit();
            Thread thread = firstThread;
            firstThread = null;
            thread.interrupt();
        }
        if (secondThread != null)
        {
            secondThread.quit();
            Thread thread = secondThread;
            secondThread = null;
            thread.interrupt();
        }
    }

    /**
     * Order matters: handlers must exist before any intent is handled, and config before
     * logSettings reads it.
     */
    public void onCreate()
    {
        super.onCreate();
        createThreads();
        initConfig();
        logSettings();
    }

    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Returns the value from DeviceIdUtil.getDeviceId3; if that throws, the exception is logged
     * and the value assigned just before the call is returned.
     */
    private String getIdentifyAccount()
    {
        String identifyAccount = null;
        try {
        	identifyAccount = "";
        	if (StringUtils.isEmpty(identifyAccount)) {
        		identifyAccount = DeviceIdUtil.getDeviceId3(this);
            }
        } catch (Exception ex) {
        	ex.printStackTrace();
        	Log.d(TAG, "get getIdentifyAccount failed");
        }
        
        return identifyAccount;
    }
    
	/**
	 * Returns this package's versionName, or null if the lookup fails; createReportInfo turns null
	 * into "".
	 */
	private String getAppVersion() {
        String name = null;
        try {
            name = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }
    
    /**
     * Builds report metadata from the config LAN id, app name and version, platform name and OS
     * release; a null or empty LAN id or version becomes "".
     */
    final SupportInfo createReportInfo()
    {
        SupportInfo rprt = new SupportInfo();
        String lanid = config.getLanId();
        String appName = getString(R.string.app_name);
        String appVer = getAppVersion();
        String osVer = Build.VERSION.RELEASE;
        String deviceModel = "nope";
        String platform = "Android";
        // The slots follow CtisUploader's SOAP parameters: reportId is sP_AddtinalInfo, osVersion
        // sP_ProductName, logPath sP_OSName and dumpPath sP_OSVersion.
        rprt.setReportId(StringUtils.isEmpty(lanid) ? "" : lanid);
        rprt.setOsVersion(appName);
        rprt.setAppVersion(StringUtils.isEmpty(appVer) ? "" : appVer);
        
        rprt.setDeviceModel(deviceModel);
        rprt.setLogPath(platform);
        rprt.setDumpPath(osVer);
        return rprt;
    }

    /**
     * Gathers files from LogZipper, copies each into SupportToolMail and offers them through a
     * mail chooser, using SEND for one file and SEND_MULTIPLE for more. If any copy fails the
     * method returns without launching anything or deleting anything. An empty array reaches
     * uris.get(0) with no element and throws.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	final void sendMail()
    {
        LogZipper zipper = new LogZipper(this);
        File sourceFiles[] = zipper.collectFiles();
        if (sourceFiles != null)
        {
        	Intent mailIntent;
        	if (sourceFiles.length > 1) {
        		mailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
        	}else {
        		mailIntent = new Intent("android.intent.action.SEND");
        	}
            mailIntent.setType("plain/text");
            mailIntent.putExtra("android.intent.extra.EMAIL", new String[] {
            		"replace_it@gmail.com"
            });
            mailIntent.putExtra("android.intent.extra.SUBJECT",
                    "Collect log by Support Tool");
            mailIntent.putExtra("android.intent.extra.TEXT", "As attachment");

            File logFile = null;
			ArrayList uris = new ArrayList();
            for (int i = 0; i < sourceFiles.length; i++)
            {
                String downLoadFile = saveAttachment(sourceFiles[i].getName(),
                        sourceFiles[i]);
                if (downLoadFile == null)
                    return;
                logFile = new File(downLoadFile);
                Uri uri = Uri.fromFile(logFile);
                uris.add(uri);
            }
            if (sourceFiles.length > 1) {
            	 mailIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
            }else {
            	 mailIntent.putExtra("android.intent.extra.STREAM", (Parcelable) uris.get(0));
            }
            Intent dndIntent = Intent.createChooser(mailIntent, "Send mail...");
            // Needed to start an activity from a non-activity context such as the application.
            dndIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(dndIntent);
            // The originals are deleted right after the chooser is launched; the attachments point
            // at the copies, which are kept.
            deleteFiles(sourceFiles);
        }
    }

    /**
     * Any exception from handleIntent stops the service through stopSelf; the returned restart
     * mode is the base class's.
     */
    public int onStartCommand(Intent intent, int i, int j)
    {
        try
        {
            handleIntent(intent);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            stopSelf();
        }
        return super.onStartCommand(intent, i, j);
    }

}
