/*
 * Draws several point series on one CombinedChart, each with its own colour and a marker shape
 * chosen by its position in the list. bindScatterChart styles the title, label and panel views and
 * fixes both axes to the caller's Range values. It then has createScatterData build one data set
 * per inner list through createScatterSeries. The caller supplies the colour array and chooses
 * between the fixed circle, cross, X order and the circle-with-X-last pattern. The reading panel
 * is hidden and no selection listener is set.
 */
package chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.norritec.common_chart.LinePropery;
import com.norritec.linearregressionplayground.R;

import java.util.ArrayList;

import app.billing.Range;
import app.util.DarkModeUtil;
import compat.ColorUtil;

public class ScatterChartBinder {
    final String logTag = "EECAL";
    CombinedChart chart;
    TextView tvTitle;
    TextView tvXlabel;
    TextView tvYlabel;
    LinearLayout layoutTop;
    LinearLayout layoutBottom;
    LinearLayout layoutStats;
    TextView tvReadingX, tvReadingY;

    public ScatterChartBinder(CombinedChart chart, TextView tvTitle, TextView tvYlabel, TextView tvXlabel, LinearLayout layoutTop, LinearLayout layoutBottom, LinearLayout layoutStats, TextView tvReadingX, TextView tvReadingY) {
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
     * clr_scatter needs at least one color per series. Without lastSeriesX, the i-th series gets
     * shape_list[i], so more than three series throws ArrayIndexOutOfBoundsException.
     */
    private ScatterData createScatterData(ArrayList<ArrayList<Entry>> entries, LinePropery lp, int[] clr_scatter, boolean lastSeriesX, boolean secondLastTriangle) {
        ScatterData cd = new ScatterData();

        ScatterDataSet set;
        //marker shape in order
        ScatterChart.ScatterShape[] shape_list = {
                ScatterChart.ScatterShape.CIRCLE,
                ScatterChart.ScatterShape.CROSS,
                ScatterChart.ScatterShape.X
        };

        //color and shape based on arraylist order
        if (lastSeriesX== false) {
            // Series i takes colour clr_scatter[i] and shape shape_list[i], so series 0, 1 and 2
            // become circle, cross and X.
            for (int i = 0; i < entries.size(); i++) {
                set = createScatterSeries(entries.get(i), lp, clr_scatter[i], shape_list[i]);
                cd.addDataSet(set);
            }
        }
        else {
            // Every series is a circle except the last, which is an X. With secondLastTriangle, the
            // second-to-last is a triangle. For example, 6 series give circles for 0-3, a triangle
            // for 4 and an X for 5. With a single series, size()-2 is -1, so the triangle branch
            // never matches.
            for (int i = 0; i < entries.size(); i++) {
                set = createScatterSeries(entries.get(i), lp, clr_scatter[i], ScatterChart.ScatterShape.CIRCLE);

                // The last-index and second-to-last-index tests can never both match the same i,
                // so at most one rebuild replaces the circle for any series.
                if (i == entries.size() -1) {
                    set = createScatterSeries(entries.get(i), lp, clr_scatter[i], ScatterChart.ScatterShape.X);
                }
                if (i== entries.size()-2 && (secondLastTriangle))
                {
                    set = createScatterSeries(entries.get(i), lp, clr_scatter[i], ScatterChart.ScatterShape.TRIANGLE);
                }

                cd.addDataSet(set);
            }

        }
        return cd;
    }

    private ScatterDataSet createScatterSeries(ArrayList<Entry> entries, LinePropery lp, int clr, ScatterChart.ScatterShape marker){
        // Every series carries lp.seriesName, so legend entries share that label and differ only
        // in colour and shape.
        ScatterDataSet set = new ScatterDataSet(entries, lp.seriesName); //data series name
        set.setScatterShape(marker);
        set.setScatterShapeHoleRadius(2.5f);
        set.setScatterShapeHoleColor(0x80A0A0A0); //semi-transparent gray
        set.setScatterShapeSize(15f);  //symbol size
        set.setDrawIcons(false);
        set.setValueTextSize(10f); //font size
        set.setColor(clr);  //color of the dataset
        return set;
    }

    /**
     * entries holds one inner list per series, so clr_scatter needs at least entries.size()
     * colours. rx and ry give fixed x and y limits, which are cast to float. lastSeriesX and
     * secondLastTriangle are passed through to choose marker shapes.
     */
    public void bindScatterChart(Context ctx, Activity act,  ArrayList<ArrayList<Entry>> entries, LinePropery lp, int[] clr_scatter, Range rx, Range ry, boolean lastSeriesX, boolean secondLastTriangle) {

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

            // No listener is attached for this chart, so the reading panel stays hidden.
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
            YAxis yAxis=chart.getAxisLeft();
            yAxis.setTextColor(DarkModeUtil.adjustColor(act,Color.DKGRAY)); //text color

            // The guard counts series, not points, so a list holding only empty series still
            // applies the limits. With no series at all, the axes keep their earlier limits.
            if (entries.size() != 0) {
                xAxis.setAxisMinimum((float)rx.min);
                xAxis.setAxisMaximum((float)rx.max);
                yAxis.setAxisMinimum((float)ry.min);
                yAxis.setAxisMaximum((float)ry.max);
            }
            // Only the x axis gets the five-label hint; the y axis keeps the library's default
            // count.
            xAxis.setLabelCount(5,false);
        }

        // combined chart data
        CombinedData data = new CombinedData();

        //one set of data
        data.setData(createScatterData(entries,lp,clr_scatter,lastSeriesX,secondLastTriangle));

        // The data is attached only after all styling, and the invalidate that follows redraws the
        // chart with the new series.
        chart.setData(data);
        chart.invalidate();
    }
}
