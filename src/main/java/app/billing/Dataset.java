package app.billing;

import java.util.List;

/**
 * A data set of input and output columns: raw data as loaded or edited, and the normalized,
 * train/test-split copies that the trainers read.
 */
public interface Dataset {
    String getVariableName(int col);

    int getClassCount();

    void setInputNames(String[] names);

    int getOutputCount();

    int getInputCount();

    int getSampleCount();

    double[][] getOutputData();

    void setOutputData(double[][] data);

    double getValue(int row, int col);

    void setInputData(double[][] data);

    void setOutputNames(String[] names);

    String[] getClassLabels();

    void setNormalizedOutput(double[][] output);

    void setNormalizedInput(double[][] input);

    String[] getOutputNames();

    double[][] getInputData();

    int toClassIndex(double normalizedOutput);

    List getRanges();

    int toClass(double rawOutput);

    double[] getFirstInputRow();

    void normalize();

    double[][] getNormalizedOutput();

    String[] getInputNames();

    double[][] getNormalizedInput();
}
