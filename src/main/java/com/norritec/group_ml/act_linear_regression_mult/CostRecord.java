/*
 * A logged training point: its 1-based epoch and the cost then.
 */
package com.norritec.group_ml.act_linear_regression_mult;

public class CostRecord {
    int epoch;
    double cost;

    public CostRecord(int epoch, double cost) {
        this.epoch = epoch;
        this.cost = cost;
    }
}
