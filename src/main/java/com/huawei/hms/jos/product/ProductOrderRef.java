/*
 * Presents one row of a shared DataHolder as a ProductOrder and carries it across a Parcel as that
 * row's JSON text. writeToParcel stores the row through getRowJson, and CREATOR turns the text
 * back into a holder with a single row, so an object read back from a Parcel always sits at row 0
 * of its own holder.
 */
package com.huawei.hms.jos.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.common.data.DataBufferRef;
import com.huawei.hms.common.data.DataHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductOrderRef extends DataBufferRef implements ProductOrder {
    /**
     * Reads back the row that writeToParcel wrote, as the one row of a new DataHolder.
     */
    public static final Parcelable.Creator<ProductOrderRef> CREATOR = new Parcelable.Creator<ProductOrderRef>() {
        @Override
        public ProductOrderRef createFromParcel(Parcel parcel) {
            try {
                return new ProductOrderRef(new DataHolder(new JSONArray().put(new JSONObject(parcel.readString()))), 0);
            } catch (JSONException e) {
                // Text that is not a JSON object ends unparcelling with an unchecked
                // IllegalArgumentException that wraps the JSON error.
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public ProductOrderRef[] newArray(int size) {
            return new ProductOrderRef[size];
        }
    };

    ProductOrderRef(DataHolder dataHolder, int i) {
        super(dataHolder, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mDataHolder.getRowJson(this.mDataRow));
    }

    public ProductOrder asProductOrder() {
        return this;
    }

    @Override // com.huawei.hms.common.data.Freezable
    public Object freeze() {
        return asProductOrder();
    }
}
