/*
 * Pairs an activity type code with a confidence value and carries both across a Parcel as two
 * ints. The public constants name the codes, and isValidType checks a code against VALID_TYPES and
 * logs any code it rejects; ActivityTransition.Builder calls it only for that log. toString maps
 * known codes to names and falls back to the number.
 */
package com.huawei.hms.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.Arrays;
import java.util.Objects;

public class DetectedActivity implements Parcelable {
    public static final Parcelable.Creator<DetectedActivity> CREATOR = new g();
    public static final int IN_VEHICLE = 0;
    public static final int ON_BICYCLE = 1;
    public static final int ON_FOOT = 2;
    public static final int RUNNING = 8;
    public static final int STILL = 3;
    public static final int TILTING = 5;
    public static final int UNKNOWN = 4;
    // Kept sorted for the binary search in isValidType.
    private static final int[] VALID_TYPES = {0, 1, 2, 3, 7, 8};
    public static final int WALKING = 7;
    private int confidence;
    private int type;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stores both values unchecked; validation exists only through isValidType, which this
     * constructor does not call.
     */
    public DetectedActivity(int type, int confidence) {
        this.type = type;
        this.confidence = confidence;
    }

    /**
     * Reads type then confidence, matching the order writeToParcel writes.
     */
    DetectedActivity(Parcel parcel) {
        this.type = parcel.readInt();
        this.confidence = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.type);
        parcel.writeInt(this.confidence);
    }

    public int getConfidence() {
        return this.confidence;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(Integer.valueOf(this.type), Integer.valueOf(this.confidence));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The getClass comparison keeps a subclass instance from equalling a DetectedActivity that
        // has the same fields.
        if (obj == null || getClass() != obj.getClass() || !(obj instanceof DetectedActivity)) {
            return false;
        }
        DetectedActivity detectedActivity = (DetectedActivity) obj;
        if (this.type != detectedActivity.getType() || this.confidence != detectedActivity.getConfidence()) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        String str;
        int currentType = getType();
        // Codes 0 to 5, 7 and 8 map directly; 6 and every other code go to the inner switch, which
        // names 16 to 19 and prints the number for the rest, so type 17 shows IN_RAIL_VEHICLE and
        // type 6 shows 6.
        switch (currentType) {
            case 0:
                str = "IN_VEHICLE";
                break;
            case 1:
                str = "ON_BICYCLE";
                break;
            case 2:
                str = "ON_FOOT";
                break;
            case 3:
                str = "STILL";
                break;
            case 4:
                str = "UNKNOWN";
                break;
            case 5:
                str = "TILTING";
                break;
            case 6:
            default:
                switch (currentType) {
                    case 16:
                        str = "IN_ROAD_VEHICLE";
                        break;
                    case 17:
                        str = "IN_RAIL_VEHICLE";
                        break;
                    case 18:
                        str = "IN_TWO_WHEELER_VEHICLE";
                        break;
                    case 19:
                        str = "IN_FOUR_WHEELER_VEHICLE";
                        break;
                    default:
                        str = Integer.toString(this.type);
                        break;
                }
                break;
            case 7:
                str = "WALKING";
                break;
            case 8:
                str = "RUNNING";
                break;
        }
        return "DetectedActivity [type=" + str + ",confidence=" + this.confidence + "]";
    }

    /**
     * Binary search over VALID_TYPES {0, 1, 2, 3, 7, 8}: isValidType(7) finds index 4 and returns
     * true, while isValidType(4) gets a negative insertion point, logs an error and returns false.
     * UNKNOWN (4), TILTING (5) and the vehicle codes 16 to 19 therefore count as invalid even
     * though toString names them.
     */
    public static boolean isValidType(int type) {
        if (Arrays.binarySearch(VALID_TYPES, type) < 0) {
            Log.e("DetectedActivity", type + " is not a valid DetectedActivity");
            return false;
        }
        return true;
    }
}
