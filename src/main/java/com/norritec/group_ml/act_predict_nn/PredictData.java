/*
 * Carries the data for one prediction: raw input values, their scaled copies, output values and a
 * class index. It travels between activities as a Parcelable. Callers set the raw inputs by index
 * or as a whole array, call normalize with one min/max range per input to fill normalizedInputs,
 * then store outputs or a class index. The report builders turn the inputs, plus either one value,
 * the outputs array, a given class or the stored classIndex, into CRLF-separated text with
 * localized headings. Both array setters keep the caller's array instead of copying it.
 */
package com.norritec.group_ml.act_predict_nn;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.math3.linear.RealMatrix;

import com.norritec.linearregressionplayground.R;

import java.util.List;
import java.util.Locale;

import ml.EquationFormatter;

import app.billing.Range;

public class PredictData implements Parcelable {

    /**
     * Its length is fixed by the constructor's inSize unless setInputs replaces the array.
     */
    double[] inputs;
    double[] outputs;
    double[] normalizedInputs;
    int classIndex;

    /**
     * All three arrays start filled with zeros; outputs is sized separately from the two input
     * arrays.
     */
    public PredictData(int inSize, int outSize) {
        inputs = new double[inSize];
        outputs = new double[outSize];
        normalizedInputs = new double[inSize];
    }

    public void setOutputs(double[] y_output) {
        // Keeps the caller's array, so later changes to it show up here and its length replaces
        // outSize.
        outputs = y_output;
    }

    public String normalizedInputsString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Input_norm[] = [");
        // The loop runs over inputs.length and leaves a trailing comma, so two values print as
        // "Input_norm[] = [a,b,]".
        for (int i = 0; i < inputs.length; i++) {
            sb.append(formatNormalized(i) + ",");
        }
        sb.append("]");

        return sb.toString();
    }

    public String inputsString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Input[] = [");
        for (int i = 0; i < inputs.length; i++) {
            sb.append(formatInput(i) + ",");
        }
        sb.append("]");
        return sb.toString();
    }

    public int getClassIndex() {
        return classIndex;
    }

    public double getInput(int pos) {
        return inputs[pos];
    }

    public double[] getInputs() {
        return inputs;
    }

    public String formatNormalized(int pos) {
        double x = normalizedInputs[pos];
        // Values below 1e-6, including 0 and every negative number, use %.6e: 0 prints as
        // 0.000000e+00, while 2.5 prints as 2.500000.
        if (x < 0.000001) {
            return String.format(Locale.getDefault(), "%.6e", x);
        } else {
            return String.format(Locale.getDefault(), "%.6f", x);
        }
    }

    public String formatInput(int pos) {
        double x = inputs[pos];
        if (x < 0.000001) {
            return String.format(Locale.getDefault(), "%.6e", x);
        } else {
            return String.format(Locale.getDefault(), "%.6f", x);
        }
    }

    public double[] getNormalizedInputs() {
        return normalizedInputs;
    }

    public double getOutput(int pos) {
        return outputs[pos];
    }

    public String formatOutput(int pos) {
        double x = outputs[pos];
        if (x < 0.000001) {
            return String.format(Locale.getDefault(), "%.6e", x);
        } else {
            return String.format(Locale.getDefault(), "%.6f", x);
        }
    }

    public void setClassIndex(int i) {
        classIndex = i;
    }

    public void setInput(int pos, double v) {
        // pos must be below inputs.length, or the array access throws.
        inputs[pos] = v;
    }

    public void setInputs(double[] m_input) {
        // After this call, inputs may differ in length from normalizedInputs, which keeps its
        // constructor size.
        inputs = m_input;
    }

    // Scale each input to [0, 1] using its min/max range
    public void normalize(List<Range> ranges) {
        // The loop bound is ranges.size(). For input 15 with min 10 and max 20 the result is 0.5;
        // input 25 gives 1.5, outside [0, 1]. If max equals min, double division yields NaN or an
        // infinity, and a list longer than normalizedInputs throws.
        for (int i = 0; i < ranges.size(); i++) {
            Range r = ranges.get(i);
            normalizedInputs[i] = (inputs[i] - r.min) / (r.max - r.min);
        }
    }

    /***
     * Build summary report with a single output value
     *
     * @param con       context
     * @param x_names   input names
     * @param y_names   output names
     * @param output    value of output
     * @param coefficients   linear model coefficients, may be null
     * @return  report string
     */
    public String buildReport(Context con, String[] x_names, String[] y_names, double output, RealMatrix coefficients) {
        StringBuilder sb = new StringBuilder();
        sb.append(con.getString(R.string.prediction) + "\r\n");
        sb.append("\r\n");
        sb.append(con.getString(R.string.input) + "\r\n");
        for (int i = 0; i < x_names.length; i++) {
            sb.append(x_names[i] + "=" + formatInput(i) + "\r\n");
        }
        sb.append("\r\n");
        // A null coefficients skips the whole coefficient block.
        if (coefficients != null) {
            sb.append(con.getString(R.string.coefficient) + "\r\n");
            sb.append(con.getString(R.string.linear_reg_equation) + "\r\n");
            sb.append("W = \r\n");
            sb.append(EquationFormatter.format(coefficients) + "\r\n\r\n");
        }
        sb.append(con.getString(R.string.output) + "\r\n");
        // The value is appended unformatted, so 0.5 shows as 0.5 rather than through formatOutput.
        sb.append(output + "\r\n");
        return sb.toString();
    }

    /**
     * Build prediction report with one value per output
     *
     * @param con     context
     * @param x_names input names
     * @param y_names output names
     * @return result report string
     */
    public String buildOutputReport(Context con, String[] x_names, String[] y_names) {
        StringBuilder sb = new StringBuilder();
        sb.append(con.getString(R.string.prediction) + "\r\n");
        sb.append("\r\n");
        sb.append(con.getString(R.string.input) + "\r\n");
        for (int i = 0; i < x_names.length; i++) {
            sb.append(x_names[i] + "=" + formatInput(i) + "\r\n");
        }
        sb.append("\r\n");
        sb.append(con.getString(R.string.output) + "\r\n");
        // The loop follows y_names, so there must be at least as many outputs as output names.
        for (int i = 0; i < y_names.length; i++) {
            sb.append(y_names[i] + "=" + formatOutput(i) + "\r\n");
        }
        return sb.toString();
    }

    /**
     * Build prediction report showing the predicted class
     * @param con       context
     * @param x_names   names of input
     * @param y_names   name of output
     * @param predictedClass        predicted class
     * @return report string
     */
    public String buildClassReport(Context con, String[] x_names, String[] y_names, int predictedClass) {
        StringBuilder sb = new StringBuilder();
        sb.append(con.getString(R.string.prediction) + "\r\n");
        sb.append("\r\n");
        sb.append(con.getString(R.string.input) + "\r\n");
        for (int i = 0; i < x_names.length; i++) {
            sb.append(x_names[i] + "=" + formatInput(i) + "\r\n");
        }
        sb.append("\r\n");
        sb.append(con.getString(R.string.output) + "\r\n");
        // This uses the predictedClass argument, not the stored classIndex.
        sb.append(con.getString(R.string.myclass) + "=" + predictedClass + "\r\n");

        return sb.toString();
    }

    public String buildValueReport(Context con, String[] x_names, String[] y_names) {
        StringBuilder sb = new StringBuilder();
        sb.append(con.getString(R.string.prediction) + "\r\n");
        sb.append("\r\n");
        sb.append(con.getString(R.string.input) + "\r\n");
        for (int i = 0; i < x_names.length; i++) {
            sb.append(x_names[i] + "=" + formatInput(i) + "\r\n");
        }
        sb.append("\r\n");
        sb.append(con.getString(R.string.output) + "\r\n");

        for (int i = 0; i < y_names.length; i++) {
            // Every output name is paired with the same stored classIndex.
            sb.append(y_names[i] + "=" + classIndex + "\r\n");
        }
        return sb.toString();
    }


    // Parcelable

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read these fields in this same order.
        dest.writeDoubleArray(inputs);
        dest.writeDoubleArray(outputs);
        dest.writeDoubleArray(normalizedInputs);
        dest.writeInt(classIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PredictData(Parcel in) {
        // createDoubleArray allocates new arrays, so the rebuilt object shares no arrays with the
        // sender.
        inputs = in.createDoubleArray();
        outputs = in.createDoubleArray();
        normalizedInputs = in.createDoubleArray();
        classIndex = in.readInt();

    }

    public static final Creator<PredictData> CREATOR = new Creator<PredictData>() {
        @Override
        public PredictData createFromParcel(Parcel parcel) {
            return new PredictData(parcel);
        }

        @Override
        public PredictData[] newArray(int i) {
            return new PredictData[i];
        }
    };
}
