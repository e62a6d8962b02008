package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

    /**
     * Writes the bitmap as PNG to filesDir/fileName (the name is used as given, without an
     * extension), replacing any file of that name. The bitmap is not recycled here.
     */
    public static void saveBitmap(Context context, String fileName, Bitmap bitmap) throws IOException {
        File file = new File(context.getFilesDir(), fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            AppUtils.closeQuietly(out);
        }
    }
}
