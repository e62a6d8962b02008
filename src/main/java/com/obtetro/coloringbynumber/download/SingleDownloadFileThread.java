/*
 * Downloads a zip archive from one URL on its own thread, saves it as svgName.zip in the app's
 * files directory, extracts it and deletes the archive. run drives this whole sequence and calls
 * onStart, then onFinish or onError, on the worker thread itself. isInsideFolder checks each
 * archive entry before UnZipFolder writes it. cancel may be called from another thread: it clears
 * the listener and closes the shared streams, so a blocked read or write fails and later listener
 * checks find null.
 */
package com.obtetro.coloringbynumber.download;

import android.content.Context;

import com.obtetro.coloringbynumber.callbacks.TaskListener;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SingleDownloadFileThread extends Thread {
    private String fileUrl;
    private String absolutePath;
    private String svgName;
    /**
     * These three are fields rather than locals so that cancel can close the streams while run is
     * using them.
     */
    private FileOutputStream fileOutputStream;
    private InputStream inputStream;
    private HttpURLConnection connection;
    private TaskListener mDownloadListener;

    public SingleDownloadFileThread(Context context, String svgName,
                                    String fileUrl, TaskListener downloadListener) {
        mDownloadListener = downloadListener;
        this.absolutePath = context.getFilesDir().getAbsolutePath();
        this.svgName = svgName;
        this.fileUrl = fileUrl;
    }

    @Override
    public void run() {
        if (mDownloadListener != null) {
            mDownloadListener.onStart();
        }
        fileOutputStream = null;
        inputStream = null;
        try {
            // Opening the output first creates or truncates the zip file even if the connection
            // then fails.
            fileOutputStream = new FileOutputStream(absolutePath + "/" + svgName + ".zip");
            connection = getHttpUrlConnection(fileUrl);
            connection.connect(); // 连接
            final int responseCode = connection.getResponseCode();
            Logger.log("CJY==responseCode", responseCode);
            // Only 200 and 206 are read as a body; any other status gives onError(null), so a
            // listener must accept a null exception.
            if ((responseCode == 200) || (responseCode == 206)) {
                inputStream = connection.getInputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                }
                fileOutputStream.flush();
                if (mDownloadListener != null) {
                    File dir = new File(absolutePath + "/" + svgName);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Entries are extracted relative to the files directory, not into the svgName
                    // folder made above. An extraction error goes to onError, not onFinish.
                    UnZipFolder(absolutePath + "/" + svgName + ".zip", absolutePath);
                    // The archive is removed only after UnZipFolder returns normally; if
                    // extraction throws, the zip stays on disk.
                    File file = new File(absolutePath + "/" + svgName + ".zip");
                    if (file.exists()) {
                        file.delete();
                    }
                    mDownloadListener.onFinish();
                }
            } else {
                if (mDownloadListener != null) {
                    mDownloadListener.onError(null);
                }
            }
        } catch (Exception e) {
            // Any exception from opening, connecting, copying or extracting lands here and is
            // passed on unchanged.
            if (mDownloadListener != null) {
                mDownloadListener.onError(e);
            }
        } finally {
            if (connection != null) {
                // 断开网络
                connection.disconnect();
            }
            AppUtils.closeQuietly(inputStream);
            AppUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * Entries that would land outside the output folder are skipped. Missing parent folders of a
     * file entry are created before it is written. An error is logged and thrown on.
     */
    private void UnZipFolder(String zipFileString, String outPathString) throws IOException {
        ZipInputStream inZip = null;
        try {
            inZip = new ZipInputStream(new FileInputStream(zipFileString));
            BufferedInputStream bs = new BufferedInputStream(inZip);
            ZipEntry zipEntry;
            // Each read through bs below returns -1 at the end of the current entry, because
            // ZipInputStream marks entry ends that way, so one buffered wrapper serves all
            // entries.
            while ((zipEntry = inZip.getNextEntry()) != null) { // 循环取每一个zip实体对象
                String zipEntryName = zipEntry.getName();
                // Entries whose names begin with __MAC are dropped before any path is checked or
                // created.
                if (zipEntryName.startsWith("__MAC")) {
                    continue;
                }
                // A name such as ../x makes the target resolve above outPathString, so that entry
                // is skipped.
                if (!isInsideFolder(outPathString, new File(outPathString + "/" + zipEntryName))) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    File folder = new File(outPathString + "/" + zipEntryName);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else {
                    // Parents are created here because an archive may list a file without a
                    // separate entry for its folder.
                    File parent = new File(outPathString + "/" + zipEntryName).getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    BufferedOutputStream outputSteam = new BufferedOutputStream(new FileOutputStream(outPathString + "/" + zipEntryName));
                    try {
                        byte[] buffer = new byte[1024];
                        int len = bs.read(buffer);
                        while (len != -1) {
                            outputSteam.write(buffer, 0, len);
                            len = bs.read(buffer);
                        }
                    } finally {
                        outputSteam.close();
                    }
                }
            }
            bs.close();
        } catch (Exception e) {
            Logger.log("CJY==zipFolder", e.getMessage());
            throw e;
        } finally {
            AppUtils.closeQuietly(inZip);
        }
    }

    /**
     * Canonical paths resolve .. and symbolic links, so the test is on where the file really
     * lands. The separator added to the prefix keeps a sibling such as /data/files2 from passing
     * as inside /data/files, while the folder itself still counts as inside.
     */
    private static boolean isInsideFolder(String folderPath, File target) throws IOException {
        String basePath = new File(folderPath).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    private HttpURLConnection getHttpUrlConnection(String fileUrl)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl)
                .openConnection();
        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.setDoOutput(false);
        connection.setUseCaches(true);
        // Each 5 s limit applies separately, one to connecting and one to each read; a stalled
        // read throws SocketTimeoutException, which run passes to onError.
        connection.setConnectTimeout(5 * 1000);
        connection.setReadTimeout(5 * 1000);
        return connection;
    }

    /**
     * Clearing the listener first means the read or write failure caused by closing the streams is
     * not reported; run's finally block still disconnects.
     */
    public void cancel() {
        mDownloadListener = null;
        AppUtils.closeQuietly(inputStream);
        AppUtils.closeQuietly(fileOutputStream);
    }
}
