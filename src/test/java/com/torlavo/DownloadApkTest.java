package com.torlavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

public class DownloadApkTest extends AppTest {

    private static final Signature APP_SIGNATURE = new Signature("a1b2c3");

    /** Queues the download, then completes it with an archive of that package and signature. */
    private Intent downloadAndComplete(String packageName, Signature signature) {
        DownloadApk.getInstance().downloading("https://shop.example/app/hxshShopAndroid.apk", "1.0.6");
        PackageManager pm = activity.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[]{APP_SIGNATURE};
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.signatures = new Signature[]{signature};
        String path = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "hxshShopAndroid.apk").getAbsolutePath();
        shadowOf(pm).setPackageArchiveInfo(path, archive);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void downloadOfThisAppOpensTheInstaller() {
        Intent install = downloadAndComplete(activity.getPackageName(), APP_SIGNATURE);

        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(downloads.getRequestCount() - 1));
        assertEquals("https://shop.example/app/hxshShopAndroid.apk", request.getUri().toString());
        assertEquals("application/vnd.android.package-archive", request.getMimeType());
        assertEquals("download...", request.getTitle());
        assertEquals("hxshShopAndroid.apk", request.getDestination().getLastPathSegment());

        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void archiveSignedOtherwiseOpensNothing() {
        assertNull(downloadAndComplete(activity.getPackageName(), new Signature("d4e5f6")));
    }
}
