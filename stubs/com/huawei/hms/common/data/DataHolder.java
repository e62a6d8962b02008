// Stand-in for HMS Core (not available here): a table of rows with named columns, read by
// DataBufferRef. The stand-in keeps the rows as a JSON array of objects (column -> value).
package com.huawei.hms.common.data;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataHolder {
    private final JSONArray rows;

    public DataHolder(JSONArray rows) {
        this.rows = rows == null ? new JSONArray() : rows;
    }

    public int getCount() {
        return rows.length();
    }

    public String getString(String column, int row) {
        JSONObject values = rows.optJSONObject(row);
        return values == null || values.isNull(column) ? null : values.optString(column, null);
    }

    public int getInteger(String column, int row) {
        JSONObject values = rows.optJSONObject(row);
        return values == null ? 0 : values.optInt(column);
    }

    /** The values of the row as a JSON object text ("{}" for a row that is not there). */
    public String getRowJson(int row) {
        JSONObject values = rows.optJSONObject(row);
        return values == null ? "{}" : values.toString();
    }

    public long getLong(String column, int row) {
        JSONObject values = rows.optJSONObject(row);
        return values == null ? 0L : values.optLong(column);
    }
}
