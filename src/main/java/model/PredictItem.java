package model;

/**
 * One row of the network's prediction list: an input vector and the outputs it gave.
 */
public class PredictItem {
    double[] input;
    double[] output;

    public void setInput(double[] input) {
        this.input = input;
    }

    public double[] getInput() {
        return input;
    }

    public void setOutput(double[] output) {
        this.output = output;
    }

    public double[] getOutput() {
        return output;
    }
}
