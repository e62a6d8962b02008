/*
 * Feeds each path in a list to the media scanner, paired with the MIME type at the same index, and
 * counts completion callbacks to know when to disconnect. The constructor fixes the expected
 * count; connect() starts the connection. The scans are issued in onMediaScannerConnected, and
 * onScanCompleted disconnects after the last one.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.ArrayList;

/**
* Hands a list of files to the media scanner and disconnects once all are scanned.
**/
public class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection scanner;
    private int scannedCount;
    private int totalCount;
    private ArrayList<String> filePaths;
    private ArrayList<String> mimeTypes;

    public MediaScanHelper(Context ctx, ArrayList<String> filePaths, ArrayList<String> mimeTypes) {
        this.filePaths = filePaths;
        this.mimeTypes = mimeTypes;
        scanner = new MediaScannerConnection(ctx, this);
        scannedCount = 0;
        // The size is taken once here, so changes to the list afterwards do not change when the
        // disconnect happens.
        totalCount = filePaths.size();
    }

    public void connect() {
        if (scanner != null && !scanner.isConnected()) {
            scanner.connect();
        }
    }

    @Override
    public void onMediaScannerConnected() {
        // With nothing to scan, no onScanCompleted would ever arrive to disconnect, so the
        // connection is closed here instead.
        if (mimeTypes == null || filePaths.isEmpty()) {
            scanner.disconnect();
            return;
        }
        for (int i=0; i<filePaths.size(); i++) {
            // mimeTypes must have at least as many entries as filePaths; otherwise get(i) throws
            // IndexOutOfBoundsException.
            if (mimeTypes != null) scanner.scanFile(filePaths.get(i), mimeTypes.get(i));
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scannedCount ++;
        // The equality test fires once, on the callback that brings the count up to the number of
        // paths given.
        if (scannedCount == totalCount) {
            if (scanner != null && scanner.isConnected()) {
                scanner.disconnect();
            }
        }
    }
}
