// Stand-in for MPAndroidChart 3.1's ChartData (not served here): the data sets a chart draws.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T> {
    protected List<T> mDataSets;

    public ChartData() {
        mDataSets = new ArrayList<>();
    }

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
    }

    public void addDataSet(T d) {
        mDataSets.add(d);
    }

    public List<T> getDataSets() {
        return mDataSets;
    }
}
