// Stand-in for MPAndroidChart 3.1's BarLineChartBase (not served here): a View that keeps its data
// and draws it plainly, points and lines scaled to the view, with axis labels, an optional border
// and legend. A tap selects the nearest point of a data set that allows highlighting.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T> extends View {
    private T mData;
    private boolean mDrawBorders;
    private float mBorderWidth = 1f;
    private int mBorderColor = Color.BLACK;
    /**
     * The description is kept but never drawn here; MPAndroidChart draws its text in a corner by
     * default.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    /**
     * The right axis is never drawn or used for scaling in this stub, though MPAndroidChart shows
     * it by default.
     */
    private final YAxis mAxisRight = new YAxis();
    private OnChartValueSelectedListener mListener;
    private Entry mSelected;
    private LineDataSet mSelectedSet;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDp;
    private float left, top, right, bottom, xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDp = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mSelected = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /**
     * Ignored: no grid background is painted, where MPAndroidChart fills one by default.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mListener = l;
    }

    /** The data sets in drawing order: a combined chart's scatter layer first, then its lines. */
    private List<DataSet> dataSets() {
        List<DataSet> sets = new ArrayList<>();
        if (mData instanceof CombinedData) {
            CombinedData c = (CombinedData) mData;
            if (c.getScatterData() != null) sets.addAll(c.getScatterData().getDataSets());
            if (c.getLineData() != null) {
                for (Object s : c.getLineData().getDataSets()) sets.add((DataSet) s);
            }
        } else if (mData != null) {
            for (Object s : ((ChartData<?>) mData).getDataSets()) sets.add((DataSet) s);
        }
        return sets;
    }

    private float px(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private float py(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<DataSet> sets = dataSets();
        float[] range = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (DataSet s : sets) {
            for (Entry e : s.getValues()) {
                range[0] = Math.min(range[0], e.getX());
                range[1] = Math.max(range[1], e.getX());
                range[2] = Math.min(range[2], e.getY());
                range[3] = Math.max(range[3], e.getY());
            }
        }
        mPaint.setTextSize(10 * mDp);
        if (range[0] > range[1]) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        xMin = Float.isNaN(mXAxis.mAxisMinimum) ? range[0] : mXAxis.mAxisMinimum;
        xMax = Float.isNaN(mXAxis.mAxisMaximum) ? range[1] : mXAxis.mAxisMaximum;
        float pad = (range[3] - range[2]) * 0.05f;
        yMin = Float.isNaN(mAxisLeft.mAxisMinimum) ? range[2] - pad : mAxisLeft.mAxisMinimum;
        yMax = Float.isNaN(mAxisLeft.mAxisMaximum) ? range[3] + pad : mAxisLeft.mAxisMaximum;
        if (xMax <= xMin) { xMin -= 1; xMax += 1; }
        if (yMax <= yMin) { yMin -= 1; yMax += 1; }
        left = 44 * mDp;
        top = 8 * mDp;
        right = getWidth() - 12 * mDp;
        bottom = getHeight() - (mLegend.isEnabled() ? 36 : 20) * mDp;

        // axis labels
        mPaint.setStyle(Paint.Style.FILL);
        // X labels always go under the plot and no grid lines are drawn; MPAndroidChart puts the x
        // axis on top and draws grid lines by default.
        mPaint.setColor(mXAxis.getTextColor());
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mXAxis.mLabelCount; i++) {
            float v = xMin + i * (xMax - xMin) / (mXAxis.mLabelCount - 1);
            canvas.drawText(mXAxis.getFormattedLabel(v), px(v), bottom + 13 * mDp, mPaint);
        }
        mPaint.setColor(mAxisLeft.getTextColor());
        mPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < mAxisLeft.mLabelCount; i++) {
            float v = yMin + i * (yMax - yMin) / (mAxisLeft.mLabelCount - 1);
            canvas.drawText(mAxisLeft.getFormattedLabel(v), left - 4 * mDp, py(v) + 4 * mDp, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mBorderWidth * mDp);
            mPaint.setColor(mBorderColor);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (DataSet s : sets) {
            if (s instanceof ScatterDataSet) drawScatter(canvas, (ScatterDataSet) s);
            else drawLine(canvas, (LineDataSet) s);
        }
        if (mSelected != null) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mSelectedSet.mHighLightColor);
            mPaint.setStrokeWidth(mSelectedSet.mHighlightLineWidth * mDp);
            canvas.drawLine(px(mSelected.getX()), top, px(mSelected.getX()), bottom, mPaint);
            canvas.drawLine(left, py(mSelected.getY()), right, py(mSelected.getY()), mPaint);
        }
        canvas.restore();

        if (mLegend.isEnabled()) {
            float x = left;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextAlign(Paint.Align.LEFT);
            for (DataSet s : sets) {
                mPaint.setColor(s.getColor());
                canvas.drawRect(x, getHeight() - 12 * mDp, x + 8 * mDp, getHeight() - 4 * mDp, mPaint);
                mPaint.setColor(mLegend.getTextColor());
                String label = s.getLabel() == null ? "" : s.getLabel();
                canvas.drawText(label, x + 11 * mDp, getHeight() - 4 * mDp, mPaint);
                x += 20 * mDp + mPaint.measureText(label);
            }
        }
    }

    private void drawLine(Canvas canvas, LineDataSet s) {
        List<Entry> values = s.getValues();
        Path path = new Path();
        for (int i = 0; i < values.size(); i++) {
            float x = px(values.get(i).getX()), y = py(values.get(i).getY());
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(s.mLineWidth * mDp);
        mPaint.setColor(s.getColor());
        canvas.drawPath(path, mPaint);
        if (s.mDrawCircles) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(s.mCircleColor);
            for (Entry e : values) canvas.drawCircle(px(e.getX()), py(e.getY()), s.mCircleRadius * mDp, mPaint);
        }
    }

    private void drawScatter(Canvas canvas, ScatterDataSet s) {
        float h = s.mShapeSize * mDp / 2;
        mPaint.setColor(s.getColor());
        mPaint.setStrokeWidth(2 * mDp);
        for (Entry e : s.getValues()) {
            float x = px(e.getX()), y = py(e.getY());
            mPaint.setStyle(Paint.Style.FILL);
            switch (s.mShape) {
                case CIRCLE:
                    canvas.drawCircle(x, y, h, mPaint);
                    break;
                case TRIANGLE:
                    Path p = new Path();
                    p.moveTo(x, y - h);
                    p.lineTo(x + h, y + h);
                    p.lineTo(x - h, y + h);
                    p.close();
                    canvas.drawPath(p, mPaint);
                    break;
                case CROSS:
                    canvas.drawLine(x - h, y, x + h, y, mPaint);
                    canvas.drawLine(x, y - h, x, y + h, mPaint);
                    break;
                default:
                    canvas.drawLine(x - h, y - h, x + h, y + h, mPaint);
                    canvas.drawLine(x - h, y + h, x + h, y - h, mPaint);
            }
            if (s.mHoleRadius > 0 && s.mShape == ScatterChart.ScatterShape.CIRCLE) {
                mPaint.setColor(s.mHoleColor);
                canvas.drawCircle(x, y, s.mHoleRadius * mDp, mPaint);
                mPaint.setColor(s.getColor());
            }
        }
    }

    /** A tap selects the nearest point of the line series that allow highlighting. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift is handled, with no dragging, pinch zoom or double-tap zoom, which
        // MPAndroidChart enables by default; without a listener nothing gets highlighted.
        if (event.getAction() != MotionEvent.ACTION_UP || mListener == null || right <= left) {
            return true;
        }
        // A point must lie within 24dp of the tap here; MPAndroidChart's default highlight
        // distance is 500dp.
        float best = 24 * mDp;
        mSelected = null;
        for (DataSet s : dataSets()) {
            // Scatter points can never be selected in this stub, although MPAndroidChart
            // highlights them.
            if (!(s instanceof LineDataSet) || !s.isHighlightEnabled()) continue;
            for (Entry e : s.getValues()) {
                float d = (float) Math.hypot(px(e.getX()) - event.getX(), py(e.getY()) - event.getY());
                if (d < best) {
                    best = d;
                    mSelected = e;
                    mSelectedSet = (LineDataSet) s;
                }
            }
        }
        if (mSelected != null) {
            mListener.onValueSelected(mSelected, new Highlight());
        } else {
            mListener.onNothingSelected();
        }
        invalidate();
        return true;
    }
}
