/*
 * Downloads an APK with the system DownloadManager into the app's external downloads folder under
 * one fixed file name, then installs it when the download-complete broadcast arrives. JS calls
 * downloading, which stores the DownloadManager and the new download id in fields; the inner
 * InstallReceiver reads both later, so downloading must have run before any completion is handled.
 * Before the installer is launched, the archive's package name and signing certificates are
 * compared with the running app's, and nothing is installed unless both match.
 */
package com.torlavo;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.util.Arrays;

/**
 *    下载apk 安装
 */
public class DownloadApk extends ReactContextBaseJavaModule {

    /**
     * Set only by getInstance(ReactApplicationContext); the no-argument getInstance returns null
     * until that has run, and an object built with the public constructor is never stored here.
     */
    public static DownloadApk instance;

    DownloadManager downManager;

    /**
     * Id of the most recent enqueued download; a second call to downloading overwrites it, so
     * installApk resolves only the latest file.
     */
    long downloadId;

    InstallReceiver installReceiver;

    /**
     * Static and overwritten on every downloading call, so it holds only the last description
     * passed from JS.
     */
    public static String description;

    Activity myActivity;

    public static DownloadApk getInstance() {
        return instance;
    }

    public static DownloadApk getInstance(ReactApplicationContext reactContext) {
        if (instance == null) {
            instance = new DownloadApk(reactContext);
        }
        return instance;
    }

    public DownloadApk(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() { return "DownloadApk"; }

    //下载地址
    @ReactMethod
    public void downloading(String url, String description) {

        DownloadApk.description = description;
        Log.i("QUQU", "url: == " + url);
        Log.i("QUQU", "description: == " + description);

        // Precondition: an activity must be current, because every step below dereferences
        // myActivity.
        myActivity = getCurrentActivity();

        //创建下载任务
        downManager = (DownloadManager) myActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        //设置下载网络方式
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(true);

        //设置文件类型MimeString
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // For a URL such as ".../app.apk" the extension is "apk" and the MIME type comes from the
        // platform map; an unknown or missing extension gives null, which is then set as the type.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        request.setTitle("download...");
        request.setVisibleInDownloadsUi(true);
        //设置文件存储的路径 (an earlier download there is removed, so the new one keeps the name)
        new File(myActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "hxshShopAndroid.apk").delete();
        // Must name the same folder and file that installApk rebuilds from the receiving context,
        // or the signature check reads a different path.
        request.setDestinationInExternalFilesDir(myActivity, Environment.DIRECTORY_DOWNLOADS, "hxshShopAndroid.apk");

        //开始下载
        downloadId = downManager.enqueue(request);

        //下载完成后安装 (registered once, for the app's life; the completion broadcast comes from the
        // system's download app)
        if (installReceiver == null) {
            installReceiver = new InstallReceiver();
            myActivity.getApplicationContext().registerReceiver(installReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        }

    }

    //接收下载完成后的intent
    public class InstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("QUQU", "quququ -- v111  准备安装: == ");
            // Only the action is checked; the download id carried in the broadcast is not read, so
            // installApk always works with the stored downloadId and the fixed file path.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                Log.i("QUQU", "quququ --v222  准备安装: == ");
                installApk(context);
            }
        }

        // 自动安装下载的文件
        private void installApk(Context context) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Rebuilds the destination chosen in downloading; getExternalFilesDir resolves to
                // the same app-specific folder for any context of this app.
                String filePath = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "hxshShopAndroid.apk").getAbsolutePath();
                if (!hasSameSignature(context, filePath)) {
                    Log.i("QUQU", "apk signature mismatch: == " + filePath);
                    return;
                }
                // A content URI of the download, readable by the installer; a file URI throws on Android 7+.
                i.setDataAndType(downManager.getUriForDownloadedFile(downloadId), "application/vnd.android.package-archive");
                // NEW_TASK is needed because the receiver's context is not an activity; the read
                // grant lets the installer open the content URI.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns false when the archive cannot be parsed, has no signatures, has another package
         * name, or the installed package is not found; otherwise true only when both signature
         * arrays hold equal certificates in the same order.
         */
        private boolean hasSameSignature(Context context, String filePath) {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            try {
                PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                return Arrays.equals(installed.signatures, archive.signatures);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

}
