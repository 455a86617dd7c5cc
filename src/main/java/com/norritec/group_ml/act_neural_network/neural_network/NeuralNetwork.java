package com.norritec.group_ml.act_neural_network.neural_network;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.norritec.group_ml.common.MyMatrix;
import com.norritec.linearregressionplayground.R;

/**
 * Two-layer network with sigmoid on both the hidden and output layers. Each weight matrix has rows
 * equal to the layer it feeds, so multiplying by a column vector gives the next layer's column.
 */
public class NeuralNetwork implements Parcelable {
    MyMatrix inputHiddenWeights;            // hidden layer x input
    MyMatrix hiddenOutputWeights;           // output x hidden layer
    MyMatrix hiddenBias;                    // hidden layer x 1
    MyMatrix outputBias;                    // output layer x 1

    /**
     * Default only for new networks; setLearningRate and the Parcel constructor replace it.
     */
    double learningRate = 0.1;
    int epochCount;

    /**
     * Constructor.
     *
     * @param inLayer     input layer
     * @param hiddenLayer hidden layer
     * @param outputLayer output layer
     */
    public NeuralNetwork(int inLayer, int hiddenLayer, int outputLayer) {
        // Initial values are whatever MyMatrix gives a new matrix; nothing here sets them.
        inputHiddenWeights = new MyMatrix(hiddenLayer, inLayer);
        hiddenOutputWeights = new MyMatrix(outputLayer, hiddenLayer);
        hiddenBias = new MyMatrix(hiddenLayer, 1);
        outputBias = new MyMatrix(outputLayer, 1);
    }

    public String getInputHiddenText() {
        return inputHiddenWeights.format();
    }

    public String getHiddenOutputText() {
        return hiddenOutputWeights.format();
    }

    public String getHiddenBiasText() {
        return hiddenBias.format();
    }

    public String getOutputBiasText() {
        return outputBias.format();
    }


    public String describeWeights(Context con) {
        StringBuilder sb = new StringBuilder();
        sb.append(con.getString(R.string.in_hidden_weighting_matrix) + "\r\n").append(getInputHiddenText() + "\r\n")
                .append(con.getString(R.string.hidden_output_weighting_matrix) + "\r\n").append(getHiddenOutputText() + "\r\n")
                .append(con.getString(R.string.bias_input_hidden_weighting) + "\r\n").append(getHiddenBiasText() + "\r\n")
                .append(con.getString(R.string.bias_hidden_output_weighting) + "\r\n").append(getOutputBiasText() + "\r\n");
        return sb.toString();
    }

    /**
     * Predict output / hypothesis
     *
     * @param input input vector in array form
     * @return array
     */
    public double[] predict(double[] input) {
        // Forward pass
        MyMatrix input_m = MyMatrix.fromColumnVector(input);

        // input.length must equal inLayer, the column count of inputHiddenWeights.
        MyMatrix hidden = MyMatrix.multiply(inputHiddenWeights, input_m);
        hidden.add(hiddenBias);
        hidden.applySigmoid();

        MyMatrix output = MyMatrix.multiply(hiddenOutputWeights, hidden);
        output.add(outputBias);
        output.applySigmoid();

        return output.toColumnVector();
    }

    /**
     * Predict output and return output matrix
     *
     * @param input input vector in array form
     * @return matrix
     */
    public double[][] predictMatrix(double[] input) {
        // Forward pass
        MyMatrix input_m = MyMatrix.fromColumnVector(input);

        MyMatrix hidden = MyMatrix.multiply(inputHiddenWeights, input_m);
        hidden.add(hiddenBias);
        hidden.applySigmoid();

        MyMatrix output = MyMatrix.multiply(hiddenOutputWeights, hidden);
        output.add(outputBias);
        output.applySigmoid();

        // Same forward pass as predict, but the result is returned as a 2-D array rather than a
        // flat one.
        return output.copy();
    }

    /**
     * The step size of the weight updates; a new network starts at 0.1.
     */
    public void setLearningRate(double rate) {
        this.learningRate = rate;
    }

    /**
     * set epoch count. For save data purpose
     */
    public void setEpochCount(int n) {
        this.epochCount = n;
    }

    /**
     * Train with simple gradient descent on one sample. Weights and biases are updated once per call.
     *
     * @param inputs input vector
     * @param target expected output vector
     * @return sum of squared output errors
     */
    public double train(double[] inputs, double[] target) {
        // Forward pass
        MyMatrix input_m = MyMatrix.fromColumnVector(inputs);

        MyMatrix hidden = MyMatrix.multiply(inputHiddenWeights, input_m);
        hidden.add(hiddenBias);
        hidden.applySigmoid();

        MyMatrix output = MyMatrix.multiply(hiddenOutputWeights, hidden);
        output.add(outputBias);
        output.applySigmoid();

        // Compute output error
        MyMatrix target_m = MyMatrix.fromColumnVector(target);
        MyMatrix outputError = MyMatrix.subtract(target_m, output);
        // Squared error is summed from the forward pass before any weights change. Example:
        // targets {1,0} against outputs {0.8,0.3} give 0.04+0.09 = 0.13.
        double squaredError = 0;
        for (int i = 0; i < outputError.rows; i++) {
            squaredError += outputError.values[i][0] * outputError.values[i][0];
        }

        // calculate output gradient dC/dz2
        MyMatrix outputGradient  = output.sigmoidGradient();
        outputGradient.multiplyElementwise(outputError);
        // The learning rate is folded into the gradient here, so the weight and bias updates below
        // are already scaled. Error is target minus output, so adding these deltas moves the
        // output toward the target.
        outputGradient.scale(learningRate);

        // calculate dC/dw2  / delta_w2 = dC/dz2 * dz2/dw2
        MyMatrix deltaWeightHO = MyMatrix.multiply(outputGradient, MyMatrix.transpose(hidden));       // dC/dW2
        hiddenOutputWeights.add(deltaWeightHO);
        outputBias.add(outputGradient);        // dC/db2   / dz2/db2 = 1

        // hidden layer gradient
        MyMatrix hiddenError = MyMatrix.multiply(MyMatrix.transpose(hiddenOutputWeights), outputError);
        MyMatrix hiddenGradient = hidden.sigmoidGradient();
        hiddenGradient.multiplyElementwise(hiddenError);
        hiddenGradient.scale(learningRate);

        // The result is hidden x input, the same shape as inputHiddenWeights.
        MyMatrix deltaWeightIH = MyMatrix.multiply(hiddenGradient, MyMatrix.transpose(input_m));
        inputHiddenWeights.add(deltaWeightIH);
        hiddenBias.add(hiddenGradient);

        return squaredError;
    }


    // Parcelable code

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field order must match the read order in NeuralNetwork(Parcel).
        parcel.writeParcelable(inputHiddenWeights, i);
        parcel.writeParcelable(hiddenOutputWeights, i);
        parcel.writeParcelable(hiddenBias, i);
        parcel.writeParcelable(outputBias, i);

        parcel.writeDouble(learningRate);
        parcel.writeInt(epochCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NeuralNetwork(Parcel in) {
        inputHiddenWeights = in.readParcelable(MyMatrix.class.getClassLoader());
        hiddenOutputWeights = in.readParcelable(MyMatrix.class.getClassLoader());
        hiddenBias = in.readParcelable(MyMatrix.class.getClassLoader());
        outputBias = in.readParcelable(MyMatrix.class.getClassLoader());

        learningRate = in.readDouble();
        epochCount = in.readInt();
    }

    public static final Creator<NeuralNetwork> CREATOR = new Creator<NeuralNetwork>() {
        @Override
        public NeuralNetwork createFromParcel(Parcel parcel) {
            return new NeuralNetwork(parcel);
        }

        @Override
        public NeuralNetwork[] newArray(int i) {
            return new NeuralNetwork[i];
        }
    };
}
