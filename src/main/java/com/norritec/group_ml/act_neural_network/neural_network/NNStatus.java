/*
 * Holds an epoch number, an error value and an elapsed second count, and formats them as display
 * text. It implements Parcelable so all three fields can go through a Parcel and be rebuilt by
 * CREATOR.
 */
package com.norritec.group_ml.act_neural_network.neural_network;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.norritec.linearregressionplayground.R;

import java.util.Locale;

public class NNStatus implements Parcelable {
    public int epoch;
    public double error;
    /**
     * Not set by the constructor, so it stays 0 until it is assigned directly or read from a
     * Parcel.
     */
    public long seconds;

    public NNStatus(int epoch, double error) {
        this.epoch = epoch;
        this.error = error;
    }

    private String formatError() {
        // Small errors use scientific notation so they do not print as 0.0000; 0.00003 gives
        // 3.0000e-05, and any negative error also takes this branch.
        if (this.error < 0.0001) {
            return String.format(Locale.getDefault(), "%.4e", error);
        }
        return String.format(Locale.getDefault(), "%.4f", error);
    }

    public String formatElapsed() {
        long h, m, s;
        // 3725 seconds gives h=1, m=62%60=2 and s=5, printed as " 1:02:05"; %2d pads the hour with
        // a space and widens past two digits from 100 hours.
        h = seconds / 3600;
        m = (seconds / 60) % 60;
        s = seconds % 60;
        return String.format(Locale.getDefault(), "%2d:%02d:%02d", h, m, s);
    }

    /**
     * Convert to string for display    => epoch:0, error:0.1234
     *
     * @param con context
     * @return string
     */
    public String toDisplayString(Context con) {
        StringBuilder sb = new StringBuilder();
        sb.append(con.getString(R.string.epoch) + ":" + epoch + ", ").append(con.getString(R.string.error) + ":" + formatError());
        return sb.toString();
    }

    // Parcelable code

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order must match the read order in the Parcel constructor.
        parcel.writeInt(epoch);
        parcel.writeDouble(error);
        parcel.writeLong(seconds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NNStatus(Parcel in) {
        epoch = in.readInt();
        error = in.readDouble();
        seconds = in.readLong();
    }

    public static final Creator<NNStatus> CREATOR = new Creator<NNStatus>() {
        @Override
        public NNStatus createFromParcel(Parcel parcel) {
            return new NNStatus(parcel);
        }

        @Override
        public NNStatus[] newArray(int i) {
            return new NNStatus[i];
        }
    };

}
