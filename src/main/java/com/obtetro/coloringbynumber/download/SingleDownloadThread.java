/*
 * Downloads one SVG from svgUrl into path/svgName.svg on its own thread and reports through
 * TaskListener. The callbacks are posted through a Handler, so onStart, onFinish and onError run
 * on the thread that built this object, and each checks the listener only when it executes. cancel
 * clears the listener and closes the shared streams.
 */
package com.obtetro.coloringbynumber.download;

import android.os.Handler;

import com.obtetro.coloringbynumber.callbacks.TaskListener;
import com.obtetro.coloringbynumber.tools.AppUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SingleDownloadThread extends Thread {
    private String path;
    private String svgName;
    private String svgUrl;
    private FileOutputStream fileOutputStream;
    /**
     * Created in the field initializer, so it binds to the Looper of the constructing thread;
     * constructing this object on a thread without a Looper throws.
     */
    private Handler mHandler = new Handler();
    private InputStream inputStream;
    private HttpURLConnection connection;
    private TaskListener mDownloadListener;

    public SingleDownloadThread(String path, String svgName,
                                String svgUrl, TaskListener downloadListener) {
        mDownloadListener = downloadListener;
        this.path = path;
        this.svgName = svgName;
        this.svgUrl = svgUrl;
    }

    @Override
    public void run() {
        mHandler.post(() -> {
            if (mDownloadListener != null) {
                mDownloadListener.onStart();
            }
        });
        fileOutputStream = null;
        inputStream = null;
        try {
            // Opening here creates or truncates the file before any response arrives.
            fileOutputStream = new FileOutputStream(path + "/" + svgName + ".svg");
            connection = getHttpUrlConnection(svgUrl);
            connection.connect(); // 连接
            final int responseCode = connection.getResponseCode();
            // Any other status is reported through onError.
            if ((responseCode == 200) || (responseCode == 206)) {
                inputStream = connection.getInputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                }
                fileOutputStream.flush();
                mHandler.post(() -> {
                    if (mDownloadListener != null) {
                        mDownloadListener.onFinish();
                    }
                });
            } else {
                // Throwing sends the bad status down the same catch path, so onError gets an
                // IOException naming the code, for example 404.
                throw new IOException("Unexpected response code " + responseCode);
            }
        } catch (Exception e) {
            mHandler.post(() -> {
                if (mDownloadListener != null) {
                    mDownloadListener.onError(e);
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
            AppUtils.closeQuietly(inputStream);
            AppUtils.closeQuietly(fileOutputStream);
        }
    }

    private HttpURLConnection getHttpUrlConnection(String fileUrl)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl)
                .openConnection();
        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.setUseCaches(false);
        // Both limits are 3 s, shorter than the ones SingleDownloadFileThread uses, and caching is
        // off for this request.
        connection.setConnectTimeout(3 * 1000);
        connection.setReadTimeout(3 * 1000);
        return connection;
    }

    /**
     * Each posted callback reads mDownloadListener when it runs, so clearing it also silences
     * callbacks that are queued but have not yet run.
     */
    public void cancel() {
        mDownloadListener = null;
        AppUtils.closeQuietly(inputStream);
        AppUtils.closeQuietly(fileOutputStream);
    }

}
