/*
 * Business zone record (id, name, self-operation flag) that can travel both as Serializable
 * through BaseBean and as a Parcelable. writeToParcel and the Parcel constructor must handle
 * fields in the same order, and CREATOR is what Android uses to rebuild instances.
 */
package com.branotro.command.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class BusinessBean extends BaseBean implements Parcelable {
    /**
     * Nullable id; the parcel marks whether it is present with a separate byte.
     */
    private Integer zoneId;
    private String zoneName;
    private boolean selfOperation;

    public Integer getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public boolean isSelfOperation() {
        return selfOperation;
    }

    public void setSelfOperation(boolean selfOperation) {
        this.selfOperation = selfOperation;
    }

    public void setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a presence byte before the int: null gives just 0, while 7 gives 1 then 7.
        if (this.zoneId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.zoneId);
        }
        dest.writeString(this.zoneName);
        // The boolean goes out as one byte, 1 or 0.
        dest.writeByte((byte) (this.selfOperation ? 1 : 0));
    }

    protected BusinessBean(Parcel in) {
        // Reads in exactly the write order; any marker other than 0 means an int follows.
        if (in.readByte() == 0) {
            this.zoneId = null;
        } else {
            this.zoneId = in.readInt();
        }
        this.zoneName = in.readString();
        this.selfOperation = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BusinessBean> CREATOR = new Parcelable.Creator<BusinessBean>() {
        @Override
        public BusinessBean createFromParcel(Parcel source) {
            return new BusinessBean(source);
        }

        @Override
        public BusinessBean[] newArray(int size) {
            return new BusinessBean[size];
        }
    };
}
