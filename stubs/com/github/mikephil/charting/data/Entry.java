// Stand-in for MPAndroidChart 3.1's Entry (not served here): one (x, y) point, Parcelable so that
// lists of points travel in an Intent.
package com.github.mikephil.charting.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Entry implements Parcelable {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
    }

    public static final Creator<Entry> CREATOR = new Creator<Entry>() {
        public Entry createFromParcel(Parcel in) {
            return new Entry(in.readFloat(), in.readFloat());
        }

        public Entry[] newArray(int size) {
            return new Entry[size];
        }
    };
}
