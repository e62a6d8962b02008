/*
 * Carries a list of detected activities with two timestamps, moved between processes as a Parcel
 * and handed to apps inside an Intent extra. extractResult and hasResult read that extra under
 * EXTRA_CONSTANT, while getMostProbableActivity and getActivityConfidence look up entries in the
 * list. The Parcel constructor and writeToParcel must keep the same field order, and equals and
 * hashCode cover the same three fields.
 */
package com.huawei.hms.location;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.core.aidl.IMessageEntity;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ActivityRecognitionResult implements Parcelable, IMessageEntity {
    /**
     * Intent extra key read by both hasResult and extractResult; a sender must store the result
     * under exactly this key.
     */
    private static final String EXTRA_CONSTANT = "com.huawei.hms.location.internal.EXTRA_ACTIVITY_RESULT";
    public static final Parcelable.Creator<ActivityRecognitionResult> CREATOR = new a_2();
    @com.huawei.hms.core.aidl.a.a_2
    private long time;
    @com.huawei.hms.core.aidl.a.a_2
    private long elapsedRealtimeMillis;
    @com.huawei.hms.core.aidl.a.a_2
    private List<DetectedActivity> probableActivities;

    @Override
    public int describeContents() {
        return 0;
    }

    public ActivityRecognitionResult() {
    }

    public ActivityRecognitionResult(List<DetectedActivity> list, long time, long elapsedRealtimeMillis) {
        this.probableActivities = list;
        this.time = time;
        this.elapsedRealtimeMillis = elapsedRealtimeMillis;
    }

    /**
     * singletonList gives an immutable one-entry list, so adding to getProbableActivities() throws
     * UnsupportedOperationException; swap in a new list with setProbableActivities instead.
     */
    public ActivityRecognitionResult(DetectedActivity detectedActivity, long time, long elapsedRealtimeMillis) {
        this.probableActivities = Collections.singletonList(detectedActivity);
        this.time = time;
        this.elapsedRealtimeMillis = elapsedRealtimeMillis;
    }

    /**
     * Reads time, then elapsedRealtimeMillis, then the list, the same order writeToParcel writes;
     * changing the order on only one side would mix up the fields.
     */
    ActivityRecognitionResult(Parcel parcel) {
        this.time = parcel.readLong();
        this.elapsedRealtimeMillis = parcel.readLong();
        this.probableActivities = parcel.createTypedArrayList(DetectedActivity.CREATOR);
    }

    /**
     * Returns entry 0 with no null or empty guard, unlike getActivityConfidence, so the list must
     * hold at least one entry.
     */
    public DetectedActivity getMostProbableActivity() {
        return this.probableActivities.get(0);
    }

    /**
     * Scans in list order and returns the first matching confidence; for [(WALKING 7, 60),
     * (ON_FOOT 2, 30)], type 2 gives 30 and type 8 gives 0. A null or empty list also gives 0, so
     * a result of 0 cannot tell an absent type from zero confidence.
     */
    public int getActivityConfidence(int activityType) {
        List<DetectedActivity> list = this.probableActivities;
        if (list == null || list.size() <= 0) {
            return 0;
        }
        for (DetectedActivity detectedActivity : this.probableActivities) {
            if (detectedActivity.getType() == activityType) {
                return detectedActivity.getConfidence();
            }
        }
        return 0;
    }

    /**
     * Returns null when the intent is null or lacks the extra, when the extra is null or of
     * another class, or when reading it throws, so callers must check for null.
     */
    public static ActivityRecognitionResult extractResult(Intent intent) {
        Parcelable parcelable;
        try {
            if (!hasResult(intent) || (parcelable = intent.getParcelableExtra(EXTRA_CONSTANT)) == null || !(parcelable instanceof ActivityRecognitionResult)) {
                return null;
            }
            return (ActivityRecognitionResult) parcelable;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean hasResult(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            return intent.hasExtra(EXTRA_CONSTANT);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "ActivityRecognitionResult [probableActivities=" + this.probableActivities + ",time=" + this.time + ",elapsedRealtimeMillis=" + this.elapsedRealtimeMillis + "]";
    }

    /**
     * getClass keeps a subclass instance from equalling a base instance, and Objects.equals lets
     * two null lists match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (!(obj instanceof ActivityRecognitionResult)) {
            return false;
        }
        ActivityRecognitionResult activityRecognitionResult = (ActivityRecognitionResult) obj;
        if (this.time != activityRecognitionResult.getTime() || this.elapsedRealtimeMillis != activityRecognitionResult.getElapsedRealtimeMillis() || !Objects.equals(this.probableActivities, activityRecognitionResult.getProbableActivities())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(Long.valueOf(this.time), Long.valueOf(this.elapsedRealtimeMillis), this.probableActivities);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.time);
        parcel.writeLong(this.elapsedRealtimeMillis);
        parcel.writeTypedList(this.probableActivities);
    }

    public List<DetectedActivity> getProbableActivities() {
        return this.probableActivities;
    }

    public void setProbableActivities(List<DetectedActivity> list) {
        this.probableActivities = list;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getElapsedRealtimeMillis() {
        return this.elapsedRealtimeMillis;
    }

    public void setElapsedRealtimeMillis(long elapsedRealtimeMillis) {
        this.elapsedRealtimeMillis = elapsedRealtimeMillis;
    }
}
