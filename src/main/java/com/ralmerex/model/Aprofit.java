/*
 * Holder of three double values, aprofit_first through aprofit_third. It has only getters, so the
 * values keep their 0.0 default unless they are assigned without going through methods.
 */
package com.ralmerex.model;

public class Aprofit {
    private double aprofit_first;
    private double aprofit_second;
    private double aprofit_third;

    public double getAprofit_first() {
        return aprofit_first;
    }

    public double getAprofit_second() {
        return aprofit_second;
    }

    public double getAprofit_third() {
        return aprofit_third;
    }
}
