/*
 * Adds and subtracts doubles through their shortest decimal forms, so add(0.1, 0.2) returns 0.3
 * instead of 0.30000000000000004.
 */
package com.ralmerex.util;

import java.math.BigDecimal;

public class MoneyUtil {

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }
}
