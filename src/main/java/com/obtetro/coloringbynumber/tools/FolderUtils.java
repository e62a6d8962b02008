package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FolderUtils {

    /**
     * Makes sure the export folder "Paint By Number" exists at the root of external storage, where
     * the JPEG and MP4 exports are written. Failure (no storage or no permission) is only logged.
     */
    public static void createAppFolder(Context context) {
        File folder = new File(Environment.getExternalStorageDirectory(), "Paint By Number");
        if (!folder.exists() && !folder.mkdirs()) {
            Logger.log("APP==folder", "cannot create " + folder.getAbsolutePath());
        }
    }
}
