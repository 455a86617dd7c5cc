/*
 * Configures an MPAndroidChart LineChart and the title, axis-label and reading views around it
 * from one list of entries and a LinePropery. The constructor stores the view references once.
 * Each bind call then restyles all of them, sets the chart data and axes, and either wires a
 * value-selected listener that writes the tapped point into the two reading views or hides the
 * reading panel. bindLinearChart treats entry x values as plain numbers. bindLogChart treats them
 * as base-10 exponents and converts them back through powerOfTen for axis labels and readings.
 * Both methods format numbers through NumberFormatter and touch views, so they belong on the
 * thread that owns those views.
 */
package chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.norritec.common_chart.LinePropery;
import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;

import app.util.DarkModeUtil;
import compat.ColorUtil;

public class LineChartBinder {
    /**
     * Tag for the debug log line written when a point is selected.
     */
    final String logTag = "EECAL";
    /**
     * The binder holds these views but does not create them, so a second bind call on the same
     * binder overwrites the text, colours, data and listener set by the first.
     */
    LineChart chart;
    TextView tvTitle;
    TextView tvXlabel;
    TextView tvYlabel;
    LinearLayout layoutTop;
    LinearLayout layoutBottom;
    LinearLayout layoutStats;
    TextView tvReadingX, tvReadingY;

    public LineChartBinder(LineChart chart, TextView tvTitle, TextView tvYlabel, TextView tvXlabel, LinearLayout layoutTop, LinearLayout layoutBottom, LinearLayout layoutStats, TextView tvReadingX, TextView tvReadingY) {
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
     * Rebuilds the chart for one series on a linear x axis. Entries are expected in ascending x
     * order, because the axis limits are taken from the first and last entry. lp supplies every
     * text, colour and flag, and its title and label strings must be non-null because their
     * length() is read.
     */
    public void bindLinearChart(Context ctx, Activity act, ArrayList<Entry> entries, LinePropery lp)
    {
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        //get background color
        int clr_bg= ColorUtil.getColor(ctx, R.color.chart_bg);
        // The chart_bg colour is passed through DarkModeUtil.adjustColor once. That single value
        // is then reused for the chart and for every panel and text view, so they all share one
        // background.
        clr_bg= DarkModeUtil.adjustColor(act,clr_bg);

        //layout title, x,y label and bg color
        {
            tvTitle.setText(lp.title);
            tvYlabel.setText(lp.yLabel);
            tvXlabel.setText(lp.xLabel);
            // An empty string hides its view with GONE rather than INVISIBLE, so the layout closes
            // up the space instead of leaving a blank row.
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
        }

        //Create data object
        LineDataSet lineDataSet = new LineDataSet(entries, lp.seriesName);
        {
            lineDataSet.setValueTextColor(DarkModeUtil.adjustColor(act,Color.DKGRAY));
            // LineData takes a list of sets, and this method only ever adds this one.
            dataSets.add(lineDataSet); // add the data sets

            if (lp.highlightEnabled==false)
            {
                lineDataSet.setHighlightEnabled(false);
            }

            // create a data object with the data sets
            LineData data = new LineData(dataSets);
            // Setting the data before the styling below still works, because the chart now holds
            // this same lineDataSet object, so later setters on it take effect.
            chart.setData(data);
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

        // Line properties
        {
            lineDataSet.setLineWidth(2f);
            lineDataSet.setColor(lp.color);
            lineDataSet.setValueTextSize(15f);  //text size
            lineDataSet.setValueTextColor(DarkModeUtil.adjustColor(act,Color.DKGRAY)); //color of value text
            lineDataSet.setDrawIcons(false); //disable icon
            lineDataSet.setCircleColor(lp.color);
            lineDataSet.setCircleRadius(3f);
            // Circles are drawn by default, so only the false case needs a call.
            if (lp.showCircles == false)
            {
                lineDataSet.setDrawCircles(false);
            }
        }

        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(DarkModeUtil.adjustColor(act,Color.DKGRAY)); //text color
        chart.getAxisLeft().setTextColor(DarkModeUtil.adjustColor(act,Color.DKGRAY)); //text color

        //format x axis number
        {
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Axis labels use SI prefixes with lp.xDigits decimals. For example, value
                    // 1500 with xDigits 1 gives 1.5k.
                    return NumberFormatter.formatValue(value, lp.xDigits);
                }
            });

            // With entries ordered by x, the first and last entries bound the axis exactly, so x
            // from 0 to 10 gives a 0..10 axis with no padding. An empty list skips this and leaves
            // whatever limits the axis already had.
            if (entries.size() != 0) {
                xAxis.setAxisMinimum(entries.get(0).getX());
                xAxis.setAxisMaximum(entries.get(entries.size() - 1).getX());
            }
            // The hint asks for about five labels without forcing the count, so the library may
            // round the spacing to tidy steps between the fixed limits.
            xAxis.setLabelCount(5,false);
        }

        //If highlight is required
        if (lp.highlightEnabled==true)
        {
            // A tapped point is marked with red highlight lines of width 1.
            lineDataSet.setHighLightColor(Color.RED);
            lineDataSet.setHighlightLineWidth(1f);
        }
        else
        {
            lineDataSet.setHighlightEnabled(false);
        }

        // onclick events
        if (lp.highlightEnabled == true) {
            // Until a point is chosen, each reading shows its name, a --- placeholder and the
            // unit, for example Voltage : --- V.
            tvReadingX.setText(lp.xAxisInfo.name + " : --- " + lp.xAxisInfo.unit);
            tvReadingY.setText(lp.yAxisInfo.name + " : --- " + lp.yAxisInfo.unit);
            tvReadingX.setVisibility(View.VISIBLE);
            tvReadingY.setVisibility(View.VISIBLE);
            layoutStats.setVisibility(View.VISIBLE);
            // The listener closes over lp and the reading views, so readings keep using this
            // call's axis info until another bind call replaces the listener.
            chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    Log.d(logTag, "onValueSelected: " + e.getX() + "," + e.getY());
                    // X goes through formatValue and so gets an SI prefix, while Y goes through
                    // formatFixed as a plain decimal. The unit follows the number with no space,
                    // so x = 2500 with digits 1 and unit Hz reads name : 2.5kHz.
                    tvReadingX.setText(lp.xAxisInfo.name + " : " + NumberFormatter.formatValue(e.getX(), lp.xAxisInfo.digits) + lp.xAxisInfo.unit);
                    tvReadingY.setText(lp.yAxisInfo.name + " : " + NumberFormatter.formatFixed(e.getY(), lp.yAxisInfo.digits) + lp.yAxisInfo.unit);
                }

                @Override
                public void onNothingSelected() {
                    tvReadingX.setText(lp.xAxisInfo.name + " : --- " + lp.xAxisInfo.unit);
                    tvReadingY.setText(lp.yAxisInfo.name + " : --- " + lp.yAxisInfo.unit);
                }
            });
        } else {
            // Without highlighting there is nothing to report, so the whole reading panel and both
            // readings are hidden.
            layoutStats.setVisibility(View.GONE);
            tvReadingX.setVisibility(View.GONE);
            tvReadingY.setVisibility(View.GONE);
        }
    }  //public void bindLinearChart(...)


    /**
     * Turns an exponent from the log axis back into its linear value: 3 becomes 1000 and -2
     * becomes about 0.01. The cast to float keeps roughly seven significant digits.
     */
    private float powerOfTen(double exponent){
        return (float) Math.pow(10, exponent);
    }

    /**
     * Uses the same layout and styling as bindLinearChart, but each entry's x must already be a
     * base-10 exponent, so 100 Hz is stored as x = 2. The visible range comes from lp.xLogMin and
     * lp.xLogMax instead of the data, so entries outside it are clipped and an empty list needs no
     * special case.
     */
    public void bindLogChart(Context ctx, Activity act,  ArrayList<Entry> entries, LinePropery lp) {
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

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
        }

        //Create data object
        LineDataSet lineDataSet = new LineDataSet(entries, lp.seriesName);
        {
            lineDataSet.setValueTextColor(DarkModeUtil.adjustColor(act,Color.DKGRAY));
            dataSets.add(lineDataSet); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);
            chart.setData(data);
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

        // Line properties
        {
            lineDataSet.setLineWidth(2f);
            lineDataSet.setColor(lp.color);
            lineDataSet.setValueTextSize(15f);  //text size
            lineDataSet.setValueTextColor(DarkModeUtil.adjustColor(act,Color.DKGRAY)); //color of value text
            lineDataSet.setDrawIcons(false); //disable icon
            lineDataSet.setCircleColor(lp.color);
            lineDataSet.setCircleRadius(3f);
            if (lp.showCircles == false)
            {
                lineDataSet.setDrawCircles(false);
            }
        }

        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // x values are exponents of 10
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels undo the exponent before formatting. For example, axis value 3 with
                // xDigits 2 becomes 1000 and is shown as 1.00k.
                return NumberFormatter.formatValue(powerOfTen(value),lp.xDigits);
            }
        });

        xAxis.setAxisMinimum(lp.xLogMin);
        xAxis.setAxisMaximum(lp.xLogMax);
        // Forces one label per whole exponent. xLogMin -2 and xLogMax 3 give 3 - (-2) + 1 = 6
        // labels at -2 through 3, shown as 10.00m, 100.00m, 1.00, 10.00, 100.00 and 1.00k with
        // xDigits 2.
        xAxis.setLabelCount(lp.xLogMax - lp.xLogMin + 1, true);

        xAxis.setTextColor(DarkModeUtil.adjustColor(act,Color.DKGRAY)); //text color
        chart.getAxisLeft().setTextColor(DarkModeUtil.adjustColor(act,Color.DKGRAY)); //text color
        //If highlight is required
        if (lp.highlightEnabled==true)
        {
            lineDataSet.setHighLightColor(Color.RED);
            lineDataSet.setHighlightLineWidth(1f);
        }
        else
        {
            lineDataSet.setHighlightEnabled(false);
        }

        // onclick events
        if (lp.highlightEnabled == true) {
            tvReadingX.setText(lp.xAxisInfo.name + " : --- " + lp.xAxisInfo.unit);
            tvReadingY.setText(lp.yAxisInfo.name + " : --- " + lp.yAxisInfo.unit);
            tvReadingX.setVisibility(View.VISIBLE);
            tvReadingY.setVisibility(View.VISIBLE);
            layoutStats.setVisibility(View.VISIBLE);
            chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    Log.d(logTag, "onValueSelected: " + e.getX() + "," + e.getY());
                    // The tapped x is also converted back from its exponent, so x = 2 with digits
                    // 0 reads 100. Y is shown unconverted.
                    tvReadingX.setText(lp.xAxisInfo.name + " : " + NumberFormatter.formatValue(powerOfTen(e.getX()), lp.xAxisInfo.digits) + lp.xAxisInfo.unit);
                    tvReadingY.setText(lp.yAxisInfo.name + " : " + NumberFormatter.formatFixed(e.getY(), lp.yAxisInfo.digits) + lp.yAxisInfo.unit);
                }

                @Override
                public void onNothingSelected() {
                    tvReadingX.setText(lp.xAxisInfo.name + " : --- " + lp.xAxisInfo.unit);
                    tvReadingY.setText(lp.yAxisInfo.name + " : --- " + lp.yAxisInfo.unit);
                }
            });
        } else {
            layoutStats.setVisibility(View.GONE);
            tvReadingX.setVisibility(View.GONE);
            tvReadingY.setVisibility(View.GONE);
        }


    }

}
