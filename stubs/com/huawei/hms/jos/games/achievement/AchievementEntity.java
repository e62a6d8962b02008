// Stand-in for HMS Core (not available here): a detached copy of an achievement (what freeze()
// gives). Written to a Parcel field by field; the player is not parcelled.
package com.huawei.hms.jos.games.achievement;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;

import com.huawei.hms.jos.games.Player;

public class AchievementEntity implements Achievement {
    private final String achievementId;
    private final int type;
    private final String name;
    private final String description;
    private final Uri unlockedImageUri;
    private final Uri revealedImageUri;
    private final int totalSteps;
    private final String formattedTotalSteps;
    private final Player player;
    private final int state;
    private final int currentSteps;
    private final String formattedCurrentSteps;
    private final long lastUpdatedTimestamp;

    public AchievementEntity(Achievement source) {
        achievementId = source.getAchievementId();
        type = source.getType();
        name = source.getName();
        description = source.getDescription();
        unlockedImageUri = source.getUnlockedImageUri();
        revealedImageUri = source.getRevealedImageUri();
        totalSteps = source.getTotalSteps();
        formattedTotalSteps = source.getFormattedTotalSteps();
        player = source.getPlayer();
        state = source.getState();
        currentSteps = source.getCurrentSteps();
        formattedCurrentSteps = source.getFormattedCurrentSteps();
        lastUpdatedTimestamp = source.getLastUpdatedTimestamp();
    }

    @Override
    public String getAchievementId() {
        return achievementId;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void getName(CharArrayBuffer dataOut) {
        copy(name, dataOut);
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void getDescription(CharArrayBuffer dataOut) {
        copy(description, dataOut);
    }

    @Override
    public Uri getUnlockedImageUri() {
        return unlockedImageUri;
    }

    @Override
    public Uri getRevealedImageUri() {
        return revealedImageUri;
    }

    @Override
    public int getTotalSteps() {
        return totalSteps;
    }

    @Override
    public String getFormattedTotalSteps() {
        return formattedTotalSteps;
    }

    @Override
    public void getFormattedTotalSteps(CharArrayBuffer dataOut) {
        copy(formattedTotalSteps, dataOut);
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getCurrentSteps() {
        return currentSteps;
    }

    @Override
    public String getFormattedCurrentSteps() {
        return formattedCurrentSteps;
    }

    @Override
    public void getFormattedCurrentSteps(CharArrayBuffer dataOut) {
        copy(formattedCurrentSteps, dataOut);
    }

    @Override
    public long getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    @Override
    public Achievement freeze() {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(achievementId);
        out.writeInt(type);
        out.writeString(name);
        out.writeString(description);
        out.writeParcelable(unlockedImageUri, flags);
        out.writeParcelable(revealedImageUri, flags);
        out.writeInt(totalSteps);
        out.writeString(formattedTotalSteps);
        out.writeInt(state);
        out.writeInt(currentSteps);
        out.writeString(formattedCurrentSteps);
        out.writeLong(lastUpdatedTimestamp);
    }

    private static void copy(String value, CharArrayBuffer dataOut) {
        char[] chars = value == null ? new char[0] : value.toCharArray();
        dataOut.data = chars;
        dataOut.sizeCopied = chars.length;
    }
}
