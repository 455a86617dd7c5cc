/*
 * Draws measured points as a scatter series and a fitted line, built from a separate point list,
 * together on one CombinedChart, with the same title, label and background handling as the line
 * binder. bindRegressionChart styles the surrounding views and fixes the x range from the scatter
 * points. It then builds the two data objects through createScatterData and createRegressionData
 * and hands both to one CombinedData. No selection listener is set, so the reading panel is always
 * hidden.
 */
package chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.norritec.common_chart.LinePropery;
import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;

import app.util.DarkModeUtil;
import compat.ColorUtil;

public class RegressionChartBinder {
    final String logTag = "EECAL";
    CombinedChart chart;
    TextView tvTitle;
    TextView tvXlabel;
    TextView tvYlabel;
    LinearLayout layoutTop;
    LinearLayout layoutBottom;
    LinearLayout layoutStats;
    TextView tvReadingX, tvReadingY;

    public RegressionChartBinder(CombinedChart chart, TextView tvTitle, TextView tvYlabel, TextView tvXlabel, LinearLayout layoutTop, LinearLayout layoutBottom, LinearLayout layoutStats, TextView tvReadingX, TextView tvReadingY) {
        this.chart = chart;
        this.tvTitle = tvTitle;
        this.tvXlabel = tvXlabel;
        this.tvYlabel = tvYlabel;
        this.layoutTop = layoutTop;
        this.layoutBottom = layoutBottom;
        this.layoutStats = layoutStats;
        this.tvReadingX = tvReadingX;
        this.tvReadingY = tvReadingY;
    }

    /**
     * Wraps the given points in one red line with no point markers. The points are joined in list
     * order, so two end points are enough for a straight line.
     */
    private LineData createRegressionData(ArrayList<Entry> entries){
        //Create regression line
        LineData d = new LineData();
        // This fixed label is the legend text for the line whenever the legend is shown.
        LineDataSet lineRegression = new LineDataSet(entries, "linear regression line");
        lineRegression.setColor( Color.RED);
        lineRegression.setLineWidth( 2.5f);
        lineRegression.setDrawIcons(false);
        lineRegression.setDrawCircles(false);   //disable circle
        d.addDataSet(lineRegression);
        return d;
    }

    /**
     * Measured points take lp.color and lp.seriesName. No shape is set, so the library's default
     * marker is used.
     */
    private ScatterData createScatterData(ArrayList<Entry> entries, LinePropery lp) {
        ScatterData cd = new ScatterData();
        ScatterDataSet set = new ScatterDataSet(entries, lp.seriesName); //data series name
        set.setColor(lp.color);
        set.setScatterShapeSize(7.5f);
        set.setDrawIcons(false);
        set.setValueTextSize(10f);
        cd.addDataSet(set);
        return cd;
    }

    /**
     * entries are the measured points and must be in ascending x order, because they set the axis
     * range. reg_entries are the fitted-line points. The title and label strings in lp must be
     * non-null.
     */
    public void bindRegressionChart(Context ctx, Activity act,  ArrayList<Entry> entries, LinePropery lp, ArrayList<Entry> reg_entries) {

        //get background color
        int clr_bg= ColorUtil.getColor(ctx, R.color.chart_bg);
        clr_bg= DarkModeUtil.adjustColor(act,clr_bg);

        //layout title, x,y label and bg color
        {
            tvTitle.setText(lp.title);
            tvYlabel.setText(lp.yLabel);
            tvXlabel.setText(lp.xLabel);
            tvTitle.setVisibility(lp.title.length()!=0? View.VISIBLE : View.GONE);
            tvYlabel.setVisibility(lp.yLabel.length()!=0? View.VISIBLE : View.GONE);
            tvXlabel.setVisibility(lp.xLabel.length()!=0? View.VISIBLE : View.GONE);

            layoutTop.setBackgroundColor(clr_bg);
            layoutBottom.setBackgroundColor(clr_bg);
            layoutStats.setBackgroundColor(clr_bg);
            tvTitle.setBackgroundColor(clr_bg);
            tvYlabel.setBackgroundColor(clr_bg);
            tvXlabel.setBackgroundColor(clr_bg);
            tvReadingX.setBackgroundColor(clr_bg);
            tvReadingY.setBackgroundColor(clr_bg);

            // This method sets no value-selected listener, so the reading panel is hidden
            // unconditionally.
            layoutStats.setVisibility(View.GONE);
            tvReadingX.setVisibility(View.GONE);
            tvReadingY.setVisibility(View.GONE);
        }


        //chart object properties
        {
            chart.setBackgroundColor(clr_bg);
            chart.setDrawGridBackground(false);
            chart.invalidate();
            chart.setDrawBorders(true);
            chart.setBorderWidth(1);
            chart.setBorderColor(DarkModeUtil.adjustColor(act,Color.DKGRAY));
            chart.getDescription().setEnabled(false);  //no description text
            if (lp.showLegend == false) {
                chart.getLegend().setEnabled(false);
            } else {
                chart.getLegend().setEnabled(true);
            }
        }

        //x,y axis config
        {
            YAxis yAxisRight = chart.getAxisRight();
            yAxisRight.setEnabled(false);
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextColor(DarkModeUtil.adjustColor(act,Color.DKGRAY)); //text color
            chart.getAxisLeft().setTextColor(DarkModeUtil.adjustColor(act,Color.DKGRAY)); //text color

            // The range comes only from the first and last measured point, so any part of
            // reg_entries beyond it is cut off. An empty entries list keeps whatever limits the
            // axis already had.
            if (entries.size() != 0) {
                xAxis.setAxisMinimum(entries.get(0).getX());
                xAxis.setAxisMaximum(entries.get(entries.size() - 1).getX());
            }
            xAxis.setLabelCount(5,false);
        }

        // combined chart data
        CombinedData data = new CombinedData();
        // CombinedData keeps one data object per chart type, so the scatter data and the line data
        // sit side by side instead of replacing each other.
        data.setData(createScatterData(entries,lp));
        data.setData(createRegressionData(reg_entries));
        chart.setData(data);
        // This second invalidate redraws with the data attached, since the earlier one ran before
        // any data was set.
        chart.invalidate();
    }
}
