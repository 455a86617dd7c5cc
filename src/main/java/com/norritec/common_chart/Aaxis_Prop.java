package com.norritec.common_chart;

/**
 * An axis readout: name, unit and the digits its values are shown with.
 */
public class Aaxis_Prop {
    public String name;
    public String unit;
    public int digits;

    public Aaxis_Prop(String name, String unit, int digits) {
        this.name = name;
        this.unit = unit;
        this.digits = digits;
    }
}
