// Stand-in for HMS Core (not available here): a view of one row (mDataRow) of a DataHolder with
// typed column getters.
package com.huawei.hms.common.data;

import android.database.CharArrayBuffer;
import android.net.Uri;

public abstract class DataBufferRef {
    protected final DataHolder mDataHolder;
    protected final int mDataRow;

    public DataBufferRef(DataHolder dataHolder, int dataRow) {
        this.mDataHolder = dataHolder;
        this.mDataRow = dataRow;
    }

    protected String getString(String column) {
        return mDataHolder.getString(column, mDataRow);
    }

    protected int getInteger(String column) {
        return mDataHolder.getInteger(column, mDataRow);
    }

    protected long getLong(String column) {
        return mDataHolder.getLong(column, mDataRow);
    }

    protected Uri parseUri(String column) {
        String value = getString(column);
        return value == null ? null : Uri.parse(value);
    }

    /** Copies the text into the buffer (an empty copy for null). */
    protected void copyToBuffer(String value, CharArrayBuffer dataOut) {
        char[] chars = value == null ? new char[0] : value.toCharArray();
        if (dataOut.data == null || dataOut.data.length < chars.length) {
            dataOut.data = chars;
        } else {
            System.arraycopy(chars, 0, dataOut.data, 0, chars.length);
        }
        dataOut.sizeCopied = chars.length;
    }
}
