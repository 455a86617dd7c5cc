/*
 * Carries a chart screen's display settings between activities as a Parcelable. writeToParcel
 * writes the fields in one fixed order, the Parcel constructor reads them back in exactly that
 * order, and CREATOR is the entry point Android uses to rebuild an instance.
 */
package com.norritec.common_chart;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a chart screen draws its series: titles, labels, colour and axis readouts.
 */
public class LinePropery implements Parcelable {
    public String title = "";
    public String xLabel = "";
    public String yLabel = "";
    public String seriesName = "";
    public boolean highlightEnabled;
    public boolean showLegend;
    public boolean showCircles;
    public int color;
    public int xDigits;
    public int xLogMin;
    public int xLogMax;
    /**
     * Default readouts: the x axis shows 0 digits and the y axis shows 1.
     */
    public Aaxis_Prop xAxisInfo = new Aaxis_Prop("", "", 0);
    public Aaxis_Prop yAxisInfo = new Aaxis_Prop("", "", 1);
    // Set by the screens but read by no binder: value labels, filled area, smoothed line, mode.
    public boolean showValues;
    public boolean fillArea;
    public boolean cubic;
    public int chartMode;

    public LinePropery() {
    }

    /**
     * Must read the 21 values in the same sequence writeToParcel writes them; a field added to one
     * side only, or moved, shifts every later read.
     */
    protected LinePropery(Parcel in) {
        title = in.readString();
        xLabel = in.readString();
        yLabel = in.readString();
        seriesName = in.readString();
        // Booleans travel as ints, 1 for true and 0 for false, so any nonzero int reads back as
        // true.
        highlightEnabled = in.readInt() != 0;
        showLegend = in.readInt() != 0;
        showCircles = in.readInt() != 0;
        color = in.readInt();
        xDigits = in.readInt();
        xLogMin = in.readInt();
        xLogMax = in.readInt();
        // Aaxis_Prop is not Parcelable, so each axis travels as name, unit and digits and is
        // rebuilt here; Java evaluates the three reads left to right, which matches the write
        // order.
        xAxisInfo = new Aaxis_Prop(in.readString(), in.readString(), in.readInt());
        yAxisInfo = new Aaxis_Prop(in.readString(), in.readString(), in.readInt());
        showValues = in.readInt() != 0;
        fillArea = in.readInt() != 0;
        cubic = in.readInt() != 0;
        chartMode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(xLabel);
        out.writeString(yLabel);
        out.writeString(seriesName);
        out.writeInt(highlightEnabled ? 1 : 0);
        out.writeInt(showLegend ? 1 : 0);
        out.writeInt(showCircles ? 1 : 0);
        out.writeInt(color);
        out.writeInt(xDigits);
        out.writeInt(xLogMin);
        out.writeInt(xLogMax);
        out.writeString(xAxisInfo.name);
        out.writeString(xAxisInfo.unit);
        out.writeInt(xAxisInfo.digits);
        out.writeString(yAxisInfo.name);
        out.writeString(yAxisInfo.unit);
        out.writeInt(yAxisInfo.digits);
        out.writeInt(showValues ? 1 : 0);
        out.writeInt(fillArea ? 1 : 0);
        out.writeInt(cubic ? 1 : 0);
        out.writeInt(chartMode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LinePropery> CREATOR = new Creator<LinePropery>() {
        public LinePropery createFromParcel(Parcel in) {
            return new LinePropery(in);
        }

        public LinePropery[] newArray(int size) {
            return new LinePropery[size];
        }
    };
}
