package com.obtetro.coloringbynumber.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.HttpClientUtils;
import com.obtetro.coloringbynumber.tools.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the APK whose URL is the data of the start intent into the app's external
 * Downloads folder, one request at a time. Progress is reported by local broadcast
 * "DOWNLOAD_BROADCAST" with the extra "action": "running" when it starts, then "success" (with
 * "fileName", the file's name in that folder) or "fail".
 */
public class DownloadService extends IntentService {

    private static final String ACTION_BROADCAST = "DOWNLOAD_BROADCAST";

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (uri == null || dir == null) {
            sendState("fail", null);
            return;
        }
        sendState("running", null);
        String fileName = uri.getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = "download.apk";
        } else if (!fileName.toLowerCase().endsWith(".apk")) {
            fileName = fileName + ".apk";
        }
        // Written under a temporary name first, so a broken download never sits under the final
        // name that the installer is given.
        File target = new File(dir, fileName);
        File temp = new File(dir, fileName + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        Response response = null;
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            response = HttpClientUtils.getClient()
                    .newCall(new Request.Builder().url(uri.toString()).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                sendState("fail", null);
                return;
            }
            in = response.body().byteStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            AppUtils.closeQuietly(out);
            out = null;
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                sendState("fail", null);
                return;
            }
            sendState("success", fileName);
        } catch (Exception e) {
            Logger.log("APP==download", e.getMessage());
            sendState("fail", null);
        } finally {
            AppUtils.closeQuietly(in);
            AppUtils.closeQuietly(out);
            AppUtils.closeQuietly(response);
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    private void sendState(String action, String fileName) {
        Intent intent = new Intent(ACTION_BROADCAST);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("action", action);
        if (fileName != null) {
            intent.putExtra("fileName", fileName);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
