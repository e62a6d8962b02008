/*
 * Reads one achievement row of a DataHolder by column name and rebuilds such a row from a Parcel.
 * Each getter reads its column from the shared holder at the fixed row on every call. The
 * CharArrayBuffer overloads copy the same string into the caller's buffer. Parceling goes through
 * freeze(), and CREATOR puts the values back into a one-row JSON holder, so the rebuilt object is
 * again a ref at row 0.
 */
package com.huawei.hms.jos.games.achievement;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.common.data.DataBufferRef;
import com.huawei.hms.common.data.DataHolder;
import com.huawei.hms.jos.games.Player;
import com.huawei.hms.jos.games.PlayerRef;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指定索引创建的成就实例，包含{@link DataHolder}中的所有信息
 */
public final class AchievementRef extends DataBufferRef implements Achievement {
    /**
     * Reads back the frozen row's values in the order they were written, as the one row of a new
     * {@link DataHolder}; the player is not in the parcel.
     */
    public static final Parcelable.Creator<AchievementRef> CREATOR = new Parcelable.Creator<AchievementRef>() {
        @Override
        public AchievementRef createFromParcel(Parcel parcel) {
            try {
                // The keys put here must match the column names the getters below read; for
                // example, "type" is read back by getInteger("type").
                JSONObject row = new JSONObject()
                        .put("achievement_id", parcel.readString())
                        .put("type", parcel.readInt())
                        .put("name", parcel.readString())
                        .put("description", parcel.readString())
                        .put("unlocked_image_uri", uriText(parcel.readParcelable(Uri.class.getClassLoader())))
                        .put("revealed_image_uri", uriText(parcel.readParcelable(Uri.class.getClassLoader())))
                        .put("total_steps", parcel.readInt())
                        .put("formatted_total_steps", parcel.readString())
                        .put("state", parcel.readInt())
                        .put("current_steps", parcel.readInt())
                        .put("formatted_current_steps", parcel.readString())
                        .put("last_updated_timestamp", parcel.readLong());
                // Row 0 is the only row in the new holder.
                return new AchievementRef(new DataHolder(new JSONArray().put(row)), 0);
            } catch (JSONException e) {
                // createFromParcel cannot throw a checked exception, so a JSON failure is rethrown
                // unchecked.
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public AchievementRef[] newArray(int size) {
            return new AchievementRef[size];
        }
    };

    /**
     * Turns a parcelled Uri into its string form for the JSON row and passes null through.
     */
    private static String uriText(Object uri) {
        return uri == null ? null : uri.toString();
    }

    public AchievementRef(DataHolder dataHolder, int dataRow) {
        super(dataHolder, dataRow);
    }

    @Override
    public String getAchievementId() {
        return getString("achievement_id");
    }

    @Override
    public int getType() {
        return getInteger("type");
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parceling is handed to the AchievementEntity made by freeze(), so what is written is
        // that entity's data, not the holder this ref points into.
        freeze().writeToParcel(parcel, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getName() {
        return getString("name");
    }

    @Override
    public void getName(CharArrayBuffer dataOut) {
        // Fills the caller's buffer with the same string getName() returns, via copyToBuffer.
        copyToBuffer(getName(), dataOut);
    }

    @Override
    public String getDescription() {
        return getString("description");
    }

    @Override
    public void getDescription(CharArrayBuffer dataOut) {
        copyToBuffer(getDescription(), dataOut);
    }

    @Override
    public Uri getUnlockedImageUri() {
        return parseUri("unlocked_image_uri");
    }

    @Override
    public Uri getRevealedImageUri() {
        return parseUri("revealed_image_uri");
    }

    @Override
    public int getTotalSteps() {
        return getInteger("total_steps");
    }

    @Override
    public String getFormattedTotalSteps() {
        return getString("formatted_total_steps");
    }

    @Override
    public void getFormattedTotalSteps(CharArrayBuffer dataOut) {
        copyToBuffer(getFormattedTotalSteps(), dataOut);
    }

    @Override
    public Player getPlayer() {
        // The player is read from the same holder and row as the achievement, so the player's
        // columns must be in this row.
        return new PlayerRef(mDataHolder, mDataRow);
    }

    @Override
    public int getState() {
        return getInteger("state");
    }

    @Override
    public int getCurrentSteps() {
        return getInteger("current_steps");
    }

    @Override
    public String getFormattedCurrentSteps() {
        return getString("formatted_current_steps");
    }

    @Override
    public void getFormattedCurrentSteps(CharArrayBuffer dataOut) {
        copyToBuffer(getFormattedCurrentSteps(), dataOut);
    }

    @Override
    public long getLastUpdatedTimestamp() {
        return getLong("last_updated_timestamp");
    }

    @Override
    public Achievement freeze() {
        // Builds a new AchievementEntity from this ref; writeToParcel relies on it.
        return new AchievementEntity(this);
    }
}
