package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens the system share sheet for a saved picture or video. From Android 7 the file goes out as
 * a FileProvider content URI (authority = package name, as in ShareUtils) with read permission
 * granted to the receiver. The sheet is started as a new task, so an application context works.
 */
public class ShareHelper {

    /**
     * The kind of the file is taken from its extension: ".mp4" shares as video, anything else as
     * an image.
     */
    public void share(Context context, String title, String text, String filePath) {
        share(context, title, text, filePath, filePath != null && filePath.toLowerCase().endsWith(".mp4") ? "video" : "image");
    }

    /**
     * mimeKind is the top-level type, e.g. "image" or "video"; the intent type is mimeKind + "/*".
     */
    public void share(Context context, String title, String text, String filePath, String mimeKind) {
        try {
            File file = new File(filePath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
            } else {
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(mimeKind + "/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, title);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(chooser);
        } catch (Exception e) {
            Logger.log("APP==share", e.getMessage());
        }
    }

    public void shareVideo(Context context, String title, String text, String videoPath) {
        share(context, title, text, videoPath, "video");
    }
}
