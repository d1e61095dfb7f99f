/*
 * Drives DownloadApk through Robolectric's DownloadManager and PackageManager shadows. A download
 * is queued and marked successful, the installed app and the downloaded archive are given
 * signatures, and the completion broadcast is sent. The tests then check the queued request
 * itself. They check that an archive of this app with a matching signature opens the installer
 * through a content URI with read permission, once per completion. They also check that an archive
 * with a different signature opens nothing.
 */
package com.torlavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

    /**
     * Given to the installed app on every download, so whether the archive matches depends only on
     * the signature passed in.
     */
    private static final Signature APP_SIGNATURE = new Signature("a1b2c3");

    private File apk() {
        // The expected download path is the app's external downloads directory, under the name
        // that the request's destination ends with.
        return new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "hxshShopAndroid.apk");
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Queues the download, then completes it with an archive of that package and signature. */
    private Intent downloadAndComplete(String packageName, Signature signature) {
        DownloadApk.getInstance().downloading("https://shop.example/app/hxshShopAndroid.apk", "1.0.6");
        // Marks the request that DownloadApk just queued, found through the downloadId it keeps,
        // as successful before the completion broadcast arrives.
        shadowOf(downloads().getRequest(DownloadApk.getInstance().downloadId)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        PackageManager pm = activity.getPackageManager();
        // These are the signatures of the app as installed; archiveSignedOtherwiseOpensNothing
        // shows that the archive's signature is checked against them.
        shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[]{APP_SIGNATURE};
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.signatures = new Signature[]{signature};
        shadowOf(pm).setPackageArchiveInfo(apk().getAbsolutePath(), archive);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The broadcast is delivered on the main looper, so idling it runs the completion handling
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This is null when the completion started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void downloadOfThisAppOpensTheInstaller() throws Exception {
        apk().getParentFile().mkdirs();
        // createNewFile returns false if the file already exists, so this also proves the stale
        // file is put there fresh.
        assertTrue(apk().createNewFile());
        Intent install = downloadAndComplete(activity.getPackageName(), APP_SIGNATURE);
        // The earlier download is gone, so the new one is saved under the name that is installed.
        assertFalse(apk().exists());

        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(DownloadApk.getInstance().downloadId));
        assertEquals("https://shop.example/app/hxshShopAndroid.apk", request.getUri().toString());
        assertEquals("application/vnd.android.package-archive", request.getMimeType());
        assertEquals("download...", request.getTitle());
        assertEquals("hxshShopAndroid.apk", request.getDestination().getLastPathSegment());

        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A second download opens the installer once, not once per download so far.
        assertEquals(Intent.ACTION_VIEW, downloadAndComplete(activity.getPackageName(), APP_SIGNATURE).getAction());
        // Only one intent was queued for the second completion, so the first download's handling
        // did not start the installer again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void archiveSignedOtherwiseOpensNothing() {
        // The package name is the same but the signature differs, so nothing is started and
        // getNextStartedActivity gives null.
        assertNull(downloadAndComplete(activity.getPackageName(), new Signature("d4e5f6")));
    }
}
