/*
 * Unpacks a zip asset into a folder at most once per process for each asset and folder pair,
 * streaming every entry to its file through one shared buffer. copyAndUnzip walks the entries and
 * picks where each lands, and writeEntry copies the bytes of the current entry. The method is
 * synchronized, so threads see a consistent record of finished unpacks.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AssetCopyUtils {

    /** Assets already unpacked in this process; later calls for them return at once. */
    private static final Set<String> unpacked = new HashSet<>();

    /**
     * Unpacks the zip asset assetName into destDir, keeping its folders (texture.zip gives
     * destDir/<name>/<name>.svg). Existing files are overwritten; entries that would land outside
     * destDir and archive metadata (__MACOSX) are skipped. Errors are logged, not thrown.
     */
    public static synchronized void copyAndUnzip(Context context, String assetName, String destDir) {
        // Both parts form the key, so the same asset unpacked into another folder is done again.
        String key = assetName + "|" + destDir;
        if (unpacked.contains(key)) {
            return;
        }
        ZipInputStream zip = null;
        try {
            // Canonical paths resolve ".." and links, so an entry such as "../x" is compared by
            // where it really lands.
            String basePath = new File(destDir).getCanonicalPath();
            zip = new ZipInputStream(context.getAssets().open(assetName));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                if (name.startsWith("__MAC")) {
                    continue;
                }
                File target = new File(destDir, name);
                String targetPath = target.getCanonicalPath();
                // Appending the separator keeps a sibling such as destDir2 from passing the prefix
                // test.
                if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                writeEntry(zip, target, buffer);
            }
            // Reached only after every entry is written; an IOException skips it, so a later call
            // unpacks the whole archive again.
            unpacked.add(key);
        } catch (IOException e) {
            Logger.log("APP==unzip", assetName + ": " + e.getMessage());
        } finally {
            AppUtils.closeQuietly(zip);
        }
    }

    private static void writeEntry(InputStream in, File target, byte[] buffer) throws IOException {
        OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
        try {
            int len;
            // On a ZipInputStream, -1 marks the end of the current entry only, so the stream stays
            // usable for getNextEntry.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            AppUtils.closeQuietly(out);
        }
    }
}
